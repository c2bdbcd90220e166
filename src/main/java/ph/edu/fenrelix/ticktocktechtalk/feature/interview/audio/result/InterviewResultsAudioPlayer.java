/*
 * Prepares playback of one audio entry, choosing how to open it from the entry's source.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfo;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioPlayer;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioUtils;

/**
 * Represents an {@link AudioPlayer} used make for the audio playback portion of the
 * AudioInterviewResultsActivity.
 *
 */
class InterviewResultsAudioPlayer extends AudioPlayer {

    InterviewResultsAudioPlayer(MediaPlayer.OnCompletionListener listener) {
        super(listener);
    }


    @Override
    public void prepare(AssetManager assetManager, AudioInfo info) throws IOException {
        AudioUtils.Source source = info.getSource();

        // ASSETS entries open through the asset manager. Every other source, such as the EXTERNAL
        // recordings the results list pairs with each question, opens by file path.
        switch (source) {
            case ASSETS:
                prepare(assetManager, info.getPath());
                break;

            default:
                prepare(info.getPath());
                break;
        }
    }
}
