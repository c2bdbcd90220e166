/*
 * Shows an intro screen with a title, a description, an image that Glide loads from a path string
 * resource, and a start button. The start button's click goes to a FragmentClickListener with a
 * null result bundle. newInstance can set the listener, but onActivityCreated replaces it with the
 * host activity when that activity implements the interface. onViewCreated sets up the views and
 * fonts, and the click handler reads the listener field only at click time, after both sources
 * have had their chance to set it.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.interfaces.FragmentClickListener;

public class ContentIntroFragment extends Fragment {

    private FragmentClickListener clickListener;

    /**
     * Create an instance of this class.
     *
     * @return a new instance of this class.
     */
    public static ContentIntroFragment newInstance(FragmentClickListener listener) {
        // The listener is kept only in a field, not in the arguments bundle, so a fragment that
        // the system re-creates through its no-argument constructor starts without it unless the
        // host activity supplies one in onActivityCreated.
        ContentIntroFragment fragment = new ContentIntroFragment();
        fragment.setClickListener(listener);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity takes precedence over the listener from newInstance. A host that does
        // not implement the interface leaves the earlier value in place.
        if (getActivity() instanceof FragmentClickListener) {
            clickListener = (FragmentClickListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_intro_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Find the views.
        TextView titleTextView = view.findViewById(R.id.content_intro_tv_title);
        TextView descriptionTextView = view.findViewById(R.id.content_intro_tv_description);
        ImageView image = view.findViewById(R.id.content_intro_iv);
        Button startButton = view.findViewById(R.id.content_intro_b_start);

        // Set the fonts.
        AssetManager mgr = getActivity().getAssets();
        Typeface plainFace = Typeface.createFromAsset(mgr, getString(R.string.font_path_carlito_regular));
        Typeface buttonFace = Typeface.createFromAsset(mgr, getString(R.string.font_path_gidole_regular));

        titleTextView.setTypeface(plainFace);
        descriptionTextView.setTypeface(plainFace);
        startButton.setTypeface(buttonFace);

        // Prepare for click.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onButtonClick(v, null);
            }
        });

        // Load the image.
        Uri contentIntroPath = Uri.parse(getString(R.string.path_content_intro_image));
        Glide.with(getActivity()).load(contentIntroPath).into(image);
    }

    public void setClickListener(FragmentClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
