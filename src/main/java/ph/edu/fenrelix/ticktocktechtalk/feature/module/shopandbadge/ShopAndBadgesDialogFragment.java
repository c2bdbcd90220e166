/*
 * A tooltip dialog that points a box and a triangle pointer at a point held by the base class in
 * xToPoint and yToPoint. refreshPosition places the pointer first and then stacks the box on it,
 * keeping both within the container's padded horizontal bounds. Tapping OK reports the click to
 * the listener given in newInstance and dismisses the dialog. Status holds three integer states,
 * INITIAL, SHOW and DONE.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.module.shopandbadge;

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

public class ShopAndBadgesDialogFragment extends BaseTooltipDialogFragment implements View.OnClickListener {
    private FrameLayout tooltipContainer;
    private LinearLayout tooltipBox;

    private TriangleView tooltipPointer;

    public class Status {
        public static final int INITIAL = 0;
        public static final int SHOW = 1;
        public static final int DONE = 2;
    }

    /**
     * The listener is set before the dialog is shown, and onClick relies on it being set.
     */
    public static ShopAndBadgesDialogFragment newInstance(FragmentClickListener fragmentClickListener) {
        ShopAndBadgesDialogFragment dialog = new ShopAndBadgesDialogFragment();
        dialog.setListener(fragmentClickListener);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_and_badges_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tooltipContainer = view.findViewById(R.id.shop_and_badges_fragment_fl_container);
        tooltipBox = view.findViewById(R.id.shop_and_badges_fragment_ll_box);

        tooltipPointer = view.findViewById(R.id.shop_and_badges_fragment_tv_pointer);

        TextView tv_ok = view.findViewById(R.id.shop_and_badges_fragment_tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shop_and_badges_fragment_tv_ok) {
            // The listener gets the OK view and a null second argument.
            listener.onButtonClick(view, null);
            dismiss();
        }
    }

    @Override
    protected void refreshPosition() {
        int[] pos = new int[2];
        tooltipContainer.getLocationOnScreen(pos);

        // Horizontal limits are the container's on-screen edges inset by the screen padding. For
        // example, x 0, width 1080 and padding 32 give xMin 32 and xMax 1048.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_screen);

        float xMin = pos[0] + padding;
        float xMax = pos[0] + tooltipContainer.getWidth() - padding;

        // The pointer's bottom centre goes to the target point, clamped between xMin and xMax.
        ViewPositionHelper.centerBottomTo(tooltipContainer, tooltipPointer, xToPoint, yToPoint, xMin, xMax);
        // The box's bottom is raised by the pointer's height, so the box sits directly on top of
        // the pointer.
        ViewPositionHelper.centerBottomTo(tooltipContainer, tooltipBox, xToPoint, yToPoint - tooltipPointer.getHeight(), xMin, xMax);
    }
}
