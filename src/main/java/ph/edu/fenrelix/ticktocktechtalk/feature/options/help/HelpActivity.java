/*
 * Lists FAQ questions with their answers in an ExpandableListView and keeps at most one question
 * expanded. onCreate pairs each question with its answer, hands both to FaqExpandableAdapter, and
 * restores saved state. The expand and collapse listeners track the open group in
 * selectedPosition. onSaveInstanceState stores that value together with the list's own state.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.options.help;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseActionBarActivity;

public class HelpActivity extends BaseActionBarActivity implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    private static final String STATE_SELECTED_POSITION = "STATE_SELECTED_POSITION";
    private static final String STATE_LISTVIEW = "STATE_LISTVIEW";
    private static final int INVALID_POSITION = -1;

    private ExpandableListView faqListView;
    /**
     * Index of the group currently expanded, or INVALID_POSITION (-1) when none is.
     */
    private int selectedPosition = INVALID_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        initFauxActionBar(getString(R.string.help));

        faqListView = findViewById(R.id.help_lv_faq);
        View emptyHeader = new View(this);
        View emptyFooter = new View(this);

        //Caveat: If we want to have a divider between list items in a expandable listview
        //we should use an empty footer & header to prevent the divider on the first and last position of the list.
        faqListView.addHeaderView(emptyHeader);
        faqListView.addFooterView(emptyFooter);

        faqListView.setOnGroupExpandListener(this);
        faqListView.setOnGroupCollapseListener(this);

        //TODO Change tv_faq_answer implementation to css or inline html markdown
        List<String> parentRows = Arrays.asList(getResources().getStringArray(R.array.help_faq_questions));
        // Answers are matched to questions by index, so the answers array needs at least as many
        // entries as the questions array. The map is keyed by question text, so a repeated
        // question keeps only the answer paired with its last occurrence.
        String[] answers = getResources().getStringArray(R.array.help_faq_answers);
        Map<String, List<String>> childRows = new HashMap<>();

        for (int i = 0; i < parentRows.size(); i++) {
            List<String> rows = new ArrayList<>();
            rows.add(answers[i]);
            childRows.put(parentRows.get(i), rows);
        }

        FaqExpandableAdapter adapter = new FaqExpandableAdapter(this, parentRows, childRows);
        faqListView.setAdapter(adapter);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, INVALID_POSITION);
            final Parcelable listViewState = savedInstanceState.getParcelable(STATE_LISTVIEW);
            // Runs after setAdapter and restores the list's expanded groups from the saved state.
            faqListView.onRestoreInstanceState(listViewState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
        outState.putParcelable(STATE_LISTVIEW, faqListView.onSaveInstanceState());
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (selectedPosition == groupPosition) {
            selectedPosition = INVALID_POSITION;
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Expanding a new group collapses the previous one. With group 2 open, expanding 5 calls
        // collapseGroup(2), whose collapse callback resets selectedPosition to -1, and then it
        // becomes 5. Re-expanding the same group skips the collapse.
        if (selectedPosition != groupPosition) {
            faqListView.collapseGroup(selectedPosition);
        }

        selectedPosition = groupPosition;
    }
}
