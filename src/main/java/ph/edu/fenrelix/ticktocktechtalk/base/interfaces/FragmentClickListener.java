/*
 * Callback through which a clicked view and a Bundle reach a listener.
 */
package ph.edu.fenrelix.ticktocktechtalk.base.interfaces;

import android.os.Bundle;
import android.view.View;

public interface FragmentClickListener {
  void onButtonClick(View v, Bundle bundle);
}
