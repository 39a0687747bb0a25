/*
 * Builds the page address as BASE_URL plus privacyPolicyPath and loads it in an embedded WebView.
 */
package pellazo.full.screen.video.status.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;

/** Shows the privacy policy page of the backend. */
public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.ic_back).setOnClickListener(v -> onBackPressed());
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps taps on links inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MyApplication.BASE_URL + AppConfig.privacyPolicyPath);
    }
}
