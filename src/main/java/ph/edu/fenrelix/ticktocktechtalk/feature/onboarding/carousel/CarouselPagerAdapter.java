/*
 * Turns each cursor row into a slide fragment for the carousel pager. getItem reads the row as an
 * AppContract.Slide and picks the fragment class by its layout type, so each layout type in the
 * data needs a case here.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.onboarding.carousel;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ph.edu.fenrelix.ticktocktechtalk.base.adapter.BaseCursorFragmentPagerAdapter;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class CarouselPagerAdapter extends BaseCursorFragmentPagerAdapter {

    private static final String TAG = CarouselPagerAdapter.class.getSimpleName();

    public CarouselPagerAdapter(Context context, FragmentManager fragmentManager, Cursor cursor) {
        super(context, fragmentManager, cursor);
    }

    @Override
    public Fragment getItem(Context context, Cursor cursor) {
        Fragment fragment = null;

        AppContract.Slide slide = new AppContract.Slide(cursor);
        int layoutType = slide.getLayoutType();

        // Type 1 gives AppNameFirstFragment and type 2 gives ImageFirstFragment. Any other value,
        // such as 0 or 3, throws instead of returning a null page.
        switch (layoutType) {
            case 1:
                fragment = AppNameFirstFragment.newInstance(slide);
                break;

            case 2:
                fragment = ImageFirstFragment.newInstance(slide);
                break;

            default:
                throw new RuntimeException("Carousel item layout type " + slide.getLayoutType() + " unknown.");
        }

        return fragment;
    }
}
