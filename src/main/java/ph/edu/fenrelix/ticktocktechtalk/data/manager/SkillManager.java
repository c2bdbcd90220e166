/*
 * Reads a skill's text by id through the resolver, using an id-appended skill URI and projecting
 * only the text column.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;

public class SkillManager {

    private static final String TAG = SkillManager.class.getSimpleName();

    public static String getText(ContentResolver contentResolver, int skillId) {
        Cursor cursor = contentResolver.query(
                ContentUris.withAppendedId(AppContentProvider.SKILL_URI, skillId),
                new String[]{ "text" },
                null,
                null,
                null
        );

        // The empty-string default covers both a null cursor and a skill id with no row.
        String skillText = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                skillText = cursor.getString(cursor.getColumnIndex("text"));
            }
            cursor.close();
        }

        return skillText;
    }

}
