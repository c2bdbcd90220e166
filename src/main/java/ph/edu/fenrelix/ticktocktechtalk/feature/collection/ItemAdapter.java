/*
 * Binds collection rows from a cursor to item cards, marking each as owned or locked for the
 * signed-in user. The adapter holds the activity context weakly, plus the asset path prefix and
 * two typefaces that every view holder shares. For each row, the holder builds a CollectionItem
 * from the cursor and looks up the current user through the content resolver. An owned item shows
 * its real image and a view button. A locked item shows its unknown image, price and buy button.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

/**
 * Adapter class for recyclerView (used in collection)
 * To show the collection items
 */

public class ItemAdapter extends BaseRecyclerAdapter {
    private static final String TAG = ItemAdapter.class.getSimpleName();

    /**
     * Held weakly so the adapter does not keep the context alive. Binding and image loading call
     * get(), so the context must still exist whenever rows are bound.
     */
    private WeakReference<Context> context;
    /**
     * Prefix joined directly to each item's image path with no separator added, so it must end
     * with any separator the URI needs.
     */
    private String collectionAssetsPath;
    private Typeface bodyTypeface;
    private Typeface buttonTypeface;

    public ItemAdapter(Context context, ActionsHandler actionsHandler, String assetPath,
                       Typeface bodyTypeface, Typeface buttonTypeface) {
        super(actionsHandler);
        this.context = new WeakReference<>(context);
        collectionAssetsPath = assetPath;
        this.bodyTypeface = bodyTypeface;
        this.buttonTypeface = buttonTypeface;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item,
                parent, false);
        return new CollectionItemViewHolder(view);
    }


    /**
     * Inner class:
     * To the view holder (layout "collection_item")
     */
    public class CollectionItemViewHolder extends BaseItemViewHolder {
        ImageView imageView;
        TextView priceTextView;
        Button buyButton;
        Button viewButton;
        View  priceContainer;

        CollectionItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.collection_item_iv);
            priceTextView = view.findViewById(R.id.collection_item_tv_price);
            buyButton = view.findViewById(R.id.collection_item_b_buy);
            viewButton = view.findViewById(R.id.collection_item_b_view);
            priceContainer = view.findViewById(R.id.collection_item_ll_price_container);

            // Both buttons are for display only: they are made non-clickable, and this class
            // attaches no listener to them.
            buyButton.setClickable(false);
            viewButton.setClickable(false);

            // Typefaces are applied once here, not in onBind, because they do not change as a
            // recycled holder is rebound to other rows.
            priceTextView.setTypeface(bodyTypeface);
            buyButton.setTypeface(buttonTypeface);
            viewButton.setTypeface(buttonTypeface);
        }

        @Override
        protected void onBind() {
            // The current user is looked up on every bind, so the row reflects any purchase made
            // since the list was last drawn.
            ContentResolver contentResolver = context.get().getContentResolver();
            AppContract.User mUser = UserManager.getCurrentUser(contentResolver);
            CollectionItem item = getItem();

            // CollectionItem marks a row as owned when its userId column equals this user's id. A
            // missing column gives 0, which counts as not owned.
            if (item.isPurchased(mUser)) {
                // Owned: the real image is shown, price and buy are hidden, and view is shown.
                // INVISIBLE keeps the hidden views' space, so card sizes stay the same in both
                // states.
                updateIconAndButtonStatus(item.getDetails().getImagePath(), View.INVISIBLE,
                        View.INVISIBLE, View.VISIBLE);
            } else {
                updateIconAndButtonStatus(item.getDetails().getUnknownImagePath(), View.VISIBLE,
                        View.VISIBLE, View.INVISIBLE);
            }

            // The price is set in both branches, even where its container is hidden.
            priceTextView.setText(String.valueOf(item.getDetails().getCoinsRequired()));
        }

        @Override
        public AppContract.PurchasableItem getModel() {
            // Builds the raw item from the holder's inherited cursor, without the ownership
            // information that getItem adds.
            return new AppContract.PurchasableItem(cursor);
        }

        CollectionItem getItem() {
            return new CollectionItem(cursor);
        }

        private void updateIconAndButtonStatus(String path, int priceContainerVisibility,
                                               int buyButtonVisibility, int viewButtonVisibility) {
            // The image URI is the adapter's prefix followed by the item's relative path. Glide
            // shows the gray circle placeholder until loading finishes.
            Uri imageUri = Uri.parse(collectionAssetsPath + path);
            Glide.with(context.get())
                    .load(imageUri)
                    .placeholder(R.drawable.circle_button_very_light_gray_bg_fill)
                    .into(imageView);
            priceContainer.setVisibility(priceContainerVisibility);
            buyButton.setVisibility(buyButtonVisibility);
            viewButton.setVisibility(viewButtonVisibility);
        }
    }
}
