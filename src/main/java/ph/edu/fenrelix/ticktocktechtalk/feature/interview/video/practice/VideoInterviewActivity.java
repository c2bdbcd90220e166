/*
 * Runs a recorded video interview: for each question a question video plays while the front camera
 * records the user's answer, and the finished answers go to an evaluation screen. Two loaders
 * fetch the questions, ordered by seqNum, and the rubric quiz id; the controller builds items from
 * the questions, and startInterview waits until the camera is ready, the preview has changed and
 * the activity is not paused. Each item reaches setItem, which gets the expansion file, and
 * accessExpansionFile then sets folder paths and starts both the video and the recording. Next is
 * enabled once the question moves to its loop or the player fails; stopping the recording leads to
 * onVideo, which copies the file and advances, and the end of the list opens evaluation. The
 * recording folder and current question index are kept across recreation.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.wonderkiln.camerakit.CameraKitError;
import com.wonderkiln.camerakit.CameraKitEvent;
import com.wonderkiln.camerakit.CameraKitEventListener;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraKitVideo;
import com.wonderkiln.camerakit.CameraView;

import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.controller.BaseItemListController;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.practice.VideoInterviewController.PathInfo;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result.VideoInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.permissions.PermissionUtils;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.util.camera.CameraUtils;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionEventHandler;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionUtil;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;
import ph.edu.fenrelix.ticktocktechtalk.widget.dialog.NoCameraDialogFragment;

public class VideoInterviewActivity extends BaseActivityActivity
    implements LoaderManager.LoaderCallbacks<Cursor>,
    BaseItemListController.ListStateListener<VideoInterviewController.PathInfo>,
    InterviewQuestionVideoPlayer.TrackChangeListener,
    InterviewQuestionVideoPlayer.PlayerErrorListener,
    VideoInterviewQuestionFragment.QuestionPlayerFragmentListener, CameraKitEventListener,
    ExpansionEventHandler.ExpansionFileAccessor {

  private static final String TAG =
      VideoInterviewActivity.class.getCanonicalName();

  /**
   * Recording begins only when none of these are reported missing by the check in
   * startRecordingWithCheck.
   */
  public static final String[] PERMISSIONS = {
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  private static final int QUESTIONS_LOADER = 0;
  private static final int RUBRICS_LOADER = 1;

  private static final String ARGS_CONTENT_ID = "ARGS_CONTENT";
  private static final String ARGS_CONTENT_TYPE = "ARGS_CONTENT_TYPE";
  private static final String STATE_RECORDING_STORAGE_PATH = "STATE_RECORDING_STORAGE_PATH";
  private static final String STATE_QUESTION_INDEX = "STATE_QUESTION_INDEX";
  private static final String FRAGMENT_TAG_NO_CAMERA = "FRAGMENT_TAG_NO_CAMERA";

  private ExpansionEventHandler expansionEventHandler;

  private VideoInterviewQuestionFragment playerFragment;
  private Button nextButton;

  private VideoInterviewController controller;
  private PathInfo currentPathInfo;
  private CameraView cameraView;

  /**
   * Kept so the saved question index can be read once, on the first startInterview after
   * recreation.
   */
  private Bundle savedInstanceState;
  /**
   * Set by onResume and onPause; while true, startInterview does nothing and onVideo drops the
   * delivered recording.
   */
  private boolean isPaused;
  /**
   * The interview starts only once both this and isCameraReady are true.
   */
  private boolean isPreviewSizeFinal;
  private boolean isCameraReady;
  /**
   * Stays 0 when no rubric row is found for this content.
   */
  private int rubricsQuizId;

  /**
   * One folder per session, named by the time of a fresh launch and restored after recreation, so
   * every answer of a session lands in the same place.
   */
  private String recordingStoragePath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without a front camera only the dialog is shown and cameraView stays null; the lifecycle
    // overrides check that null and skip all camera work.
    if (!CameraUtils.hasFrontFacingCamera()) {
      showNoCameraDialog();
      return;
    }

    this.savedInstanceState = savedInstanceState;
    this.expansionEventHandler = new ExpansionEventHandler(this);

    setContentView(R.layout.video_interview_activity);
    // Keeps the screen on for the length of the interview.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    playerFragment = (VideoInterviewQuestionFragment) getFragmentManager()
        .findFragmentById(R.id.video_interview_activity_fl_player_fragment);

    cameraView = findViewById(R.id.video_interview_activity_cv);
    cameraView.addCameraKitListener(this);

    nextButton = findViewById(R.id.video_interview_activity_b_next);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNextButtonClicked();
      }
    });
    Typeface gidoleFont = Typeface.createFromAsset(getAssets(),
        getString(R.string.font_path_gidole_regular));
    nextButton.setTypeface(gidoleFont);

    if (savedInstanceState == null) {
      recordingStoragePath = FileUtils.makeFolderPath(FileUtils.getProjectRootDirWithDate(this)
          .getAbsolutePath(), FileUtils.getCurrentTimeFolderName());
    } else {
      recordingStoragePath = savedInstanceState.getString(STATE_RECORDING_STORAGE_PATH);
    }

    // The controller must exist before the loaders start, because their results are handed to it.
    controller = new VideoInterviewController(this);
    onContentStart();
    loadData();
  }

  private void showNoCameraDialog() {
    NoCameraDialogFragment fragment = (NoCameraDialogFragment) getSupportFragmentManager()
        .findFragmentByTag(FRAGMENT_TAG_NO_CAMERA);
    // A dialog restored after recreation is already added and shows itself again.
    if (fragment == null) {
      fragment = new NoCameraDialogFragment();
      fragment.show(getSupportFragmentManager(), FRAGMENT_TAG_NO_CAMERA);
    }
  }

  private void loadData() {
    // load questions
    LoaderManager loaderManager = getLoaderManager();
    // Both loaders share one bundle: the questions query uses only the content id, the rubric
    // query matches id and type together.
    Bundle bundle = new Bundle(2);
    bundle.putInt(ARGS_CONTENT_ID, content.getId());
    bundle.putInt(ARGS_CONTENT_TYPE, AppContract.Content.ContentType.VIDEO_INTERVIEW_ACTIVITY);
    // initLoader reuses a loader that survived recreation and delivers its existing data again
    // instead of querying anew.
    loaderManager.initLoader(QUESTIONS_LOADER, bundle, this);

    loaderManager.initLoader(RUBRICS_LOADER, bundle, this);
  }

  private void onNextButtonClicked() {
    // Taps while not recording are ignored. The button stays disabled until the next question
    // reaches its loop, so one answer cannot be stopped twice; stopping the recording makes the
    // camera call onVideo, which saves and advances.
    if (cameraView.isRecording()) {
      nextButton.setEnabled(false);
      playerFragment.stop();
      stopRecording();
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (cameraView == null) {
      return;
    }
    this.savedInstanceState = savedInstanceState;
    if (savedInstanceState != null) {
      recordingStoragePath = savedInstanceState.getString(STATE_RECORDING_STORAGE_PATH);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (cameraView == null) {
      return;
    }
    outState.putString(STATE_RECORDING_STORAGE_PATH, recordingStoragePath);
    // Saving the index restarts the same question after recreation; its partial recording is not
    // kept because onPause stops recording while isPaused is true.
    outState.putInt(STATE_QUESTION_INDEX, controller.getCurrentIndex());
  }

  @Override
  protected void onResume() {
    super.onResume();
    isPaused = false;
    if (cameraView == null) {
      return;
    }
    // Starting the camera produces the ready and preview events that start or resume the
    // interview.
    cameraView.start();
  }

  @Override
  protected void onPause() {
    isPaused = true;
    if (cameraView == null) {
      super.onPause();
      return;
    }
    // isPaused is set first so that the recording stopped here is dropped in onVideo; the player
    // and recording stop before the camera does.
    playerFragment.stop();
    stopRecording();
    cameraView.stop();
    nextButton.setEnabled(false);
    super.onPause();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    int contentId = args.getInt(ARGS_CONTENT_ID);
    int contentType = args.getInt(ARGS_CONTENT_TYPE);
    switch (id) {
      case QUESTIONS_LOADER: {
        // get the list of questions
        return new CursorLoader(this, AppContentProvider.VIDEO_INTERVIEW_QUESTION_URI, null,
            AppContentProvider.prepareWhereEqualsClause("contentId"),
            AppContentProvider.intToStringArray(contentId),
            "seqNum");
      }

      case RUBRICS_LOADER: {
        return new CursorLoader(this, AppContentProvider.ACTIVITY_RUBRIC_URI, null,
            AppContentProvider.prepareAndClauses("activityId", "activityType"),
            AppContentProvider.intToStringArray(contentId, contentType),
            null);
      }

      default:
        break;
    }
    return null;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    switch (loader.getId()) {
      case QUESTIONS_LOADER: {
        // The cursor goes to the controller, which builds one item per question row; the interview
        // starts from onListInitialized.
        controller.initList(data);
        break;
      }

      case RUBRICS_LOADER: {
        // Only the first rubric row is read; an empty cursor leaves rubricsQuizId unchanged.
        if (data.moveToFirst()) {
          AppContract.ActivityRubric activityRubric = new AppContract.ActivityRubric(data);
          rubricsQuizId = activityRubric.getQuizId();
        }
        break;
      }

      default:
        break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // don't care
  }

  @Override
  public void setItem(PathInfo item) {
    currentPathInfo = item;
    nextButton.setEnabled(false);
    // When this is the last question the button reads done, since the next tap ends the interview.
    if (controller.getNumItemsLeft() == 0) {
      nextButton.setText(getString(R.string.done));
    }
    // Question videos live in an expansion file; playback and recording begin in
    // accessExpansionFile once it can be read. onAccessFailed does nothing, so a failure leaves
    // the item waiting.
    ExpansionUtil.accessOrMount(this, expansionEventHandler, content);
  }

  @Override
  public void onListInitialized() {
    startInterview();
  }

  @Override
  public void onEndOfListReached() {
    // Evaluation gets the rubric quiz id, the session folder and one answer path per question.
    Bundle activityParams = VideoInterviewResultsActivity.makeActivityParams(rubricsQuizId,
        recordingStoragePath, getVideoAnswerFilePaths());
    ActivityStarter.goTo(this, content, activityParams,
        AppContract.InstructionItem.ActivityType.VIDEO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE);
  }

  @Override
  public void onTrackChange() {
    nextButton.setEnabled(true);
  }

  /**
   * Lets the user move on if the question video has an error.
   */
  @Override
  public void onError(ExoPlaybackException error) {
    nextButton.setEnabled(true);
  }

  @Override
  public void onPlayQuestionFailed() {
    if (!controller.isListEmpty()) {
      Toast.makeText(this,
          "Cannot play videos for the question "
              + controller.getCurrentItem().getQuestionVideoFullPath()
              + ", " + controller.getCurrentItem().getQuestionLoopFullPath(), Toast.LENGTH_LONG)
          .show();
    }
  }

  private void startInterview() {
    // Any of these conditions makes the call return; the camera and loader callbacks call it again
    // once the missing condition is met.
    if (isPaused || cameraView.isRecording() || !isCameraReady || controller.isListEmpty()
        || isFinishing()) {
      return;
    }
    int startIndex = controller.getCurrentIndex();
    // The saved index takes priority over the controller's index only on the first start after
    // recreation.
    if (savedInstanceState != null) {
      startIndex = savedInstanceState.getInt(STATE_QUESTION_INDEX, 0);
      // Used once; later starts go on from the controller's index.
      savedInstanceState = null;
    }
    controller.moveToItem(startIndex);
  }

  private void startRecordingWithCheck(PathInfo currentItem) {
    // When any permission is reported missing, recording is skipped while the question video,
    // already started, keeps playing.
    if (PermissionUtils.checkPermissionStatus(this, PERMISSIONS).length != 0) {
      return;
    }
    startRecording();
  }

  /**
   * Each item gets the session folder first, because getAnswerFullPath throws for an item whose
   * folder was never set, such as one answered before a recreation.
   */
  private ArrayList<String> getVideoAnswerFilePaths() {
    int numItems = controller.getNumItems();
    ArrayList<String> answerFilePaths = new ArrayList<>(numItems);
    for (int i = 0; i < numItems; i++) {
      PathInfo pathInfo = controller.getItemAt(i);
      pathInfo.setAnswerFolderPath(recordingStoragePath);
      answerFilePaths.add(pathInfo.getAnswerFullPath());
    }
    return answerFilePaths;
  }

  @Override
  public synchronized void onEvent(CameraKitEvent event) {
    switch (event.getType()) {
      case "CKPreviewChangedEvent": {
        // The interview starts only after both the camera-ready event and a preview change. The
        // two may arrive in either order; a preview change before ready is kept for the ready
        // event.
        isPreviewSizeFinal = true;
        if (!isCameraReady) {
          break;
        }
        startInterview();
        break;
      }

      case "CKCameraReadyEvent": {
        isCameraReady = true;
        if (!isPreviewSizeFinal) {
          break;
        }
        startInterview();
        break;
      }

      case "CKCameraStoppedEvent": {
        // clear the camera state when the camera stops
        isCameraReady = false;
        break;
      }
    }
  }

  @Override
  public void onError(CameraKitError error) {
  }

  @Override
  public void onImage(CameraKitImage image) {
    // do nothing
  }

  @Override
  public void onVideo(CameraKitVideo video) {
    // When paused, the recording is discarded; on resume startInterview replays the current
    // question because the index did not move.
    if (isPaused) {
      return;
    }

    // A delivered video is copied to the current answer path before advancing; a null video
    // replays the same question.
    if (video != null) {
      FileUtils.copyFile(video.getVideoFile().getAbsolutePath(), currentPathInfo.getAnswerFullPath());
      controller.moveToNextItem();
    } else {
      repeatQuestionOnError();
    }
  }

  @Override
  public void accessExpansionFile(String obbFileName) {
    StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
    String obbRootPath = storageManager.getMountedObbPath(obbFileName);
    // The answer folder is set here because getAnswerFullPath throws until it is, and onVideo
    // needs it for this item.
    currentPathInfo.setAnswerFolderPath(recordingStoragePath);
    // The question folder is the mounted expansion root placed into a string resource pattern.
    currentPathInfo.setQuestionFolderPath(getString(R.string.path_interview_question_video,
        obbRootPath));
    // Playback starts before the permission check, so the question plays even when recording is
    // skipped.
    playerFragment.playVideo(currentPathInfo);
    startRecordingWithCheck(currentPathInfo);
  }

  @Override
  public void onAccessFailed(int errorCode) {
  }

  private void repeatQuestionOnError() {
    Toast.makeText(this, "Failed to save recording. Replay question.", Toast.LENGTH_SHORT)
        .show();
    // Moving to the current index again runs setItem for the same question, which replays it and
    // starts a new recording.
    controller.moveToItem(controller.getCurrentIndex());
  }

  private synchronized void startRecording() {
    // The recording-state checks make repeated start and stop calls do nothing.
    if (cameraView.isRecording()) {
      return;
    }
    cameraView.captureVideo();
  }

  private synchronized void stopRecording() {
    if (!cameraView.isRecording()) {
      return;
    }
    cameraView.stopVideo(isPaused);
  }
}
