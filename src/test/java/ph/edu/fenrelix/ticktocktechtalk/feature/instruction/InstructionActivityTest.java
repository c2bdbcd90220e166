// Instruction screen of an activity and its permission dialog, opened as the lesson prompt opens a content.
package ph.edu.fenrelix.ticktocktechtalk.feature.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ph.edu.fenrelix.ticktocktechtalk.HostSupport;
import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.ContentManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.interview.audio.practice.AudioInterviewActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivityTest;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;

/**
 * Opens audio interview content 9's instruction screen from module 1's lesson list and follows
 * Start under three permission cases: both permissions granted, the microphone missing and none
 * granted. The permission dialog is a DialogFragment looked up by its tag, and the answer to a
 * permission request is given by calling onRequestPermissionsResult directly with request code 100
 * and the requested permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HostSupport.newProcess();
    }

    /** Opens content 9 (audio interview) from the topic list, as a tap in the lesson prompt does. */
    private InstructionActivity openAudioInterview() {
        LessonListActivity list = LessonListActivityTest.start(LessonListActivityTest.moduleIntent(1));
        ActivityStarter.goTo(list, ContentManager.find(app.getContentResolver(), 9), null, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        // 600 ms of looper time lets the instruction screen load its texts.
        HostSupport.idle(600);
        return instruction;
    }

    private static View permissionDialog(InstructionActivity a) {
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("PERMISSION_CONTEXT");
        // Null when no dialog is showing, so a caller can tell it is absent.
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void withItsPermissionsStartOpensTheActivityAndClosesTheInstructions() {
        // Both permissions the audio interview asks for are granted, so Start needs no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InstructionActivity instruction = openAudioInterview();

        assertEquals("Audio Recording", LessonListActivityTest.text(instruction, R.id.instruction_tv_activity_name));
        assertTrue(LessonListActivityTest.text(instruction, R.id.instruction_tv_content)
                .startsWith("You'll be recording yourself for this activity!"));
        ImageView image = instruction.findViewById(R.id.instruction_iv);
        // The image is set once Glide's decode is done; the loop waits up to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) HostSupport.idle(100);   // Glide's decode
        assertNotNull(image.getDrawable());

        instruction.findViewById(R.id.instruction_b_start).performClick();
        assertEquals(AudioInterviewActivity.class.getName(),
                shadowOf(instruction).getNextStartedActivity().getComponent().getClassName());
        // The instructions close behind the activity they open.
        assertTrue(instruction.isFinishing());
    }

    @Test
    public void aMissingPermissionIsExplainedAskedForAndOnceGrantedTheActivityOpens() {
        // Storage alone is granted, so only the microphone is missing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InstructionActivity instruction = openAudioInterview();
        ShadowActivity shadow = shadowOf(instruction);

        instruction.findViewById(R.id.instruction_b_start).performClick();
        HostSupport.idle(600);
        // Start opens nothing while a permission is missing; the dialog shows instead.
        assertEquals(null, shadow.getNextStartedActivity());
        View dialog = permissionDialog(instruction);
        RecyclerView rows = dialog.findViewById(R.id.permissions_rv_permissions_list);
        assertEquals(1, rows.getAdapter().getItemCount());   // only the microphone is missing
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Microphone", LessonListActivityTest.text(row, R.id.permission_item_tv_name));
        assertTrue(LessonListActivityTest.text(row, R.id.permission_item_tv_description)
                .startsWith("We need to access your microphone"));
        assertEquals(R.drawable.ic_perm_mic, shadowOf(
                ((ImageView) row.findViewById(R.id.permission_item_iv_icon)).getDrawable()).getCreatedFromResId());

        // Continue asks only for the missing permission, with request code 100.
        dialog.findViewById(R.id.permissions_b_continue).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        shadow.getNextStartedActivity();   // the system's permission screen

        // denied, "never ask again": the app offers its settings page
        instruction.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(instruction.getString(R.string.dialog_message_permission),
                shadowOf(settings).getMessage().toString());
        // Its positive button opens this package's application details page, its data "package:"
        // followed by the package name.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HostSupport.idle(100);
        Intent appSettings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        assertEquals("package:" + app.getPackageName(), appSettings.getDataString());
        // The instructions stay open so a later answer can still reach them.
        assertFalse(instruction.isFinishing());

        // granted there, and asked again
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The same request answered as granted opens the audio interview and closes the
        // instructions.
        instruction.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(AudioInterviewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(instruction.isFinishing());
    }

    @Test
    public void thePermissionDialogsBackClosesTheInstructions() {
        // No permission is granted here, so the dialog lists both the microphone and storage.
        InstructionActivity instruction = openAudioInterview();
        instruction.findViewById(R.id.instruction_b_start).performClick();
        HostSupport.idle(600);
        RecyclerView rows = permissionDialog(instruction).findViewById(R.id.permissions_rv_permissions_list);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Back in the dialog closes the instructions without starting anything.
        permissionDialog(instruction).findViewById(R.id.permissions_tv_back).performClick();
        assertTrue(instruction.isFinishing());
        assertEquals(null, shadowOf(instruction).getNextStartedActivity());
    }
}
