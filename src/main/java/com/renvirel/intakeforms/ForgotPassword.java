/*
 * Turns the staff login layout into a forgot-password screen. initViews hides the password, salon
 * code, help, forgot, version and footer parts and retitles the screen. The submit listener then
 * clears the "client" preferences, checks connectivity and the email, saves it, and starts
 * LoginSubmission. That task calls the forgot-password endpoint with the email and shows the
 * message from the server's "Forgotpassword" object. The click handler writes lemail before the
 * task starts, and doInBackground reads it.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.ServerMethod;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Activity {

    EditText email, password, saloncode;
    SharedPreferences sps;
    String lemail;
    Context ctx;
    TableRow trforgot, versiontr;
    TextView help, textView2, credentialstv;
    LinearLayout footer;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_login);

        // Must run before the listener is attached, since it assigns submit, ctx and sps, which
        // the handler uses.
        initViews();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The "client" preferences are cleared on every click, before the connectivity and
                // email checks, so they are emptied even when the email is then rejected.
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "client", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();

                if (haveInternet(ctx)) {
                    lemail = email.getText().toString();

                    // The length check uses the untrimmed text, so "   " passes here and is then
                    // rejected by isValidEmail after trimming.
                    if (lemail.length() == 0) {
                        Globals.showAlert(ctx, "", "Please enter email address.");
                    } else if (!isValidEmail(lemail.trim())) {
                        Globals.showAlert(ctx, "", "Please enter valid email address.");
                    } else {
                        // The email stored in preferences, and later put into the URL, is the
                        // untrimmed text.
                        SharedPreferences.Editor ed = sps.edit();
                        ed.putString("email", lemail);
                        ed.commit();
                        // The map goes to the task's constructor, but doInBackground builds its
                        // URL from lemail rather than from this map.
                        HashMap<String, String> storeEnroll = new HashMap<String, String>();
                        storeEnroll.put("email", lemail);

                        if (haveInternet(ctx)) {
                            new LoginSubmission(storeEnroll).execute();
                        }
                    }
                } else {
                    Globals.showAlert(ctx, "", "Please check your internet connection.");
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected; the roaming branch returns
     * the same true as the end of the method, so roaming does not change the result.
     */
    public boolean haveInternet(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            return true;
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void initViews() {
        ctx = this;

        email = (EditText) findViewById(R.id.staff_email);
        password = (EditText) findViewById(R.id.staff_password);
        saloncode = (EditText) findViewById(R.id.salon_code);
        trforgot = (TableRow) findViewById(R.id.trforgot);
        versiontr = (TableRow) findViewById(R.id.versiontr);
        textView2 = (TextView) findViewById(R.id.textView2);
        credentialstv = (TextView) findViewById(R.id.credentialstv);
        help = (TextView) findViewById(R.id.help);
        footer = (LinearLayout) findViewById(R.id.footer);

        // These views serve only the login screen, so they are hidden to leave just the email
        // field and the submit button.
        help.setVisibility(View.GONE);
        trforgot.setVisibility(View.GONE);

        password.setVisibility(View.GONE);
        saloncode.setVisibility(View.GONE);
        versiontr.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        textView2.setText("FORGOT PASSWORD");
        credentialstv.setText("Please enter your email address");
        submit = (Button) findViewById(R.id.login_submit);
        submit.setText("SUBMIT");
        // sps is the preference store in which the click handler saves the entered email.
        sps = Globals.getPackageNameSharedPreferences(this);
        sps.edit();

        try {
            // Only devices below Lollipop get explicit colours and bold text; any exception here
            // is printed and the screen still opens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The server's reply comes back as a raw string. The progress dialog is created in
     * onPreExecute and dismissed in onPostExecute.
     */
    class LoginSubmission extends AsyncTask<Void, String, String> {
        HashMap<String, String> prams = new HashMap<>();
        ProgressDialog pd;

        public LoginSubmission(HashMap<String, String> prams) {
            this.prams = prams;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.setMessage("Loading..");
            pd.show();
        }

        protected String doInBackground(Void... unused) {
            String url = Globals.getBaseUrl(ForgotPassword.this) + "wsprovider/forgotpassword/" + lemail;

            return ServerMethod.getSourceCode(url);
        }

        protected void onPostExecute(String sr) {
            super.onPostExecute(sr);
            // The dialog is dismissed before parsing, so it closes even when the reply cannot be
            // parsed.
            pd.dismiss();

            Log.d("VRV", "login!!!!!!!!!!!!!! : " + sr);

            try {
                // The reply must be a JSON object holding "Forgotpassword" with "status" and
                // "message" strings. Success is exactly the string "true".
                JSONObject jsonObj = new JSONObject(sr);
                JSONObject jsonObject = jsonObj.getJSONObject("Forgotpassword");
                String status = jsonObject.getString("status");

                if (status.equals("true")) {
                    // On success the server message is shown through showAlertGoBack with the
                    // activity; any other status shows the same message through plain showAlert.
                    Globals.showAlertGoBack(ForgotPassword.this, "", "" + jsonObject.getString("message"));
                } else {
                    Globals.showAlert(ctx, "", "" + jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // Malformed text or a missing key ends here and shows a generic retry message
                // instead of the server's.
                e.printStackTrace();
                Globals.showAlert(ctx, "", "Something went wrong, please try again.");
            }
        }
    }
}
