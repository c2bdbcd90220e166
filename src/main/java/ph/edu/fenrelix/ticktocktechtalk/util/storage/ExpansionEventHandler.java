/*
 * Receives OBB mount-state callbacks and passes them on to an ExpansionFileAccessor. A mounted or
 * already-mounted state hands the path to accessExpansionFile. The listed error states pass their
 * code to onAccessFailed, and an unmount goes to an empty hook. Subclasses can override onMounted,
 * onMountFailed or onUnmount to change this routing. getCodeName turns a state code into a label
 * for logging.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.storage;

import android.os.storage.OnObbStateChangeListener;
import android.util.Log;

/**
 * A listener for OBB state changes
 */
public class ExpansionEventHandler extends OnObbStateChangeListener {

	public interface ExpansionFileAccessor {
		void accessExpansionFile(String obbPath);

		void onAccessFailed(int codeID);
	}

	private static final String TAG = ExpansionEventHandler.class.getSimpleName();

	private ExpansionFileAccessor accessor;

	public ExpansionEventHandler(ExpansionFileAccessor accessor) {
		super();
		this.accessor = accessor;
	}

	@Override
	public void onObbStateChange(String path, int state) {
		super.onObbStateChange(path, state);
		Log.d(TAG, "OBB state changed to " + getCodeName(state) + " for path " + path);

		switch (state) {
			case MOUNTED:
			// An already-mounted file is still usable, so this state takes the same path as a
			// fresh mount.
			case ERROR_ALREADY_MOUNTED:
				onMounted(path);
				break;
			case ERROR_INTERNAL:
			case ERROR_COULD_NOT_MOUNT:
			case ERROR_COULD_NOT_UNMOUNT:
			case ERROR_PERMISSION_DENIED:
				onMountFailed(state);
				break;
			case UNMOUNTED:
				onUnmount();
				// Any state not listed here falls out of the switch with no action.
				break;
		}
	}

	public void onUnmount() {}

	public void onMounted(String path) {
		// The accessor is not checked for null, so the constructor must be given a non-null one.
		accessor.accessExpansionFile(path);
	}

	public void onMountFailed(int codeID) {
		accessor.onAccessFailed(codeID);
	}

	public static String getCodeName(int code) {
		switch (code) {
			case MOUNTED:
				return "MOUNTED";
			case ERROR_ALREADY_MOUNTED:
				return "ALREADY MOUNTED";
			case ERROR_INTERNAL:
				return "ERROR INTERNAL";
			case ERROR_COULD_NOT_MOUNT:
				return "COULD NOT MOUNT";
			case ERROR_COULD_NOT_UNMOUNT:
				return "COULD NOT UNMOUNT";
			case ERROR_PERMISSION_DENIED:
				return "PERMISSION DENIED";
			case UNMOUNTED:
				// UNMOUNTED gets no label, the same as any code that is not listed.
				return "";
		}
		return "";
	}
}
