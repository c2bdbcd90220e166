/*
 * Keeps the ids of the user's skills as a string set in the default SharedPreferences. The readers
 * convert that set into integers, a string array or a single id, and saveIds replaces the whole
 * set.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class SkillPreferences
{
    private static final String PREFS_KEY_SKILLS = "user-skills";

    /**
     * Returns an empty set when nothing is saved. The set returned by getStringSet must not be
     * modified by callers.
     */
    public static Set<String> getIds(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getStringSet(PREFS_KEY_SKILLS, new HashSet<String>());
    }

    /**
     * Integer.valueOf throws on a non-numeric entry, but saveIds only writes decimal integers. The
     * order follows set iteration, which is not fixed.
     */
    public static ArrayList<Integer> getIdsIntegerArrayList(Context context)
    {
        Set<String> stringSet = getIds(context);
        ArrayList<Integer> ids = new ArrayList<>();

        for (String s : stringSet)
            ids.add(Integer.valueOf(s));

        return ids;
    }

    /**
     * The array is sized from the set, so each element is filled. Its order is whatever the set
     * iterates.
     */
    public static String[] getIdsStringArray(Context context)
    {
        Set<String> stringSet = getIds(context);
        String[] ids = new String[stringSet.size()];

        int index = 0;
        for (String s : stringSet)
            ids[index++] = s;

        return ids;
    }

    /**
     * Returns whichever id the set yields first, which is not a fixed choice. It returns 0 when
     * the set is empty.
     */
    public static int getAnId(Context context)
    {
        int id = 0;
        Set<String> ids = getIds(context);
        String idString = ids.isEmpty() ? null : ids.iterator().next();

        if (idString != null)
            id = Integer.valueOf(idString);

        return id;
    }

    /**
     * Locale.ROOT keeps the digits plain ASCII on any device locale, so id 12 becomes "12".
     * Duplicate ids collapse into one entry. commit writes synchronously and returns whether the
     * write succeeded.
     */
    public static boolean saveIds(Context context, ArrayList<AppContract.Skill> skills)
    {
        Set<String> stringSet = new HashSet<>();

        for (AppContract.Skill skill : skills)
            stringSet.add(String.format(Locale.ROOT, "%d", skill.getId()));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(PREFS_KEY_SKILLS, stringSet);

        return editor.commit();
    }
}
