// First run: the dashboard sends an unfinished onboarding to the carousel; Start opens the dashboard.
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.LinkTaps;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseCursorFragmentPagerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.OnboardingManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.notification.NotificationScheduler;
import ph.edu.fenrelix.ticktocktechtalk.notification.NotificationSender;

/**
 * One long test walks the first run from start to end. A dashboard created before onboarding is
 * finished forwards to OnboardingActivity. The carousel is checked page by page: text, bold span,
 * Glide image and progress dots. The test then checks the EULA link, Back and Start, and that a
 * later start goes straight to the dashboard. The helpers check the daily reminder alarm, check
 * the dots, and wait in real time for Glide images.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    @Test
    public void firstRunShowsCarouselThenStartOpensDashboard() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();

        // the screen the expansion-file check opens finishes in onCreate and starts onboarding
        ModuleListActivity dashboard = Robolectric.buildActivity(ModuleListActivity.class).create().get();
        assertTrue(dashboard.isFinishing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        HostSupport.idle(1500);
        // The reminder is already registered once onboarding has been set up.
        assertReminderRegistered(app);

        // one page per slide row of parent 1, in seqNum order; page 1 has layout type 1
        ViewPager pager = onboarding.findViewById(R.id.carousel_vp_content);
        // Four pages are expected, and each later page and dot check relies on this count.
        assertEquals(4, pager.getAdapter().getCount());
        View page = ((BaseCursorFragmentPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
        assertEquals("Tick Tock Tech Talk", text(page, R.id.slide_layout_1_tv_app_name));
        TextView title = page.findViewById(R.id.slide_layout_1_tv_subtitle);
        assertEquals("Hi there, I'm Tocky!", title.getText().toString());
        Spanned spanned = (Spanned) title.getText();
        // The first StyleSpan found must cover exactly "Tocky".
        StyleSpan bold = spanned.getSpans(0, spanned.length(), StyleSpan.class)[0];
        assertEquals("Tocky", spanned.subSequence(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)).toString());
        assertNotNull(glideImage(page.findViewById(R.id.slide_layout_1_iv_image)));
        assertDots(onboarding, 0);

        // a swipe to the second page: layout type 2, and the dots follow
        pager.beginFakeDrag();
        // A drag to the left by 60% of the width goes past halfway, so the pager settles on the
        // next page instead of snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // the frames of the settling scroll (the host draws none)
        for (int i = 0; i < 20; i++) {
            HostSupport.idle(50);
            // Each call advances the pager's scroller one step, so after the loop the settle has
            // finished and the current item is 1.
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentItem());
        page = ((BaseCursorFragmentPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
        assertEquals("Quick, bite-sized learning", text(page, R.id.slide_layout_2_tv_title));
        assertNotNull(glideImage(page.findViewById(R.id.slide_layout_2_iv_image)));
        assertDots(onboarding, 1);

        // the footnote's link sits on the EULA's name and opens the browser
        TextView footnote = onboarding.findViewById(R.id.carousel_tv_eula_footnote);
        assertEquals("By tapping Start, you agree to the Terms of Use", footnote.getText().toString());
        LinkTaps.tap(footnote, "Terms of Use");
        // The link starts its activity through the application, so the intent is read from the
        // application's shadow rather than the activity's.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.eula_url), browser.getDataString());

        // Back sends the task to the background; onboarding stays unfinished
        onboarding.onBackPressed();
        // Back only moves the task to the background, so the carousel survives and onboarding
        // stays unfinished.
        assertTrue(shadowOf(onboarding).isTaskMovedToBack());
        assertFalse(onboarding.isFinishing());
        assertFalse(OnboardingManager.isFinished(app));

        // Start opens the dashboard and marks onboarding finished
        onboarding.findViewById(R.id.carousel_b_start).performClick();
        assertTrue(onboarding.isFinishing());
        assertTrue(OnboardingManager.isFinished(app));
        next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(ModuleListActivity.class.getName(), next.getComponent().getClassName());

        // the next start goes straight to the dashboard; onboarding registers the reminder again
        assertFalse(Robolectric.buildActivity(ModuleListActivity.class, next).setup().get().isFinishing());
        // The alarm is cancelled first, so the later check proves that onboarding registers it
        // again and not that the old one remains.
        NotificationScheduler.cancel(app, NotificationSender.class);
        onboarding = Robolectric.buildActivity(OnboardingActivity.class).create().get();
        // Once onboarding is finished, the onboarding screen forwards straight to the dashboard
        // from onCreate.
        assertTrue(onboarding.isFinishing());
        assertEquals(ModuleListActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertReminderRegistered(app);
    }

    private static void assertReminderRegistered(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Exactly one alarm with a daily interval, and the receiver component must be enabled.
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, NotificationSender.class)));
    }

    private static void assertDots(OnboardingActivity activity, int selected) {
        ViewGroup dots = activity.findViewById(R.id.dotted_progress_indicator_ll_parent);
        assertEquals(4, dots.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Only the dot at the selected index uses indicator_selected; every other dot uses
            // indicator_not_selected.
            assertEquals(i == selected ? R.drawable.indicator_selected : R.drawable.indicator_not_selected,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    /** Glide decodes on its own threads: gives it up to 5 s of real time. */
    private static Drawable glideImage(ImageView view) throws InterruptedException {
        // There are up to 100 rounds of 50 ms of idle plus 50 ms of sleep. The result is null if
        // no image arrived, which the callers' assertNotNull turns into a failure.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            HostSupport.idle(50);
            Thread.sleep(50);
        }
        return view.getDrawable();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
