package ph.edu.fenrelix.ticktocktechtalk.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * Shows a dialog with instructions on how to free up storage
 */

public class InsufficientStorageDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String INTRO_TEXT = "insufficient_storage_dialog_intro";
    private String introText;

    /**
     * The intro text travels in the arguments bundle, so it survives the fragment being recreated.
     */
    public static InsufficientStorageDialogFragment newInstance(String introText){
        InsufficientStorageDialogFragment idf = new InsufficientStorageDialogFragment();
        Bundle args = new Bundle(1);
        args.putString(INTRO_TEXT, introText);
        idf.setArguments(args);
        return idf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Without arguments, introText stays null and is formatted into the message as is.
            introText = getArguments().getString(INTRO_TEXT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        // The intro text is substituted into the formatted storage message.
        String message = getString(R.string.dialog_message_insufficient_storage, introText);
        LayoutInflater inflater = activity.getLayoutInflater();
        View insufficientStorageDialogView = inflater.inflate(R.layout.fragment_insufficient_storage_dialog, null);//no parent, the view is handed to the dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back and outside touches cannot close this dialog, so the user can only leave through
        // one of the two buttons. The fragment's own flag is set too, since it replaces the
        // builder's when the dialog is shown.
        builder.setCancelable(false);
        setCancelable(false);
        builder.setView(insufficientStorageDialogView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        TextView viewApps = insufficientStorageDialogView.findViewById(R.id.dialog_insufficient_storage_b_view_apps);
        TextView cancel = insufficientStorageDialogView.findViewById(R.id.dialog_insufficient_storage_b_cancel);
        TextView messageView = insufficientStorageDialogView.findViewById(R.id.dialog_insufficient_storage_tv_message);
        messageView.setText(message);

        viewApps.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Either button finishes the host activity. "View apps" opens the app settings screen
        // first.
        if(v.getId() == R.id.dialog_insufficient_storage_b_view_apps){
            openAppManager();
        }

        finishParentActivity();
    }

    private void openAppManager(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        startActivity(intent);
    }

    /**
     * Finishes the activity hosting this dialog.
     */
    private void finishParentActivity(){
        getActivity().finish();
    }
}
