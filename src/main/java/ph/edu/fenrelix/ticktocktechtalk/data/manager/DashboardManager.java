/*
 * Stores dashboard and first-visit state in the app's default SharedPreferences. This covers the
 * suggested module's id and name, on/off flags for suggestions, the skill picker, the shop flag,
 * the new-badge flag and the Achievements first visit, plus an int tooltip status. Each setter
 * writes one key, commits synchronously and returns whether the write reached storage. Each getter
 * reads one key, with its own default when that key has never been written. Private helpers hold
 * the shared read and write steps for the boolean and int keys.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DashboardManager {

    /**
     * Key strings are the stored identity of each value; renaming one makes an existing install
     * read the default again.
     */
    private static final String PREFS_KEY_SUGGESTED_MODULE_ID = "SUGGESTION_MODULE_ID";
    private static final String PREFS_KEY_SUGGESTED_MODULE_NAME = "SUGGESTION_MODULE_NAME";

    /**
     * commit writes before returning on the calling thread, so the boolean result reports whether
     * the id was persisted.
     */
    public static boolean setSuggestedModuleId(Context c, int moduleId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_KEY_SUGGESTED_MODULE_ID, moduleId);
        return editor.commit();
    }

    public static boolean setSuggestedModuleName(Context c, String moduleName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREFS_KEY_SUGGESTED_MODULE_NAME, moduleName);
        return editor.commit();
    }

    /**
     * Returns 0 until an id has been stored, the same value
     * ModuleSkillManager.getSuggestedModuleId returns when no module matches.
     */
    public static int getSuggestedModuleId(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getInt(PREFS_KEY_SUGGESTED_MODULE_ID, 0);
    }

    /**
     * Returns an empty string until a name has been saved.
     */
    public static String getSuggestedModuleName(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getString(PREFS_KEY_SUGGESTED_MODULE_NAME, "");
    }

    private static final String PREFS_KEY_SUGGESTION = "SUGGESTION";

    /**
     * Reads false until setSuggestionEnabled has stored a value.
     */
    public static boolean isSuggestionEnabled(Context context) {
        return getBoolean(context, PREFS_KEY_SUGGESTION, false);
    }

    public static boolean setSuggestionEnabled(Context context, boolean isEnabled) {
        return setBoolean(context, PREFS_KEY_SUGGESTION, isEnabled);
    }

    private static final String PREFS_KEY_SKILL_PICKER = "SKILL_PICKER";

    /**
     * Defaults to true, so the picker reads as enabled on a fresh install until it is switched
     * off.
     */
    public static boolean isSkillPickerEnabled(Context c) {
        return getBoolean(c, PREFS_KEY_SKILL_PICKER, true);
    }

    public static boolean setSkillPickerEnabled(Context c, boolean isEnabled) {
        return setBoolean(c, PREFS_KEY_SKILL_PICKER, isEnabled);
    }

    private static final String PREFS_KEY_SHOP_AND_BADGES_TOOLTIP = "PREFS_KEY_SHOP_AND_BADGES_TOOLTIP";

    /**
     * Reads 0 until a status is stored; this class gives no meaning to any particular value.
     */
    public static int getShopAndBadgesTooltipStatus(Context c) {
        return getInt(c, PREFS_KEY_SHOP_AND_BADGES_TOOLTIP, 0);
    }

    public static boolean setShopAndBadgesTooltipStatus(Context c, int status) {
        return setInt(c, PREFS_KEY_SHOP_AND_BADGES_TOOLTIP, status);
    }

    private static final String PREFS_KEY_FLAG_SHOP = "FLAG_SHOP";

    /**
     * Defaults to true, unlike the new-badge flag, which defaults to false.
     */
    public static boolean isShopFlagEnabled(Context c) {
        return getBoolean(c, PREFS_KEY_FLAG_SHOP, true);
    }

    public static boolean setShopFlagEnabled(Context c, boolean isEnabled) {
        return setBoolean(c, PREFS_KEY_FLAG_SHOP, isEnabled);
    }

    private static final String PREFS_KEY_FLAG_NEW_BADGE = "FLAG_NEW_BADGE";

    public static boolean isNewBadgeFlagEnabled(Context c) {
        return getBoolean(c, PREFS_KEY_FLAG_NEW_BADGE, false);
    }

    public static boolean setNewBadgeFlagEnabled(Context c, boolean isEnabled) {
        return setBoolean(c, PREFS_KEY_FLAG_NEW_BADGE, isEnabled);
    }

    private static final String PREFS_KEY_FIRST_VISIT_ACHIEVEMENTS = "FIRST_VISIT_ACHIEVEMENTS";

    /**
     * Used to detect if this is the first visit for the Achievements activity
     * @param c context
     * @return true if this is the user's first visit to the Achievements activity
     */
    public static boolean isFirstVisitAchievements(Context c) {
        return getBoolean(c, PREFS_KEY_FIRST_VISIT_ACHIEVEMENTS, true);
    }

    /**
     * isFirstVisitAchievements returns true until false has been stored here.
     */
    public static boolean setFirstVisitAchievements(Context c, boolean isFirstVisit) {
        return setBoolean(c, PREFS_KEY_FIRST_VISIT_ACHIEVEMENTS, isFirstVisit);
    }

    /**
     * Used by every boolean setter. A key written here must not also be written as an int, because
     * SharedPreferences.getBoolean throws ClassCastException on a value of another type.
     */
    private static boolean setBoolean(Context context,
                                      String key, boolean b) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, b);
        return editor.commit();
    }

    private static boolean getBoolean(Context c, String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Int counterpart of setBoolean, used for the tooltip status.
     */
    private static boolean setInt(Context c, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    private static int getInt(Context c, String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getInt(key, defaultValue);
    }

}
