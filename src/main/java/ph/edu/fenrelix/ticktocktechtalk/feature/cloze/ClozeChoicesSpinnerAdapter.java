/*
 * Feeds cloze choices from a cursor into a spinner and also acts as the spinner's selection
 * listener, passing the chosen ClozeChoice and its position to an ItemHandler. bindView stores
 * each row's ClozeChoice as the view tag, and onItemSelected reads it back, so a selection relies
 * on the selected view having been bound.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

class ClozeChoicesSpinnerAdapter extends CursorAdapter implements AdapterView.OnItemSelectedListener {

    interface ItemHandler {
        void setSelectedChoice(AppContract.ClozeChoice choice, int position);
    }

    private ItemHandler clickHandler;

    ClozeChoicesSpinnerAdapter(Context context, Cursor c, ItemHandler clickHandler) {
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe the cursor, so content changes
        // reach it through onContentChanged.
        super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
        this.clickHandler = clickHandler;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AppContract.ClozeChoice choice = new AppContract.ClozeChoice(cursor);
        ((TextView)view.findViewById(R.id.cloze_item_spinner_item_tv_choice))
                .setText(choice.getText());
        // The tag is the only link between a row view and its choice. onItemSelected casts it back
        // without checking.
        view.setTag(choice);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cloze_item_spinner_item, parent, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppContract.ClozeChoice choice = (AppContract.ClozeChoice) view.getTag();
        clickHandler.setSelectedChoice(choice, position);
    }

    /**
     * When nothing is selected, the handler is not called, so the last reported choice stands.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
