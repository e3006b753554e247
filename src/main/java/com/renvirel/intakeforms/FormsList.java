/*
 * Shows the list of forms for the current client and acts as the hub for staff PIN access and for
 * syncing locally saved submissions. The list comes from one of three places: forms passed in the
 * launching intent, forms stored locally in DatabaseHelper, or, after a form screen returns with
 * request code 500, the server's per-client form list. FormAdapter draws formList and sends taps
 * to the form screen, sometimes behind a PIN check. Saved SyncBean rows are posted to the server
 * either automatically, 2 s apart, or from a sync dialog that resolves conflicts with existing
 * clients. The client id and name in the "client" preferences are shared state read by onResume
 * and each bound row, while a download probe repeats every 8 s and broadcasts a bandwidth rating.
 */
package com.renvirel.intakeforms;

import android.app.ActionBar;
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
import com.renvirel.intakeforms.databinding.FormBinding;
import com.renvirel.intakeforms.modelPojo.ClientSyncBean;
import com.renvirel.intakeforms.modelPojo.ExistingClientsInfo;
import com.renvirel.intakeforms.modelPojo.FormBean;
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

public class FormsList extends Activity {

    /**
     * Shows formList through FormAdapter; the adapter is attached in initViews.
     */
    ListView formlist;
    LinearLayout login_status_layout;
    /**
     * clientprefs holds clientId and clientName, where "0" means no client is logged in; history
     * holds the staff fields saved after a successful online PIN check and is wiped by New client;
     * sps supplies salon id, staff id, logo, salon name and version.
     */
    SharedPreferences clientprefs, history, sps;
    TextView userclientId, mclientname;
    /**
     * The single adapter over formList; code that rebuilds formList must call notifyDataSetChanged
     * on it so the ListView redraws.
     */
    FormAdapter adp;
    com.google.android.material.floatingactionbutton.FloatingActionButton staffAccessKey;
    Button new_client, switch_client;
    private Button btn_refresh;
    Context ctx;
    /**
     * Overwritten with the stored client name every time a row is bound in FormAdapter.getView.
     */
    String lclientName;
    /**
     * Backing list for FormAdapter. It is cleared and refilled by refresh, by updateFormsListData
     * and by initViews, and replaced by the intent's list when one is passed in.
     */
    ArrayList<FormBean> formList;
    TextView version;
    TextView saloncloudsplustv;
    LinearLayout footerl;
    ImageView logo;
    private DatabaseHelper databaseHelper;
    /**
     * These three labels match the case strings in OptionsClickListener; if one changes without
     * the other, that option falls to the default case and does nothing.
     */
    private static final String VIEW_FORMS_TO_SYNC = "View forms to SYNC";
    private static final String SEARCH_BY_NAME = "Search by Name";
    private static final String SEARCH_BY_APPOINTMENT = "Search by Appointment";
    private FormBinding binding;
    private FloatingActionButton customFab;
    private int selectedSyncDataFilterItem = 0;

    /**
     * Order matters here: the database helper must be set before initViews, because initViews
     * reads local forms from it; transferUtility must exist before any sync starts uploads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the form layout through data binding and gives it this activity as its handler
        // variable.
        binding = DataBindingUtil.setContentView(this, R.layout.form);
        binding.setHandler(this);
        // Clears the shared auto-populate map in Globals so nothing from an earlier client
        // remains; refresh and New client clear the same map.
        Globals.getAutoPopulateDataHm().clear();
        databaseHelper = ((MyApplication) getApplication()).getDatabaseHelper();
        initViews();
        version = (TextView) findViewById(R.id.version);

        footerl = (LinearLayout) findViewById(R.id.footerl);

        footerl.setVisibility(View.VISIBLE);

        // Shows the stored intake form version after a leading space, or just the space when none
        // is saved.
        version.setText(" " + sps.getString("intake_form_version", ""));
        saloncloudsplustv = (TextView) findViewById(R.id.saloncloudsplustv);
        // Underlines the whole label text; tapping it opens NewWebView with a fixed url extra.
        SpannableString mSpannableString = new SpannableString("IntakeVendor");
        mSpannableString.setSpan(new UnderlineSpan(), 0, mSpannableString.length(), 0);
        saloncloudsplustv.setText(mSpannableString);
        // Staff FAB: when online it first schedules background auto-sync of pending submissions,
        // then opens the PIN dialog with a null listener, so a successful PIN leads to
        // showOptonsAlert.
        staffAccessKey.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Globals.haveInternet(FormsList.this)) {
                            autoSyncLocalData();
                        }
                        switchclient(null);
                    }
                }
        );
        // Same PIN dialog as the staff FAB, but without starting auto-sync first.
        switch_client.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchclient(null);
                    }
                }
        );
        // New client / Logout. The refresh click rebuilds the list from local forms before the
        // prefs change, so the final notifyDataSetChanged is what makes rows rebind with the reset
        // clientId, because each row captures clientId when bound.
        new_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VRV", "clicked button!!!!!!!!1     " + new_client.getText().toString());
                btn_refresh.performClick();

                SharedPreferences.Editor ed = clientprefs.edit();
                ed.putString("clientId", "0");
                ed.putString("clientName", "0");
                // commit writes synchronously, so rows rebound just below and onResume already
                // read the "0" sentinel.
                ed.commit();


                // Drops the staff fields saved by validationPinResponse, so the next client starts
                // without them.
                SharedPreferences.Editor e2 = history.edit();
                e2.clear();
                e2.commit();

                login_status_layout.setVisibility(View.GONE);
                staffAccessKey.setVisibility(View.VISIBLE);
                footerl.setVisibility(View.VISIBLE);

                if (Globals.getAutoPopulateDataHm().size() > 0) {
                    Globals.getAutoPopulateDataHm().clear();
                }

                adp.notifyDataSetChanged();
            }
        });


        saloncloudsplustv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(FormsList.this,NewWebView.class);
                in.putExtra("url","https://intakevendor.example/");
                startActivity(in);
            }
        });
        // Registers the Globals connectivity receiver for this activity.
        Globals.registerInternetConnectivityBR(FormsList.this);
        // Starts a probe that reschedules itself every 8 s until the screen is destroyed.
        getInternetSpeed();
        // Builds the S3 client from the credentials in Globals; the transferUtility created from
        // it is used by every upload in uploadImageToAmazonFromDB.
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY, Globals.AMAZON_SECRET_KEY));
        transferUtility = new TransferUtility(s3Client, ctx);

        // Refresh rebuilds formList only from locally stored forms, so rows lose any client name,
        // filled flag and update date, and lastupdatedDate is set to null explicitly.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                formList.clear();

                if (Globals.getAutoPopulateDataHm().size() > 0) {
                    Globals.getAutoPopulateDataHm().clear();
                }

                List<LocalFormBean> localFormsList = databaseHelper.getLocalFormsList();
                Globals.log(this, "localFormsList.size() : " + localFormsList.size());
                for (LocalFormBean localFormBean : localFormsList) {
                    Globals.log(this, "localFormBean.toString() : " + localFormBean.toString());
                    FormBean formBean = new FormBean();
                    formBean.salon_form_id = localFormBean.getFormId();
                    // If the stored response is not JSON or lacks data.form_name, the exception is
                    // logged and salon_form_form_type stays unset; getView then catches the
                    // failure and leaves that row's label as inflated.
                    try {
                        JSONObject jsonObject = new JSONObject(localFormBean.getGetIntakeFormDataResponse());
                        formBean.salon_form_form_type = jsonObject.getJSONObject("data").getString("form_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Globals.log(this, "e.getMessage() : " + e.getMessage());
                    }
                    formBean.module_id = localFormBean.getModuleId();
                    formBean.form_type_id = localFormBean.getFormType();
                    formBean.lastupdatedDate = null;

                    formList.add(formBean);
                }

                ((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();
            }
        });

        // Another component can close this screen by broadcasting an intent whose action is this
        // class's canonical name; the receiver is registered through
        // Globals.registerReceiverUntilDestroy.
        Globals.registerReceiverUntilDestroy(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FormsList.this.finish();
            }
        }, new IntentFilter(FormsList.class.getCanonicalName()));
    }


    /**
     * Checks a staff PIN. Online, the params are posted to staff_login_by_passcode and the reply
     * goes to validationPinResponse. Offline, the staff_id and passcode are checked through
     * Globals.validatePinFromSp with no network call. In both paths success runs the listener, or
     * showOptonsAlert when the listener is null; a failed offline check shows the invalid passcode
     * alert.
     */
    public void validationPinService(HashMap<String, String> params, final OnStaffPinValidationSuccessListener listener) {
        if (Globals.haveInternet(FormsList.this)) {
            new AppWebServiceCall(ctx, Globals.getServerUrl(this) + "staff_login_by_passcode", params, false, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("VRV", "Validation forms response   " + response);
                    validationPinResponse(response, listener);
                }
            }, "post", false).execute();
        } else {
            if (Globals.validatePinFromSp(this, params.get("staff_id"), params.get("passcode"))) {
                if (listener != null) {
                    listener.onStaffPinValidationSuccess();
                } else {
                    showOptonsAlert();
                }
            } else {
                Globals.invalidStaffPassCodeAlert(this);
            }
        }
    }

    /**
     * Switches the header between the two states using the clientId sentinel: "0" shows the staff
     * FAB and footer, any other id shows the logged-in client's name and id; the sync FAB is
     * re-evaluated each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String lclientId = clientprefs.getString("clientId", "0");

        String lclientName = clientprefs.getString("clientName", "0");

        if (lclientId.equals("0")) {
            login_status_layout.setVisibility(View.GONE);

            staffAccessKey.setVisibility(View.VISIBLE);
            footerl.setVisibility(View.VISIBLE);

        } else {
            login_status_layout.setVisibility(View.VISIBLE);
            staffAccessKey.setVisibility(View.GONE);
            footerl.setVisibility(View.GONE);

            mclientname.setText(lclientName);
            userclientId.setText(lclientId);
            // The New client button reads Logout while a client is logged in.
            new_client.setText("Logout");
        }
        updateSyncButtonVisibility();
    }


    /**
     * Shows the PIN dialog. The staff FAB is made unclickable while the dialog is up, so repeated
     * taps cannot stack dialogs; both VALIDATE PIN and any dismissal make it clickable again. The
     * listener is passed through unchanged, and null means showOptonsAlert runs on success.
     */
    public void switchclient(final OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        staffAccessKey.setClickable(false);
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

        alert.setTitle("Staff Access");

        final EditText editText = new EditText(ctx);
        editText.setHint("Enter Pin");
        alert.setView(editText);

        alert.setPositiveButton("VALIDATE PIN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The PIN goes to the service exactly as typed, with no trimming; an empty entry
                // is sent as well.
                callValidatePInService(editText.getText().toString(), onStaffPinValidationSuccessListener);
                staffAccessKey.setClickable(true);
            }
        });
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                staffAccessKey.setClickable(true);
            }
        });
        alert.show();
    }

    /*
    Call Validate Pin Service
     */
    private void callValidatePInService(String pin, OnStaffPinValidationSuccessListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();

        String salonId = sps.getString("salonId", "0");
        params.put("salon_id", salonId);
        params.put("passcode", pin);
        params.put("staff_id", sps.getString("staffId", "0"));
        validationPinService(params, listener);
        Globals.hideKeyboard(this);
    }

    /**
     * Finds the views, loads preferences and the logo, then fills formList: the intent's
     * "formslist" extra is used when present and non-empty, otherwise the list is built from local
     * forms. ctx is set first because Picasso and later dialogs use it.
     */
    public void initViews() {
        ctx = FormsList.this;
        formlist = (ListView) findViewById(R.id.list);
        logo = (ImageView) findViewById(R.id.logo);
        sps = Globals.getPackageNameSharedPreferences(this);
        staffAccessKey = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.staff_access);
        // Picasso's resize with width 0 scales the logo to 600 px high while keeping its aspect
        // ratio; noFade skips the fade-in.
        Picasso.with(ctx).load(sps.getString("logo", null)).noFade().resize(0, 600).into(logo);
        logo.setContentDescription(sps.getString("salonName", "")+" Logo");

        history = getSharedPreferences("history", MODE_PRIVATE);

        login_status_layout = (LinearLayout) findViewById(R.id.login_status_layout);

        mclientname = (TextView) findViewById(R.id.logged_in_hint);

        userclientId = (TextView) findViewById(R.id.userclientId);

        clientprefs = getSharedPreferences("client", MODE_PRIVATE);

        switch_client = (Button) findViewById(R.id.switch_client);

        new_client = (Button) findViewById(R.id.new_client);

        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        customFab = findViewById(R.id.custom_fab);

        ImageView ivRefresh = findViewById(R.id.iv_sync_refresh);
        Animation rotateAnimation =
                AnimationUtils.loadAnimation(this, R.anim.rotate);
        // fillAfter keeps the rotated state after the animation ends instead of snapping back.
        rotateAnimation.setFillAfter(true);
        ivRefresh.startAnimation(rotateAnimation);

        // Starts empty, so the size check below falls through to local forms when the intent
        // carries no list or an empty one.
        formList = new ArrayList<FormBean>();

        // The intent extra is read twice; the list assigned to formList comes from the second
        // read.
        ArrayList<FormBean> formsList = (ArrayList<FormBean>) getIntent().getSerializableExtra("formslist");

        if (formsList != null) {
            formList = (ArrayList<FormBean>) getIntent().getSerializableExtra("formslist");
        }

        // Without forms passed in, the list is built from the locally stored forms.
        if (formList.size() == 0) {
            formList.clear();
            if (Globals.getAutoPopulateDataHm().size() > 0) {
                Globals.getAutoPopulateDataHm().clear();
            }

            List<LocalFormBean> localFormsList = databaseHelper.getLocalFormsList();
            Globals.log(this, "localFormsList.size() : " + localFormsList.size());
            for (LocalFormBean localFormBean : localFormsList) {
                Globals.log(this, "localFormBean.toString() : " + localFormBean.toString());
                FormBean formBean = new FormBean();
                formBean.salon_form_id = localFormBean.getFormId();
                try {
                    JSONObject jsonObject = new JSONObject(localFormBean.getGetIntakeFormDataResponse());
                    formBean.salon_form_form_type = jsonObject.getJSONObject("data").getString("form_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Globals.log(this, "e.getMessage() : " + e.getMessage());
                }
                formBean.module_id = localFormBean.getModuleId();
                formBean.form_type_id = localFormBean.getFormType();
                formBean.lastupdatedDate = null;

                formList.add(formBean);
            }

            Log.d("VRV", "formlist              " + formList.size());
        }

        // Attached also when no form exists, so Refresh and New client can notify it.
        adp = new FormAdapter();
        formlist.setAdapter(adp);
    }

    /**
     * Handles the staff_login_by_passcode reply. Only a status equal to "true" counts as success,
     * and JSONObject.getString also turns a JSON boolean true into "true". On success the
     * owner_employee, staff_id and access_to_clients_profile fields are committed to history, and
     * then the listener or showOptonsAlert runs. Otherwise the server's message is shown.
     * Malformed JSON is only printed, with no alert.
     */
    public void validationPinResponse(String response, OnStaffPinValidationSuccessListener listener) {
        try {
            JSONObject mainObj = new JSONObject(response);
            String success = mainObj.getString("status");
            if (success.equals("true")) {

                JSONObject dataObj = mainObj.getJSONObject("data");
                String owner_employee = dataObj.getString("owner_employee");
                String staff_id = dataObj.getString("staff_id");
                String access_to_clients_profile = dataObj.getString("access_to_clients_profile");
                SharedPreferences.Editor editor = history.edit();
                editor.putString("owner_employee", owner_employee);
                editor.putString("staff_id", staff_id);
                editor.putString("access_to_clients_profile", access_to_clients_profile);
                editor.commit();
                if (listener != null) {
                    listener.onStaffPinValidationSuccess();
                } else {
                    showOptonsAlert();
                }
            } else {
                Globals.showAlert(ctx, "", "" + mainObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens SearchByNameAppointmentActivity when online, otherwise shows the connection error
     * alert.
     */
    private void showOptonsAlert() {

        if (Globals.haveInternet(this)) {
            startActivity(new Intent(ctx, SearchByNameAppointmentActivity.class));
        } else {
            Globals.showInternetConnectionErrorAlert(this);
        }
    }

    /**
     * Request code 500 is the one navigateToStaffAccessData uses. The list is reloaded only when
     * that screen returns RESULT_OK with data; a cancel or missing data leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Globals.log(this, "requestCode : " + requestCode);
        Globals.log(this, "resultCode : " + resultCode);
        Globals.log(this, "data : " + data);

        if (requestCode == 500 && data != null) {
            if (resultCode == Activity.RESULT_OK) {

                String clientName = data.getStringExtra("client_name");
                String clientId = data.getStringExtra("client_id");
                String localClientId = data.getStringExtra("localClientId");
                String clientEmail = data.getStringExtra("client_email");
                String lastUpdatedDate = data.getStringExtra("updated_date");
                updateFormsListData(clientName, clientId, localClientId, clientEmail, lastUpdatedDate);
            } else {
                Globals.log(this, "updateFormsListData() not called.");
            }
        }
    }

    /**
     * Rebuilds formList for the client returned from a form screen. Online, it posts to
     * getClientDetailsbyName and builds rows from the "forms" array, taking the filled flag and
     * date from each form and the name and email from data.client_names. Offline, it tags each
     * local form with the local client id, name and email, and marks it filled when a SyncBean
     * exists for that client and form.
     */
    private void updateFormsListData(String clientName, String clientId, String localClientId, String clientEmail, String lastUpdatedDate) {
        Globals.log(this, "clientName : " + clientName);
        Globals.log(this, "clientId : " + clientId);
        Globals.log(this, "localClientId : " + localClientId);
        if (Globals.haveInternet(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("client_name", clientName);
            params.put("salon_id", sps.getString("salonId", "0"));
            params.put("staff_id", sps.getString("staffId", ""));
            params.put("id", clientId);

            AppWebServiceCall appWebServiceCall = new AppWebServiceCall(this, Globals.getServerUrl(this) + "getClientDetailsbyName", params, false, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    try {
                        JSONObject mainObj = new JSONObject(response);
                        // getJSONArray runs before clear, so a reply without "forms" throws and
                        // leaves the current list untouched.
                        JSONArray jsonArray = mainObj.getJSONArray("forms");
                        formList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String formName = jsonObject.getString("form_name");
                            String formId = jsonObject.getString("form_id");
                            String moduleId = jsonObject.getString("module_id");
                            String formTypeId = jsonObject.getString("form_type_id");
                            String updatedDate = jsonObject.getString("updated_date");
                            // getBoolean requires is_form_filled to be present, while
                            // is_only_staff_access below uses optBoolean and defaults to false
                            // when absent.
                            boolean isFormFilled = jsonObject.getBoolean("is_form_filled");

                            FormBean formBean = new FormBean();
                            formBean.salon_form_id = formId;
                            formBean.salon_form_form_type = formName;
                            formBean.module_id = moduleId;
                            formBean.form_type_id = formTypeId;
                            formBean.isFormFilled = isFormFilled;
                            formBean.isOnlyStaffAccess = jsonObject.optBoolean("is_only_staff_access");
                            // Every row gets the same client name and email, read from
                            // data.client_names of the whole reply.
                            formBean.clientName = mainObj.getJSONObject("data").getJSONObject("client_names").getString("name");
                            formBean.clientEmail = mainObj.getJSONObject("data").getJSONObject("client_names").getString("client_email");

                            formBean.lastupdatedDate = updatedDate;
                            formList.add(formBean);
                        }

                        ((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();
                        // Once the server list is shown, the refresh button is hidden; the offline
                        // branch shows it instead.
                        btn_refresh.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "post", false);
            appWebServiceCall.execute();
        } else {
            // Offline: forms come from local storage, and lastUpdatedDate from the form screen's
            // result is copied onto every row.
            formList.clear();
            List<LocalFormBean> localFormsList = databaseHelper.getLocalFormsList();
            Globals.log(this, "localFormsList.size() : " + localFormsList.size());
            for (LocalFormBean localFormBean : localFormsList) {
                Globals.log(this, "localFormBean.toString() : " + localFormBean.toString());
                FormBean formBean = new FormBean();
                //Set local client id and client names
                formBean.localClientId = localClientId;
                formBean.clientName = clientName;
                formBean.clientEmail = clientEmail;

                formBean.salon_form_id = localFormBean.getFormId();
                try {
                    JSONObject jsonObject = new JSONObject(localFormBean.getGetIntakeFormDataResponse());
                    formBean.salon_form_form_type = jsonObject.getJSONObject("data").getString("form_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Globals.log(this, "e.getMessage() : " + e.getMessage());
                }
                formBean.module_id = localFormBean.getModuleId();
                formBean.form_type_id = localFormBean.getFormType();
                // A form counts as filled if a SyncBean already exists for it
                formBean.isFormFilled = databaseHelper.isExistsInSyncBeanTable(localClientId, localFormBean.getFormId());
                formBean.lastupdatedDate = lastUpdatedDate;

                // The staff-only flag comes from the stored form JSON; a missing key gives false,
                // and unparseable JSON leaves the default.
                try {
                    JSONObject jsonObject = new JSONObject(localFormBean.getFormJsonObj());
                    formBean.isOnlyStaffAccess = jsonObject.optBoolean("is_only_staff_access");
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                // When this Globals check is true, only forms already filled for this local client
                // are listed; otherwise every local form is listed.
                if (Globals.isBombshellWaxing(this)) {
                    if (Globals.isBombshellWaxing(this) && formBean.isFormFilled) {
                        formList.add(formBean);
                    }
                } else {
                    formList.add(formBean);
                }
            }

            ((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();
            //Offline: show the refresh button
            btn_refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the form screen for row i with that row's ids, name, client details and filled flag.
     * position is sent as a string, for example row 3 becomes "3". Request code 500 routes the
     * result back to onActivityResult, which reloads the list for the returned client.
     */
    private void navigateToStaffAccessData(String clientId, int i) {
        Intent go = new Intent(ctx, StaffAccessDataActivityWithViewPager.class);
        go.putExtra("salonid", formList.get(i).saloln_id);
        go.putExtra("moduleid", formList.get(i).module_id);
        go.putExtra("formid", formList.get(i).salon_form_id);
        go.putExtra("formname", formList.get(i).salon_form_form_type);
        go.putExtra("staff_id", sps.getString("staffId", ""));
        go.putExtra("form_type_id", formList.get(i).form_type_id);
        go.putExtra("localClientId", formList.get(i).localClientId);
        go.putExtra("clientId", clientId);
        go.putExtra("clientname", formList.get(i).clientName);
        go.putExtra("client_email", formList.get(i).clientEmail);
        go.putExtra("isMain", "true");
        go.putExtra("position", i + "");
        go.putExtra("isFormFilled", formList.get(i).isFormFilled);

        startActivityForResult(go, 500);
    }

    /**
     * Opens a full-screen dialog with a transparent background listing saved submissions grouped
     * by client. Closing it in any way re-checks whether the sync FAB should stay visible. The
     * filter icon only dismisses the dialog, and the selectedView argument is not read.
     */
    public void syncLocalData(View selectedView) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sync_dialog);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RecyclerView rvSyncData = dialog.findViewById(R.id.rv_sync_data);
        final TextView tvNoDataFound = dialog.findViewById(R.id.tv_no_data_found);

        rvSyncData.setLayoutManager(new LinearLayoutManager(this));
        rvSyncData.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        SyncLocalDataByClientRvAdapter syncRvAdapter = new SyncLocalDataByClientRvAdapter(this, rvSyncData, tvNoDataFound);
        rvSyncData.setAdapter(syncRvAdapter);

        // Fills the adapter from the database and toggles the empty-state text before the dialog
        // is shown.
        populateSyncBeansData(rvSyncData, tvNoDataFound);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateSyncButtonVisibility();
            }
        });

        dialog.findViewById(R.id.iv_sync_filter)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Reloads every ClientSyncBean from the database into the dialog's adapter and toggles the
     * empty view. Each sync response calls it again, so states written to the database show up at
     * once.
     */
    private void populateSyncBeansData(RecyclerView rvSyncData, TextView tvNoDataFound) {
        ArrayList<ClientSyncBean> allClientSynBeansList = databaseHelper.getAllClientSynBeans();

        Globals.log(this, "allClientSynBeans.size() : " + allClientSynBeansList.size());
        for (ClientSyncBean allClientSynBean : allClientSynBeansList) {
            Globals.log(this, "clientSyncBean : " + allClientSynBean);
        }

        ((SyncLocalDataByClientRvAdapter) rvSyncData.getAdapter()).updateItems(allClientSynBeansList);
        updateNoDataFoundUI(rvSyncData.getAdapter(), rvSyncData, tvNoDataFound);

        Globals.log(this, "selectedSyncDataFilterItem : " + selectedSyncDataFilterItem);
    }

    /**
     * A null adapter or zero items shows the "no data" text and hides the list; any item does the
     * reverse. The text view may be null and is then skipped.
     */
    public void updateNoDataFoundUI(RecyclerView.Adapter adapter, RecyclerView rvSyncData, TextView tvNoDataFound) {
        if (adapter != null && adapter.getItemCount() > 0) {
            if (tvNoDataFound != null) {
                tvNoDataFound.setVisibility(View.GONE);
            }
            rvSyncData.setVisibility(View.VISIBLE);
        } else {
            if (tvNoDataFound != null) {
                tvNoDataFound.setVisibility(View.VISIBLE);
            }
            rvSyncData.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one saved submission to url. Online, it first starts S3 uploads for the bean's files,
     * then posts params. On a true status it passes the server client id to the database helper
     * and shows the message. On a false status it opens the conflicts dialog when existing-client
     * info is present, or else shows the message. The response is saved on the bean for both
     * outcomes, and the list is reloaded. An unparseable reply shows a generic error and leaves
     * the bean unchanged.
     */
    public void callWs(final Context context, String url, final HashMap<String, String> params,
                       final SyncBean syncBean, SyncLocalDataByClientRvAdapter syncRvAdapter,
                       RecyclerView rvSyncData, TextView tvNoDataFound) {

        if (Globals.haveInternet(context)) {
            if(syncBean.getFilePathsToBeUploadToAmazon()!=null){

                // File paths are stored as one ';'-separated string; for example "a/x.jpg;b/y.png"
                // starts two uploads, keyed x.jpg and y.png.
                String[] strings= syncBean.getFilePathsToBeUploadToAmazon().split(";");

                for(String st:strings){
                    File file= new File(st);
                    Globals.log(this,"file : "+file);

                    try {
                        // TransferUtility.upload only starts a transfer, so the web call below is
                        // sent without waiting for the files to finish; upload errors surface only
                        // in the listener logs.
                        uploadImageToAmazonFromDB(file.getName(),file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            AppWebServiceCall appWebServiceCall = new AppWebServiceCall(context, url, params, false, new AppWebServiceListener() {
                @Override
                public void getResponse(String result) {
                    Globals.log(this, "response : " + result);

                    final ReceiveDataVo receiveDataVo = Globals.getSpecificVo(result, ReceiveDataVo.class);
                    if (receiveDataVo != null) {
                        if (receiveDataVo.getStatus()) {

                            // Passes this bean and the server-assigned client id to
                            // updateAllClientIdsOfMathingLocalClientId before the success message
                            // is shown.
                            databaseHelper.updateAllClientIdsOfMathingLocalClientId(syncBean, String.valueOf(receiveDataVo.getData().getClientId()));

                            new CustomDialog(context)
                                    .message(receiveDataVo.getMessage())
                                    .positiveButton("OK", null)
                                    .show();
                        } else {
                            Globals.log(this, "showConflictsAlert().");
                            if (receiveDataVo.getExistingClientsInfo() != null) {
                                showConflictsAlert(receiveDataVo, context, url, params, syncBean, syncRvAdapter, rvSyncData, tvNoDataFound);
                            } else {
                                new CustomDialog(context)
                                        .message(receiveDataVo.getMessage())
                                        .positiveButton("OK", null)
                                        .show();
                            }
                        }

                        // Stored for both outcomes, so the sync list shows the latest server
                        // answer even when a conflict is still open.
                        syncBean.setResponse(result);
                        Globals.log(this, "syncBean : " + String.valueOf(syncBean));
                        databaseHelper.updateSyncBean(syncBean);

                        populateSyncBeansData(rvSyncData, tvNoDataFound);
                    } else {
                        Globals.showAlert(FormsList.this, "Error", "Something went wrong! Please try again later.");
                    }
                }
            }, "post", false);
            appWebServiceCall.execute();
        } else {
            Globals.showInternetConnectionErrorAlert(this);
        }
    }

    /**
     * Lists the existing clients the server matched. "Submit as new" either resends with
     * submit_time=1 when the reply's alert flag is set, or asks for a different client name.
     * "Update existing" needs a selected row, and then, when online, posts to updateIntakeData
     * with that client's id. The close icon only dismisses.
     */
    private void showConflictsAlert(
            final ReceiveDataVo receiveDataVo, final Context context,
            final String url, final HashMap<String, String> params,
            final SyncBean syncBean,
            final SyncLocalDataByClientRvAdapter syncRvAdapter,
            final RecyclerView rvSyncData,
            final TextView tvNoDataFound) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.conflicts_dialog);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) dialog.findViewById(R.id.tv_message)).setText(receiveDataVo.getMessage());

        final RecyclerView rvSyncError = dialog.findViewById(R.id.rv_sync_error);
        rvSyncError.setLayoutManager(new LinearLayoutManager(this));
        rvSyncError.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvSyncError.setAdapter(new SyncErrorRvAdapter());

        List<ExistingClientsInfo> existingClientsInfo = receiveDataVo.getExistingClientsInfo();
        // Guards the adapter against a null list; the empty text then shows and the list is
        // hidden.
        if (existingClientsInfo == null) {
            existingClientsInfo = new ArrayList<>();
        }
        ((SyncErrorRvAdapter) rvSyncError.getAdapter()).updateItems(existingClientsInfo);

        TextView dialogNoDataTv = dialog.findViewById(R.id.tv_no_data_found);
        if (((SyncErrorRvAdapter) rvSyncError.getAdapter()).getItemCount() > 0) {
            dialogNoDataTv.setVisibility(View.GONE);
            rvSyncError.setVisibility(View.VISIBLE);
        } else {
            dialogNoDataTv.setVisibility(View.VISIBLE);
            rvSyncError.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_submit_as_new)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (receiveDataVo != null && receiveDataVo.getAlert()) {
                            // submit_time is put into the same params map the caller passed, so
                            // the key stays in it for any later call that uses this map.
                            params.put("submit_time", "1");
                            callWs(context, url, params, syncBean, syncRvAdapter, rvSyncData, tvNoDataFound);
                        } else {
                            syncSubmitFunctionality(syncBean, syncRvAdapter, rvSyncData, tvNoDataFound);
                        }
                    }
                });

        dialog.findViewById(R.id.tv_update_existing)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is read from the adapter when the button is tapped;
                        // tapping a row only logs it.
                        ExistingClientsInfo selectedAdapterItem = ((SyncErrorRvAdapter) rvSyncError.getAdapter()).getSelectedAdapterItem();
                        if (selectedAdapterItem != null) {
                            dialog.dismiss();
                            //Update Existing Functionality
                            if (Globals.haveInternet(FormsList.this)) {
                                syncUpdateFunctionality(params, selectedAdapterItem, syncBean, syncRvAdapter, rvSyncData, tvNoDataFound);
                            } else {
                                Globals.showInternetConnectionErrorAlert(FormsList.this);
                            }
                        } else {
                            Globals.showToast(FormsList.this, "Please select existing client!");
                        }
                    }
                });

        ((SyncErrorRvAdapter) rvSyncError.getAdapter()).setOnAdapterItemClickListener(new SyncErrorRvAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(ExistingClientsInfo info) {
                Globals.log(this, "Selected ExistingClientsInfo : " + info);
            }
        });

        dialog.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Asks for a new client name before resubmitting. An empty name, or one that matches the old
     * name ignoring case and outer spaces, is refused with a toast; for example "ABC " against
     * "abc" is refused. A valid name replaces the answer that held the old name, is saved on the
     * bean and in the database, and the bean is posted again.
     */
    private void syncSubmitFunctionality(final SyncBean syncBean, final SyncLocalDataByClientRvAdapter syncRvAdapter,
                                         final RecyclerView rvSyncData,
                                         final TextView tvNoDataFound) {
        new CustomDialog(this)
                .message("Enter Name")
                .input("Enter New Name")
                .positiveButton("Submit", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog customDialog) {
                        if (TextUtils.isEmpty(customDialog.getInputFieldText())) {
                            Globals.showToast(FormsList.this, "Please Enter Valid Name");
                        } else if (customDialog.getInputFieldText().toLowerCase().trim().equals(syncBean.getClientName().toLowerCase().trim())) {
                            Globals.showToast(FormsList.this, "Name should be different than the existing");
                        } else {
                            // The key lookup must run before setClientName, because it searches
                            // params for the old name. If no value matches, the key is null and
                            // the HashMap stores the new name under a null key.
                            syncBean.getParams().put(getClientNameQuestionId(syncBean), customDialog.getInputFieldText());
                            syncBean.setClientName(customDialog.getInputFieldText());
                            databaseHelper.updateSyncBean(syncBean);
                            callWs(
                                    FormsList.this, syncBean.getUrl(), syncBean.getParams(), syncBean, syncRvAdapter, rvSyncData, tvNoDataFound);
                        }
                    }
                })
                .setDialogCancelable(true)
                .show();
    }

    /**
     * Finds the param key whose value equals the bean's client name exactly, with case counted,
     * and returns the first match in the map's iteration order, or null when none matches.
     */
    private String getClientNameQuestionId(SyncBean syncBean) {
        for (Map.Entry<String, String> item : syncBean.getParams().entrySet()) {
            if (item.getValue().equals(syncBean.getClientName())) {
                return item.getKey();
            }
        }
        return null;
    }


    /**
     * Links the submission to the chosen existing client. client_id is written into the shared
     * params map, which is posted to updateIntakeData. On a parsed reply the server client id is
     * passed to the database helper when present, the response is saved on the bean, the list is
     * reloaded and the message is shown.
     */
    private void syncUpdateFunctionality(final HashMap<String, String> params, final ExistingClientsInfo aItem, final SyncBean syncBean, final SyncLocalDataByClientRvAdapter syncRvAdapter, final RecyclerView rvSyncData, final TextView tvNoDataFound) {
        Globals.log(this, "syncUpdateFunctionality().");

        params.put("client_id", aItem.getClientId());

        String url = Globals.getServerUrl(this) + "updateIntakeData";
        Globals.log(this, "syncUpdateFunctionality() :: url : " + url);
        Globals.log(this, "syncUpdateFunctionality() :: lparams : " + params);

        AppWebServiceCall appWebServiceCall = new AppWebServiceCall(ctx, url, params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {

                Globals.log(FormsList.this, "syncUpdateFunctionality() :: response: " + response);

                ReceiveDataVo receiveDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
                if (receiveDataVo != null) {

                    if (receiveDataVo.getData() != null && receiveDataVo.getData().getClientId() != null) {
                        databaseHelper.updateAllClientIdsOfMathingLocalClientId(syncBean, String.valueOf(receiveDataVo.getData().getClientId()));
                    }

                    syncBean.setResponse(response);
                    databaseHelper.updateSyncBean(syncBean);

                    populateSyncBeansData(rvSyncData, tvNoDataFound);

                    new CustomDialog(FormsList.this)
                            .message(receiveDataVo.getMessage())
                            .positiveButton("OK", null)
                            .show();
                } else {
                    Globals.showSomethingWentWrongErrorAlert(FormsList.this);
                }
            }
        }, "post", false);
        appWebServiceCall.execute();
    }

    /**
     * Tags auto-sync log lines; it goes up by one per response, in the order replies arrive.
     */
    int iteration = 0;

    /**
     * Queues every in-progress and unsynced submission, ordered by the local forms list; beans
     * whose form id is not among local forms are skipped. Posts are spaced 2 s apart: three beans
     * run at 2000, 4000 and 6000 ms. Connectivity is checked when each bean is scheduled, not when
     * it runs.
     */
    private void autoSyncLocalData() {
        ArrayList<SyncBean> needToBeSyncArrayList = new ArrayList<>();

        ArrayList<SyncBean> inProgressSyncBeanArrayList = databaseHelper.getSyncedBeansWithFilter(SyncBeanFilter.IN_PROGRESS);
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
        ArrayList<SyncBean> sortedSyncBeanList = new ArrayList<>();
        List<LocalFormBean> localFormsList = this.databaseHelper.getLocalFormsList();
        for (LocalFormBean localFormBean : localFormsList) {
            // Ordering pass: for each local form in stored order, the matching beans are appended
            // in the order they were gathered, so beans of the first form are sent first.
            for (SyncBean syncBean : needToBeSyncArrayList) {
                if (localFormBean.getFormId().equals(syncBean.getFormId())) {
                    sortedSyncBeanList.add(syncBean);
                }
            }
        }

        Globals.log(this, "sortedSyncBeanList.size() : " + sortedSyncBeanList.size());

        long delay = 0;
        for (final SyncBean syncBean : sortedSyncBeanList) {
            if (Globals.haveInternet(this)) {
                // File uploads start at scheduling time, ahead of the delayed post for this bean.
                if(syncBean.getFilePathsToBeUploadToAmazon()!=null){

                    String[] strings= syncBean.getFilePathsToBeUploadToAmazon().split(";");

                    for(String st:strings){
                        File file= new File(st);
                        Globals.log(this,"file : "+file);

                        try {
                            uploadImageToAmazonFromDB(file.getName(),file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("MVP", "Before :: syncBean.getFormTitle() : " + syncBean.getFormTitle());
                Log.i("MVP", "Before :: syncBean.getUrl() : " + syncBean.getUrl());
                Log.i("MVP", "Before :: syncBean.getParams() : " + syncBean.getParams());
                Globals.log("MVP", "Before :: syncBean.getClientEmail() : " + syncBean.getClientEmail());
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each delayed run re-reads the bean by local client id and form id, so
                        // changes saved during the wait, such as an updated client id, are what
                        // gets sent.
                        final SyncBean finalSyncBean = databaseHelper.getSyncBeanBy(syncBean.getLocalClientId(), syncBean.getFormId());
                        Log.i("MVP", "dlkdlfkjdlfjdlfjdlfjlsdfjsdlfjsdlfjfinalSyncBean : =================" + finalSyncBean);
                        AppWebServiceCall appWebServiceCall = new AppWebServiceCall(FormsList.this, finalSyncBean.getUrl(),
                                finalSyncBean.getParams(), false, new AppWebServiceListener() {
                            @Override
                            public void getResponse(String result) {
                                int currentIteration = iteration++;
                                Log.i("MVP", "After :: syncBean.getFormTitle() : " + currentIteration + " :: " + finalSyncBean.getFormTitle());
                                Log.i("MVP", "After :: syncBean.getClientEmail() : " + currentIteration + " :: " + finalSyncBean.getClientEmail());

                                Log.i("MVP", "After :: syncBean.getUrl() : " + finalSyncBean.getUrl());
                                Log.i("MVP", "After :: syncBean.getParams() : " + finalSyncBean.getParams());
                                Log.i("MVP", "After :: response : " + currentIteration + " :: " + result);

                                ReceiveDataVo receiveDataVo = Globals.getSpecificVo(result, ReceiveDataVo.class);
                                if (receiveDataVo != null) {
                                    finalSyncBean.setResponse(result);
                                    // The response is stored only when it parses into a
                                    // ReceiveDataVo; otherwise the bean keeps its previous state.
                                    databaseHelper.updateSyncBeanResponseBy(finalSyncBean.getLocalClientId(),
                                            finalSyncBean.getFormId(), result);
                                    if (receiveDataVo.getData() != null && receiveDataVo.getData().getClientId() != null) {
                                        Log.i("MVP", "After :: Inside clientid not null if");
                                        // A returned client id is written for this local client id
                                        // through updateSyncBeanClientIdBy, so later delayed posts
                                        // for the same client read it when they re-read their
                                        // bean.
                                        databaseHelper.updateSyncBeanClientIdBy(finalSyncBean.getLocalClientId(),
                                                String.valueOf(receiveDataVo.getData().getClientId()));
                                    }
                                }
                            }
                        }, "post", false, false);
                        appWebServiceCall.execute();
                    }
                };
                // Incremented before posting, so even the first bean waits 2 s.
                delay += 2000;
                handler.postDelayed(runnable, delay);
            } else {
                Globals.log(this, "Please check your internet connection.");
            }
        }
    }

    // ---------------- Internet Speed Indicator ----------------
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Measures bandwidth by downloading the image at the saved "connection_speed_image_url", or a
     * default url when none is saved. The result is broadcast through Globals: no_internet on
     * failure, and poor, average or good from the measured rate. A url that cannot be built
     * broadcasts unknown and returns before the reschedule below, which ends the probe. The next
     * probe is queued right after enqueue, so probes start every 8 s whether or not the previous
     * one has finished.
     */
    private void getInternetSpeed() {
        String urlToDownload = Globals.loadPreferences(this, "connection_speed_image_url");
        Globals.log("Connection Speed", this, "connectionSpeedImageUrl : " + urlToDownload);

        Request request;
        try {
            if (TextUtils.isEmpty(urlToDownload)) {
                urlToDownload = "https://s3.amazonaws.com/example-bucket/logo.png";
            }
            request = new Request.Builder().url(urlToDownload).build();
        } catch (Exception e) {
            Globals.log("Connection Speed", this, "e.getMessage() : " + e.getMessage());
            e.printStackTrace();
            Globals.sendInternetConnectivityStatusBroadcast(FormsList.this, R.string.unknown);
            return;
        }

        // t1 is taken before enqueue, so the measured time includes queueing, connection setup and
        // headers as well as the body.
        long t1 = System.currentTimeMillis();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Globals.sendInternetConnectivityStatusBroadcast(FormsList.this, R.string.no_internet);
                    }
                });
                Globals.log("Connection Speed", this, "onFailure :: e.getMessage() : " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status throws here, so no rating is broadcast for that probe.
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Globals.log("Connection Speed", this, responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                // The whole body is read into memory only to count its bytes in fileSize.
                InputStream input = response.body().byteStream();

                byte[] buffer = new byte[1024];
                int bytesRead;
                int fileSize = 0;

                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                    output.toByteArray();
                    fileSize = output.size();

                } finally {
                    input.close();
                }

                long t2 = System.currentTimeMillis();

                final double elapsedMillis = Math.floor(t2 - t1);
                final double timeInSecs = elapsedMillis / 1000;
                // Rate from elapsed time alone: 1024 divided by seconds, rounded; 0.5 s gives 2048
                // and 2 s gives 512.
                final int kilobytePerSec = (int) Math.round(1024 / timeInSecs);
                // Bytes per millisecond, used only in logs; for example 51200 bytes in 500 ms
                // gives 102.
                final double downloadSpeed = Math.round(fileSize / elapsedMillis);

                Globals.log("Connection Speed", null, "Time taken in secs: " + timeInSecs);
                Globals.log("Connection Speed", null, "Kb per sec: " + kilobytePerSec);
                Globals.log("Connection Speed", null, "Download Speed: " + downloadSpeed);
                Globals.log("Connection Speed", null, "File size in kb: " + fileSize);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Bands: up to POOR_BANDWIDTH is poor, above it up to AVERAGE_BANDWIDTH is
                        // average, above that is good. The broadcast runs on the UI thread.
                        if (kilobytePerSec <= Globals.Bandwidths.POOR_BANDWIDTH) {
                            Globals.sendInternetConnectivityStatusBroadcast(FormsList.this, R.string.poor_bandwidth);
                        } else if (kilobytePerSec > Globals.Bandwidths.POOR_BANDWIDTH && kilobytePerSec <= Globals.Bandwidths.AVERAGE_BANDWIDTH) {
                            Globals.sendInternetConnectivityStatusBroadcast(FormsList.this, R.string.average_bandwidth);
                        } else if (kilobytePerSec > Globals.Bandwidths.AVERAGE_BANDWIDTH) {
                            Globals.sendInternetConnectivityStatusBroadcast(FormsList.this, R.string.good_bandwidth);
                        }
                    }
                });
            }
        });

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The probe ends with the screen.
                if (!isDestroyed()) getInternetSpeed();
            }
        }, 8000);
    }

    /**
     * Shows the sync FAB container only when at least one SyncBean is stored; onResume and closing
     * the sync dialog both call it.
     */
    private void updateSyncButtonVisibility() {
        Globals.log(this, "((MyApplication)getApplication()).getDatabaseHelper().getAllSyncBeans().size() : " + ((MyApplication) getApplication()).getDatabaseHelper().getAllSyncBeans().size());
        View rlFabContainer = findViewById(R.id.fl_sync_data);
        rlFabContainer.setVisibility(((MyApplication) getApplication()).getDatabaseHelper().getAllSyncBeans().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Assigned in onCreate from the S3 client; every upload in this class goes through it.
     */
    private TransferUtility transferUtility;

    /**
     * Uploads one file to Globals.AMAZON_BUCKET under its bare file name with a public-read ACL.
     * The listener only logs state, progress and errors, so callers never learn how the upload
     * ended.
     */
    private void uploadImageToAmazonFromDB(final String fileName, final String filePath) {
        Log.d("SKP", "upload amazon1  fileName  file path   " + fileName + "        " + filePath);

        final TransferObserver observer = transferUtility.upload(Globals.AMAZON_BUCKET,
                fileName, new File(filePath), CannedAccessControlList.PublicRead);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Globals.log(this, "onStateChanged()");
                Globals.log(this, "fileName : " + fileName);
                Globals.log(this, "state : " + state);
                Globals.log(this, "state.toString() : " + state.toString());
                Globals.log(this, "state.name() : " + state.name());
                try {
                    // Only COMPLETED and WAITING_FOR_NETWORK are logged by name; any other state
                    // falls through the switch.
                    switch (state) {
                        case COMPLETED:
                            Log.d("SKP", "state.COMPLETED     " + fileName);
                            Globals.log(this, "observer.getAbsoluteFilePath() : " + observer.getAbsoluteFilePath());
                            Globals.log(this, "filePath : " + filePath);
                            break;

                        case WAITING_FOR_NETWORK:
                            Log.d("SKP", "state.WAITING_FOR_NETWORK     " + fileName);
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
                // Float division: 512 of 2048 bytes gives 25.0; a zero total gives NaN or Infinity
                // rather than an exception.
                float percentage = ((float) bytesCurrent / bytesTotal) * 100;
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
        // Cancels any toast still showing from this screen before it goes to the background.
        Globals.cancelToast();
    }

    /**
     * Renders formList rows. Each row captures clientId from preferences when it is bound, which
     * is why logging out forces a notifyDataSetChanged.
     */
    public class FormAdapter extends BaseAdapter {
        LayoutInflater li = LayoutInflater.from(FormsList.this);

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
        public View getView(int i, View v, ViewGroup vg) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            v = li.inflate(R.layout.formadapter, null);

            final TextView form1 = (TextView) v.findViewById(R.id.form1);
            Globals.log(this, "formList.get(" + i + ") : " + String.valueOf(formList.get(i)));
            String name = null;
            try {
                // Capitalises the first letter and later turns underscores into spaces:
                // "intake_form" is shown as "Intake form". A null or empty type throws and is
                // caught, and the next block's NPE is caught too, so the label keeps its inflated
                // text.
                name = formList.get(i).salon_form_form_type.substring(0, 1).toUpperCase() + formList.get(i).salon_form_form_type.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                form1.setText(name.replace("_", " "));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Read at bind time, so rows reflect the login state as of their last
            // notifyDataSetChanged.
            final String lclientId = clientprefs.getString("clientId", "0");

            lclientName = clientprefs.getString("clientName", "0");

            form1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Globals guards the label so a double tap does not open the form twice.
                    Globals.disableMultipleClicks(form1);

                    Globals.log(this, "lclientId : " + lclientId);
                    Globals.log(this, "formList.get(i).localClientId : " + formList.get(i).localClientId);

                    //Condition 1 :: Intake Form is mandatory. Block entire app untill intake form is filled by clients.
                    if (lclientId.equals("0")//If lclientId is "0"
                            && (TextUtils.isEmpty(formList.get(i).localClientId))// And if a local client doesn't exist
                            && !formList.get(i).form_type_id.equals("1")) {//And the selected item is not an Intake Form
                        //Intake Form is mandatory
                        new CustomDialog(FormsList.this)
                                .title("Alert!")
                                .message("Please fill the Client Intake Form\n(or)\nEnter Staff PIN")
                                .input("Enter Staff PIN")
                                .positiveButton("Validate Pin", new CustomDialog.OnPositiveButtonClick() {
                                    @Override
                                    public void positiveButtonClick(CustomDialog customDialog) {
                                        callValidatePInService(customDialog.getInputFieldText(), null);
                                    }
                                })
                                .negativeButton("Cancel", null)
                                .show();
                    }
                    //2.A logged-in client without a local client id needs internet.
                    else if (!lclientId.equals("0")
                            && (TextUtils.isEmpty(formList.get(i).localClientId))
                            && !Globals.haveInternet(FormsList.this)) {
                        Globals.showInternetConnectionErrorAlert(FormsList.this);
                    } else if (formList.get(i).isOnlyStaffAccess) {
                        switchclient(new OnStaffPinValidationSuccessListener() {
                            @Override
                            public void onStaffPinValidationSuccess() {
                                navigateToStaffAccessData(lclientId, i);
                            }
                        });

                    }
                    else {
                        // Every other case opens the form directly.
                        navigateToStaffAccessData(lclientId, i);
                    }
                }
            });

            final ImageView alertIcon = v.findViewById(R.id.iv_form_filled);

            // The filled icon and the info button are shown only for rows marked filled.
            alertIcon.setVisibility(formList.get(i).isFormFilled ? View.VISIBLE : View.GONE);

            View info = v.findViewById(R.id.info);
            info.setVisibility(formList.get(i).isFormFilled ? View.VISIBLE : View.GONE);
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds "Last updated by <Name> on <date>" with the first letter of the name
                    // capitalised, so "abc" becomes "Abc"; a null or empty name is caught and
                    // shows as "null".
                    String lclientName = null;
                    try {
                        lclientName = formList.get(i).clientName.substring(0, 1).toUpperCase() + formList.get(i).clientName.substring(1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Globals.log(this, "info client name :: e.getMessage() : " + e.getMessage());
                    }
                    Globals.log(this, "lclientUpper : " + lclientName);
                    Globals.log(this, "formList.get(i).lastupdatedDate : " + formList.get(i).lastupdatedDate);
                    String details = "Last updated by " + lclientName + " on " + formList.get(i).lastupdatedDate;
                    Globals.showAlert(FormsList.this, "", details);
                }
            });

            return v;
        }
    }

    /**
     * Starts background auto-sync when online, then asks for the staff PIN; on success it opens
     * the sync dialog.
     */
    public void onFormIconClick() {
        if (Globals.haveInternet(FormsList.this)) {
            autoSyncLocalData();
        }
        switchclient(new OnStaffPinValidationSuccessListener() {
            @Override
            public void onStaffPinValidationSuccess() {
                syncLocalData(new View(FormsList.this));
            }
        });
    }
}
