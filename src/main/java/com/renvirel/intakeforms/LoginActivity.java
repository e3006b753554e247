/*
 * Runs the staff sign-in screen. It checks the email, password and account number, asks a lookup
 * service for this account's server base URL, and only then posts the login. On success, the
 * reply's storage settings go into static fields on Globals, and account details and form
 * categories go into shared preferences. It then fires one getIntakeFormData request per listed
 * form; each reply is stored as a LocalFormBean in the app database and scanned for body-image
 * questions, whose pictures Picasso downloads to files. The request built for the last listed form
 * closes the progress dialog and opens either the category list or the form list.
 */
package com.renvirel.intakeforms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.renvirel.intakeforms.constants.ComponentTypes;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.databinding.ActivityStaffLoginBinding;
import com.renvirel.intakeforms.modelPojo.FormBean;
import com.renvirel.intakeforms.modelPojo.FormCategoryBean;
import com.renvirel.intakeforms.modelPojo.IntakeFormDataVo;
import com.renvirel.intakeforms.modelPojo.Question;
import com.renvirel.intakeforms.modelPojo.Section;
import com.renvirel.intakeforms.modelPojo.SubSection;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.ServerMethod;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold views bound in initViews, plus the text captured at submit time, which the web
 * calls read later instead of re-reading the inputs.
 */
public class LoginActivity extends DynamicPermissionsActivity {
    EditText email, password, saloncode;
    /**
     * These are filled from the inputs on each online submit tap, before validation.
     * getDynamicBaseUrl and LoginSubmission.doInBackground read these copies, so edits made after
     * tapping do not reach the request.
     */
    String lemail, lpassword, lsaloncode;
    /**
     * This ends up as the preferences returned by Globals.getPackageNameSharedPreferences, because
     * initViews assigns it twice and the second assignment wins. Every later read and write
     * through sps goes to that file.
     */
    SharedPreferences sps;
    Button submit;
    Context ctx;
    TextView forgotpassword, webappclouds, terms, privacy, saloncloudsplustv, help, version;
    ImageView eye_img, imagelogo;
    Boolean iconClick = false;
    CheckBox remember_me;

    /**
     * Both lists are rebuilt on each successful login and handed whole to the next screen as a
     * Serializable intent extra.
     */
    private ArrayList<FormCategoryBean> formCategorieslist;
    private ArrayList<FormBean> formlist;
    /**
     * Targets are only ever added here, never removed, so each one stays reachable for as long as
     * the activity lives and its bitmap callback can still run.
     */
    private final ArrayList<Target> imageTargets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the login
        // styling applies to every view created below.
        setTheme(R.style.AppThemeLogin);
        super.onCreate(savedInstanceState);
        // The binding is used only for the bottom text; every other view is looked up by id in
        // initViews, which needs the layout set first.
        ActivityStaffLoginBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_staff_login);
        initViews();


        eye_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iconClick = true;
                // The check compares against the shared PasswordTransformationMethod instance. If
                // the field is masked, it switches to HideReturnsTransformationMethod to reveal
                // the text and shows the open-eye icon. Any other method counts as revealed and is
                // switched back to masked.
                if (password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    eye_img.setImageResource(R.drawable.show_eye);
                    //Show Password
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eye_img.setImageResource(R.drawable.hide_eye);
                    //Hide Password
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap empties the "client" preferences file first, even when validation then
                // fails or the device is offline.
                SharedPreferences sharedPreferences = getSharedPreferences("client", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();
                if (haveInternet(ctx)) {
                    lemail = email.getText().toString();
                    lpassword = password.getText().toString();
                    lsaloncode = saloncode.getText().toString();

                    // Checks run in a fixed order and stop at the first failure, so only one alert
                    // shows at a time. Only the email is trimmed, and only for the format check;
                    // the other two fields are tested for length alone.
                    if (lemail.length() == 0) {
                        Globals.showAlert(ctx, "", "Please enter email address.");
                        return;
                    } else if (!Globals.isValidEmail(lemail.trim())) {
                        Globals.showAlert(ctx, "", "Please enter valid email address.");
                        return;
                    } else if (lpassword.length() == 0) {
                        Globals.showAlert(ctx, "", "Please enter password.");
                        return;
                    } else if (lsaloncode.length() == 0) {
                        Globals.showAlert(ctx, "", "Please enter account number.");
                        return;
                    } else {
                        // Email and account number are saved before any network call, so they stay
                        // in preferences even if the login later fails.
                        saveCredentialsIntoSp();
                        Globals.addKeyValuesToExceptionReport("EmailAddress", email.getText().toString());
                        //method to get base url on the basis of salon code.
                        if (haveInternet(ctx)) {
                            getDynamicBaseUrl(lsaloncode);
                        }
                    }
                } else {
                    Globals.showAlert(ctx, "", "Please check your internet connection.");
                }
            }
        });

        dataBinding.tvBottomText.setText(String.format("FormsPortal 2022 Forms | Application developed by"));
    }

    /**
     * method to get dynamic base url for webservices.
     */
    private void getDynamicBaseUrl(String salonCode) {
        HashMap<String, String> params = new HashMap<>();
        // The account number is appended to the lookup address and the request is a POST with an
        // empty parameter map. The reply must be JSON with a status. When the status is true,
        // base_url is stored through Globals.setBaseUrl before LoginSubmission starts, because
        // that task builds its login address from Globals.getServerUrl.
        AppWebServiceCall appWebServiceCall = new AppWebServiceCall(this, "https://forms-portal.example/wssaloninfo/serverUrl/" + salonCode, params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Globals.log(LoginActivity.this, "getDynamicBaseUrl() :: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if status is missing or is neither a boolean nor the text
                    // true or false. That exception lands in the catch, which shows the generic
                    // toast.
                    if (jsonObject.getBoolean("status")) {
                        Globals.setBaseUrl(LoginActivity.this, jsonObject.getString("base_url"));
                        HashMap<String, String> prams = new HashMap<>();
                        prams.put("email", lemail);
                        prams.put("password", lpassword);
                        prams.put("salon_code ", lsaloncode);
                        LoginSubmission loginSubmission = new LoginSubmission(prams);
                        loginSubmission.execute();
                    } else {
                        // Shows the server's message as is. A false status with no message throws
                        // instead and also ends in the toast.
                        Globals.showAlert(LoginActivity.this, "", "" + jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Globals.showToast(LoginActivity.this, getString(R.string.sorry_something_went_wrong_please_try_again_later));
                }
            }
        }, "post", false);
        appWebServiceCall.execute();
    }

    /**
     * Writes the trimmed email and account number, but not the password, and commit writes them
     * synchronously on the calling thread. It is called from the submit handler and the
     * remember-me listener, so toggling the box also saves whatever is typed at that moment.
     */
    private void saveCredentialsIntoSp() {
        SharedPreferences.Editor edt = sps.edit();
        edt.putString("email", email.getText().toString().trim());
        edt.putString("saloncode", saloncode.getText().toString().trim());
        edt.commit();
    }


    /**
     * Returns true unless there is no active network or it is not connected.
     * ConnectivityManager.getActiveNetworkInfo returns null when no default network is active, and
     * that case falls into the false branch.
     */
    public boolean haveInternet(Context ctx) {
        boolean result = true;
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            result = false;
        }
        return result;
    }


    /**
     * Must run after the content view is set, since every lookup is by id in the inflated layout.
     * It also sets ctx, which the click handlers and LoginSubmission use for dialogs and requests.
     */
    public void initViews() {
        ctx = this;
        email = (EditText) findViewById(R.id.staff_email);
        password = (EditText) findViewById(R.id.staff_password);
        saloncode = (EditText) findViewById(R.id.salon_code);
        submit = (Button) findViewById(R.id.login_submit);
        eye_img = (ImageView) findViewById(R.id.eye_img);
        remember_me = (CheckBox) findViewById(R.id.remember_me);
        forgotpassword = (TextView) findViewById(R.id.forgotpassword);
        saloncloudsplustv = (TextView) findViewById(R.id.saloncloudsplustv);
        imagelogo = (ImageView) findViewById(R.id.logo);
        imagelogo.setContentDescription("App Logo");
        help = (TextView) findViewById(R.id.help);
        version = (TextView) findViewById(R.id.version);
        // Underlining is done with a span from index 0 to the text's length; the same pattern is
        // used below for the portal name and the forgot-password link.
        SpannableString content = new SpannableString("Need Help?");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        help.setText(content);
        version.setText("App Version 5.8");

        try {
            // Below API 21 the compat helper tints the check box; from 21 on, the framework method
            // is called directly. Any exception is only printed, and the box keeps its default
            // tint.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CompoundButtonCompat.setButtonTintList(remember_me, ColorStateList.valueOf(Color.parseColor("#62A8D1")));
            } else {
                remember_me.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#62A8D1")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString underlinedPortalName = new SpannableString("FormsPortal");
        underlinedPortalName.setSpan(new UnderlineSpan(), 0, underlinedPortalName.length(), 0);
        saloncloudsplustv.setText(underlinedPortalName);

        SpannableString underlinedForgotPassword = new SpannableString("Forgot Password?");
        underlinedForgotPassword.setSpan(new UnderlineSpan(), 0, underlinedForgotPassword.length(), 0);
        forgotpassword.setText(underlinedForgotPassword);
        webappclouds = (TextView) findViewById(R.id.webappclouds);
        terms = (TextView) findViewById(R.id.terms);
        privacy = (TextView) findViewById(R.id.privacy);
        terms.setText("Terms & Conditions |");
        privacy.setText(" Privacy Policy");
        // This value is replaced a few lines below by Globals.getPackageNameSharedPreferences, so
        // nothing in this class reads or writes the "login" file through sps.
        sps = getSharedPreferences("login", MODE_PRIVATE);

        imagelogo.setContentDescription("App Logo");

        sps = Globals.getPackageNameSharedPreferences(this);
        // One editor is created here and shared by every remember-me toggle; each toggle commits
        // it.
        final SharedPreferences.Editor edt = sps.edit();


        try {
            // Only below API 21 is the submit button colored and made bold in code; newer versions
            // keep the layout's styling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        remember_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored as the text "1" or "0", which the restore check at the end of
                // initViews compares against.
                if (isChecked) {
                    edt.putString("remember", "1");
                } else {
                    edt.putString("remember", "0");
                }
                edt.commit();
                saveCredentialsIntoSp();
            }
        });


        forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(i);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, Tutorials.class);
                startActivity(i);
            }
        });

        saloncloudsplustv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewNavigation("https://forms-portal.example/");
            }
        });

        webappclouds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewNavigation("https://app-studio.example/");
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewNavigation("https://forms-portal.example/terms.html");
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewNavigation("https://forms-portal.example/privacy.html");
            }
        });

        imagelogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewNavigation("https://forms-portal.example/");
            }
        });

        // The listener is already attached, and setChecked calls it only when the state changes.
        // So restoring a checked box rewrites remember as "1" and re-saves the just-restored email
        // and account number through saveCredentialsIntoSp.
        if (sps.getString("remember", "0").equals("1")) {
            email.setText(sps.getString("email", ""));
            password.setText(sps.getString("password", ""));
            saloncode.setText(sps.getString("saloncode", ""));
            remember_me.setChecked(true);
        } else {
            remember_me.setChecked(false);
        }

    }

    /**
     * Opens the in-app NewWebView screen with the address in the "url" extra. It is shared by the
     * five link views set up in initViews.
     */
    public void webviewNavigation(String url) {
        Intent intent = new Intent(this, NewWebView.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * This AsyncTask shows a blocking progress dialog, posts the login on a background thread and
     * parses the reply on the main thread. The dialog stays up after onPostExecute returns while
     * the per-form requests run. It is closed by the last form's callback, or at once by the
     * no-forms, false-status or parse-error branches.
     */
    class LoginSubmission extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        HashMap<String, String> prams = new HashMap<String, String>();

        String logo;

        public LoginSubmission(HashMap<String, String> prams) {
            this.prams = prams;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.setMessage("Loading..");
            // Not cancelable, so the user cannot tap submit again while requests are in flight.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The address is the base URL stored by getDynamicBaseUrl plus "stafflogin", so this
            // task must start only after that lookup succeeds.
            return ServerMethod.postLogin(ctx, Globals.getServerUrl(LoginActivity.this) + "stafflogin", lemail, lpassword, lsaloncode);
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // the response carries storage credentials, so it is not written to the logs
            Log.d("VRV", "login!!!!!!!!!!!!!! : response received");
            // The raw reply is saved before parsing, so it is stored even when the status is false
            // or the JSON is invalid.
            Globals.savePreferences(LoginActivity.this, "STAFF_LOGIN_WS_RESPONSE", res);
            FirebaseCrashlytics.getInstance().log("STAFF_LOGIN_WS_RESPONSE received");
            try {
                JSONObject jo = new JSONObject(res);
                // Status is compared as text; Android's getString turns a boolean true into "true"
                // as well, so both forms pass.
                if (jo.getString("status").equals("true")) {
                    JSONObject s3_data = jo.getJSONObject("s3_data");
                    // These values go into static fields on Globals, so they last only as long as
                    // the process. Any missing s3_data key throws and ends in the catch below.
                    Globals.AMAZON_ACCESS_KEY = s3_data.getString("AMAZON_ACCESS_KEY");
                    Globals.AMAZON_SECRET_KEY = s3_data.getString("AMAZON_SECRET_KEY");
                    Globals.AMAZON_BUCKET = s3_data.getString("AMAZON_BUCKET");
                    Globals.AMAZON_IMAGE_URL = s3_data.getString("AMAZON_IMAGE_URL");
                    String staff_id = jo.getString("staff_id");
                    logo = jo.getString("logo");
                    String salon_name = jo.getString("salon_name");
                    // optString returns an empty string for a missing key, so these five fields
                    // never abort parsing, unlike the getString reads around them.
                    String intake_form_version = jo.optString("intake_form_version");
                    String is_category = jo.optString("is_category");
                    String amazingLashOn = jo.optString("is_amazing_lash");
                    String wellbizOn = jo.optString("is_wellbiz");
                    String ownerOrEmplioyee = jo.optString("owner_employee");
                    String salonId = jo.getString("salon_id");
                    SharedPreferences.Editor editor = sps.edit();
                    editor.putString("staffId", staff_id);
                    editor.putString("salonId", salonId);
                    editor.putString("is_category", is_category);
                    editor.putString("amazinglash", amazingLashOn);
                    editor.putString("wellbiz", wellbizOn);
                    editor.putString("staffId", staff_id);
                    editor.putString("salonId", salonId);
                    editor.putString("ownerEmployee", ownerOrEmplioyee);
                    editor.putString("salonName", salon_name);
                    editor.putString("intake_form_version", intake_form_version);
                    editor.putString("logo", logo);
                    // is_login is written through Globals.savePreferences, not through this
                    // editor.
                    Globals.savePreferences(LoginActivity.this, "is_login", "0");
                    editor.putString("connection_speed_image_url", jo.optString("connection_speed_image_url"));

                    // The forms array is required and throws if absent; forms_categories is
                    // optional, and optJSONArray returns null when it is missing.
                    JSONArray jsonArray = jo.getJSONArray("forms");
                    JSONArray formsCategories = jo.optJSONArray("forms_categories");

                    formlist = new ArrayList<FormBean>();
                    formCategorieslist = new ArrayList<FormCategoryBean>();
                    // Categories are parsed only when is_category is "true" and the array is
                    // present and non-empty. Otherwise the list stays empty and is still saved,
                    // which Gson writes as "[]".
                    if (is_category.equals("true") && formsCategories != null && formsCategories.length() > 0) {
                        for (int i = 0; i < formsCategories.length(); i++) {
                            JSONObject obj = formsCategories.getJSONObject(i);
                            FormCategoryBean fb = new FormCategoryBean();
                            fb.saloln_id = obj.getString("salon_id");
                            fb.module_id = obj.getString("module_id");
                            fb.cat_id = obj.getString("cat_id");
                            fb.category_name = obj.getString("category_name");
                            fb.catforms = obj.getString("forms");
                            fb.category_in_type = obj.getString("category_in_type");
                            formCategorieslist.add(fb);
                        }
                    }
                    Gson gson = new Gson();
                    // The "formslist" key receives the serialized category list, while
                    // "jsonstring" receives the whole login reply.
                    String json = gson.toJson(formCategorieslist);
                    editor.putString("jsonstring", res);
                    editor.putString("formslist", json);
                    // apply writes to disk asynchronously; the values are already visible in
                    // memory before the form requests below start.
                    editor.apply();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The index is copied into a final variable so each callback knows
                            // which position in the forms array it belongs to.
                            final int finalI = i;
                            JSONObject obj = jsonArray.getJSONObject(i);

                            FormBean fb = new FormBean();
                            fb.saloln_id = obj.getString("salon_id");
                            fb.module_id = obj.getString("module_id");
                            fb.form_type_id = obj.getString("form_type_id");
                            fb.salon_form_form_type = obj.getString("salon_form_form_type");
                            fb.salon_form_id = obj.getString("salon_form_id");
                            fb.isOnlyStaffAccess = obj.optBoolean("is_only_staff_access");
                            // The staff id from the login reply is sent to getIntakeFormData as
                            // client_id.
                            fb.staffid = staff_id;

                            formlist.add(fb);

                            final HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("salon_id", fb.saloln_id);
                            hashMap.put("client_id", fb.staffid);
                            hashMap.put("module_id", fb.module_id);
                            hashMap.put("form_id", fb.salon_form_id);
                            hashMap.put("form_type", fb.form_type_id);
                            // The whole form object is carried along as text so the callback can
                            // store it in LocalFormBean next to the reply.
                            hashMap.put("FORM_JSON_OBJ", obj.toString());

                            // One request starts per form, all from this loop without waiting for
                            // each other. Each callback captures its own hashMap and index, so
                            // replies can be saved in any order.
                            AppWebServiceCall getIntakeFormDataWebServiceCall = new AppWebServiceCall(ctx, Globals.getServerUrl(LoginActivity.this) + "getIntakeFormData", hashMap, false, new AppWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    Globals.log(this, "Forms Data :: response : " + response);
                                    LocalFormBean bean = new LocalFormBean();
                                    bean.setSalonId(hashMap.get("salon_id"));
                                    bean.setModuleId(hashMap.get("module_id"));
                                    bean.setFormId(hashMap.get("form_id"));
                                    bean.setFormType(hashMap.get("form_type"));
                                    bean.setFormJsonObj(hashMap.get("FORM_JSON_OBJ"));
                                    bean.setGetIntakeFormDataResponse(response);

                                    // Image downloads for this reply are started before the bean
                                    // is saved; they finish later on their own.
                                    fetchAndStoreImagesLocally(response);

                                    DatabaseHelper databaseHelper = ((MyApplication) getApplication()).getDatabaseHelper();
                                    // Update-or-insert: a bean that isLocalFormBeanAlreadyExists
                                    // reports as present is updated, otherwise a new one is
                                    // inserted.
                                    if (databaseHelper.isLocalFormBeanAlreadyExists(bean)) {
                                        databaseHelper.updateLocalFormBean(bean);
                                    } else {
                                        databaseHelper.insertLocalFormBean(bean);
                                    }

                                    // With three forms, for example, indexes run 0, 1 and 2, and
                                    // only the callback whose finalI is 2 closes the dialog and
                                    // decides what to show. The choice is by index, not by which
                                    // reply arrives last.
                                    if (finalI == jsonArray.length() - 1) {
                                        Globals.dismissProgressDialog(pd);
                                        // Only this last reply's emptiness is checked. Non-empty
                                        // opens the next screen; empty shows a connection alert
                                        // when offline or a generic dialog otherwise.
                                        if (!TextUtils.isEmpty(response)) {
                                            // is_category picks the screen and which list travels
                                            // as the "formslist" extra: categories for
                                            // CategoryFormsList, forms for FormsList.
                                            if (is_category.equals("true")) {
                                                Intent in = new Intent(ctx, CategoryFormsList.class);
                                                in.putExtra("logo", logo);
                                                in.putExtra("formslist", formCategorieslist);
                                                startActivity(in);
                                            } else {
                                                Intent in = new Intent(ctx, FormsList.class);
                                                in.putExtra("logo", logo);
                                                in.putExtra("formslist", formlist);
                                                startActivity(in);
                                            }
                                            // The password field is emptied after navigation, so
                                            // returning to this screen shows a blank password.
                                            password.getText().clear();
                                        } else {
                                            if (!Globals.haveInternet(LoginActivity.this)) {
                                                Globals.showInternetConnectionErrorAlert(LoginActivity.this);
                                            } else {
                                                new CustomDialog(LoginActivity.this)
                                                        .message(getString(R.string.something_went_wrong_please_try_again))
                                                        .positiveButton("OK", null)
                                                        .show();
                                            }
                                        }
                                    }
                                }
                            }, "post", false, false);

                            getIntakeFormDataWebServiceCall.execute();
                        }
                    } else {
                        Globals.dismissProgressDialog(pd);
                        Globals.showAlert(ctx, "", "No forms found.");
                    }
                } else {
                    Globals.dismissProgressDialog(pd);
                    Globals.showAlert(ctx, "", "" + jo.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Globals.dismissProgressDialog(pd);
                Globals.showAlert(ctx, "", "Something went wrong, please try again.");
            }
        }
    }


    /**
     * Parses one getIntakeFormData reply into IntakeFormDataVo and walks its sections, subsections
     * and questions. For each BODY_IMAGE question with a non-empty name, the name is used as the
     * image address, and the loaded bitmap is saved under the file name
     * Globals.getFileNameFromImageUrl derives from it. A null result from getSpecificVo skips the
     * whole walk.
     */
    private void fetchAndStoreImagesLocally(String response) {
        Globals.log(this, "fetchAndStoreImagesLocally() :: response : " + response);
        IntakeFormDataVo intakeFormDataVo = Globals.getSpecificVo(response, IntakeFormDataVo.class);
        if (intakeFormDataVo != null) {
            for (Section section : intakeFormDataVo.getData().getSections()) {
                for (SubSection subSection : section.getSubSections()) {
                    for (Question question : subSection.getQuestions()) {
                        if (question.getType().equals(ComponentTypes.BODY_IMAGE)) {
                            Globals.log(this, "fetchAndStoreImagesLocally() :: question : " + question);
                            Globals.log(this, "image!!!!!!!!!!!!! :: question : " + question.getName());
                            if (!TextUtils.isEmpty(question.getName())) {
                                Target target = new Target() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // question is captured from the loop, so each target saves
                                        // under its own question's file name.
                                        Globals.saveBitmap(LoginActivity.this, bitmap, Globals.getFileNameFromImageUrl(question.getName()));
                                    }

                                    // Failed loads are ignored: nothing is saved and no retry is
                                    // made.
                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                };
                                // Picasso holds a target only weakly, so this screen keeps it.
                                imageTargets.add(target);
                                // into starts an asynchronous load, so this method returns before
                                // any file is written.
                                Picasso.with(this).load(question.getName()).into(target);
                            }
                        }
                    }
                }
            }
        }
    }
}
