/*
 * Shows the details of one badge in a panel: its image, name, description and progress bar.
 * onViewCreated loads the fonts, caches the views and resolves the colours. The host then calls
 * setDisplayedBadge with a grid position, and that method relies on those cached fields, so it
 * only works after the view exists. A completed badge is drawn with its full image in orange with
 * a full bar. Any other badge shows its outline image in blue with partial progress. hidePanel
 * only hides the panel.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge;

import android.app.Fragment;
import android.content.ContentResolver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeHandler;
import ph.edu.fenrelix.ticktocktechtalk.feature.badge.handler.BadgeType;

public class AchievementDetailsFragment extends Fragment {

    private RelativeLayout panelRelativeLayout;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView descriptionTextView;
    private ProgressBar progressBar;
    private TextView progressTextView;
    /**
     * The colours are resolved once in onViewCreated and stay 0 until then.
     */
    int orange;
    int blue;
    int veryLightGray;

    /**
     * Android needs an empty public constructor so it can recreate the fragment.
     */
    public AchievementDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.achievements_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The typefaces are loaded from assets each time the view is created.
        Typeface nameTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                getString(R.string.font_path_espresso_dolce));
        Typeface bodyTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                getString(R.string.font_path_carlito_regular));

        panelRelativeLayout = view.findViewById(R.id.achievements_details_fragment_rl_panel);
        imageView = view.findViewById(R.id.achievements_details_fragment_iv_image);
        nameTextView = view.findViewById(R.id.achievements_details_fragment_tv_name);
        descriptionTextView = view.findViewById(R.id.achievements_details_fragment_tv_description);
        progressBar = view.findViewById(R.id.achievements_details_fragment_pb_progressbar);
        progressTextView = view.findViewById(R.id.achievements_details_fragment_tv_progress);

        nameTextView.setTypeface(nameTypeface);
        descriptionTextView.setTypeface(bodyTypeface);
        progressTextView.setTypeface(bodyTypeface);

        orange = ContextCompat.getColor(getActivity(), R.color.orange);
        blue = ContextCompat.getColor(getActivity(), R.color.blue);
        veryLightGray = ContextCompat.getColor(getActivity(), R.color.very_light_gray);
    }

    /**
     * The position indexes BadgeHandler.getAllBadges(), which is the same list the grid adapter
     * uses. That keeps a grid position and the badge shown here in step.
     */
    public void setDisplayedBadge(int position)
    {
        panelRelativeLayout.setVisibility(View.VISIBLE);

        ContentResolver contentResolver = getActivity().getContentResolver();

        BadgeType.SpecificBadge badge = BadgeHandler.getInstance(contentResolver)
                .getAllBadges().get(position);

        String imagePath;
        if (badge.isCompleted(contentResolver))
            imagePath = badge.getImagePath();
        else
            imagePath = badge.getOutlineImagePath();

        // The image path is added onto the badge asset URI prefix.
        Uri displayUri = Uri.parse(getString(R.string.asset_uri_badges) + imagePath);
        Glide.with(this)
                .load(displayUri)
                .into(imageView);

        nameTextView.setText(badge.getName());
        descriptionTextView.setText(badge.getDescription());

        // Both bars are reset because the same fragment shows badge after badge. Without this, a
        // completed badge's full primary progress would still show under an incomplete one.
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);

        // For example, with 3 of 10, max becomes 10, secondary progress becomes 3, and the text is
        // formatted with 3 and 10.
        int userProgress = badge.getProgress(contentResolver, null);
        int totalProgress = badge.getTotal(contentResolver);

        progressBar.setMax(totalProgress);
        if (badge.isCompleted(contentResolver))
        {
            // Only completed badges get the unlocked background.
            imageView.setBackgroundResource(R.drawable.badge_unlocked_background);


            progressBar.setProgress(totalProgress);

            nameTextView.setTextColor(orange);
            progressTextView.setTextColor(orange);

            progressTextView.setText(getString(R.string.achievements_activity_badge_complete));
        }
        else
        {
            // Resource 0 removes the background left from a completed badge.
            imageView.setBackgroundResource(0);

            // Incomplete progress is shown as secondary progress, and primary stays at 0.
            progressBar.setSecondaryProgress(userProgress);

            nameTextView.setTextColor(blue);
            progressTextView.setTextColor(veryLightGray);

            progressTextView.setText(getString(R.string.achievements_activity_badge_progress,
                    userProgress, totalProgress));
        }
    }

    public void hidePanel()
    {
        panelRelativeLayout.setVisibility(View.INVISIBLE);
    }
}
