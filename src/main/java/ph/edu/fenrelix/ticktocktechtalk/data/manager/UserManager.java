/*
 * Reads and updates the user row through the content provider, and caches the current user in a
 * static field. The current user is always the row with DEFAULT_USER_ID. getCurrentUser fills the
 * cache on first use or when a refresh is forced. Streak updates reread the row, compare its last
 * completion date with now, and write a new date and count. Coin changes go through a dedicated
 * increment URI and then refresh the cache, so later reads see the new balance.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Date;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.DateUtil;

public class UserManager {
	private static final String TAG = UserManager.class.getName();
	/**
	 * Holds its values until a caller forces a refresh. updateStreak writes without touching it,
	 * so streak fields read from the cache can lag until the next refresh.
	 */
	private static AppContract.User currentUser;

	public static final int DEFAULT_USER_ID = 1;

	private UserManager() {
	}

	/**
	 * Selects by id appended to the URI, not by a where clause. It throws a RuntimeException
	 * rather than returning null, so callers never receive a null user.
	 */
	public static AppContract.User find(ContentResolver contentResolver, int id) {
		final Uri getByIdUri = ContentUris.withAppendedId(AppContentProvider.USER_URI, id);
		final String[] projection = null; /* get all */
		final String whereClause = null;
		final String[] selectionArgs = null;
		final String sortOrder = null;

		AppContract.User user = null;
		Cursor cursor = contentResolver.query(getByIdUri, projection, whereClause, selectionArgs, sortOrder);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				user = new AppContract.User(cursor);
				Log.d(TAG, String.format("Found user with id %d, coins %d", user.getId(), user.getCoins()));
			}
			cursor.close();
		}
		if (cursor == null || user == null) {
			throw new RuntimeException("Can't get current user from db");
		}
		return user;
	}

	public static AppContract.User getCurrentUser(ContentResolver contentResolver) {
		return getCurrentUser(contentResolver, false);
	}

	public static AppContract.User getCurrentUser(ContentResolver contentResolver, boolean forceRefresh) {
		if (currentUser == null || forceRefresh) {
			currentUser = find(contentResolver, DEFAULT_USER_ID);
		}
		return currentUser;
	}

	/**
	 * After the first load this reads the cached user, so no query is made.
	 */
	public static int getCurrentUserId(ContentResolver contentResolver) {
		return getCurrentUser(contentResolver).getId();
	}

	public static long getCurrentClientId(ContentResolver contentResolver) {
		return getCurrentUser(contentResolver).getClientId();
	}

	public static void updateStreakCount(ContentResolver contentResolver) {
		updateStreakCount(contentResolver, DEFAULT_USER_ID);
	}

	/**
	 * Reads the row directly with find, not from the cache. Example: if the last completion was
	 * yesterday (difference 1) and the streak is 4, the new streak is 5. If the difference is 0 or
	 * less, nothing is written. If it is 2 or more, or there is no earlier date, the streak starts
	 * again at 1.
	 */
	public static void updateStreakCount(ContentResolver contentResolver, int userId) {
		int newCount = 1;
		AppContract.User user = find(contentResolver, userId);
		Date oldDate = user.getLatestContentCompletionDate();
		Date newDate = new Date();

		if (oldDate != null) {
			long difference = DateUtil.getDifferenceInDays(oldDate, newDate);
			if (difference == 1) {
				newCount = user.getStreakCount() + 1;
			} else if (difference < 1) {
				return; /* same day */
			} /* more than a day will reset to default count of 1 */
		}
		// The date is stored as the string made by DateUtil, and the count is saved along with it.
		updateStreak(contentResolver, userId, DateUtil.dateToString(newDate), newCount);
	}

	private static void updateStreak(ContentResolver contentResolver, int userId, String newDateString, int newCount) {
		ContentValues values = new ContentValues();
		values.put("latestContentCompletionDate", newDateString);
		values.put("streakCount", newCount);
		Uri userbyIdUri = ContentUris.withAppendedId(AppContentProvider.USER_URI, userId);
		int updateRowCount = contentResolver.update(userbyIdUri, values, null, null);
		if (updateRowCount > 0) {
			Log.d(TAG, "Updated streak for user " + userId + " with date " + newDateString + " and count " + newCount);
		} else {
			Log.e(TAG, "Failed to update streak for user " + userId + " with date " + newDateString + " and count " + newCount);
		}
	}

	/**
	 * Forces a refresh so that coin updates made since caching are reflected.
	 */
	public static int getCurrentUserCoins(ContentResolver contentResolver) {
		return getCurrentUser(contentResolver, true).getCoins();
	}

	private static boolean updateCoins(ContentResolver contentResolver, int userId, int coinIncrement) {
		final Uri uri = AppContentProvider.INCREMENT_USER_COINS_URI;
		final String selection = AppContentProvider.prepareWhereEqualsClause("_id");
		// No ContentValues are sent. The amount travels as the first selection argument, ahead of
		// the user id that fills the _id placeholder.
		final String[] selectionArgs = AppContentProvider.intToStringArray(coinIncrement, userId);
		int updatedRowCount = contentResolver.update(uri, null, selection, selectionArgs);
		if (updatedRowCount > 0) {
			// This refreshes the current user, not userId, which matches because both callers pass
			// the current user's id.
			AppContract.User user = getCurrentUser(contentResolver, true);
			Log.d(TAG, "Updated user has " + user.getCoins() + " coins");
		}
		return updatedRowCount > 0;
	}

	public static boolean incrementCoins(ContentResolver contentResolver, int amount) {
		Log.d(TAG, "Increment user coins by: " + amount);
		int userId = UserManager.getCurrentUser(contentResolver).getId();
		// Example: an amount of -5 becomes 5 here and -5 in decrementCoins, so the sign of the
		// argument never chooses the direction.
		int coinIncrement = Math.abs(amount); /* guarantee positive amount */
		return updateCoins(contentResolver, userId, coinIncrement);
	}

	public static boolean decrementCoins(ContentResolver contentResolver, int amount) {
		Log.d(TAG, "Decrement user coins by: " + amount);
		int userId = UserManager.getCurrentUser(contentResolver).getId();
		int coinIncrement = -Math.abs(amount); /* guarantee negative amount */
		return updateCoins(contentResolver, userId, coinIncrement);
	}
}
