/*
 * Shows the details of an item the user already owns: its real image, name, location as a
 * subtitle, and description. The caller creates the dialog with newInstance and passes the item
 * through updateData before showing it. The item is saved with the instance state and read back in
 * onViewCreated, so it survives recreation. Fonts are loaded from assets on each view creation,
 * then the fields are filled only when an item is present. The OK button just dismisses the
 * dialog.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

/**
 * Class to display item details of unlocked item
 */

public class ViewItemDetailsDialogFragment extends BaseDialogFragment {
    /**
     * Bundle key for the item across recreation. It is read in onViewCreated and written in
     * onSaveInstanceState.
     */
    private static final String STATE_PURCHASABLE_ITEM = "COLLECTION_ITEM";
    private static final String TAG = ViewItemDetailsDialogFragment.class.getSimpleName();

    private CollectionItem item;

    // View Dependencies
    private Button okButton;
    private ImageView itemImage;
    private TextView nameTextView;
    private TextView subtitleTextView;
    private TextView descriptionTextView;

    public static ViewItemDetailsDialogFragment newInstance() {
        return new ViewItemDetailsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.NoTitleFadingNoButtonDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_item_details_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored item replaces the one set by updateData. Without restored state, the item
        // from updateData is used as it is.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable(STATE_PURCHASABLE_ITEM);
        }

        okButton = view.findViewById(R.id.view_item_details_b_ok);
        itemImage = view.findViewById(R.id.view_item_details_iv);
        nameTextView = view.findViewById(R.id.view_item_details_tv_name);
        subtitleTextView = view.findViewById(R.id.view_item_details_tv_subhead);
        descriptionTextView = view.findViewById(R.id.view_item_details_tv_description);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Typeface customization
        AssetManager assets = getActivity().getAssets();
        // Three typefaces are created from asset paths held in string resources: the display font
        // for the name, the body font for subtitle and description, and a separate font for the
        // button.
        Typeface nameTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_espresso_dolce));
        Typeface bodyTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));
        Typeface buttonTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_gidole_regular));
        okButton.setTypeface(buttonTypeface);
        nameTextView.setTypeface(nameTypeface);
        subtitleTextView.setTypeface(bodyTypeface);
        descriptionTextView.setTypeface(bodyTypeface);

        // With no item, the views keep their layout defaults and the dialog only offers OK.
        if (item != null) {
            updateViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putParcelable(STATE_PURCHASABLE_ITEM, item);
    }

    /**
     * Must be called before the view is created, because the item is read only in onViewCreated.
     */
    public void updateData(CollectionItem item) {
        this.item = item;
    }

    private void updateViews() {
        AppContract.PurchasableItem purchasableItem = item.getDetails();
        // Unlike the purchase dialog, this one loads the item's real image path, since the item is
        // already owned. The prefix comes from the path_collection_assets string resource.
        Uri imageUri = Uri.parse(getString(R.string.path_collection_assets)
                + purchasableItem.getImagePath());

        Glide.with(getActivity())
                .load(imageUri)
                .placeholder(R.drawable.circle_button_very_light_gray_bg_fill)
                .into(itemImage);
        nameTextView.setText(purchasableItem.getName());
        // The location field is used as the subtitle under the name.
        subtitleTextView.setText(purchasableItem.getLocation());
        descriptionTextView.setText(purchasableItem.getDescription());
    }
}
