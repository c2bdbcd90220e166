package ph.edu.fenrelix.ticktocktechtalk.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * Tells that the video interview needs a front camera, then finishes the host activity.
 */
public class NoCameraDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside touches cannot close this dialog, so the user can only leave through
        // its button.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_message_no_camera)
                .setPositiveButton(R.string.okay, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        getActivity().finish();
    }
}
