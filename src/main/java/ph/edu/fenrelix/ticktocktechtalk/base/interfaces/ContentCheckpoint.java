package ph.edu.fenrelix.ticktocktechtalk.base.interfaces;

// onContentStart and onContentCompletion on the same object more than once - data will not change if there is a dataset changing, only the relevant UI will
public interface ContentCheckpoint {
  void onContentStart();

  void onContentCompletion();

  /**
   * Called after completion has been recorded. It is meant for follow-up UI.
   */
  void onPostContentCompletion();
}
