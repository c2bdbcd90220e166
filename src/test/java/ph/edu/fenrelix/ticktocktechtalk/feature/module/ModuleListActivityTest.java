// Dashboard after onboarding: module grid, coins, markers, strip, first-visit tooltips and footer.
package ph.edu.fenrelix.ticktocktechtalk.feature.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.OnboardingManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.SkillPreferences;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.AchievementsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.collection.CollectionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.shopandbadge.ShopAndBadgesDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.widget.view.ScrollingImageView;

/**
 * Robolectric tests of the dashboard after onboarding. setUp marks onboarding finished, so the
 * dashboard stays open instead of forwarding to onboarding. Each test sets DashboardManager flags,
 * coins or badges before start(), which decides which first-visit dialog appears. Dialogs are
 * looked up by fragment tag. Layout is checked by comparing the screen coordinates of a tooltip's
 * pointer with those of the view it points at, within 1 px. start() and several tests create a
 * fresh dashboard to show that one-time prompts and markers stay gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListActivityTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Without the FINISHED state the dashboard finishes in onCreate and starts onboarding, so
        // no test here could inspect it.
        OnboardingManager.setState(app, OnboardingManager.State.FINISHED);
    }

    @Test
    public void dashboardShowsModulesAndOpensOne() throws InterruptedException {
        // The picker is switched off so that no dialog covers the grid while it is checked.
        DashboardManager.setSkillPickerEnabled(app, false);
        DashboardManager.setNewBadgeFlagEnabled(app, true);
        // Exactly one coin, so the label must use the singular form "1 coin".
        UserManager.incrementCoins(resolver, 1);
        ModuleListActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.module_list_rv);
        // Three columns and three modules make a single row, so every cell has a bound view holder
        // at positions 0 to 2.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        String[] titles = {"Interview", "Presentation", "Comprehension"};
        int[] icons = {R.drawable.ic_interview, R.drawable.ic_presentation, R.drawable.ic_grammar};
        for (int i = 0; i < 3; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], text(item, R.id.module_list_item_tv_title));
            ImageView icon = item.findViewById(R.id.module_list_item_iv_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("1 coin", text(activity.getWindow().getDecorView(), R.id.module_list_tv_num_coins));
        assertTrue(activity.findViewById(R.id.module_list_iv_marker_shop).isShown());
        assertTrue(activity.findViewById(R.id.module_list_iv_marker_new).isShown());

        // both layers of the strip get their bitmaps (Glide, then a split on a background thread)
        ScrollingImageView bg = activity.findViewById(R.id.dasboard_animation_fragment_siv_bg);
        ScrollingImageView fg = activity.findViewById(R.id.dasboard_animation_fragment_siv_fg);
        // There are up to 100 rounds of 50 ms of host idle plus 50 ms of real sleep, about 5 s in
        // all. The real sleep is needed because the decoding threads do not advance with the host
        // clock.
        for (int i = 0; i < 100 && !(bg.isReady() && fg.isReady()); i++) {
            HostSupport.idle(50);
            Thread.sleep(50);
        }
        assertTrue(bg.isReady() && fg.isReady());
        assertTrue(bg.isShown() && fg.isShown());

        // Position 1 is Presentation; its intent carries module id 2, the title, and the icon as a
        // resource name string rather than an id.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(LessonListActivity.INTENT_EXTRA_MODULE_ID, 0));
        assertEquals("Presentation", intent.getStringExtra(LessonListActivity.INTENT_EXTRA_MODULE_TITLE));
        assertEquals("ic_presentation", intent.getStringExtra(LessonListActivity.INTENT_EXTRA_MODULE_ICON));
    }

    @Test
    public void skillPickerSuggestsModuleOnce() {
        ModuleListActivity activity = start();
        // setUp leaves the picker enabled, so it shows on the first start.
        DialogFragment picker = dialog(activity, "FRAGMENT_TAG_SKILL_PICKER");
        View pickerView = picker.getView();
        RecyclerView skills = pickerView.findViewById(R.id.skills_selection_rv_skills);
        assertEquals(5, skills.getAdapter().getItemCount());
        View continueButton = pickerView.findViewById(R.id.skills_selection_b_continue);
        // With no skill selected, Continue starts out disabled.
        assertFalse(continueButton.isEnabled());

        // a toggle: on enables Continue, off again disables it
        View listening = skillButton(skills, "Listening\nActively");
        listening.performClick();
        assertTrue(listening.isSelected() && continueButton.isEnabled());
        listening.performClick();
        assertFalse(listening.isSelected() || continueButton.isEnabled());
        // The third click selects Listening again, so two skills are chosen when Continue is
        // tapped.
        listening.performClick();
        skillButton(skills, "Writing\nEffectively").performClick();
        continueButton.performClick();
        HostSupport.idle(500);

        // skills 4 and 5 weigh 3+6 for Comprehension, 1 for Interview: the tooltip points at its cell
        assertEquals(new HashSet<>(Arrays.asList("4", "5")), SkillPreferences.getIds(app));
        // Continue dismisses the picker before the suggestion tooltip is shown.
        assertNull(tagged(activity, "FRAGMENT_TAG_SKILL_PICKER"));
        DialogFragment suggestion = dialog(activity, "FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP");
        RecyclerView grid = activity.findViewById(R.id.module_list_rv);
        // Position 2 is Comprehension, the suggested module.
        View suggested = grid.findViewHolderForAdapterPosition(2).itemView;
        View pointer = suggestion.getView().findViewById(R.id.module_suggestion_fragment_tv_pointer);
        assertEquals(centerX(suggested), centerX(pointer), 1f);
        // The pointer's top edge must sit on the cell's bottom edge, with the horizontal centres
        // already matched on the previous line.
        assertEquals(screenY(suggested) + suggested.getHeight(), screenY(pointer), 1f);

        suggestion.getView().findViewById(R.id.module_suggestion_fragment_tv_ok).performClick();
        HostSupport.idle(300);
        assertNull(tagged(activity, "FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP"));
        // A new dashboard shows neither dialog, so both happen only once.
        activity = start();
        assertNull(tagged(activity, "FRAGMENT_TAG_SKILL_PICKER"));
        assertNull(tagged(activity, "FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP"));
    }

    @Test
    @Config(qualifiers = "fa")
    public void skillPickerSuggestsModuleOnADeviceWithPersianDigits() {
        ModuleListActivity activity = start();
        View pickerView = dialog(activity, "FRAGMENT_TAG_SKILL_PICKER").getView();
        RecyclerView skills = pickerView.findViewById(R.id.skills_selection_rv_skills);
        skillButton(skills, "Listening\nActively").performClick();
        skillButton(skills, "Writing\nEffectively").performClick();
        pickerView.findViewById(R.id.skills_selection_b_continue).performClick();
        HostSupport.idle(500);

        // This call is only an assertion that the tooltip is showing; the fragment it returns is
        // not used.
        dialog(activity, "FRAGMENT_TAG_MODULE_SUGGESTION_TOOLTIP");
        assertEquals("Comprehension", DashboardManager.getSuggestedModuleName(app));
    }

    @Test
    public void skillPickerKeepsItsSelectionThroughHomeAndTurns() {
        // A controller is kept so the same activity can go through stop, restart and recreate.
        ActivityController<ModuleListActivity> controller =
                Robolectric.buildActivity(ModuleListActivity.class).setup();
        HostSupport.idle(500);
        View pickerView = dialog(controller.get(), "FRAGMENT_TAG_SKILL_PICKER").getView();
        // The skill is only selected here; Continue is not tapped until the turns are done.
        skillButton(pickerView.findViewById(R.id.skills_selection_rv_skills), "Listening\nActively").performClick();

        // Home and back: the skills loader delivers again, and Continue stays enabled
        controller.pause().stop();
        controller.restart().start().resume();
        HostSupport.idle(500);
        // The activity was not recreated, so the earlier picker view is still the live one.
        assertTrue(pickerView.findViewById(R.id.skills_selection_b_continue).isEnabled());

        // turned to landscape, where the picker's second row is not laid out, and back
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        HostSupport.idle(500);
        RuntimeEnvironment.setQualifiers("+port");
        controller.recreate();
        HostSupport.idle(500);
        // Recreation makes a new dialog fragment, so its view is looked up again.
        pickerView = dialog(controller.get(), "FRAGMENT_TAG_SKILL_PICKER").getView();
        assertTrue(skillButton(pickerView.findViewById(R.id.skills_selection_rv_skills), "Listening\nActively").isSelected());
        pickerView.findViewById(R.id.skills_selection_b_continue).performClick();
        HostSupport.idle(500);
        // Only "4" is saved, which shows the single selection survived two recreations.
        assertEquals(new HashSet<>(Arrays.asList("4")), SkillPreferences.getIds(app));
    }

    @Test
    public void shopAndBadgesTooltipWaitsForBadgePrompt() {
        DashboardManager.setSkillPickerEnabled(app, false);
        // Saving badge 1 leaves an unseen badge, which makes the badge prompt show when the
        // dashboard starts.
        CompletedBadgeManager.saveBlocking(resolver, 1);
        ModuleListActivity activity = start();

        // an unseen badge: the prompt shows first, the footer is out but the tooltip waits
        DialogFragment prompt = dialog(activity, "FRAGMENT_TAG_BADGE_PROMPT_DIALOG");
        assertTrue(activity.findViewById(R.id.module_list_rl_footer).isShown());
        assertNull(tagged(activity, "FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP"));
        // An ACTION_UP at (10, 10), with down and event time 0, is dispatched straight to the
        // prompt's dialog to close it.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        prompt.getDialog().dispatchTouchEvent(tap);
        HostSupport.idle(500);
        // Closing the prompt marks the badge as seen.
        assertFalse(CompletedBadgeManager.hasNewBadges(resolver));

        // the badge's reward (scope 5: 20 coins) is credited; the tooltip points at shop and badges
        assertEquals("20 coins", text(activity.getWindow().getDecorView(), R.id.module_list_tv_num_coins));
        DialogFragment tooltip = dialog(activity, "FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP");
        View pointer = tooltip.getView().findViewById(R.id.shop_and_badges_fragment_tv_pointer);
        assertEquals(centerX(activity.findViewById(R.id.module_list_ll_shop_and_badges_container)),
                centerX(pointer), 1f);
        // The pointer's bottom edge must meet the footer's top edge, so the tooltip sits just
        // above the footer.
        assertEquals(screenY(activity.findViewById(R.id.module_list_rl_footer)),
                screenY(pointer) + pointer.getHeight(), 1f);
        tooltip.getView().findViewById(R.id.shop_and_badges_fragment_tv_ok).performClick();
        HostSupport.idle(300);
        assertEquals(ShopAndBadgesDialogFragment.Status.DONE, DashboardManager.getShopAndBadgesTooltipStatus(app));
        assertNull(tagged(activity, "FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP"));
        // The DONE status persists, so a new dashboard does not show the tooltip.
        assertNull(tagged(start(), "FRAGMENT_TAG_SHOP_AND_BADGES_TOOLTIP"));
    }

    @Test
    public void footerOpensShopBadgesAndOptions() {
        DashboardManager.setSkillPickerEnabled(app, false);
        DashboardManager.setShopAndBadgesTooltipStatus(app, 2);
        DashboardManager.setNewBadgeFlagEnabled(app, true);
        ModuleListActivity activity = start();

        // Shop: the first-visit extra once; the marker is gone when the dashboard is made again
        activity.findViewById(R.id.module_list_b_shop).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getBooleanExtra(CollectionActivity.INTENT_EXTRA_FIRST_TIME_VISIT, false));
        // The shop marker is only checked on a new instance, since it is hidden when the dashboard
        // is built.
        activity = start();
        assertFalse(activity.findViewById(R.id.module_list_iv_marker_shop).isShown());
        activity.findViewById(R.id.module_list_b_shop).performClick();
        // A second visit leaves the extra out entirely rather than setting it to false.
        assertFalse(shadowOf(activity).getNextStartedActivity()
                .hasExtra(CollectionActivity.INTENT_EXTRA_FIRST_TIME_VISIT));

        // Badges: the first-visit extra once; the new-badge marker goes at once
        assertTrue(activity.findViewById(R.id.module_list_iv_marker_new).isShown());
        activity.findViewById(R.id.module_list_b_badges).performClick();
        Intent badges = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementsActivity.class.getName(), badges.getComponent().getClassName());
        assertTrue(badges.getBooleanExtra(AchievementsActivity.INTENT_EXTRA_FIRST_VISIT, false));
        // Unlike the shop marker, this one hides on the same instance at once.
        assertFalse(activity.findViewById(R.id.module_list_iv_marker_new).isShown());
        activity.findViewById(R.id.module_list_b_badges).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity()
                .hasExtra(AchievementsActivity.INTENT_EXTRA_FIRST_VISIT));

        activity.findViewById(R.id.module_list_b_options).performClick();
        HostSupport.idle(300);
        // The options dialog lives in the framework fragment manager, not the support one that the
        // tagged helper uses.
        assertTrue(activity.getFragmentManager().findFragmentByTag("OPTIONS_DIALOG").isVisible());
    }

    /** Starts the dashboard as the expansion-file check does, and lets its loader and layout run. */
    private static ModuleListActivity start() {
        // setup() runs create, start and resume; the 500 ms of idle then lets the loader deliver
        // and layout finish.
        ModuleListActivity activity = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        HostSupport.idle(500);
        return activity;
    }

    private static Fragment tagged(ModuleListActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static DialogFragment dialog(ModuleListActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) tagged(activity, tag);
        // The tag is the failure message; the check fails if the fragment is missing or its dialog
        // is not showing.
        assertTrue(tag, fragment != null && fragment.getDialog().isShowing());
        return fragment;
    }

    private static View skillButton(RecyclerView skills, String text) {
        // Only child views that the RecyclerView has laid out are searched, so a skill that was
        // never bound on screen ends in an AssertionError.
        for (int i = 0; i < skills.getChildCount(); i++) {
            TextView button = skills.getChildAt(i).findViewById(R.id.skill_item_b_skill);
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no skill " + text);
    }

    private static float centerX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The left edge plus half the width: a left edge of 100 and a width of 60 give 130.
        return location[0] + view.getWidth() / 2f;
    }

    private static float screenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Top edge of the view in screen coordinates.
        return location[1];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
