/*
 * Makes sure the app's expansion files are on the device and intact before opening requested
 * content. On create it checks the listed files: missing ones start the downloader service, after
 * a write-permission request if needed; unreadable ones lead to a read-permission request; present
 * ones are checksummed in a background task. The downloader service reports state and progress
 * through a client stub that is connected in onStart and disconnected in onStop, and each rebuild
 * of the UI creates a new stub. A passed check opens the target content, or the module list when
 * none was given, while a failure offers Retry, which restarts the whole check.
 */
package ph.edu.fenrelix.ticktocktechtalk.obb;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

public class ObbDownloaderActivity extends AppCompatActivity implements IDownloaderClient,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = ObbDownloaderActivity.class.getName();
    private static final float SMOOTHING_FACTOR = 0.005f;
    /**
     * Intent extra key for the parcelable content to open after validation;
     * ObbHelper.goToDownloaderActivity adds it only for a non-null target.
     */
    public static final String INTENT_EXTRA_TARGET_CONTENT = "TARGET_CONTENT";

    /**
     * Request codes that onRequestPermissionsResult uses to tell a read request from a write
     * request.
     */
    private static final int PERMISSION_STORAGE_READ_REQUEST_CODE = 1;
    private static final int PERMISSION_STORAGE_WRITE_REQUEST_CODE = 2;

    /**
     * Set by onDestroy or by the cancel listener; the background check reads it only after each
     * file, so a cancel takes effect between files.
     */
    private boolean mCancelValidation;
    /**
     * Mirrors the pause button: true when it reads Resume, so the next click asks the service to
     * continue.
     */
    private boolean mStatePaused;
    /**
     * Last downloader state written to the status text; setState compares against it to skip
     * repeated states.
     */
    private int mState;

    /**
     * Content to open once validation passes; null when the launching intent carried no extra.
     */
    private AppContract.Content targetContent;

    /**
     * Proxy set in onServiceConnected and used by the pause, resume and cellular buttons, so it
     * stays null until the service connects.
     */
    private IDownloaderService mRemoteService;
    /**
     * Receives the service's callbacks for this activity; each initializeDownloadUI call replaces
     * it.
     */
    private IStub mDownloaderClientStub;
    private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private ProgressBar mPB;
    private View mDashboard;
    private View mCellMessage;
    private TextView mPauseButton;
    private TextView mWiFiSettingsButton;
    private FrameLayout splashLayout;
    private ImageView splashLogo;

    /**
     * Most recent progress, null until the first report; once set, the status text also shows the
     * size left.
     */
    private DownloadProgressInfo mProgressInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The target is optional; without it a passed check leads to the module list.
        if (getIntent().hasExtra(INTENT_EXTRA_TARGET_CONTENT)) {
            this.targetContent = getIntent().getParcelableExtra(INTENT_EXTRA_TARGET_CONTENT);
        }

        // The views must exist before the check, because its branches show the splash, rebuild the
        // layout or anchor Snackbars on the root view.
        initializeDownloadUI();
        checkAndDownloadFiles();
    }

    /**
     * Maps the downloader state to its string resource through Helpers and shows it, only when the
     * state actually changed.
     */
    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
            setStatusTextWithProgress(Helpers.getDownloaderStringResourceIDFromState(newState));
        }
    }

    /**
     * With progress known the text becomes the state plus size left, built by
     * ObbHelper.getStateAndSizeLeft; before the first report only the state string is shown.
     */
    private void setStatusTextWithProgress(int downloadStatusResid) {
        if (mProgressInfo != null) {
            mStatusText.setText(ObbHelper.getStateAndSizeLeft(this, downloadStatusResid, mProgressInfo));
        } else {
            mStatusText.setText(downloadStatusResid);
        }
    }

    /**
     * Changes only the label and flag; the listener set in initializeDownloadUI reads mStatePaused
     * to choose pause or continue.
     */
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        int stringResourceID = paused ? R.string.text_button_resume : R.string.text_button_pause;
        mPauseButton.setText(stringResourceID);
    }

    /**
     * True only when each listed file exists under its expansion name with its expected size as
     * checked by Helpers.doesFileExist; the first missing or wrong-sized file returns false, and
     * an empty list returns true.
     */
    boolean isExpansionFilesDelivered() {
        for (ObbFile file : ObbFile.obbFiles) {
            String fileName = Helpers.getExpansionAPKFileName(this, file.isMain(), file.getFileVersion());
            if (!Helpers.doesFileExist(this, fileName, file.getFileSize(), false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Any status other than 2, including a missing file, counts as readable here.
     */
    boolean isExpansionFilesReadable() {
        for (ObbFile file : ObbFile.obbFiles) {
            String fileName = Helpers.getExpansionAPKFileName(this, file.isMain(), file.getFileVersion());

            // Status 2: the file exists but cannot be read
            if (Helpers.getFileStatus(this, fileName) == 2) {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the splash and starts a new ExpansionChecker on the file list; its result arrives on
     * the main thread in onPostExecute.
     */
    void validateExpansionFiles() {
        setSplashVisibility(View.VISIBLE);
        new ExpansionChecker().execute(ObbFile.obbFiles);
    }

    private void initializeDownloadUI() {
        // Each call creates a new stub and inflates the layout again, so every view field and
        // listener below is rebound. The stub it replaces is disconnected first, in case onStart
        // connected it.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
        setContentView(R.layout.obb_downloader_activity);
        // The new status text shows no state yet, so the next state must be written to it.
        mState = 0;

        mPB = findViewById(R.id.obb_downloader_activity_pb);
        mStatusText = findViewById(R.id.obb_downloader_activity_tv_status);
        mProgressFraction = findViewById(R.id.obb_downloader_activity_tv_progress_fraction);
        mProgressPercent = findViewById(R.id.obb_downloader_activity_progress_percent);
        mAverageSpeed = findViewById(R.id.obb_downloader_activity_tv_download_speed);
        mTimeRemaining = findViewById(R.id.obb_downloader_activity_tv_time_left);
        mDashboard = findViewById(R.id.obb_downloader_activity_ll_container_body);
        mCellMessage = findViewById(R.id.obb_downloader_activity_rl_container_cellular);
        mPauseButton = findViewById(R.id.obb_downloader_activity_tv_pause);
        mWiFiSettingsButton = findViewById(R.id.obb_downloader_activity_tv_wifi_settings);
        splashLayout = findViewById(R.id.splash_root);
        splashLogo = findViewById(R.id.splash_logo);

        // Flips between pause and continue on the remote service, so it relies on
        // onServiceConnected having set mRemoteService; the label flips right away instead of
        // waiting for the next state callback.
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatePaused) {
                    mRemoteService.requestContinueDownload();
                } else {
                    mRemoteService.requestPauseDownload();
                }
                ObbDownloaderActivity.this.setButtonPausedState(!mStatePaused);
            }
        });

        mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        TextView resumeOnCell = findViewById(R.id.obb_downloader_activity_tv_resume_cellular);
        // Allows the download over mobile data, resumes it and hides the cellular notice at once;
        // the next state callback sets the views again.
        resumeOnCell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the downloader service when the library reports that files are needed, giving it a
     * PendingIntent that reopens this activity from the download notification.
     */
    private void launchDownloader() {
        try {
            Intent launchIntent = getIntent();

            // Copies the launching intent's action and categories; NEW_TASK with CLEAR_TOP makes a
            // notification tap return to this activity in its task, clearing any activities above
            // it.
            Intent intentToLaunchThisActivityFromNotification = new Intent(this, getClass());
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }

            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0 and refreshes
            // its contents on each call.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, intentToLaunchThisActivityFromNotification,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
                    pendingIntent, ObbDownloaderService.class);

            // A needed download rebuilds the UI with a fresh stub; when the result is
            // NO_DOWNLOAD_REQUIRED nothing else happens here.
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                initializeDownloadUI();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the own package is only logged and the screen stays as it was.
            Log.e(TAG, "Cannot find own package!");
            e.printStackTrace();
        }
    }

    /**
     * Picks the next step in order: missing or wrong-sized files go to download, unreadable files
     * go to a read-permission request, and files passing both checks go to checksum validation.
     */
    private void checkAndDownloadFiles() {
        if (!isExpansionFilesDelivered()) {
            if (Helpers.canWriteOBBFile(this)) {
                launchDownloader();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestStorageWritePermission();
            }
        } else if (!isExpansionFilesReadable()) {
            Log.e(TAG, "Cannot read expansion files.  Permission Perhaps?");

            final int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE);

            // If the permission is already granted yet the files are still unreadable, no further
            // step is taken.
            if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Need Permission to read expansion files!");
                requestStorageReadPermission();
            }
        } else {
            validateExpansionFiles();
        }
    }

    /**
     * Either path ends in a request under the read code, whose result is handled in
     * onRequestPermissionsResult.
     */
    private void requestStorageReadPermission() {
        final View view = findViewById(R.id.obb_downloader_activity_ll_root);

        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // Indefinite, so the request waits until the user taps OK.
            Snackbar.make(view, R.string.read_permission_justification,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(
                                    ObbDownloaderActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSION_STORAGE_READ_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            Snackbar.make(view, R.string.read_permission_requesting, Snackbar.LENGTH_SHORT).show();
            // Directly request the filesystem permission if the rationale is not required.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE_READ_REQUEST_CODE);
        }

    }

    /**
     * Same flow as the read request but for write permission; a grant leads to launchDownloader
     * rather than validation.
     */
    private void requestStorageWritePermission() {
        final View view = findViewById(R.id.obb_downloader_activity_ll_root);
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(view, R.string.read_permission_justification,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(
                                    ObbDownloaderActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_STORAGE_WRITE_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            Snackbar.make(view, R.string.read_permission_requesting, Snackbar.LENGTH_SHORT).show();
            // Directly request the filesystem permission if the rationale is not required.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE_WRITE_REQUEST_CODE);
        }

    }

    /**
     * Paired with the disconnect in onStop, so service callbacks reach this activity only while it
     * is started.
     */
    @Override
    protected void onStart() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    /**
     * Builds a proxy from the service's Messenger and registers this stub's Messenger with it, so
     * later state and progress callbacks come here.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * Completion hands over to validation and returns before any view changes. Pauses that need
     * Wi-Fi or cellular permission hide the dashboard and show the cellular notice, failures turn
     * the button into Retry, and unknown states show the button as paused.
     */
    @Override
    public void onDownloadStateChanged(int newState) {
        Log.d(TAG, "Download state changed to: " + newState);
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;

        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
            case IDownloaderClient.STATE_FETCHING_URL:
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_DOWNLOADING:
                paused = false;
                indeterminate = false;
                break;
            case IDownloaderClient.STATE_COMPLETED:
                validateExpansionFiles();
                return;

            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
            case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
                paused = true;
                showDashboard = false;
                indeterminate = false;
                showCellMessage = true;
                break;

            case IDownloaderClient.STATE_FAILED_UNLICENSED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
                paused = true;
                indeterminate = true;
                break;

            default:
                paused = true;
                indeterminate = false;
        }

        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        if (mDashboard.getVisibility() != newDashboardVisibility) {
            mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (mCellMessage.getVisibility() != cellMessageVisibility) {
            mCellMessage.setVisibility(cellMessageVisibility);
        }

        // From here the button acts as Retry; setButtonPausedState changes only the label, so the
        // pause listener returns only when initializeDownloadUI runs again.
        if (indeterminate) {
            mPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen is visible, so a stub that a restarted download replaced is
                    // connected here, as after a permission grant.
                    checkAndDownloadFiles();
                    mDownloaderClientStub.connect(ObbDownloaderActivity.this);
                }
            });
            mPauseButton.setText(R.string.retry);
        } else {
            setButtonPausedState(paused);
        }
    }

    /**
     * With no target content the module list opens; otherwise ActivityStarter opens the stored
     * content.
     */
    private void goToTargetActivity() {
        if (this.targetContent == null) {
            goToDashboard();
        } else {
            ActivityStarter.goTo(this, this.targetContent);
        }
    }

    /**
     * Finishes this activity after starting the module list, removing the downloader screen from
     * the back stack.
     */
    private void goToDashboard() {
        Intent intent = new Intent();
        intent.setClass(this, ModuleListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Root and logo always change together; validation shows them, a failed validation hides them,
     * and a success leaves them shown while navigating away.
     */
    private void setSplashVisibility(int splashVisibility) {
        this.splashLayout.setVisibility(splashVisibility);
        this.splashLogo.setVisibility(splashVisibility);
    }

    /**
     * Background check that each file exists with its size and matches its stored checksum,
     * publishing byte-based progress as it goes. It returns false at the first missing,
     * wrong-sized or mismatched file, or after a file once cancellation was requested.
     */
    private class ExpansionChecker extends AsyncTask<ObbFile, DownloadProgressInfo, Boolean> {

        @Override
        protected void onPreExecute() {
            // Puts the screen into verification mode; the button gets a cancel listener and is
            // hidden while checking.
            mDashboard.setVisibility(View.VISIBLE);
            mCellMessage.setVisibility(View.GONE);
            mStatusText.setText(R.string.text_verifying_download);
            mPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelValidation = true;
                }
            });
            mPauseButton.setVisibility(View.INVISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(ObbFile... files) {
            // size totals all expected sizes, so progress reads as bytes checked out of the whole
            // set.
            long size = 0;
            long bytesChecked = 0;

            for (ObbFile file : files) {
                size += file.getFileSize();
            }

            for (ObbFile file : files) {
                String fileName = Helpers.getExpansionAPKFileName(
                        ObbDownloaderActivity.this, file.isMain(), file.getFileVersion());

                if (!Helpers.doesFileExist(ObbDownloaderActivity.this, fileName, file.getFileSize(), false)) {
                    return false;
                }

                // The checksum is taken from the full save path that Helpers builds from the
                // expansion file name.
                fileName = Helpers.generateSaveFileName(ObbDownloaderActivity.this, fileName);
                String checksum = FileUtils.getChecksum(fileName);

                // A file counts only after its checksum is computed, and progress is published
                // before the comparison, so a mismatched file still moves the bar; one file of
                // 248012859 bytes publishes 248012859 of 248012859.
                bytesChecked += file.getFileSize();

                // Speed and remaining time are zero because checksumming reports no rate; the
                // progress views still format them.
                DownloadProgressInfo downloadProgressInfo = new DownloadProgressInfo(
                        size, bytesChecked, 0L, 0.0f);
                publishProgress(downloadProgressInfo);

                // Plain string equality, so the stored checksum and FileUtils.getChecksum must
                // agree in format and letter case.
                boolean isCompleted = file.getChecksum().equals(checksum);

                if (!isCompleted) {
                    Log.e(TAG, "Checksum of " + fileName + " is invalid: "
                            + file.getChecksum() + " != " + checksum);
                    return false;
                }

                // Checked only after a whole file, so a cancel during one file's checksum still
                // waits for it to finish.
                if (mCancelValidation) {
                    return false;
                }
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(DownloadProgressInfo... progress) {
            // Reuses the download progress display, so bar, percent and fraction also show
            // validation progress.
            onDownloadProgress(progress[0]);
            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the main thread; both outcomes show the dashboard and hide the cellular notice.
         */
        @Override
        protected void onPostExecute(Boolean isSucceeded) {
            mDashboard.setVisibility(View.VISIBLE);
            mCellMessage.setVisibility(View.GONE);

            if (isSucceeded) {
                mStatusText.setText(R.string.text_validation_complete);
                goToTargetActivity();
            } else {
                mStatusText.setText(R.string.text_validation_failed);
                // Retry restarts from checkAndDownloadFiles, so delivery and readability are
                // checked again before validation.
                mPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connected here for the same reason as the other Retry.
                        checkAndDownloadFiles();
                        mDownloaderClientStub.connect(ObbDownloaderActivity.this);
                    }
                });
                mPauseButton.setText(R.string.retry);
                mPauseButton.setVisibility(View.VISIBLE);
                setSplashVisibility(View.INVISIBLE);
            }

            super.onPostExecute(isSucceeded);
        }
    }

    /**
     * Shared by the downloader service callbacks and the validation task.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        mProgressInfo = progress;
        // Byte counts are shifted right by 8, dividing by 256 to fit the int range of ProgressBar;
        // 248012859 bytes becomes a max of 968800, and both values are shifted so their ratio
        // holds.
        mPB.setMax((int) (progress.mOverallTotal >> 8));
        mPB.setProgress((int) (progress.mOverallProgress >> 8));
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
                Helpers.getSpeedString(progress.mCurrentSpeed)));
        mTimeRemaining.setText(getString(R.string.time_remaining,
                Helpers.getTimeRemaining(progress.mTimeRemaining)));

        // Integer division truncates: 124006429 of 248012859 bytes gives 12400642900 / 248012859 =
        // 49, shown as 49%.
        mProgressPercent.setText(Long.toString(progress.mOverallProgress
                * 100 / progress.mOverallTotal) + "%");
        mProgressFraction.setText(Helpers.getDownloadProgressString
                (progress.mOverallProgress, progress.mOverallTotal));

        // Rewrites the status with the current state so the size left stays current.
        setStatusTextWithProgress(Helpers.getDownloaderStringResourceIDFromState(mState));
    }

    @Override
    protected void onDestroy() {
        // Makes the background check stop at its next per-file check once the activity is going
        // away.
        this.mCancelValidation = true;
        super.onDestroy();
    }

    /**
     * Only a single granted result counts; an empty result array is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_STORAGE_READ_REQUEST_CODE:
                if (grantResults.length == 1 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // A read grant goes straight to validation without checking delivery again.
                    validateExpansionFiles();
                } else {
                    Snackbar.make(findViewById(R.id.obb_downloader_activity_ll_root),
                            R.string.read_permission_denied,
                            Snackbar.LENGTH_SHORT).show();
                }
                break;
            case PERMISSION_STORAGE_WRITE_REQUEST_CODE:
                if (grantResults.length == 1 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    launchDownloader();
                    // onStart will not run again while the screen is shown, so the stub that
                    // launchDownloader may have just created is connected here.
                    mDownloaderClientStub.connect(this);
                } else {
                    Snackbar.make(findViewById(R.id.obb_downloader_activity_ll_root),
                            R.string.write_permission_denied,
                            Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
