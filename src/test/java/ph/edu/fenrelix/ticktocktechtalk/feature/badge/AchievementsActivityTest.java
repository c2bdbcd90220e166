// Badges screen (AchievementsActivity), opened from the dashboard's badges button.
package ph.edu.fenrelix.ticktocktechtalk.feature.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.OnboardingManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ContentHelper;
import ph.edu.fenrelix.ticktocktechtalk.helper.ListViewHelper;

/**
 * Robolectric tests of the badges screen; the static helpers startDashboard, dashboardIntent and
 * assertImageLoaded are also called by the badge prompt and shop tests, so a change to them
 * affects those classes too.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any data the test writes through the managers.
        HostSupport.newProcess();
    }

    /**
     * Starts the dashboard of a user past onboarding and the skill picker (UserManager caches the
     * user across tests, so it is read anew first).
     */
    public static ModuleListActivity startDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        // Both flags are written before buildActivity(...).setup(), which drives the activity
        // through creation and resume, so the dashboard starts with them already in place.
        OnboardingManager.setState(app, OnboardingManager.State.FINISHED);
        DashboardManager.setSkillPickerEnabled(app, false);
        ModuleListActivity dashboard = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        // Waits 500 ms through HostSupport.idle so callers get the dashboard after its start-up
        // work has run.
        HostSupport.idle(500);
        return dashboard;
    }

    /** The Intent the dashboard starts when its footer button is pressed. */
    public static Intent dashboardIntent(int buttonId) {
        ModuleListActivity dashboard = startDashboard();
        // A click on a footer button does not open the next screen under Robolectric; the started
        // Intent is only recorded.
        dashboard.findViewById(buttonId).performClick();
        // Returns the recorded Intent, which callers pass to buildActivity to open the target
        // screen as the app would.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Glide has put the image into the view (not just its placeholder). */
    public static void assertImageLoaded(View imageView) {
        // Glide may wrap the result in a TransitionDrawable for its fade-in, with the new image as
        // layer 1, so that layer is the one checked.
        Drawable drawable = ((ImageView) imageView).getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        assertTrue(drawable instanceof GlideDrawable);
    }

    /**
     * Earns one badge, opens the badges screen from the dashboard, then checks the details panel
     * for an earned badge, an unearned one and the tap that closes it.
     */
    @Test
    public void gridShowsEveryBadgeAndTheTappedBadgesDetails() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Coins are credited directly, so Ka-ching! is reached without any shop or quiz flow.
        UserManager.incrementCoins(cr, 500);
        // Two activities done: Ka-ching! (500 coins) is earned, Strike (10 activities) is at 2
        ContentHelper.setContentCompleted(RuntimeEnvironment.getApplication(), cr, ContentManager.find(cr, 2));
        ContentHelper.setContentCompleted(RuntimeEnvironment.getApplication(), cr, ContentManager.find(cr, 4));
        // Only Ka-ching! counts here; the two completions leave Strike at 2 of 10.
        assertEquals(1, CompletedBadgeManager.getTotal(cr));

        Intent intent = dashboardIntent(R.id.module_list_b_badges);
        // After the badges button has been pressed, the new-badge flag reads false.
        assertFalse(DashboardManager.isNewBadgeFlagEnabled(RuntimeEnvironment.getApplication()));
        AchievementsActivity badges = Robolectric.buildActivity(AchievementsActivity.class, intent).setup().get();
        HostSupport.idle(500);

        // First visit: the tooltip instead of the instructions
        View tooltip = badges.findViewById(R.id.achievements_activity_ll_tooltip);
        TextView instructions = badges.findViewById(R.id.achievements_activity_tv_instructions);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        assertEquals(View.GONE, instructions.getVisibility());
        GridView grid = badges.findViewById(R.id.achievements_activity_gv);
        // The grid lists all 20 badges, earned or not.
        assertEquals(20, grid.getAdapter().getCount());

        View panel = badges.findViewById(R.id.achievements_details_fragment_rl_panel);
        TextView name = badges.findViewById(R.id.achievements_details_fragment_tv_name);
        TextView description = badges.findViewById(R.id.achievements_details_fragment_tv_description);
        TextView progress = badges.findViewById(R.id.achievements_details_fragment_tv_progress);
        ProgressBar bar = badges.findViewById(R.id.achievements_details_fragment_pb_progressbar);
        ImageView image = badges.findViewById(R.id.achievements_details_fragment_iv_image);
        // The panel stays INVISIBLE until a badge is tapped.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Ka-ching! is earned: full bar and the completed text
        shadowOf(grid).performItemClick(10);
        HostSupport.idle(300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The tapped grid cell's own image has loaded too, not only the one in the panel.
        assertImageLoaded(ListViewHelper.getViewByPosition(10, grid));
        assertEquals(View.GONE, tooltip.getVisibility());
        // Once a badge is picked the tooltip is GONE for good, while the instructions are only
        // INVISIBLE and come back when the panel closes.
        assertEquals(View.INVISIBLE, instructions.getVisibility());
        assertEquals("Ka-ching!", name.getText().toString());
        assertEquals("Collect 500 Coins", description.getText().toString());
        assertEquals(badges.getString(R.string.achievements_activity_badge_complete), progress.getText().toString());
        // For a coin badge the bar's maximum is the coin target: 500 of 500 here.
        assertEquals(500, bar.getMax());
        assertEquals(500, bar.getProgress());
        // The earned badge's image has a background; the unearned Strike's has none.
        assertNotNull(image.getBackground());
        assertImageLoaded(image);

        // Strike is not: its progress as x/y
        shadowOf(grid).performItemClick(6);
        HostSupport.idle(300);
        assertEquals("Strike", name.getText().toString());
        assertEquals("Complete 10 Activities", description.getText().toString());
        // The progress text is the format string filled with 2 and 10, giving 2 of 10.
        assertEquals(badges.getString(R.string.achievements_activity_badge_progress, 2, 10), progress.getText().toString());
        assertEquals(10, bar.getMax());
        // The count goes into the secondary progress (2) while the primary progress stays 0.
        assertEquals(0, bar.getProgress());
        assertEquals(2, bar.getSecondaryProgress());
        assertNull(image.getBackground());
        // The tap also checks the grid item, so the checked position follows the last badge
        // tapped.
        assertEquals(6, grid.getCheckedItemPosition());

        // A tap on the background closes the details
        badges.findViewById(R.id.achievements_activity_ll_root).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, instructions.getVisibility());
        // It also clears the checked item.
        assertEquals(AdapterView.INVALID_POSITION, grid.getCheckedItemPosition());
    }
}
