/*
 * Turns question rows into PathInfo items that build the file paths for each question and its
 * recorded answer. The answer file name comes from the question video name with ".mp4" replaced by
 * "__a.mp4", so "q1.mp4" gives "q1__a.mp4". Folders are set later by the activity, and each path
 * getter throws until its folder is set.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice;

import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.base.controller.BaseItemListController;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

class VideoInterviewController extends BaseItemListController<VideoInterviewController.PathInfo> {
  private static final String TAG = "VideoInterviewController";

  VideoInterviewController(ListStateListener<PathInfo> listener) {
    super(listener);
  }

  @Override
  protected PathInfo createItem(Cursor cursor) {
    return new PathInfo(new AppContract.VideoInterviewQuestion(cursor));
  }

  class PathInfo {
    private AppContract.VideoInterviewQuestion question;
    private String answerFilename;
    private String answerFolderPath;
    private String questionFolderPath;

    private static final String VIDEO_QUESTION_SUFFIX = ".mp4";
    private static final String VIDEO_ANSWER_SUFFIX = "__a.mp4";

    PathInfo(AppContract.VideoInterviewQuestion question) {
      this.question = question;
      // String.replace changes every ".mp4" in the name, and a name without it is left unchanged,
      // which makes the answer name equal the question name.
      this.answerFilename = question.getVideoFilePath().replace(VIDEO_QUESTION_SUFFIX,
          VIDEO_ANSWER_SUFFIX);
    }

    /**
     * Joins the answer file name with the answer folder; this throws rather than return a path
     * with no folder.
     */
    String getAnswerFullPath() {
      if (answerFolderPath == null) {
        throw new RuntimeException("Empty field: Target folder for recording answer for question_id "
            + question.getId());
      }
      return FileUtils.makeFilePath(answerFilename, answerFolderPath);
    }

    String getQuestionVideoFullPath() {
      if (questionFolderPath == null) {
        throw new RuntimeException("Empty field: Target folder for interview question with id "
            + question.getId());
      }
      // The question and loop paths share one folder, the mounted expansion location set by the
      // activity.
      return FileUtils.makeFilePath(question.getVideoFilePath(), questionFolderPath);
    }

    String getQuestionLoopFullPath() {
      if (questionFolderPath == null) {
        throw new RuntimeException("Empty field: Target folder for interview looping"
            + " video with id " + question.getId());
      }
      return FileUtils.makeFilePath(question.getLoopFilePath(), questionFolderPath);
    }

    void setAnswerFolderPath(String answerFolderPath) {
      this.answerFolderPath = answerFolderPath;
    }

    void setQuestionFolderPath(String questionFolderPath) {
      this.questionFolderPath = questionFolderPath;
    }

    int getQuestionSeqNum() {
      return question.getSeqNum();
    }
  }
}
