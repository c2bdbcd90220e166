package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;

/**
 * Represents a special {@link AudioInterviewPlaybackFragment} subclass that is only used
 * when playing the audio feedback of a user that used any of the RandomInterviewActivity
 * class
 *
 */
public class RandomAudioInterviewPlaybackFragment
        extends AudioInterviewPlaybackFragment {

    /*** LOADER PARAMS ***/
    private static final String LOADER_ARGS_QUESTION_ID = "LOADER_ARGS_QUESTION_ID";

    /*** INTENT PARAMS ***/
    public static final String ARGS_QUESTION_ID = "ARGS_QUESTION_ID";


    /**
     * Creates the default bundle for instances of this class.
     *
     * @param contentId The quiz's corresponding Content object id.
     * @param parentFolder The folder name that contains {quiz-id-folder}.
     * @param quizIdFolder The folder name that uses the quiz's id (string representation) as the
     *                     folder name.
     * @param questionId The question that was used in the practice session
     * @return The bundle containing the default parameters.
     */
    public static Bundle makeArgumentsBundle(int contentId, String parentFolder, String quizIdFolder,
                                             int questionId) {
        // Builds on the base bundle so the base keys, including the content id and folder paths,
        // are still present for setParamsFromArgs.
        Bundle defaultBundle = AudioInterviewPlaybackFragment.makeArgumentsBundle(contentId, parentFolder, quizIdFolder);
        defaultBundle.putInt(ARGS_QUESTION_ID, questionId);

        return defaultBundle;
    }


    /**
     * Generates a new instance of {@link RandomAudioInterviewPlaybackFragment} using a bundle
     * returned by {@link #makeArgumentsBundle(int, String, String, int)} as the basis
     * of the {@link Fragment#getArguments()} of the instance.
     *
     * @param contentId The quiz's corresponding Content object id.
     * @param parentFolder The folder name that contains {quiz-id-folder}.
     * @param quizIdFolder The folder name that uses the quiz's id (string representation) as the
     *                     folder name.
     * @param questionId The question that was used in the practice session
     *
     * @return The class instance the reflects the parameters passed.
     */
    public static RandomAudioInterviewPlaybackFragment newInstance(int contentId, String parentFolder,
                                                                   String quizIdFolder, int questionId) {
        Bundle args = makeArgumentsBundle(contentId, parentFolder, quizIdFolder, questionId);
        RandomAudioInterviewPlaybackFragment instance = new RandomAudioInterviewPlaybackFragment();
        instance.setArguments(args);

        return instance;
    }


    @Override
    protected void loadData() {
        Bundle params;

        params = new Bundle(1);
        // Requires arguments set through newInstance; the question id defaults to 0 if the key is
        // missing.
        params.putInt(LOADER_ARGS_QUESTION_ID, getArguments().getInt(ARGS_QUESTION_ID));

        // Overriding both loadData and onCreateLoader under the shared id means the base query by
        // content id never runs here, and only the one practised question is played.
        getLoaderManager().initLoader(LOADER_INTERVIEW_QUESTION, params, this);
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        FragmentActivity context = getActivity();

        switch (id) {
            case LOADER_INTERVIEW_QUESTION:
                // Matches a single row by _id, so no sort order is needed.
                int questionId = args.getInt(LOADER_ARGS_QUESTION_ID);
                loader = new CursorLoader(context, AppContentProvider.AUDIO_INTERVIEW_QUESTION_URI, null,
                        AppContentProvider.prepareWhereEqualsClause("_id"),
                        AppContentProvider.intToStringArray(questionId), null);
                break;

            default:
                loader = null;
                break;
        }

        return loader;
    }

}
