/*
 * Creates and upgrades the app's SQLite database from SQL scripts kept in assets, and holds SQL
 * fragments for joins and queries. A fresh install runs the schema script, the master-data script
 * and the default user insert, then replays every migration from version 1 to DATABASE_VERSION. An
 * existing install replays only the steps between its stored version and the new one. getInstance
 * hands out one shared instance.
 */
package ph.edu.fenrelix.ticktocktechtalk.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

class AppDbHelper extends SQLiteOpenHelper {
  private static final String TAG = AppDbHelper.class.getName();

  /**
   * Table expressions and query templates. The LEFT JOIN variants keep left-table rows that have
   * no match, with the joined columns null.
   */
  static class DataManipulationQueries {
    static final String TABLE_JOIN_UNCOMPLETED_MODULES = "module " +
        "LEFT JOIN completedModule ON module._id = moduleId";
    static final String TABLE_JOIN_CONTENT_TOPIC = "content " +
        "JOIN topic ON content.topicId = topic._id";
    static final String TABLE_JOIN_COMPLETED_CONTENT_IN_TOPIC = "completedContent " +
        "LEFT JOIN content ON content._id = contentId";
    static final String TABLE_JOIN_COMPLETED_CONTENT_CONTENT_TOPIC = "completedContent " +
        "JOIN ( " +
        "SELECT content._id, type, moduleId " +
        "FROM content " +
        "JOIN topic ON content.topicId = topic._id " +
        ") SUB_SELECT " +
        " ON contentId = SUB_SELECT._id";
    static final String TABLE_JOIN_COMPLETED_TOPIC_IN_MODULE = "completedTopic " +
        "LEFT JOIN topic ON topic._id = topicId";
    static final String TABLE_JOIN_TOPIC_WITH_COMPLETED_CONTENT = "topic " +
        "LEFT JOIN content ON topic__id = content.topicId " +
        "LEFT JOIN completedContent ON content._id = contentId " +
        "LEFT JOIN completedTopic ON topic__id = completedTopic.topicId";
    static final String TABLE_JOIN_PURCHASABLE_ITEM_IN_CATEGORY_WITH_PURCHASED_STATUS =
        "purchasableItem " +
            "LEFT JOIN purchasedItem ON itemId = purchasableItem._id";
    static final String TABLE_JOIN_COMPLETED_BADGE_BADGE = "completedBadge " +
        "JOIN badge ON completedBadge.badgeId = badge._id";

    /**
     * The inner query takes the highest choice score for each question of quiz ?, and the outer
     * one sums them. For example, choices scored 0 and 2 on one question and 1 and 3 on another
     * give 2 + 3 = 5.
     */
    static final String SELECT_TOTAL_SCORE_OF_QUIZ = "SELECT " +
        "SUM(MAX_SCORE) TOTAL_SCORE " +
        "FROM ( " +
        "SELECT MAX(quizChoice.score ) MAX_SCORE " +
        "FROM quizChoice INNER JOIN quizQuestion ON quizChoice.quizQuestionId = quizQuestion._id " +
        "WHERE " +
        "quizQuestion.quizId = ? " +
        "GROUP BY quizQuestion._id " +
        ")";
    /**
     * Yields one choice row with zero or empty values. The %s must be filled with a cloze item id
     * through String.format before the query runs.
     */
    static final String UNION_SELECT_EMPTY_CLOZE_CHOICE = "SELECT " +
        "0 AS _id, " +
        "'' AS text, " +
        "0 AS correct, " +
        "0 AS seqNum, " +
        "%s AS clozeItemId";

    /**
     * The ? is the amount added to the current coins, so a negative value subtracts. %s takes the
     * row condition.
     */
    static final String UPDATE_USER_COINS = "UPDATE user SET coins = coins + ?  WHERE %s;";
    /**
     * Sums skill weights per module over the rows matching the %s condition and keeps only the
     * module with the largest sum.
     */
    static final String SELECT_MODULE_SKILL_WITH_MAX_WEIGHT_GIVEN_SKILLS = "SELECT " +
        "moduleId, " +
        "SUM(weight), " +
        "title " +
        "FROM moduleSkill " +
        "LEFT JOIN module ON module._id = moduleId " +
        "WHERE %s " +
        " GROUP BY moduleId ORDER BY SUM(weight) DESC LIMIT 1;";
  }

  private static final String DATABASE_NAME = "app.db";
  /**
   * Raising this by one needs a matching from_N_to_N+1 script in assets, since onUpgrade loads one
   * script per version step.
   */
  private static final int DATABASE_VERSION = 3; // the very first version is 1

  private static final String SQL_FILENAME_FORMAT = "sql/%s.sql";
  private static final String SQL_MIGRATION_FILENAME_FORMAT = "sql/from_%04d_to_%04d.sql";
  private static final String INITIAL_SCHEMA = "app_initial";
  private static final String INITIAL_DATA = "app_initial_data";

  private Context context;
  /**
   * Created lazily and shared. It holds the application context, so no activity is kept alive.
   */
  private static AppDbHelper instance;

  private AppDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  static synchronized AppDbHelper getInstance(Context context) {
    if (instance == null) {
      instance = new AppDbHelper(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Order matters: the data needs the tables, and the migrations after it expect the version 1
    // schema and data.
    Log.d(TAG, "Creating database");

    // create empty tables
    readAndExecuteSQLScript(db, context, String.format(Locale.getDefault(), SQL_FILENAME_FORMAT, INITIAL_SCHEMA));
    // fill with initial master data
    readAndExecuteSQLScript(db, context, String.format(Locale.getDefault(), SQL_FILENAME_FORMAT, INITIAL_DATA));
    // make first user
    SQLHelper.initUserData(db);

    // apply any other necessary migrations after
    onUpgrade(db, 1, DATABASE_VERSION);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.d(TAG, "Updating database from " + oldVersion + " to " + newVersion);

    // Going from 1 to 3 runs sql/from_0001_to_0002.sql, then sql/from_0002_to_0003.sql.
    // Locale.ROOT keeps the padded digits ASCII.
    for (int i = oldVersion; i < newVersion; i++) {
      final String filename = String.format(Locale.ROOT, SQL_MIGRATION_FILENAME_FORMAT, i, i + 1);
      Log.d(TAG, "Applying changes from: " + filename);
      readAndExecuteSQLScript(db, context, filename);
    }
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onUpgrade(db, oldVersion, newVersion);
  }

  /**
   * Opening or reading errors are logged and not rethrown, so a missing script leaves out that
   * step's changes without the caller being told.
   */
  private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return;
    }
    Log.d(TAG, "Opening file: " + fileName);
    AssetManager assetManager = ctx.getAssets();
    BufferedReader reader = null;

    try {
      InputStream is = assetManager.open(fileName);
      InputStreamReader isr = new InputStreamReader(is);
      reader = new BufferedReader(isr);
      Log.d(TAG, "Opened file: " + fileName);
      executeSQLScript(db, reader);
    } catch (IOException e) {
      Log.e(TAG, "An error occurred while trying to open the file: " + fileName, e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
          Log.d(TAG, "Closed file: " + fileName);
        } catch (IOException e) {
          Log.e(TAG, "Cannot close BufferedReader", e);
        }
      }
    }
  }

  private void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
    String line;
    StringBuilder statement = new StringBuilder();
    // Lines accumulate until one ends in a semicolon, so "CREATE TABLE a (" and "x INTEGER);" run
    // as one statement. Lines starting with -- are dropped, and text after the last semicolon is
    // never executed.
    while ((line = reader.readLine()) != null) {
      Log.d(TAG, "Read line: " + line);
      if (SQLHelper.isComment(line)) {
        continue; // ignore single line comments
      }
      statement.append(line);
      statement.append("\n");
      if (SQLHelper.isEndOfStatement(line)) {
        //don't make any more complicated than necessary, this is a simple helper class and not an all-around SQL handler
        Log.d(TAG, "Execute line: " + statement.toString());
        db.execSQL(SQLHelper.replaceSpecialCharacters(statement.toString()));
        statement.delete(0, statement.length());
      }
    }
  }
}
