/*
 * Shows the instructions for one activity type, then launches the target screen once its runtime
 * permissions are granted. makeIntent packs the activity type, target content, required
 * permissions and optional parameters. onCreate reads them back and loads the instruction row
 * matching the type to fill the image and text. The start button computes which permissions are
 * still missing. If none are missing it launches the target at once; otherwise it shows
 * PermissionContextDialog, whose makeRequest callback starts the system request. The result
 * launches the target, points the user to app settings, or hides the dialog. permissionsToRequest
 * is shared between these steps and recomputed on resume.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.instruction;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.AudioInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.result.RandomAudioInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.video.result.VideoInterviewResultsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content.ContentIntentMaker;
import ph.edu.fenrelix.ticktocktechtalk.feature.permissions.PermissionContextDialog;
import ph.edu.fenrelix.ticktocktechtalk.feature.permissions.PermissionUtils;

public class InstructionActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, PermissionContextDialog.DialogListener {

    // REQ: Layout must have elements with the id: instruction_iv, instruction_tv_activity_name,
    //      instruction_tv_content, instruction_b_start
    // REQ: Valid fonts must be provided for the following strings in strings.xml: font_path_carlito_regular,
    //      font_path_carlito_bold, font_path_gidole_regular
    // REQ: A valid asset_uri_instructions in strings.xml
    // REQ: The launching intent is built by makeIntent and carries the activity type (int),
    //      the target content (AppContract.Content), the required permissions (String[]) and
    //      an optional bundle of activity parameters
    // NOTE: The dialog fragment must have an tag of "PERMISSION_CONTEXT"

    //////////////////////
    // STATIC VARIABLES //
    //////////////////////

    // General TAG
    private static final String TAG = "InstructionActivity";

    // Loader IDs
    private static final int INSTRUCTION_LOADER = 1;

    /**
     * The same tag is used to show the dialog and to find it again after the activity is
     * recreated.
     */
    private static final String FRAGMENT_TAG_PERMISSION_CONTEXT = "PERMISSION_CONTEXT";

    ///////////////////////////
    // PUBLIC FINAL VARIABLE //
    ///////////////////////////

    // Activity type index
    public static final String INTENT_EXTRA_ACTIVITY_TYPE = "ACTIVITY_TYPE";

    /**
     * Read back with getParcelableExtra, so the content travels as a Parcelable.
     */
    public static final String INTENT_EXTRA_TARGET_CONTENT = "TARGET_CONTENT";

    public static final String INTENT_EXTRA_PERMISSIONS_ARRAY = "PERMISSIONS_ARRAY";

    /**
     * Optional; absent when makeIntent receives null, so activityParams is then null.
     */
    public static final String INTENT_EXTRA_ACTIVITY_PARAMS_BUNDLE = "ACTIVITY_PARAMS";


    //////////////////////
    // IMPLEMENTATIONS //
    ////////////////////

    // Views
    private ImageView instructionsImage;
    private TextView activityNameText;
    private TextView instructionsText;

    /**
     * Cached dialog reference; it is refreshed by tag lookup because a restored fragment can
     * differ from this field.
     */
    private PermissionContextDialog permissionContextDialog;
    /**
     * Created lazily on the first denial that needs it, then reused.
     */
    private AlertDialog neverAgainDialog;

    /**
     * Defaults to 0 when the extra is missing. It indexes ActivityType.NAMES and picks the target
     * screen.
     */
    private int activityType;
    private AppContract.Content targetContent;
    /**
     * The subset of requiredPermissions not yet granted, recomputed on start click and on resume;
     * makeRequest sends whatever was computed last.
     */
    private String[] permissionsToRequest;
    private String[] requiredPermissions;
    private Bundle activityParams;

    /**
     * Counterpart of setParamsFromIntent; every extra key written here is read there.
     */
    public static Intent makeIntent(Context context, int activityType, AppContract.Content targetContent,
                                    String[] requiredPermissions, Bundle activityParams) {
        Intent intent = new Intent(context, InstructionActivity.class);
        intent.putExtra(INTENT_EXTRA_ACTIVITY_TYPE, activityType);
        intent.putExtra(INTENT_EXTRA_TARGET_CONTENT, targetContent);
        intent.putExtra(INTENT_EXTRA_PERMISSIONS_ARRAY, requiredPermissions);
        if (activityParams != null)
            intent.putExtra(INTENT_EXTRA_ACTIVITY_PARAMS_BUNDLE, activityParams);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the loader is initialised, because the loader arguments carry
        // activityType.
        setParamsFromIntent(getIntent());
        setContentView(R.layout.instruction_activity);

        instructionsImage = findViewById(R.id.instruction_iv);
        activityNameText = findViewById(R.id.instruction_tv_activity_name);
        instructionsText = findViewById(R.id.instruction_tv_content);
        Button startButton = findViewById(R.id.instruction_b_start);

        // fonts
        AssetManager assets = getAssets();
        // Each font path string must name an existing asset, or Typeface creation fails.
        Typeface fontLight = Typeface.createFromAsset(assets,
                getString(R.string.font_path_carlito_regular));
        Typeface fontBold = Typeface.createFromAsset(assets,
                getString(R.string.font_path_carlito_bold));
        Typeface fontRegularButton = Typeface.createFromAsset(assets,
                getString(R.string.font_path_gidole_regular));
        activityNameText.setTypeface(fontBold);
        instructionsText.setTypeface(fontLight);
        startButton.setTypeface(fontRegularButton);

        // Listeners
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartButtonClicked();
            }
        });

        // Find the retained fragment if applicable
        permissionContextDialog = (PermissionContextDialog) getFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_PERMISSION_CONTEXT);

        // Init loaders
        Bundle loaderArgs = new Bundle(1);
        // The type is passed in the loader args, and onCreateLoader reads it from there rather
        // than from the field.
        loaderArgs.putInt(INTENT_EXTRA_ACTIVITY_TYPE, activityType);
        getLoaderManager().initLoader(INSTRUCTION_LOADER, loaderArgs, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only INSTRUCTION_LOADER is created, and always with loaderArgs, so args is non-null
        // here.
        int actType = args.getInt(INTENT_EXTRA_ACTIVITY_TYPE);

        switch (id) {
            case INSTRUCTION_LOADER:

                // Rows whose activityType equals the requested type. With no sort order, the first
                // row the provider returns is the one displayed.
                return new CursorLoader(this,
                        AppContentProvider.INSTRUCTION_ITEM_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause(
                                "activityType"
                        ),
                        AppContentProvider.intToStringArray(actType),
                        null
                );
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == INSTRUCTION_LOADER) {
            // moveToFirst is false on an empty cursor, which leaves the layout's default views
            // untouched. Only the first row is used.
            if (data != null && data.moveToFirst()) {
                updateViews(new AppContract.InstructionItem(data));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Ignore
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check if there are permissions to be requested
        this.permissionsToRequest = PermissionUtils.checkPermissionStatus(this,
                requiredPermissions);
        if (permissionsToRequest.length == 0) {
            // All permissions have been granted. Permission context dialog must be
            // hidden.
            hidePermissionContextDialog();
        }
    }

    /**
     * Builds the dialog that sends the user to this app's settings page when permissions can no
     * longer be requested in-app.
     */
    private AlertDialog createNeverAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message_permission);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A package: URI with ACTION_APPLICATION_DETAILS_SETTINGS opens this app's details
                // page. The added flags start it in a new task that stays out of the back stack
                // and recents.
                Intent appSettings = new Intent();
                appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.addCategory(Intent.CATEGORY_DEFAULT);
                appSettings.setData(Uri.parse("package:" + InstructionActivity.this.getPackageName()));
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                InstructionActivity.this.startActivity(appSettings);

            }
        });
        builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (neverAgainDialog != null)
                    neverAgainDialog.cancel();
            }
        });
        return builder.create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored.
        if (requestCode == PermissionUtils.PERMISSION_REQUEST_CODE) {

            // Granted, so the target launches directly without the user pressing start again.
            if (PermissionUtils.isPermissionGranted(grantResults)) {
                goToTargetActivity();
            } else {
                // check if any rationale should be shown
                boolean shouldShow = PermissionUtils.shouldShowRequestPermissionRationale(this,
                        permissions);

                if (!shouldShow) {
                    // "Never Again" option has been selected. Show instructions to the
                    // user to manually grant the permissions from settings.
                    if (neverAgainDialog == null) {
                        // Reused on later denials, so repeated refusals do not build new dialogs.
                        neverAgainDialog = createNeverAgainDialog();
                    }
                    neverAgainDialog.show();
                } else {
                    // If the user selected "cancel", just hide the permission context dialog to
                    // prevent the activity from being overwhelmed
                    hidePermissionContextDialog();
                }
            }
        }
    }

    /**
     * Callback from PermissionContextDialog. The system answers in onRequestPermissionsResult
     * under PERMISSION_REQUEST_CODE.
     */
    @Override
    public void makeRequest() {
        // Dialog has requested for permissions
        // Now, make the actual request
        ActivityCompat.requestPermissions(this, permissionsToRequest,
                PermissionUtils.PERMISSION_REQUEST_CODE);
    }

    /////////////////////
    // PRIVATE HELPERS //
    /////////////////////

    private void setParamsFromIntent(Intent launchingIntent) {
        this.targetContent = launchingIntent.getParcelableExtra(INTENT_EXTRA_TARGET_CONTENT);
        this.activityType = launchingIntent.getIntExtra(
                INTENT_EXTRA_ACTIVITY_TYPE, 0
        );
        this.requiredPermissions = launchingIntent.getStringArrayExtra(INTENT_EXTRA_PERMISSIONS_ARRAY);
        // Reads from getIntent() rather than the parameter; in onCreate both are the same intent.
        this.activityParams = getIntent().getBundleExtra(
                InstructionActivity.INTENT_EXTRA_ACTIVITY_PARAMS_BUNDLE);
    }

    private void onStartButtonClicked() {
        // Recomputed at click time because grants may have changed since the last resume.
        this.permissionsToRequest = PermissionUtils.checkPermissionStatus(this,
                requiredPermissions);

        if (permissionsToRequest.length == 0) {
            // All permissions are granted
            // Launch the target activity right away
            goToTargetActivity();
        } else {
            // There are permissions to be requested
            // Show the dialog to provide some context to the user of why
            // these permissions should be granted
            showPermissionContextDialog();
        }
    }

    private void updateViews(AppContract.InstructionItem data) {
        // The image URI is the instructions asset prefix concatenated with the row's image path.
        Uri imageUri = Uri.parse(
                getString(R.string.asset_uri_instructions) + data.getImagePath());

        // activityType must be a valid index into NAMES; for example, type 0 shows NAMES[0].
        activityNameText.setText(AppContract.InstructionItem.ActivityType.NAMES[activityType]);
        instructionsText.setText(data.getText());

        Glide.with(this)
                .load(imageUri)
                .into(instructionsImage);
    }

    private void showPermissionContextDialog() {
        // An existing instance, fetched or created earlier, is shown again instead of being
        // replaced.
        if (permissionContextDialog == null) {
            permissionContextDialog = PermissionContextDialog.newInstance(permissionsToRequest,
                    this);
        }
        permissionContextDialog.show(getFragmentManager(),
                FRAGMENT_TAG_PERMISSION_CONTEXT);
    }

    private void hidePermissionContextDialog() {
        // Looked up by tag instead of trusting the field, so a restored fragment is found too;
        // nothing happens if no dialog is attached.
        permissionContextDialog = (PermissionContextDialog) getFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_PERMISSION_CONTEXT);
        if (permissionContextDialog != null)
            permissionContextDialog.dismiss();
    }

    private void goToTargetActivity() {

        Intent targetActivity = null;

        // Interview activity types open their results screens; all others open the content
        switch (this.activityType) {
            // The three interview evaluation types open their results screens with the same
            // content and parameters.
            case AppContract.InstructionItem.ActivityType.AUDIO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE:
                targetActivity = AudioInterviewResultsActivity.createIntent(this,
                        this.targetContent, this.activityParams);
                break;
            case AppContract.InstructionItem.ActivityType.VIDEO_INTERVIEW_EVALUATION_MULTIPLE_CHOICE:
                targetActivity = VideoInterviewResultsActivity.createIntent(this,
                        this.targetContent, this.activityParams);
                break;
            case AppContract.InstructionItem.ActivityType.RANDOM_INTERVIEW_PRACTICE_EVALUATION_MULTIPLE_CHOICE:
                targetActivity = RandomAudioInterviewResultsActivity.createIntent(this,
                        this.targetContent, this.activityParams);
                break;
            default:
                // Any other type, including the default 0, opens the content through
                // ContentIntentMaker.
                targetActivity = ContentIntentMaker.makeIntent(this,
                        this.targetContent, this.activityParams);
                break;
        }

        // Skips navigation when the chosen maker returns null.
        if (targetActivity != null) {
            // Requires a non-null targetContent, since getId is called on it.
            Log.d(TAG, "Target content: " + this.targetContent.getId());
            // Finishing first removes the instruction screen, so going back from the target does
            // not return here.
            InstructionActivity.this.finish();
            InstructionActivity.this.startActivity(targetActivity);
        }
    }
}
