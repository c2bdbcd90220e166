package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfoManager;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioPlayer;
import ph.edu.fenrelix.ticktocktechtalk.widget.fragment.AudioPlaybackFragment;

/**
 * Represents a {@link AudioPlaybackFragment} that supplies the necessary declarations
 * needed to load the question audio files that are played before the corresponding
 * recordings in the quiz result page of the Interview module.
 *
 */
public class AudioInterviewPlaybackFragment
        extends AudioPlaybackFragment {

    /*** INTENT PARAMS ***/
    public static final String ARGS_CONTENT_ID = "CONTENT_ID";

    private static final String TAG = AudioInterviewPlaybackFragment.class.getName();

    private int contentId;


    /**
     * Generates a bundle containing the default parameters needed by an instance
     * of AudioInterviewPlaybackFragment.
     *
     * @param contentId The quiz's corresponding Content object id.
     * @param parentFolder The folder name that contains {quiz-id-folder}.
     * @param quizIdFolder The folder name that uses the quiz's id (string representation) as the
     *                     folder name.
     *
     * @return A bundle containing the values needed by the class to initialize.
     */
    public static Bundle makeArgumentsBundle(int contentId, String parentFolder, String quizIdFolder) {
        Bundle arguments = new Bundle();
        // Order matters: element 0 is parentFolder and element 1 is quizIdFolder. The results
        // activities pass the question audio asset path first and the recordings storage path
        // second.
        String[] folderPaths = new String[] {parentFolder, quizIdFolder};

        arguments.putInt(ARGS_CONTENT_ID, contentId);
        arguments.putStringArray(ARGS_AUDIO_FOLDER_PATH, folderPaths);

        return arguments;
    }


    public static AudioInterviewPlaybackFragment newInstance(int contentId, String parentFolder, String quizIdFolder) {
        Bundle arguments = makeArgumentsBundle(contentId, parentFolder, quizIdFolder);

        AudioInterviewPlaybackFragment interviewPlaybackFragment = new AudioInterviewPlaybackFragment();
        // Arguments set here are kept by the framework and restored when the fragment is
        // recreated.
        interviewPlaybackFragment.setArguments(arguments);
        return interviewPlaybackFragment;
    }



    @Override
    protected AudioInfoManager createAudioInfoManager() {
        return new InterviewResultsAudioInfoManager();
    }


    @Override
    protected AudioPlayer createAudioPlayer(MediaPlayer.OnCompletionListener listener) {
        return new InterviewResultsAudioPlayer(listener);
    }

    @Override
    protected void setParamsFromArgs(Bundle params) {
        // Super runs first so the base class reads its own keys; contentId is 0 if the key is
        // absent.
        super.setParamsFromArgs(params);
        this.contentId = params.getInt(ARGS_CONTENT_ID);
    }


    /**
     * Protected so RandomAudioInterviewPlaybackFragment starts its loader under the same id.
     */
    protected final int LOADER_INTERVIEW_QUESTION = 0;

    @Override
    protected void loadData() {
        Bundle args = new Bundle();
        args.putInt(ARGS_CONTENT_ID, contentId);

        getLoaderManager().initLoader(LOADER_INTERVIEW_QUESTION, args, this);
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        FragmentActivity context = getActivity();

        switch (id) {
            case LOADER_INTERVIEW_QUESTION:
                int contentId = args.getInt(ARGS_CONTENT_ID);
                // Sorted by seqNum so prompts and their recordings play in question order.
                loader = new CursorLoader(context, AppContentProvider.AUDIO_INTERVIEW_QUESTION_URI, null,
                        AppContentProvider.prepareWhereEqualsClause("contentId"),
                        AppContentProvider.intToStringArray(contentId), "seqNum");
                break;

            default:
                loader = null;
                break;
        }

        return loader;
    }



}
