/*
 * Displays one earned badge, with its name, an image loaded through Glide from an asset URI and
 * the coin reward for the badge's scope read through CoinManager. The badge travels in the
 * fragment arguments as a Parcelable, so it survives recreation. BadgePromptDialog calls
 * getFragmentTag to find the fragment in its child FragmentManager, and calls getCoinRewardScope
 * and updateAsNotified when the user taps past it.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.CoinManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.CompletedBadgeManager;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class BadgePromptFragment extends BaseRewardPromptFragment {

    private static final String TAG = BadgePromptFragment.class.getName();

    protected static final String ARGS_BADGE = "ARGS_BADGE";
    private static final String FRAGMENT_TAG_PREFIX = "TAG_FRAGMENT_BADGE_";

    private AppContract.Badge badge;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static BadgePromptFragment newInstance(FragmentAnimationListener fragmentAnimationListener,
                                                  AppContract.Badge badge) {
        BadgePromptFragment badgePromptFragment = new BadgePromptFragment();
        // The listener set here is lost on recreation; BaseRewardPromptFragment.onViewCreated
        // resolves it again from the parent.
        badgePromptFragment.setFragmentAnimationListener(fragmentAnimationListener);
        Bundle args = new Bundle();
        args.putParcelable(ARGS_BADGE, badge);
        badgePromptFragment.setArguments(args);
        return badgePromptFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the view to the container itself.
        return inflater.inflate(R.layout.badge_prompt_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
        badge = getArguments().getParcelable(ARGS_BADGE);
        // A badge prompt cannot render without its badge, so a missing argument fails fast.
        if (badge == null) {
            throw new RuntimeException(TAG + " Badge is null");
        }
        TextView headerTextView = view.findViewById(R.id.badge_prompt_fragment_tv_header);
        TextView nameTextView = view.findViewById(R.id.badge_prompt_fragment_tv_name);
        ImageView badgeImageView = view.findViewById(R.id.badge_prompt_fragment_iv_image);
        TextView coinsTextView = view.findViewById(R.id.badge_prompt_fragment_tv_coins);

        Typeface espressoDolce = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path_espresso_dolce));
        headerTextView.setTypeface(espressoDolce);
        nameTextView.setTypeface(espressoDolce);
        coinsTextView.setTypeface(espressoDolce);

        nameTextView.setText(badge.getName());

        // The asset prefix string and the badge's relative image path are joined into one URI for
        // Glide.
        Uri uri = Uri.parse(getString(R.string.asset_uri_badges) + badge.getImagePath());
        Glide.with(this)
                .load(uri)
                .into(badgeImageView);

        int coins = CoinManager.getCoinReward(getActivity().getContentResolver(),
                badge.getCoinRewardScope()).getCoins();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so 50 coins shows as
        // "+ 50".
        coinsTextView.setText(String.format(Locale.ENGLISH, "+ %d", coins));
    }

    @Override
    public void updateAsNotified() {
        // This relies on onViewCreated having run, because badge and mFirebaseAnalytics are set
        // there.
        CompletedBadgeManager.saveBadgeAsNotified(getActivity().getContentResolver(), badge.getId());

        // Track the unlocked badge.
        mFirebaseAnalytics.logEvent("badge_unlocked", AnalyticsParams.makeBadgeParams(badge));
    }

    @Override
    public int getCoinRewardScope() {
        return badge.getCoinRewardScope();
    }

    @Override
    public String getFragmentTag() {
        // showFragment asks for the tag before the fragment is committed and before onViewCreated
        // runs, so the badge is read from the arguments here when not yet loaded; badge id 12
        // gives "TAG_FRAGMENT_BADGE_12".
        if (badge == null) {
            badge = getArguments().getParcelable(ARGS_BADGE);
        }
        return FRAGMENT_TAG_PREFIX + badge.getId();
    }
}
