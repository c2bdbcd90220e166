package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * A video playback fragment for the video interview to be used for doing various tasks with the
 * parent's Activity, like closing the resulting fragment.
 */
public class VideoInterviewPlaybackFragment extends Fragment
        implements InterviewPlaybackVideoPlayer.PlayerStateListener {
    private static final String TAG = "VideoInterviewPlaybackFragment";

    // The arguments necessary to create this fragment
    private static final String ARGS_VIDEO_FILE_PATHS = "RECORDING_STORAGE_PATH";
    private static final String ARGS_SAVED_VIDEO_STATE = "SAVED_VIDEO_STATE";

    /**
     * Delay in milliseconds before the ended playback closes the fragment.
     */
    private static final int CLOSE_DELAY = 250;
    private Handler handler;
    private Runnable closeFragmentRunnable;

    // The file paths of the videos to be played
    private ArrayList<String> videoFilePaths;

    // The listener to call when major lifecycle events does occur
    private PlaybackFragmentListener fragmentListener;

    // The video player to play the various video files in ExoPlayer
    private InterviewPlaybackVideoPlayer videoPlayer;


    // Public constructors

    public VideoInterviewPlaybackFragment() {}

    /**
     * Creates the arguments bundle to be set before the fragment is attached to an activity.
     *
     * @param videoFilePaths the file paths used to create the media source
     * @param savedVideoState the saved state of the player, or null if there is none
     * @return the new arguments bundle
     */
    public static Bundle makeArgumentsBundle(ArrayList<String> videoFilePaths,
                                             Bundle savedVideoState) {
        // Capacity 2 matches the two possible entries. With no saved state, the key is left absent
        // instead of stored as null.
        Bundle bundle = new Bundle(2);
        bundle.putStringArrayList(ARGS_VIDEO_FILE_PATHS, videoFilePaths);

        if (savedVideoState != null) {
            bundle.putBundle(ARGS_SAVED_VIDEO_STATE, savedVideoState);
        }

        return bundle;
    }


    /**
     * Constructs a new playback fragment and sets in the arguments specified by the the parameters.
     *
     * @param videoFilePaths the file paths used to create the media source
     * @return the new playback fragment
     */
    public static VideoInterviewPlaybackFragment newInstance(ArrayList<String> videoFilePaths,
                                                             Bundle savedVideoState) {
        VideoInterviewPlaybackFragment fragment = new VideoInterviewPlaybackFragment();
        // Arguments must be set before the fragment is attached, and onViewCreated reads them.
        fragment.setArguments(makeArgumentsBundle(videoFilePaths, savedVideoState));
        return fragment;
    }


    /**
     * Creates and shows the layout of the fragment.
     *
     * @param inflater the layout inflater to inflate layouts
     * @param container the fragemtn's parent ViewGroup
     * @param savedInstanceState the saved instance state of the fragment
     * @return the inflated view to be set in the Activity
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_interview_recording_playback_fragment,
                container, false);
    }

    /**
     * Creates the video player, restores its state and retrieves the video file paths after the
     * layout is finished being created. Checks as well if the parent Activity implements the
     * proper interface. Also attaches a listener to the close button.
     *
     * @param savedInstanceState the saved instance state to be used to reload the playback position
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();

        if (activity instanceof PlaybackFragmentListener) {
            fragmentListener = (PlaybackFragmentListener) activity;
        } else {
            // Fails fast, because every close, start and failure is reported through this
            // listener.
            throw new RuntimeException("Parent activity is not an instance of "
                    + PlaybackFragmentListener.class.getSimpleName());
        }

        PlayerView playerView = view.findViewById(R.id.video_interview_player_fragment_pv);
        // true opens the player in fullscreen mode.
        videoPlayer = new InterviewPlaybackVideoPlayer(activity, playerView, this, true);

        // Add a listener to the close button
        Button button = view.findViewById(R.id.video_interview_playback_b_close_video);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Creates the objects necessary to close this fragment after a quick delay
        handler = new Handler();
        closeFragmentRunnable = new Runnable() {
            @Override
            public void run() {
                // Close fragment parent activity
                fragmentListener.onPlaybackFragmentClosed(null);
                // Also drops any other pending post of this runnable.
                handler.removeCallbacks(this);
            }
        };

        Bundle arguments = getArguments();

        // Restore the player state from the saved instance state, or else from the arguments
        if (savedInstanceState != null) {
            // The order of priority is recreation state, then state handed back by the Activity,
            // then a fresh start that plays at once.
            videoPlayer.setValues(savedInstanceState);
        } else if (arguments != null && arguments.containsKey(ARGS_SAVED_VIDEO_STATE)) {
            videoPlayer.setValues(arguments.getBundle(ARGS_SAVED_VIDEO_STATE));
        } else {
            videoPlayer.setPlayWhenReady(true);
        }

        // Notify parent that the fragment has been created
        fragmentListener.onPlaybackFragmentCreated();

        // Get the video file paths from the arguments
        videoFilePaths = getArguments().getStringArrayList(ARGS_VIDEO_FILE_PATHS);
    }

    @Override
    public void onStart() {
        super.onStart();

        // From Nougat on, playback starts on every onStart, pairing with the release in onStop.
        if (Util.SDK_INT > 23 && videoFilePaths != null) {
            playVideo(videoFilePaths);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before Nougat, playback starts on every onResume, pairing with the release in onPause.
        if (Util.SDK_INT <= 23 && videoFilePaths != null) {
            playVideo(videoFilePaths);
        }
    }

    /**
     * For pre-Android nougat phones, release the player as soon as the Activity goes out of view.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (Util.SDK_INT <= 23) {
            // Set before release so that the player rebuilt by the next onStart plays at once.
            videoPlayer.setPlayWhenReady(true);
            videoPlayer.release();
        }
    }

    /**
     * For Android nougat and above phones, releases the player as soon as the Activity goes out of
     * view.
     */
    @Override
    public void onStop() {
        super.onStop();
        // A close still pending is dropped; the player rebuilt on return ends again and closes.
        handler.removeCallbacks(closeFragmentRunnable);

        if (Util.SDK_INT > 23) {
            videoPlayer.setPlayWhenReady(true);
            videoPlayer.release();
        }
    }

    /**
     * Saves the player's state when the Android system decides to purge the Activity and this
     * fragment. It's useful to save movie playback progress.
     *
     * @param outState an object to save the state of this fragment in.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The player's keys are merged straight into outState, so they must not collide with other
        // keys in this fragment's state.
        outState.putAll(videoPlayer.getValues());
    }


    /// Player state event handler

    /**
     * When the fragment detects the ending of the video playback, the player is released and the
     * listener is notified after a short delay that the fragment is closed.
     */
    @Override
    public void onPlayerStateEnded() {
        // The release happens first, and the close then follows CLOSE_DELAY ms later through the
        // handler.
        videoPlayer.release();
        videoPlayer.setPlayWhenReady(false);

        handler.postDelayed(closeFragmentRunnable, CLOSE_DELAY);
    }


    /// Exposed API

    /**
     * Plays the video with the concatinated list of videos.
     *
     * @param videoFilePaths the list of file paths to contain in the concatinated video
     */
    private void playVideo(ArrayList<String> videoFilePaths) {
        try {
            this.videoFilePaths = videoFilePaths;
            videoPlayer.start(videoFilePaths);
        } catch (IOException e) {
            Log.e(TAG, "An error occurred when trying to play the videos" +
                    e.getLocalizedMessage());
            // The Activity reports the failure to the user. The fragment stays open.
            fragmentListener.onPlaybackFailed();
        }
    }

    /**
     * Closes the fragment immediately by notifying the parent activity, passing the current
     * state of the player.
     */
    public void close() {
        // Unlike the automatic close at the end, this hands back the current state, so reopening
        // resumes at the same position.
        fragmentListener.onPlaybackFragmentClosed(videoPlayer.getValues());
    }


    /**
     * Used to listen to various playback fragment related events.
     */
    public interface PlaybackFragmentListener {

        /**
         * Called when the various components of the fragment are created and initialized.
         */
        void onPlaybackFragmentCreated();

        /**
         * Notifies the parent that the fragment is now being closed. Passes the saved state
         * for the parent to be able to save states.
         */
        void onPlaybackFragmentClosed(Bundle savedVideoState);

        /**
         * Called when the playback of the video failed.
         */
        void onPlaybackFailed();
    }


}
