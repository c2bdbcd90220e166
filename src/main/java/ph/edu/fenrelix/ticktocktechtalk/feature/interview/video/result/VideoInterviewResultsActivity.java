package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.BaseInterviewResultsActivity;

/**
 * Results screen that shows the recorded answers in a fullscreen playback fragment placed over the
 * results. playbackFragmentHolder and reviewButton come from the base class.
 */
public class VideoInterviewResultsActivity extends BaseInterviewResultsActivity
        implements VideoInterviewPlaybackFragment.PlaybackFragmentListener {

    // Tag to be used to contain the playback fragment
    private static final String FRAGMENT_TAG_PLAYBACK = "FRAGMENT_TAG_PLAYBACK";


    private LinearLayout actionBarContainer;

    // The video playback params
    private boolean isPlaybackOpen;
    private ArrayList<String> videoFilePaths;

    // The playback fragment's state
    private Bundle savedVideoState;
    private LinearLayout.LayoutParams defaultParams;
    private LinearLayout.LayoutParams fullscreenParams;
    private int videoHolderBg;


    /// Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarContainer = findViewById(R.id.faux_action_bar_ll_container);

        // Init the params of the holding layout
        defaultParams = (LinearLayout.LayoutParams) playbackFragmentHolder.getLayoutParams();
        fullscreenParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        videoHolderBg = ContextCompat.getColor(this, R.color.black);
    }


    /**
     * Gets the file paths of the concatenated video files from the intent of the activity.
     *
     * @param intent the intent of the activity
     */
    @Override
    protected void setParamsFromIntent(Intent intent) {
        super.setParamsFromIntent(intent);

        if (content.getType() == AppContract.Content.ContentType.VIDEO_INTERVIEW_ACTIVITY) {
            if (!intent.hasExtra(INTENT_EXTRA_VIDEO_FILE_PATHS)) {
                throw new RuntimeException("ContentType.Video requires intent extra "
                        + "VIDEO_FILE_PATHS");
            }
            videoFilePaths = intent.getStringArrayListExtra(INTENT_EXTRA_VIDEO_FILE_PATHS);
        }
    }


    @Override
    protected void onReviewButtonClicked(View view) {
        showVideoInFullscreen();
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.interview_results_review_video);
    }


    /// Playback fragment listener methods

    @Override
    public void onPlaybackFragmentCreated() {
        // The open flag is set by the fragment callback, so back presses close playback only once
        // the fragment's view exists.
        isPlaybackOpen = true;

        // Sets the player attributes to fullscreen
        hideActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playbackFragmentHolder.setLayoutParams(fullscreenParams);
        playbackFragmentHolder.setBackgroundColor(videoHolderBg);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPlaybackFragmentClosed(Bundle savedVideoState) {
        isPlaybackOpen = false;

        // A null value means the next review starts from the beginning.
        this.savedVideoState = savedVideoState; // Save the player state, even when it's null

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);

        if (fragment != null) {
            // The fragment is removed rather than hidden, so the next review builds a new one from
            // savedVideoState.
            fragmentManager.beginTransaction().remove(fragment).commit();
        }

        // Restores the player attributes to the previous values
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showActionBar();
        playbackFragmentHolder.setLayoutParams(defaultParams);
        // Resource 0 clears the black background that was set while playing.
        playbackFragmentHolder.setBackgroundResource(0);
        reviewButton.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    /// Navigation methods

    @Override
    public void onBackPressed() {
        // Check first if the playback fragment is open, if so, prompt the fragment to close
        if (isPlaybackOpen) {
            FragmentManager manager = getSupportFragmentManager();

            // close() hands back the player state, so a back press keeps the playback position.
            VideoInterviewPlaybackFragment fragment = (VideoInterviewPlaybackFragment)
                    manager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);

            if (fragment != null) {
                fragment.close();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPlaybackFailed() {
        Toast.makeText(this, "Unable to play video interview", Toast.LENGTH_SHORT).show();
    }


    /// Exposed API

    /**
     * Creates the Bundle extras for starting this activity.
     *
     * @param quizId the identifier of the quiz
     * @param path to the questions and answers folder
     * @param videoFilePaths the file paths of the recorded videos
     * @return the created bundle extras
     */
    public static Bundle makeActivityParams(int quizId, String path,
                                            ArrayList<String> videoFilePaths) {
        // These keys must match the extras read in setParamsFromIntent and in the base class.
        Bundle bundle = new Bundle(3);
        bundle.putInt(INTENT_EXTRA_QUIZ_ID, quizId);
        bundle.putString(INTENT_EXTRA_STORAGE_FOLDER_PATH, path);
        bundle.putStringArrayList(INTENT_EXTRA_VIDEO_FILE_PATHS, videoFilePaths);
        return bundle;
    }

    /**
     * Creates the intent to be used to start this activity.
     *
     * @param packageContext the context of the package to get the activity class
     * @param content the content of the interview
     * @param params the Bundle intents required by the activity
     * @return the created intent
     */
    public static Intent createIntent(Context packageContext, AppContract.Content content,
                                      Bundle params) {
        Intent intent = new Intent(packageContext, VideoInterviewResultsActivity.class);
        intent.putExtra(INTENT_EXTRA_CONTENT, content);
        // The params are added after the content extra, so a params key with the same name would
        // replace it.
        intent.putExtras(params);
        return intent;
    }


    /// Private helpers

    private void showActionBar() {
        actionBarContainer.setVisibility(View.VISIBLE);
    }

    private void hideActionBar() {
        actionBarContainer.setVisibility(View.GONE);
    }


    private void showVideoInFullscreen() {
        reviewButton.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);

        // A fragment still held under the tag is shown again rather than created a second time.
        if (fragment == null) {
            VideoInterviewPlaybackFragment playbackFragment =
                    VideoInterviewPlaybackFragment.newInstance(videoFilePaths, savedVideoState);

            // Creates the playback fragment
            fragmentManager.beginTransaction()
                    .add(R.id.interview_results_fl_playback_fragment_holder, playbackFragment,
                            FRAGMENT_TAG_PLAYBACK)
                    .commit();
        } else {
            // If already existing, just make it visible
            fragmentManager.beginTransaction().show(fragment).commit();
        }
    }
}
