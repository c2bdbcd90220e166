/*
 * Builds a Dialog with a fullscreen, title-less, margin-free style and sets its window to match
 * the parent in both directions. Subclasses can call setFullScreen to size the window to the
 * display's exact pixel width and height.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * Custom fragment for full screen dialogs, or dialogs that do not show a title.
 *
 */

public class FullscreenNoTitleNoMarginDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NoTitleNoMarginFullscreenDialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This needs the dialog to exist already, so it only works after onCreateDialog has run. It
     * uses the activity's display metrics, so the size follows the current orientation.
     */
    protected void setFullScreen(){
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        getDialog().getWindow().setLayout(width, height);
    }
}
