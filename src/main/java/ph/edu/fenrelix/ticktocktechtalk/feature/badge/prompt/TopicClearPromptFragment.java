/*
 * Shows the coin reward for clearing one topic. The arguments hold the topic id and a coin reward
 * scope that is always TOPIC. The scope decides both the amount displayed here and the amount
 * BadgePromptDialog credits through getCoinRewardScope. The topic id keys both the notified update
 * and the fragment tag.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.badge.prompt;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.CoinManager;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.TopicClearRewardManager;

public class TopicClearPromptFragment extends BaseRewardPromptFragment {

    private static final String FRAGMENT_TAG_PREFIX = "TAG_FRAGMENT_CLEAR_";

    private static final String ARGS_TOPIC_ID = "ARGS_TOPIC_ID";
    private static final String ARGS_COIN_REWARD_SCOPE = "ARGS_COIN_REWARD_SCOPE";

    public static TopicClearPromptFragment newInstance(FragmentAnimationListener fragmentAnimationListener,
                                                       int topicId) {
        TopicClearPromptFragment topicClearPromptFragment = new TopicClearPromptFragment();
        topicClearPromptFragment.setFragmentAnimationListener(fragmentAnimationListener);
        Bundle args = new Bundle();
        args.putInt(ARGS_TOPIC_ID, topicId);
        // The scope is fixed to TOPIC for every topic clear, so all of these prompts show and
        // credit the same reward amount.
        args.putInt(ARGS_COIN_REWARD_SCOPE, AppContract.CoinReward.Scope.TOPIC);
        topicClearPromptFragment.setArguments(args);
        return topicClearPromptFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_clear_prompt_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView headerTextView = view.findViewById(R.id.topic_clear_prompt_fragment_tv_header);
        TextView detailTextView = view.findViewById(R.id.topic_clear_prompt_fragment_tv_detail);
        TextView coinsTextView = view.findViewById(R.id.topic_clear_prompt_fragment_tv_coins);

        AssetManager assets = getActivity().getAssets();
        Typeface espressoDolce = Typeface.createFromAsset(assets, getString(R.string.font_path_espresso_dolce));
        Typeface carlitoRegular = Typeface.createFromAsset(assets, getString(R.string.font_path_carlito_regular));

        headerTextView.setTypeface(espressoDolce);
        detailTextView.setTypeface(carlitoRegular);
        coinsTextView.setTypeface(espressoDolce);

        // This reads the same argument as getCoinRewardScope, so the displayed coins match what
        // the dialog credits.
        int coinScope = getArguments().getInt(ARGS_COIN_REWARD_SCOPE);
        int coins = CoinManager.getCoinReward(getActivity().getContentResolver(),
                coinScope).getCoins();

        // Locale.ENGLISH keeps the digits ASCII, so 20 coins displays as "+ 20".
        coinsTextView.setText(String.format(Locale.ENGLISH, "+ %d", coins));
    }

    @Override
    public void updateAsNotified() {
        // Marks only this topic's clear reward as notified.
        TopicClearRewardManager.updateAsNotified(getActivity().getContentResolver(),
                getArguments().getInt(ARGS_TOPIC_ID));
    }

    @Override
    public int getCoinRewardScope() {
        return getArguments().getInt(ARGS_COIN_REWARD_SCOPE);
    }

    @Override
    public String getFragmentTag() {
        // The "CLEAR" prefix keeps topic tags apart from badge tags with the same number; topic 3
        // gives "TAG_FRAGMENT_CLEAR_3".
        return FRAGMENT_TAG_PREFIX + getArguments().getInt(ARGS_TOPIC_ID);
    }
}
