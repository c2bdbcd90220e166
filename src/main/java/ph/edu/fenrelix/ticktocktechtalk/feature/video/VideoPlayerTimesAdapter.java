/*
 * Shows a video's time codes as recycler rows, each inflated from a layout, set in the given
 * typeface and filled from the cursor's "time" column, in seconds, and its "text" column. A row
 * can be marked selected, which recolors only its time label with the given color; clearing the
 * selection restores the time label's color from the layout.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.video;

import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class VideoPlayerTimesAdapter extends BaseRecyclerAdapter {
    
    private Typeface font;
    private int selectedColor;
    
    public VideoPlayerTimesAdapter(ActionsHandler actionsHandler, Typeface font, int selectedColor) {
        super(actionsHandler);
        this.font = font;
        this.selectedColor = selectedColor;
    }
    
    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_player_item_time, parent, false);
        return new VideoTimeHolder(view);
    }
    
    class VideoTimeHolder extends BaseItemViewHolder {
        
        int time;
        int defaultTimeColor;
        int defaultTextColor;
        
        TextView timeView;
        TextView textView;
        
        public VideoTimeHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.video_player_item_time_tv_time);
            textView = itemView.findViewById(R.id.video_player_item_time_tv_text);
            timeView.setTypeface(font);
            textView.setTypeface(font);
            // Colors are read from the freshly inflated views so deselecting restores the layout's
            // original time color.
            defaultTimeColor = timeView.getTextColors().getDefaultColor();
            defaultTextColor = textView.getTextColors().getDefaultColor();
        }
        
        @Override
        protected void onBind() {
            // The time stays stored in seconds; getTime returns this value from the most recent
            // bind.
            time = cursor.getInt(cursor.getColumnIndex("time"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            // Formats seconds as elapsed time, e.g. 75 becomes "01:15".
            timeView.setText(DateUtils.formatElapsedTime(time));
            textView.setText(text);
        }
        
        /**
         * Only the time label changes color; the text label keeps its color.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                timeView.setTextColor(selectedColor);
            } else {
                timeView.setTextColor(defaultTimeColor);
            }
        }
        
        public int getTime() {
            return time;
        }
        
        @Override
        public AppContract.VideoTime getModel() {
            // Builds the model from the holder's cursor at its current row.
            return new AppContract.VideoTime(cursor);
        }
    }
}
