package ph.edu.fenrelix.ticktocktechtalk.base.activity;

import android.os.Bundle;

import ph.edu.fenrelix.ticktocktechtalk.widget.dialog.ActivityQuitConfirmDialogFragment;

/**
 * While confirmOnExit is true, both Up and Back show a quit dialog instead of leaving. A confirmed
 * quit always navigates up, never back.
 */
public class BaseActivityActivity extends BaseContentActivity
        implements ActivityQuitConfirmDialogFragment.ActivityQuitConfirmDialogFragmentListener {

    protected static final String FRAGMENT_TAG_QUIT_CONFIRM = "FRAGMENT_TAG_QUIT_CONFIRM";
    protected static final String STATE_CONFIRM_ON_EXIT = "CONFIRM_ON_EXIT";

    /**
     * Defaults to true and is restored from saved state, so the choice survives recreation.
     */
    private boolean confirmOnExit = true;

    protected ActivityQuitConfirmDialogFragment quitConfirmDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments are restored during super.onCreate, so a dialog already showing before
        // recreation is found here and reused.
        quitConfirmDialogFragment = getQuitConfirmDialogFragment();

        if (savedInstanceState != null) {
            confirmOnExit = savedInstanceState.getBoolean(STATE_CONFIRM_ON_EXIT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CONFIRM_ON_EXIT, confirmOnExit);
    }

    @Override
    protected void onUpClicked() {
        if (confirmOnExit)
            showQuitConfirmDialog();
        else
            super.onUpClicked();
    }

    @Override
    public void onBackPressed() {
        if (confirmOnExit)
            showQuitConfirmDialog();
        else
            super.onBackPressed();
    }

    @Override
    public void onQuitConfirmed() {
        // Back-triggered quits also end here, so a confirmed Back acts like Up.
        navigateUp();
    }

    /**
     * Sets whether this activity should confirm the user before exiting from this activity.
     *
     * @param confirmOnExit boolean indicating whether to confirm on exit
     */
    protected void setConfirmOnExit(boolean confirmOnExit) {
        this.confirmOnExit = confirmOnExit;
    }

    /**
     * Displays the confirm-before-quitting dialog
     */
    protected void showQuitConfirmDialog() {
        quitConfirmDialogFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_QUIT_CONFIRM);
        // show() commits a fragment transaction, so the dialog may not be attached yet when this
        // hook runs.
        onShowQuitConfirmDialog();
    }

    protected void onShowQuitConfirmDialog() {
    }

    /**
     * Gets the most recent instance of the confirm-before-quitting dialog or creates a new one if
     * it cannot be found.
     *
     * @return instance of the confirm-before-quitting dialog
     */
    private ActivityQuitConfirmDialogFragment getQuitConfirmDialogFragment() {
        ActivityQuitConfirmDialogFragment fragment = (ActivityQuitConfirmDialogFragment)
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_QUIT_CONFIRM);
        if (fragment == null)
            fragment = new ActivityQuitConfirmDialogFragment();
        return fragment;
    }
}
