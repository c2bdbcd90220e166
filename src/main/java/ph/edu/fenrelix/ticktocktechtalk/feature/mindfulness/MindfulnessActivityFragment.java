/*
 * Plays the single audio file of one mindfulness activity through the AudioPlaybackFragment
 * machinery. The activity id and a one-element folder path array travel in the arguments.
 * setParamsFromArgs reads the id, loadData starts a loader for that activity's row, and
 * initManagerData turns the row into an audio list, sizes the seek bar to the total duration and
 * starts playback on a fresh start. When playNextAudio finds no further audio, it stops and tells
 * the host through MindfulnessActivityFragmentListener. The host is picked up as the listener in
 * onViewCreated.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.mindfulness;

import android.content.ContentUris;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.IOException;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfo;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioInfoManager;
import ph.edu.fenrelix.ticktocktechtalk.util.audio.AudioUtils;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;
import ph.edu.fenrelix.ticktocktechtalk.widget.fragment.AudioPlaybackFragment;

public class MindfulnessActivityFragment extends AudioPlaybackFragment {
    public static final String ARGS_MINDFULNESS_ACTIVITY_ID = "MINDFULNESS_ACTIVITY_ID";
    private static final int LOADER_ID_MINDFULNESS_ACTIVITY = 0x01;

    private int activityId;
    private MindfulnessActivityFragmentListener listener;


    /**
     * The single folder path is wrapped in a one-element array under the base class's folder key;
     * initList uses only its first entry.
     */
    public static Bundle makeArguments(int mindfulnessActivityId, String folderPath) {
        String[] folderPaths = {folderPath};

        Bundle args = new Bundle();
        args.putInt(ARGS_MINDFULNESS_ACTIVITY_ID, mindfulnessActivityId);
        args.putStringArray(ARGS_AUDIO_FOLDER_PATH, folderPaths);

        return args;
    }

    public static MindfulnessActivityFragment newInstance(int mindfulnessActivityId, String folderPath) {
        MindfulnessActivityFragment fragment = new MindfulnessActivityFragment();
        fragment.setArguments(makeArguments(mindfulnessActivityId, folderPath));

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mindfulness_activity_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is taken from the host only once, and only when the host implements the
        // interface.
        if (listener == null && (getActivity() instanceof MindfulnessActivityFragmentListener)) {
            listener = (MindfulnessActivityFragmentListener) getActivity();
        }
    }

    @Override
    protected void setParamsFromArgs(Bundle args) {
        super.setParamsFromArgs(args);

        // The id read here is the one loadData later queries.
        activityId = args.getInt(ARGS_MINDFULNESS_ACTIVITY_ID);
    }

    @Override
    protected AudioInfoManager createAudioInfoManager() {
        return new AudioInfoManager() {

            @Override
            public void initList(Cursor cursor, AssetManager assetManager, String... folderPaths) throws IOException {
                // With no folder path the method returns early and leaves the existing list and
                // total as they are.
                if (folderPaths.length < 1) {
                    return;
                }

                // The URI selects one activity by id, so at most one row is read and at most one
                // audio file is queued. The loader hands the same cursor over again after a
                // rotation and when the screen starts again, so the list is built anew from the
                // first row wherever the cursor stands.
                this.audioInfoList.clear();
                this.totalAudioDuration = 0;
                if (cursor.moveToFirst()) {
                    AppContract.MindfulnessActivity activity = new AppContract.MindfulnessActivity(cursor);
                    // The row's file path is joined with the first folder path, and the audio is
                    // read from the app's assets.
                    String filePath = FileUtils.makeFilePath(activity.getFilePath(), folderPaths[0]);
                    AudioInfo audioInfo = new AudioInfo(assetManager, AudioUtils.Source.ASSETS, filePath, 0);

                    // With one row the total equals that one file's duration. For example, a
                    // duration of 90000 makes the seek bar maximum 90000.
                    this.totalAudioDuration += audioInfo.getDuration();
                    this.audioInfoList.add(audioInfo);
                }
            }
        };
    }

    @Override
    protected void loadData() {
        Bundle args = new Bundle();
        args.putInt(ARGS_MINDFULNESS_ACTIVITY_ID, activityId);

        // This uses the fragment's own loader manager, so it does not clash with the host
        // activity's loader, which has the same id 0x01.
        getLoaderManager().initLoader(LOADER_ID_MINDFULNESS_ACTIVITY, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity activity = getActivity();

        switch (id) {
            case LOADER_ID_MINDFULNESS_ACTIVITY: {
                int activityId = args.getInt(ARGS_MINDFULNESS_ACTIVITY_ID);

                // No projection, selection or sort order is given; the id appended to the URI
                // alone picks the row.
                return new CursorLoader(activity,
                        ContentUris.withAppendedId(AppContentProvider.MINDFULNESS_ACTIVITY_URI, activityId),
                        null, null, null, null);
            }

            default:
                return null;
        }
    }

    @Override
    protected void initManagerData(Cursor cursor) throws IOException {
        FragmentActivity activity = getActivity();
        AssetManager assets = activity.getAssets();
        // The list must be filled before the seek bar is sized, since the maximum comes from the
        // total the manager has just computed.
        audioInfoManager.initList(cursor, assets, folderPaths);
        seekBar.setMax(audioInfoManager.getTotalAudioDuration());

        // Playback starts by itself only on a fresh creation; after a restore it waits for Play.
        if (savedInstanceState == null) {
            this.startPlayback();
        }
    }

    @Override
    public void playNextAudio() {
        AudioInfo nextAudio = audioInfoManager.setNextAudio();

        // A null result means no audio follows. Playback is stopped before the host is told, so
        // the host can open the next screen and finish.
        if (nextAudio != null) {
            this.playAudio(nextAudio, 0);
        } else {
            this.stopPlayback();

            listener.onPlaybackFinished();
        }
    }

    /**
     * Package-private, so only hosts in this package, such as MindfulnessActivity, can implement
     * it.
     */
    interface MindfulnessActivityFragmentListener {

        void onPlaybackFinished();
    }
}
