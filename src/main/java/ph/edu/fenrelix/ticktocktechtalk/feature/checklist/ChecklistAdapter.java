package ph.edu.fenrelix.ticktocktechtalk.feature.checklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

/**
 * Binds checklist rows from the cursor held by BaseRecyclerAdapter. Only the link icon reports
 * clicks to the handler.
 */
class ChecklistAdapter extends BaseRecyclerAdapter {

    ChecklistAdapter(BaseRecyclerAdapter.ActionsHandler clickHandler) {
        super(clickHandler);
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_item, parent, false);
        return new ChecklistItemViewHolder(view);
    }

    class ChecklistItemViewHolder extends BaseItemViewHolder {
        CheckBox checkBoxItem;
        ImageView linkIcon;

        ChecklistItemViewHolder(View view) {
            super(view);

            checkBoxItem = view.findViewById(R.id.checklist_item_cb);
            linkIcon = view.findViewById(R.id.checklist_item_iv_link);
            // The holder is the listener, so a tap reaches onItemClick with the view id
            // checklist_item_iv_link.
            linkIcon.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            String text = cursor.getString(cursor.getColumnIndex("text"));
            checkBoxItem.setText(text);
            checkBoxItem.setFocusable(false);

            // The icon is set only when linkType is present and at least one of linkId or
            // linkParams is not null; otherwise it is cleared, as a reused holder may still show
            // the icon of the row it bound before.
            if (!cursor.isNull(cursor.getColumnIndex("linkType"))
                    && (!cursor.isNull(cursor.getColumnIndex("linkId"))
                    || !cursor.isNull(cursor.getColumnIndex("linkParams")))) {

                final int linkIconRes;
                switch (cursor.getInt(cursor.getColumnIndex("linkType"))) {
                    case AppContract.ChecklistItem.LinkType.MEDIA_TIME:
                        linkIconRes = R.drawable.ic_play_circle_outline_blue_24dp;
                        break;
                    case AppContract.ChecklistItem.LinkType.EXTERNAL_URL:
                        linkIconRes = R.drawable.ic_link_blue_24dp;
                        break;
                    // Unknown types get the same play icon as MEDIA_TIME, even though openLink does
                    // nothing for them.
                    default:
                        linkIconRes = R.drawable.ic_play_circle_outline_blue_24dp;
                }

                linkIcon.setImageResource(linkIconRes);
            } else {
                linkIcon.setImageDrawable(null);
            }
        }

        @Override
        public AppContract.ChecklistItem getModel() {
            // A new model is built from the cursor on every call.
            return new AppContract.ChecklistItem(cursor);
        }
    }
}
