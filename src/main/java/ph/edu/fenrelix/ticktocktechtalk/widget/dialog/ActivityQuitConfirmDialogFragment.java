/*
 * A full-window dialog asks the user to confirm leaving the current screen. onCreateDialog builds
 * the dialog window, onCreateView inflates the confirmation layout, and onViewCreated sets the
 * Carlito font on the title and description and routes both buttons to onClick. Cancel only closes
 * the dialog. OK closes it and then either hands the decision to a host activity that implements
 * ActivityQuitConfirmDialogFragmentListener or finishes the host activity directly.
 */
package ph.edu.fenrelix.ticktocktechtalk.widget.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;

/**
 * This dialog fragment confirms whether or whether not to quit a certain activity.
 * It is wise to call this if all paths to quitting the activity/fragment do not rip the user out of the flow.
 *
 */

public class ActivityQuitConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * A host activity implements this to run its own quit steps instead of being finished by the
     * dialog.
     */
    public interface ActivityQuitConfirmDialogFragmentListener{
        void onQuitConfirmed();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NoTitleFadingDialog);
        // The window is stretched to the full width and height of the screen, so the dialog's
        // layout controls where the content appears.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_quit_confirmation_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.activity_quit_confirmation_dialog_tv_title);
        TextView content = view.findViewById(R.id.activity_quit_confirmation_dialog_tv_description);

        // The typeface is loaded from the asset path held in a string resource, and is loaded
        // again each time the view is created.
        Typeface carlito = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path_carlito_regular));

        title.setTypeface(carlito);
        content.setTypeface(carlito);

        FrameLayout cancel = view.findViewById(R.id.activity_quit_confirmation_dialog_fl_cancel);
        FrameLayout ok = view.findViewById(R.id.activity_quit_confirmation_dialog_fl_ok);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_quit_confirmation_dialog_fl_cancel:
                dismiss();
                break;
            case R.id.activity_quit_confirmation_dialog_fl_ok:
                dismiss();
                // A listening host decides what quitting means. Any other host is finished
                // outright.
                if(getActivity() instanceof ActivityQuitConfirmDialogFragmentListener){
                    ((ActivityQuitConfirmDialogFragmentListener) getActivity()).onQuitConfirmed();
                } else{
                    getActivity().finish();
                }
                break;
            default:
        }
    }
}
