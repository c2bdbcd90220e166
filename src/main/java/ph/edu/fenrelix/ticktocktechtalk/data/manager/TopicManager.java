/*
 * Reads topic rows through the app's content provider. Each method builds a query against the
 * topic URI, reads at most the first row of the cursor, and closes the cursor before returning.
 * find returns one topic by id, getCountInModule counts the topics in a module, and
 * getInSameModuleExcept picks another topic from the same module. No state is kept between calls.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class TopicManager {
	private static final String TAG = TopicManager.class.getSimpleName();

	/**
	 * Returns null and logs an error when the query gives no cursor or no row. The cursor is
	 * closed on both paths.
	 */
	public static AppContract.Topic find(ContentResolver contentResolver, int id) {
		AppContract.Topic topic = null;
		final Uri uri = AppContentProvider.TOPIC_URI;
		final String[] projection = null; /* get all */
		final String selection = AppContentProvider.prepareWhereEqualsClause("_id");
		final String[] selectionArgs = AppContentProvider.intToStringArray(id);
		final String sortOrder = null;

		Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
		if (cursor != null && cursor.moveToFirst()) {
			topic = new AppContract.Topic(cursor);
			cursor.close();
		} else {
			Log.e(TAG, "No Topic with id found: " + id);
			if (cursor != null) cursor.close();
		}
		return topic;
	}

	/**
	 * The COUNT(*) projection yields one row whose column is looked up by that same label. Returns
	 * 0 when the cursor is null or has no row.
	 */
	public static int getCountInModule(ContentResolver contentResolver, int moduleId) {
		int count = 0;
		final Uri preparedUri = AppContentProvider.TOPIC_URI;
		final String selectCountResultLabel = "COUNT(*)";
		final String[] projection = new String[]{"COUNT(*)"};
		final String selection = AppContentProvider.prepareWhereEqualsClause("moduleId");
		final String[] selectionArgs = AppContentProvider.intToStringArray(moduleId);
		final String sortOrder = "seqNum";

		Cursor cursor = contentResolver.query(preparedUri, projection, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnId = cursor.getColumnIndex(selectCountResultLabel);
				count = cursor.getInt(columnId);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * @return some Topic not same as inputted topic that is in the same module, or null if there isn't any
	 */
	public static AppContract.Topic getInSameModuleExcept(ContentResolver contentResolver, AppContract.Topic exceptTopic) {
		final Uri preparedUri = AppContentProvider.TOPIC_URI;
		final String[] projection = null; /* get all */
		final String sortOrder = null;
		// Both placeholders are filled in order, so the excluded topic's id must come first in the
		// arguments, for the not-equals test, and its module id second, for the equals test.
		final String whereClause = AppContentProvider.prepareWhereNotEqualsClause("_id") + " AND " + AppContentProvider.prepareWhereEqualsClause("moduleId");
		final String[] selectionArgs= AppContentProvider.intToStringArray(exceptTopic.getId(), exceptTopic.getModuleId());

		Cursor topicCursor = contentResolver.query(preparedUri, projection, whereClause, selectionArgs, sortOrder);
		// Only the first matching row becomes a Topic. With no sort order, which row that is
		// depends on the provider.
		if (topicCursor != null && topicCursor.moveToFirst()) {
			AppContract.Topic topic = new AppContract.Topic(topicCursor);
			topicCursor.close();
			return topic;
		} else {
			if (topicCursor != null) topicCursor.close();
			return null;
		}
	}
}
