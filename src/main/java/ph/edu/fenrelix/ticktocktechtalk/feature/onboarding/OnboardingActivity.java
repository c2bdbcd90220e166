/*
 * Decides between running the onboarding carousel and going straight to the module list. On each
 * create it refreshes notification preferences and registers the notification scheduler, then
 * reads the stored onboarding state. Any state other than CAROUSEL marks onboarding finished and
 * moves on. CAROUSEL logs a tutorial-begin analytics event and shows the carousel fragment. The
 * carousel reports its start button back through onButtonClick, which leads to the same
 * module-list path.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.OnboardingManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.module.ModuleListActivity;
import ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.carousel.OnboardingCarouselFragment;
import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationHelper;
import ph.edu.fenrelix.ticktocktechtalk.notification.NotificationScheduler;

public class OnboardingActivity extends AppCompatActivity implements FragmentClickListener {
    // Keys.
    private static final String FRAGMENT_TAG_CAROUSEL = "CAROUSEL_PAGE";

    // Services.
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.onboarding_activity);

        NotificationHelper.updatePreferences(getContentResolver(), this, 0, null);
        NotificationScheduler.register(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Check the state of onboarding.
        int state = OnboardingManager.getState(this);

        // Any value but CAROUSEL, FINISHED included, skips the carousel, so this screen stays open
        // only while the stored state is CAROUSEL.
        if (state != OnboardingManager.State.CAROUSEL) {
            finishOnboarding();
            goToModuleListActivity();
        } else {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
            showCarouselFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

    @Override
    public void onButtonClick(View view, Bundle result) {
        // Only the carousel's start button is handled here; clicks reported for any other view id
        // are ignored.
        if (view.getId() == R.id.carousel_b_start) {
            goToModuleListActivity();
        }
    }

    private void showCarouselFragment() {
        showFragment(FRAGMENT_TAG_CAROUSEL, OnboardingManager.State.CAROUSEL);
    }

    private void showFragment(String tag, int state) {
        OnboardingManager.setState(this, state);

        FragmentManager fragmentManager = getFragmentManager();

        // After re-creation, this lookup by tag finds the fragment the FragmentManager restored
        // and reuses it. No second copy is added, and the slide-in animation runs only on the
        // first show.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            fragment = createFragment(state);

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_from_right_to_left, R.animator.slide_out_from_right_to_left)
                    .replace(R.id.onboarding_fl_container, fragment, tag)
                    .commit();
        }

        mFirebaseAnalytics.setCurrentScreen(this, tag, tag);
    }

    private Fragment createFragment(int state) {

        switch (state) {
            case OnboardingManager.State.CAROUSEL:
                return OnboardingCarouselFragment.newInstance(this);
            default:
                return null;
        }

    }

    private void finishOnboarding() {
        OnboardingManager.setState(this, OnboardingManager.State.FINISHED);
    }

    private void goToModuleListActivity() {
        finishOnboarding();

        Intent intent = new Intent(this, ModuleListActivity.class);
        // finish is requested before startActivity; the module list still starts, and this
        // activity does not stay on the back stack.
        finish();
        startActivity(intent);
    }
}
