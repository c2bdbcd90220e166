package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * A fragment that contains a wrapper around the {@link InterviewQuestionVideoPlayer} and is
 * responsible all of the communication with the host Activity.
 */
public class VideoInterviewQuestionFragment extends Fragment {

    /**
     * Log tag for this fragment's playback messages and failures.
     */
    private static final String TAG = "VideoInterviewQuestionFragment";

    // The state keys for saving and restoring our instance state
    private static final String STATE_QUESTION_PATH = "STATE_VIDEO_PATH";
    private static final String STATE_LOOP_PATH = "STATE_LOOP_PATH";

    // The question fragment's video player
    private InterviewQuestionVideoPlayer videoPlayer;

    // The last playing video's path, stored in the onSaveInstanceState
    private String questionPath;
    private String loopPath;


    /// Exposed API

    /**
     * Creates the video player once the view is created. Checks if the parent Activity
     * implements both {@link InterviewQuestionVideoPlayer.TrackChangeListener} and
     * {@link QuestionPlayerFragmentListener}.
     *
     * @param savedInstanceState the saved instance state of the fragment
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fails fast while the view is being built, so the host contract is checked before any
        // player exists.
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();

        // This fragment requires the parent Activity to talk back in order to function properly
        if (!(activity instanceof InterviewQuestionVideoPlayer.TrackChangeListener)
                || !(activity instanceof QuestionPlayerFragmentListener)) {
            throw new RuntimeException("Activity should be an instance of "
                    + InterviewQuestionVideoPlayer.TrackChangeListener.class.getSimpleName() + " and "
                    + QuestionPlayerFragmentListener.class.getSimpleName());
        } else {
            // Kept only to report failed starts from playVideo.
            listener = (QuestionPlayerFragmentListener) activity;
        }

        PlayerView playerView = view.findViewById(R.id.video_interview_player_fragment_pv);
        // Built once per view. playVideo and stop rely on this player, so they may only be called
        // after the view has been created.
        videoPlayer = new InterviewQuestionVideoPlayer(getActivity(), playerView,
                (InterviewQuestionVideoPlayer.TrackChangeListener) activity);
    }

    // Interface implemented by the parent Activity to be notified of video playback failures
    interface QuestionPlayerFragmentListener {
        void onPlayQuestionFailed();
    }

    // Listener to be used to notify the Activity that the video playback failed to start
    private QuestionPlayerFragmentListener listener;


    /**
     * Starts the video from the beginning.
     * Sets the {@link #questionPath} and {@link #loopPath}.
     *
     * @param pathInfo the directory where the video for the playback is located
     */
    public void playVideo(VideoInterviewController.PathInfo pathInfo) {
        playVideo(pathInfo.getQuestionVideoFullPath(), pathInfo.getQuestionLoopFullPath());
    }


    public void playVideo(String question, String loop) {
        try {
            Log.d(TAG, "Playing video: " + question + " and " + loop);
            // The paths are stored before starting, so they are saved in onSaveInstanceState even
            // if start throws.
            questionPath = question;
            loopPath = loop;
            videoPlayer.start(question, loop);
        } catch (IOException e) {
            Log.e(TAG, "Failed to play video at " + question + " and " + loop +
                    " " + e.getLocalizedMessage());
            // Start failures are handled here and not rethrown; the Activity decides how to react.
            listener.onPlayQuestionFailed();
        }
    }

    /**
     * Stops the video playback and clears the stored video paths.
     */
    public void stop() {
        videoPlayer.stop();
        // With the paths cleared, a later onSaveInstanceState writes nothing.
        questionPath = null;
        loopPath = null;
    }

    /**
     * Called so we have a chance to show the interview layout/video and inflate the layout of the
     * fragment.
     *
     * @param inflater the layout inflater to inflate the inflatable layouts of the fragment
     * @return the inflated UI view of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(R.layout.video_interview_player_fragment, container, false);
    }

    /**
     * Saves the state of the fragment into a Bundle for later restoration.
     *
     * @param outState the bundle to put the state values
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only save the playback paths if both of them have been set
        if (questionPath != null && loopPath != null) {
            // Both keys are written together or not at all, so a restore never sees only one of
            // them.
            outState.putString(STATE_QUESTION_PATH, questionPath);
            outState.putString(STATE_LOOP_PATH, loopPath);
        }
    }

    /**
     * Sets the question's state from a saved Bundle.
     *
     * @param savedInstanceState the bundle with the saved instance state
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        // Only the fields are restored here, and playback is not restarted. A missing key gives
        // null.
        questionPath = savedInstanceState.getString(STATE_QUESTION_PATH);
        loopPath = savedInstanceState.getString(STATE_LOOP_PATH);
    }

    /**
     * Stops the player when the fragment is paused. For pre- Android Nougat devices.
     */
    @Override
    public void onPause() {
        super.onPause();

        // The check here and the one in onStop are complementary, so the player is stopped in
        // exactly one of the two callbacks. On API 24 and above, a paused activity can still be
        // visible in multi-window mode.
        if (Util.SDK_INT <= 23) {
            videoPlayer.stop();
        }
    }

    /**
     * Stops the player when the fragment is stopped. For Android Nougat and higher devices.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {
            videoPlayer.stop();
        }
    }
}
