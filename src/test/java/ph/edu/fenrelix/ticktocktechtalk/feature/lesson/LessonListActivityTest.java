// Topic list of a module, its lesson prompt and the resume prompt, started as the dashboard starts them.
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContentProvider;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.DashboardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.comics.ComicsActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.instruction.InstructionActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content.LessonPromptPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class LessonListActivityTest {

    /**
     * Only a fresh process is set up; unlike the interview tests, nothing from InterviewHost is
     * needed.
     */
    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    /** The Intent the dashboard's module click builds (ModuleListActivity.onItemClick). */
    public static Intent moduleIntent(int moduleId) {
        Application app = RuntimeEnvironment.getApplication();
        AppContract.Module model = ModuleManager.find(app.getContentResolver(), moduleId);
        Intent intent = new Intent(app, LessonListActivity.class);
        // The extras use literal keys and carry the module's title, id and icon path;
        // ContentIntentMakerTest reuses this intent to obtain a host activity.
        intent.putExtra("MODULE_NAME", model.getTitle());
        intent.putExtra("MODULE_ID", model.getId());
        intent.putExtra("MODULE_ICON", model.getIconPath());
        return intent;
    }

    public static LessonListActivity start(Intent intent) {
        // setup() takes the activity to resumed, and idle(600) then lets posted UI work finish
        // before callers query dialogs or list rows.
        LessonListActivity list = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
        HostSupport.idle(600);
        return list;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The search starts at the decor view, so it also finds views attached to the window outside
     * the content layout.
     */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // helper only works for positions currently on screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DialogFragment dialog(Activity a, String tag) {
        // Returns null when no fragment carries the tag, which is how the tests confirm a
        // dismissal.
        return (DialogFragment) ((LessonListActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The lesson prompt's page on screen. */
    public static View page(Activity list) {
        ViewPager pager = dialog(list, "LESSON_PROMPT_DIALOG").getView().findViewById(R.id.lesson_prompt_dialog_vp);
        // Only the adapter's current fragment is read, so after paging the caller must call page
        // again, as the Next loop does.
        Fragment page = ((LessonPromptPagerAdapter) pager.getAdapter()).getCurrentFragment();
        return page.getView();
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // The shadow gives back the resource id the drawable was inflated from, so icons are
        // compared by id rather than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void topicsShowTheirProgressAndATapOpensThePromptAtThatTopic() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The expected progress counts below (3/3, 1/4, 0/5) follow from which topic each of these
        // four content ids belongs to.
        for (int contentId : new int[] {1, 2, 20, 3}) CompletedContentManager.save(resolver, contentId);
        UserManager.incrementCoins(resolver, 5);
        DashboardManager.setShopAndBadgesTooltipStatus(app, 1);   // the dashboard has shown its tooltip

        LessonListActivity list = start(moduleIntent(1));

        assertEquals(R.drawable.ic_interview_white,
                resId(((ImageView) list.findViewById(R.id.lesson_list_iv_module_icon)).getDrawable()));
        assertEquals("Interview", text(list, R.id.lesson_list_tv_module_title));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lesson_list_activity_ll_footer).getVisibility());
        assertEquals("5 coins", text(list, R.id.lesson_list_tv_coins));
        RecyclerView rv = list.findViewById(R.id.activity_lesson_list_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        String[][] shown = {{"Introduction", "3/3"}, {"A Good Impression", "1/4"}, {"Questions Ahead", "0/5"}};
        // Only the finished first topic swaps its index for the check; INVISIBLE keeps the hidden
        // view's space, so rows stay aligned.
        for (int i = 0; i < 3; i++) {
            View r = row(rv, i);
            assertEquals(shown[i][0], text(r, R.id.lesson_list_item_tv_title));
            assertEquals(shown[i][1], text(r, R.id.lesson_list_item_tv_progress));
            assertEquals((i + 1) + ".", text(r, R.id.lesson_list_item_tv_index));
            boolean done = i == 0;
            assertEquals(done ? View.INVISIBLE : View.VISIBLE, r.findViewById(R.id.lesson_list_item_tv_index).getVisibility());
            assertEquals(done ? View.VISIBLE : View.INVISIBLE, r.findViewById(R.id.lesson_list_item_fl_check).getVisibility());
        }

        // Tapping the second row opens the prompt at that topic, with its title prefixed by the
        // 1-based index ("2.").
        row(rv, 1).performClick();
        HostSupport.idle(600);
        View page = page(list);
        assertEquals("2. A Good Impression", text(page, R.id.lesson_prompt_fragment_tv_title));
        assertTrue(text(page, R.id.lesson_prompt_fragment_tv_description).startsWith("It takes more than"));
        RecyclerView contents = page.findViewById(R.id.lesson_prompt_fragment_rv);
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<Integer> checks = new ArrayList<>();
        // Only the first of topic 2's four contents shows a check, matching the single completed
        // content behind 1/4.
        for (int i = 0; i < contents.getAdapter().getItemCount(); i++) {
            View r = row(contents, i);
            titles.add(text(r, R.id.lesson_prompt_page_item_tv_title));
            icons.add(resId(r.findViewById(R.id.lesson_prompt_page_item_iv_icon).getBackground()));
            checks.add(r.findViewById(R.id.lesson_prompt_page_item_fl_check).getVisibility());
        }
        assertEquals(Arrays.asList("Sounding Confident", "Audio Recording", "First Impressions", "Be Presentable"), titles);
        assertEquals(Arrays.asList(R.drawable.ic_videolesson, R.drawable.ic_activity, R.drawable.ic_infograph,
                R.drawable.ic_activity), icons);
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), checks);
    }

    @Test
    public void promptOpenedByTopicIdPagesThroughTopicsOpensAContentAndClosesOnTheBackground() {
        // With a topic id extra the prompt opens on start without any tap, at topic 1.
        Intent intent = moduleIntent(1).putExtra(LessonListActivity.INTENT_EXTRA_TOPIC_ID, 1);
        LessonListActivity list = start(intent);

        View page = page(list);
        assertEquals("1. Introduction", text(page, R.id.lesson_prompt_fragment_tv_title));
        // Back is hidden on the first page and Next on the last, so two Next clicks walk from
        // topic 1 to topic 3.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lesson_prompt_fragment_fl_back).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lesson_prompt_fragment_fl_next).getVisibility());
        for (String title : new String[] {"2. A Good Impression", "3. Questions Ahead"}) {
            page.findViewById(R.id.lesson_prompt_fragment_fl_next).performClick();
            HostSupport.idle(600);
            page = page(list);
            assertEquals(title, text(page, R.id.lesson_prompt_fragment_tv_title));
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.lesson_prompt_fragment_fl_back).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lesson_prompt_fragment_fl_next).getVisibility());

        RecyclerView contents = page.findViewById(R.id.lesson_prompt_fragment_rv);
        // Row 3 of topic 3 is the cloze; it goes through InstructionActivity with target content
        // 8, and the list stays open behind it.
        View cloze = row(contents, 3);
        assertEquals("Fill in the Blanks", text(cloze, R.id.lesson_prompt_page_item_tv_title));
        cloze.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
        AppContract.Content content = next.getParcelableExtra(InstructionActivity.INTENT_EXTRA_TARGET_CONTENT);
        assertEquals(8, content.getId());
        assertFalse(list.isFinishing());

        // A tap on the page's container background dismisses the whole prompt dialog.
        page.findViewById(R.id.lesson_prompt_fragment_ll_container).performClick();
        HostSupport.idle(300);
        assertNull(dialog(list, "LESSON_PROMPT_DIALOG"));

        // the same prompt opens again at the topic tapped next
        row(list.<RecyclerView>findViewById(R.id.activity_lesson_list_rv), 1).performClick();
        HostSupport.idle(600);
        assertEquals("2. A Good Impression", text(page(list), R.id.lesson_prompt_fragment_tv_title));
    }

    /** The content id of module 1's last unfinished content, -1 when none. */
    private static int lastUncompleted() {
        // Queries module 1 only and reads contentId from the first row; try-with-resources closes
        // the cursor on both return paths.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AppContentProvider.LAST_UNCOMPLETED_CONTENT_IN_MODULE_URI, null, "moduleId = ?", new String[] {"1"}, null)) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("contentId")) : -1;
        }
    }

    @Test
    public void resumePromptNamesTheLastUnfinishedContentGoOpensItAndCloseForgetsIt() {
        LessonListActivity list = start(moduleIntent(1));
        // A module with nothing started shows no resume prompt.
        assertNull(dialog(list, "RESUME_CONTENT_DIALOG"));

        // open the comic of topic 2 from the prompt; starting it makes it the module's last unfinished content
        row(list.<RecyclerView>findViewById(R.id.activity_lesson_list_rv), 1).performClick();
        HostSupport.idle(600);
        // Row 2 on topic 2's page is the comic; running ComicsActivity through setup() is what
        // records content 18 as the last unfinished one.
        row(page(list).<RecyclerView>findViewById(R.id.lesson_prompt_fragment_rv), 2).performClick();
        Intent comics = shadowOf(list).getNextStartedActivity();
        Robolectric.buildActivity(ComicsActivity.class, comics).setup();
        HostSupport.idle(600);
        assertEquals(18, lastUncompleted());

        // A new list activity for the same module now offers to resume, naming content 18's title.
        list = start(moduleIntent(1));
        DialogFragment resume = dialog(list, "RESUME_CONTENT_DIALOG");
        assertEquals("First Impressions", text(resume.getView(), R.id.resume_prompt_tv_content_title));
        // Go starts ComicsActivity for content 18, dismisses the resume dialog and leaves the
        // prompt open at topic 2.
        resume.getView().findViewById(R.id.resume_prompt_b_go).performClick();
        HostSupport.idle(600);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ComicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(18, next.<AppContract.Content>getParcelableExtra("INTENT_EXTRA_CONTENT").getId());
        assertNull(dialog(list, "RESUME_CONTENT_DIALOG"));
        assertEquals("2. A Good Impression", text(page(list), R.id.lesson_prompt_fragment_tv_title));

        list = start(moduleIntent(1));
        resume = dialog(list, "RESUME_CONTENT_DIALOG");
        // Close dismisses the dialog and also clears the record, so the query then finds no row
        // and returns -1.
        resume.getView().findViewById(R.id.resume_prompt_b_close).performClick();
        HostSupport.idle(600);
        assertNull(dialog(list, "RESUME_CONTENT_DIALOG"));
        assertEquals(-1, lastUncompleted());
    }
}
