package ph.edu.fenrelix.ticktocktechtalk.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Slightly more abstract {@link AsyncQueryHandler} that helps keep a
 * {@link WeakReference} back to a listener. This is made (slightly) safer by
 * requiring a strong {@link AsyncQueryListener} interface be passed in, which
 * a Activity can implement. Dispatches all actual callbacks to the
 * {@link AsyncQueryListener} when it is valid.
 */
public class NotifyingAsyncQueryHandler extends AsyncQueryHandler {
  private static final String TAG = NotifyingAsyncQueryHandler.class.getName();

  /**
   * Interface to listen for completed {link AsyncQueryHandler} queries.
   */
  public interface AsyncQueryListener {
    void onQueryComplete(int token, Object cookie, Cursor cursor);
  }

  /**
   * The reference is weak, so a pending query does not keep the listener, such as an Activity,
   * alive.
   */
  private WeakReference<AsyncQueryListener> listenerReference;

  public NotifyingAsyncQueryHandler(ContentResolver resolver, AsyncQueryListener listener) {
    super(resolver);
    listenerReference = new WeakReference<>(listener);
    // An anonymous listener often has no strong reference except this weak one. It could then be
    // collected before results arrive, so such listeners are refused.
    if (listener.getClass().isAnonymousClass()) {
      throw new RuntimeException("Anonymous classes cannot be used as WeakReference<AsyncQueryListener>");
    }
  }

  /**
   * {@inheritDoc}
   *
   * Performs the {@link AsyncQueryListener} callback if the listener is valid,
   * otherwise the cursor is closed.
   */
  @Override
  protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    super.onQueryComplete(token, cookie, cursor);
    final AsyncQueryListener listener = listenerReference.get();
    if (listener != null) {
      listener.onQueryComplete(token, cookie, cursor);
    } else {
      Log.d(TAG, "Query completed but listener is NULL for token: " + token);
      // With no listener left, the cursor is closed here. Otherwise the listener owns it and must
      // close it.
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
