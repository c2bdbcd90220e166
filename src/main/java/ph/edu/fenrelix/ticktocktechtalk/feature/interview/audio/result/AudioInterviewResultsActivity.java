package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.BaseInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.widget.fragment.AudioPlaybackFragment;

/**
 * An {@link Activity} subclass used to display information about the
 * results of an Interview.
 *
 */
public class AudioInterviewResultsActivity
        extends BaseInterviewResultsActivity
        implements AudioPlaybackFragment.PlaybackFragmentListener {

    /*** INTENT PARAMS ***/
    protected static final String FRAGMENT_TAG_PLAYBACK = "FRAGMENT_TAG_PLAYBACK";

    public static Bundle makeActivityParams(String storageFolderPath, int quizId) {
        Bundle params = new Bundle(2);
        params.putString(INTENT_EXTRA_STORAGE_FOLDER_PATH, storageFolderPath);
        params.putInt(INTENT_EXTRA_QUIZ_ID, quizId);
        return params;
    }


    @Override
    public void initializingAudioFailed() {
        goToInterviewPracticeActivity();
    }


    public static Intent createIntent(Context callingActivity, AppContract.Content content, Bundle params) {
        Intent resultsIntent = new Intent(callingActivity, AudioInterviewResultsActivity.class);
        resultsIntent.putExtra(INTENT_EXTRA_CONTENT, content);
        // Added after the content extra, so a params key equal to "INTENT_EXTRA_CONTENT" would
        // replace it.
        resultsIntent.putExtras(params);

        return resultsIntent;
    }


    @Override
    protected void onReviewButtonClicked(View view) {
        showAudioPlaybackControls();
    }


    @Override
    protected String getButtonText() {
        return getString(R.string.interview_results_review_audio);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected void showAudioPlaybackControls() {
        reviewButton.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        Fragment playbackFragment;

        // Looking the fragment up by tag keeps repeated clicks or activity recreation from
        // stacking a second playback fragment.
        playbackFragment = fm.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);
        if (playbackFragment == null) {
            // Question prompts come from this asset path, while storageFolderPath holds the user's
            // recordings.
            String audioFilePath = getString(R.string.path_interview_question_audio);
            playbackFragment = AudioInterviewPlaybackFragment.newInstance(content.getId(), audioFilePath, storageFolderPath);

            /* Attach the fragment that handles the playback of the audio prompts. */
            fm.beginTransaction()
                    .add(R.id.interview_results_fl_playback_fragment_holder, playbackFragment, FRAGMENT_TAG_PLAYBACK)
                    .commit();
        }
        else {
            /* The fragment used to handle playback of audio prompts had already been
            * previously added, so it might be hidden right now. So it needs to be
            * shown this time around if it's the case. */
            fm.beginTransaction()
                    .show(playbackFragment)
                    .commit();
        }
    }


    protected void goToInterviewPracticeActivity() {
        // Only the content is passed, and the subclass overrides this to add its extras.
        ActivityStarter.goTo(this, content);
    }

}
