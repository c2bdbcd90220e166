/*
 * Carousel slide for layout type 1, with the app name shown alongside a subtitle and a
 * description. newInstance stores the slide data as arguments through makeArguments from the
 * SlideFragment base. onViewCreated fills the base class's image, app-name, title and description
 * view fields from slide_layout_1, then hands three typefaces to init.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.carousel;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class AppNameFirstFragment extends SlideFragment {

    /**
     * Create the instance of this fragment.
     *
     * @param slide The data layout.
     * @return an instance of {@link AppNameFirstFragment}.
     */
    public static AppNameFirstFragment newInstance(AppContract.Slide slide) {
        AppNameFirstFragment fragment = new AppNameFirstFragment();
        // The slide data goes into the arguments bundle, so it is available again if the system
        // re-creates the fragment.
        fragment.setArguments(makeArguments(slide));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_layout_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.imageView = view.findViewById(R.id.slide_layout_1_iv_image);
        this.appNameView = view.findViewById(R.id.slide_layout_1_tv_app_name);
        // The layout's subtitle view fills the base class's title field.
        this.titleView = view.findViewById(R.id.slide_layout_1_tv_subtitle);
        this.descriptionView = view.findViewById(R.id.slide_layout_1_tv_description);

        // Get fonts.
        AssetManager assets = getActivity().getAssets();
        Typeface appNameTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_fashion_fetish_regular));
        Typeface subtitleTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));
        // The subtitle and the description use the same regular asset font, loaded as two separate
        // Typeface objects.
        Typeface descriptionTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));

        // Set Fonts.
        init(appNameTypeface, subtitleTypeface, descriptionTypeface);
    }
}
