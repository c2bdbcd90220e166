/*
 * Binds permission rows from a cursor into RecyclerView items showing an icon, a name and a
 * description. onCreateViewHolder inflates the item layout, and each PermissionItemViewHolder
 * applies the two typefaces once when created. onBind then reads the current row as an
 * AppContract.PermissionItem and fills the views.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.permissions;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class PermissionsAdapter extends BaseRecyclerAdapter {

    private Resources resources;
    /**
     * Package used to resolve the drawable names stored in rows into resource ids.
     */
    private String packagename;
    private Typeface nameTypeface;
    private Typeface descTypeface;

    public PermissionsAdapter(ActionsHandler handler, Resources resources, String packageName, Typeface nameTypeface, Typeface descTypeface) {
        super(handler);
        this.resources = resources;
        this.packagename = packageName;
        this.nameTypeface = nameTypeface;
        this.descTypeface = descTypeface;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.permission_item, parent, false);
        return new PermissionItemViewHolder(view);
    }

    private class PermissionItemViewHolder extends BaseItemViewHolder {

        private ImageView icon;
        private TextView nameTextView;
        private TextView descriptionTextView;

        public PermissionItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(null); //No click event for permissions items
            icon = itemView.findViewById(R.id.permission_item_iv_icon);
            nameTextView = itemView.findViewById(R.id.permission_item_tv_name);
            descriptionTextView = itemView.findViewById(R.id.permission_item_tv_description);

            // Typefaces are set once per holder and stay in place when the holder is recycled, so
            // onBind only changes text and image.
            nameTextView.setTypeface(nameTypeface);
            descriptionTextView.setTypeface(descTypeface);
        }

        @Override
        protected void onBind() {
            final AppContract.PermissionItem model = getModel();

            String filename = model.getDrawable();
            // The row stores a drawable name rather than an id, so it is resolved at runtime;
            // getIdentifier returns 0 when the package has no drawable of that name.
            int drawable = resources.getIdentifier(filename, "drawable", packagename);

            icon.setImageResource(drawable);
            nameTextView.setText(model.getName());
            descriptionTextView.setText(model.getDescription());
        }

        @Override
        public AppContract.PermissionItem getModel() {
            // Builds a new PermissionItem from the adapter's cursor on each call rather than
            // caching one.
            return new AppContract.PermissionItem(cursor);
        }
    }
}
