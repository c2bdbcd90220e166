package ph.edu.fenrelix.ticktocktechtalk.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;

/**
 * Base dialog class for Tooltip area fragment
 *
 */
public abstract class BaseTooltipDialogFragment extends BaseDialogFragment
        implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String STATE_X_TO_POINT = "STATE_X_TO_POINT";
    private static final String STATE_Y_TO_POINT = "STATE_Y_TO_POINT";

    protected float xToPoint;
    protected float yToPoint;
    protected FragmentClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TooltipDialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity as listener only if it implements the interface. This overwrites any
        // listener set earlier through setListener.
        if (getActivity() instanceof FragmentClickListener) {
            listener = (FragmentClickListener) getActivity();
        }
        // Back presses and outside touches will not dismiss the tooltip.
        setCancelable(false);
        // Restores the coordinates after recreation, because the show overload that sets them is
        // not called again.
        if (savedInstanceState != null) {
            xToPoint = savedInstanceState.getFloat(STATE_X_TO_POINT);
            yToPoint = savedInstanceState.getFloat(STATE_Y_TO_POINT);
        }
        // Positioning waits for the first layout pass, when view sizes are known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(STATE_X_TO_POINT, xToPoint);
        outState.putFloat(STATE_Y_TO_POINT, yToPoint);
    }

    /**
     * Show dialog pointing at a specific place using the x and y coordinates of that place
     * @param fragmentManager FragmentManager showing the dialog
     * @param tag tag of the dialog to be displayed
     * @param xToPoint x position that the dialog should be pointing to
     * @param yToPoint y position that the dialog should be pointing to
     */
    public void show(FragmentManager fragmentManager, String tag,
                     float xToPoint, float yToPoint) {
        super.show(fragmentManager, tag);
        // Set after super.show, whose transaction runs later, so the values are in place before
        // the view is created. If the dialog is already showing, they change without
        // repositioning.
        this.xToPoint = xToPoint;
        this.yToPoint = yToPoint;
    }

    @Override
    public void onGlobalLayout() {
        // The callback can arrive after the view is gone.
        if (getView() == null) {
            return;
        }
        // Removed on the first callback, so refreshPosition runs once per created view rather than
        // on every layout pass.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        refreshPosition();
    }

    protected abstract void refreshPosition();

    public void setListener(FragmentClickListener listener) {
        this.listener = listener;
    }
}
