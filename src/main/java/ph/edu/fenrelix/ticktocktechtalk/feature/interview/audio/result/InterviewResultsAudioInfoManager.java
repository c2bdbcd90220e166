package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result;

import android.content.res.AssetManager;
import android.database.Cursor;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.InterviewAudioInfo;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfoManager;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioUtils;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * Represents an {@link AudioInfoManager} subclass used to provide the definition on how to
 * initialize {@link AudioInfo}s for the audio feedback part of AudioInterviewActivity.
 *
 */
class InterviewResultsAudioInfoManager extends AudioInfoManager {

    public InterviewResultsAudioInfoManager() {
    }


    /**
     * Builds alternating entries: each question prompt from assets, then the user's recording from
     * external storage. Each entry starts at the running total, so durations 5 and 12 give offsets
     * 0 and 5, and the next prompt starts at 17.
     */
    @Override
    public void initList(Cursor cursor, AssetManager assetManager, String[] paramFields) throws IOException {
        if (paramFields.length < 2) {
            // We cannot proceed if one or both fields are empty
            return;
        }

        String questionFoldername = paramFields[0];
        String recordingFolderPath = paramFields[1];

        // The loader hands the same cursor over again after a rotation and when the screen starts
        // again, so the list is built anew from the first row wherever the cursor stands.
        audioInfoList.clear();
        totalAudioDuration = 0;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            AppContract.AudioInterviewQuestion aiq = new AppContract.AudioInterviewQuestion(cursor);

            // Plain concatenation, so the folder name must end with a separator or the stored path
            // must begin with one.
            String questionAudioPath = questionFoldername + aiq.getAudioFilePath();
            InterviewAudioInfo interviewAudioInfo = new InterviewAudioInfo(assetManager, questionAudioPath, AudioUtils.Source.ASSETS, totalAudioDuration);
            totalAudioDuration += interviewAudioInfo.getDuration();
            audioInfoList.add(interviewAudioInfo);


            String recordingFilename = InterviewAudioInfo.makeRecordingFilename(aiq);
            String recordingFilePath = FileUtils.makeFilePath(recordingFilename, recordingFolderPath);
            interviewAudioInfo = new InterviewAudioInfo(assetManager, recordingFilePath, AudioUtils.Source.EXTERNAL, totalAudioDuration);
            totalAudioDuration += interviewAudioInfo.getDuration();
            audioInfoList.add(interviewAudioInfo);
        }
    }
}
