/*
 * Welcome screen with a mascot image, an intro, the app name, a welcome message and a continue
 * button. onViewCreated applies three asset fonts: an emphasized face for the app name, a plain
 * face for the other texts and a separate face for the button. It routes the button click through
 * this fragment's onClick to a FragmentClickListener with a null result. The listener comes from
 * newInstance, or from the host activity in onActivityCreated when that activity implements the
 * interface, which overrides the former.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;

public class WelcomeFragment extends Fragment implements View.OnClickListener {

    private FragmentClickListener clickListener;

    /**
     * Create an instance of this class.
     *
     * @return a new instance of this class.
     */
    public static WelcomeFragment newInstance(FragmentClickListener listener) {
        // The listener is held in a field, not in the arguments, so it does not survive
        // re-creation by the system on its own.
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setClickListener(listener);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity takes precedence. A host that does not implement FragmentClickListener
        // leaves the listener from newInstance in place.
        if (getActivity() instanceof FragmentClickListener) {
            clickListener = (FragmentClickListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView mascot = view.findViewById(R.id.welcome_iv_mascot);
        TextView introTextView = view.findViewById(R.id.welcome_tv_intro);
        TextView mascotNameIntroTextView = view.findViewById(R.id.welcome_tv_mascot_intro);
        TextView appNameTextView = view.findViewById(R.id.welcome_tv_app_name);
        TextView welcomeMessageTextView = view.findViewById(R.id.welcome_tv_welcome_message);
        Button continueButton = view.findViewById(R.id.welcome_b_continue);

        // Set the fonts.
        AssetManager mgr = getActivity().getAssets();
        Typeface plainFace = Typeface.createFromAsset(mgr, getString(R.string.font_path_carlito_regular));
        Typeface emphasizeFace = Typeface.createFromAsset(mgr, getString(R.string.font_path_fashion_fetish_regular));
        Typeface buttonFace = Typeface.createFromAsset(mgr, getString(R.string.font_path_gidole_regular));

        appNameTextView.setTypeface(emphasizeFace);

        introTextView.setTypeface(plainFace);
        mascotNameIntroTextView.setTypeface(plainFace);
        welcomeMessageTextView.setTypeface(plainFace);
        continueButton.setTypeface(buttonFace);

        // Prepare for click action.
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click this fragment receives is forwarded without checking the view id; only the
        // continue button registers this fragment as its click listener.
        clickListener.onButtonClick(v, null);
    }

    public void setClickListener(FragmentClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
