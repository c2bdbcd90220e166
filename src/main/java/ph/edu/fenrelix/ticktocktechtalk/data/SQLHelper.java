/*
 * Small static helpers for the asset SQL script runner and for seeding the default user row.
 */
package ph.edu.fenrelix.ticktocktechtalk.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

public class SQLHelper {
  private static final String TAG = SQLHelper.class.getSimpleName();

  private SQLHelper() {}

  public static boolean isComment(String statement) { /* ignore -- */
    // Only lines that begin exactly with -- count as comments; an indented comment is kept as SQL.
    return statement.startsWith("--");
  }

  public static boolean isEndOfStatement(String statement) {
    // A trailing space or comment after the semicolon keeps the statement open.
    return statement.endsWith(";");
  }

  public static String replaceSpecialCharacters(String statement) {
    // Turns the two-character escapes backslash-n and backslash-t written in scripts into a real
    // newline and tab.
    return statement
        .replace("\\n", "\n")
        .replace("\\t", "\t");
  }

  public static void initUserData(SQLiteDatabase db) {
    List<ContentValues> contentValues = new ArrayList<>();

    contentValues.add(AppContract.User.makeContentValues(UserManager.DEFAULT_USER_ID));
    makeDbTransactions(db, "user", contentValues);
  }

  /**
   * Deletes all rows of the table and inserts the given ones in one transaction. An SQLException
   * skips setTransactionSuccessful, so endTransaction rolls back the delete as well.
   */
  private static void makeDbTransactions(SQLiteDatabase db, String table, List<ContentValues> values) {
    // clear old data and insert fresh data at once
    try {
      db.beginTransaction();
      //clear the table first
      db.delete(table, null, null);

      for (ContentValues cv : values) {
        db.insert(table, null, cv);
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      Log.e(TAG, "Error inserting data for: " + table, e);
    } finally {
      db.endTransaction();
    }
    Log.d(TAG, "Finished inserting data for: " + table);
  }
}
