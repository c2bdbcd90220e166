// Tests of coin rewards and shop purchases on the database the asset scripts build.
package ph.edu.fenrelix.ticktocktechtalk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.CoinManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasedItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.collection.CollectionItem;

/**
 * Both tests expect the user's balance to start at 0 before their first reward, which depends on
 * setUp giving each test a fresh state.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    private ContentResolver cr;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void eachRewardScopeAddsItsCoins() {
        // Expected reward for scopes 1 to 6, indexed by scope - 1. For example, scope 5 adds 20,
        // and after all six the balance is 30 + 10 + 10 + 10 + 20 + 30 = 110.
        int[] coins = {30, 10, 10, 10, 20, 30};
        int total = 0;
        for (int scope = 1; scope <= 6; scope++) {
            // addRewardToUserCoins returns the amount it added. The balance is checked after each
            // step, so a wrong scope fails at its own step.
            assertEquals(coins[scope - 1], CoinManager.addRewardToUserCoins(cr, scope));
            total += coins[scope - 1];
            assertEquals(total, UserManager.getCurrentUserCoins(cr));
        }
    }

    @Test
    public void purchaseTakesPriceAndRecordsItemOrIsRefused() {
        // Scope 1 gives 30 coins, so the 10-coin item leaves 20, and the 40-coin item costs more
        // than what remains.
        CoinManager.addRewardToUserCoins(cr, 1);
        List<CollectionItem> food = foodItems();

        // Suman sa Ibos, 10 coins
        assertTrue(PurchasedItemManager.purchaseItem(cr, food.get(0), UserManager.getCurrentUser(cr, true)));
        assertEquals(20, UserManager.getCurrentUserCoins(cr));
        // The items are loaded again instead of reusing food, so isPurchased reads the purchase
        // rows as they are after the purchase.
        assertTrue(foodItems().get(0).isPurchased(UserManager.getCurrentUser(cr)));
        // The count is taken for user id 1, the only user the test works with.
        assertEquals(1, PurchasedItemManager.getCountForUser(cr, 1));

        // Bud-bod, 40 coins: refused, nothing changes
        assertFalse(PurchasedItemManager.purchaseItem(cr, food.get(2), UserManager.getCurrentUser(cr, true)));
        assertEquals(20, UserManager.getCurrentUserCoins(cr));
        assertFalse(foodItems().get(2).isPurchased(UserManager.getCurrentUser(cr)));
        // A refused purchase must leave the balance and the purchase count as they were.
        assertEquals(1, PurchasedItemManager.getCountForUser(cr, 1));
    }

    /** The food category's items, loaded as the shop (CollectionActivity) loads them. */
    private List<CollectionItem> foodItems() {
        // Joins category 1's items with their purchases. An item nobody bought has a null userId,
        // so the filter keeps unbought items plus those bought by user 1. Ordering by seqNum keeps
        // indexes 0 and 2 pointing at the same items on every load.
        Cursor cursor = cr.query(AppContentProvider.JOIN_ITEM_CATEGORY_PURCHASED_URI,
                CollectionItem.COLUMNS, "itemCategoryId = ? AND (userId IS NULL OR userId = ?)",
                AppContentProvider.intToStringArray(1, 1), "purchasableItem.seqNum");
        List<CollectionItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            items.add(new CollectionItem(cursor));
        }
        cursor.close();
        return items;
    }
}
