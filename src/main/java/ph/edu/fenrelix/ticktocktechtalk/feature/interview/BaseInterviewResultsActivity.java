/*
 * Shows a rubric-based scoring quiz after a mock interview, swaps in a result fragment when that
 * quiz reports back, and offers a review button whose label and click action each subclass
 * supplies. onCreate reads the content, quiz id and recording folder from the launching intent
 * before building the toolbar, analytics event and rubrics fragment from them. The quiz fragment
 * calls quizFinished, which replaces itself with the result view and drops the exit confirmation.
 * Whether the review button was hidden is carried across recreation in the saved-state bundle, and
 * the recording folder is deleted only when the activity really finishes.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.BaseQuizMechanicsFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.mechanics.RubricsFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.QuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * Displays the resulting score of the user's responses in an interview mock test
 * based on certain rubrics. Also provides the user with a feature to review the
 * activity by watching/listening to a playback of their performance in the said
 * mock test.
 */
public abstract class BaseInterviewResultsActivity extends BaseActivityActivity
        implements BaseQuizMechanicsFragment.QuizResultListener {
    private static final String TAG = BaseInterviewResultsActivity.class.getSimpleName();

    public static final String INTENT_EXTRA_QUIZ_ID = "QUIZ_ID";
    public static final String INTENT_EXTRA_CONTENT = "INTENT_EXTRA_CONTENT";
    public static final String INTENT_EXTRA_STORAGE_FOLDER_PATH = "STORAGE_FOLDER_PATH";
    public static final String INTENT_EXTRA_VIDEO_FILE_PATHS = "VIDEO_FILE_PATHS";

    // State variables
    private static final String FRAGMENT_TAG_QUIZ = "FRAGMENT_TAG_QUIZ";
    /**
     * Key under which onSaveInstanceState records whether the review button was GONE at save time.
     */
    private static final String STATE_REVIEW_BUTTON_HIDDEN = "STATE_REVIEW_BUTTON_HIDDEN";

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Data fields
    protected AppContract.Content content;
    protected int quizId;
    protected String storageFolderPath; // For deleting all created files from recording session

    // Views
    protected FrameLayout playbackFragmentHolder;
    protected View reviewButton;
    protected TextView reviewButtonText;

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview_results_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Inflate view and obtain any extras
        setParamsFromIntent(getIntent());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initFauxActionBar(content.getTitle());
        mFirebaseAnalytics.logEvent("interview_playback_viewed", AnalyticsParams.makeTriggeredContentParams(content));

        reviewButton = findViewById(R.id.audio_interview_results_ll_review);
        reviewButtonText = findViewById(R.id.audio_interview_results_tv_review);
        playbackFragmentHolder = (FrameLayout)
                findViewById(R.id.interview_results_fl_playback_fragment_holder);

        // Set up UI
        Typeface gidoleFont = Typeface.createFromAsset(getAssets(),
                getString(R.string.font_path_gidole_regular));

        // Each click is logged first and then handed to the subclass, so analytics counts every
        // press whatever the subclass does.
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("interview_playback_clicked", AnalyticsParams.makeTriggeredContentParams(content));
                onReviewButtonClicked(view);
            }
        });
        reviewButtonText.setText(getButtonText());
        reviewButtonText.setTypeface(gidoleFont);

        // On recreation the fragment manager restores the quiz or result fragment by itself, so
        // replacing it again here would throw away the user's progress.
        if (savedInstanceState == null) {
            // Add quiz fragment
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.audio_interview_results_fl_quiz_fragment_holder,
                            createRubricsFragment(),
                            FRAGMENT_TAG_QUIZ)
                    .commit();
        }

        // A fresh launch always shows the button; after recreation it is forced visible only if it
        // was not GONE, otherwise it keeps the layout's initial visibility.
        if (savedInstanceState == null ||
                !savedInstanceState.getBoolean(STATE_REVIEW_BUTTON_HIDDEN)) {
            reviewButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only GONE counts as hidden; an INVISIBLE button is saved as not hidden and is made
        // visible again on restore.
        boolean reviewButtonHidden = reviewButton.getVisibility() == View.GONE;
        outState.putBoolean(STATE_REVIEW_BUTTON_HIDDEN, reviewButtonHidden);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clean up mock interview storage folder, and any files in it
        if (!isChangingConfigurations() && isFinishing()) {
            FileUtils.deleteAll(storageFolderPath);
        }
    }

    @Override
    public void quizFinished(Bundle results) {
        // Show quiz results in a result fragment
        FragmentManager fm = getSupportFragmentManager();
        QuizResultCompatFragment resultFragment = new QuizResultCompatFragment();
        // The quiz's results bundle becomes the result fragment's arguments unchanged.
        resultFragment.setArguments(results);

        FragmentTransaction transaction = fm.beginTransaction();
        // No back-stack entry is added, so Back leaves the activity instead of returning to the
        // quiz.
        transaction.setCustomAnimations(R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left)
                .replace(R.id.audio_interview_results_fl_quiz_fragment_holder, resultFragment)
                .commit();

        // Let the user leave the activity without a confirmation
        setConfirmOnExit(false);
    }

    /**
     * Runs early in onCreate, before any views are looked up, so overrides that read extra fields
     * must not touch views.
     */
    protected void setParamsFromIntent(Intent intent) {
        content = intent.getParcelableExtra(INTENT_EXTRA_CONTENT);
        // Falls back to quiz id 0 when the extra is missing.
        quizId = intent.getIntExtra(INTENT_EXTRA_QUIZ_ID, 0);
        storageFolderPath = intent.getStringExtra(INTENT_EXTRA_STORAGE_FOLDER_PATH);
    }

    protected abstract String getButtonText();

    protected abstract void onReviewButtonClicked(View view);

    /**
     * The rubrics fragment gets the same quiz id, content and folder as this activity, plus the
     * retry label.
     */
    private Fragment createRubricsFragment() {
        return RubricsFragment.newInstance(quizId,
                content,
                storageFolderPath,
                getString(R.string.interview_results_retry));
    }
}
