/*
 * Keeps a child fragment visible while its parent fragment is being removed. Instead of a null
 * animation, which makes the child vanish at once, it returns an alpha animation that changes
 * nothing and lasts as long as the transition.
 */
package ph.edu.fenrelix.ticktocktechtalk.base.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

/**
 * fix nested-fragment flickering animation bug
 */

public abstract class BaseCompatFragment extends Fragment {
  private static final String TAG = BaseCompatFragment.class.getSimpleName();
  private static final int DEFAULT_CHILD_ANIMATION_DURATION = 250;

  @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    final Fragment parent = getParentFragment();
    if (!enter && parent != null && parent.isRemoving()) {
      long duration = DEFAULT_CHILD_ANIMATION_DURATION;
      // A positive nextAnim is an animation resource, and its duration is borrowed; otherwise the
      // 250 ms default is used.
      if (nextAnim > 0) {
        Animation nextAnimation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        duration = nextAnimation.getDuration();
      }
      // If apply a null animation, children will disappear immediately
      AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
      alphaAnimation.setDuration(duration);
      return alphaAnimation;
    }
    return super.onCreateAnimation(transit, enter, nextAnim);
  }

}
