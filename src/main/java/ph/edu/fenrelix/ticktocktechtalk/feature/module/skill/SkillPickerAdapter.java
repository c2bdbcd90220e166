/*
 * Binds skill rows from a cursor to toggle buttons and keeps the selection as a list of Skill
 * objects. Preselected ids are handed in as a list, and each id moves into the selection when its
 * item is bound. Items follow a five-item cycle: positions 0–2 are centred, 3 is right-aligned and
 * 4 is left-aligned, matching the span sizes the dialog's span lookup gives. A click toggles the
 * button and updates the selection list before the base click handling runs.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.module.skill;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseRecyclerAdapterCompat;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class SkillPickerAdapter extends BaseRecyclerAdapterCompat {
    /**
     * Package-visible so the dialog's span lookup uses the same cycle length.
     */
    static final int NUM_ITEMS_BEFORE_PATTERN_REPEATS = 5;

    private Typeface typeface;
    private ArrayList<Integer> initiallySelectedIds;
    private ArrayList<AppContract.Skill> skills;

    SkillPickerAdapter(ActionsHandler ah, Typeface typeface) {
        super(ah);

        this.typeface = typeface;

        initiallySelectedIds = new ArrayList<>();
        skills = new ArrayList<>();
    }

    /**
     * The list is kept as given, not copied. Each id leaves it when its item is first bound and
     * the skill joins the selection.
     */
    void setInitiallySelectedSkills(ArrayList<Integer> ids) {
        initiallySelectedIds = ids;
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        SkillItemViewHolder h = (SkillItemViewHolder) holder;

        // For example, position 8 gives 8 % 5 = 3, so it is right-aligned.
        switch (position % NUM_ITEMS_BEFORE_PATTERN_REPEATS) {
            case 3:
                h.setButtonGravity(Gravity.RIGHT);
                break;
            case 4:
                h.setButtonGravity(Gravity.LEFT);
                break;
            default:
                h.setButtonGravity(Gravity.CENTER);
                break;
        }
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skill_item, parent, false);

        return new SkillItemViewHolder(itemView);
    }

    /**
     * Returns the live selection list, so callers see later clicks.
     */
    ArrayList<AppContract.Skill> getSelectedSkills() {
        return skills;
    }

    /**
     * Returns the ids of the current selection, including preselected ids whose items have not
     * been bound yet, in a new list.
     */
    ArrayList<Integer> getSelectedSkillIds() {
        ArrayList<Integer> ids = new ArrayList<>(initiallySelectedIds);
        for (AppContract.Skill s : skills)
            ids.add(s.getId());

        return ids;
    }

    private class SkillItemViewHolder extends BaseItemViewHolder {
        private Button skillButton;
        private AppContract.Skill skill;

        SkillItemViewHolder(View itemView) {
            super(itemView);

            skillButton = itemView.findViewById(R.id.skill_item_b_skill);
            skillButton.setTypeface(typeface);

            // Clicks are taken only from the button; the item view's own listener is cleared.
            itemView.setOnClickListener(null);
            skillButton.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // getModel builds a new Skill from the cursor's current row on every bind.
            skill = getModel();

            skillButton.setText(skill.getText());

            // A preselected skill joins the selection only when its item is first bound. A later
            // bind reuses the skill's object in the selection, so that a click removes it.
            if (initiallySelectedIds.remove(Integer.valueOf(skill.getId()))) {
                skills.add(skill);
            }
            for (AppContract.Skill s : skills) {
                if (s.getId() == skill.getId()) {
                    skill = s;
                }
            }
            // Selected state is set on every bind, which also resets state left from a recycled
            // holder.
            skillButton.setSelected(skills.contains(skill));
        }

        @Override
        public AppContract.Skill getModel() {
            // Reads the row the inherited cursor currently points to.
            return new AppContract.Skill(cursor);
        }

        @Override
        public void onClick(View v) {
            // The button state flips first, and the list follows it, so button and list stay in
            // step.
            skillButton.setSelected(!skillButton.isSelected());
            if (skillButton.isSelected())
                skills.add(skill);
            else
                skills.remove(skill);

            // Runs after the list changes, so whatever it notifies sees the updated selection.
            super.onClick(v);
        }

        private void setButtonGravity(int gravity) {
            // The cast requires the button's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) skillButton.getLayoutParams();
            params.gravity = gravity;
            skillButton.setLayoutParams(params);
        }
    }
}
