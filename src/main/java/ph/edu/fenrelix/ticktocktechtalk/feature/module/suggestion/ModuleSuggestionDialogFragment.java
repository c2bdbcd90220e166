package ph.edu.fenrelix.ticktocktechtalk.feature.module.suggestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseTooltipDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;
import ph.edu.fenrelix.ticktocktechtalk.helper.ViewPositionHelper;
import ph.edu.fenrelix.ticktocktechtalk.widget.view.TriangleView;

/**
 * Tooltip dialog that points at a target item. Tapping "Ok" notifies the listener with a null
 * result and then dismisses the dialog.
 */
public class ModuleSuggestionDialogFragment extends BaseTooltipDialogFragment implements View.OnClickListener {

    // UI elements.
    private FrameLayout tooltipContainer;
    private TriangleView tooltipPointer;
    private LinearLayout tooltipBox;

    /**
     * Create an instance of this class.
     *
     * @param listener the listener to receive the output.
     * @return a new instance of this class.
     */
    public static ModuleSuggestionDialogFragment newInstance(FragmentClickListener listener) {
        ModuleSuggestionDialogFragment fragment = new ModuleSuggestionDialogFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_suggestion_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize UI elements.
        tooltipContainer = view.findViewById(R.id.module_suggestion_fragment_fl_container);
        tooltipPointer = view.findViewById(R.id.module_suggestion_fragment_tv_pointer);
        tooltipBox = view.findViewById(R.id.module_suggestion_fragment_ll_box);

        // When the user clicks the button "Ok", the callback is passed to the listener.
        TextView okButton = view.findViewById(R.id.module_suggestion_fragment_tv_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the "Ok" view is handled. Any other clicked view is ignored.
        if (view.getId() == R.id.module_suggestion_fragment_tv_ok) {
            listener.onButtonClick(view, null);
            dismiss();
        }
    }

    /**
     * Position the {@link #tooltipPointer} and the {@link #tooltipBox} under the target item.
     *
     */
    @Override
    protected void refreshPosition() {

        // Find the coordinates of the container of the tooltip.
        int[] containerCoordinates = new int[2];
        tooltipContainer.getLocationOnScreen(containerCoordinates);

        // Prepare the minimum and the maximum X coordinates of the tooltip box.
        int screenPadding = getResources().getDimensionPixelSize(R.dimen.padding_screen);
        // The bounds are screen X coordinates inset by the screen padding on both sides. For
        // example, a container at x 0 that is 1080 wide with 16 padding gives a range of 16 to
        // 1064.
        float minX = containerCoordinates[0] + screenPadding;
        float maxX = containerCoordinates[0] + tooltipContainer.getWidth() - screenPadding;

        // Update the position of the pointer.
        ViewPositionHelper.centerTopTo(this.tooltipContainer, this.tooltipPointer,
                this.xToPoint, this.yToPoint, minX, maxX);

        // Calculate the Y position of the box.
        float boxY = this.yToPoint + this.tooltipPointer.getHeight();

        // The box is anchored to the same point and bounds as the pointer, but starts one pointer
        // height lower. For example, yToPoint 400 and a pointer 24 high put the box at 424.
        ViewPositionHelper.centerTopTo(this.tooltipContainer, this.tooltipBox,
                this.xToPoint, boxY, minX, maxX);
    }
}
