/*
 * Plays one video content item in an ExoPlayer-backed view with a faux action bar, a detail
 * fragment and custom done and replay controls. onCreate builds the player, restores its values
 * from saved state or the intent extras, and waits for storage read permission. Once that
 * permission is granted, the media row is queried asynchronously, the detail fragment is attached
 * and an orientation listener starts. The query result reaches playVideo, which asks ExpansionUtil
 * to access the content's expansion file; accessExpansionFile, supplied as the expansion handler's
 * accessor, builds the file path and starts the player. Fullscreen state lives in the player:
 * setFullscreenMode changes it and a shared runnable redraws the layout, while two explicit-choice
 * flags stop sensor readings from undoing the toggle button.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.video;

import android.Manifest;
import android.app.FragmentManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.NotifyingAsyncQueryHandler;
import ph.edu.fenrelix.ticktocktechtalk.feature.permissions.PermissionContextDialog;
import ph.edu.fenrelix.ticktocktechtalk.feature.permissions.PermissionUtils;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionEventHandler;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.ExpansionUtil;
import ph.edu.fenrelix.ticktocktechtalk.util.video.VideoPlayer;

/**
 * Displays the video in a {@link VideoPlayer}.
 * @see VideoPlayer
 */
public class VideoPlayerActivity
    extends
        BaseContentActivity
    implements
        VideoDetailFragment.VideoTimeSource,
        VideoPlayer.OnCompletionListener,
        NotifyingAsyncQueryHandler.AsyncQueryListener,
        View.OnClickListener,
        ExpansionEventHandler.ExpansionFileAccessor,
        PermissionContextDialog.DialogListener {
    
    /**
     * Permissions checked in onCreate; the query, detail fragment and orientation listener are set
     * up only once none of these is missing.
     */
    public static final String[] PERMISSIONS = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    
    public static final String STATE_VIDEO_POSITION = "VIDEO_POSITION";
    
    /**
     * Applied to the PlayerView in onCreate, so the playback controller hides after 2000 ms
     * without interaction.
     */
    private static final int CONTROLLER_TIMEOUT_MILLIS = 2 * 1000; // 2 seconds
    
    /**
     * Tags let the fragment manager find a dialog or fragment restored after recreation, so
     * neither is added a second time.
     */
    private static final String FRAGMENT_TAG_PERMISSION_CONTEXT = "PERMISSION_CONTEXT";
    private static final String FRAGMENT_TAG_VIDEO_DETAIL = "FRAGMENT_TAG_VIDEO_DETAIL";
    
    /**
     * Captured from the inflated layout in onCreate so default mode can put back exactly the
     * original sizing; fullscreenParams instead fill the parent and center the video.
     */
    private LinearLayout.LayoutParams defaultScreenParams;
    private LinearLayout.LayoutParams fullscreenParams;
    private LinearLayout videoHolder;
    private LinearLayout contentHolder;
    private ImageView fullscreenImageView;
    private TextView fullscreenTextView;
    private LinearLayout actionBarParent;
    private TimeBar videoProgressBar;
    
    private ViewGroup defaultControlsLayout;
    private ViewGroup doneControlsLayout;
    
    private PermissionContextDialog permissionContextDialog;
    /**
     * Subset of PERMISSIONS not yet granted, computed in onCreate and passed to both the context
     * dialog and makeRequest.
     */
    private String[] permissionsToRequest;
    
    /**
     * Null until the media query completes; onSaveInstanceState, replayVideo and onStart all check
     * it before touching playback.
     */
    private AppContract.Video video;
    private VideoPlayer videoPlayer;
    
    private ExpansionEventHandler expansionEventHandler;
    
    private VideoDetailFragment detailFragment;
    
    private OrientationEventListener orientationListener;
    
    private FrameLayout detailHolder;
    private ConstraintLayout skeletonView;
    
    /**
     * Set by the toggle button. Enabled keeps portrait sensor readings from leaving fullscreen,
     * disabled keeps landscape readings from entering it; each is cleared again when the sensor
     * reports the opposite orientation.
     */
    private boolean isFullscreenExplicitlyEnabled;
    private boolean isFullscreenExplicitlyDisabled;
    
    /**
     * Reads the player's fullscreen flag when it runs, not when it is scheduled, so the layout
     * always follows the player's latest mode.
     */
    private final Runnable changeLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer.isFullScreen()) {
                VideoPlayerActivity.this.showInFullscreen();
            } else {
                VideoPlayerActivity.this.showInDefaultScreen();
            }
        }
    };
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        final Intent intent = getIntent();
        
        expansionEventHandler = new ExpansionEventHandler(this);
        
        setContentView(R.layout.video_player_activity);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        detailHolder = findViewById(R.id.video_player_fl_detail);
        
        final PlayerView playerView = findViewById(R.id.video_player_pv_video);
        videoProgressBar = findViewById(R.id.exo_progress);
        // The time bar is handed to the player here and also gets the detail fragment as a
        // listener in attachFragment.
        videoPlayer = new VideoPlayer(this, playerView, videoProgressBar);
        
        // get views
        actionBarParent = findViewById(R.id.faux_action_bar_ll_container);
        playerView.setControllerShowTimeoutMs(CONTROLLER_TIMEOUT_MILLIS);
        videoPlayer.addOnCompletionListener(this);
        videoHolder = findViewById(R.id.video_player_ll_holder);
        final LinearLayout fullscreenHolder = findViewById(R.id.video_player_control_ll_fullscreen_holder);
        fullscreenImageView = findViewById(R.id.video_player_control_iv_toggle_fullscreen);
        fullscreenTextView = findViewById(R.id.video_player_controls_tv_fullscreen);
        final LinearLayout doneLayout = findViewById(R.id.video_player_control_ll_done);
        final LinearLayout replayLayout = findViewById(R.id.video_player_control_ll_replay);
        defaultControlsLayout = findViewById(R.id.video_player_control_fl_default_container);
        doneControlsLayout = findViewById(R.id.video_player_control_fl_done_container);
        contentHolder = findViewById(R.id.video_player_ll_content);
        skeletonView = findViewById(R.id.video_player_ll_skeleton);
        
        // The cast holds because the video holder sits inside a LinearLayout in this layout; it is
        // the same type that showInDefaultScreen sets back.
        defaultScreenParams = (LinearLayout.LayoutParams) videoHolder.getLayoutParams();
        fullscreenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        fullscreenParams.gravity = Gravity.CENTER;
        
        fullscreenHolder.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        
        // set values
        if (savedInstanceState != null) {
            videoPlayer.setValues(savedInstanceState);
        } else {
            videoPlayer.setValues(intent.getExtras());
        }
        
        // Runs after every view is found, because the layout runnable it may trigger uses the
        // action bar, holder and fullscreen button views.
        showInCurrentOrientation();
        
        // Try to get existing dialog so we will not reinitialize it in showPermissionContextDialog if we don't need to.
        permissionContextDialog = (PermissionContextDialog) getFragmentManager().findFragmentByTag(
            FRAGMENT_TAG_PERMISSION_CONTEXT);
        
        // An empty result means every permission is already granted, so setup runs at once without
        // showing the context dialog.
        permissionsToRequest = PermissionUtils.checkPermissionStatus(this, PERMISSIONS);
        if (permissionsToRequest.length == 0) {
            onPermissionGranted();
        } else {
            showPermissionContextDialog();
        }
    }
    
    /**
     * Triggers a requery to the ContentProvider for media information.
     *
     * @param id The ID of the {@link AppContract.Media} item to be retrieved.
     */
    private void queryMediaById(final int id) {
        // Token 0 and a null cookie are passed because onQueryComplete ignores both; the result is
        // delivered to this activity's onQueryComplete.
        final NotifyingAsyncQueryHandler queryHandler
            = new NotifyingAsyncQueryHandler(getContentResolver(), this);
        queryHandler.startQuery(0, null,
            ContentUris.withAppendedId(AppContentProvider.MEDIA_URI, id),
            null, null, null, null);
    }
    
    /**
     * Saves the current player values and the current video content.
     *
     * @param savedInstanceState The state to be saved.
     */
    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        
        super.onSaveInstanceState(savedInstanceState);
        
        // The bundle is filled only once a video has loaded; its values are what onCreate hands
        // back to setValues.
        if (video != null) {
            savedInstanceState.putAll(videoPlayer.getValues());
        }
    }
    
    /**
     * Handles the click events of returning to the previous screen and replaying the video.
     *
     * @param v The view that has been clicked.
     */
    @Override
    public void onClick(final View v) {
        // Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.video_player_control_ll_done:
                finish();
                break;
            
            case R.id.video_player_control_ll_fullscreen_holder:
                onToggleButtonClicked();
                break;
            
            case R.id.video_player_control_ll_replay:
                replayVideo();
                break;
        }
    }
    
    /**
     * Attaches the {@link VideoDetailFragment} to this activity, or
     * resumes the existing instance. We pass the id and not the video only
     * because the video can get pretty big and fragment arguments are limited in size.
     *
     * @param id The ID of the {@link AppContract.Video} to be retrieved.
     */
    private void attachFragment(final int id) {
        final FragmentManager fragmentManager = getFragmentManager();
        detailFragment = (VideoDetailFragment) fragmentManager.findFragmentByTag(
            FRAGMENT_TAG_VIDEO_DETAIL);
        
        // A fragment restored by the fragment manager is reused; only the first creation passes
        // the id into a new instance.
        if (detailFragment == null) {
            detailFragment = VideoDetailFragment.newInstance(id);
            fragmentManager.beginTransaction()
                .add(R.id.video_player_fl_detail, detailFragment, FRAGMENT_TAG_VIDEO_DETAIL)
                .commit();
        }
        
        // Runs for a new and a reused fragment alike, so the time bar reports to whichever
        // instance is current.
        videoProgressBar.addListener(detailFragment);
    }
    
    /**
     * Converts the video into a playable format and plays it.
     *
     * @param video The video to be played.
     */
    private void playVideo(AppContract.Video video) {
        
        this.video = video;
        // Relies on attachFragment having run first, which onPermissionGranted ensures by
        // attaching the fragment in the same step that starts the query.
        detailFragment.updateContent(video);
        
        if (content != null) {
            setFauxActionBarTitle(video.getTitle());
        }
        // Playback does not start here; it starts in accessExpansionFile once the expansion file
        // can be read.
        ExpansionUtil.accessOrMount(this, expansionEventHandler, content);
    }
    
    /**
     * Plays the video from the start.
     */
    private void replayVideo() {
        // The repeat is logged even when no video has loaded; seeking and resuming happen only
        // when one has.
        mFirebaseAnalytics.logEvent("content_repeated",
            AnalyticsParams.makeTriggeredContentParams(content));
        
        if (video != null) {
            videoPlayer.seekTo(0);
            videoPlayer.setPlayWhenReady(true);
        }
    }
    
    /**
     * Toasts an error and completes the current content.
     *
     * @param e The {@link IOException} which gives the error message.
     */
    private void onVideoStartFailed(final IOException e) {
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        // Completes the content just as a normal end of playback does, so a failed start does not
        // leave the content open.
        onContentCompletion();
    }
    
    /**
     * Landscape maps to fullscreen; portrait and any other configuration value map to the default
     * layout.
     */
    private void showInCurrentOrientation() {
        if (getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreenMode(true);
        } else {
            setFullscreenMode(false);
        }
    }
    
    private void setFullscreenMode(boolean fullscreen) {
        
        // Returns early when the mode is unchanged, so repeated sensor readings do not redo the
        // layout or request the orientation again.
        if (videoPlayer.isFullScreen() == fullscreen) {
            return;
        }
        
        videoPlayer.setFullScreen(fullscreen);
        // runOnUiThread runs the runnable at once on the UI thread and posts it otherwise.
        runOnUiThread(changeLayoutRunnable);
    }
    
    private void showInFullscreen() {
        actionBarParent.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoHolder.setLayoutParams(fullscreenParams);
        fullscreenImageView.setImageResource(R.drawable.ic_fullscreen_exit);
        fullscreenTextView.setText(R.string.video_player_fullscreen_exit);
        // Only when entering fullscreen from portrait, for example by the toggle button, is the
        // sensor landscape orientation requested to rotate the screen.
        if (getResources().getConfiguration().orientation
            != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
    
    private void showInDefaultScreen() {
        // Leaving fullscreen clears the explicit-enable flag so a later landscape reading may
        // enter fullscreen again.
        isFullscreenExplicitlyEnabled = false;
        actionBarParent.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoHolder.setLayoutParams(defaultScreenParams);
        fullscreenImageView.setImageResource(R.drawable.ic_fullscreen);
        fullscreenTextView.setText(R.string.video_player_fullscreen);
        // The screen stays locked to portrait, while the orientation listener still receives raw
        // sensor angles and can switch to fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * Calls {@link #playVideo} if the expected {@link AppContract.Video} is not empty.
     */
    @Override
    protected void onStart() {
        
        super.onStart();
        
        // On the first start the query has not finished and the video is null; after a stop and
        // restart, the loaded video is played again.
        if (video != null) {
            playVideo(video);
        }
    }
    
    /**
     * Stops the playback of the video and, on API 23 and lower, releases it from memory.
     */
    @Override
    protected void onPause() {
        
        super.onPause();
        videoPlayer.setPlayWhenReady(false);
        // On API 23 and lower the player is released on pause; above 23 onStop does it, because an
        // activity can be paused yet still visible in multi-window mode.
        if (Util.SDK_INT <= 23) {
            videoPlayer.release();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            videoPlayer.release();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is null when permission was never granted, since it is created only in
        // onPermissionGranted.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }
    
    /**
     * Updates the current playback position in the {@link VideoPlayer}.
     */
    @Override
    public void updateCurrentPosition(final long currentPosition) {
        // Called by the detail fragment to move playback to a chosen position.
        videoPlayer.seekTo(currentPosition);
    }
    
    /**
     * Obtains the current playback position from the {@link VideoPlayer}.
     */
    @Override
    public long getCurrentPosition() {
        // Reports 0 when there is no player yet or playback is not ongoing.
        return videoPlayer != null && videoPlayer.isOngoing()
            ? videoPlayer.getCurrentPosition()
            : 0;
    }
    
    @Override
    public void onReady(final Player player) {
        // Ready playback shows the normal controls; onCompletion switches to the done and replay
        // set.
        showDefaultControls(true);
    }
    
    @Override
    public void onCompletion(final Player player) {
        showDefaultControls(false);
        onContentCompletion();
    }
    
    @Override
    public void onVideoSizeChanged() {
        // The first reported video size swaps the loading skeleton for the real content views.
        skeletonView.setVisibility(View.GONE);
        contentHolder.setVisibility(View.VISIBLE);
        videoHolder.setVisibility(View.VISIBLE);
        detailHolder.setVisibility(View.VISIBLE);
    }
    
    /**
     * Example: tapping in portrait sets the explicit-enable flag and enters fullscreen; later
     * portrait readings then skip the exit until a landscape reading clears the flag.
     */
    private void onToggleButtonClicked() {
        if (videoPlayer.isFullScreen()) {
            // show in default screen explicitly
            isFullscreenExplicitlyDisabled = true;
            isFullscreenExplicitlyEnabled = false;
            setFullscreenMode(false);
        } else {
            // show in fullscreen explicitly
            isFullscreenExplicitlyEnabled = true;
            isFullscreenExplicitlyDisabled = false;
            setFullscreenMode(true);
            mFirebaseAnalytics.logEvent("video_show_in_fullscreen", null);
        }
    }
    
    /**
     * Builds the {@link AppContract.Video} from the query result and plays it.
     * This is called as soon as the async query completes its execution.
     * @param token Information from starting an async query. Not utilized here.
     * @param cookie Object passed when starting the query. Not utilized here.
     * @param cursor The cursor holding the query result.
     */
    @Override
    public void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        // Reads only the first row of the result and closes the cursor before playing.
        cursor.moveToFirst();
        AppContract.Video video = new AppContract.Video(cursor);
        cursor.close();
        playVideo(video);
    }
    
    @Override
    public void onAccessFailed(final int errorCode) {
    }
    
    @Override
    public void accessExpansionFile(final String obbRef) {
        try {
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            // The path is formatted by a string resource from the mounted OBB path, the content's
            // topic id, the video filename and the "mp4" extension.
            String completePath = getString(
                R.string.path_videos,
                storageManager.getMountedObbPath(obbRef),
                content.getTopicId(),
                video.getFilename(),
                "mp4");
            videoPlayer.start(completePath);
        } catch (final IOException e) {
            // A failed player start shows the error message and completes the content.
            onVideoStartFailed(e);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(
        final int requestCode,
        final String[] permissions,
        final int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.PERMISSION_REQUEST_CODE: {
                // On denial the activity finishes, so the video never plays without storage
                // access.
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    onPermissionGranted();
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(this, permissions);
                    finish();
                }
            }
        }
    }
    
    @Override
    public void makeRequest() {
        // Requests only the missing permissions; the answer comes back through
        // onRequestPermissionsResult under the same request code.
        ActivityCompat.requestPermissions(this, permissionsToRequest,
            PermissionUtils.PERMISSION_REQUEST_CODE);
    }
    
    /**
     * Makes a request to the ContentProvider for the media details and
     * starts the {@link VideoDetailFragment}. Also enables {@link VideoPlayerOrientationListener}.
     */
    private void onPermissionGranted() {
        hidePermissionContextDialog();
        // The content's item id serves both as the media row id for the query and as the video id
        // for the detail fragment.
        final int contentId = content.getItemId();
        queryMediaById(contentId);
        attachFragment(contentId);
        videoPlayer.setPlayWhenReady(videoPlayer.getPlayWhenReady());
        // The orientation listener is created and enabled only after the permission is granted,
        // and disabled in onDestroy.
        orientationListener = new VideoPlayerOrientationListener(this);
        orientationListener.enable();
        onContentStart();
    }
    
    private void showPermissionContextDialog() {
        // Reuses the dialog found in onCreate, so a dialog restored after recreation is not
        // replaced by a new instance.
        if (permissionContextDialog == null) {
            permissionContextDialog = PermissionContextDialog.newInstance(
                permissionsToRequest, this);
        }
        permissionContextDialog.show(getFragmentManager(), FRAGMENT_TAG_PERMISSION_CONTEXT);
    }
    
    private void hidePermissionContextDialog() {
        // Looked up again by tag so a dialog the fragment manager restored is dismissed even when
        // the field holds no instance.
        permissionContextDialog = (PermissionContextDialog) getFragmentManager()
            .findFragmentByTag(FRAGMENT_TAG_PERMISSION_CONTEXT);
        if (permissionContextDialog != null) {
            permissionContextDialog.dismiss();
        }
    }
    
    /**
     * Exactly one of the two control sets is visible after each call: the default set while
     * playing, the done set after completion.
     */
    private void showDefaultControls(final boolean show) {
        if (show) {
            doneControlsLayout.setVisibility(View.GONE);
            defaultControlsLayout.setVisibility(View.VISIBLE);
        } else {
            defaultControlsLayout.setVisibility(View.GONE);
            doneControlsLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private class VideoPlayerOrientationListener extends OrientationEventListener {
        /**
         * Tolerance in degrees around each target angle; the check is strict, so 85 counts as
         * landscape (difference 5), while 100 (difference 10) matches neither and leaves the mode
         * unchanged.
         */
        final int epsilon = 10;
        final int LANDSCAPE = 90;
        final int REVERSE_LANDSCAPE = 270;
        final int PORTRAIT = 0;
        
        VideoPlayerOrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_UI);
        }
        
        @Override
        public void onOrientationChanged(int orientation) {
            // With system auto-rotate off, sensor readings are ignored and only the toggle button
            // changes the mode.
            if (!isAutoRotateOn()) {
                return;
            }
            
            // Landscape covers both 90 and 270, so either sideways direction enters fullscreen
            // unless the user explicitly left it.
            if (isLandscape(orientation) && !isFullscreenExplicitlyDisabled) {
                isFullscreenExplicitlyEnabled = false;
                setFullscreenMode(true);
            } else if (isPortrait(orientation) && !isFullscreenExplicitlyEnabled) {
                isFullscreenExplicitlyDisabled = false;
                setFullscreenMode(false);
            }
        }
        
        private boolean isLandscape(int orientation) {
            return epsilonCheck(orientation, LANDSCAPE, epsilon) ||
                epsilonCheck(orientation, REVERSE_LANDSCAPE, epsilon);
        }
        
        /**
         * ORIENTATION_UNKNOWN is -1, which lies within 10 of 0 and would otherwise pass as
         * portrait; 355 counts as portrait through the check against 360.
         */
        private boolean isPortrait(int orientation) {
            // Angles just below 360 are portrait too; an unknown orientation (device flat) is not.
            return orientation != ORIENTATION_UNKNOWN && (epsilonCheck(orientation, PORTRAIT, epsilon) ||
                epsilonCheck(orientation, PORTRAIT + 360, epsilon));
        }
        
        private boolean epsilonCheck(int a, int b, int epsilon) {
            return Math.abs(a - b) < epsilon;
        }
        
        boolean isAutoRotateOn() {
            // A missing setting reads as 0 and is treated as auto-rotate off.
            return (Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        }
    }
}
