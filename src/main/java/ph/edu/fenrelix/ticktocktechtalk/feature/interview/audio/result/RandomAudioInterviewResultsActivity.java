/*
 * Results screen for a random audio interview. It reads from the intent the question id used in
 * the practice run and shows a playback fragment limited to that one question. On retry it reopens
 * the random practice screen with that id excluded, so a different question is drawn.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.RandomAudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.quiz.result.QuizResultCompatFragment;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * An {@link AudioInterviewResultsActivity} subclass used to show the results
 * of an Interview type that used the {@link RandomAudioInterviewActivity}.
 *
 */
public class RandomAudioInterviewResultsActivity
        extends AudioInterviewResultsActivity
        implements QuizResultCompatFragment.RetryActivityAction {

    /*** INTENT PARAMS***/
    public static final String INTENT_EXTRA_CURRENT_QUESTION_ID = "INTENT_EXTRA_CURRENT_QUESTION_ID";

    private static final String TAG = RandomAudioInterviewResultsActivity.class.getSimpleName();
    /**
     * Question id from the intent, 0 when the extra is absent. It is passed back as the excluded
     * id on retry.
     */
    int currentQuestionId;


    /**
     * Packs the three extras read by onCreate and the base results screen: rubric quiz id,
     * recording folder path and current question id.
     */
    public static Bundle makeActivityParams(int rubricsQuizId, String storageFolderPath,
                                            int currentQuestionId) {
        Bundle params = new Bundle(3);
        params.putInt(INTENT_EXTRA_QUIZ_ID, rubricsQuizId);
        params.putString(INTENT_EXTRA_STORAGE_FOLDER_PATH, storageFolderPath);
        params.putInt(INTENT_EXTRA_CURRENT_QUESTION_ID, currentQuestionId);

        return params;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        currentQuestionId = intent.getIntExtra(INTENT_EXTRA_CURRENT_QUESTION_ID, 0);
    }


    public static Intent createIntent(Context callingActivity, AppContract.Content content, Bundle params) {
        Intent resultsIntent = new Intent(callingActivity, RandomAudioInterviewResultsActivity.class);
        // Content travels as its own extra, and the params bundle is merged in next so its keys
        // sit alongside it.
        resultsIntent.putExtra(INTENT_EXTRA_CONTENT, content);
        resultsIntent.putExtras(params);

        return resultsIntent;
    }


    @Override
    protected void showAudioPlaybackControls() {
        reviewButton.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        Fragment playbackFragment;

        playbackFragment = fm.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);
        // Only the first call creates the fragment. Later calls find it by tag and just show it.
        if (playbackFragment == null) {
            Intent intent = getIntent();
            // Read again from the intent rather than from the field. Both come from the same extra
            // with the same default of 0.
            int questionId = intent.getIntExtra(INTENT_EXTRA_CURRENT_QUESTION_ID, 0);
            String audioFilePath = getString(R.string.path_interview_question_audio);
            // The random variant loads only the row whose _id is questionId, so playback pairs
            // that single prompt with its recording instead of every question of the content.
            playbackFragment = RandomAudioInterviewPlaybackFragment.newInstance(content.getId(), audioFilePath, storageFolderPath, questionId);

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



    @Override
    public void retryActivity() {
        goToInterviewPracticeActivity();
    }


    @Override
    protected void goToInterviewPracticeActivity() {
        // Passing the finished question's id as the exclude id makes the next random draw skip it.
        Bundle params =  RandomAudioInterviewActivity.makeActivityParams(currentQuestionId);
        ActivityStarter.goTo(this, content, params);
    }

}
