/*
 * Grants coin rewards. getCoinReward loads the reward row for a scope, and addRewardToUserCoins
 * adds that row's coins to the user through UserManager. The class has a private constructor and
 * only static methods.
 */
package ph.edu.fenrelix.ticktocktechtalk.data.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class CoinManager {

    private static final String TAG = CoinManager.class.getSimpleName();

    private CoinManager(){}

    /**
     * Returns the number of coins granted, or 0 when no reward exists for the scope or the
     * increment reports failure. For example, a 10-coin reward that UserManager stores returns 10,
     * and a failed store returns 0.
     */
    public static int addRewardToUserCoins(ContentResolver cr, int scope) {
        AppContract.CoinReward coinReward = getCoinReward(cr, scope);
        return coinReward != null &&
                UserManager.incrementCoins(cr, coinReward.getCoins()) ?
                coinReward.getCoins() : 0;
    }

    public static AppContract.CoinReward getCoinReward(ContentResolver cr, int scope) {
        // The scope placeholder is filled with scope as a string; if several rows match, the first
        // row the provider returns is used.
        String selection = AppContentProvider.prepareAndClauses("scope");
        String[] selectionArgs = AppContentProvider.intToStringArray(scope);

        Cursor cursor = cr.query(
                AppContentProvider.COIN_REWARD_URI,
                null,
                selection,
                selectionArgs,
                null
        );
        AppContract.CoinReward coinReward = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                coinReward = new AppContract.CoinReward(cursor);
                Log.d(TAG, "Found: Coin reward with scope = " + scope + ", coins = " + coinReward.getCoins());
            }
            cursor.close();
        }
        // The miss is logged both when the cursor is null and when it is empty.
        if (coinReward == null) {
            Log.e(TAG, "Not found: Coin reward with scope = " + scope);
        }
        return coinReward;
    }
}
