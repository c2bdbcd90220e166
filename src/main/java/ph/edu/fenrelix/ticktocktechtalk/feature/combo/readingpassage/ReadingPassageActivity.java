/*
 * Supplies the reading-passage header text and a windowed fragment that shows the passage whose id
 * is the item id of the inherited content, filling two hooks of the base combo activity.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.combo.readingpassage;

import androidx.fragment.app.Fragment;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.combo.BaseComboActivityWithRubrics;

public class ReadingPassageActivity extends BaseComboActivityWithRubrics {

    public static final String[] PERMISSIONS = {};

    @Override
    protected String getHeaderText() {
        return getString(R.string.combo_header_reading_passage);
    }

    @Override
    protected Fragment createWindowedContentFragment() {
        return ReadingPassageFragment.newInstance(content.getItemId());
    }

}
