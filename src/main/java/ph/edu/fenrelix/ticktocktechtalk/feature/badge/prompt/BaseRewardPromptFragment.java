/*
 * Base for the reward prompts shown by BadgePromptDialog: it declares the hooks the dialog uses to
 * credit coins, mark a prompt seen and tag it, and it reports the end of each transition
 * animation. The listener is set by newInstance, then replaced in onViewCreated by the activity or
 * parent fragment if either implements FragmentAnimationListener, so it still points somewhere
 * after recreation.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseRewardPromptFragment extends Fragment {

    private FragmentAnimationListener fragmentAnimationListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof FragmentAnimationListener) {
            fragmentAnimationListener = (FragmentAnimationListener) getActivity();
        } else if (getParentFragment() instanceof FragmentAnimationListener) {
            fragmentAnimationListener = (FragmentAnimationListener) getParentFragment();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // A nextAnim of 0 means no animation, so nothing is returned and no end callback fires, as
        // with the dialog's first prompt.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This fires for both enter and exit animations, so one transition can notify
                    // the listener twice.
                    fragmentAnimationListener.onAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return animation;
    }

    public void setFragmentAnimationListener(FragmentAnimationListener fragmentAnimationListener) {
        this.fragmentAnimationListener = fragmentAnimationListener;
    }

    public abstract void updateAsNotified();

    public abstract int getCoinRewardScope();

    public abstract String getFragmentTag();

    public interface FragmentAnimationListener {
        void onAnimationEnd();
    }
}
