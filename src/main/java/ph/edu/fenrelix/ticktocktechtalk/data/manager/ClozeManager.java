/*
 * Looks up the correct choice of a cloze item. It queries that item's choices whose correct flag
 * is not zero and takes the first row. It logs an error and returns null when no such row comes
 * back.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ClozeManager {

    private static final String TAG = ClozeManager.class.getCanonicalName();

    public static AppContract.ClozeChoice getCorrectChoice(ContentResolver cr, AppContract.ClozeItem clozeItem) {
        String where = AppContentProvider.prepareWhereEqualsClause("clozeItemId") + " AND " +
                AppContentProvider.prepareWhereNotEqualsClause("correct"); // correct != 0
        // The two arguments fill the two clauses in order: the item's id goes to clozeItemId, then
        // 0 goes to the not-equals test on correct.
        String[] whereArgs = AppContentProvider.intToStringArray(clozeItem.getId(), 0);
        // If several choices have a nonzero correct value, the highest one sorts first and is the
        // one returned.
        String sortOrder = "correct DESC"; //from correct to incorrect
        Cursor cursor = cr.query(
                AppContentProvider.CLOZE_CHOICES_URI,
                null,
                where,
                whereArgs,
                sortOrder
        );

        AppContract.ClozeChoice correctChoice = null;
        // A null cursor and an empty cursor both take the error branch, so the result is null in
        // either case.
        if (cursor != null && cursor.moveToFirst()) {
            correctChoice = new AppContract.ClozeChoice(cursor);
            cursor.close();
        }
        else {
            Log.e(TAG, "No correct ClozeChoice found for ClozeItem with id: " + clozeItem.getId());
        }

        return correctChoice;
    }
}
