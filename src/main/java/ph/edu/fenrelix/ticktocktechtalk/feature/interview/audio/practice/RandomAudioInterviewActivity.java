/*
 * Runs an audio interview on one question drawn at random from the content, skipping the question
 * id passed in the intent, and hides the progress indicator because the list length is not known
 * in advance. initController starts a question loader (random, or the single saved question after
 * a restore) and a rubric loader whose first row supplies the quiz id. When the list ends, that
 * quiz id, the recording path and the question id go to the results screen. The question id is
 * saved with instance state so a restore reloads the same question.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.RandomAudioInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Represents a type of {@link AudioInterviewActivity} that plays a single random question
 * of the content, excluding the question passed through {@link #INTENT_EXTRA_EXCLUDE_QUESTION_ID}.
 *
 */
public class RandomAudioInterviewActivity extends AudioInterviewActivity {

    /*** INTENT PARAMS ***/
    public static final String INTENT_EXTRA_EXCLUDE_QUESTION_ID = "INTENT_EXTRA_EXCLUDE_QUESTION_ID";
    /**
     * The loader ids are 0, 1 and 2, each chained to the previous one so they stay distinct for
     * the switches in onCreateLoader and onLoadFinished.
     */
    private static final int SINGLE_QUESTION_LOADER = 0;
    private static final int RANDOM_QUESTION_LOADER = SINGLE_QUESTION_LOADER + 1;
    private static final int RUBRICS_LOADER = RANDOM_QUESTION_LOADER + 1;
    private static final String TAG = RandomAudioInterviewActivity.class.getSimpleName();
    private static final String ARGS_EXCLUDE_QUESTION_ID = "ARGS_EXCLUDE_QUESTION_ID";
    /*** LOADER PARAMS ***/
    private static final String SAVED_QUESTION_ID = "SAVED_QUESTION_ID";
    private static final String ARGS_CONTENT_ID = "ARGS_CONTENT";
    private static final String ARGS_QUESTION_ID = "ARGS_QUESTION_ID";
    /**
     * Row cap written into the sort order string of the random query. With 1, the order becomes
     * "RANDOM() LIMIT 1".
     */
    private static final int QUESTION_LIMIT = 1;
    /**
     * Question id restored from saved state. A value of 0 means nothing was saved, so a random
     * question is drawn.
     */
    private int savedQuestionId;


    public static Bundle makeActivityParams(int excludeQuestionId) {
        Bundle params = new Bundle(1);
        params.putInt(INTENT_EXTRA_EXCLUDE_QUESTION_ID, excludeQuestionId);
        return params;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the restored id is already in the field for any base-class
        // setup that runs inside that call.
        if (savedInstanceState != null)
            savedQuestionId = savedInstanceState.getInt(SAVED_QUESTION_ID);

        super.onCreate(savedInstanceState);
    }



    @Override
    protected void initProgressIndicatorFragment() {
        /* Do not add the progress indicator since length of (random) list is unknown */
        FrameLayout fl = findViewById(R.id.audio_interview_fl_progress_indicator);
        fl.setVisibility(View.GONE);
    }


    @Override
    protected void initController() {
        Bundle params = new Bundle(3);
        params.putInt(ARGS_CONTENT_ID, this.content.getId());
        params.putInt(ARGS_CONTENT_TYPE, AppContract.Content.ContentType.RANDOM_AUDIO_INTERVIEW_ACTIVITY);

        // A non-zero saved id reloads exactly that question, so a rotation keeps the same prompt.
        // Otherwise the id from the intent (0 when absent) is excluded from a random draw.
        if (savedQuestionId != 0) {
            params.putInt(ARGS_QUESTION_ID, savedQuestionId);
            getLoaderManager().initLoader(SINGLE_QUESTION_LOADER, params, this);
        }
        else {
            int questionId = getIntent().getIntExtra(INTENT_EXTRA_EXCLUDE_QUESTION_ID, 0);
            params.putInt(ARGS_EXCLUDE_QUESTION_ID, questionId);
            getLoaderManager().initLoader(RANDOM_QUESTION_LOADER, params, this);
        }

        // The rubric loader reuses the same bundle but reads only the content id and content type
        // from it.
        getLoaderManager().initLoader(RUBRICS_LOADER, params, this);
        controller = new AudioInterviewController(this);
    }



    @Override
    public void onEndOfListReached() {
        // The results screen receives the rubric quiz id last set by the rubric loader, the
        // recordings folder, and the current question id so it can replay and later exclude that
        // question.
        Bundle resultsParams = RandomAudioInterviewResultsActivity.makeActivityParams(rubricsQuizId,
                recordingStoragePath, getCurrentQuestionId());
        ActivityStarter.goTo(this, content, resultsParams,
                AppContract.InstructionItem.ActivityType.RANDOM_INTERVIEW_PRACTICE_EVALUATION_MULTIPLE_CHOICE);
    }



    /**
     * Returns 0 before the controller exists or while its list is empty, which is also the
     * "nothing saved" value, so a restore then draws a new random question. Index 0 is read
     * because both question queries yield at most one row.
     */
    private int getCurrentQuestionId() {
        if (controller == null)
            return 0;

        AppContract.AudioInterviewQuestion question = controller.getItemAt(AudioInterviewController.DEFAULT_START_INDEX);
        return question == null ? 0 : question.getId();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id of the question on screen. When none has loaded this is 0, which
        // initController treats as no saved question.
        outState.putInt(SAVED_QUESTION_ID, getCurrentQuestionId());
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle params) {
        int contentId = params.getInt(ARGS_CONTENT_ID);
        int contentType = params.getInt(ARGS_CONTENT_TYPE);

        switch (id) {
            case RANDOM_QUESTION_LOADER:
                Log.d(TAG, "LOADING RANDOM QUESTION");
                int excludeQuestionId = params.getInt(ARGS_EXCLUDE_QUESTION_ID);
                // Two placeholders: contentId equals the first argument and _id differs from the
                // second, matching the order of intToStringArray(contentId, excludeQuestionId).
                String where =
                        AppContentProvider.prepareWhereEqualsClause("contentId") + " AND " +
                        AppContentProvider.prepareWhereNotEqualsClause("_id");
                // The limit rides on the sort order string, so a provider that passes the sort
                // order to SQLite ends the query with ORDER BY RANDOM() LIMIT 1.
                String orderBy = "RANDOM() " + String.format(Locale.ENGLISH, "LIMIT %d", QUESTION_LIMIT);
                return new CursorLoader(this, AppContentProvider.AUDIO_INTERVIEW_QUESTION_URI, null, where,
                        AppContentProvider.intToStringArray(contentId, excludeQuestionId), orderBy);

            case SINGLE_QUESTION_LOADER:
                int questionId = params.getInt(ARGS_QUESTION_ID);
                Log.d(TAG, "LOADING SAVED QUESTION: " + questionId);

                return new CursorLoader(this, AppContentProvider.AUDIO_INTERVIEW_QUESTION_URI, null,
                        AppContentProvider.prepareWhereEqualsClause("_id"), AppContentProvider.intToStringArray(questionId), null);

            case RUBRICS_LOADER:
                // Rubric rows are matched on activityId equal to the content id and activityType
                // equal to the random audio interview type.
                return new CursorLoader(this, AppContentProvider.ACTIVITY_RUBRIC_URI, null,
                        AppContentProvider.prepareAndClauses("activityId", "activityType"),
                        AppContentProvider.intToStringArray(contentId, contentType), null);

            default:
                return null;
        }
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case RANDOM_QUESTION_LOADER:
            case SINGLE_QUESTION_LOADER:
                // Either question loader fills the controller's list from its cursor.
                controller.initList(cursor);
                break;

            case RUBRICS_LOADER:
                // Only the first rubric row is read. With no rows, rubricsQuizId keeps whatever
                // value it held before.
                if (cursor.moveToFirst()) {
                    AppContract.ActivityRubric aRubric = new AppContract.ActivityRubric(cursor);
                    rubricsQuizId = aRubric.getQuizId();
                }
                break;
        }
    }

}
