package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;

public class TopicClearRewardManager {
	private static final String TAG = TopicClearRewardManager.class.getName();

	/**
	 * If the user has completed all the content in a topic, this makes a new {@link AppContract.TopicClearReward} for the current user.
	 */
	public static boolean makeNewRewardIfTopicIsCompleted(ContentResolver contentResolver, int topicId) {

		// Both counts are restricted to the same topic, so they can be compared one to one.
		int topicContentCount = ContentManager.getCountInTopic(contentResolver, topicId);
		int completedTopicContentCount = CompletedContentManager.getCountInTopic(contentResolver, topicId);

		// Exact equality is required. An empty topic (0 of 0) qualifies, and a completed count
		// above the content count does not.
		boolean doesSave = topicContentCount == completedTopicContentCount;
		// saveBlocking runs only when the counts match, because && short-circuits. False therefore
		// means either not complete, already rewarded, or insert failed.
		return doesSave && saveBlocking(contentResolver, topicId);
	}

	/**
	 * Saves a new clear reward for the current user. This only creates a new one if one does not currently exists.
	 */
	public static boolean saveBlocking(ContentResolver contentResolver, int topicId) {
		int userId = UserManager.getCurrentUserId(contentResolver);
		return saveBlocking(contentResolver, userId,topicId);
	}

	/**
	 * Saves a new clear reward <b>for a particular user</b>. This only creates a new one if one does not currently exists.
	 */
	public static boolean saveBlocking(ContentResolver contentResolver, int userId, int topicId) {
		// Ids below 1 are rejected before any query is made.
		if (topicId <= 0) {
			Log.d(TAG, "Cannot save clear reward for topic with id "+topicId);
			return false;
		}
		// A reward that already exists returns false, so false does not always mean the insert
		// failed.
		if (exists(contentResolver, userId, topicId)) {
			Log.d(TAG, "Clear reward for user " + userId+ " for topic " + topicId + " exists");
			return false;
		}
		final ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("topicId", topicId);
		// A new reward starts as not notified (0). This is what getNewRewards and hasNewRewards
		// select on, until updateAsNotified sets it to 1.
		cv.put("hasNotified", 0);
		Uri preparedUri = AppContentProvider.TOPIC_CLEAR_REWARD_URI;
		Uri result = contentResolver.insert(preparedUri, cv);

		// A null Uri from insert is the only failure signal checked here.
		boolean isSaved = result != null;
		if (isSaved) {
			Log.d(TAG, "Clear reward for user " + userId+ " for topic " + topicId + " saved");
		} else {
			Log.e(TAG, "Failed to save clear reward for user " + userId+ " for topic " + topicId);
		}
		return isSaved;
	}

	private static boolean exists(ContentResolver contentResolver, int userId, int topicId) {
		return getCount(contentResolver, userId, topicId) > 0;
	}

	/**
	 * Returns 0 when the cursor is null or has no row. Otherwise it returns the number of rows
	 * matching both the user and the topic.
	 */
	private static int getCount(ContentResolver contentResolver, int userId, int topicId) {
		int count = 0;
		final Uri preparedUri = AppContentProvider.TOPIC_CLEAR_REWARD_URI;
		final String selectCountResultLabel = "COUNT(*)";
		final String[] projection = new String[]{"COUNT(*)"};
		final String selection = AppContentProvider.prepareAndClauses("userId", "topicId");
		final String[] selectionArgs = new String[]{"" + userId, ""+topicId};
		final String sortOrder = null;

		Cursor cursor = contentResolver.query(preparedUri, projection, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The column is looked up by the same "COUNT(*)" text used in the projection, so
				// the two strings must stay identical.
				int columnId = cursor.getColumnIndex(selectCountResultLabel);
				count = cursor.getInt(columnId);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Updates the clear reward of the current user for the topic as notified.
	 */
	public static boolean updateAsNotified(ContentResolver contentResolver, int topicId) {
		int userId = UserManager.getCurrentUserId(contentResolver);
		return updateAsNotified(contentResolver, userId, topicId);
	}

	/**
	 * Updates the clear reward <b>for a particular user</b> for the topic as notified.
	 */
	public static boolean updateAsNotified(ContentResolver contentResolver, int userId, int topicId) {
		final ContentValues cv = new ContentValues();
		cv.put("hasNotified", 1);
		Uri baseUri = AppContentProvider.TOPIC_CLEAR_REWARD_URI;
		String clause = AppContentProvider.prepareAndClauses("userId", "topicId");
		String[] ids = AppContentProvider.intToStringArray(userId, topicId);
		// Every row matching the user and topic is updated. The result is false when no reward row
		// exists yet.
		int bulkUpdateRowCount = contentResolver.update(baseUri, cv, clause, ids);

		if(bulkUpdateRowCount > 0) {
			Log.d(TAG, "Updated Topic Reward for user " + userId + " for topic " + topicId + " as notified");
		}
		return bulkUpdateRowCount > 0;
	}

	/**
	 * Returns the first matching row, or null when there is none or the cursor is null.
	 */
	private static AppContract.TopicClearReward find(ContentResolver contentResolver, int userId, int topicId) {
		final String[] projection = null; /* get all */
		final String sortOrder = null;

		Uri baseUri = AppContentProvider.TOPIC_CLEAR_REWARD_URI;
		String clause = AppContentProvider.prepareAndClauses("userId", "topicId");
		String[] ids = AppContentProvider.intToStringArray(userId, topicId);

		Cursor cursor = contentResolver.query(baseUri, projection, clause, ids, sortOrder);
		AppContract.TopicClearReward clearReward = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				clearReward = new AppContract.TopicClearReward(cursor);
			}
			cursor.close();
		}
		return clearReward;
	}

	/**
	 * Get a list of clear rewards for the current user that have not been notified.
	 */
	public static List<AppContract.TopicClearReward> getNewRewards(ContentResolver contentResolver) {
		int userId = UserManager.getCurrentUserId(contentResolver);
		return getNewRewards(contentResolver, userId);
	}

	/**
	 * Get a list of clear rewards for a particular user that have not been notified.
	 */
	public static List<AppContract.TopicClearReward> getNewRewards(ContentResolver contentResolver, int userId) {
		// The result is never null. It is empty when nothing matches or the query returns no
		// cursor.
		List<AppContract.TopicClearReward> newRewards = new ArrayList<>();
		final String[] projection = null; /* get all */
		// Rewards come back ordered by _id.
		final String sortOrder = "_id";

		Uri baseUri = AppContentProvider.TOPIC_CLEAR_REWARD_URI;
		String clause = AppContentProvider.prepareAndClauses("userId", "hasNotified");
		// The 0 matches the hasNotified value written by saveBlocking, so only rewards not yet
		// notified are returned.
		String[] ids = AppContentProvider.intToStringArray(userId, 0);

		Cursor cursor = contentResolver.query(baseUri, projection, clause, ids, sortOrder);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AppContract.TopicClearReward clearReward = new AppContract.TopicClearReward(cursor);
				newRewards.add(clearReward);
			}
			cursor.close();
		}
		return newRewards;
	}

	/**
	 * @return if the current user has at least 1 clear rewards that have not been notified.
	 */
	public static boolean hasNewRewards(ContentResolver contentResolver) {
		int userId = UserManager.getCurrentUserId(contentResolver);
		return hasNewRewards(contentResolver, userId);
	}

	/**
	 * @return if a user has at least 1 clear rewards that have not been notified.
	 */
	public static boolean hasNewRewards(ContentResolver contentResolver, int userId) {
		// This uses the same filter as getNewRewards but only counts rows, so it reads nothing
		// beyond the count.
		int count = 0;
		final Uri preparedUri = AppContentProvider.TOPIC_CLEAR_REWARD_URI;
		final String selectCountResultLabel = "COUNT(*)";
		final String[] projection = new String[]{"COUNT(*)"};
		final String selection = AppContentProvider.prepareAndClauses("userId", "hasNotified");
		final String[] selectionArgs = AppContentProvider.intToStringArray(userId, 0);
		final String sortOrder = null;

		Cursor cursor = contentResolver.query(preparedUri, projection, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnId = cursor.getColumnIndex(selectCountResultLabel);
				count = cursor.getInt(columnId);
			}
			cursor.close();
		}
		return count > 0;
	}
}
