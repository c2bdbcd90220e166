/*
 * Holds the analytics event names as string constants, and the private constructor keeps the class
 * from being instantiated. The names are grouped by feature: offline notification responses,
 * lesson content progress, quiz results, the resume-lesson prompt, coins and badges, and interview
 * playback and selection.
 */
package ph.edu.fenrelix.ticktocktechtalk.util.analytics;

public class AnalyticsEvents
{
	/**
	 * Seven offline notification kinds each have a clicked name here and a dismissed name below,
	 * and every value uses the "offline_notif_" prefix in lowercase snake case.
	 */
	public final static String OFFLINE_NOTIFICATION_NEW_INSTALL_CLICKED = "offline_notif_new_install_clicked";
	public final static String OFFLINE_NOTIFICATION_NEW_USER_CLICKED = "offline_notif_new_user_clicked";
	public final static String OFFLINE_NOTIFICATION_NEXT_MODULE_CLICKED = "offline_notif_next_module_clicked";
	public final static String OFFLINE_NOTIFICATION_NEXT_TOPIC_CLICKED = "offline_notif_next_topic_clicked";
	public final static String OFFLINE_NOTIFICATION_RESUME_CONTENT_CLICKED = "offline_notif_resume_content_clicked";
	public final static String OFFLINE_NOTIFICATION_RESUME_TOPIC_CLICKED = "offline_notif_resume_topic_clicked";
	public final static String OFFLINE_NOTIFICATION_GENERIC_CLICKED = "offline_notif_generic_clicked";
	/**
	 * These are the dismissed counterparts of the clicked names above, in the same order.
	 */
	public final static String OFFLINE_NOTIFICATION_NEW_INSTALL_DISMISSED = "offline_notif_new_install_dismissed";
	public final static String OFFLINE_NOTIFICATION_NEW_USER_DISMISSED = "offline_notif_new_user_dismissed";
	public final static String OFFLINE_NOTIFICATION_NEXT_MODULE_DISMISSED = "offline_notif_next_module_dismissed";
	public final static String OFFLINE_NOTIFICATION_NEXT_TOPIC_DISMISSED = "offline_notif_next_topic_dismissed";
	public final static String OFFLINE_NOTIFICATION_RESUME_CONTENT_DISMISSED = "offline_notif_resume_content_dismissed";
	public final static String OFFLINE_NOTIFICATION_RESUME_TOPIC_DISMISSED = "offline_notif_resume_topic_dismissed";
	public final static String OFFLINE_NOTIFICATION_GENERIC_DISMISSED = "offline_notif_generic_dismissed";

	/**
	 * Progress through lesson material, from a single content item up to a whole module.
	 */
	public final static String CONTENT_STARTED = "content_started";
	public final static String CONTENT_REPEATED = "content_repeated";
	public final static String CONTENT_FINISHED = "content_finished";
	public final static String TOPIC_COMPLETED = "topic_completed";
	public final static String MODULE_COMPLETED = "module_completed";

	public final static String QUIZ_FINISHED = "quiz_finished";

	/**
	 * The resume-lesson prompt can be viewed, clicked or dismissed, and each is recorded under its
	 * own name.
	 */
	public final static String RESUME_LESSON_CONTENT_CLICKED = "resume_lesson_content_clicked";
	public final static String RESUME_LESSON_CONTENT_DISMISSED = "resume_lesson_content_dismissed";
	public final static String RESUME_LESSON_CONTENT_VIEWED = "resume_lesson_content_viewed";

	/**
	 * AnalyticsParams builds Bundles for these areas: coin value and scope, purchasable item id
	 * and price, and badge id.
	 */
	public final static String EARN_COINS = "earn_coins";
	public final static String SPEND_COINS = "spend_coins";
	public final static String VIEW_PURCHASABLE_ITEM = "view_purchasable_item";
	public final static String BADGE_UNLOCKED = "badge_unlocked";

	public final static String VIEW_BADGE = "view_badge";

	/**
	 * AnalyticsParams has Bundle builders keyed by topic id, module name and skill name for the
	 * selection events.
	 */
	public final static String INTERVIEW_PLAYBACK_CLICKED = "interview_playback_clicked";
	public final static String INTERVIEW_PLAYBACK_VIEWED = "interview_playback_viewed";
	public final static String SELECT_TOPIC = "select_topic";
	public final static String SELECT_MODULE = "select_module";
	public final static String SELECT_SKILL = "select_skill";
	public final static String VIDEO_SHOW_IN_FULLSCREEN = "video_show_in_fullscreen";

	private AnalyticsEvents()
	{
	}
}
