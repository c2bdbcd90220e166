/*
 * Base activity that obtains the analytics instance on creation and, when opened from a
 * notification whose intent carries a type extra, logs the click and clears this app's
 * notifications.
 */
package ph.edu.fenrelix.ticktocktechtalk.base.activity;

import android.app.NotificationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.edu.fenrelix.ticktocktechtalk.helper.NotificationHelper;

public class BaseAppCompatActivity extends AppCompatActivity {

    public static final String INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE = "SOURCE_NOTIFICATION_TYPE";

    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses can use mFirebaseAnalytics only after calling super.onCreate, since it stays
        // null until here.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if(getIntent().hasExtra(INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE)) {
            int notificationType = getIntent().getIntExtra(INTENT_EXTRA_SOURCE_NOTIFICATION_TYPE, -1);
            // A missing or non-int value yields -1, which skips logging but still cancels
            // notifications.
            if(notificationType != -1) {
                NotificationHelper.logClickEvent(this, notificationType);
            }
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
