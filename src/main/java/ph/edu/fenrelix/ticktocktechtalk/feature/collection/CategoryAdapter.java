/*
 * Shows purchasable item categories as buttons in a grid and keeps one of them selected at a time.
 * Each button's minimum width is the parent's inner width divided by gridSize, less the button's
 * own margins and padding. The adapter-level selectedCategoryButton holds the selected holder: a
 * click deselects it and selects the clicked one. Binding the row whose id equals the
 * constructor's default id clicks that row in code.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.collection;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class CategoryAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "CategoryAdapter";

    private Typeface pageTabTypeface;
    private int gridSize;
    private int defaultId;
    private CategoryButtonViewHolder selectedCategoryButton;

    public CategoryAdapter(ActionsHandler actionsHandler, int gridSize, Typeface pageTabTypeface, int defaultCategoryId) {
        super(actionsHandler);
        this.gridSize = gridSize;
        this.pageTabTypeface = pageTabTypeface;
        this.defaultId = defaultCategoryId;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_button, parent, false);

        // Needs the parent to be measured already; an inner width of 300 with gridSize 3 gives 100
        // per button.
        int parentWidth = parent.getMeasuredWidth()
                - parent.getPaddingRight()
                - parent.getPaddingLeft();
        int buttonWidth = parentWidth / gridSize;

        return new CategoryButtonViewHolder(itemView, buttonWidth);
    }

    class CategoryButtonViewHolder extends BaseItemViewHolder {

        private AppContract.PurchasableItemCategory category;

        CategoryButtonViewHolder(View itemView, int buttonWidth) {
            super(itemView);

            // The cast holds for the layout params a RecyclerView parent gives, since its
            // LayoutParams extend MarginLayoutParams; a width of 100, less margins 4+4 and padding
            // 8+8, leaves a minimum width of 76.
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            int actualButtonWidth = buttonWidth
                    - (margins.leftMargin + margins.rightMargin)
                    - (itemView.getPaddingLeft() + itemView.getPaddingRight());
            itemView.setMinimumWidth(actualButtonWidth);
            ((Button) itemView).setTypeface(pageTabTypeface);
        }

        @Override
        protected void onBind() {
            // A recycled holder drops the category of the row it showed before.
            category = null;
            ((Button) itemView).setText(getModel().getName());
            // getModel above has just rebuilt category from the cursor, so it is non-null here; a
            // matching row is selected as if tapped, which also runs the base click handling.
            if (defaultId == category.getId()) {
                //if the id of the category is the same with the entered id from constructor
                onClick(itemView);
            }
        }

        @Override
        public AppContract.PurchasableItemCategory getModel() {
            // The model is built from the cursor once per bind and cached in this holder.
            if (category == null) {
                category = new AppContract.PurchasableItemCategory(cursor);
            }
            return category;
        }

        @Override
        public void onClick(View v) {
            //deselects the previously selected category button
            if (selectedCategoryButton != null) {
                selectedCategoryButton.deselect();
            }

            //after deselecting the previous button select the new category button
            select();

            super.onClick(v);
        }

        void select() {
            itemView.setSelected(true);
            selectedCategoryButton = this;
        }

        void deselect() {
            itemView.setSelected(false);
            selectedCategoryButton = null;
        }
    }

    /**
     * Returns 0 when no button is selected, and the activity then saves that 0 as the category to
     * restore.
     */
    int getSelectedId() {
        return selectedCategoryButton != null ? selectedCategoryButton.getModel().getId() : 0;
    }
}
