/*
 * Hosts the main category screen: it lists form categories, checks a staff PIN online or against
 * stored pins, and opens the form screen for a chosen category, reloading the list from the server
 * when that screen returns. The selected client lives in the "client" preferences, where "0" means
 * none, and both onResume and every FormAdapter bind read it from there. Submissions saved offline
 * are kept as sync beans in DatabaseHelper. They are pushed either in a timed background batch or
 * one at a time from a sync dialog, where a server conflict leads to submitting under a new name
 * or updating an existing client. A repeating download probe grades connection speed and
 * broadcasts the result.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.constants.SyncBeanFilter;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.databinding.FormCatBinding;
import com.renvirel.intakeforms.modelPojo.ClientSyncBean;
import com.renvirel.intakeforms.modelPojo.ExistingClientsInfo;
import com.renvirel.intakeforms.modelPojo.FormBean;
import com.renvirel.intakeforms.modelPojo.FormCategoryBean;
import com.renvirel.intakeforms.modelPojo.ReceiveDataVo;
import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.synclocaldata.adapters.SyncErrorRvAdapter;
import com.renvirel.intakeforms.synclocaldata.adapters.SyncLocalDataByClientRvAdapter;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.OnStaffPinValidationSuccessListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFormsList extends Activity {

    /**
     * Option labels. CategoryOptionsClickListener switches on these same literal strings, so
     * renaming one here needs the matching case changed there too.
     */
    private static final String SEARCH_BY_APPOINTMENT = "Search by Appointment";
    private static final String SEARCH_BY_NAME = "Search by Name";
    private static final String VIEW_FORMS_TO_SYNC = "View forms to SYNC";

    /**
     * Set to this in initViews, so anything that uses ctx, such as the TransferUtility built in
     * onCreate, must run after initViews.
     */
    Context ctx;
    /**
     * history holds the staff fields written after online PIN validation and is wiped by New
     * client. clientprefs holds clientId and clientName, with "0" meaning no client. sps is the
     * package preferences holding salon, staff, logo and version settings.
     */
    SharedPreferences history, clientprefs, sps;
    /**
     * Backs FormAdapter. updateFormsListData clears and refills it in place, so the adapter sees
     * the new rows after notifyDataSetChanged without being replaced.
     */
    ArrayList<FormCategoryBean> formList;
    Button switch_client, new_client;
    private Button btn_refresh;
    LinearLayout login_status_layout, footerl;
    TextView userclientId, saloncloudsplustv;
    TextView mclientname;
    FormAdapter adp;
    ImageView logo;
    com.google.android.material.floatingactionbutton.FloatingActionButton staffAccessKey;
    /**
     * Overwritten from clientprefs on every row bind.
     */
    String lclientName;
    ListView formlist;
    TextView version;
    private DatabaseHelper databaseHelper;
    private int selectedSyncDataFilterItem = 0;
    private Boolean isElements = false;
    /**
     * Counts the responses autoSyncLocalData receives across all batches. It is shared by every
     * callback and only labels log lines.
     */
    int iteration = 0;
    /**
     * Built in onCreate, after ctx is set. uploadImageToAmazonFromDB depends on it being non-null.
     */
    private TransferUtility transferUtility;
    /**
     * One client, reused by every connection-speed probe.
     */
    private final OkHttpClient client = new OkHttpClient();
    private FormCatBinding binding;

    /**
     * Order matters here. The theme is chosen from the package preferences and applied before
     * super.onCreate and setContentView, so the inflated views pick it up. databaseHelper is
     * assigned before initViews, which may read local forms from it, and the S3 setup needs the
     * ctx that initViews sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sps = Globals.getPackageNameSharedPreferences(this);
        setTheme(Globals.isElementsSalon(sps) ? R.style.AppThemeElements : R.style.AppTheme);

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.form_cat);
        binding.setHandler(this);

        // Clears values shared through Globals by any earlier form session before the list is
        // built.
        Globals.getAutoPopulateDataHm().clear();
        databaseHelper = ((MyApplication) getApplication()).getDatabaseHelper();

        initViews();

        version = findViewById(R.id.version);
        footerl = findViewById(R.id.footerl);
        footerl.setVisibility(View.VISIBLE);


        version.setText(" " + sps.getString("intake_form_version", ""));

        saloncloudsplustv = findViewById(R.id.saloncloudsplustv);
        // Underlines the whole label, from index 0 to its length. A tap on it opens a page in
        // NewWebView.
        SpannableString content = new SpannableString("IntakeHub");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        saloncloudsplustv.setText(content);


        // A stored "0" means no staff login, so the PIN dialog opens at once with no success
        // listener, which leads to the search screen. Any other value is rewritten as "1".
        if (Globals.loadPreferences(CategoryFormsList.this, "is_login").equals("0")) {
            switchclient(null);
        } else {
            Globals.savePreferences(CategoryFormsList.this, "is_login", "1");
        }

        staffAccessKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When online, pending sync beans are first pushed in the background without a
                // progress dialog, and then the PIN prompt opens.
                if (Globals.haveInternet(CategoryFormsList.this)) {
                    autoSyncLocalData(false);
                }
                switchclient(null);
            }
        });
        switch_client.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchclient(null);
            }
        });
        new_client.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() only asks the system to close the screen, so the reset below still runs
                // before it goes.
                if (new_client.getText().toString().equalsIgnoreCase("Logout")) {
                    finish();
                }
                btn_refresh.performClick();
                // Writes the "0" sentinel that onResume and FormAdapter read as no client.
                // commit() writes synchronously, so the rebind triggered by notifyDataSetChanged
                // already sees it.
                SharedPreferences.Editor e = clientprefs.edit();
                e.putString("clientId", "0");
                e.putString("clientName", "0");
                e.commit();

                // Drops the staff fields stored by validationPinResponse.
                SharedPreferences.Editor h = history.edit();
                h.clear();
                h.commit();
                login_status_layout.setVisibility(View.GONE);

                staffAccessKey.setVisibility(View.VISIBLE);
                footerl.setVisibility(View.VISIBLE);

                if (Globals.getAutoPopulateDataHm().size() > 0) {
                    Globals.getAutoPopulateDataHm().clear();
                }
                // Rebinds the rows so their click handlers capture the reset client id.
                adp.notifyDataSetChanged();
            }
        });
        saloncloudsplustv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(CategoryFormsList.this, NewWebView.class);
                i.putExtra("url", "https://intakehub.example/");
                startActivity(i);
            }
        });
        // Starts the connectivity receiver and the first speed probe, which then reschedules
        // itself.
        Globals.registerInternetConnectivityBR(this);
        getInternetSpeed();
        // S3 client for uploadImageToAmazonFromDB. TransferUtility also needs ctx, which initViews
        // has already set.
        BasicAWSCredentials myCred = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY, Globals.AMAZON_SECRET_KEY);
        AmazonS3Client s3 = new AmazonS3Client(myCred);

        transferUtility = new TransferUtility(s3, ctx);

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Any broadcast whose action is this class's canonical name closes the screen, so other
        // parts of the app can dismiss it.
        Globals.registerReceiverUntilDestroy(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        }, new IntentFilter(CategoryFormsList.class.getCanonicalName()));
    }

    /**
     * Online, the passcode is posted to staff_login_by_passcode and validationPinResponse handles
     * the reply. Offline, the staff_id and passcode entries are checked against pins stored in
     * preferences. On success the listener runs, or the search screen opens when there is no
     * listener; an offline mismatch shows the invalid-passcode alert. Only the online path stores
     * staff fields in history.
     */
    public void validationPinService(final HashMap<String, String> params,
                                     final OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        if (Globals.haveInternet(this)) {
            String url = Globals.getServerUrl(this) + "staff_login_by_passcode";
            new AppWebServiceCall(ctx, url, params, false, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("VRV", "Validation forms response   " + response);
                    validationPinResponse(response, onStaffPinValidationSuccessListener);
                }
            }, "post", false).execute();
        } else {
            String staffId = params.get("staff_id");
            String passcode = params.get("passcode");
            if (Globals.validatePinFromSp(this, staffId, passcode)) {
                if (onStaffPinValidationSuccessListener != null) {
                    onStaffPinValidationSuccessListener.onStaffPinValidationSuccess();
                } else {
                    showOptonsAlert();
                }
            } else {
                Globals.invalidStaffPassCodeAlert(this);
            }
        }
    }

    /**
     * Rebuilds the header from clientprefs each time the screen returns. With no client, the staff
     * key and footer show. With a client, the banner shows its name and id, and new_client is
     * relabelled "Logout", which is the label its click handler checks.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String clientid = clientprefs.getString("clientId", "0");
        String clientname = clientprefs.getString("clientName", "0");
        if (clientid.equals("0")) {
            login_status_layout.setVisibility(View.GONE);
            staffAccessKey.setVisibility(View.VISIBLE);
            footerl.setVisibility(View.VISIBLE);
        } else {
            login_status_layout.setVisibility(View.VISIBLE);
            staffAccessKey.setVisibility(View.GONE);
            footerl.setVisibility(View.GONE);
            mclientname.setText(clientname);
            userclientId.setText(clientid);
            new_client.setText("Logout");
        }

        updateSyncButtonVisibility();
    }

    /**
     * Shows a non-cancelable PIN prompt. The staff key is disabled while the prompt is open so
     * repeated taps cannot stack dialogs, and each exit enables it again. The listener is passed
     * on to validation and decides what a correct pin leads to; null means the search screen.
     */
    public void switchclient(final OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        staffAccessKey.setClickable(false);
        final EditText editText;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Staff Access");
        editText = new EditText(ctx);
        editText.setHint("Enter Pin");
        builder.setView(editText);

        builder.setPositiveButton("VALIDATE PIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The key is re-enabled as soon as the request starts, not when the reply arrives.
                callValidatePInService(editText.getText().toString(), onStaffPinValidationSuccessListener);
                staffAccessKey.setClickable(true);
            }
        });

        // NEW CLIENT only closes the prompt.
        builder.setNegativeButton("NEW CLIENT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                staffAccessKey.setClickable(true);
            }
        });

        // Runs whichever way the dialog closes, so the key cannot stay disabled.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                staffAccessKey.setClickable(true);
            }
        });
        // A back press or outside tap cannot close the prompt; only its two buttons do.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds the request from the typed passcode plus the salon and staff ids in the package
     * preferences, each defaulting to "0". The keyboard is hidden once the request has been
     * started.
     */
    private void callValidatePInService(String passcode, OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        HashMap<String, String> lparams = new HashMap<>();
        lparams.put("salon_id", sps.getString("salonId", "0"));
        lparams.put("passcode", passcode);
        lparams.put("staff_id", sps.getString("staffId", "0"));
        validationPinService(lparams, onStaffPinValidationSuccessListener);
        Globals.hideKeyboard(CategoryFormsList.this);
    }

    /**
     * Binds views and preferences, starts the spinning sync icon and fills formList. onCreate uses
     * ctx, staffAccessKey and the buttons right after this call, so it must come first.
     */
    public void initViews() {
        ctx = this;
        formlist = findViewById(R.id.list);
        logo = findViewById(R.id.logo);
        sps = Globals.getPackageNameSharedPreferences(this);
        // Accessibility label, formed from the salon name followed by " Logo".
        logo.setContentDescription(sps.getString("salonName", "") + " Logo");
        staffAccessKey = findViewById(R.id.staff_access);

        // A width of 0 with a height of 600 lets Picasso scale the width to keep the logo's aspect
        // ratio.
        Picasso.with(ctx).load(sps.getString("logo", null)).noFade().resize(0, 600).into(logo);

        history = getSharedPreferences("history", MODE_PRIVATE);
        login_status_layout = findViewById(R.id.login_status_layout);
        mclientname = findViewById(R.id.logged_in_hint);
        userclientId = findViewById(R.id.userclientId);
        clientprefs = getSharedPreferences("client", MODE_PRIVATE);
        switch_client = findViewById(R.id.switch_client);
        new_client = findViewById(R.id.new_client);
        btn_refresh = findViewById(R.id.btn_refresh);
        customFab = findViewById(R.id.custom_fab);


        ImageView ivSyncRefresh = findViewById(R.id.iv_sync_refresh);
        // setFillAfter keeps the last rotation frame when the animation ends.
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        ivSyncRefresh.startAnimation(rotation);

        formList = new ArrayList<FormCategoryBean>();
        // Categories passed in the "formslist" extra are used as given. The local database is the
        // fallback when the extra is absent or empty.
        ArrayList<FormCategoryBean> formCategoryBeanArrayList = (ArrayList<FormCategoryBean>) getIntent().getSerializableExtra("formslist");
        if (formCategoryBeanArrayList != null) {
            formList = formCategoryBeanArrayList;
        }
        if (formList.size() == 0) {
            formList.clear();
            if (Globals.getAutoPopulateDataHm().size() > 0) {
                Globals.getAutoPopulateDataHm().clear();
            }

            // Each locally stored form becomes one category row whose name and id are both the
            // form type.
            final List<LocalFormBean> localFormBeanList = databaseHelper.getLocalFormsList();
            Globals.log(this, "localFormsList.size() : " + localFormBeanList.size());
            for (final LocalFormBean localFormBean : localFormBeanList) {
                Globals.log(this, "localFormBean.toString() : " + localFormBean.toString());
                FormCategoryBean formCategoryBean = new FormCategoryBean();
                formCategoryBean.category_name = localFormBean.getFormType();
                formCategoryBean.module_id = localFormBean.getModuleId();
                formCategoryBean.cat_id = localFormBean.getFormType();
                formList.add(formCategoryBean);
            }
            Log.d("VRV", "formlist              " + formList.size());
        }
        // Attached also when no form exists, so New client and the list updates can notify it.
        adp = new FormAdapter();
        formlist.setAdapter(adp);


    }

    /**
     * Expects a JSON object whose "status" is the string "true" on success, with owner_employee,
     * staff_id and access_to_clients_profile under "data". These are committed to history before
     * the listener or the search screen runs. Any other status shows the server's message. A
     * missing key or malformed reply throws JSONException, which is only printed, so nothing
     * appears on screen.
     */
    public void validationPinResponse(String response, OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equals("true")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                String owner_employee = jsonObject1.getString("owner_employee");
                String staff_id = jsonObject1.getString("staff_id");
                String access_to_clients_profile = jsonObject1.getString("access_to_clients_profile");


                SharedPreferences.Editor h = history.edit();
                h.putString("owner_employee", owner_employee);
                h.putString("staff_id", staff_id);
                h.putString("access_to_clients_profile", access_to_clients_profile);
                h.commit();

                if (onStaffPinValidationSuccessListener != null) {
                    onStaffPinValidationSuccessListener.onStaffPinValidationSuccess();
                } else {
                    showOptonsAlert();
                }

            } else {
                Globals.showAlert(ctx, "", "" + jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the combined name and appointment search screen only when online; offline, it shows
     * the connection error instead.
     */
    private void showOptonsAlert() {
        if (Globals.haveInternet(CategoryFormsList.this)) {
            startActivity(new Intent(ctx, SearchByNameAppointmentActivity.class));
        } else {
            Globals.showInternetConnectionErrorAlert(CategoryFormsList.this);
        }
    }

    /**
     * Request code 500 is the one navigateToStaffAccessData starts the form screen with. Only a
     * RESULT_OK reply that carries data reloads the categories for the returned client. A cancel
     * or a missing intent leaves the list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Globals.log(this, "requestCode : " + requestCode);
        Globals.log(this, "resultCode : " + resultCode);
        Globals.log(this, "data : " + data);

        if (requestCode == 500) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    Log.d("VRV", "data.getStringExtra(SpKeys.UNIQUENUMBER_ENCODE!!!!!11   " + data.getStringExtra("uniquebum"));
                    Log.d("VRV", "data.getStringExtra(SpKeys.clientid!!!11   " + data.getStringExtra("client_id"));
                    updateFormsListData(
                            data.getStringExtra("client_name"),
                            data.getStringExtra("client_id"),
                            data.getStringExtra("localClientId"),
                            data.getStringExtra("client_email"),
                            data.getStringExtra("updated_date"),
                            data.getStringExtra("uniquebum")
                    );
                } else {
                    Globals.log(this, "updateFormsListData() not called.");
                }
            }
        }
    }

    /**
     * Posts the returned client and the submission's unique id to getClientDetailsbyName, then
     * replaces formList with the categories in "forms_categories". Each row gets its filled flag
     * and last edit date, plus the client name and email from data.client_names, which are the
     * same for every row. cat_id, category_name and forms are read with getString, so a row
     * missing one stops the loop there. Offline, an alert is shown and the list is left untouched.
     */
    private void updateFormsListData(String client_name, final String clientid, final String localClientId, final String client_email, final String updated_date,
                                     String unique) {

        Globals.log(this, "clientName : " + client_name);
        Globals.log(this, "clientId : " + clientid);
        Globals.log(this, "localClientId : " + localClientId);

        if (Globals.haveInternet(CategoryFormsList.this)) {
            HashMap<String, String> lparams = new HashMap<>();
            lparams.put("client_name", client_name);
            lparams.put("salon_id", sps.getString("salonId", "0"));
            lparams.put("staff_id", sps.getString("staffId", ""));
            lparams.put("id", clientid);
            lparams.put("unique_id", unique);

            String url = Globals.getServerUrl(this) + "getClientDetailsbyName";
            new AppWebServiceCall(this, url, lparams, false, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("VRV", "last updated!!!!!!!!!!!   " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("forms_categories");
                        formList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                            String form_name = jsonObject1.optString("form_name");
                            String form_id = jsonObject1.optString("form_id");
                            String module_id = jsonObject1.optString("module_id");
                            String form_type_id = jsonObject1.optString("form_type_id");
                            String last_edited = jsonObject1.optString("updated_date");
                            boolean is_form_filled = jsonObject1.optBoolean("is_form_filled");

                            FormCategoryBean formCategoryBean = new FormCategoryBean();
                            formCategoryBean.module_id = module_id;
                            formCategoryBean.cat_id = jsonObject1.getString("cat_id");
                            formCategoryBean.category_name = jsonObject1.getString("category_name");
                            formCategoryBean.catforms = jsonObject1.getString("forms");
                            formCategoryBean.isFormFilled = is_form_filled;
                            formCategoryBean.clientName = jsonObject.getJSONObject("data").getJSONObject("client_names").getString("name");
                            formCategoryBean.clientEmail = jsonObject.getJSONObject("data").getJSONObject("client_names").getString("client_email");
                            formCategoryBean.lastupdatedDate = last_edited;
                            formList.add(formCategoryBean);


                        }
                        ((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();

                        // Reached only after every category parsed.
                        btn_refresh.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The list was cleared above, so the adapter learns of what was parsed.
                        ((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();
                    }

                }
            }, "post", false).execute();
        } else {
            Globals.showAlert(CategoryFormsList.this, "", "Please check your internet connection.");
        }

    }

    /**
     * Opens the form screen for the category at position. It first clears the saved signature and
     * initial state, both in preferences and in Globals, so the new form starts blank. The
     * category's catforms JSON array becomes FormBeans passed as "formslist". Each element needs
     * salon_form_id, salon_form_form_type and in_type; a bad element stops parsing and keeps the
     * beans read before it. The result comes back through onActivityResult with request code 500.
     */
    private void navigateToStaffAccessData(String lclientId, int position) {
        SharedPreferences.Editor editor = sps.edit();
        editor.putString("isSave", "0");
        editor.putString("check", "1");
        editor.putString("signature", "");
        editor.putString("signatureSelectedVAlue", "0");
        editor.putString("initial", "");
        editor.putString("initialSelectedValue", "0");

        Globals.savedBitmapInitial = null;
        Globals.savedBitmap = null;
        // commit() writes synchronously, so the form screen reads the reset values.
        editor.commit();

        // The unique id is the current epoch time in whole seconds, as a decimal string.
        // unique_encode is its Base64 form, trimmed because Base64.DEFAULT ends its output with a
        // newline.
        String sUnique = System.currentTimeMillis() / 1000 + "";
        String unique_encode = "";
        Log.d("VRVUNIQUE", "unique number!!!!!!!!    " + sUnique);
        if (!sUnique.isEmpty()) {
            unique_encode = (Base64.encodeToString(sUnique.getBytes(), Base64.DEFAULT)).trim();
        }


        Intent intent = new Intent(ctx, StaffAccessDataActivityWithViewPager.class);
        intent.putExtra("salonid", formList.get(position).saloln_id);
        intent.putExtra("moduleid", formList.get(position).module_id);
        intent.putExtra("staff_id", sps.getString("staffId", ""));
        intent.putExtra("catid", formList.get(position).cat_id);
        intent.putExtra("cat", formList.get(position).category_name);
        intent.putExtra("unique", sUnique);
        intent.putExtra("unique_encode", unique_encode);

        ArrayList<FormBean> formBeanList = new ArrayList<>();
        try {
            // catforms holds a JSON array as text. A null or malformed value throws here and
            // leaves formBeanList empty, so the single-form extras below are not added.
            final JSONArray fObj = new JSONArray(formList.get(position).catforms);
            for (int l = 0; l < fObj.length(); l++) {
                JSONObject fjsonObject = fObj.getJSONObject(l);

                FormBean formBean = new FormBean();

                formBean.form_type_id = fjsonObject.getString("salon_form_id");
                formBean.salon_form_form_type = fjsonObject.getString("salon_form_form_type");
                formBean.in_type = fjsonObject.getString("in_type");

                formBeanList.add(formBean);
            }

            Log.d("VRV", "new formSize!!!!!!!!!!   " + formBeanList.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // With exactly one form, its fields also go in as direct extras so the next screen can
        // open it without a choice: in_type as form_type_id, salon_form_id as formid and the form
        // type as formname.
        if (formBeanList.size() == 1) {

            intent.putExtra("form_type_id", formBeanList.get(0).in_type);
            intent.putExtra("formid", formBeanList.get(0).form_type_id);
            intent.putExtra("formname", formBeanList.get(0).salon_form_form_type);

        }

        intent.putExtra("formslist", formBeanList);
        intent.putExtra("position", "0");
        Log.d("VRV", "new formSize!!!!!!!!!!   " + formBeanList.size());

        intent.putExtra("clientId", lclientId);
        intent.putExtra("isMain", "true");
        intent.putExtra("position", "0");
        startActivityForResult(intent, 500);
    }


    /**
     * Adapts formList to the ListView. Each row shows the category name, a filled tick and an info
     * icon, and sends a tap either to a PIN prompt or to navigateToStaffAccessData.
     */
    public class FormAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public FormAdapter() {
            inflater = LayoutInflater.from(CategoryFormsList.this);
        }

        @Override
        public int getCount() {
            return formList.size();
        }

        @Override
        public Object getItem(int position) {
            return formList;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and convertView is not reused, so no listener
            // or visibility state from another position carries over.
            convertView = inflater.inflate(R.layout.formadapter, null);
            final TextView form1 = convertView.findViewById(R.id.form1);
            Globals.log(this, "formList.get(" + position + ") : " + (formList.get(position)));
            // Underscores become spaces; for example, "intake_form" shows as "intake form".
            form1.setText(formList.get(position).category_name.replace("_", " "));
            // Read at bind time, so a tap uses the client id current when the row was last bound.
            // notifyDataSetChanged after a client change rebinds the rows.
            final String lclientId = clientprefs.getString("clientId", "0");
            lclientName = clientprefs.getString("clientName", "0");
            form1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Globals.disableMultipleClicks(form1);
                    Globals.log(this, "lclientId : " + lclientId);
                    // With no client ("0"), only categories whose category_in_type is "1" open
                    // directly. The rest ask for a staff PIN, and because no listener is passed, a
                    // correct one opens the search screen.
                    if (lclientId.equals("0") && !formList.get(position).category_in_type.equals("1")) {
                        new CustomDialog(CategoryFormsList.this)
                                .title("Alert!")
                                .message("Please fill the Client Intake Form\n(or)\nEnter Staff PIN")
                                .input("Enter Staff PIN")
                                .positiveButton("Validate Pin", new CustomDialog.OnPositiveButtonClick() {
                                    @Override
                                    public void positiveButtonClick(CustomDialog dialog) {
                                        callValidatePInService(dialog.getInputFieldText(), null);
                                    }
                                })
                                .negativeButton("Cancel", null)
                                .show();
                    } else {
                        // Staff-only categories ask for a PIN on every tap, and only a correct one
                        // opens the form.
                        if (formList.get(position).isOnlyStaffAccess) {
                            switchclient(new OnStaffPinValidationSuccessListener() {
                                @Override
                                public void onStaffPinValidationSuccess() {
                                    navigateToStaffAccessData(lclientId, position);
                                }
                            });
                        } else {
                            navigateToStaffAccessData(lclientId, position);
                        }
                    }
                }
            });

            // The tick and the info icon both show only for filled forms.
            convertView.findViewById(R.id.iv_form_filled).setVisibility(formList.get(position).isFormFilled ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.info).setVisibility(formList.get(position).isFormFilled ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Capitalises the first letter, so "client" becomes "Client". An empty or null
                    // name throws and is logged, which leaves lclientUpper null, so the alert text
                    // reads "null".
                    String lclientUpper = null;
                    try {
                        lclientUpper = formList.get(position).clientName.substring(0, 1).toUpperCase() + formList.get(position).clientName.substring(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Globals.log(this, "info client name :: e.getMessage() : " + e.getMessage());
                    }
                    Globals.log(this, "lclientUpper : " + lclientUpper);
                    Globals.log(this, "formList.get(i).lastupdatedDate : " + formList.get(position).lastupdatedDate);
                    Globals.showAlert(CategoryFormsList.this, "", "Last updated by " + lclientUpper + " on " + (formList.get(position).lastupdatedDate));

                }
            });
            return convertView;
        }
    }

    /**
     * Opens a full-screen dialog listing the stored sync beans, grouped by client, from the
     * database. Closing it, including through its filter icon, reruns updateSyncButtonVisibility.
     */
    public void syncLocalData(View v) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sync_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RecyclerView recyclerView = dialog.findViewById(R.id.rv_sync_data);
        final TextView tvNoDataFound = dialog.findViewById(R.id.tv_no_data_found);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the RecyclerView and the empty label so it can refresh them itself.
        final SyncLocalDataByClientRvAdapter adapter = new SyncLocalDataByClientRvAdapter(this, recyclerView, tvNoDataFound);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Must follow setAdapter, because populateSyncBeansData casts the attached adapter to
        // SyncLocalDataByClientRvAdapter.
        populateSyncBeansData(recyclerView, tvNoDataFound);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateSyncButtonVisibility();
            }
        });

        dialog.findViewById(R.id.iv_sync_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reloads all client sync beans from the database into the list's adapter and then toggles the
     * empty label. It runs again after each server reply, so rows show their stored response.
     */
    private void populateSyncBeansData(RecyclerView recyclerView, TextView tvNoDataFound) {
        final ArrayList<ClientSyncBean> clientSyncBeans = databaseHelper.getAllClientSynBeans();
        Globals.log(this, "allClientSynBeans.size() : " + clientSyncBeans.size());
        for (final ClientSyncBean clientSyncBean : clientSyncBeans) {
            Globals.log(this, "clientSyncBean : " + clientSyncBean);
        }
        ((SyncLocalDataByClientRvAdapter) recyclerView.getAdapter()).updateItems(clientSyncBeans);

        updateNoDataFoundUI(recyclerView.getAdapter(), recyclerView, tvNoDataFound);
        Globals.log(this, "selectedSyncDataFilterItem : " + selectedSyncDataFilterItem);
    }

    /**
     * Shows the list only when the adapter exists and has at least one item. A null adapter or
     * zero items shows the empty label instead. tvNoDataFound may be null, but recyclerView may
     * not.
     */
    public void updateNoDataFoundUI(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final TextView tvNoDataFound) {
        if (adapter != null && adapter.getItemCount() > 0) {
            if (tvNoDataFound != null) {
                tvNoDataFound.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (tvNoDataFound != null) {
                tvNoDataFound.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes one sync bean: files named in its path list go to the S3 uploader, then the params
     * are posted to url. The uploads run asynchronously and are not awaited, so the post can start
     * before they finish. A true status copies the server client id onto every row that shares the
     * bean's local client id. A false status with existing-client data opens the conflict dialog;
     * otherwise the message is shown. In both cases the response is saved and the list reloaded.
     * An unparseable reply only shows an error.
     */
    public void callWs(Context context, String url, HashMap<String, String> lparams, SyncBean syncBean,
                       SyncLocalDataByClientRvAdapter adapter, RecyclerView recyclerView, TextView tvNoDataFound) {
        if (Globals.haveInternet(context)) {
            if (syncBean.getFilePathsToBeUploadToAmazon() != null) {
                // Paths are separated by semicolons, so "a.jpg;b.jpg" starts two uploads keyed by
                // file name. A failure on one path is printed and the rest still go.
                for (final String filePath : syncBean.getFilePathsToBeUploadToAmazon().split(";")) {
                    final File file = new File(filePath);
                    Globals.log(this, "file : " + file);
                    try {
                        uploadImageToAmazonFromDB(file.getName(), file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            new AppWebServiceCall(context, url, lparams, false, new AppWebServiceListener() {
                @Override
                public void getResponse(final String response) {
                    Globals.log(this, "response : " + response);
                    final ReceiveDataVo receiveDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
                    if (receiveDataVo != null) {
                        if (receiveDataVo.getStatus()) {
                            databaseHelper.updateAllClientIdsOfMathingLocalClientId(syncBean, String.valueOf(receiveDataVo.getData().getClientId()));

                            new CustomDialog(context)
                                    .message(receiveDataVo.getMessage())
                                    .positiveButton("OK", null)
                                    .show();
                        } else {
                            Globals.log(this, "showConflictsAlert().");
                            if (receiveDataVo.getExistingClientsInfo() != null) {
                                showConflictsAlert(receiveDataVo, context, url, lparams, syncBean, adapter, recyclerView, tvNoDataFound);
                            } else {
                                new CustomDialog(context)
                                        .message(receiveDataVo.getMessage())
                                        .positiveButton("OK", null)
                                        .show();
                            }
                        }
                        syncBean.setResponse(response);
                        Globals.log(this, "syncBean : " + syncBean);
                        databaseHelper.updateSyncBean(syncBean);
                        populateSyncBeansData(recyclerView, tvNoDataFound);
                    } else {
                        Globals.showAlert(CategoryFormsList.this, "Error", "Something went wrong! Please try again later.");
                    }
                }
            }, "post", false).execute();
        } else {
            Globals.showInternetConnectionErrorAlert(CategoryFormsList.this);
        }
    }

    /**
     * Lists the existing clients the server matched and offers two ways on. Submit as new re-posts
     * with submit_time set to "1" when the reply's alert flag is set; otherwise it asks for a
     * different client name first. Update existing needs a row selected and an internet
     * connection, then posts to updateIntakeData for that client.
     */
    private void showConflictsAlert(final ReceiveDataVo receiveDataVo, Context context, String url, HashMap<String, String> lparams,
                                    SyncBean syncBean, SyncLocalDataByClientRvAdapter adapter, RecyclerView recyclerView, TextView tvNoDataFound) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.conflicts_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) dialog.findViewById(R.id.tv_message)).setText(receiveDataVo.getMessage());

        final RecyclerView rvSyncError = dialog.findViewById(R.id.rv_sync_error);
        rvSyncError.setLayoutManager(new LinearLayoutManager(this));
        final SyncErrorRvAdapter syncErrorRvAdapter = new SyncErrorRvAdapter();
        rvSyncError.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvSyncError.setAdapter(syncErrorRvAdapter);

        // A null list becomes empty, so the adapter and the empty-label check below need no null
        // test.
        List<ExistingClientsInfo> existingClientsInfoList = receiveDataVo.getExistingClientsInfo();
        if (existingClientsInfoList == null) {
            existingClientsInfoList = new ArrayList<>();
        }
        ((SyncErrorRvAdapter) rvSyncError.getAdapter()).updateItems(existingClientsInfoList);

        final TextView noDataView = dialog.findViewById(R.id.tv_no_data_found);
        if (((SyncErrorRvAdapter) rvSyncError.getAdapter()).getItemCount() > 0) {
            noDataView.setVisibility(View.GONE);
            rvSyncError.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            rvSyncError.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_submit_as_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (receiveDataVo != null && receiveDataVo.getAlert()) {
                    // This changes the lparams map that was passed in, so the extra field stays in
                    // it for any later call made with that map.
                    lparams.put("submit_time", "1");
                    callWs(context, url, lparams, syncBean, adapter, recyclerView, tvNoDataFound);
                } else {
                    syncSubmitFunctionality(syncBean, adapter, recyclerView, tvNoDataFound);
                }
            }
        });
        dialog.findViewById(R.id.tv_update_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter when this is tapped; the item-click
                // listener below only logs.
                ExistingClientsInfo selectedAdapterItem = ((SyncErrorRvAdapter) rvSyncError.getAdapter()).getSelectedAdapterItem();
                if (selectedAdapterItem != null) {
                    dialog.dismiss();
                    if (Globals.haveInternet(CategoryFormsList.this)) {
                        syncUpdateFunctionality(lparams, selectedAdapterItem, syncBean, adapter, recyclerView, tvNoDataFound);
                    } else {
                        Globals.showInternetConnectionErrorAlert(CategoryFormsList.this);
                    }

                } else {
                    Globals.showToast(CategoryFormsList.this, "Please select existing client!");
                }
            }
        });

        ((SyncErrorRvAdapter) rvSyncError.getAdapter()).setOnAdapterItemClickListener(new SyncErrorRvAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(ExistingClientsInfo existingClientsInfo) {
                Globals.log(this, "Selected ExistingClientsInfo : " + existingClientsInfo);
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for a new client name. It rejects an empty name, or one equal to the current name when
     * case and surrounding spaces are ignored, then writes it into the bean, saves the bean and
     * re-posts. The param key is looked up before setClientName because getClientNameQuestionId
     * matches entries against the old name; swapping those two lines would find no key.
     */
    private void syncSubmitFunctionality(SyncBean syncBean, SyncLocalDataByClientRvAdapter adapter, RecyclerView recyclerView,
                                         TextView tvNoDataFound) {
        new CustomDialog(this)
                .message("Enter Name")
                .input("Enter New Name")
                .positiveButton("Submit", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog dialog) {
                        if (TextUtils.isEmpty(dialog.getInputFieldText())) {
                            Globals.showToast(CategoryFormsList.this, "Please Enter Valid Name");
                        } else if (dialog.getInputFieldText().toLowerCase().trim().equals(syncBean.getClientName().toLowerCase().trim())) {
                            Globals.showToast(CategoryFormsList.this, "Name should be different than the existing");
                        } else {
                            String clientNameQuestionId = getClientNameQuestionId(syncBean);
                            syncBean.getParams().put(clientNameQuestionId, dialog.getInputFieldText());
                            syncBean.setClientName(dialog.getInputFieldText());
                            databaseHelper.updateSyncBean(syncBean);
                            callWs(CategoryFormsList.this, syncBean.getUrl(), syncBean.getParams(), syncBean, adapter, recyclerView,
                                    tvNoDataFound);
                        }
                    }
                })
                .setDialogCancelable(true)
                .show();
    }

    /**
     * Returns the key of a param whose value equals the bean's client name, or null when none
     * does. If several entries match, the map's iteration order decides which key is returned.
     */
    private String getClientNameQuestionId(SyncBean syncBean) {
        for (Map.Entry<String, String> entry : syncBean.getParams().entrySet()) {
            if (entry.getValue().equals(syncBean.getClientName())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Sets client_id in lparams to the chosen existing client and posts to updateIntakeData. On a
     * parseable reply, any returned client id is copied to rows sharing the local client id, the
     * response is stored, the list reloads and the server message is shown whatever the status. An
     * unparseable reply shows the generic error.
     */
    private void syncUpdateFunctionality(HashMap<String, String> lparams, ExistingClientsInfo existingClientsInfo, SyncBean syncBean,
                                         SyncLocalDataByClientRvAdapter adapter, RecyclerView recyclerView, TextView tvNoDataFound) {
        Globals.log(this, "syncUpdateFunctionality().");
        lparams.put("client_id", existingClientsInfo.getClientId());
        String url = Globals.getServerUrl(this) + "updateIntakeData";
        Globals.log(this, "syncUpdateFunctionality() :: url : " + url);
        Globals.log(this, "syncUpdateFunctionality() :: lparams : " + lparams);

        new AppWebServiceCall(ctx, url, lparams, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Globals.log(CategoryFormsList.this, "syncUpdateFunctionality() :: response: " + response);
                final ReceiveDataVo receiveDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
                if (receiveDataVo != null) {
                    if (receiveDataVo.getData() != null && receiveDataVo.getData().getClientId() != null) {
                        databaseHelper.updateAllClientIdsOfMathingLocalClientId(syncBean, String.valueOf(receiveDataVo.getData().getClientId()));
                    }
                    syncBean.setResponse(response);
                    databaseHelper.updateSyncBean(syncBean);
                    populateSyncBeansData(recyclerView, tvNoDataFound);
                    new CustomDialog(CategoryFormsList.this)
                            .message(receiveDataVo.getMessage())
                            .positiveButton("OK", null)
                            .show();
                } else {
                    Globals.showSomethingWentWrongErrorAlert(CategoryFormsList.this);
                }
            }
        }, "post", false).execute();
    }

    /**
     * Background sync of every in-progress and unsynced bean. Beans are ordered by the local forms
     * list, with the outer loop over forms, so a bean whose form id matches no local form is
     * skipped. Each bean's files start uploading at once, while its post is delayed.
     */
    private void autoSyncLocalData(boolean showProgressDialog) {
        // Either query may return null, which counts as no beans.
        ArrayList<SyncBean> inProgressSyncBeanArrayList = databaseHelper.getSyncedBeansWithFilter(SyncBeanFilter.IN_PROGRESS);
        ArrayList<SyncBean> needToBeSyncArrayList = new ArrayList<>();
        if (inProgressSyncBeanArrayList != null) {
            Globals.log(this, "inProgressSyncBeanArrayList.size() : " + inProgressSyncBeanArrayList.size());
            needToBeSyncArrayList.addAll(inProgressSyncBeanArrayList);
        }
        ArrayList<SyncBean> unSyncBeanArrayList = databaseHelper.getSyncedBeansWithFilter(SyncBeanFilter.UN_SYNCED);
        if (unSyncBeanArrayList != null) {
            Globals.log(this, "unSyncBeanArrayList.size() : " + unSyncBeanArrayList.size());
            needToBeSyncArrayList.addAll(unSyncBeanArrayList);
        }
        Globals.log(this, "needToBeSyncArrayList.size() : " + needToBeSyncArrayList.size());
        List<LocalFormBean> localFormsList = databaseHelper.getLocalFormsList();
        ArrayList<SyncBean> sortedSyncBeanList = new ArrayList<>();
        for (LocalFormBean localFormBean : localFormsList) {
            for (SyncBean syncBean : needToBeSyncArrayList) {
                if (localFormBean.getFormId().equals(syncBean.getFormId())) {
                    sortedSyncBeanList.add(syncBean);
                }
            }
        }
        Globals.log(this, "sortedSyncBeanList.size() : " + sortedSyncBeanList.size());
        // each sync request is posted two seconds after the previous one
        long iDelay = 0;
        for (final SyncBean syncBean : sortedSyncBeanList) {
            // Connectivity is checked for each bean when it is scheduled, not when its delayed
            // post runs.
            if (Globals.haveInternet(this)) {
                if (syncBean.getFilePathsToBeUploadToAmazon() != null) {
                    for (final String filePath : syncBean.getFilePathsToBeUploadToAmazon().split(";")) {
                        final File file = new File(filePath);
                        Globals.log(this, "file : " + file);
                        try {
                            uploadImageToAmazonFromDB(file.getName(), file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("MVP", "Before :: syncBean.getFormTitle() : " + syncBean.getFormTitle());
                Log.i("MVP", "Before :: syncBean.getUrl() : " + syncBean.getUrl());
                Log.i("MVP", "Before :: syncBean.getParams() : " + syncBean.getParams());
                Globals.log("MVP", "Before :: syncBean.getClientEmail() : " + syncBean.getClientEmail());
                // Delays add up: with three beans, the posts fire 2000, 4000 and 6000 ms after
                // this call, in list order.
                iDelay = iDelay + 2000;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The bean is re-read from the database when its turn comes, so a client
                        // id written by an earlier reply for the same local client goes into this
                        // post.
                        final SyncBean finalSyncBean = databaseHelper.getSyncBeanBy(syncBean.getLocalClientId(), syncBean.getFormId());
                        Log.i("MVP", "dlkdlfkjdlfjdlfjdlfjlsdfjsdlfjsdlfjfinalSyncBean : =================" + finalSyncBean);
                        new AppWebServiceCall(CategoryFormsList.this, finalSyncBean.getUrl(), finalSyncBean.getParams(), false, new AppWebServiceListener() {
                            @Override
                            public void getResponse(final String response) {
                                Log.i("MVP", "After :: syncBean.getFormTitle() : " + iteration + " :: " + finalSyncBean.getFormTitle());
                                Log.i("MVP", "After :: syncBean.getClientEmail() : " + iteration + " :: " + finalSyncBean.getClientEmail());
                                Log.i("MVP", "After :: syncBean.getUrl() : " + finalSyncBean.getUrl());
                                Log.i("MVP", "After :: syncBean.getParams() : " + finalSyncBean.getParams());
                                Log.i("MVP", "After :: response : " + iteration + " :: " + response);
                                iteration++;
                                ReceiveDataVo receiveDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
                                if (receiveDataVo != null) {
                                    finalSyncBean.setResponse(response);
                                    // The response, and any returned client id, are saved by local
                                    // client id and form id. An unparseable reply leaves the bean
                                    // as it was for the next run.
                                    databaseHelper.updateSyncBeanResponseBy(finalSyncBean.getLocalClientId(), finalSyncBean.getFormId(), response);
                                    if (receiveDataVo.getData() != null && receiveDataVo.getData().getClientId() != null) {
                                        Log.i("MVP", "After :: Inside clientid not null if");
                                        databaseHelper.updateSyncBeanClientIdBy(finalSyncBean.getLocalClientId(), String.valueOf(receiveDataVo.getData().getClientId()));
                                    }
                                }
                            }
                        }, "post", false, showProgressDialog).execute();
                    }
                }, iDelay);
            } else {
                Globals.log(this, "Please check your internet connection.");
            }
        }
    }

    /**
     * Assigned in initViews from custom_fab.
     */
    private FloatingActionButton customFab;

    /**
     * Times a download of a probe image, taken from the stored connection_speed_image_url or a
     * default, and broadcasts a poor, average or good bandwidth label. A failed call broadcasts
     * no-internet, and a URL that cannot be built broadcasts unknown. OkHttp runs the callbacks
     * off the main thread, so the broadcasts are posted with runOnUiThread.
     */
    private void getInternetSpeed() {
        String connectionSpeedImageUrl = Globals.loadPreferences(this, "connection_speed_image_url");
        Globals.log("Connection Speed", this, "connectionSpeedImageUrl : " + connectionSpeedImageUrl);
        // An empty or missing stored URL falls back to the built-in probe image.
        if (TextUtils.isEmpty(connectionSpeedImageUrl)) {
            connectionSpeedImageUrl = "https://s3.amazonaws.com/hsintake/logo.png";
        }
        final Request request;
        try {
            request = new Request.Builder()
                    .url(connectionSpeedImageUrl)
                    .build();
        } catch (Exception e) {
            Globals.log("Connection Speed", this, "e.getMessage() : " + e.getMessage());
            e.printStackTrace();
            Globals.sendInternetConnectivityStatusBroadcast(this, R.string.unknown);
            // Returning here also skips the rescheduling at the end, so probing stops after a bad
            // URL.
            return;
        }
        // Timing starts before enqueue, so queueing and connection setup count toward the measured
        // time.
        final long startTime = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Globals.sendInternetConnectivityStatusBroadcast(CategoryFormsList.this, R.string.no_internet);
                    }
                });
                Globals.log("Connection Speed", this, "onFailure :: e.getMessage() : " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx reply throws out of the callback before any timing or grading.
                    throw new IOException("Unexpected code " + response);
                }

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Globals.log("Connection Speed", this, responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                InputStream input = response.body().byteStream();
                int file_size;

                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    // Drains the body in chunks of up to 1024 bytes. The finally block closes the
                    // stream even if reading fails.
                    while (input.read(data) != -1) {
                        buffer.write(data);
                    }
                    buffer.toByteArray();
                    file_size = buffer.size();
                } finally {
                    input.close();
                }

                long endTime = System.currentTimeMillis();
                long diffTime = endTime - startTime;
                double elapsedSeconds = (double) diffTime / 1000;
                // kbPerSec divides a fixed 1024 by the elapsed seconds, so a 500 ms download gives
                // 1024 / 0.5 = 2048 and a 2000 ms one gives 512.
                final int kbPerSec = (int) Math.round(1024 / elapsedSeconds);
                // Bytes per millisecond, only logged; for example, 51200 bytes in 500 ms gives
                // 102.
                double downloadSpeed = Math.round((double) file_size / (double) diffTime);
                Globals.log("Connection Speed", null, "Time taken in secs: " + elapsedSeconds);
                Globals.log("Connection Speed", null, "Kb per sec: " + kbPerSec);
                Globals.log("Connection Speed", null, "Download Speed: " + downloadSpeed);
                Globals.log("Connection Speed", null, "File size in kb: " + file_size);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At or below POOR_BANDWIDTH is poor, above it up to AVERAGE_BANDWIDTH is
                        // average, and above that is good.
                        if (kbPerSec <= Globals.Bandwidths.POOR_BANDWIDTH) {
                            Globals.sendInternetConnectivityStatusBroadcast(CategoryFormsList.this, R.string.poor_bandwidth);
                        } else if (kbPerSec > Globals.Bandwidths.POOR_BANDWIDTH && kbPerSec <= Globals.Bandwidths.AVERAGE_BANDWIDTH) {
                            Globals.sendInternetConnectivityStatusBroadcast(CategoryFormsList.this, R.string.average_bandwidth);
                        } else if (kbPerSec > Globals.Bandwidths.AVERAGE_BANDWIDTH) {
                            Globals.sendInternetConnectivityStatusBroadcast(CategoryFormsList.this, R.string.good_bandwidth);
                        }
                    }
                });
            }
        });
        // The next probe is scheduled 8 s after this one is enqueued, not after it finishes, so a
        // slow download can overlap the next probe.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The probe ends with the screen.
                if (!isDestroyed()) getInternetSpeed();
            }
        }, 8000);
    }

    /**
     * Hides the sync container; the log line reports how many sync beans are stored.
     */
    private void updateSyncButtonVisibility() {
        Globals.log(this, "((MyApplication)getApplication()).getDatabaseHelper().getAllSyncBeans().size() : "
                + ((MyApplication) getApplication()).getDatabaseHelper().getAllSyncBeans().size());
        final View flSyncData = findViewById(R.id.fl_sync_data);
        ((MyApplication) getApplication()).getDatabaseHelper().getAllSyncBeans().size();

        flSyncData.setVisibility(View.GONE);
    }

    /**
     * Starts an asynchronous S3 upload to Globals.AMAZON_BUCKET, keyed by the file name with
     * public-read access, and returns at once. The listener only logs state, progress and errors,
     * so callers are not told the outcome.
     */
    private void uploadImageToAmazonFromDB(final String fileName, final String filePath) {
        Log.d("SKP", "upload amazon1  fileName  file path   " + fileName + "        " + filePath);
        TransferObserver transferObserver = transferUtility.upload(
                Globals.AMAZON_BUCKET,     /* The bucket to upload to */
                fileName, /* The key for the uploaded object */
                new File(filePath),        /* The file where the data to upload exists */
                CannedAccessControlList.PublicRead
        );
        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                Globals.log(this, "onStateChanged()");
                Globals.log(this, "fileName : " + fileName);
                Globals.log(this, "state : " + state);
                Globals.log(this, "state.toString() : " + state.toString());
                Globals.log(this, "state.name() : " + state.name());
                try {
                    switch (state) {
                        case COMPLETED:
                            Log.d("SKP", "state.COMPLETED     " + fileName);
                            Globals.log(this, "observer.getAbsoluteFilePath() : " + transferObserver.getAbsoluteFilePath());
                            Globals.log(this, "filePath : " + filePath);
                            break;
                        case WAITING_FOR_NETWORK:
                            Log.d("SKP", "state.WAITING_FOR_NETWORK     " + fileName);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("SKP", "complere crash         ");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Globals.log(this, "onProgressChanged().");
                // Float division, so 512 of 2048 bytes gives 25.0. A zero total yields NaN or
                // infinity rather than an exception.
                float percentage = (bytesCurrent / (float) bytesTotal * 100);
                Log.d("SKP", "percentage : " + percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                Globals.log(this, "onError().");
                Log.d("SKP", "ex.getMessage()           " + ex.getMessage());
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast still showing, so it does not stay up over the next screen.
        Globals.cancelToast();
    }

    /**
     * Pushes pending sync beans in the background when online, then asks for a staff PIN and opens
     * the sync dialog only after a correct one.
     */
    public void onFormIconClick() {
        if (Globals.haveInternet(CategoryFormsList.this)) {
            autoSyncLocalData(false);
        }
        switchclient(new OnStaffPinValidationSuccessListener() {
            @Override
            public void onStaffPinValidationSuccess() {
                syncLocalData(new View(CategoryFormsList.this));
            }
        });
    }
}
