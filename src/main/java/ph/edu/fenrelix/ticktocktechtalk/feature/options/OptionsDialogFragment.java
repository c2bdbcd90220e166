/*
 * Shows a small menu dialog at the bottom-right of the screen with Help and About entries.
 * onCreateDialog builds the window from a no-title, no-dim style, and onCreateView supplies the
 * content. onViewCreated routes clicks from the entries, their container and the root view to
 * onClick. Each entry dismisses the dialog before starting its activity, and a click on the root
 * view only dismisses.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.options;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.options.about.AboutActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.options.help.HelpActivity;

public class OptionsDialogFragment extends DialogFragment implements View.OnClickListener {

    private Context context;

    public static OptionsDialogFragment newInstance() {
        return new OptionsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NoTitleNoDimDialog);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = android.R.style.Animation_Dialog;
        // Gravity pins the window to the bottom-right corner, and windowAnimations uses the
        // platform's standard dialog animation.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.options_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        LinearLayout container = view.findViewById(R.id.options_dialog_ll_container);
        LinearLayout help = view.findViewById(R.id.options_dialog_ll_help);
        LinearLayout about = view.findViewById(R.id.options_dialog_ll_about);

        // onClick has no case for the container's id, so its clicks do nothing. Because it is
        // clickable, though, it takes taps inside the menu that would otherwise reach the root
        // view and dismiss the dialog.
        container.setOnClickListener(this);
        help.setOnClickListener(this);
        about.setOnClickListener(this);

        view.setOnClickListener(this); //Overlay
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.options_dialog_ll_help:
                dismiss();
                goToHelpActivity();
                break;
            case R.id.options_dialog_ll_about:
                dismiss();
                goToAboutActivity();
                break;
            // Dismisses without opening anything.
            case R.id.options_dialog_ll_root:
                dismiss();
                break;
        }
    }

    private void goToHelpActivity() {
        Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
        startActivity(helpIntent);
    }

    private void goToAboutActivity() {
        Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
        startActivity(aboutIntent);
    }
}
