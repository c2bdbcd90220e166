/*
 * Feeds an expandable list with one group per question string and, under each, the strings the map
 * holds for that question's text. Counts and items are looked up from the given list and map on
 * every call, so the two must stay consistent while the adapter is in use. Group and child rows
 * share one bind helper that reuses a recycled row or inflates the layout, then sets its single
 * text view.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.options.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import ph.edu.fenrelix.ticktocktechtalk.R;

/**
 * FAQ adapter: each question is a group, and its answers (keyed by the question text) are its
 * children.
 */
public class FaqExpandableAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<String> questions;
    private final Map<String, List<String>> answers;

    public FaqExpandableAdapter(Context context, List<String> questions, Map<String, List<String>> answers) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question with no key in the map gives null here and the size call throws, so every
        // question text must be a key. Two equal question texts share one answer list.
        return answers.get(getGroup(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return answers.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group.
        // hasStableIds below reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(R.layout.faq_group_item, R.id.faq_group_item_tv, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(R.layout.faq_child_item, R.id.faq_child_item_tv, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private View bind(int layoutId, int textViewId, String text, View convertView, ViewGroup parent) {
        // A recycled row is kept as it is and only its text is replaced. Inflating with
        // attachToRoot false leaves adding the row to the list itself.
        View view = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        ((TextView) view.findViewById(textViewId)).setText(text);
        return view;
    }
}
