/*
 * Binds a cursor of quiz choices to either text-button holders or image holders, choosing the
 * layout per row from hasImage. One choice at a time is tracked through the shared selectedChoice
 * field. A click runs setThisAsSelectedButton, which deselects the previous holder before
 * selecting the clicked one. A bind can also select a row: when its id matches
 * initiallySelectedChoiceId, the row is selected and the pending id is reset, so it takes effect
 * once. Image holders get a minimum height so that gridSize rows fill the parent's height.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.quiz;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class QuizChoicesAdapterCompat extends BaseRecyclerAdapterCompat {

    private static final String TAG = QuizChoicesAdapterCompat.class.getSimpleName();
    protected static final int ITEM_VIEW_TYPE_TEXT = 1;
    protected static final int ITEM_VIEW_TYPE_IMAGE = ITEM_VIEW_TYPE_TEXT + 1;
    /**
     * Sentinel for initiallySelectedChoiceId meaning there is no selection waiting to be applied
     * on bind.
     */
    protected static final int SELECTED_ID_NONE = -1;

    /**
     * Number of rows the parent's height is divided into for image choices. It is used as a
     * divisor, so it must not be zero.
     */
    protected int gridSize;
    protected int initiallySelectedChoiceId = SELECTED_ID_NONE, selectedColor, spaceBetweenItems;
    protected String quizAssetsPath;
    protected Typeface typeface;
    protected ColorStateList defaultColor;
    /**
     * Holder currently showing as selected, or null. Every select and deselect writes this field,
     * so at most one holder counts as selected.
     */
    protected QuizChoiceHolder selectedChoice;

    public QuizChoicesAdapterCompat(ActionsHandler actionsHandler, Typeface typeface, ColorStateList defaultColor,
                                    int selectedColor, String quizAssetsPath, int gridSize, int spaceBetweenItems) {
        super(actionsHandler);
        this.typeface = typeface;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
        this.quizAssetsPath = quizAssetsPath;
        this.selectedChoice = null;
        this.gridSize = gridSize;
        this.spaceBetweenItems = spaceBetweenItems;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder holder = null;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_VIEW_TYPE_TEXT:
                v = inflater.inflate(R.layout.quiz_choice_item_text, parent, false);
                holder = new QuizChoiceTextHolder(v);
                break;
            case ITEM_VIEW_TYPE_IMAGE:
                // Example: parent height 1000, top and bottom padding 20 each, spaceBetweenItems
                // 40, gridSize 2 gives (1000-20-20-40)/2 = 460. A parent not yet laid out has
                // height 0 and yields a negative value.
                int maxImageHeight = (parent.getHeight() - parent.getPaddingTop()
                        - parent.getPaddingBottom() - spaceBetweenItems) / gridSize;
                v = inflater.inflate(R.layout.quiz_choice_item_image, parent, false);
                holder = new QuizChoiceImageHolder(v, maxImageHeight);
        }
        // For any other view type, such as the -1 from getItemViewType, the holder stays null.
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Moves the shared cursor as a side effect. Returns -1 when the adapter is empty or the
        // cursor is closed.
        if (getItemCount() > 0 && !cursor.isClosed()) {
            cursor.moveToPosition(position);
            AppContract.QuizChoice choice = new AppContract.QuizChoice(cursor);
            viewType = choice.hasImage() ? ITEM_VIEW_TYPE_IMAGE : ITEM_VIEW_TYPE_TEXT;
        } else
            viewType = -1;
        return viewType;
    }

    public void setInitiallySelectedChoiceId(int initiallySelectedChoiceId) {
        this.initiallySelectedChoiceId = initiallySelectedChoiceId;
    }

    /**
     * Reads selectedChoice directly, so call it only when hasSelectedChoice is true.
     */
    public boolean isSelected(int position) {
        return selectedChoice.getAdapterPosition() == position;
    }

    public boolean hasSelectedChoice() {
        return selectedChoice != null;
    }

    public AppContract.QuizChoice getSelectedChoice() {
        if (hasSelectedChoice())
            return selectedChoice.getModel();
        else
            return null;
    }

    public abstract class QuizChoiceHolder extends BaseItemViewHolder {

        QuizChoiceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AppContract.QuizChoice getModel() {
            // Repositions the shared cursor to this holder's row before reading it, so the model
            // matches the holder and not whichever row was read last.
            cursor.moveToPosition(getAdapterPosition());
            return new AppContract.QuizChoice(cursor);
        }

        @Override
        public void onClick(View v) {
            // The selection is updated before the base click handling, so anything that handling
            // reads from the adapter already sees this holder as selected.
            setThisAsSelectedButton();
            super.onClick(v);
        }

        protected void setThisAsSelectedButton() {
            // Clicking the already selected holder deselects it and then reselects it, so it stays
            // selected.
            if (selectedChoice != null)
                selectedChoice.deselect();
            select();
        }

        public void setEnabled(boolean enabled) {
            itemView.setEnabled(enabled);
        }

        protected abstract void select();

        protected abstract void deselect();
    }

    public class QuizChoiceTextHolder extends QuizChoiceHolder {

        private Button choiceButton;

        public QuizChoiceTextHolder(View itemView) {
            super(itemView);
            // The inflated item layout is the Button itself, so the cast is on the root view.
            this.choiceButton = (Button) itemView;
            this.choiceButton.setTypeface(typeface);
        }

        @Override
        protected void onBind() {
            // Reads the row the cursor currently points at; there is no moveToPosition here, so
            // this relies on the cursor already being on this holder's row.
            AppContract.QuizChoice choice = new AppContract.QuizChoice(cursor);
            // A recycled selected holder gives up its colour and the selection, which comes back
            // when its choice (kept in the tag) is bound again.
            if (selectedChoice == this) {
                setInitiallySelectedChoiceId(((AppContract.QuizChoice) itemView.getTag()).getId());
                deselect();
            }
            itemView.setTag(choice);
            choiceButton.setText(choice.getText());
            choiceButton.setFocusable(false);
            // A matching pending id selects this holder, then the id is reset so later binds of
            // other rows do not compete for it.
            if (choice.getId() == initiallySelectedChoiceId) {
                setThisAsSelectedButton();
                setInitiallySelectedChoiceId(SELECTED_ID_NONE);
            }
        }

        @Override
        protected void select() {
            choiceButton.setTextColor(selectedColor);
            selectedChoice = this;
        }

        @Override
        protected void deselect() {
            choiceButton.setTextColor(defaultColor);
            selectedChoice = null;
        }

    }

    public class QuizChoiceImageHolder extends QuizChoiceHolder {

        public QuizChoiceImageHolder(View itemView, int maxHeight) {
            super(itemView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Example: maxHeight 460, margins 8 and 8, padding 4 and 4 gives 460-16-8 = 436. The
            // cast needs the layout params set by inflating with the parent.
            itemView.setMinimumHeight(maxHeight - (params.topMargin + params.bottomMargin)
                    - (itemView.getPaddingBottom() + itemView.getPaddingTop()));

        }

        @Override
        protected void onBind() {
            AppContract.QuizChoice choice = new AppContract.QuizChoice(cursor);
            // The asset path and the choice's image path are joined by plain concatenation, so any
            // separator must already be in one of them.
            Glide.with(itemView.getContext()).load(Uri.parse(quizAssetsPath + choice.getImagePath())).into((ImageView) itemView);
            if (choice.getId() == initiallySelectedChoiceId) {
                setThisAsSelectedButton();
                setInitiallySelectedChoiceId(SELECTED_ID_NONE);
            }
        }

        @Override
        protected void select() {
            // Image choices only record the selection here; no colour or other visual change is
            // applied.
            selectedChoice = this;
        }

        @Override
        protected void deselect() {
            selectedChoice = null;
        }

    }

}
