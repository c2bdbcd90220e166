/*
 * An abstract fragment plays a sequence of asset audio clips as one continuous track. It drives a
 * play/pause button, a stop button and a seek bar. onViewCreated reads the folder paths, builds
 * the player and the AudioInfoManager, and calls the subclass's loadData. The subclass's loader
 * then reaches onLoadFinished, and initManagerData fills the manager, sets the seek bar length,
 * and either starts playing or restores the saved position. The shared state field (PLAYING,
 * PAUSED, STOPPED) decides what the play button, the completion callback, user seeks and the
 * keep-screen-on flag do. A self-reposting Runnable moves the seek bar while audio plays.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.fragment;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfo;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfoManager;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioPlayer;

/**
 * <p>
 * Sets up mandatory views and common methods for any implementation of audio playback
 * views.
 * </p>
 * See {@link #startPlayback()} and {@link #stopPlayback()}
 *
 */

public abstract class AudioPlaybackFragment extends Fragment implements MediaPlayer.OnCompletionListener,
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * A host activity implementing this is told when an audio file cannot be opened. See
     * audioErrorAction.
     */
    public interface PlaybackFragmentListener {
        void initializingAudioFailed();
    }

    /**
     * The playback state changes according to user action
     */
    protected enum State {
        PLAYING, PAUSED, STOPPED
    }

    /**
     * Starts as STOPPED, so the first press of the play button goes to startPlayback.
     */
    protected State state = State.STOPPED;

    private static final String TAG = "AudioPlaybackFragment";

    /**
     * Time interval between each seekbar update.
     */
    protected static final int SEEKBAR_UPDATE_INTERVAL_MILLIS = 1000;

    /**
     * These three keys are written in onSaveInstanceState and read back in
     * startPlaybackFromSavedState.
     */
    protected static final String STATE_AUDIO_INFO_INDEX = "AUDIO_INFO_INDEX";
    protected static final String STATE_SEEKBAR_PROGRESS = "STATE_SEEKBAR_PROGRESS";
    protected static final String STATE_AUDIO_PLAYER_POS = "STATE_AUDIO_PLAYER_POS";

    /**
     * Argument key for the asset folder paths, read into {@link #folderPaths}
     */
    protected static final String ARGS_AUDIO_FOLDER_PATH = "FOLDER_PATH";

    // UI and handlers
    protected ImageButton playButton, stopButton;
    protected SeekBar seekBar;
    protected Handler updateHandler;
    protected Runnable updateSeekBarRunnable;

    // Logic
    protected AudioInfoManager audioInfoManager;
    /**
     * This is kept because data loads later. initManagerData checks it to choose between a fresh
     * start and a restore.
     */
    protected Bundle savedInstanceState;
    protected String[] folderPaths;
    protected AudioPlayer audioPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_playback_fragment, container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        setParamsFromArgs(getArguments());

        // Passing this fragment as the listener makes the end of each clip arrive in onCompletion.
        audioPlayer = createAudioPlayer(this);
        audioInfoManager = createAudioInfoManager();
        playButton = view.findViewById(R.id.audio_playback_ib_play);
        stopButton = view.findViewById(R.id.audio_playback_ib_stop);

        seekBar = view.findViewById(R.id.audio_playback_fragment_sb);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        updateHandler = new Handler();

        // The seek bar shows an overall position: the start of the current clip in the whole
        // sequence plus the player's position. For example, a clip starting at 5000 with the
        // player at 1200 gives progress 6200.
        updateSeekBarRunnable = new Runnable() {
            @Override
            public void run() {
                // The Runnable reposts itself even while the player is not playing. It stops only
                // when pausePlayback, stopPlayback or onDestroyView removes it.
                if(audioPlayer.isPlaying()){
                    seekBar.setProgress(audioInfoManager.getCurrentAudioInfoStartPos() + audioPlayer.getCurrentPosition());
                }

                //Delay at the end instead of beginning to catch delayed playback
                updateHandler.postDelayed(this, SEEKBAR_UPDATE_INTERVAL_MILLIS);
            }
        };

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are handled, so the Runnable's own setProgress calls do
                // not trigger a seek.
                if(fromUser){
                    audioPlayer.stop();
                    // This maps the overall position back to a clip and an offset. Progress 6200
                    // inside a clip starting at 5000 prepares that clip and seeks to 1200.
                    AudioInfo audioInfo = audioInfoManager.getAudioInfoOn(progress);
                    int index = audioInfoManager.getIndexOf(audioInfo);
                    audioInfoManager.setCurrentIndex(index);

                    try {
                        audioPlayer.prepare(getActivity().getAssets(), audioInfo);
                        audioPlayer.seekTo(progress - audioInfo.getOverallStartPos());

                        // Playing continues from the new spot. From PAUSED or STOPPED, the result
                        // is PAUSED at the new spot.
                        if(state == State.PLAYING){
                            audioPlayer.start();
                        } else{
                            state = State.PAUSED;
                        }

                    } catch (IOException e) {
                        audioErrorAction(e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Hidden until the data has loaded
        view.setVisibility(View.INVISIBLE);

        // Subclasses must end up calling initManagerData, normally through the loader callback
        // onLoadFinished.
        loadData();
    }

    /**
     * child classes will have to handle their own loading of data.
     * This is responsible for {@link #initManagerData(Cursor)}
     */
    @CallSuper
    protected abstract void loadData();

    @Override
    public void onPause() {
        super.onPause();
        // pausePlayback does nothing unless audio is playing, so leaving the screen while paused
        // or stopped has no effect.
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player and the seekbar updates belong to this view; onViewCreated makes new ones.
        audioPlayer.stop();
        updateHandler.removeCallbacks(updateSeekBarRunnable);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The clip index, overall progress and in-clip position are all saved, because a restore
        // needs the clip and its offset as well as the seek bar value.
        outState.putInt(STATE_AUDIO_INFO_INDEX, audioInfoManager.getCurrentIndex());
        outState.putInt(STATE_SEEKBAR_PROGRESS, seekBar.getProgress());
        outState.putInt(STATE_AUDIO_PLAYER_POS, audioPlayer.getCurrentPosition());
    }

    protected abstract AudioInfoManager createAudioInfoManager();

    @CallSuper
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each finished clip is released before moving on. The next clip plays only if the user
        // has not paused or stopped.
        audioPlayer.stop();
        if(state == State.PLAYING) {
            playNextAudio();
        }
    }

    @CallSuper
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_playback_ib_play:
                togglePlayButton();
                break;
            case R.id.audio_playback_ib_stop:
                stopPlayback();
                break;
            default:
                //do nothing
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        try {
            initManagerData(data);
            // The view is shown only after loading succeeds. On an IOException it stays invisible
            // and audioErrorAction runs.
            if(getView() != null){
                getView().setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            audioErrorAction(e);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Extracts requisites of this fragment
     *
     * @param args arguments passed to this fragment
     */
    @CallSuper
    protected void setParamsFromArgs(Bundle args) {
        // This expects non-null arguments that hold the folder-path array under
        // ARGS_AUDIO_FOLDER_PATH.
        folderPaths = args.getStringArray(ARGS_AUDIO_FOLDER_PATH);
    }

    protected AudioPlayer createAudioPlayer(MediaPlayer.OnCompletionListener listener) {
        return new AudioPlayer(listener);
    }

    /**
     * The button moves through the states: PLAYING to PAUSED, PAUSED to PLAYING, and STOPPED to a
     * fresh start.
     */
    protected void togglePlayButton() {
        switch (this.state) {
            case PLAYING:
                pausePlayback();
                break;
            case PAUSED:
                resumePlayback();
                break;
            case STOPPED:
            default:
                startPlayback();
        }
    }

    protected void updateKeepScreenOnFlag(){
        if(getActivity() == null){
            return;
        }

        // The screen is kept awake only while PLAYING. Every state change calls this method to
        // keep the flag in step.
        if (state == State.PLAYING) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The seek bar updates are removed here, so the bar freezes at the paused position.
     */
    public void pausePlayback() {
        if (this.state == State.PLAYING) {
            this.state = State.PAUSED;
            this.audioPlayer.pause();
            this.updateHandler.removeCallbacks(updateSeekBarRunnable);
            this.playButton.setImageResource(R.drawable.ic_audio_play);
            updateKeepScreenOnFlag();
        }
    }

    /**
     * The updater is posted before starting, so the bar resumes moving right away.
     */
    private void resumePlayback() {
        if (this.state == State.PAUSED) {
            this.state = State.PLAYING;
            this.updateHandler.post(updateSeekBarRunnable);
            this.audioPlayer.start();
            this.playButton.setImageResource(R.drawable.ic_audio_pause);
            updateKeepScreenOnFlag();
        }
    }

    /**
     * The seek bar maximum is the total duration of all clips, which matches the overall positions
     * the Runnable writes.
     */
    protected void initManagerData(Cursor data) throws IOException {
        AssetManager assetManager = getActivity().getAssets();
        audioInfoManager.initList(data, assetManager, folderPaths);
        seekBar.setMax(audioInfoManager.getTotalAudioDuration());
        if (savedInstanceState == null) {
            startPlayback();
        } else {
            this.startPlaybackFromSavedState();
        }
    }

    /**
     *  Starts playing from the current audio. Only has an effect while playback is stopped.
     */
    public void startPlayback() {
        // The current clip always starts from offset 0.
        if (this.state == State.STOPPED) {
            state = State.PLAYING;
            playButton.setImageResource(R.drawable.ic_audio_pause);
            updateHandler.post(updateSeekBarRunnable);

            AudioInfo currentAudioInfo = audioInfoManager.getCurrentAudioInfo();
            playAudio(currentAudioInfo, 0);

            updateKeepScreenOnFlag();
        }
    }

    /**
     * The saved clip is prepared and seeked but not started. The state becomes PAUSED, so the next
     * play press goes through resumePlayback, which reposts the updater.
     */
    public void startPlaybackFromSavedState() throws IOException {
        if (savedInstanceState == null) {
            return;
        }

        int audioInfoIndex = savedInstanceState.getInt(STATE_AUDIO_INFO_INDEX);
        int seekBarProgress = savedInstanceState.getInt(STATE_SEEKBAR_PROGRESS);
        int audioPlayerPos = savedInstanceState.getInt(STATE_AUDIO_PLAYER_POS);

        this.audioInfoManager.setCurrentIndex(audioInfoIndex);
        this.seekBar.setProgress(seekBarProgress);

        AudioInfo audioInfo = audioInfoManager.getAudioInfoAtIndex(audioInfoIndex);

        this.audioPlayer.prepare(getActivity().getAssets(), audioInfo);
        this.audioPlayer.seekTo(audioPlayerPos);

        //Restored playback always starts paused
        state = State.PAUSED;
    }

    /**
     * The state is reset here in one place: updates stop, the bar returns to 0, and the manager is
     * reset, so the next start goes through startPlayback.
     */
    public void stopPlayback() {
        state = State.STOPPED;
        this.audioPlayer.stop();
        this.updateHandler.removeCallbacks(updateSeekBarRunnable);
        this.seekBar.setProgress(0);
        this.audioInfoManager.reset();
        this.playButton.setImageResource(R.drawable.ic_audio_play);

        updateKeepScreenOnFlag();
    }

    /**
     * A null result from setNextAudio means the last clip has finished, so playback stops and
     * resets.
     */
    public void playNextAudio() {
        AudioInfo audioInfo = this.audioInfoManager.setNextAudio();
        if (audioInfo != null) {
            playAudio(audioInfo, 0);
        } else {
            stopPlayback();
        }
    }

    protected void playAudio(AudioInfo audioInfo, int startPos) {
        try {
            this.audioPlayer.prepare(getActivity().getAssets(), audioInfo);
            this.audioPlayer.seekTo(startPos);
            this.audioPlayer.start();
        } catch (IOException e) {
            audioErrorAction(e);
        }
    }

    /**
     * The error is always logged. The user sees a toast and the host is notified only when the
     * activity implements PlaybackFragmentListener.
     */
    protected void audioErrorAction(IOException e) {
        Log.e(TAG, "Cannot open an audio file.", e);
        if(PlaybackFragmentListener.class.isInstance(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.interview_results_answer_audio_error), Toast.LENGTH_LONG).show();
            PlaybackFragmentListener listener = ((PlaybackFragmentListener) getActivity());
            listener.initializingAudioFailed();
        }
    }
}
