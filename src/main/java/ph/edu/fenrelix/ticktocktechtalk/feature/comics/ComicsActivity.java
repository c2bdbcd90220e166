/*
 * Shows the comic panels that belong to the current content as a vertical grid. onCreate sets up
 * the grid, the adapter and a scroll listener, starts a single CursorLoader, then calls
 * onContentStart. The loader reads panel rows filtered by the inherited content's id and ordered
 * by seqNum. Each finished cursor is swapped into ComicsAdapter, and a reset swaps in null.
 * Scrolling to the bottom of the grid reports completion through onContentCompletion.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.comics;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;

public class ComicsActivity extends BaseContentActivity
        implements BaseRecyclerAdapter.ActionsHandler {

    /**
     * Only loader id this screen handles; onCreateLoader returns null for any other id.
     */
    private static final int DB_LOADER = 0;

    private RecyclerView panelsRecyclerView;
    private ComicsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comics_activity);

        panelsRecyclerView = findViewById(R.id.comics_activity_rv);

        // The column count comes from an integer resource, so resource qualifiers can give it a
        // different value per configuration.
        int columns = getResources().getInteger(R.integer.comics_grid_span);

        GridLayoutManager layoutManager = new GridLayoutManager(this, columns,
                RecyclerView.VERTICAL, false);
        panelsRecyclerView.setLayoutManager(layoutManager);

        // The adapter prefixes every panel's image path with this asset URI.
        adapter = new ComicsAdapter(this,
                getString(R.string.asset_uri_comics));

        panelsRecyclerView.setAdapter(adapter);

        panelsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the bottom of the panels completes the content
                if (!panelsRecyclerView.canScrollVertically(1)) {
                    onContentCompletion();
                }
            }
        });

        // initLoader reuses an existing loader with this id after a configuration change instead
        // of querying again.
        getLoaderManager().initLoader(DB_LOADER, null, this);

        onContentStart();
    }

    @Override
    public void onItemClick(View view, BaseRecyclerAdapter.BaseItemViewHolder adapterViewHolder) {
        // Do nothing. Only dummy implementation.
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case DB_LOADER:
                // Selects panel rows whose contentId column equals the current content's id.
                // Sorting by seqNum keeps the panels in sequence order.
                return new CursorLoader(this,
                        AppContentProvider.COMIC_PANEL_URI,
                        null,
                        AppContentProvider.prepareWhereEqualsClause(
                                "contentId"),
                        AppContentProvider.intToStringArray(content.getId()),
                        "seqNum"
                );
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // Setting the cache size to the row count keeps every created panel view cached, so
        // scrolling back does not rebind or reload its image.
        panelsRecyclerView.setItemViewCacheSize(data.getCount());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor before the loader releases it.
        adapter.swapCursor(null);
    }
}
