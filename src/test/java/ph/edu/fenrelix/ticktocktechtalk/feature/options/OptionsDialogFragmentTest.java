// The dashboard's options menu: Help (FAQ, one answer open at a time), About (links), tap outside.
package ph.edu.fenrelix.ticktocktechtalk.feature.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.LinkTaps;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.OnboardingManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.options.about.AboutActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.options.help.HelpActivity;

/**
 * One test covers the whole menu from a single dashboard, and each branch reopens the dialog
 * through open(). That is needed because the tap outside and the Help branch are both asserted to
 * leave no dialog behind.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogFragmentTest {
    /**
     * Kept from setUp so assertLink can read the browser Intents from the application's shadow,
     * where the About links start them, rather than from the About activity's shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Both settings are stored against the application before ModuleListActivity is built, so
        // they are already in place when the dashboard is set up in the test.
        OnboardingManager.setState(app, OnboardingManager.State.FINISHED);
        DashboardManager.setSkillPickerEnabled(app, false);
    }

    @Test
    public void optionsOpenHelpAndAbout() {
        ModuleListActivity dashboard = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        HostSupport.idle(300);

        // a tap outside the menu closes it
        DialogFragment options = open(dashboard);
        // An ACTION_UP at (-20, -20) lies outside the dialog window, whose bounds start at (0, 0).
        // Down time and event time are both 0 and no meta keys are set.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -20, -20, 0);
        // The event is sent to the dialog rather than the activity, because the dialog's window
        // takes touches while it shows. The 300 ms idle lets the dismissal finish before isAdded
        // is checked.
        options.getDialog().dispatchTouchEvent(outside);
        HostSupport.idle(300);
        assertFalse(options.isAdded());

        // Help: the questions; one answer open at a time
        open(dashboard).getView().findViewById(R.id.options_dialog_ll_help).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so the About branch
        // later sees only the Intent started after this one.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HostSupport.idle(300);
        // No fragment remains under the tag once Help starts, so the next open() must find a
        // freshly shown dialog.
        assertNull(dashboard.getFragmentManager().findFragmentByTag("OPTIONS_DIALOG"));
        // HelpActivity is built from the exact Intent the dashboard started, so any extras it
        // carries reach the screen.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ExpandableListView faq = help.findViewById(R.id.help_lv_faq);
        // With every group collapsed, the only TextView children are the four question rows, so
        // shownTexts lists exactly the questions in display order.
        assertEquals(Arrays.asList("How do I earn coins?", "What can I do with my coins?",
                "How do I get badges?", "Where are my recordings saved?"), shownTexts(faq));
        clickRow(faq, "How do I earn coins?");
        String answer1 = "Finish lessons, quizzes and activities. Each one you complete adds coins.";
        assertTrue(shownTexts(faq).contains(answer1));
        clickRow(faq, "How do I get badges?");
        assertFalse(shownTexts(faq).contains(answer1));
        assertTrue(shownTexts(faq).contains(
                "Keep learning. Badges unlock as you finish topics and reach milestones."));

        // About: the anchor word of each text opens its page in the browser
        open(dashboard).getView().findViewById(R.id.options_dialog_ll_about).performClick();
        intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.faux_action_bar_tv_title)).getText().toString());
        // The expected link target is read from a string resource rather than written into the
        // test, so a changed URL resource still passes.
        assertLink(about, R.id.about_tv_terms, "Read our Terms of Use here.", R.string.eula_url);
        assertLink(about, R.id.about_tv_privacy_policy, "Read our Privacy Policy here.", R.string.privacy_policy_url);
    }

    /**
     * Clicks the dashboard's options button, idles 300 ms for the fragment transaction, then looks
     * the dialog up by its "OPTIONS_DIALOG" tag. If no fragment has that tag, the cast yields null
     * and getDialog() fails the test with a NullPointerException.
     */
    private static DialogFragment open(ModuleListActivity dashboard) {
        dashboard.findViewById(R.id.module_list_b_options).performClick();
        HostSupport.idle(300);
        DialogFragment options = (DialogFragment) dashboard.getFragmentManager().findFragmentByTag("OPTIONS_DIALOG");
        assertTrue(options.getDialog().isShowing());
        return options;
    }

    /**
     * Checks the full visible sentence first, then taps the word "here" through LinkTaps. It
     * expects an ACTION_VIEW Intent whose data string equals the resource's URL, and each call
     * consumes one Intent from the application's started-activity queue.
     */
    private void assertLink(Activity about, int id, String text, int url) {
        TextView view = about.findViewById(id);
        assertEquals(text, view.getText().toString());
        LinkTaps.tap(view, "here");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(url), browser.getDataString());
    }

    /** A tap on a row of the list, as the list's touch handling passes it on. */
    private static void clickRow(ExpandableListView list, String text) {
        // Only rows that are currently laid out are children. A row scrolled off screen is
        // therefore not found, and the method throws an AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                // Child indexes count from the first visible row, so adding
                // getFirstVisiblePosition gives the list's flat position. For example, child 2
                // with first visible position 0 is flat position 2.
                int position = list.getFirstVisiblePosition() + i;
                // performItemClick goes through ExpandableListView's own click handling, which
                // expands or collapses the group at that flat position.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                HostSupport.idle(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects the text of each laid-out child that is a TextView, in display order. Children of
     * other types are skipped, and rows outside the visible area are never included.
     */
    private static List<String> shownTexts(ExpandableListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}
