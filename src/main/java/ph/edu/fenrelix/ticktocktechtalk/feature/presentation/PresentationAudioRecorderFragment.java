package ph.edu.fenrelix.ticktocktechtalk.feature.presentation;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioRecorder;

/**
 * Simple fragment for handling audio recorder
 */
public class PresentationAudioRecorderFragment extends Fragment
        implements View.OnClickListener,
        AudioRecorder.OnReadyListener {

    @SuppressWarnings("unused")
    private static final String TAG = PresentationAudioRecorderFragment.class.getName();

    private static final String SAVED_OUTPUT_PATH = "SAVED_OUTPUT_PATH";

    public static final String ARGS_RECORDER_ID = "ARGS_RECORDER_ID";

    private AudioRecorder audioRecorder;
    private ImageButton stopButton;

    private String outputFilePath;

    @SuppressWarnings("SameParameterValue")
    public static PresentationAudioRecorderFragment newInstance(
            int recorderId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_RECORDER_ID, recorderId);

        PresentationAudioRecorderFragment fragment = new PresentationAudioRecorderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.presentation_audio_recorder_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A recreated view reuses the recorder already made in onAttach.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        stopButton = view.findViewById(R.id.presentation_audio_recorder_fragment_b_stop);
        // Stays disabled until a recording starts or the recorder reports ready, so stop cannot be
        // pressed with nothing to stop.
        stopButton.setEnabled(false);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching happens before the view is created, so the recorder may not exist yet
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        // The id is the stop container id given in newInstance.
        int recorderId = getArguments().getInt(ARGS_RECORDER_ID);
        audioRecorder.setOnReadyListener(recorderId, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.presentation_audio_recorder_fragment_b_stop:
                // If the host activity does not implement the listener, the click is ignored.
                if (RecorderListener.class.isInstance(getActivity())) {
                    ((RecorderListener) getActivity()).onRecordingStop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_OUTPUT_PATH, outputFilePath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            outputFilePath = savedInstanceState.getString(SAVED_OUTPUT_PATH);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The path is kept, so onResume records again and the saved state holds it.
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.stopRecording();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a path still held in the field or restored from saved state restarts recording.
        // stop() clears it, so a finished recording is never restarted; onPause keeps it.
        if (outputFilePath != null) {
            try {
                start(outputFilePath);
            } catch (IOException e) {
                ((RecorderListener) getActivity()).onRecordingError(e, outputFilePath);
            }
        }
    }

    /**
     * Handle starting of audio recording process
     * @param outputFilePath Where to store the audio recording
     * @throws IOException If the recording could not be started
     */
    public void start(String outputFilePath) throws IOException {
        // The path is stored before the recorder starts, so if startRecording throws, the path
        // stays set and onResume will try it again.
        this.outputFilePath = outputFilePath;
        audioRecorder.startRecording(outputFilePath);
        stopButton.setEnabled(true);
    }

    /**
     * Stop the audio recording process, then return the path of the
     * recording
     * @return Path of the recorded audio
     */
    public String stop() {
        // The path is read before it is cleared. Returns null if no recording was started.
        String oldOutputFilePath = outputFilePath;
        outputFilePath = null;
        stopButton.setEnabled(false);
        audioRecorder.stopRecording();
        return oldOutputFilePath;
    }

    @Override
    public void onReady(int id) {
        stopButton.setEnabled(true);
    }

    /**
     * Interface for callbacks from recorder buttons
     */
    interface RecorderListener {
        void onRecordingStop();
        void onRecordingError(IOException e, String outputPath);
    }
}
