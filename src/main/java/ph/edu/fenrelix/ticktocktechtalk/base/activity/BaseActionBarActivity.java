package ph.edu.fenrelix.ticktocktechtalk.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.util.storage.FileUtils;

/**
 * Layouts of subclasses need views faux_action_bar_tv_title and faux_action_bar_fl_up, and
 * initFauxActionBar must run after setContentView.
 */
public class BaseActionBarActivity extends BaseAppCompatActivity {

    protected TextView titleTextView;

    /**
     * Initializes the Faux Action Bar, which is a regular layout with action buttons, which serves as a
     * more customizable alternative to the action bar
     *
     * @param title title to display on the Faux Action Bar
     */
    protected void initFauxActionBar(String title) {
        // Lookup only succeeds after setContentView has inflated the layout holding this id.
        titleTextView = findViewById(R.id.faux_action_bar_tv_title);
        titleTextView.setText(title);
        findViewById(R.id.faux_action_bar_fl_up).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routed through onUpClicked rather than navigateUp so subclasses can
                        // intercept Up, for example to confirm first.
                        onUpClicked();
                    }
                });
    }

    /**
     * Set the Faux Action Bar title, which is the TextView with id
     * {@code R.id.faux_action_bar_tv_title}.
     *
     * @param title new title to apply
     */
    protected void setFauxActionBarTitle(String title) {
        // titleTextView stays null until initFauxActionBar has run, so calling this earlier
        // throws NullPointerException.
        titleTextView.setText(title);
    }

    /**
     * Gets the absolute path to the root directory of the project.
     *
     * @return the absolute path to the root directory of the project
     * @see FileUtils#getProjectRootDirWithDate
     */
    protected String getProjectRootDir() {
        return FileUtils.getProjectRootDirWithDate(this).getAbsolutePath();
    }

    protected void onUpClicked() {
        navigateUp();
    }

    /**
     * Handle the action of navigating to the parent activity. If the navigation crosses
     * different tasks, a new task with a synthesized back stack is created; otherwise
     * it navigates up normally.
     */
    protected void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task when navigating up,
            // with a synthesized back stack.
            TaskStackBuilder.create(this)
                    // Add all of this activity's parents to the back stack
                    .addNextIntentWithParentStack(upIntent)
                    // Navigate up to the closest parent
                    .startActivities();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(this, upIntent);
        }
    }
}
