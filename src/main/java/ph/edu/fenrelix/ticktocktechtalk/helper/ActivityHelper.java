package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;

public class ActivityHelper {

    /**
     * Returns the window of the activity behind the given context, unwrapping context wrappers.
     *
     * @param context an activity, or a context wrapping one
     * @return the activity's window, or null when no activity is behind the context
     */
    public static Window getWindow(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
