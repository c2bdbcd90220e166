/*
 * Binds module rows from a cursor to grid tiles. Each holder reads the title, icon path and id
 * from its current cursor row and resolves the icon path by name to a drawable in the given
 * package. It also applies the font passed in at construction. The holder is set as its tile's
 * click listener, so taps pass through the base holder, and getModel rebuilds the module from the
 * cursor for the handler.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.module;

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

public class ModuleListAdapter extends BaseRecyclerAdapter {
    private Resources resources;
    private String packageName;
    private Typeface buttonFont;

    public ModuleListAdapter(ActionsHandler actionsHandler, Resources resources,
                             String packageName, Typeface buttonFont) {
        super(actionsHandler);

        this.resources = resources;
        this.packageName = packageName;
        this.buttonFont = buttonFont;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.module_list_item, parent, false);

        return new ModuleItemViewHolder(itemView);
    }

    class ModuleItemViewHolder extends BaseItemViewHolder {
        ImageView iconView;
        TextView moduleTitle;

        private int moduleId;

        public ModuleItemViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.module_list_item_iv_icon);
            moduleTitle = itemView.findViewById(R.id.module_list_item_tv_title);
            // The font is set once, when the holder is created, not on each bind; a recycled
            // holder keeps it.
            moduleTitle.setTypeface(buttonFont);

            itemView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Reads the row the cursor points to for this bind. moduleId is cached so the activity
            // can match tiles by id without touching the cursor.
            AppContract.Module module = new AppContract.Module(cursor);
            String title = module.getTitle();
            String iconPath = module.getIconPath();
            moduleId = module.getId();

            // Looks the icon up by name among drawables in the given package; getIdentifier
            // returns 0 when no such drawable exists.
            int iconResId = resources.getIdentifier(iconPath,
                    "drawable", packageName);

            moduleTitle.setText(title);
            iconView.setImageResource(iconResId);
        }

        @Override
        public AppContract.Module getModel() {
            // Builds a new Module from the cursor's current row on every call rather than
            // returning a cached one.
            return new AppContract.Module(cursor);
        }

        public int getModuleId() {
            return moduleId;
        }
    }
}
