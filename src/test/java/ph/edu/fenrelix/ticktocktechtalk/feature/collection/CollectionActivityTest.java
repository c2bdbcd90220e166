// Shop (CollectionActivity) opened from the dashboard's shop button: browsing, buying, viewing.
package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ph.edu.fenrelix.ticktocktechtalk.feature.badge.AchievementsActivityTest.assertImageLoaded;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasedItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.AchievementsActivityTest;

/**
 * Opens the shop through the dashboard's shop button after giving coins and, in some tests, buying
 * Suman sa Ibos directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    /**
     * Set in setUp before each test.
     */
    private ContentResolver cr;
    /**
     * Set only by startShop; row and dialog read it, so they need startShop first.
     */
    private CollectionActivity shop;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The shop was visited before: no first-visit tooltip
        DashboardManager.setShopFlagEnabled(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void shopShowsCoinsProgressCategoriesAndItems() {
        // 25 coins minus Suman sa Ibos's 10 leaves the 15 shown below.
        UserManager.incrementCoins(cr, 25);
        buySuman();
        startShop();

        assertEquals("15 coins", text(shop.findViewById(R.id.collection_tv_user_coins)));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.collection_ll_progress).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.collection_ll_tooltip).getVisibility());
        assertEquals("25%", text(shop.findViewById(R.id.collection_tv_items_collected_percent)));
        ProgressBar bar = shop.findViewById(R.id.collection_pb_items_collected);
        // 100 of 400 gives the 25% shown.
        assertEquals(400, bar.getMax());
        assertEquals(100, bar.getProgress());

        RecyclerView categories = shop.findViewById(R.id.collection_rv_categories);
        // Three categories; the first, Food Trip, is selected when the shop opens.
        assertEquals(3, categories.getChildCount());
        assertEquals("Food Trip", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("Plushies", ((TextView) categories.getChildAt(2)).getText().toString());
        assertTrue(categories.getChildAt(0).isSelected());
        assertFalse(categories.getChildAt(2).isSelected());

        // Food Trip: Suman sa Ibos owned, the other two for sale
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.collection_rv_items)).getChildCount());
        assertOwned(row(0));
        assertForSale(row(2), "40");

        // A tap on the third category moves the selection to it and swaps the item list to its
        // single item, priced 100.
        categories.getChildAt(2).performClick();
        HostSupport.idle(500);
        assertTrue(categories.getChildAt(2).isSelected());
        assertFalse(categories.getChildAt(0).isSelected());
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.collection_rv_items)).getChildCount());
        assertForSale(row(0), "100");
    }

    @Test
    public void buyingTakesThePriceOrSaysCoinsAreTooFew() {
        // 30 coins covers Suman sa Ibos (10) but not Bud-bod (40).
        UserManager.incrementCoins(cr, 30);
        startShop();

        // Bud-bod costs 40: no Buy; Cancel closes
        row(2).performClick();
        HostSupport.idle(300);
        Dialog dialog = dialog("PURCHASE_DIALOG");
        assertEquals("40", text(dialog.findViewById(R.id.purchase_dialog_tv_price)));
        assertEquals(shop.getString(R.string.collection_purchase_disabled_message), text(dialog.findViewById(R.id.purchase_dialog_tv_message)));
        // With too few coins the buy and cancel buttons are hidden, leaving the message and the
        // cancel control found below.
        assertEquals(View.GONE, dialog.findViewById(R.id.purchase_dialog_ll_button_container).getVisibility());
        assertImageLoaded(dialog.findViewById(R.id.purchase_dialog_iv_item));
        dialog.findViewById(R.id.purchase_dialog_fl_cancel).performClick();
        HostSupport.idle(300);
        // Cancel removes the dialog fragment, not only its window.
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("PURCHASE_DIALOG"));

        // Suman sa Ibos costs 10: bought
        row(0).performClick();
        HostSupport.idle(300);
        dialog = dialog("PURCHASE_DIALOG");
        assertEquals("10", text(dialog.findViewById(R.id.purchase_dialog_tv_price)));
        assertEquals(shop.getString(R.string.collection_purchase_enabled_message), text(dialog.findViewById(R.id.purchase_dialog_tv_message)));
        dialog.findViewById(R.id.purchase_dialog_fl_buy).performClick();
        // 1000 ms lets the purchase finish and the dialogs change over.
        HostSupport.idle(1000);

        // 30 - 10 = 20.
        assertEquals(20, UserManager.getCurrentUserCoins(cr));
        assertEquals(1, PurchasedItemManager.getCountForUser(cr, 1));
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("PURCHASE_DIALOG"));
        assertEquals("20 coins", text(shop.findViewById(R.id.collection_tv_user_coins)));
        // The percentage still reads 25%, as it does in the first test, where the same item is
        // owned.
        assertEquals("25%", text(shop.findViewById(R.id.collection_tv_items_collected_percent)));
        assertOwned(row(0));
        // After buying, the view dialog opens on the item just bought.
        assertEquals("Suman sa Ibos", text(dialog("VIEW_DIALOG").findViewById(R.id.view_item_details_tv_name)));

        // Payday (purchase an item) is earned and prompted
        assertEquals(1, CompletedBadgeManager.getTotal(cr));
        assertTrue(DashboardManager.isNewBadgeFlagEnabled(shop));
        Dialog prompt = dialog("BADGE_PROMPT_DIALOG");
        assertEquals("Payday", text(prompt.findViewById(R.id.badge_prompt_fragment_tv_name)));
        assertEquals("+ 10", text(prompt.findViewById(R.id.badge_prompt_fragment_tv_coins)));
    }

    @Test
    public void ownedItemShowsItsDetailsUntilOk() {
        UserManager.incrementCoins(cr, 10);
        buySuman();
        startShop();

        row(0).performClick();
        HostSupport.idle(500);
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("PURCHASE_DIALOG"));
        Dialog dialog = dialog("VIEW_DIALOG");
        assertEquals("Suman sa Ibos", text(dialog.findViewById(R.id.view_item_details_tv_name)));
        assertEquals("Anywhere but Manila", text(dialog.findViewById(R.id.view_item_details_tv_subhead)));
        assertEquals("With sugar or with latik? Why not both! ", text(dialog.findViewById(R.id.view_item_details_tv_description)));
        assertImageLoaded(dialog.findViewById(R.id.view_item_details_iv));

        dialog.findViewById(R.id.view_item_details_b_ok).performClick();
        HostSupport.idle(300);
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("VIEW_DIALOG"));
    }

    private void startShop() {
        // Going through the dashboard also checks that its shop button starts the shop.
        Intent intent = AchievementsActivityTest.dashboardIntent(R.id.module_list_b_shop);
        shop = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        // 1000 ms lets the shop load its coins, categories and items before any assertion.
        HostSupport.idle(1000);
    }

    /** Buys Suman sa Ibos (10 coins), the food category's first item, as the purchase dialog does. */
    private void buySuman() {
        // Rows in category 1 with no user (null userId) or user 1, ordered by seqNum, so the first
        // row is Suman sa Ibos.
        Cursor cursor = cr.query(AppContentProvider.JOIN_ITEM_CATEGORY_PURCHASED_URI, CollectionItem.COLUMNS,
                "itemCategoryId = ? AND (userId IS NULL OR userId = ?)",
                AppContentProvider.intToStringArray(1, 1), "purchasableItem.seqNum");
        cursor.moveToFirst();
        CollectionItem suman = new CollectionItem(cursor);
        cursor.close();
        // purchaseItem returns true when the purchase succeeds; the coins given beforehand must
        // cover the 10 it costs.
        assertTrue(PurchasedItemManager.purchaseItem(cr, suman, UserManager.getCurrentUser(cr, true)));
    }

    private View row(int position) {
        RecyclerView items = shop.findViewById(R.id.collection_rv_items);
        // findViewHolderForAdapterPosition has a holder only for rows laid out, so position must
        // be on screen.
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog dialog(String tag) {
        // A tag with no fragment makes this throw instead of returning null.
        return ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * An owned row shows the view button and hides the buy button and the price.
     */
    private static void assertOwned(View row) {
        assertImageLoaded(row.findViewById(R.id.collection_item_iv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.collection_item_b_view).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.collection_item_b_buy).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.collection_item_ll_price_container).getVisibility());
    }

    /**
     * A row for sale shows its price and the buy button and hides the view button.
     */
    private static void assertForSale(View row, String price) {
        assertImageLoaded(row.findViewById(R.id.collection_item_iv));
        assertEquals(price, text(row.findViewById(R.id.collection_item_tv_price)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.collection_item_b_buy).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.collection_item_b_view).getVisibility());
    }

    private static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }
}
