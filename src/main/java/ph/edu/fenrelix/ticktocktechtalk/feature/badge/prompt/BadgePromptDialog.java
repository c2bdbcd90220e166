/*
 * Walks the user through prompts for newly earned topic-clear rewards and badges in a full-screen
 * dialog, showing one child fragment at a time. onViewCreated builds the list from the content
 * resolver, with topic clears first and then badges, and dismisses at once if the list is empty.
 * Each tap or back-key release credits the current prompt's coins, marks it as notified, logs an
 * analytics event and moves to the next prompt. After the last prompt, coin badges are checked
 * again and any new ones are appended, so the list can grow while it is shown. isDisabled blocks
 * taps from the moment one is handled until a transition animation reports its end.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.CoinManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicClearRewardManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class BadgePromptDialog extends BaseDialogFragment implements BaseRewardPromptFragment.FragmentAnimationListener {

    private static final String TAG = BadgePromptDialog.class.getName();
    private static final float CUSTOM_DIM_AMOUNT = 0.8F;
    private static final String STATE_CURRENT_FRAGMENT_TAG = "STATE_CURRENT_FRAGMENT_TAG";

    private ArrayList<BaseRewardPromptFragment> fragments;
    /**
     * Index into fragments of the prompt on screen; -1 until showFragment first runs, which is why
     * dialogTapped range-checks it.
     */
    private int currentFragmentIndex = -1;
    private TextView hintTextView;
    /**
     * Set when a tap is handled and cleared by onAnimationEnd, so fast repeated taps cannot skip
     * prompts or credit coins twice.
     */
    private boolean isDisabled;
    private DialogListener listener;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static BadgePromptDialog newInstance(DialogListener listener) {
        BadgePromptDialog badgePromptDialog = new BadgePromptDialog();
        badgePromptDialog.setListener(listener);
        return badgePromptDialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.badge_prompt_dialog, container);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // TouchEvent catcher on dialog to take care when the screen is touched.
        Dialog dialog = new Dialog(getActivity(), R.style.NoTitleFadingDialog) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Only the release counts, so one tap advances once; returning true consumes every
                // touch, so no touch falls through to default dialog handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialogTapped();
                }
                return true;
            }
        };
        dialog.getWindow().setDimAmount(CUSTOM_DIM_AMOUNT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key advances the prompts like a tap instead of cancelling the dialog,
                // which ensures each reward gets credited; other keys return false and keep their
                // default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dialogTapped();
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        hintTextView = view.findViewById(R.id.badge_prompt_dialog_tv_hint);
        Typeface gidoleRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path_gidole_regular));
        hintTextView.setTypeface(gidoleRegular);

        fragments = new ArrayList<>();
        // Topic-clear prompts are added before badge prompts, so they are always shown first.
        List<AppContract.TopicClearReward> newRewards = TopicClearRewardManager.getNewRewards(getActivity().getContentResolver());
        addTopicClearFragments(newRewards);
        List<AppContract.Badge> newBadges = CompletedBadgeManager.getNewBadges(getActivity().getContentResolver());
        addBadgeFragments(newBadges);

        // dismiss also notifies the close listener, so the caller hears back even when there was
        // nothing to show.
        if (fragments.isEmpty()) {
            Log.d(TAG, "Nothing to show");
            dismiss();
            return;
        }

        // The fragment that was last shown before the dialog was recreated.
        if (savedInstanceState != null) {
            String stateCurrentFragmentTag = savedInstanceState.getString(STATE_CURRENT_FRAGMENT_TAG);
            BaseRewardPromptFragment currentFragment = (BaseRewardPromptFragment) getChildFragmentManager()
                    .findFragmentByTag(stateCurrentFragmentTag);
            // The restored fragment takes slot 0, and showFragment(0) then finds it by tag and
            // skips a new transaction, so it stays on screen as it was.
            if (currentFragment != null) {
                // Reuse the restored fragment in place of the first one.
                fragments.set(0, currentFragment);
            }
        }

        Log.d(TAG, "New rewards to show: " + newRewards.size());
        Log.d(TAG, "New badges to show: " + newBadges.size());
        showFragment(0);
        // The first prompt has no enter animation and so never triggers onAnimationEnd, which
        // means taps must be enabled here.
        isDisabled = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Remember the current fragment
        outState.putString(STATE_CURRENT_FRAGMENT_TAG, fragments.get(currentFragmentIndex).getFragmentTag());
    }

    private void addBadgeFragments(List<AppContract.Badge> newBadges) {
        for (AppContract.Badge newBadge : newBadges) {
            BadgePromptFragment badgePromptFragment = BadgePromptFragment.newInstance(this, newBadge);
            fragments.add(badgePromptFragment);
        }
    }

    private void addTopicClearFragments(List<AppContract.TopicClearReward> newRewards) {
        for (AppContract.TopicClearReward newReward : newRewards) {
            TopicClearPromptFragment topicClearPromptFragment
                    = TopicClearPromptFragment.newInstance(this, newReward.getTopicId());
            fragments.add(topicClearPromptFragment);
        }
    }

    /**
     * Commits a replace only if no fragment with that tag is attached yet; tags come from reward
     * ids, so badge 7 gives "TAG_FRAGMENT_BADGE_7". The index is recorded even when the commit is
     * skipped.
     */
    private void showFragment(int index) {
        FragmentManager fm = getChildFragmentManager();
        String fragmentTag = fragments.get(index).getFragmentTag();
        if (fm.findFragmentByTag(fragmentTag) == null) {
            Fragment fragment = fragments.get(index);
            FragmentTransaction ft = fm.beginTransaction();
            int enterAnimId = R.anim.enter_from_right;
            if (index == 0) {
                // The first fragment has no enter animation
                enterAnimId = 0;
            }
            // The old prompt always slides out to the left, while the new one slides in from the
            // right unless it is the first.
            ft.setCustomAnimations(enterAnimId, R.anim.exit_to_left);
            ft.replace(R.id.badge_prompt_dialog_fl_container, fragment, fragmentTag).commit();
        }
        currentFragmentIndex = index;
    }

    @Override
    public void onAnimationEnd() {
        hintTextView.setVisibility(View.VISIBLE);
        isDisabled = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // An activity that implements DialogListener replaces any listener given to newInstance,
        // which gives the callback a target even when the listener field was not set on this
        // instance.
        if (getActivity() instanceof DialogListener) {
            listener = (DialogListener) getActivity();
        }
        if (listener != null) {
            listener.onBadgePromptDialogClose();
        } else {
            Log.d(TAG, "No close listener.");
        }
    }

    private synchronized void dialogTapped() {
        if (isDisabled) {
            return;
        }
        isDisabled = true;

        ContentResolver contentResolver = getActivity().getContentResolver();

        // Current fragment notifies seen.
        if (currentFragmentIndex >= 0 && currentFragmentIndex < fragments.size()) {
            BaseRewardPromptFragment fragment = fragments.get(currentFragmentIndex);
            int coinRewardScope = fragment.getCoinRewardScope();
            int coinsAdded = CoinManager.addRewardToUserCoins(contentResolver, coinRewardScope);
            fragment.updateAsNotified();
            // Track the coins earned.
            mFirebaseAnalytics.logEvent(
                    "earn_coins",
                    AnalyticsParams.makeEarnedCoins(coinsAdded, coinRewardScope)
            );
        }

        // True on the last prompt, for example index 1 of 2. The coins just added may unlock
        // coin-scope badges, so they are completed and fetched again; if any appear, they extend
        // the list and the next index shows them, otherwise the dialog closes.
        if (currentFragmentIndex >= fragments.size() - 1) {
            // Re-check badge criteria after the last prompt
            CompletedBadgeManager.completeBadges(contentResolver,
                    AppContract.Badge.Scope.COIN,
                    null);
            // Check for other newly earned badges again
            List<AppContract.Badge> newBadges = CompletedBadgeManager.getNewBadges(contentResolver);
            if (!newBadges.isEmpty()) {
                addBadgeFragments(newBadges);
                showNextFragment();
            } else {
                dismiss();
            }
        } else {
            showNextFragment();
        }
    }

    private void showNextFragment() {
        // The hint stays hidden until the next prompt's animation ends.
        hintTextView.setVisibility(View.INVISIBLE);
        showFragment(currentFragmentIndex + 1);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onBadgePromptDialogClose();
    }
}
