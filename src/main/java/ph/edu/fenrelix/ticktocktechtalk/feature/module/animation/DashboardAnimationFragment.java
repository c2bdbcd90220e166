/*
 * Shows a background and a foreground scrolling image layer and starts both only once each reports
 * ready. The ready callback and onResume both go through startScrollIfViewsAreReady, so whichever
 * of them comes last starts the scroll. onPause pauses both layers. The first start also fades the
 * root view in if it is still invisible.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.module.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.Fragment;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.widget.view.ScrollingImageView;

public class DashboardAnimationFragment extends Fragment implements ScrollingImageView.ReadyListener {
    private ScrollingImageView bgView;
    private ScrollingImageView fgView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard_animation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bgView = view.findViewById(R.id.dasboard_animation_fragment_siv_bg);
        fgView = view.findViewById(R.id.dasboard_animation_fragment_siv_fg);

        // Both layers report to this fragment, so either layer finishing its setup triggers a new
        // readiness check.
        bgView.setReadyListener(this);
        fgView.setReadyListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        bgView.pause();
        fgView.pause();
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Resume can come before the layers are ready; the check then does nothing, and the later
        // onReady starts them.
        startScrollIfViewsAreReady();
    }

    @Override
    public void onReady() {
        startScrollIfViewsAreReady();
    }

    private void startScrollIfViewsAreReady() {
        // Both must be ready, since starting only one would scroll the layers out of step.
        if (bgView.isReady() && fgView.isReady()) {
            bgView.start();
            fgView.start();

            // The fade runs only while the root is INVISIBLE, so later resumes restart the scroll
            // without fading again.
            if (getView().getVisibility() == View.INVISIBLE) {
                getView().setVisibility(View.VISIBLE);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                // The fade lasts the platform's short animation time.
                alphaAnimation.setDuration(
                        getContext().getResources().getInteger(android.R.integer.config_shortAnimTime)
                );

                getView().startAnimation(alphaAnimation);
            }
        }
    }
}
