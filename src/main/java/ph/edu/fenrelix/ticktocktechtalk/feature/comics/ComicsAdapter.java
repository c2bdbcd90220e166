/*
 * Binds comic panel rows from the inherited cursor to image items in a RecyclerView. Each
 * PanelViewHolder reads the row's imageFilePath column and uses Glide to load the stored asset URI
 * prefix joined with that path. The holder can also wrap the row as a ComicPanel model.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.comics;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class ComicsAdapter extends BaseRecyclerAdapter {

    // General TAG
    private static final String TAG = ComicsAdapter.class.getCanonicalName();

    /**
     * Joined to each path by plain concatenation, so any separator must already be in the prefix
     * or the path.
     */
    private String comicAssetUri;

    public ComicsAdapter(ActionsHandler actionsHandler, String comicAssetUri) {
        super(actionsHandler);
        this.comicAssetUri = comicAssetUri;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comics_activity_item, parent, false);
        return new PanelViewHolder(mView);
    }

    private class PanelViewHolder extends BaseItemViewHolder {

        ImageView imageView;


        public PanelViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.comics_activity_item_iv);
        }

        @Override
        protected void onBind() {
            int colIndex;

            // getColumnIndex returns -1 when the column is absent, and getString then throws, so
            // rows must include imageFilePath.
            colIndex = cursor.getColumnIndex("imageFilePath");
            String imageFilePath = cursor.getString(colIndex);

            // Glide ties the request to the ImageView, so a recycled holder's earlier load is
            // replaced by the new one.
            Glide.with(itemView.getContext())
                    .load(Uri.parse(comicAssetUri + imageFilePath))
                    .into(imageView);

        }

        @Override
        public AppContract.ComicPanel getModel() {
            // Builds the model from the cursor's current row.
            return new AppContract.ComicPanel(cursor);
        }
    }
}
