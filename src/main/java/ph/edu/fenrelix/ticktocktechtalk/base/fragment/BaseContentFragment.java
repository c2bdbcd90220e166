/*
 * Base fragment for one piece of content, read from the required ARGS_CONTENT argument. Two flags,
 * saved and restored with instance state, make the start and completion checkpoints act at most
 * once per fragment, even across recreation. Each first call logs an analytics event and records
 * progress through ContentHelper. Completion then calls onPostContentCompletion, an empty hook for
 * subclasses.
 */
package ph.edu.fenrelix.ticktocktechtalk.base.fragment;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.ContentCheckpoint;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.helper.ContentHelper;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsEvents;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class BaseContentFragment extends BaseCompatFragment implements ContentCheckpoint {
  private static final String TAG = BaseContentFragment.class.getName();
  public static final String ARGS_CONTENT = "ARGS_CONTENT";

  private static final String STATE_IS_CONTENT_STARTED = "STATE_IS_CONTENT_STARTED";
  private static final String STATE_IS_CONTENT_COMPLETED = "STATE_IS_CONTENT_COMPLETED";

  protected AppContract.Content content;
  private boolean isContentStarted;
  private boolean isContentCompleted;
  protected FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Builds the arguments a subclass passes to setArguments; onCreate reads the content back under
   * the same key.
   */
  protected static Bundle makeArgumentsBundle(AppContract.Content content) {
    Bundle args = new Bundle();
    args.putParcelable(ARGS_CONTENT, content);
    return args;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    content = getArguments().getParcelable(ARGS_CONTENT);
    // Content is mandatory, so a fragment created without this argument fails in onCreate.
    if (content == null) {
      throw new RuntimeException(TAG + " missing required " + ARGS_CONTENT);
    }
    // Restoring the flags keeps a recreated fragment from logging and recording the same start or
    // completion again.
    if (savedInstanceState != null) {
      isContentStarted = savedInstanceState.getBoolean(STATE_IS_CONTENT_STARTED);
      isContentCompleted = savedInstanceState.getBoolean(STATE_IS_CONTENT_COMPLETED);
    }
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(STATE_IS_CONTENT_STARTED, isContentStarted);
    outState.putBoolean(STATE_IS_CONTENT_COMPLETED, isContentCompleted);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onContentStart() {
    // Repeated calls return early, so the event and the stored start state are written only once.
    if (isContentStarted) {
      return;
    }
    mFirebaseAnalytics.logEvent(AnalyticsEvents.CONTENT_STARTED, AnalyticsParams.makeTriggeredContentParams(content));
    ContentHelper.setContentStarted(getActivity(), getActivity().getContentResolver(), content);
    isContentStarted = true;
  }

  @Override
  public void onContentCompletion() {
    if (isContentCompleted)
      return;
    mFirebaseAnalytics.logEvent(AnalyticsEvents.CONTENT_FINISHED, AnalyticsParams.makeTriggeredContentParams(content));
    ContentHelper.setContentCompleted(getActivity(), getActivity().getContentResolver(), content);
    isContentCompleted = true;
    // The hook runs only on the first completion, after the flag is set.
    onPostContentCompletion();
  }

  @Override
  public void onPostContentCompletion() {
  }

}
