/*
 * Carousel slide for layout type 2, built from slide_layout_2 with an image, a title and a
 * description but no app-name view. newInstance stores the slide as arguments via the base
 * makeArguments. onViewCreated binds the base class's view fields before passing three typefaces
 * to init.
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

public class ImageFirstFragment extends SlideFragment {

    public static ImageFirstFragment newInstance(AppContract.Slide slide) {
        ImageFirstFragment fragment = new ImageFirstFragment();
        fragment.setArguments(makeArguments(slide));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_layout_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.imageView = view.findViewById(R.id.slide_layout_2_iv_image);
        this.titleView = view.findViewById(R.id.slide_layout_2_tv_title);
        // appNameView is left unassigned here, since this layout has no app-name text.
        this.descriptionView = view.findViewById(R.id.slide_layout_2_tv_description);

        // Get fonts.
        AssetManager assets = getActivity().getAssets();
        Typeface appNameTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_fashion_fetish_regular));
        // This layout's title uses the bold asset font, where layout type 1 uses the regular one
        // for its subtitle.
        Typeface subtitleTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_bold));
        Typeface descriptionTypeface = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));

        // Set fonts.
        init(appNameTypeface, subtitleTypeface, descriptionTypeface);
    }
}
