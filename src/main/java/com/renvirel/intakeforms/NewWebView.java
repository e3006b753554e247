/*
 * Activity that loads the page named by the "url" extra into a WebView with JavaScript and DOM
 * storage turned on, and shows a loading dialog while the page loads. It also watches the page's
 * console output. When a console line carries the signature marker, it shows the caller's
 * "message" text in a dialog whose OK button returns the caller's client and position extras with
 * RESULT_OK. Pressing back returns the client id and name when a client id was passed in.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class NewWebView extends Activity {

    WebView wv;
    ProgressDialog pd;
    String title;
    Button agreeBtn;
    Button dontAgreeBtn;

    boolean showToastOneTime = true;
    static String serialNumber = "";
    String lorderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requested before setContentView so that activity.setProgress can drive the window's
        // progress bar from the chrome client below.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.webviewload);
        wv = (WebView) findViewById(R.id.webView1);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDomStorageEnabled(true);

        final Activity activity = this;
        // Shown at once; the chrome client dismisses it when the page reports full progress.
        pd = new ProgressDialog(activity);
        pd.setMessage("Loading...");
        pd.show();
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Activities and WebViews measure progress with different scales.
                // The progress meter will automatically disappear when we reach 100%
                activity.setProgress(progress * 100);
                // For example, a WebView progress of 45 becomes 4500 on the activity's 0 to 10000
                // scale. At 100 the page has finished and the dialog is dismissed.
                if (progress == 100) {
                    pd.dismiss();
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("VRV5", message + "                     SourceId                      " + sourceID);
                // Only console lines that contain the signature marker end the flow; all other
                // lines are only logged. Each matching line builds and shows its own dialog.
                if (message.contains("data: signature_id=")) {
                    AlertDialog.Builder diaBuilder = new AlertDialog.Builder(NewWebView.this);
                    // The text comes from the launching intent. Because the dialog can't be
                    // cancelled, OK is the only way to dismiss it.
                    diaBuilder.setMessage(getIntent().getStringExtra("message"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent();
                                    Log.d("VRV", " NEW WEBVIEW POSITION   SUCCESS        " + getIntent().getStringExtra("position"));
                                    Log.d("VRV5", " updated_date WEBVIEW  SUCCESS      " + getIntent().getStringExtra("updated_date"));
                                    // Sends the caller's own extras back unchanged, so the caller
                                    // can tell which client and which list position the signature
                                    // belongs to.
                                    i.putExtra("client_id", getIntent().getStringExtra("client_id"));
                                    i.putExtra("client_name", getIntent().getStringExtra("client_name"));
                                    i.putExtra("position", getIntent().getStringExtra("position"));
                                    i.putExtra("updated_date", getIntent().getStringExtra("updated_date"));
                                    // setResult has to come before finish, or the result would not
                                    // reach the caller.
                                    setResult(Activity.RESULT_OK, i);
                                    finish();
                                }
                            });
                    diaBuilder.create().show();
                }
            }
        });

        Log.d("VRV5", "url@@@@@@@@@@@@@@   " + getIntent().getStringExtra("url"));
        wv.loadUrl(getIntent().getStringExtra("url"));

        wv.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("VRV5", "url!!!!!!!!!!!!!    " + url.toString());
            Log.d("VRV5", "url!!!!!!!!!!!!!   " + url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Without a client id no result is set, so the caller gets the default canceled result.
        if (getIntent().getStringExtra("client_id") != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("client_id", getIntent().getStringExtra("client_id"));
            returnIntent.putExtra("client_name", getIntent().getStringExtra("client_name"));
            setResult(Activity.RESULT_OK, returnIntent);
        }
        // After setResult, so the result goes with the finish.
        super.onBackPressed();

        finish();

    }
}
