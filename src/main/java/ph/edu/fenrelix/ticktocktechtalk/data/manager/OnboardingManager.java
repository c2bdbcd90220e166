/*
 * Keeps onboarding progress as one int in the default SharedPreferences. State.CAROUSEL is what
 * reads back before anything is saved, and State.FINISHED marks completion.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OnboardingManager {

    /**
     * Constant holder for the values stored under the onboarding state key.
     */
    public class State {
        public static final int CAROUSEL = 1;
        public static final int FINISHED = 2;
    }

    private static final String PREFS_KEY_ONBOARDING_STATE = "ONBOARDING_STATE";

    /**
     * Any stored value other than FINISHED counts as unfinished, including CAROUSEL and ints that
     * match no constant.
     */
    public static boolean isFinished(Context c) {
        return getState(c) == State.FINISHED;
    }

    /**
     * Returns CAROUSEL until setState has committed a value.
     */
    public static int getState(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getInt(PREFS_KEY_ONBOARDING_STATE, State.CAROUSEL);
    }

    public static boolean setState(Context c, int state) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_KEY_ONBOARDING_STATE, state);
        return editor.commit();
    }
}
