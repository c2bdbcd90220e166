package ph.edu.fenrelix.ticktocktechtalk.data;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.UserManager;

import static org.junit.Assert.*;

// Throwaway check (deleted after use): the database builds from the asset scripts.
@RunWith(RobolectricTestRunner.class)
public class DataBuildCheckTest {
    @Test
    public void builds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = AppDbHelper.getInstance(app).getReadableDatabase();
        Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
        StringBuilder sb = new StringBuilder();
        while (t.moveToNext()) {
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + t.getString(0), null);
            c.moveToFirst();
            sb.append(t.getString(0)).append('=').append(c.getInt(0)).append(' ');
            c.close();
        }
        System.out.println("ROWCOUNTS " + t.getCount() + " tables: " + sb);
        Cursor s = db.rawQuery("SELECT text FROM skill WHERE _id = 1", null);
        s.moveToFirst();
        System.out.println("SKILL1 [" + s.getString(0) + "]");
        Cursor r = db.rawQuery("SELECT text FROM readingPassage", null);
        r.moveToFirst();
        assertTrue(r.getString(0).contains("Don\u2019t worry"));
        AppContract.User user = UserManager.getCurrentUser(app.getContentResolver());
        Cursor u = db.rawQuery("SELECT clientId FROM user", null);
        u.moveToFirst();
        System.out.println("USER coins=" + user.getCoins() + " clientId=" + user.getClientId() + " stored=" + u.getLong(0));
        assertEquals(u.getLong(0), user.getClientId());
        assertEquals(0, user.getCoins());
        for (String f : new String[]{"interview/cue.ogg", "interview/L4_A8_05.ogg", "listening/01/L0_A1.ogg", "mindfulness/breathing.ogg"}) {
            AssetFileDescriptor afd = app.getAssets().openFd(f);
            System.out.println("OPENFD " + f + " " + afd.getLength());
            afd.close();
        }
        for (String f : new String[]{"presentation/5.mp4", "badges/outline-20.png", "onboarding/content_intro.png"}) {
            app.getAssets().open(f).close();
        }
        Typeface.createFromAsset(app.getAssets(), app.getString(R.string.font_path_espresso_dolce));
        Typeface.createFromAsset(app.getAssets(), app.getString(R.string.font_path_gidole_regular));
        System.out.println("LISTENING " + app.getString(R.string.path_listening_activity, "01")
                + " VIDEOS " + app.getString(R.string.path_videos, "/mnt/obb/x", 5, "a", "mp4"));
    }
}
