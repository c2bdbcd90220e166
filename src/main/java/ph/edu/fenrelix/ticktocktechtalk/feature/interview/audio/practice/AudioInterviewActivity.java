/*
 * Runs an audio mock interview: two CursorLoaders fetch the questions and the rubric quiz id, each
 * question's audio is played from assets, then the spoken answer is recorded against a time limit.
 * The activity is the listener for its controller's list callbacks; setItem plays a question,
 * onCompletion starts the recorder and later enables the recording views and timer, and the next
 * button or the recorder's max-duration event calls nextButtonClicked to advance.
 * onEndOfListReached hands the recording folder and rubric quiz id to the results screen. The
 * timer plays a single wrap-up cue near the limit. replayQuestion, computed in onPause, lets
 * onResume and onSaveInstanceState replay the current question or skip ahead.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActivityActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.controller.BaseItemListController;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.AudioInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioPlayer;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioRecorder;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioUtils;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;
import ph.edu.fenrelix.ticktocktechtalk.widget.dialog.InsufficientStorageDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.widget.fragment.DottedProgressIndicatorFragment;

public class AudioInterviewActivity extends BaseActivityActivity
        implements MediaPlayer.OnCompletionListener,
        MediaRecorder.OnInfoListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        BaseItemListController.ListStateListener<AppContract.AudioInterviewQuestion> {
    private static final String TAG = AudioInterviewActivity.class.getName();
    /**
     * Wrap-up cue, looked up in the same asset folder as the question audio.
     */
    private static final String CUE_FILENAME = "cue.ogg";

    // Extra keys
    public static final String INTENT_EXTRA_TIME_LIMIT_SEC = "INTENT_EXTRA_TIME_LIMIT_SEC";
    public static final String INTENT_EXTRA_TIME_BEFORE_WARNING_SEC
            = "INTENT_EXTRA_TIME_BEFORE_WARNING_SEC";

    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Loader constants
    private static final int QUESTIONS_LOADER = 0;
    private static final int RUBRICS_LOADER = 1;

    // Argument keys
    protected static final String ARGS_CONTENT_TYPE = "CONTENT_TYPE";
    protected static final String ARGS_CONTENT_ID = "CONTENT_ID";

    // Other constants
    private static final int DEFAULT_TIME_LIMIT_SEC = 60;
    private static final int DEFAULT_TIME_BEFORE_WARNING_SEC = 10; // Seconds before time limit
    // is reached
    private static final int MILLIS_PER_SEC = 1000;
    /**
     * Milliseconds between starting the recorder and showing the indicator, starting the timer and
     * enabling Next.
     */
    protected static final int ENABLE_RECORDING_VIEWS_DELAY = 400;
    protected static final String INSUFFICIENT_STORAGE_DIALOG = "insufficient_storage_dialog";

    // State variables
    protected static final String STATE_RESUME_AT_QUESTION_INDEX = "PREV_QUESTION_INDEX";
    protected static final String STATE_RECORDING_STORAGE_PATH = "RECORDING_STORAGE_PATH";
    protected static final String FRAGMENT_TAG_PROGRESS = "PROGRESS";

    // Data fields
    private int max3GpFileSizeBytes = AudioUtils.getAudioFileSizeInBytes(AudioUtils.AMR_NB_BITRATE,
            DEFAULT_TIME_LIMIT_SEC);
    protected AudioInterviewController controller;
    protected int rubricsQuizId;
    protected String recordingStoragePath;
    /**
     * Written in onPause, read in onSaveInstanceState and onResume, and reset to null by setItem.
     */
    private Boolean replayQuestion; // null => current question is done recording
                                    // false => play next question on resume
                                    // true => replay current question on resume

    // Timer fields
    private int timeLimitSec;
    private int timeBeforeWarningSec;
    private CountUpTimer timer;

    // Audio fields
    private AudioPlayer audioPlayer;
    private AudioRecorder audioRecorder;
    /**
     * Set when the cue starts, so onTick plays it at most once per question and onCompletion can
     * tell the cue's end from the question's end.
     */
    private boolean audioCuePlayed;

    // Handler for recording views
    private Handler handler;
    /**
     * Posted from onCompletion; removeCallbacks drops any further queued copy, so the views and
     * timer start only once.
     */
    private Runnable enableRecordingViewsRunnable = new Runnable() {
        @Override
        public void run() {
            recordingIndicator.setVisibility(View.VISIBLE);
            recordingIndicatorAnimator.start();
            startTimer();
            nextButton.setEnabled(true);
            handler.removeCallbacks(this);
        }
    };

    // Data field for start-up initialization
    private int startQuestionIndex;

    // Views
    private ViewGroup questionCard;
    private TextView questionTextView;
    private TextView promptTextView;
    private TextView hintTextView;
    private LinearLayout recordingIndicator;
    private Animator recordingIndicatorAnimator;
    private FrameLayout progressIndicatorHolder;
    private Button nextButton;

    // Other fragments and views
    private DottedProgressIndicatorFragment progressIndicatorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_interview_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Check if running on emulator
        if (Build.MODEL.toUpperCase().contains("SDK")) {
            usingEmulatorAction();
        }

        // Get intent extras
        setParamsFromIntent(getIntent());

        // Update file size limit using specified time limit
        max3GpFileSizeBytes = AudioUtils.getAudioFileSizeInBytes(AudioUtils.AMR_NB_BITRATE, timeLimitSec);

        // Initialize audio components
        audioPlayer = new AudioPlayer(this);
        audioRecorder = new AudioRecorder();

        // Handler for call-back
        handler = new Handler();

        // Inflate views
        questionCard = findViewById(R.id.audio_interview_rl_card);
        questionTextView = findViewById(R.id.audio_interview_tv_question);
        promptTextView = findViewById(R.id.audio_interview_tv_prompt);
        recordingIndicator = findViewById(R.id.audio_interview_ll_recording_indicator);
        hintTextView = findViewById(R.id.interview_practice_tv_hint);

        // Inflate animator
        recordingIndicatorAnimator =
                AnimatorInflater.loadAnimator(this, R.animator.fade_in_out_loop);
        recordingIndicatorAnimator.setTarget(recordingIndicator);

        progressIndicatorHolder = (FrameLayout)
                findViewById(R.id.audio_interview_fl_progress_indicator);

        nextButton = findViewById(R.id.audio_interview_b_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextButtonClicked();
            }
        });

        Typeface carlitoFont = Typeface.createFromAsset(getAssets(),
                getString(R.string.font_path_carlito_regular));
        Typeface gidoleFont = Typeface.createFromAsset(getAssets(),
                getString(R.string.font_path_gidole_regular));
        questionTextView.setTypeface(carlitoFont);
        promptTextView.setTypeface(carlitoFont);
        hintTextView.setTypeface(carlitoFont);
        nextButton.setTypeface(gidoleFont);

        // Setup storage and recording information
        File externalStorageDir = FileUtils.getProjectRootDirWithDate(this);
        String externalStoragePath = externalStorageDir.getAbsolutePath();

        // Reuse the saved recording folder and question index,
        // otherwise make a new folder path and start from the first question
        if (savedInstanceState != null) {
            recordingStoragePath = savedInstanceState.getString(STATE_RECORDING_STORAGE_PATH);
            // If replayQuestion was null when state was saved, no index was stored and getInt
            // yields 0, so the interview restarts at the first question.
            startQuestionIndex = savedInstanceState.getInt(STATE_RESUME_AT_QUESTION_INDEX);
        }
        else {
            recordingStoragePath = FileUtils.makeFolderPath(externalStoragePath,
                    FileUtils.getCurrentTimeFolderName());
            startQuestionIndex = 0;
        }

        // The progress fragment must exist before loading starts, because onListInitialized sizes
        // it.
        initProgressIndicatorFragment();
        initController();
        onContentStart();
    }

    /**
     * Looking it up by tag reuses the instance restored after recreation instead of adding a
     * second one; this uses the framework fragment manager, not the support one.
     */
    protected void initProgressIndicatorFragment() {
        progressIndicatorFragment =
                (DottedProgressIndicatorFragment) getFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG_PROGRESS);
        if (progressIndicatorFragment == null) {
            progressIndicatorFragment = DottedProgressIndicatorFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(R.id.audio_interview_fl_progress_indicator,
                            progressIndicatorFragment,
                            FRAGMENT_TAG_PROGRESS)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState called");

        outState.putString(STATE_RECORDING_STORAGE_PATH, recordingStoragePath);

        // Only save on next question if these instance variables have been initialized
        if (replayQuestion != null) {
            if (replayQuestion) {
                outState.putInt(STATE_RESUME_AT_QUESTION_INDEX, controller.getCurrentIndex());
            } else {
                // Already sets the next correct index to start listening to question
                outState.putInt(STATE_RESUME_AT_QUESTION_INDEX, controller.getCurrentIndex() + 1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Update recent instance variables to be used in on save instance state
        replayQuestion = getReplayQuestion();

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.stopRecording();
        }

        // Cancelling the timer keeps the wrap-up cue from firing while paused.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also null on first launch, so the first onResume does nothing and the first question
        // starts from onListInitialized.
        if (replayQuestion == null) {
            // Do nothing on resume since question is done recording
            return;
        }

        // Replaying restarts the whole cycle for this question: audio first, then a new recording.
        if (replayQuestion) {
            setItem(controller.getCurrentItem());
        } else {
            controller.moveToNextItem();
        }
    }

    protected void initController() {
        // Both loaders get the same content id and type.
        Bundle bundle = new Bundle(2);
        bundle.putInt(ARGS_CONTENT_ID, content.getId());
        bundle.putInt(ARGS_CONTENT_TYPE, AppContract.Content.ContentType.AUDIO_INTERVIEW_ACTIVITY);

        // initLoader reconnects to existing loaders after recreation instead of querying again.
        getLoaderManager().initLoader(QUESTIONS_LOADER, bundle, this);
        getLoaderManager().initLoader(RUBRICS_LOADER, bundle, this);

        controller = new AudioInterviewController(this);
    }


    @Override
    public void setItem(AppContract.AudioInterviewQuestion question) {
        // Reset all status variables and update view
        replayQuestion = null; // Reset in case it is not yet null
        audioCuePlayed = false;
        questionTextView.setText(question.getText());
        recordingIndicator.setVisibility(View.INVISIBLE);
        recordingIndicatorAnimator.end(); // Stops the animator
        // Next stays disabled while the question plays and until enableRecordingViewsRunnable
        // runs, so a question cannot be skipped before recording starts.
        nextButton.setEnabled(false);
        updateNextButton();
        promptTextView.setVisibility(View.INVISIBLE);
        if (progressIndicatorFragment != null) {
            // Progress starts at zero instead of one, so subtract one
            progressIndicatorFragment.select(question.getSeqNum() - 1);
        }

        playQuestion(question);
    }

    @Override
    public void onListInitialized() {
        // Checks room for every remaining recording, the current question's included; on failure
        // the dialog shows and no question starts.
        if (!hasRequiredFreeSpace(controller.getNumItemsLeft() + 1)) {
            showInsufficientStorageDialog();
            return;
        }

        // The dots appear only for interviews with more than one question.
        if (progressIndicatorFragment != null
                && controller.getNumItems() > 1) {

            progressIndicatorHolder.setVisibility(View.VISIBLE);
            progressIndicatorFragment.initialize(controller.getNumItems());
        }

        updateNextButton();
        // Starts at the restored index, or 0 on a fresh start.
        controller.moveToItem(startQuestionIndex);
    }

    @Override
    public void onEndOfListReached() {
        // rubricsQuizId stays 0 if the rubric loader returned no row or has not finished by now.
        Bundle activityParams = AudioInterviewResultsActivity
                .makeActivityParams(recordingStoragePath, rubricsQuizId);
        ActivityStarter.goTo(this, content, activityParams,
                AppContract.InstructionItem.ActivityType.AUDIO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        int contentId = args.getInt(ARGS_CONTENT_ID);
        int contentType = args.getInt(ARGS_CONTENT_TYPE);

        switch (id) {
            case QUESTIONS_LOADER:
                // Questions for this content only, ordered by seqNum so list order matches the
                // progress dots.
                return new CursorLoader(this,
                        AppContentProvider.AUDIO_INTERVIEW_QUESTION_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("contentId"),
                        AppContentProvider.intToStringArray(contentId),
                        "seqNum");
            case RUBRICS_LOADER:
                // Two equality clauses, bound in order to contentId and contentType.
                return new CursorLoader(this,
                        AppContentProvider.ACTIVITY_RUBRIC_URI,
                        null,
                        AppContentProvider.prepareAndClauses(
                                "activityId",
                                "activityType"),
                        AppContentProvider.intToStringArray(contentId, contentType),
                        null);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case QUESTIONS_LOADER:
                controller.initList(data);
                break;
            case RUBRICS_LOADER:
                // Only the first matching rubric row is read.
                if (data.moveToFirst()) {
                    rubricsQuizId = new AppContract.ActivityRubric(data).getQuizId();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Also called with null from playQuestion when question audio is missing; mp is never
        // used, so null is harmless.
        try {
            audioPlayer.stop();
            // When the cue was already played, this completion is the cue's end and the running
            // recording is left alone.
            if (!audioCuePlayed) {
                String currRecordingFilename = controller.getCurrentRecordingFilename();
                String fullRecordingPath = FileUtils.makeFilePath(currRecordingFilename, getRecordingStoragePath());
                // Example: a 60 s limit becomes 60000 ms, after which the recorder reports
                // MAX_DURATION_REACHED to onInfo.
                audioRecorder.startRecording(fullRecordingPath, timeLimitSec * MILLIS_PER_SEC);
                audioRecorder.setListener(this);

                // Enable the recording views after a short delay
                handler.postDelayed(enableRecordingViewsRunnable, ENABLE_RECORDING_VIEWS_DELAY);
            }
        } catch (IOException e) {
            Log.e(TAG, "Exception occurred while trying to start the recording", e);
            showInsufficientStorageDialog();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // The isRecording check ignores a late max-duration event after Next already stopped the
        // recording, so one question cannot advance twice.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                && audioRecorder.isRecording()) {
            // Time limit reached
            // Proceed to next question (just like when next button is pressed)
            nextButtonClicked();
        }
    }

    protected void setParamsFromIntent(Intent intent) {
        // Reads content, so content must already be set when onCreate calls this.
        Log.d(TAG, "Intent extra: " + content.getId());
        // Get time limit for answering the question
        timeLimitSec =
                intent.getIntExtra(INTENT_EXTRA_TIME_LIMIT_SEC, DEFAULT_TIME_LIMIT_SEC);
        // Get seconds before time limit is reached wherein the audio prompt for wrapping up an
        // answer would play
        timeBeforeWarningSec =
                intent.getIntExtra(INTENT_EXTRA_TIME_BEFORE_WARNING_SEC,
                        DEFAULT_TIME_BEFORE_WARNING_SEC);
    }

    /*
        GUI Actions
     */
    public void nextButtonClicked() {
        audioPlayer.stop();
        stopTimer();

        // A failed stop replays the current question through moveToItem and records the answer
        // again instead of advancing.
        if (stopRecording()) {
            controller.moveToNextItem();
        } else {
            Toast.makeText(this, "Audio Recording Failed. Repeating Question.",
                    Toast.LENGTH_SHORT).show();
            controller.moveToItem(controller.getCurrentIndex());
        }
    }

    // Stops the recording and returns whether its success or not
    private boolean stopRecording() {
        // Also called from showInsufficientStorageDialog when nothing may be recording; the result
        // is ignored there.
        recordingIndicatorAnimator.end();
        recordingIndicator.setVisibility(View.INVISIBLE);
        nextButton.setEnabled(false);
        return audioRecorder.stopRecording();
    }

    /*
        Audio-related actions
     */
    private void playQuestion(AppContract.AudioInterviewQuestion item) {
        // Keeps an overlapping playback from being started while audio is already playing.
        if (audioPlayer.isPlaying()) {
            return;
        }

        String questionAudioDir = getString(R.string.path_interview_question_audio);
        // Plain concatenation, so any separator must come from the directory string.
        String questionAudioPath = questionAudioDir + item.getAudioFilePath();

        try {
            audioPlayer.prepare(getAssets(), questionAudioPath);
            audioPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "Question audio not found: " + questionAudioPath, e);
            // Missing question audio goes straight to recording, as if playback had ended.
            onCompletion(null);
        }
    }

    /*
    helper methods
     */
    protected void usingEmulatorAction() {
        Toast.makeText(getApplicationContext(),
                "AUDIO RECORDING IS NOT SUPPORTED IN EMULATOR",
                Toast.LENGTH_LONG).show();
    }

    public String getRecordingStoragePath() {
        return recordingStoragePath;
    }


    /**
     * Needs free space, less the reserve, above the count times the per-recording size: with 3
     * recordings left, free minus the reserve must exceed 3 × max3GpFileSizeBytes.
     */
    private boolean hasRequiredFreeSpace(int minNumRecordings) {
        try {
            // 2097152 bytes is 2 MiB, kept in reserve.
            long freeSpace = getApplicationContext().getExternalCacheDir().getFreeSpace() -
                    FileUtils.STORAGE_BUFFER_BYTES; // Store a buffer space or threshold wherein there is
            // still 2 Mb left in your external cache directory

            return (freeSpace > (minNumRecordings) * max3GpFileSizeBytes);
        } catch (NullPointerException e) { // In case if external directory is not available
            // A missing external cache directory makes getExternalCacheDir return null, and the
            // resulting exception is reported as too little space.
            return false;
        }
    }

    private void showInsufficientStorageDialog() {
        // Stops the timer and the recorder so nothing keeps running behind the dialog.
        stopTimer();
        stopRecording();

        FragmentManager fm = getSupportFragmentManager();
        String forWhat = "To do the mock interview";
        InsufficientStorageDialogFragment.newInstance(forWhat)
                .show(fm, INSUFFICIENT_STORAGE_DIALOG);
    }

    /*
        Timer-related actions
     */
    private class CountUpTimer extends CountDownTimer {
        CountUpTimer(long duration) {
            super(duration, MILLIS_PER_SEC);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: a 60 s limit with a 10 s warning fires on the first tick with at most 10000
            // ms left, about 50 s in.
            if (!audioCuePlayed
                    && millisUntilFinished <= (timeBeforeWarningSec * MILLIS_PER_SEC)) {
                String audioDir = getString(R.string.path_interview_question_audio);
                String wrapUpAudioPath = audioDir + CUE_FILENAME;
                try {
                    promptTextView.setVisibility(View.VISIBLE);
                    // The flag is set before preparing, so a missing cue file is logged once
                    // instead of retried every tick.
                    audioCuePlayed = true;
                    audioPlayer.prepare(getAssets(), wrapUpAudioPath);
                    audioPlayer.start();
                } catch (IOException e) {
                    Log.e(TAG, "Wrap it up audio not found: " + wrapUpAudioPath, e);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    private void startTimer() {
        // A new timer each time; stopTimer nulls the field so repeated stops are harmless.
        timer = new CountUpTimer(timeLimitSec * MILLIS_PER_SEC);
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Returns whether this activity should replay the current question on resume or not.
     * Returns null if the current question was done recording.
     */
    private Boolean getReplayQuestion() {
        // A playing wrap-up cue also counts, so pausing during it replays the question.
        if (audioPlayer.isPlaying() || audioRecorder.isRecording()) { // Still playing or recording
            return true;
        }
        else if (!nextButton.isEnabled()) { // Recording views not yet enabled
            // Nothing playing or recording with Next disabled means the answer was already
            // stopped, so resume moves on.
            return false;
        }
        else {
            // Finished recording question
            return null;
        }
    }

    /*
        View-related actions
     */
    private void updateNextButton() {
        int nextButtonTextId;

        // The label becomes Done when no questions remain after the current one, for example on
        // the third of three questions.
        if (controller.getNumItemsLeft() > 0) {
            nextButtonTextId = R.string.next;
        }
        else {
            nextButtonTextId = R.string.done;
        }

        nextButton.setText(getString(nextButtonTextId));
    }
}
