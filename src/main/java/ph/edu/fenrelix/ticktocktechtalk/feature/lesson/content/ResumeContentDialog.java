/*
 * Shows a frameless prompt at the bottom of the screen that names one lesson content item and lets
 * the user resume it or dismiss it. The content arrives as a parcelable argument, is read in
 * onCreate, and is then used by the view setup and by both buttons. Dismissing deletes the stored
 * last-uncompleted record for that content id. Resuming opens the content through ActivityStarter
 * and, when the host is the lesson list, asks it to show the prompt for the content's topic.
 * Views, dismissals and clicks are each logged to Firebase Analytics through the instance set up
 * in onAttach.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.lesson.content;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.dialog.BaseDialogFragment;
import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;
import ph.edu.fenrelix.ticktocktechtalk.data.manager.user.LastUncompletedContentInModuleManager;
import ph.edu.fenrelix.ticktocktechtalk.feature.lesson.LessonListActivity;
import ph.edu.fenrelix.ticktocktechtalk.helper.ActivityStarter;
import ph.edu.fenrelix.ticktocktechtalk.util.analytics.AnalyticsParams;

public class ResumeContentDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String ARGS_CONTENT = "ARGS_CONTENT";
    private static final String TAG = ResumeContentDialog.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    private AppContract.Content content;

    /**
     * STYLE_NO_FRAME drops the dialog's own frame so the inflated layout draws all of it; theme 0
     * keeps the default theme for that style.
     */
    public static ResumeContentDialog newInstance(AppContract.Content content){
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(ARGS_CONTENT, content);
        ResumeContentDialog frag = new ResumeContentDialog();
        frag.setStyle(STYLE_NO_FRAME, 0);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is read from the arguments rather than kept from the factory, because the
        // arguments bundle is restored with the fragment after recreation.
        content = getArguments().getParcelable(ARGS_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // FLAG_NOT_FOCUSABLE keeps input focus with the window behind, and it also lets touches
        // outside the prompt reach the screen underneath.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = android.R.style.Animation_Dialog;
        // Anchors the window at the bottom of the screen and gives it the standard system dialog
        // animation.
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.resume_content_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView contentTitle = getView().findViewById(R.id.resume_prompt_tv_content_title);
        contentTitle.setText(content.getTitle());

        Button close = view.findViewById(R.id.resume_prompt_b_close);
        Button go = view.findViewById(R.id.resume_prompt_b_go);

        close.setOnClickListener(this);
        go.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resume_prompt_b_close:
                // The stored record for this content id is removed before the dialog closes.
                LastUncompletedContentInModuleManager.delete(getActivity().getContentResolver(), content.getId());
                mFirebaseAnalytics.logEvent("resume_lesson_content_dismissed", AnalyticsParams.makeTriggeredPromptParams(TAG));
                dismiss();
                break;
            case R.id.resume_prompt_b_go:
                mFirebaseAnalytics.logEvent("resume_lesson_content_clicked", AnalyticsParams.makeTriggeredPromptParams(TAG));
                ActivityStarter.goTo(this.getActivity(), content, null, false);
                dismiss();
                // This runs after dismiss, so the lesson list is asked to show its topic prompt
                // once this prompt is on its way out.
                notifyLessonList(content.getTopicId());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is set again on each resume, after the dialog window exists.
        setFillWidth();
        mFirebaseAnalytics.logEvent("resume_lesson_content_viewed", AnalyticsParams.makeTriggeredPromptParams(TAG));
    }

    /**
     * Keeps the height the window attributes already hold and sets only the width. For example, on
     * a display 1080 pixels wide the window becomes 1080 wide and its height stays unchanged.
     */
    private void setFillWidth() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }

    private void notifyLessonList(int topicId) {
        // Another activity may host this dialog; only a LessonListActivity is notified, and any
        // other host gets no call.
        if (LessonListActivity.class.isInstance(getActivity())) {
            LessonListActivity parent = (LessonListActivity) getActivity();
            parent.showLessonPromptForTopic(topicId);
        }
    }
}
