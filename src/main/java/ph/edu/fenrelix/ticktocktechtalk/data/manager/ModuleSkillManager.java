/*
 * Maps a set of skill ids to a suggested module. It queries a module-skill URI with the ids in an
 * IN clause and takes moduleId from the first row. getSuggestedModule then loads that module
 * through ModuleManager.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ModuleSkillManager {

    public static int getSuggestedModuleId(ContentResolver cr, String[] skillIds) {
        String[] projection = null;
        // The number of placeholders comes from skillIds.length, so it matches the array passed as
        // whereArgs.
        String where = AppContentProvider.prepareInNonTextSetClause(
                "skillId",
                skillIds.length
        );
        String[] whereArgs = skillIds;
        String sortOrder = null;
        Cursor cursor = cr.query(
                AppContentProvider.MODULE_SKILL_MAX_WEIGHT_URI,
                projection,
                where,
                whereArgs,
                sortOrder
        );

        int moduleId = 0;
        if (cursor != null) {
            // Only the first row is read, and moduleId stays 0 when no row comes back.
            if (cursor.moveToNext()) {
                moduleId = cursor.getInt(cursor.getColumnIndex("moduleId"));
            }
            cursor.close();
        }

        return moduleId;
    }

    /**
     * When no module matched, this looks up id 0, which ModuleManager.find logs as invalid before
     * it queries.
     */
    public static AppContract.Module getSuggestedModule(ContentResolver cr, String[] skillIds) {
        return ModuleManager.find(cr, getSuggestedModuleId(cr, skillIds));
    }
}
