package ph.edu.fenrelix.ticktocktechtalk.base.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base dialog class that does not show the dialog again while it is already added
 *
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Repeated show calls are ignored while this fragment is attached, or while the
        // transaction of an earlier show is still pending (its fragment manager is already set),
        // so it is never added twice.
        if (isAdded() || getFragmentManager() != null) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    public boolean isShowing() {
        return isAdded();
    }
}
