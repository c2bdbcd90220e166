package ph.edu.fenrelix.ticktocktechtalk.base.activity;

import android.os.Bundle;

import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.ContentCheckpoint;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.helper.ContentHelper;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsEvents;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

/**
 * Requires INTENT_EXTRA_CONTENT. Start and completion are each recorded at most once per activity,
 * even across recreation.
 */
public class BaseContentActivity extends BaseActionBarActivity implements ContentCheckpoint {

    private static final String TAG = BaseContentActivity.class.getCanonicalName();

    // Set this key in an Intent that starts this Activity to pass the content
    public static final String INTENT_EXTRA_CONTENT = "INTENT_EXTRA_CONTENT";

    // Keys for storing savedInstanceState values
    private static final String STATE_IS_CONTENT_STARTED = "STATE_IS_CONTENT_STARTED";
    private static final String STATE_IS_CONTENT_COMPLETED = "STATE_IS_CONTENT_COMPLETED";

    // Content shown by this Activity.
    // Set by the intent extra {@code INTENT_EXTRA_CONTENT}
    protected AppContract.Content content;

    // A flag used to check whether onContentStart() has already been handled.
    private boolean isContentStarted;

    // A flag used to check whether onContentCompletion() has already been handled.
    private boolean isContentCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throw exception for missing intent extra content
        if (!getIntent().hasExtra(INTENT_EXTRA_CONTENT))
            throw new RuntimeException(TAG + " missing required INTENT_EXTRA_CONTENT");

        // Read the content passed by the starting intent
        content = getIntent().getParcelableExtra(INTENT_EXTRA_CONTENT);

        // Restored flags keep onContentStart and onContentCompletion from logging and writing
        // again after recreation.
        if (savedInstanceState != null) {
            isContentStarted = savedInstanceState.getBoolean(STATE_IS_CONTENT_STARTED);
            isContentCompleted = savedInstanceState.getBoolean(STATE_IS_CONTENT_COMPLETED);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // content is set in onCreate, so subclasses must call setContentView only after
        // super.onCreate.
        initFauxActionBar(content.getTitle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_IS_CONTENT_STARTED, isContentStarted);
        outState.putBoolean(STATE_IS_CONTENT_COMPLETED, isContentCompleted);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onContentStart() {
        // Repeated calls are no-ops once the start has been handled.
        if (isContentStarted)
            return;

        mFirebaseAnalytics.logEvent(AnalyticsEvents.CONTENT_STARTED, AnalyticsParams.makeTriggeredContentParams(content));
        ContentHelper.setContentStarted(this, getContentResolver(), content);
        // Set only after logging and the write, so if either throws, the next call retries.
        isContentStarted = true;
    }

    @Override
    public void onContentCompletion() {
        if (isContentCompleted)
            return;

        mFirebaseAnalytics.logEvent(AnalyticsEvents.CONTENT_FINISHED, AnalyticsParams.makeTriggeredContentParams(content));
        ContentHelper.setContentCompleted(this, getContentResolver(), content);
        isContentCompleted = true;
        // Runs only on the first completion; subclasses override it to react.
        onPostContentCompletion();
    }

    @Override
    public void onPostContentCompletion() {}
}
