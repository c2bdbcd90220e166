/*
 * Runs a cloze exercise. It loads the cloze record for the current content's item id, hosts a
 * ClozeFragment in the outer container, and when answers are checked, replaces that fragment with
 * a short results fragment under the same tag. The fields content and mFirebaseAnalytics, and the
 * methods onContentStart and setConfirmOnExit, come from BaseActivityActivity. Because both
 * fragments share one tag, attachFragment can find whichever of them was current after the
 * activity is recreated.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.QuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.ShortQuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class ClozeActivity extends BaseActivityActivity implements ClozeItemsFragment.ResultListener {

    /**
     * One tag serves both the cloze fragment and the results fragment that replaces it, so a
     * lookup by this tag returns whichever is in the container.
     */
    private static final String FRAGMENT_TAG_MAIN = "CLOZE";

    /**
     * Passed as the last argument of QuizResultCompatFragment.makeArgumentsBundle.
     */
    private static final boolean CHECK_SCORE_IN_RESULTS = true;

    public static final String[] PERMISSIONS = new String[] {
    };

    private AppContract.ClozeActivity clozeActivity;
    private ClozeFragment clozeFragment;
    private QuizResultCompatFragment quizResultCompatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloze_activity);

        ContentResolver resolver = getContentResolver();
        // The item id of the inherited content selects the single cloze row to load.
        Uri uri = ContentUris.withAppendedId(AppContentProvider.CLOZE_ACTIVITY_URI, content.getItemId());
        Cursor cursor = resolver.query(uri, null, null, null, null);

        // With no cursor or no row, nothing is attached and onContentStart is not called, so the
        // screen stays empty.
        if (cursor != null && cursor.moveToFirst()) {
            clozeActivity = new AppContract.ClozeActivity(cursor);
            cursor.close();

            attachFragment();
            onContentStart();
        }
    }

    @Override
    public void onAnswersChecked(int score, int maxScore) {
        showResultsFragment(score, maxScore);
    }

    /**
     * After recreation the fragment manager restores the tagged fragment, so it is picked up here
     * instead of a second one being added. A new ClozeFragment is created only when no fragment
     * holds the tag.
     */
    private void attachFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_MAIN);
        if (fragment instanceof ClozeFragment) {
            this.clozeFragment = (ClozeFragment) fragment;
        } else if (fragment instanceof ShortQuizResultCompatFragment) {
            this.quizResultCompatFragment = (ShortQuizResultCompatFragment) fragment;
        }

        if (fragment == null) {
            // This activity is passed as the result listener, so onAnswersChecked receives the
            // score.
            clozeFragment = ClozeFragment.newInstance(content, clozeActivity, this);
            fragmentManager.beginTransaction()
                    .add(R.id.cloze_ll_outer_container, clozeFragment, FRAGMENT_TAG_MAIN)
                    .commit();
        }
    }

    private void showResultsFragment(int score, int maxScore) {

        String retryLabel = getString(R.string.quiz_results_retry);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A results fragment that already exists, for example one restored after recreation, is
        // shown again without logging the event or rebuilding its arguments. Otherwise
        // quiz_finished is logged and a new fragment is built.
        if (this.quizResultCompatFragment != null) {
            fragmentTransaction.show(quizResultCompatFragment).commit();
        } else {
            mFirebaseAnalytics.logEvent(
                    "quiz_finished",
                    AnalyticsParams.makeQuizResultParams(
                            content.getId(),
                            content.getTitle(),
                            score,
                            maxScore
                    )
            );

            Bundle resultArgs = QuizResultCompatFragment.makeArgumentsBundle(
                    content.getTitle(),
                    score,
                    maxScore,
                    content, retryLabel,
                    CHECK_SCORE_IN_RESULTS
            );
            quizResultCompatFragment = new ShortQuizResultCompatFragment();
            quizResultCompatFragment.setArguments(resultArgs);
            // Using replace with the same container and tag removes the cloze fragment, so the
            // results take its place and its tag.
            fragmentTransaction
                    .setCustomAnimations(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    .replace(R.id.cloze_ll_outer_container, quizResultCompatFragment, FRAGMENT_TAG_MAIN)
                    .commit();
        }

        // Runs on both branches, so the confirm-on-exit flag is off whenever results are on
        // screen.
        setConfirmOnExit(false);
    }
}
