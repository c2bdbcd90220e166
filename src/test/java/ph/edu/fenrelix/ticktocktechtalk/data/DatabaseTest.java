// Tests of the first start (app.db built from the asset scripts) and the provider's raw queries.
package ph.edu.fenrelix.ticktocktechtalk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ModuleSkillManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.QuizManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;
import ph.edu.fenrelix.ticktocktechtalk.data.prefs.SkillPreferences;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.OnboardingActivity;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        // Clearing the database helper singleton makes the first-start test open the database as a
        // new process would, instead of reusing a previous test's helper.
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
    }

    @Test
    public void firstStartBuildsDatabaseAndOpensOnboarding() {
        // the dashboard hands a first run over to onboarding and finishes before its layout
        Activity dashboard = Robolectric.buildActivity(ModuleListActivity.class,
                new Intent(app, ModuleListActivity.class)).create().get();
        // Robolectric's create still hands back the activity, so only isFinishing shows that it
        // passed control on.
        assertTrue(dashboard.isFinishing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        // setup drives onboarding through create, start, postCreate, resume and visible, so its
        // loader can begin.
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // the first slide, read from the database by a loader
        View screen = onboarding.getWindow().getDecorView();
        // Polls up to 100 times, idling 100 ms each time, which gives the loader about 10 seconds.
        // The loop stops as soon as the text shows, and the assert after it fails if the text
        // never appears.
        for (int i = 0; i < 100 && !texts(screen).contains("Hi there, I'm Tocky!"); i++) {
            HostSupport.idle(100);
        }
        assertTrue(texts(screen).contains("Hi there, I'm Tocky!"));

        assertTrue(app.getDatabasePath("app.db").exists());
        AppContract.User user = UserManager.getCurrentUser(cr, true);
        // The first user gets id 1 and starts with no coins and no streak.
        assertEquals(1, user.getId());
        assertEquals(0, user.getCoins());
        assertEquals(0, user.getStreakCount());
        // the 64-bit client id comes back whole
        Cursor c = cr.query(ContentUris.withAppendedId(AppContentProvider.USER_URI, 1),
                new String[]{"clientId"}, null, null, null);
        c.moveToFirst();
        // The raw cursor value is compared against the value the model read, so the two must
        // match.
        assertEquals(c.getLong(0), user.getClientId());
        c.close();
    }

    @Test
    public void suggestedModuleHasHighestSummedWeight() {
        // skills 1, 4, 5: module 1 weighs 6 + 1, module 2 weighs 3, module 3 weighs 1 + 3 + 6
        ArrayList<AppContract.Skill> skills = new ArrayList<>();
        // The IN clause on _id takes three placeholders, filled by ids 1, 4 and 5.
        Cursor c = cr.query(AppContentProvider.SKILL_URI, null,
                AppContentProvider.prepareInNonTextSetClause("_id", 3),
                AppContentProvider.intToStringArray(1, 4, 5), null);
        while (c.moveToNext()) {
            skills.add(new AppContract.Skill(c));
        }
        c.close();
        // The ids are stored and read back below, so the suggestion is computed from what was
        // saved.
        SkillPreferences.saveIds(app, skills);

        AppContract.Module module = ModuleSkillManager.getSuggestedModule(cr,
                SkillPreferences.getIdsStringArray(app));
        // Module 3 wins with 1 + 3 + 6 = 10, against 6 + 1 = 7 for module 1 and 3 for module 2.
        assertEquals(3, module.getId());
        assertEquals("Comprehension", module.getTitle());
    }

    @Test
    public void quizTotalScoreSumsBestChoiceOfEachQuestion() {
        // quiz 3: five questions whose best choice (20) sits at different places
        assertEquals(100, QuizManager.getTotalScore(cr, 3));
    }

    /**
     * Walks the whole view tree depth-first. isShown checks every ancestor, so text inside a
     * hidden group is left out as well.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
