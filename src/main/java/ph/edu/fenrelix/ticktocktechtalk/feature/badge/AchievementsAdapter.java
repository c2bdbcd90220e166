/*
 * Feeds the badge grid, making one square ImageView per badge from BadgeHandler's list. Each cell
 * loads its badge's full image if the badge is completed and its outline image if not, using Glide
 * and the badge asset URI. Count, items and ids are all read from the same list that the details
 * fragment indexes.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeHandler;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeType;

public class AchievementsAdapter extends BaseAdapter
{
    private BadgeHandler badgeHandler;

    private ContentResolver contentResolver;

    AchievementsAdapter(ContentResolver contentResolver)
    {
        this.contentResolver = contentResolver;
        // The handler is fetched as a shared instance keyed off the content resolver, the same
        // call the details fragment makes.
        this.badgeHandler = BadgeHandler.getInstance(contentResolver);
    }

    @Override
    public int getCount()
    {
        return badgeHandler.getAllBadges().size();
    }

    @Override
    public BadgeType.SpecificBadge getItem(int position)
    {
        return badgeHandler.getAllBadges().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the badge's own id rather than the position, and AchievementsActivity looks up
        // the badge for analytics with it.
        return badgeHandler.getAllBadges().get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = parent.getContext();
        ImageView imageView;

        // Recycled views are reused. New ones are sized as a square of the icon_large dimension
        // and get the selector background, which shows the selected and activated state.
        if (convertView == null)
        {
            imageView = new ImageView(context);
            int size = (int) context.getResources().getDimension(R.dimen.icon_large);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setBackgroundResource(R.drawable.badge_list_selector);
        }
        else
            imageView = (ImageView) convertView;

        BadgeType.SpecificBadge badge = getItem(position);

        String imagePath;
        // Completion is checked each time a cell is bound, so a badge that was just earned shows
        // its full image the next time it is drawn.
        if (badge.isCompleted(contentResolver))
            imagePath = badge.getImagePath();
        else
            imagePath = badge.getOutlineImagePath();

        Uri displayUri = Uri.parse(context.getString(R.string.asset_uri_badges) + imagePath);
        // Glide loads the image into the reused view, replacing whatever image it showed before.
        Glide.with(context).load(displayUri).into(imageView);
        return imageView;
    }
}
