/*
 * Shows a purchase prompt for one collection item and completes the purchase when the user
 * confirms. The caller gets an instance from newInstance and must call updateData with the item
 * and its adapter position before the view is created. Otherwise the dialog stays blank and no
 * user is loaded. The item and position are saved with the instance state, so they survive
 * recreation. The listener is not saved; onActivityCreated sets it again from the host activity. A
 * successful buy records the purchase, checks item badges, reports the item and position to the
 * listener, then closes the dialog.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.PurchasedItemManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;

/**
 * Purchase Dialog in collections activity w/c shows the item info
 */

public class PurchaseDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = PurchaseDialogFragment.class.getSimpleName();

    private static final String STATE_COLLECTION_ITEM = "COLLECTION_ITEM";
    private static final String STATE_ITEM_ADAPTER_POSITION = "ITEM_ADAPTER_POSITION";

    /**
     * Set by newInstance or setListener. After recreation, it is set only if the host activity
     * implements the interface.
     */
    private ItemUpdateListener listener;

    private Context context;

    private CollectionItem item;
    /**
     * Adapter position of the item, passed back unchanged to the listener so the caller can update
     * that single row.
     */
    private int position;
    /**
     * Loaded in onViewCreated only when an item is present. buyItem relies on it.
     */
    private AppContract.User user;

    private TextView priceTextView;
    private TextView messageTextView;
    private ImageView itemImage;
    private ViewGroup contentLayout;
    private ViewGroup buttonLayout;
    private View buttonSpacer;

    public interface ItemUpdateListener {
        void onItemPurchase(CollectionItem item, int index);
    }

    public static PurchaseDialogFragment newInstance(ItemUpdateListener listener) {
        PurchaseDialogFragment dialogFragment = new PurchaseDialogFragment();
        dialogFragment.setListener(listener);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the listener from newInstance whenever the activity implements the interface.
        // This restores the callback after the fragment is recreated, when the old field is lost.
        if (getActivity() instanceof  ItemUpdateListener) {
            setListener((ItemUpdateListener) getActivity());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.NoTitleFadingNoButtonDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.purchase_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept as a field because buyItem and updateViews need the activity after view creation.
        context = getActivity();

        // A restored item and position replace anything set through updateData, which does not
        // survive recreation.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable(STATE_COLLECTION_ITEM);
            position = savedInstanceState.getInt(STATE_ITEM_ADAPTER_POSITION);
        }

        TextView headerTextView = view.findViewById(R.id.purchase_dialog_tv_header);
        View buyButton = view.findViewById(R.id.purchase_dialog_fl_buy);
        View cancelButton = view.findViewById(R.id.purchase_dialog_fl_cancel);
        priceTextView = view.findViewById(R.id.purchase_dialog_tv_price);
        messageTextView = view.findViewById(R.id.purchase_dialog_tv_message);
        itemImage = view.findViewById(R.id.purchase_dialog_iv_item);
        contentLayout = view.findViewById(R.id.purchase_dialog_ll_content);
        buttonLayout = view.findViewById(R.id.purchase_dialog_ll_button_container);
        buttonSpacer = view.findViewById(R.id.purchase_dialog_v_spacer);

        buyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        AssetManager assets = context.getAssets();
        Typeface bodyTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));
        Typeface headerTypeface = Typeface.createFromAsset(assets,getString(R.string.font_path_espresso_dolce));
        priceTextView.setTypeface(bodyTypeface);
        messageTextView.setTypeface(bodyTypeface);
        headerTextView.setTypeface(headerTypeface);

        if (item != null) {
            // The user is read fresh each time the view is built, so the coin balance is current
            // when deciding whether the item can be bought.
            user = UserManager.getCurrentUser(context.getContentResolver(), true);
            updateViews(item.canBePurchased(user));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Nothing is saved when there is no item. The restore step then leaves item null, so the
        // dialog stays blank.
        if (item != null) {
            outBundle.putParcelable(STATE_COLLECTION_ITEM, item);
            outBundle.putInt(STATE_ITEM_ADAPTER_POSITION, position);
        }
    }

    @Override
    public void onClick(View v) {
        // A single listener serves both buttons, so clicks are dispatched by view id. Any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.purchase_dialog_fl_buy:
                buyItem();
                break;
            case R.id.purchase_dialog_fl_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void buyItem() {
        ContentResolver contentResolver = context.getContentResolver();

        // Whether the purchase happened is decided by PurchasedItemManager. On failure the dialog
        // stays open and only a log line is written.
        boolean purchased = PurchasedItemManager.purchaseItem(contentResolver,
                item, user);

        if (purchased) {
            Log.d(TAG, "Purchased item w/" + item.getDetails().getCoinsRequired() + " coins");

            // Only badges of item scope are checked, because buying affects only those.
            boolean hasEarnedABadge = CompletedBadgeManager
                    .completeBadges(contentResolver, AppContract.Badge.Scope.ITEM, null);
            if (hasEarnedABadge) {
                // Sets the dashboard flag for a newly earned badge.
                DashboardManager.setNewBadgeFlagEnabled(getActivity(), true);
            }

            // The listener is called before dismiss, while the fragment is still attached, with
            // the same position the caller passed in.
            listener.onItemPurchase(item, position);
            dismiss();
        } else {
            Log.d(TAG, "Not purchased");
        }
    }

    private void updateViews(boolean isBuyable) {
        // This dialog always shows the unknown (locked) image, since it only appears for items not
        // yet owned.
        Uri imageUri = Uri.parse(context.getString(R.string.path_collection_assets)
                + item.getDetails().getUnknownImagePath());

        int messageResourceId, buyButtonVisibility, contentBackground;
        @ColorRes int messageColor;
        // Buyable means the user's coins are at least the required coins. For example, 50 coins
        // against a price of 40 enables the buy button, while 30 does not. When disabled, the
        // button container and spacer are GONE, so they take no space and the layout collapses.
        // The message also switches to the disabled text in a lighter gray, on a different
        // background.
        if (isBuyable) {
            messageResourceId = R.string.collection_purchase_enabled_message;
            messageColor = R.color.gray;
            buyButtonVisibility = View.VISIBLE;
            contentBackground = R.drawable.white_background;
        } else {
            messageResourceId = R.string.collection_purchase_disabled_message;
            messageColor = R.color.very_light_gray;
            buyButtonVisibility = View.GONE;
            contentBackground = R.drawable.dialog_content_below_title_bar_white_bg;
        }

        Glide.with(context)
                .load(imageUri)
                .placeholder(R.drawable.circle_button_very_light_gray_bg_fill)
                .into(itemImage);
        priceTextView.setText(String.valueOf(item.getDetails().getCoinsRequired()));
        messageTextView.setText(context.getString(messageResourceId));
        messageTextView.setTextColor(ContextCompat.getColor(context, messageColor));
        buttonLayout.setVisibility(buyButtonVisibility);
        buttonSpacer.setVisibility(buyButtonVisibility);
        contentLayout.setBackgroundResource(contentBackground);
    }

    public void setListener(ItemUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog's view is created. onViewCreated reads these values only
     * once.
     */
    public void updateData(CollectionItem item, int position) {
        this.item = item;
        this.position = position;
    }
}
