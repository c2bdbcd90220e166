/*
 * Shows the items of one checklist as a vertical list, and turns a tap on an item's link icon into
 * either a video opened at a set time or a browser view of a URL. onCreate checks the two required
 * extras, builds the list, marks the content started and then completed on first creation, and
 * starts the items loader. The loader callbacks hand each cursor to the adapter. A media-time link
 * goes through an async query, and onQueryComplete turns its first row into a VideoTimeLink and
 * launches VideoPlayerActivity with it. The adapter reports icon clicks back here through
 * ActionsHandler.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.checklist;

import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.NotifyingAsyncQueryHandler;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.video.VideoPlayerActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ContentHelper;

/**
 * The activity passes itself to initLoader and to each NotifyingAsyncQueryHandler, so the loader
 * callbacks and onQueryComplete below all run on this instance.
 */
public class ChecklistActivity extends AppCompatActivity implements BaseRecyclerAdapter.ActionsHandler, NotifyingAsyncQueryHandler.AsyncQueryListener {

    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_CHECKLIST_ID = "checklistId";
    public static final int LOADER_ID_GET_CHECKLIST = 1;
    public static final int LOADER_ID_GET_CHECKLIST_ITEMS = 2;
    /**
     * openUrlInBrowser uses these prefixes to decide whether a scheme must be added. The match is
     * case-sensitive, so only lower-case schemes count as present.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    private ChecklistAdapter adapter;
    private RecyclerView checklistRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If either extra is missing, the activity throws before setting its layout, so the screen
        // never shows.
        if (!intent.hasExtra(INTENT_EXTRA_CHECKLIST_ID) || !intent.hasExtra(INTENT_EXTRA_TITLE)) {
            throw new RuntimeException(String.format("Activity requires Intent Extras: %s, %s", INTENT_EXTRA_CHECKLIST_ID, INTENT_EXTRA_TITLE));
        }
        setContentView(R.layout.checklist_activity);
        getSupportActionBar().setTitle(intent.getStringExtra(INTENT_EXTRA_TITLE));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        adapter = new ChecklistAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        checklistRecyclerView = findViewById(R.id.checklist_rv);
        checklistRecyclerView.setAdapter(adapter);
        checklistRecyclerView.setLayoutManager(layoutManager);
        checklistRecyclerView.addItemDecoration(dividerItemDecoration);

        // Opening the checklist finishes it: it has no end event and its ticks are not stored.
        if (savedInstanceState == null) {
            // savedInstanceState is null only on first creation, so a rotation or other recreation
            // does not mark the content again.
            AppContract.Content content = intent.getParcelableExtra(BaseContentActivity.INTENT_EXTRA_CONTENT);
            ContentHelper.setContentStarted(this, getContentResolver(), content);
            // Started is recorded before completed, matching the order a normal start-to-finish
            // run would produce.
            ContentHelper.setContentCompleted(this, getContentResolver(), content);
        }

        // The whole extras bundle becomes the loader arguments, which is where onCreateLoader
        // reads the checklist id. initLoader reuses an existing loader with this id after
        // recreation instead of querying again.
        getLoaderManager().initLoader(LOADER_ID_GET_CHECKLIST_ITEMS, intent.getExtras(), this);
    }

    /**
     * Dispatches on linkType: MEDIA_TIME uses only id, EXTERNAL_URL uses only linkParams, and any
     * other type does nothing.
     */
    public void openLink(int id, int linkType, String linkParams) {
        switch (linkType) {
            case AppContract.ChecklistItem.LinkType.MEDIA_TIME:
                openMediaTimeLink(id);
                break;
            case AppContract.ChecklistItem.LinkType.EXTERNAL_URL:
                openUrlInBrowser(linkParams);
                break;
        }
    }

    private void openMediaTimeLink(int id) {
        // Each tap creates a new handler. The result comes back asynchronously to onQueryComplete,
        // so the token and cookie are left as 0 and null, since only one kind of query is ever
        // started.
        NotifyingAsyncQueryHandler handler = new NotifyingAsyncQueryHandler(getContentResolver(), this);
        handler.startQuery(0, null, ContentUris.withAppendedId(AppContentProvider.MEDIA_TIME_LINK_URI, id), null, null, null, null);
    }

    private void goToVideoPlayerActivity(AppContract.VideoTimeLink videoTimeLink) {
        AppContract.Content content = ContentManager.find(getContentResolver(),
                AppContract.Content.ContentType.VIDEO, videoTimeLink.getVideoId());
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra(BaseContentActivity.INTENT_EXTRA_CONTENT, content);
        // The link time is multiplied by 1000L, so it is taken as seconds and passed on as
        // milliseconds; for example, 90 becomes 90000. The long literal keeps the product from
        // overflowing int.
        intent.putExtra(VideoPlayerActivity.STATE_VIDEO_POSITION, videoTimeLink.getTime() * 1000L);
        startActivity(intent);
    }

    private void openUrlInBrowser(String linkParams) {
        if (!(linkParams.startsWith(HTTP_PREFIX) || linkParams.startsWith(HTTPS_PREFIX))) {
            linkParams = HTTP_PREFIX + linkParams;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkParams)));
    }

    @Override
    public void onItemClick(View view, BaseRecyclerAdapter.BaseItemViewHolder itemViewHolder) {
        // Only taps on the link icon act. That icon is the view the adapter's holder registers for
        // clicks.
        if (view.getId() == R.id.checklist_item_iv_link) {
            // getModel builds a ChecklistItem from the cursor row bound to this holder, so the
            // link fields come from the tapped row.
            AppContract.ChecklistItem item = (AppContract.ChecklistItem) itemViewHolder.getModel();
            openLink(item.getLinkId(), item.getLinkType(), item.getLinkParams());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // onCreate already required this extra, so the id comes from the launching Intent.
        int checklistId = args.getInt(INTENT_EXTRA_CHECKLIST_ID);

        switch (id) {
            case LOADER_ID_GET_CHECKLIST:
                return new CursorLoader(
                        this,
                        ContentUris.withAppendedId(
                                AppContentProvider.CHECKLIST_URI,
                                checklistId
                        ),
                        null,
                        null,
                        null,
                        null
                );
            // Items are filtered by an equals clause on checklistId and ordered by seqNum, which
            // fixes the display order.
            case LOADER_ID_GET_CHECKLIST_ITEMS:
                return new CursorLoader(
                        this,
                        AppContentProvider.CHECKLIST_ITEM_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause("checklistId"),
                        AppContentProvider.intToStringArray(checklistId),
                        "seqNum"
                );
        }

        // An unknown loader id yields no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset stops the adapter from reading a cursor the loader is about
        // to release.
        adapter.swapCursor(null);
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A failed query (null cursor) or an empty result opens nothing.
        if (cursor == null) {
            return;
        }
        // Only the first row is used, since the query targets a single link by id.
        if (cursor.moveToFirst()) {
            AppContract.VideoTimeLink videoTimeLink = new AppContract.VideoTimeLink(cursor);
            goToVideoPlayerActivity(videoTimeLink);
        }
        // This cursor comes from the query handler, not a loader, so this callback must close it
        // itself.
        cursor.close();
    }
}
