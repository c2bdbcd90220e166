/*
 * Shows a content screen with a fixed title and two buttons. It calls the base class's
 * content-start hook once the layout and listeners are in place. Done reports completion through
 * the base class and then closes; cancel closes without reporting.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.mock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ph.edu.fenrelix.ticktocktechtalk.R;
import ph.edu.fenrelix.ticktocktechtalk.base.activity.BaseContentActivity;

public class MockActivity extends BaseContentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mock_activity);
        setFauxActionBarTitle("World 1-2");

        Button cancelButton = findViewById(R.id.mock_activity_b_cancel);
        Button doneButton = findViewById(R.id.mock_activity_b_done);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        onContentStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mock_activity_b_cancel:
                finish();
                break;
            case R.id.mock_activity_b_done:
                // Completion is reported before finish, while the activity is still running.
                // Cancel skips this call, so only the done button counts the content as completed.
                onContentCompletion();
                finish();
                break;
            default:
                break;
        }
    }
}
