/*
 * Stores the fields of a single notification in the default SharedPreferences, so each update
 * overwrites the previous one. get rebuilds a NotificationObject from those keys and falls back to
 * defaults for any key that was never written. The target intent parameter can also be written and
 * read on its own, leaving the other fields as they are.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationObject;

public class NotificationPreferences
{
    // Preference keys
    private static final String PREFS_KEY_TYPE = "notification-type";
    private static final String PREFS_KEY_TITLE = "notification-title";
    private static final String PREFS_KEY_BODY = "notification-body";
    private static final String PREFS_KEY_LARGE_ICON = "notification-large-icon";
    private static final String PREFS_KEY_TARGET_INTENT_PARAM = "notification-target-intent-param";

    /**
     * Writes all five keys in one editor and applies them together. apply updates the in-memory
     * values at once and writes to disk in the background. A null title, body or icon removes that
     * key, so a later get returns its default.
     */
    public static void update(Context context, NotificationObject notification)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefs_editor = prefs.edit();

        prefs_editor.putInt(PREFS_KEY_TYPE, notification.getType());
        prefs_editor.putString(PREFS_KEY_TITLE, notification.getTitle());
        prefs_editor.putString(PREFS_KEY_BODY, notification.getBody());
        prefs_editor.putString(PREFS_KEY_LARGE_ICON, notification.getLargeIcon());
        prefs_editor.putInt(PREFS_KEY_TARGET_INTENT_PARAM, notification.getTargetIntentParam());

        prefs_editor.apply();
    }

    /**
     * The defaults are -1 for type and target parameter, null for the large icon, and the resource
     * strings for the title and body.
     */
    public static NotificationObject get(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int type = prefs.getInt(PREFS_KEY_TYPE, -1);

        String title = prefs.getString(PREFS_KEY_TITLE,
                context.getString(R.string.notification_default_title));
        String body = prefs.getString(PREFS_KEY_BODY,
                context.getString(R.string.notification_default_body));

        String largeIcon = prefs.getString(PREFS_KEY_LARGE_ICON, null);
        int targetIntentParam = prefs.getInt(PREFS_KEY_TARGET_INTENT_PARAM, -1);

        return new NotificationObject(type, title, body, largeIcon, targetIntentParam);
    }

    /**
     * Changes only the target parameter key. The other stored notification fields are kept.
     */
    public static void setTargetIntentParams(Context context, int targetIntentParam)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefs_editor = prefs.edit();

        prefs_editor.putInt(PREFS_KEY_TARGET_INTENT_PARAM, targetIntentParam);
        prefs_editor.apply();
    }

    /**
     * Returns -1 when no target parameter has been stored.
     */
    public static int getTargetIntentParams(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(PREFS_KEY_TARGET_INTENT_PARAM, -1);
    }

}
