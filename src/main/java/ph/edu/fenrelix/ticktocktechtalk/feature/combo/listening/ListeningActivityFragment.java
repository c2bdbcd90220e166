/*
 * Audio playback fragment for one listening activity. The activity id and a single asset folder
 * path travel in the arguments. loadData starts a CursorLoader on the content URI for that id. The
 * AudioInfoManager built here reads a listening-activity row from such a cursor and turns the
 * row's file name and the folder path into one asset AudioInfo, which also sets the total
 * duration. Playback itself is handled by AudioPlaybackFragment.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo.listening;

import android.content.ContentUris;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class ListeningActivityFragment extends AudioPlaybackFragment {

    public static final String ARGS_LISTENING_ACTIVITY_ID = "LISTENING_ACTIVITY_ID";


    /**
     * Kept in the fragment's own LoaderManager, so it does not clash with the activity's rubric
     * loader that also uses 1.
     */
    private static final int LOADER_ID_LISTENING_ACTIVITY = 1;


    private int activityId;


    /**
     * The framework recreates fragments through this empty constructor; parameters go through
     * newInstance and the arguments bundle instead.
     */
    public ListeningActivityFragment() {

    }

    public static Bundle makeArguments(int activityId, String fileRelativePath) {
        // The base class stores an array of folder paths, so the one path is wrapped in an array;
        // initList uses only the first entry.
        String[] folderPaths = {fileRelativePath};

        Bundle args = new Bundle();
        args.putInt(ARGS_LISTENING_ACTIVITY_ID, activityId);
        args.putStringArray(ARGS_AUDIO_FOLDER_PATH, folderPaths);
        return args;
    }

    public static ListeningActivityFragment newInstance(int activityId, String fileRelativePath) {
        ListeningActivityFragment fragment = new ListeningActivityFragment();
        fragment.setArguments(makeArguments(activityId, fileRelativePath));
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listening_activity_fragment, container, false);
    }


    @Override
    protected void setParamsFromArgs(Bundle args) {
        super.setParamsFromArgs(args);
        // The base reads its own arguments first; the activity id is then kept for loadData.
        activityId = args.getInt(ARGS_LISTENING_ACTIVITY_ID);
    }


    @Override
    protected AudioInfoManager createAudioInfoManager() {
        return new AudioInfoManager() {

            @Override
            public void initList(Cursor cursor, AssetManager assetManager, String... folderPaths)
                    throws IOException {

                // With no folder path there is nothing to build, and the list is left untouched.
                if (folderPaths.length < 1) {
                    return;
                }

                // The URI selects a single row, so only the first row is read, wherever the cursor
                // stands: the loader hands the same cursor over again after a rotation and when the
                // screen starts again, so the list is built anew.
                audioInfoList.clear();
                totalAudioDuration = 0;
                if (cursor.moveToFirst()) {
                    AppContract.ListeningActivity listeningActivity =
                            new AppContract.ListeningActivity(cursor);
                    String fileName = listeningActivity.getFilePath();

                    String newPath = FileUtils.makeFilePath(fileName, folderPaths[0]);
                    AudioInfo info = new AudioInfo(assetManager,
                            AudioUtils.Source.ASSETS, newPath, 0);

                    // With a single file, the total equals that file's duration.
                    totalAudioDuration += info.getDuration();

                    audioInfoList.add(info);

                }
            }
        };
    }


    @Override
    protected void loadData() {
        Bundle args = new Bundle();
        // The id is passed again as loader arguments, and onCreateLoader reads it from there
        // rather than from the field.
        args.putInt(ARGS_LISTENING_ACTIVITY_ID, activityId);
        getLoaderManager().initLoader(LOADER_ID_LISTENING_ACTIVITY, args, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        FragmentActivity context = getActivity();
        Loader<Cursor> loader = null;

        // Only the listening-activity id gets a loader; any other id leaves it null.
        switch (id) {
            case LOADER_ID_LISTENING_ACTIVITY:
                int listeningActivityId = args.getInt(ARGS_LISTENING_ACTIVITY_ID);
                // Appending the id gives a single-row URI; for example, id 7 adds a trailing "/7"
                // segment.
                Uri uri = ContentUris.withAppendedId(
                        AppContentProvider.LISTENING_ACTIVITY_URI,
                        listeningActivityId);
                loader = new CursorLoader(context, uri, null, null, null, null);
                break;
        }

        return loader;
    }
}
