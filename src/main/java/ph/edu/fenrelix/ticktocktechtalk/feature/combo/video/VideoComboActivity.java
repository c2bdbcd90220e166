/*
 * Video variant of the combo activity. It sets its header, builds the video fragment from the
 * whole inherited content object, and pauses playback whenever the quit confirmation dialog is
 * shown.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo.video;

import androidx.fragment.app.Fragment;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.BaseComboActivityWithRubrics;

public class VideoComboActivity extends BaseComboActivityWithRubrics {

    @Override
    protected String getHeaderText() {
        return getString(R.string.combo_header_video);
    }

    @Override
    protected Fragment createWindowedContentFragment() {
        return VideoComboActivityFragment.newInstance(content);
    }

    @Override
    protected void onShowQuitConfirmDialog() {
        super.onShowQuitConfirmDialog();
        // The lookup may return null, so the pause is guarded. The cast assumes any fragment found
        // is the one built by createWindowedContentFragment.
        VideoComboActivityFragment fragment = (VideoComboActivityFragment) findWindowedContentFragment();
        if (fragment != null) {
            fragment.pauseVideo();
        }
    }
}
