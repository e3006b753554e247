/*
 * Shows the form categories available to one client and sends staff from a chosen category to the
 * form-filling screen. Category data first arrives as the JSON intent extra "formsobj" and
 * initViews parses it into formList, which FormAdapter renders one row per entry. When a launched
 * screen returns, onActivityResult calls updateFormsListData, which fetches the categories again
 * from the server and replaces formList. Staff-only categories and the switch-client button both
 * go through a PIN dialog whose server check writes the staff identity into the "history"
 * preferences before going on. Client name and id sit in public static fields, and signature and
 * save state are reset in the package preferences and in static bitmaps on Globals.
 */
package com.renvirel.intakeforms;

import static com.renvirel.intakeforms.utils.Globals.disableMultipleClicks;
import static com.renvirel.intakeforms.utils.Globals.getPackageNameSharedPreferences;
import static com.renvirel.intakeforms.utils.Globals.getServerUrl;
import static com.renvirel.intakeforms.utils.Globals.haveInternet;
import static com.renvirel.intakeforms.utils.Globals.isElementsSalon;
import static com.renvirel.intakeforms.utils.Globals.savePreferences;
import static com.renvirel.intakeforms.utils.Globals.showAlert;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.modelPojo.FormBean;
import com.renvirel.intakeforms.modelPojo.FormCategoryBean;
import com.renvirel.intakeforms.search.SearchByNameAppointmentActivity;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.OnStaffPinValidationSuccessListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding one client's category list; initViews must run before any click handler or
 * adapter call, because it assigns ctx, history, sps and formList, which those handlers read.
 */
public class ClientCatFormsList extends Activity {
    Button new_client;
    Button switch_client;
    ListView formlist;
    ImageView logo;
    /**
     * Set only from the "uniquebum" extra of a returned result, and sent as unique_id when the
     * list is fetched again.
     */
    String uniqueId;
    /**
     * Backing list for FormAdapter. updateFormsListData replaces this field with a new list, and
     * the adapter reads the field on every call, so it always shows the latest list.
     */
    ArrayList<FormCategoryBean> formList;
    TextView mclientname;
    /**
     * Static, so the value outlives this instance; initViews sets it from the server data, and
     * onActivityResult can overwrite it with a returned "client_name".
     */
    public static String lclientname;
    public static Activity activity;
    /**
     * Taken with optString, so it is an empty string when client_names has no client_id.
     */
    public static String lclientId;
    TextView userclientId;
    SharedPreferences clientprefs;
    SharedPreferences sps;
    /**
     * The "history" preferences hold the validated staff_id, owner_employee and
     * access_to_clients_profile that the PIN check writes.
     */
    SharedPreferences history;
    Context ctx;
    TextView tvCompleted;
    FloatingActionButton staffAccessKey;
    LinearLayout login_status_layout;
    String form_access;
    /**
     * Server flag from the last parse; while it is true, tapping a category asks before opening
     * it, and its current value is posted back on each refresh.
     */
    private boolean migrateToAdultForm;
    private String alertMessage;

    /**
     * These labels match the strings that SearchOptionClickListener switches on when a search
     * option is tapped.
     */
    private static final String SEARCH_BY_NAME = "Search by Name";
    private static final String SEARCH_BY_APPOINTMENT = "Search by Appointment";
    private static final String VIEW_FORMS_TO_SYNC = "View forms to SYNC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate because the theme has to be chosen before the
        // layout is inflated.
        sps = getPackageNameSharedPreferences(this);
        boolean isElementsTheme = isElementsSalon(sps);

        int theme = isElementsTheme ? R.style.AppThemeElements : R.style.AppTheme;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientforms);
        // Public static handle to the newest instance of this screen.
        activity = this;

        // initViews also sets sps and history, so the click handlers below can rely on both.
        initViews();
        clientprefs = getSharedPreferences("client", MODE_PRIVATE);

        switch_client.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener makes a successful PIN check open the search screen instead of
                // calling back.
                switchclient(null);
            }

        });

        new_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starting a new client wipes the client preferences and the stored staff login in
                // history, then marks the app as logged in.
                SharedPreferences.Editor editor = clientprefs.edit();
                editor.clear();
                editor.commit();

                SharedPreferences.Editor editor2 = history.edit();
                editor2.clear();
                editor2.commit();

                savePreferences(ClientCatFormsList.this, "is_login", "1");

                // is_category is kept as the text "true"; any other value, or none, takes the
                // plain FormsList branch.
                if (sps.getString("is_category", "false").equals("true")) {
                    Intent in = new Intent(ctx, CategoryFormsList.class);
                    try {
                        // The category list comes from the cached "jsonstring" response, not from
                        // the server; with an empty or bad cache the JSONException is caught and
                        // CategoryFormsList starts without the "formslist" extra.
                        String response = sps.getString("jsonstring", "");
                        JSONObject o = new JSONObject(response);
                        JSONArray formsarray = o.getJSONArray("forms_categories");

                        ArrayList<FormCategoryBean> formlist = new ArrayList<FormCategoryBean>();
                        if (formsarray.length() > 0) {
                            for (int i = 0; i < formsarray.length(); i++) {
                                JSONObject object = formsarray.getJSONObject(i);
                                FormCategoryBean fbean = new FormCategoryBean();
                                // Unlike initViews, this parse uses getString throughout, so any
                                // missing key aborts the whole list.
                                fbean.saloln_id = object.getString("salon_id");
                                fbean.module_id = object.getString("module_id");
                                fbean.cat_id = object.getString("cat_id");
                                fbean.category_name = object.getString("category_name");
                                fbean.category_in_type = object.getString("category_in_type");
                                fbean.catforms = object.getString("forms");
                                formlist.add(fbean);

                            }

                        }
                        in.putExtra("formslist", formlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(in);
                    // finish removes this screen, so back navigation from the next screen skips
                    // it.
                    finish();
                    return;
                } else {
                    Intent in = new Intent(ctx, FormsList.class);
                    startActivity(in);
                    finish();
                }


            }

        });

        tvCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completed forms are looked up by the static client id set in initViews.
                Intent intent = new Intent(ClientCatFormsList.this, CompletedFormsList.class);
                intent.putExtra("clientId", lclientId);
                startActivity(intent);
            }
        });

        // Closes this screen when a broadcast named after this class arrives
        Globals.registerReceiverUntilDestroy(this, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        }, new IntentFilter(ClientCatFormsList.class.getCanonicalName()));

        // Clears any auto-populated field values left over from an earlier client.
        if (Globals.getAutoPopulateDataHm().size() > 0) {
            Globals.getAutoPopulateDataHm().clear();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Globals.log(this, "requestCode : " + requestCode);
        Globals.log(this, "resultCode : " + resultCode);
        Globals.log(this, "data : " + data);
        // A null result keeps the earlier uniqueId and client name, but the list is refreshed
        // anyway.
        if (data != null) {
            uniqueId = data.getStringExtra("uniquebum");
            lclientname = data.getStringExtra("client_name");
            Log.d("VRV", "lclientname!!!!!!!!!!!!    client forms " + lclientname);
            Log.d("VRV", "unique id!!!!!!!!!!!!    client forms " + uniqueId);

        }
        // Runs for any request code, so every result from a launched screen, including request 500
        // from a category tap, refreshes the list.
        updateFormsListData();
    }

    private void updateFormsListData() {
        // Request fields: the current client, the staff_id from the last PIN check (empty when
        // none), and the adult-form flag as the text "true" or "false".
        HashMap<String, String> map = new HashMap<>();
        map.put("client_name", lclientname);
        map.put("unique_id", uniqueId);
        map.put("salon_id", sps.getString("salonId", "0"));
        map.put("staff_id", (history.getString("staff_id", "")));
        map.put("id", lclientId);
        map.put("migrate_to_adult_form", String.valueOf(migrateToAdultForm));

        new AppWebServiceCall(ClientCatFormsList.this, getServerUrl(ClientCatFormsList.this) + "getClientDetailsbyName", map, false,
                new AppWebServiceListener() {
                    @Override
                    public void getResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response resets the migration flag and its message, so after a
                            // "Yes" the prompt disappears once the server clears the flag.
                            migrateToAdultForm = jsonObject.optBoolean("migrate_to_adult_form");
                            alertMessage = jsonObject.optString("migrate_to_adult_form_alert_message");
                            JSONArray formsarray = jsonObject.getJSONArray("forms_categories");
                            // A fresh list is built rather than cleared in place, and the adapter
                            // sees it through the field on its next redraw.
                            formList = new ArrayList<FormCategoryBean>();
                            for (int i = 0; i < formsarray.length(); i++) {
                                JSONObject object = formsarray.getJSONObject(i);
                                String moduleId = object.optString("module_id");
                                // form_type_id is read but its value is not kept.
                                object.optString("form_type_id");
                                String lastupdatedDate = object.optString("updated_date");
                                boolean isFormFilled = object.optBoolean("is_form_filled");
                                FormCategoryBean formCategoryBean = new FormCategoryBean();
                                formCategoryBean.module_id = moduleId;
                                formCategoryBean.cat_id = object.getString("cat_id");
                                formCategoryBean.category_name = object.getString("category_name");
                                formCategoryBean.catforms = object.getString("forms");
                                formCategoryBean.isFormFilled = isFormFilled;
                                // Every row gets the same client name and email, taken from
                                // data.client_names and not from the category.
                                formCategoryBean.clientName = jsonObject.getJSONObject("data").getJSONObject("client_names").getString("name");
                                formCategoryBean.clientEmail = jsonObject.getJSONObject("data").getJSONObject("client_names").getString("client_email");
                                formCategoryBean.isOnlyStaffAccess = object.optBoolean("is_only_staff_access");
                                formCategoryBean.lastupdatedDate = lastupdatedDate;
                                formList.add(formCategoryBean);
                            }

                            ((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "post", false).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate, so these bare values replace the labelled text initViews
        // wrote.
        mclientname.setText(lclientname);
        userclientId.setText(lclientId);
    }

    public void initViews() {
        // ctx must be set before the FormAdapter below is built, because its inflater field reads
        // ctx at construction.
        ctx = this;
        formlist = (ListView) findViewById(R.id.list);
        logo = (ImageView) findViewById(R.id.logo);
        login_status_layout = (LinearLayout) findViewById(R.id.login_status_layout);
        login_status_layout.setVisibility(View.VISIBLE);
        tvCompleted = findViewById(R.id.tv_completed);
        formList = new ArrayList<FormCategoryBean>();
        staffAccessKey = findViewById(R.id.staff_access);
        // The staff access button is hidden on this screen; PIN entry goes through switchclient.
        staffAccessKey.setVisibility(View.INVISIBLE);

        mclientname = (TextView) findViewById(R.id.logged_in_hint);
        userclientId = (TextView) findViewById(R.id.userclientId);
        switch_client = findViewById(R.id.switch_client);
        new_client = (Button) findViewById(R.id.new_client);
        String response = getIntent().getStringExtra("formsobj");

        tvCompleted.setVisibility(View.VISIBLE);
        try {
            // A malformed payload or a missing required key is caught below, leaving formList with
            // the rows parsed so far and the client fields unset.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray formsarray = jsonObject.getJSONArray("forms_categories");
            for (int i = 0; i < formsarray.length(); i++) {
                JSONObject object = formsarray.getJSONObject(i);
                String moduleId = object.optString("module_id");
                object.optString("form_type_id");
                String lastupdatedDate = object.optString("updated_date");
                boolean isFormFilled = object.optBoolean("is_form_filled");
                FormCategoryBean formCategoryBean = new FormCategoryBean();
                formCategoryBean.module_id = moduleId;
                formCategoryBean.cat_id = object.getString("cat_id");
                formCategoryBean.category_name = object.getString("category_name");
                formCategoryBean.catforms = object.getString("forms");
                formCategoryBean.isFormFilled = isFormFilled;
                formCategoryBean.clientName = jsonObject.getJSONObject("data").getJSONObject("client_names").getString("name");
                formCategoryBean.clientEmail = jsonObject.getJSONObject("data").getJSONObject("client_names").getString("client_email");
                formCategoryBean.isOnlyStaffAccess = object.optBoolean("is_only_staff_access");
                formCategoryBean.lastupdatedDate = lastupdatedDate;
                formList.add(formCategoryBean);
            }
            // Defaults to false and an empty message when the payload has no migration fields.
            migrateToAdultForm  = jsonObject.optBoolean("migrate_to_adult_form");
            alertMessage = jsonObject.optString("migrate_to_adult_form_alert_message");

            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject clientNames = data.getJSONObject("client_names");
            lclientname = clientNames.getString("name");
            lclientId = clientNames.optString("client_id");
            form_access = data.getString("form_access");
            // getString throws when isclientid is absent, which sends control to the catch before
            // the labels are set.
            clientNames.getString("isclientid");

            mclientname.setText("Client Name: " + lclientname);
            userclientId.setText("Client ID: " + lclientId);
            mclientname.setText(lclientname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sps = getPackageNameSharedPreferences(this);
        // A target width of 0 with height 600 makes Picasso scale the logo to 600 pixels high and
        // keep its aspect ratio.
        Picasso.with(ctx).load(sps.getString("logo", null)).noFade().resize(0, 600).into(logo);

        // Assigned here, before any click can run, because updateFormsListData,
        // gotoStaffAccessData and validationPinResponse all read it.
        history = getSharedPreferences("history", MODE_PRIVATE);
        FormAdapter adapter = new FormAdapter();
        formlist.setAdapter(adapter);
        Editor editor = sps.edit();
        // Resets the save flag so the next form screen starts unsaved.
        editor.putString("isSave", "0");
        editor.commit();
    }

    /**
     * Adapter over the activity's formList field, rebuilding each row with click handlers bound to
     * its position.
     */
    public class FormAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(ctx);

        @Override
        public int getCount() {
            return formList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the whole list rather than the row at arg0.
            return formList;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            // A new row is inflated on each call and convertView is ignored, so no listener from
            // an earlier row carries over.
            View view = inflater.inflate(R.layout.formadapter, null);
            final TextView form1 = (TextView) view.findViewById(R.id.form1);
            String name = formList.get(position).category_name;
            // category_name must be non-empty because substring(0, 1) needs at least one
            // character; for example "skin_care" becomes "Skin_care" and then "Skin care".
            String replacedName = name.substring(0, 1).toUpperCase() + name.substring(1);
            form1.setText(replacedName.replace("_", " "));
            form1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks rapid repeat taps on this row so one tap does not open the form
                    // screen twice.
                    disableMultipleClicks(form1);

                    // While the server asks for the adult-form switch, the tap shows the prompt.
                    // Yes refreshes the list with the flag still true and does not open a form; No
                    // clears the flag locally and goes on to the form.
                    if (migrateToAdultForm){
                        new CustomDialog(ClientCatFormsList.this)
                                .message(alertMessage)
                                .positiveButton("Yes", new CustomDialog.OnPositiveButtonClick() {
                                    @Override
                                    public void positiveButtonClick(CustomDialog dialog) {
                                        updateFormsListData();
                                    }
                                }).negativeButton("No", new CustomDialog.OnNegativeButtonClick() {
                            @Override
                            public void negativeButtonClick(CustomDialog dialog) {
                                migrateToAdultForm = false;
                                navigateToStaffAccessData();
                            }
                        }).show();
                    }else {
                        navigateToStaffAccessData();
                    }
                }

                private void navigateToStaffAccessData(){
                    // Without a connection neither path runs and only the error alert shows.
                    if (haveInternet(ClientCatFormsList.this)) {
                        // Staff-only categories go on only after a valid PIN, through the listener
                        // callback; the others open at once.
                        if (formList.get(position).isOnlyStaffAccess) {
                            switchclient(new OnStaffPinValidationSuccessListener() {
                                @Override
                                public void onStaffPinValidationSuccess() {
                                    gotoStaffAccessData();
                                }
                            });
                        } else {
                            gotoStaffAccessData();
                        }
                    } else {
                        Globals.showInternetConnectionErrorAlert(ClientCatFormsList.this);

                    }
                }

                private void gotoStaffAccessData() {
                    // Clears any signature and initials held from a previous form, in the
                    // preferences and in the static bitmaps, so the next form starts blank.
                    Editor editor = sps.edit();
                    editor.putString("isSave", "0");
                    editor.putString("signature", "");
                    editor.putString("check", "1");
                    editor.putString("signatureSelectedVAlue", "0");
                    Globals.savedBitmap = null;
                    editor.putString("initial", "");
                    editor.putString("initialSelectedValue", "0");
                    Globals.savedBitmapInitial = null;
                    editor.commit();

                    Intent intent = new Intent(ctx, StaffAccessDataActivityWithViewPager.class);
                    intent.putExtra("salonid", formList.get(position).saloln_id);
                    intent.putExtra("moduleid", formList.get(position).module_id);
                    // The unique value is the current time in whole seconds as text; for
                    // 1234567890123 ms it is "1234567890".
                    String unique = String.valueOf(System.currentTimeMillis() / 1000L);
                    Log.d("VRVUNIQUE", "unique number!!!!!!!!    " + unique);
                    String encoded = "";
                    if (!unique.isEmpty()) {
                        // Base64.DEFAULT ends the output with a newline, which trim removes before
                        // the value is sent as an extra.
                        encoded = Base64.encodeToString(unique.getBytes(), Base64.DEFAULT).trim();
                    }

                    intent.putExtra("catid", formList.get(position).cat_id);
                    intent.putExtra("cat", formList.get(position).category_name);
                    intent.putExtra("unique", unique);
                    intent.putExtra("unique_encode", encoded);
                    ArrayList<FormBean> formslist = new ArrayList<FormBean>();
                    try {
                        // catforms is the raw JSON array text of this category's forms; a parse
                        // error leaves formslist with the entries read so far.
                        JSONArray catarray = new JSONArray(formList.get(position).catforms);

                        for (int j = 0; j < catarray.length(); j++) {
                            JSONObject catobj = catarray.getJSONObject(j);
                            FormBean bean = new FormBean();
                            bean.form_type_id = catobj.getString("salon_form_id");
                            bean.salon_form_form_type = catobj.getString("salon_form_form_type");
                            bean.in_type = catobj.getString("in_type");
                            formslist.add(bean);

                        }
                        Log.d("VRV", "new formSize!!!!!!!!!!   " + formslist.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With exactly one form, its fields also go out as direct extras:
                    // "form_type_id" carries in_type and "formid" carries salon_form_id.
                    if (formslist.size() == 1) {
                        intent.putExtra("form_type_id", formslist.get(0).in_type);
                        intent.putExtra("formid", formslist.get(0).form_type_id);
                        intent.putExtra("formname", formslist.get(0).salon_form_form_type);

                    }
                    intent.putExtra("formslist", formslist);

                    intent.putExtra("position", "0");
                    intent.putExtra("clientId", lclientId);
                    intent.putExtra("clientname", formList.get(position).clientName);
                    intent.putExtra("client_email", formList.get(position).clientEmail);
                    intent.putExtra("logo", sps.getString("logo", ""));
                    intent.putExtra("isFormFilled", formList.get(position).isFormFilled);
                    intent.putExtra("staff_id", history.getString("staff_id", ""));
                    intent.putExtra("isMain","false");
                    // The result of this launch comes back through onActivityResult, which
                    // refreshes the list.
                    startActivityForResult(intent, 500);

                }
            });

            View ivFormFilled = view.findViewById(R.id.iv_form_filled);
            // The filled marker and the info icon share the same rule: both show only for filled
            // categories.
            ivFormFilled.setVisibility(formList.get(position).isFormFilled ? View.VISIBLE : View.GONE);
            View info = view.findViewById(R.id.info);
            info.setVisibility(!formList.get(position).isFormFilled ? View.GONE : View.VISIBLE);
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String replaceUsername = null;
                    try{
                        // If lclientname is null or empty, the exception is caught and
                        // replaceUsername stays null, yet the alert still shows with the stored
                        // date.
                        replaceUsername = lclientname.substring(0, 1).toUpperCase() + lclientname.substring(1);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    showAlert(ClientCatFormsList.this, "",
                            "Last updated by " + replaceUsername + " on " + formList.get(position).lastupdatedDate);
                }
            });

            return view;
        }

    }

    /**
     * Shows a PIN dialog; a null listener means a valid PIN opens the search screen, while a
     * non-null one is called back instead.
     */
    public void switchclient(final OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("Staff Access");
        final EditText editText = new EditText(ctx);
        editText.setHint("Enter Pin");
        alert.setView(editText);
        alert.setPositiveButton("VALIDATE PIN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (haveInternet(ctx)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("salon_id", sps.getString("salonId", "0"));
                    // The passcode goes with the salon id and with staffId from the package
                    // preferences, not the staff_id stored in history.
                    params.put("passcode", editText.getText().toString());
                    params.put("staff_id", sps.getString("staffId", "0"));
                    validationPinService(params, onStaffPinValidationSuccessListener);
                } else {
                    showAlert(ctx, "", "Please check your internet connection.");
                }
                // Hides the keyboard whether or not the request was sent.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        alert.show();
    }

    public void validationPinService(HashMap<String, String> hm, final OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        // Posts the PIN to staff_login_by_passcode; the reply goes to validationPinResponse
        // together with the same listener.
        new AppWebServiceCall(ctx, getServerUrl(this) + "staff_login_by_passcode", hm, false,
                new AppWebServiceListener() {
                    @Override
                    public void getResponse(String response) {
                        Log.d("VRV", "Validation forms response   " + response);
                        validationPinResponse(response, onStaffPinValidationSuccessListener);
                    }
                }, "post", false).execute();
    }

    public void validationPinResponse(String response, OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            // status must be the text "true"; anything else shows the server's message and neither
            // navigates nor calls back.
            if (jsonObj.getString("status").equals("true")) {
                JSONObject data = jsonObj.getJSONObject("data");
                String owner_employee = data.getString("owner_employee");
                String staff_id = data.getString("staff_id");
                String access_to_clients_profile = data.getString("access_to_clients_profile");

                // The staff identity returned by the server is stored in history and later sent as
                // staff_id on refreshes and form launches.
                Editor editor = history.edit();
                editor.putString("owner_employee", owner_employee);
                editor.putString("staff_id", staff_id);
                editor.putString("access_to_clients_profile", access_to_clients_profile);
                editor.commit();

                if (onStaffPinValidationSuccessListener == null){
                    // The connection is checked again here because the search screen needs it;
                    // without one only the error alert shows.
                    if (Globals.haveInternet(this)) {
                        Intent send = new Intent(ctx, SearchByNameAppointmentActivity.class);
                        startActivity(send);
                    } else {
                        Globals.showInternetConnectionErrorAlert(this);
                    }
                }else{
                    onStaffPinValidationSuccessListener.onStaffPinValidationSuccess();
                }
            } else {
                showAlert(ctx, "", jsonObj.getString("message") + "");
            }
        } catch (JSONException e) {
            // A malformed reply or a missing key is only logged, so the user gets no alert and no
            // navigation.
            e.printStackTrace();

        }
    }

}
