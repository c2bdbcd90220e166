/*
 * Audio metadata for interview clips, passing its constructor arguments up to AudioInfo with the
 * path and source swapped into the parent's order, plus a helper that names each answer recording
 * after its content and question ids.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfo;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioUtils;

public class InterviewAudioInfo extends AudioInfo {
    private static final String TAG = InterviewAudioInfo.class.getName();

    private static final String RECORDING_FILENAME_FORMAT = "%d-%d.3gp";

    public InterviewAudioInfo(
            AssetManager assetManager,
            String audioFilePath,
            AudioUtils.Source source,
            int contentDuration) throws IOException {
        super(assetManager, source, audioFilePath, contentDuration);
    }

    /**
     * Creates the audio recording filename corresponding to the given audio interview question.
     */
    public static String makeRecordingFilename(AppContract.AudioInterviewQuestion audioQuestion) {
        // Example: content id 3 and question id 12 give "3-12.3gp"; Locale.US keeps the digits
        // ASCII on any device locale.
        return String.format(Locale.US, RECORDING_FILENAME_FORMAT,
                audioQuestion.getContentId(),
                audioQuestion.getId());
    }
}
