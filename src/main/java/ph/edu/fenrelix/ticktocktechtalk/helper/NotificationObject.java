/*
 * Holds the finished text of a reminder notification. The second constructor takes a stored
 * template for a type and fills its title and message with String.format, using values from a
 * Param. Any part whose value is null or empty keeps the raw template text; the getters read the
 * result.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

import android.text.TextUtils;

import java.util.Locale;

import ph.edu.fenrelix.ticktocktechtalk.data.AppContract;

public class NotificationObject {
    private String title;
    private String message;
    private int type;
    private String largeIcon;
    private int targetIntentParam;

    public NotificationObject(int type, String title, String message, String largeIcon, int targetIntentParam) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.largeIcon = largeIcon;
        this.targetIntentParam = targetIntentParam;
    }

    /**
     * Each template gets exactly one argument; e.g. a title template "%s left" with title
     * parameter "3 steps" yields "3 steps left". largeIcon stays null and targetIntentParam stays
     * 0 unless the Param supplies a non-empty icon and a positive target.
     */
    public NotificationObject(AppContract.NotificationContent notifContent, Param params) {
        this.type = notifContent.getType();

        if (params != null && !TextUtils.isEmpty(params.getTitleParam())) {
            this.title = String.format(Locale.getDefault(), notifContent.getTitle(), params.getTitleParam());
        } else {
            this.title = notifContent.getTitle();
        }

        if (params != null && !TextUtils.isEmpty(params.getMessageParam())) {
            this.message = String.format(Locale.getDefault(), notifContent.getMessage(), params.getMessageParam());
        } else {
            this.message = notifContent.getMessage();
        }

        if (params != null && !TextUtils.isEmpty(params.getLargeIcon())) {
            this.largeIcon = params.getLargeIcon();
        }

        if (params != null && params.getTargetIntentParam() > 0) {
            this.targetIntentParam = params.getTargetIntentParam();
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return message;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public int getTargetIntentParam() {
        return targetIntentParam;
    }

    /**
     * Values computed per notification by NotificationHelper. A null or empty string, or a target
     * of zero or below, means the template default is kept.
     */
    static class Param {
        private String titleParam;
        private String messageParam;
        private String largeIcon;
        private int targetIntentParam;

        public Param(String titleParam, String messageParam, String largeIcon, int targetIntentParam) {
            this.titleParam = titleParam;
            this.messageParam = messageParam;
            this.largeIcon = largeIcon;
            this.targetIntentParam = targetIntentParam;
        }

        public String getTitleParam() {
            return titleParam;
        }

        public String getMessageParam() {
            return messageParam;
        }

        public int getTargetIntentParam() {
            return targetIntentParam;
        }

        public String getLargeIcon() {
            return largeIcon;
        }

    }
}
