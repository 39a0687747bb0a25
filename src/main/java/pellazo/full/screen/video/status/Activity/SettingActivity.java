/*
 * Shows the settings layout. The back icon acts like the system back button and closes this
 * screen.
 */
package pellazo.full.screen.video.status.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pellazo.full.screen.video.status.R;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.ic_back).setOnClickListener(v -> onBackPressed());
    }
}
