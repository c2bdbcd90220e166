/*
 * Shows a full-screen dialog that explains the permissions a screen is about to request, before
 * the system prompt. The permission names come from the arguments. onViewCreated styles the views
 * with asset fonts, attaches a PermissionsAdapter, and starts a loader that queries
 * AppContentProvider's permission items with those names as selection arguments. onLoadFinished
 * and onLoaderReset swap the resulting cursor into or out of the adapter. Continue hands control
 * to the DialogListener's makeRequest, while Back, or the back key outside InstructionActivity,
 * finishes the host activity.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.widget.dialog.FullscreenNoTitleNoMarginDialogFragment;

public class PermissionContextDialog extends FullscreenNoTitleNoMarginDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private static final String TAG = "PermissionContextDialog";
    public static final String ARGS_ACTIVITY_PERMISSIONS = "ACTIVITY_PERMISSIONS";
    /**
     * Key for the same array inside the loader's args bundle, read back by onCreateLoader.
     */
    private static final String ARGS_PERMISSIONS_TO_REQUEST = "PERMISSIONS_TO_REQUEST";

    private static final int PERMISSIONS_LOADER_ID = 0;

    private PermissionsAdapter adapter;
    private Activity context;
    private DialogListener dialogListener;
    private FirebaseAnalytics mFirebaseAnalytics;

    public interface DialogListener {
        void makeRequest();
    }

    public static Bundle makeArgumentsBundle(String[] permissions) {
        Bundle args = new Bundle(1);
        args.putStringArray(ARGS_ACTIVITY_PERMISSIONS, permissions);
        return args;
    }

    /**
     * The listener is held only in a field, not in the arguments. A fragment recreated by the
     * system therefore has none unless onActivityCreated finds one on the host activity.
     */
    public static PermissionContextDialog newInstance(String[] permissions, DialogListener listener) {
        PermissionContextDialog fragment = new PermissionContextDialog();
        fragment.setArguments(makeArgumentsBundle(permissions));
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NoTitleNoMarginFullscreenDialog) {
            @Override
            public void onBackPressed() {
                // Inside InstructionActivity the back key gets the dialog's normal handling;
                // anywhere else it closes the whole host activity, like the Back text.
                if (InstructionActivity.class.isInstance(getActivity())) {
                    //Fragment is within InstructionActivity
                    super.onBackPressed();
                } else {
                    finishParentActivity();
                }
            }
        };
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host activity that implements DialogListener replaces any listener passed to
        // newInstance. Continue calls makeRequest directly, so one of these two paths has to
        // supply a listener.
        if (getActivity() instanceof DialogListener) {
            dialogListener = (DialogListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permissions_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        context = getActivity();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String[] permissions = getArguments().getStringArray(ARGS_ACTIVITY_PERMISSIONS);

        RecyclerView permissionsList = view.findViewById(R.id.permissions_rv_permissions_list);
        Button continueButton = view.findViewById(R.id.permissions_b_continue);
        TextView back = view.findViewById(R.id.permissions_tv_back);
        TextView appName = view.findViewById(R.id.permissions_tv_app_name);
        TextView message = view.findViewById(R.id.permissions_tv_message);

        continueButton.setOnClickListener(this);
        back.setOnClickListener(this);

        // Each Typeface is built from a font file in assets whose path is kept in a string
        // resource.
        AssetManager assets = context.getAssets();
        Typeface appNameTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_fashion_fetish_regular));
        Typeface buttonAndBackTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_gidole_regular));
        Typeface permissionNameTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_bold));
        Typeface permissionDescTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));

        appName.setTypeface(appNameTypeface);
        message.setTypeface(permissionDescTypeface);
        continueButton.setTypeface(buttonAndBackTypeface);
        back.setTypeface(buttonAndBackTypeface);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Starts with no cursor and no actions handler; rows appear once onLoadFinished swaps in
        // the loaded cursor.
        adapter = new PermissionsAdapter(null, getResources(), context.getPackageName(), permissionNameTypeface, permissionDescTypeface);

        permissionsList.setLayoutManager(manager);
        permissionsList.setAdapter(adapter);

        Bundle args = new Bundle(1);
        args.putStringArray(ARGS_PERMISSIONS_TO_REQUEST, permissions);
        // initLoader reuses an existing loader with this id. In that case these args are ignored
        // and the existing cursor is delivered again.
        getLoaderManager().initLoader(PERMISSIONS_LOADER_ID, args, this);
    }

    public void setListener(DialogListener ln) {
        dialogListener = ln;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on mFirebaseAnalytics from onViewCreated, which runs before onResume. The screen
        // is reported with TAG as both screen name and class name.
        mFirebaseAnalytics.setCurrentScreen(context, TAG, TAG);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] permissions = args.getStringArray(ARGS_PERMISSIONS_TO_REQUEST);

        switch (id) {
            case PERMISSIONS_LOADER_ID:
                // For 3 permissions, names holds three copies of "key", one per permission string.
                // The permission strings themselves go in as selection arguments, so both arrays
                // have the same length.
                List<String> names = Collections.nCopies(permissions.length, "key");
                String where = AppContentProvider.prepareOrClauses(names.toArray(new String[permissions.length]));

                return new CursorLoader(context,
                        AppContentProvider.PERMISSION_ITEM_URI,
                        null,
                        where,
                        permissions,
                        null);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case PERMISSIONS_LOADER_ID:
                adapter.swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case PERMISSIONS_LOADER_ID:
                // Clearing the cursor here keeps the adapter from reading a cursor the loader is
                // about to close.
                adapter.swapCursor(null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.permissions_b_continue:
                dialogListener.makeRequest();
                break;
            case R.id.permissions_tv_back:
                finishParentActivity();
                break;
        }
    }

    public void finishParentActivity() {
        // getActivity returns null once the fragment is detached, so the check skips finishing in
        // that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
