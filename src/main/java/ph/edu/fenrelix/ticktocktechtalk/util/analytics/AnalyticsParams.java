package ph.edu.fenrelix.ticktocktechtalk.util.analytics;

import android.os.Bundle;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.helper.ScoringSystem;

/**
 * Builds the parameter Bundle for each analytics event. Every maker returns a new Bundle holding
 * only its own keys.
 */
public class AnalyticsParams
{
	private AnalyticsParams()
	{
	}

	public static final String PROMPT_NAME = "prompt_name";

	public static final String CONTENT_ID = "content_id";

	public static final String TOPIC_ID = "topic_id";

	public static final String MODULE_NAME = "module_name";

	public static final String SKILL_NAME = "skill_name";

	public static final String QUIZ_SCORE_PERCENT = "quiz_score_percent";

	/**
	 * These keys stay private because only the makers below write them.
	 */
	private static final String PURCHASABLE_ITEM_ID = "purchasable_item_id";

	private static final String BADGE_ID = "badge_id";

	private static final String PURCHASABLE_ITEM_PRICE = "purchasable_item_price";

	private static final String COIN_REWARD_VALUE = "coin_reward_value";

	private static final String COIN_REWARD_SCOPE = "coin_reward_scope";

	/**
	 * Id first, then title: id 12 with title "Basics" gives "12: Basics".
	 */
	private static final String ID_TITLE_FORMAT = "%d: %s";

	/**
	 * Return Bundle object for param PROMPT_NAME
	 *
	 * @param promptName string prompt name
	 */
	public static Bundle makeTriggeredPromptParams(String promptName)
	{
		Bundle bundle = new Bundle();
		bundle.putString(PROMPT_NAME, promptName);

		return bundle;
	}

	/**
	 * Return Bundle object for param CONTENT_ID
	 *
	 * @param content AppContract.Content object
	 */
	public static Bundle makeTriggeredContentParams(AppContract.Content content)
	{
		Bundle bundle = new Bundle();
		// Content, topics, items and badges are keyed by id plus title, so entries with equal
		// titles stay distinct. Modules and skills send their text alone.
		bundle.putString(CONTENT_ID, concat(content.getId(), content.getTitle()));

		return bundle;
	}

	/**
	 * Return Bundle object for param TOPIC_ID
	 *
	 * @param topic AppContract.Topic object
	 */
	public static Bundle makeSelectedTopicParams(AppContract.Topic topic)
	{
		Bundle bundle = new Bundle();
		bundle.putString(TOPIC_ID, concat(topic.getId(), topic.getTitle()));

		return bundle;
	}

	/**
	 * Return Bundle object for param MODULE_NAME
	 *
	 * @param module AppContract.Module object
	 */
	public static Bundle makeSelectedModuleParams(AppContract.Module module)
	{
		Bundle bundle = new Bundle();
		bundle.putString(MODULE_NAME, module.getTitle());

		return bundle;
	}

	/**
	 * Return Bundle object for param SKILL_NAME
	 *
	 * @param skill AppContract.Skill object
	 */
	public static Bundle makeSelectedSkillParams(AppContract.Skill skill)
	{
		Bundle bundle = new Bundle();
		bundle.putString(SKILL_NAME, skill.getText());

		return bundle;
	}

	/**
	 * Return Bundle object for param QUIZ_SCORE_PERCENT
	 *
	 * @param quizId       id of quiz
	 * @param quizTitle    title of quiz
	 * @param correctCount number of correct items to be counted
	 * @param maxScore     maximum score of the quiz
	 */
	public static Bundle makeQuizResultParams(int quizId, String quizTitle, int correctCount, int maxScore)
	{
		Bundle bundle = new Bundle();

		// The raw counts are reduced to a single percentage before being stored.
		int percentScore = ScoringSystem.getScorePercent(correctCount, maxScore);
		bundle.putInt(QUIZ_SCORE_PERCENT, percentScore);

		return bundle;
	}

	/**
	 * Used for constructing a string from an id and a title.
	 *
	 * @param id    numeric id of component
	 * @param title name of component
	 */
	private static String concat(int id, String title)
	{
		// The default locale decides how the id digits are written, so the same id can render
		// differently on devices set to other locales.
		return String.format(Locale.getDefault(), ID_TITLE_FORMAT, id, title);
	}

	/**
	 * Return Bundle object for params for earning coins
	 *
	 * @param coins number of coins earned
	 * @param scope scope in which coins were earned
	 */
	public static Bundle makeEarnedCoins(int coins, int scope)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(AnalyticsParams.COIN_REWARD_VALUE, coins);
		// Scope is sent as its name from AppContract.CoinReward.Scope, not as the raw int.
		bundle.putString(AnalyticsParams.COIN_REWARD_SCOPE, AppContract.CoinReward.Scope.getName(scope));

		return bundle;
	}

	/**
	 * Return Bundle object for params of a purchasable item
	 *
	 * @param item AppContract.PurchasableItem object
	 */
	public static Bundle makePurchasableItemParams(AppContract.PurchasableItem item)
	{
		Bundle bundle = new Bundle();
		bundle.putString(PURCHASABLE_ITEM_ID, concat(item.getId(), item.getName()));
		// Price goes in as an int, so it stays numeric instead of becoming part of the id string.
		bundle.putInt(PURCHASABLE_ITEM_PRICE, item.getCoinsRequired());

		return bundle;
	}

	/**
	 * Return Bundle object for params of a badge
	 *
	 * @param badge AppContract.Badge object
	 */
	public static Bundle makeBadgeParams(AppContract.Badge badge)
	{
		Bundle bundle = new Bundle();
		bundle.putString(BADGE_ID, concat(badge.getId(), badge.getName()));

		return bundle;
	}
}
