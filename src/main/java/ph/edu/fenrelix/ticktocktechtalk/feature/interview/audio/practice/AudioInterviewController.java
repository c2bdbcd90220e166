/*
 * Keeps a list of audio interview questions through the base list controller, plus a parallel list
 * of recording filenames built from each question as it is added, so the recording name for the
 * question at the current index can be read directly.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice;

import android.database.Cursor;

import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.base.controller.BaseItemListController;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.InterviewAudioInfo;

/**
 * A controller class used to manage the state of a list of {@link AppContract.AudioInterviewQuestion}.
 *
 */
class AudioInterviewController extends BaseItemListController<AppContract.AudioInterviewQuestion> {

    public static final int DEFAULT_START_INDEX = 0;

    /**
     * Parallel to the base item list. Each addItem call appends one entry in the same order, so
     * index i names the recording for the i-th added question.
     */
    private ArrayList<String> recordingFilenames = new ArrayList<>();


    AudioInterviewController(BaseItemListController.ListStateListener<AppContract.AudioInterviewQuestion> listener) {
        super(listener);
    }


    @Override
    protected AppContract.AudioInterviewQuestion createItem(Cursor cursor) {
        return new AppContract.AudioInterviewQuestion(cursor);
    }


    @Override
    public void addItem(AppContract.AudioInterviewQuestion question) {
        super.addItem(question);

        String filename = InterviewAudioInfo.makeRecordingFilename(question);
        recordingFilenames.add(filename);
    }


    public String getCurrentRecordingFilename() {
        return recordingFilenames.get(currentIndex);
    }

}
