// Reward prompt (BadgePromptDialog) over the dashboard: topic-clear reward, badges, then coin badges.
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentResolver;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicClearRewardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.AchievementsActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;

/**
 * Credits rewards through the prompt the dashboard opens by itself at start, one tap at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgePromptDialogTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    @Test
    public void eachTapCreditsAPromptAndTheNewTotalEarnsTheCoinBadge() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // 450 coins is below Ka-ching!'s 500, so that badge is only earned once the prompt's
        // credits reach 500.
        UserManager.incrementCoins(cr, 450);
        // Topic 1 finished, through the managers ContentHelper calls (ContentHelper would also
        // earn Early Bird for a video finished between 5 and 8 o'clock)
        for (int contentId : new int[]{1, 2, 20}) {
            // The three contents are saved directly, which finishes topic 1 without opening any of
            // them.
            CompletedContentManager.save(cr, contentId);
        }
        // It returns true because topic 1 now has all its contents done.
        assertTrue(TopicClearRewardManager.makeNewRewardIfTopicIsCompleted(cr, 1));
        // Returns true when a badge is earned; the prompt below shows Newbie.
        assertTrue(CompletedBadgeManager.completeBadges(cr, 0, null));

        ModuleListActivity dashboard = AchievementsActivityTest.startDashboard();
        TextView coinsLine = dashboard.findViewById(R.id.module_list_tv_num_coins);
        // Nothing is credited before the prompt is tapped, so the coins line still shows 450.
        assertEquals("450 coins", coinsLine.getText().toString());
        // The dashboard opened the prompt while starting, so it is found by its tag.
        BadgePromptDialog prompt = (BadgePromptDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_BADGE_PROMPT_DIALOG");
        Dialog dialog = prompt.getDialog();

        // The topic-clear reward first
        assertEquals("+ 30", text(dialog, R.id.topic_clear_prompt_fragment_tv_coins));
        tap(dialog);
        // 450 + 30 = 480.
        assertEquals(480, UserManager.getCurrentUserCoins(cr));
        // No topic rewards are left after that tap.
        assertFalse(TopicClearRewardManager.hasNewRewards(cr));

        // Then the badge: its name, image and reward
        assertEquals("Newbie", text(dialog, R.id.badge_prompt_fragment_tv_name));
        assertEquals("+ 20", text(dialog, R.id.badge_prompt_fragment_tv_coins));
        AchievementsActivityTest.assertImageLoaded(dialog.findViewById(R.id.badge_prompt_fragment_iv_image));
        tap(dialog);
        // 480 + 20 = 500, the Ka-ching! target.
        assertEquals(500, UserManager.getCurrentUserCoins(cr));

        // 500 coins now: Ka-ching! is earned and shown in the same prompt
        assertEquals("Ka-ching!", text(dialog, R.id.badge_prompt_fragment_tv_name));
        assertEquals("+ 20", text(dialog, R.id.badge_prompt_fragment_tv_coins));
        // The dashboard's coins line keeps showing 450 while the prompt is still open.
        assertEquals("450 coins", coinsLine.getText().toString());
        tap(dialog);

        // 500 + 20 for Ka-ching! = 520.
        assertEquals(520, UserManager.getCurrentUserCoins(cr));
        assertEquals(2, CompletedBadgeManager.getTotal(cr));
        assertFalse(CompletedBadgeManager.hasNewBadges(cr));
        // With nothing left to show, the prompt fragment is removed.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_BADGE_PROMPT_DIALOG"));
        // The coins line is refreshed once the prompt is gone.
        assertEquals("520 coins", coinsLine.getText().toString());
    }

    /** A tap on the dimmed screen, then the slide to the next prompt. */
    private static void tap(Dialog dialog) {
        // A DOWN then an UP at the same point make a tap; the point (10, 10) is on the dimmed
        // area, not a button.
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // 1000 ms lets the slide to the next prompt, or the prompt's closing, finish.
        HostSupport.idle(1000);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
