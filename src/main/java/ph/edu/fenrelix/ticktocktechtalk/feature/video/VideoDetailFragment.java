/*
 * Shows a video's title and its list of time marks, and keeps the highlighted row in step with the
 * player. A CursorLoader fetches the marks for the media id, ordered by time. Each load swaps the
 * adapter's cursor and replaces the VideoPlayerTimesHandler, which calls updateTimeList back. A
 * host activity that implements VideoTimeSource supplies and receives player positions; it is
 * picked up in onResume and dropped in onStop. The handler is started in onStart and stopped in
 * onStop. Tapping a row or ending a scrub seeks the player.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.video;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.TimeBar;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class VideoDetailFragment extends Fragment implements BaseRecyclerAdapter.ActionsHandler,
        LoaderManager.LoaderCallbacks<Cursor>,
        VideoPlayerTimesHandler.VideoTimeListUI,
        TimeBar.OnScrubListener {

    /**
     * Package-private, so other classes in this package can read or write the same argument key.
     */
    static final String ARGS_MEDIA_ID = "MEDIA_ID";

    private static final int LOADER_ID_MEDIA_TIME = 0;

    private TextView mTitleView;

    /**
     * Non-null only between onResume and onStop, and only when the host activity implements
     * VideoTimeSource.
     */
    private VideoTimeSource mSource;

    private VideoPlayerTimesAdapter mAdapter;

    private RecyclerView mVideoTimesRecyclerView;

    private int mediaId;

    private VideoPlayerTimesHandler mTimesHandler;

    /**
     * Holds the currently highlighted row; it stays null when the wanted row is not laid out,
     * which makes the next updateTimeList try again.
     */
    private VideoPlayerTimesAdapter.VideoTimeHolder mCurrentVideoTimeHolder;

    public VideoDetailFragment() {
    }

    public static VideoDetailFragment newInstance(int mediaId) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_MEDIA_ID, mediaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mediaId stays 0, and the query then filters on that value.
        if (getArguments() != null) {
            mediaId = getArguments().getInt(ARGS_MEDIA_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_player_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();

        mTitleView = view.findViewById(R.id.video_player_tv_title);
        mVideoTimesRecyclerView = view.findViewById(R.id.video_player_rv_times);

        Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), getString(R.string.font_path_carlito_bold));
        Typeface regularTypeface = Typeface.createFromAsset(activity.getAssets(), getString(R.string.font_path_carlito_regular));

        mTitleView.setTypeface(boldTypeface);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                RecyclerView.VERTICAL, false);
        mVideoTimesRecyclerView.setLayoutManager(linearLayoutManager);
        // The fragment is the adapter's click handler, so row taps arrive in onItemClick; the
        // colour is the one used for the selected row.
        mAdapter = new VideoPlayerTimesAdapter(this, regularTypeface,
                ContextCompat.getColor(activity, R.color.video_lesson_time_item_selected));
        mVideoTimesRecyclerView.setAdapter(mAdapter);
        mVideoTimesRecyclerView.setNestedScrollingEnabled(false);

        // initLoader reuses a loader that already exists under this id, so a recreated view gets
        // the existing data again instead of running a new query.
        getLoaderManager().initLoader(LOADER_ID_MEDIA_TIME, getArguments(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof VideoTimeSource) {
            mSource = (VideoTimeSource) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the updates that onStop stopped: the loader hands the same cursor to no second
        // onLoadFinished when the screen returns.
        if (null != mTimesHandler) {
            mTimesHandler.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mTimesHandler) {
            mTimesHandler.stop();
        }
        mSource = null;
    }

    @Override
    public void onItemClick(View view, BaseRecyclerAdapter.BaseItemViewHolder holder) {
        AppContract.VideoTime videoTime = (AppContract.VideoTime) holder.getModel();

        // Stored times are in seconds, the player works in milliseconds
        int timeMillis = videoTime.getTime() * 1000;

        // The converted value goes to the player, so a stored mark of 75 seeks to 75000 ms.
        mSource.updateCurrentPosition(timeMillis);

        // The tapped row is highlighted at once rather than waiting for the handler's next update.
        setSelectedTimeHolder(holder.getAdapterPosition());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Activity activity = getActivity();

        switch (id) {
            case LOADER_ID_MEDIA_TIME:
                // Selects rows whose videoId equals mediaId, passed as a string argument, and
                // sorts them by the time column.
                return new CursorLoader(activity, AppContentProvider.MEDIA_TIME_URI,
                        null, AppContentProvider.prepareWhereEqualsClause("videoId"),
                        AppContentProvider.intToStringArray(mediaId),
                        "time");
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);

        // The handler of the previous cursor stops, so only one keeps updating the list.
        if (null != mTimesHandler) {
            mTimesHandler.stop();
        }
        // The new handler reads this cursor and reports back to this fragment through
        // updateTimeList.
        mTimesHandler = new VideoPlayerTimesHandler(data, this);
        mTimesHandler.start();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    void updateContent(AppContract.Video video) {
        mTitleView.setText(video.getTitle());
    }

    @Override
    public void updateTimeList() {
        if (null != mSource) {
            long currentPositionMillis = mSource.getCurrentPosition();
            int expectedAdapterPosition = mTimesHandler.getExpectedVideoTimePosition(currentPositionMillis);
            if (mCurrentVideoTimeHolder == null || mCurrentVideoTimeHolder.getAdapterPosition() != expectedAdapterPosition) {
                setSelectedTimeHolder(expectedAdapterPosition);
            }
        }
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        // The scrub position is already in milliseconds; a cancelled scrub seeks nothing. The list
        // is refreshed at once rather than waiting for the next handler update.
        if (!canceled) {
            // The player is told the new position first so the refresh below reads the position
            // just sought.
            mSource.updateCurrentPosition(position);
        }
        updateTimeList();
    }

    /**
     * The old row is unselected first. findViewHolderForAdapterPosition returns null for a row
     * that is not laid out, for example one scrolled off screen; nothing is then highlighted and
     * the stored holder becomes null.
     */
    private void setSelectedTimeHolder(int expectedAdapterPosition) {
        if (mCurrentVideoTimeHolder != null) {
            mCurrentVideoTimeHolder.setSelected(false);
        }

        VideoPlayerTimesAdapter.VideoTimeHolder currentHolder = (VideoPlayerTimesAdapter.VideoTimeHolder) mVideoTimesRecyclerView.findViewHolderForAdapterPosition(expectedAdapterPosition);
        mCurrentVideoTimeHolder = currentHolder;
        if (currentHolder != null) {
            currentHolder.setSelected(true);
        }
    }

    /**
     * Both methods use milliseconds, which is why onItemClick converts stored seconds before
     * calling updateCurrentPosition.
     */
    interface VideoTimeSource {
        void updateCurrentPosition(long positionMs);

        long getCurrentPosition();
    }
}
