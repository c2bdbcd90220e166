/*
 * Listening variant of the combo screen. Its content fragment plays the audio for the content's
 * item, and that audio is paused when the quit confirmation appears.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo.listening;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.BaseComboActivityWithRubrics;

/**
 * A <code>BaseComboActivityWithRubrics</code> subclass that hosts the
 * <code>ListeningActivityFragment</code>.
 */
public class ListeningActivityWithRubrics extends BaseComboActivityWithRubrics {

    /**
     * Overrides the permission array of the base activity class.
     * <p>
     * There is currently no need for storage permission in this activity.
     * </p>
     */
    public static final String[] PERMISSIONS = new String[]{
    };


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.combo_header_audio);
    }

    @Override
    protected Fragment createWindowedContentFragment() {
        // The item id is zero-padded to two digits before it fills the path resource. For example,
        // 3 becomes "03" while 12 stays "12".
        String fileRelativePath = getString(R.string.path_listening_activity,
                String.format(Locale.getDefault(), "%02d", content.getItemId()));

        return ListeningActivityFragment.newInstance(content.getItemId(), fileRelativePath);
    }

    @Override
    protected void onShowQuitConfirmDialog() {
        super.onShowQuitConfirmDialog();

        // The cast holds because this class creates the content fragment as a
        // ListeningActivityFragment. The null check covers the case where none is attached.
        ListeningActivityFragment fragment =
                (ListeningActivityFragment) findWindowedContentFragment();

        if (fragment != null)
            fragment.pausePlayback();
    }

}
