/*
 * Lets staff find a client either by a server-side name search or by filtering an appointment list
 * downloaded once at startup, then fetches that client's details and opens a forms screen.
 * onCreate sets the theme, binds views through initViews, hides both result lists, starts the
 * appointment download when online, and wires the two search fields so that focusing one clears
 * the other and shows only its own list. Tapping a row in either list builds the same request map
 * from the row plus the salon and staff ids kept in two preference stores, and hands it to
 * submitClientService. The response handler either opens a forms list activity and finishes this
 * one, or shows the server's message.
 */
package com.renvirel.intakeforms.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvirel.intakeforms.ClientCatFormsList;
import com.renvirel.intakeforms.ClientFormsList;
import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.constants.Keys;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.databinding.ActivitySearchByNameAppointmentBinding;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.ServerMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the listeners, the name-search task and the web-service
 * callbacks, all of which touch it on the UI thread.
 */
public class SearchByNameAppointmentActivity extends DynamicPermissionsActivity {

    private EditText searchByNameAutoCompleteField;
    EditText searchByApptAutoCompleteField;
    ClientAdapter clientAdapter;
    ArrayList<ClientsBean> clientslist;
    ClientsBean clientbean;
    /**
     * A name search starts only while this is 0; every assignment shown here sets it back to 0.
     */
    int serviceValue = 0;
    ProgressBar search_by_name_list_progress;
    /**
     * Private preferences file "history", the source of the staff_id sent with every request.
     */
    SharedPreferences history;
    /**
     * Package-wide preferences from Globals: salonId, is_category, ownerEmployee and the values
     * the salon-type checks use.
     */
    SharedPreferences sps;
    ImageView submitSearchByName, submitSearchByAppt;
    String id, name;
    Context ctx;
    /**
     * apptlist holds the full appointment download and is the source the appointment filter reads
     * from.
     */
    ArrayList<Apptbean> apptlist, MainApptlist;
    AppointmentsAdapter appointmentsAdapter;
    LinearLayout rootlayout;
    ActivitySearchByNameAppointmentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences are needed to pick the theme, and setTheme has to run before
        // super.onCreate and setContentView so the inflated layout uses it.
        sps = Globals.getPackageNameSharedPreferences(this);
        setTheme(Globals.isElementsSalon(sps) ? R.style.AppThemeElements : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_by_name_appointment);

        // This fills the field references that the listeners below use, so it must run before any
        // of them is attached.
        initViews();

        binding.clientNameList.setVisibility(View.GONE);
        binding.appointmentList.setVisibility(View.GONE);

        // A placeholder adapter lets the appointment TextWatcher cast and call updateItems even
        // before the download returns or when it fails.
        binding.appointmentList.setAdapter(new AppointmentsAdapter());

        // The refresh action is shown only when the stored salon id equals one constant from Keys.
        binding.tvRefresh.setVisibility(Globals.getSpSalonId(this).equals(Keys.THERAPEUTIC_KNEADS_SALON_ID) ? View.VISIBLE : View.GONE);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The "new" action closes this screen and returns to the previous one, just as the back
        // arrow does.
        binding.tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh sends a GET with no parameters to a fixed sync endpoint and shows the
                // returned "message" in a dialog. A response that is not JSON or has no "message"
                // gives a generic error toast instead.
                new AppWebServiceCall(SearchByNameAppointmentActivity.this, "https://secure.intake-sync.example/wsApis/syncDataToplus/20007", new HashMap<String, String>(), false, new AppWebServiceListener() {
                    @Override
                    public void getResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            new CustomDialog(SearchByNameAppointmentActivity.this).message(jsonObject.getString("message")).positiveButton("OK", null).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Globals.showToast(SearchByNameAppointmentActivity.this, getString(R.string.sorry_something_went_wrong_please_try_again_later));
                        }
                    }
                }, "get", false).execute();
            }
        });

        // The appointment list is downloaded only once, and only when a connection is present;
        // offline, the appointment filter works on an empty list.
        if (haveInternet(this)) {
            gettingAppointmentsService();
        }

        // Focus decides which list is visible: entering the name field clears the appointment text
        // and shows the client list.
        searchByNameAutoCompleteField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    searchByApptAutoCompleteField.getText().clear();
                    binding.clientNameList.setVisibility(View.VISIBLE);
                    binding.appointmentList.setVisibility(View.GONE);
                }
            }
        });

        // Entering the appointment field clears the name text, which later lets the name watcher
        // empty the client results, and shows the appointment list.
        searchByApptAutoCompleteField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    searchByNameAutoCompleteField.getText().clear();
                    binding.clientNameList.setVisibility(View.GONE);
                    binding.appointmentList.setVisibility(View.VISIBLE);
                }
            }
        });

        searchByNameAutoCompleteField.addTextChangedListener(new TextWatcher() {
            // Each edit cancels the pending timer and schedules a fresh one, so a search fires
            // only after 500 ms with no typing. Timer tasks run on a background thread, so view
            // work is posted back with runOnUiThread.
            private Timer timer = new Timer();
            private final long DELAY = 500; // milliseconds

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       runOnUiThread(new Runnable() {

                                           @Override
                                           public void run() {
                                               // tempstoring keeps the last processed length minus
                                               // one, and the else branch runs only when the text
                                               // did not grow. Typing "abc" gives length 3 against
                                               // 0, so it becomes 2. Clearing to "" gives 0 against
                                               // 2, which takes the else branch and sets -1, and
                                               // the empty length hides and empties the list.
                                               if (tempstoring < s.length()) {
                                                   tempstoring = s.length() - 1;
                                                   Log.d("VRV", "if          " + s.length() + "             " + tempstoring);
                                               } else {
                                                   Log.d("VRV", "else          " + s.length() + "             " + tempstoring);
                                                   tempstoring = s.length() - 1;
                                                   if (s.length() == 0) {
                                                       binding.clientNameList.setVisibility(View.GONE);
                                                       try {
                                                           // clientslist is null until a search succeeds, so
                                                           // clear may throw; the catch only logs it and the
                                                           // screen carries on.
                                                           clientslist.clear();
                                                           clientAdapter.notifyDataSetChanged();
                                                       } catch (Exception e) {
                                                           e.printStackTrace();
                                                       }
                                                       // The appointment clear button stays usable
                                                       // while the appointment field has text.
                                                       submitSearchByAppt.setEnabled(searchByApptAutoCompleteField.length() > 0);
                                                       binding.clientNameList.setVisibility(View.GONE);
                                                   }
                                               }
                                               // A server search needs a connection, at least 3
                                               // characters and serviceValue of 0. Otherwise
                                               // serviceValue is reset so the next edit can search.
                                               if (haveInternet(SearchByNameAppointmentActivity.this)) {
                                                   if (s.toString().length() > 2) {
                                                       if (serviceValue == 0) {
                                                           new SearchbyName("" + s).execute();
                                                       } else {
                                                           serviceValue = 0;
                                                       }
                                                   }
                                               }
                                           }
                                       });
                                   }
                               },
                        DELAY);
            }
        });

        searchByApptAutoCompleteField.addTextChangedListener(new TextWatcher() {



            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the name field, the appointment field filters in memory on every change
                // with no debounce, and the clear button is enabled only while text is present.
                submitSearchByAppt.setEnabled(editable.length() > 0);
                binding.clientNameList.setVisibility(View.GONE);
                binding.appointmentList.setVisibility(View.VISIBLE);
                final ArrayList<Apptbean> newList = new ArrayList<>();

                // The guard covers edits made before the download has filled apptlist or after it
                // failed.
                if (apptlist == null) {
                    apptlist = new ArrayList<>();
                }
                for (Apptbean apptbean : apptlist) {
                    // The match is a case-insensitive substring test on the client name, so "ann"
                    // matches "Joanne Smith". Each pass rebuilds newList from the full apptlist,
                    // never from the previous result.
                    if (apptbean.clientName.toLowerCase().contains(editable.toString().toLowerCase())) {
                        newList.add(apptbean);
                    }
                }
                ((AppointmentsAdapter) binding.appointmentList.getAdapter()).updateItems(TextUtils.isEmpty(editable) ? apptlist : newList);

                searchByApptAutoCompleteField.setFocusable(true);
            }
        });

        // Hides the keyboard, then takes the row's id field (not clientId) for both client_id and
        // id, along with its clientName. Positions index clientslist, which always backs the
        // current ClientAdapter.
        binding.clientNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                View cu = getCurrentFocus();
                if (cu != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                SearchByNameAppointmentActivity.this.id = clientslist.get(position).id;
                name = clientslist.get(position).clientName;

                if (haveInternet(SearchByNameAppointmentActivity.this)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("client_name", name);
                    // Salon id defaults to "0" in these detail requests but to an empty string in
                    // the search and appointment requests.
                    map.put("salon_id", sps.getString("salonId", "0"));
                    map.put("staff_id", history.getString("staff_id", ""));
                    map.put("client_id", SearchByNameAppointmentActivity.this.id);
                    map.put("id", SearchByNameAppointmentActivity.this.id);
                    submitClientService(map);
                }
            }
        });

        // Positions here refer to the adapter's filtered copy, so the row is read through
        // getItemAtPosition and not from apptlist. Appointment rows supply clientId for both id
        // parameters.
        binding.appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                View cu = getCurrentFocus();
                if (cu != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (serviceValue == 0) {
                    SearchByNameAppointmentActivity.this.id = ((AppointmentsAdapter) binding.appointmentList.getAdapter()).getItemAtPosition(position).clientId;
                    name = ((AppointmentsAdapter) binding.appointmentList.getAdapter()).getItemAtPosition(position).clientName;

                } else {
                    SearchByNameAppointmentActivity.this.id = ((AppointmentsAdapter) binding.appointmentList.getAdapter()).getItemAtPosition(position).clientId;
                    name = ((AppointmentsAdapter) binding.appointmentList.getAdapter()).getItemAtPosition(position).clientName;
                }
                if (haveInternet(SearchByNameAppointmentActivity.this)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("client_name", name);
                    map.put("salon_id", sps.getString("salonId", "0"));
                    map.put("staff_id", history.getString("staff_id", ""));
                    map.put("client_id", SearchByNameAppointmentActivity.this.id);
                    map.put("id", SearchByNameAppointmentActivity.this.id);
                    submitClientService(map);
                }
            }
        });

        // This button acts as a clear action: it hides the keyboard and empties the field, and the
        // debounced name watcher then hides and empties the client list.
        submitSearchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View cu = getCurrentFocus();
                if (cu != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cu.getWindowToken(), 0);
                }
                searchByNameAutoCompleteField.getText().clear();
            }
        });
        // Clearing the appointment field makes its watcher disable this button and restore the
        // full appointment list.
        submitSearchByAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View cu = getCurrentFocus();
                if (cu != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cu.getWindowToken(), 0);
                }
                searchByApptAutoCompleteField.getText().clear();
            }
        });
    }

    /**
     * Returns true only when there is an active network that reports itself connected; a roaming
     * connection also counts as connected.
     */
    public boolean haveInternet(Context ctx) {

        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // here is the roaming option you can change it if you want to
            // disable internet while roaming, just return false
            return true;
        }
        return true;

    }

    /**
     * Looks up the views, opens the "history" preferences and decides whether the name-search row
     * is shown. The choice depends on the salon type and the exact ownerEmployee role string.
     */
    public void initViews() {
        ctx = SearchByNameAppointmentActivity.this;
        sps = Globals.getPackageNameSharedPreferences(this);
        searchByApptAutoCompleteField = findViewById(R.id.search_auto_complete_field);
        searchByNameAutoCompleteField = findViewById(R.id.search_by_name_auto_complete_field);
        search_by_name_list_progress = findViewById(R.id.search_by_name_list_progress);
        submitSearchByName = findViewById(R.id.submit_search_by_name);
        submitSearchByAppt = findViewById(R.id.submit_search_by_appt);
        rootlayout = findViewById(R.id.rootlayout);
        LinearLayout llsearchappt = findViewById(R.id.llsearchappt);
        LinearLayout llsearchname = findViewById(R.id.llsearchname);
        margins(rootlayout);
        history = getSharedPreferences("history", Context.MODE_PRIVATE);

        sps = Globals.getPackageNameSharedPreferences(this);
        searchByApptAutoCompleteField.setHint("Search Appointment ( Minimum 3 characters )");
        serviceValue = 0;

        Log.d("VRV", " owner!!!!!!!!!!   " + sps.getString("ownerEmployee",""));

        // For this salon type, "massageTherapist" hides the name search and keeps appointment
        // search. Every other value, including the listed manager and owner roles and an unset
        // value, shows both rows.
        if (Globals.isElementsSalon(sps)) {
            if (sps.getString("ownerEmployee", "").equals("WMA") || sps.getString("ownerEmployee", "").equals("Manager") || sps.getString("ownerEmployee", "").equals("Owner") || sps.getString("ownerEmployee", "").equals("WMA,Owner")) {

                llsearchname.setVisibility(View.VISIBLE);
                llsearchappt.setVisibility(View.VISIBLE);

            } else if (sps.getString("ownerEmployee", "").equals("massageTherapist")) {
                llsearchname.setVisibility(View.GONE);
                llsearchappt.setVisibility(View.VISIBLE);
            } else {
                llsearchappt.setVisibility(View.VISIBLE);
                llsearchname.setVisibility(View.VISIBLE);
            }

        } else if (Globals.isAmazingLashSalon(sps)) {

            // The other salon type uses a different set of role strings, and the match is
            // case-sensitive: "employee" hides the name search, while "Owner" with a capital
            // letter falls through to showing both rows.
            if (sps.getString("ownerEmployee", "").equals("owner") || sps.getString("ownerEmployee", "").equals("frontDesk") || sps.getString("ownerEmployee", "").equals("manager")) {
                llsearchname.setVisibility(View.VISIBLE);
                llsearchappt.setVisibility(View.VISIBLE);
            } else if (sps.getString("ownerEmployee", "").equals("employee")) {
                llsearchappt.setVisibility(View.VISIBLE);
                llsearchname.setVisibility(View.GONE);
            } else {
                llsearchappt.setVisibility(View.VISIBLE);
                llsearchname.setVisibility(View.VISIBLE);
            }
        } else {
            llsearchappt.setVisibility(View.VISIBLE);
            llsearchname.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts the map to the server URL plus getClientDetailsbyName, and passes the raw response to
     * handleGetClientDetailsByNameResponse.
     */
    public void submitClientService(HashMap<String, String> map) {

        AppWebServiceCall serviceCall = new AppWebServiceCall(SearchByNameAppointmentActivity.this, Globals.getServerUrl(SearchByNameAppointmentActivity.this) + "getClientDetailsbyName", map, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {

                Log.d("VRV", "Submit forms response   " + response);
                handleGetClientDetailsByNameResponse(response);

            }
        }, "post", false);
        serviceCall.execute();

    }

    /**
     * Success is the string "true" in "status". It closes other activities through Globals, then
     * picks ClientCatFormsList when is_category is "true" and ClientFormsList otherwise, passing
     * the whole response JSON as the "formsobj" extra before finishing. Any other status shows the
     * server's message, while a JSON error is only logged.
     */
    public void handleGetClientDetailsByNameResponse(String response) {

        try {
            JSONObject forms = new JSONObject(response);
            if (forms.getString("status").equals("true")) {
                Globals.finishExistingUnNeccessaryActivities(SearchByNameAppointmentActivity.this);
                Log.d("VRV", "name Appt!!!!!!!!!!!@@@@@@@@");


                if (sps.getString("is_category", "false").equals("true")) {
                    Intent intent = new Intent(SearchByNameAppointmentActivity.this, ClientCatFormsList.class);
                    intent.putExtra("formsobj", forms.toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchByNameAppointmentActivity.this, ClientFormsList.class);
                    intent.putExtra("formsobj", forms.toString());
                    startActivity(intent);
                }
                finish();

            } else {
                Globals.showAlert(ctx, "", "" + forms.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared with the debounced name watcher; it starts at 0, so the first non-empty search always
     * takes the growing branch.
     */
    int tempstoring = 0;

    /**
     * Runs one name search: onPreExecute shows the spinner on the UI thread, doInBackground
     * performs the blocking POST, and onPostExecute parses the result and replaces the client
     * list.
     */
    class SearchbyName extends AsyncTask<Void, String, String> {

        String linput;

        public SearchbyName(String linput) {
            this.linput = linput;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("VRV", "service    " + serviceValue);
            if (serviceValue == 1) {

                search_by_name_list_progress.setVisibility(View.INVISIBLE);
                serviceValue = 0;
            } else {
                search_by_name_list_progress.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected String doInBackground(Void... params) {

            // The search sends salon_id, staff_id and the typed text as client_name to the
            // getclientnames endpoint.
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("salon_id", sps.getString("salonId", ""));
            parameters.put("staff_id", history.getString("staff_id", ""));

            parameters.put("client_name", linput);


            return ServerMethod.postParams(Globals.getServerUrl(SearchByNameAppointmentActivity.this) + "getclientnames", parameters);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden before parsing, so it also disappears when the response cannot
            // be parsed.
            search_by_name_list_progress.setVisibility(View.INVISIBLE);
            Log.v("VRV", "search!!!!!!!!!!!!!! : " + result);
            try {
                JSONObject jMainObject = new JSONObject(result);
                if (jMainObject.getString("status").equals("true")) {
                    // Results sit under data.client_names. Each entry must have name, clientid and
                    // id, or getString throws and the rest of the list is dropped. email,
                    // filled_or_not and forms_status are optional, and forms_status holds a JSON
                    // string array parsed by Gson.
                    JSONArray clientdatailsobject = jMainObject.getJSONObject("data").getJSONArray("client_names");

                    // A new list and a new adapter are built for each response, because
                    // ClientAdapter reads the clientslist field directly.
                    clientslist = new ArrayList<>();

                    for (int i = 0; i < clientdatailsobject.length(); i++) {
                        JSONObject jsonObject1 = clientdatailsobject.getJSONObject(i);
                        clientbean = new ClientsBean();

                        clientbean.clientName = jsonObject1.getString("name");
                        clientbean.clientId = jsonObject1.getString("clientid");
                        clientbean.email = jsonObject1.optString("email");
                        clientbean.filled_or_not = jsonObject1.optString("filled_or_not");
                        clientbean.formsStatus = new Gson().fromJson(jsonObject1.optString("forms_status"), new TypeToken<ArrayList<String>>() {
                        }.getType());
                        clientbean.id = jsonObject1.getString("id");
                        clientslist.add(clientbean);
                    }
                    binding.clientNameList.setVisibility(View.VISIBLE);

                    clientAdapter = new ClientAdapter();
                    binding.clientNameList.setAdapter(clientAdapter);

                } else {

                    // INVISIBLE keeps the list's space in the layout, unlike the GONE used when
                    // the text is cleared.
                    binding.clientNameList.setVisibility(View.INVISIBLE);

                    Globals.showAlert(ctx, "", "" + jMainObject.getString("message"));


                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Has no list of its own: count and rows come straight from the activity's clientslist, which
     * must be non-null whenever this adapter is attached.
     */
    public class ClientAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ClientAdapter() {
            inflater = LayoutInflater.from(SearchByNameAppointmentActivity.this);
        }

        @Override
        public int getCount() {
            return clientslist.size();
        }

        @Override
        public Object getItem(int position) {
            return clientslist;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View view = inflater.inflate(R.layout.item_client_object, null);
            ((TextView) view.findViewById(R.id.client_name)).setText(clientslist.get(position).clientName);
            ((TextView) view.findViewById(R.id.tv_client_id)).setText("Client ID : " + clientslist.get(position).clientId);
            ((TextView) view.findViewById(R.id.tv_client_email)).setText("Email : " + clientslist.get(position).email);
            // Form status lines are shown only when filled_or_not is non-empty; the lines are
            // joined with <br/> and rendered as HTML.
            if (!TextUtils.isEmpty(clientslist.get(position).filled_or_not)) {
                view.findViewById(R.id.tv_filled).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_filled)).setText(Html.fromHtml(TextUtils.join("<br/>", clientslist.get(position).formsStatus)));
            } else {
                view.findViewById(R.id.tv_filled).setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Uses the base URL, not the server URL used elsewhere, and appends the staff id to the path.
     * The intake variant of the endpoint is chosen when is_category is "true", and salon_id is
     * posted in the body.
     */
    public void gettingAppointmentsService() {

        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", sps.getString("salonId", ""));

        String endPoint = sps.getString("is_category", "false").equals("true") ? "wsprovider/appointments_intake/" : "wsprovider/appointments/";
        AppWebServiceCall mWebApptServiceCall = new AppWebServiceCall(SearchByNameAppointmentActivity.this, Globals.getBaseUrl(SearchByNameAppointmentActivity.this) + endPoint + history.getString("staff_id", ""), map, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {

                Log.d("VRV", "Submit forms response   " + response);

                gettingAppointmentsResponse(response);

            }
        }, "post", false);
        mWebApptServiceCall.execute();


    }

    /**
     * Success is "status" equal to "true" with an "Appointments" array. Each item needs clientid,
     * name, appointmentdate, service and iempname, or the parse stops and apptlist keeps only the
     * items read so far.
     */
    public void gettingAppointmentsResponse(String result) {

        try {
            JSONObject jMainObject = new JSONObject(result);
            if (jMainObject.getString("status").equals("true")) {

                apptlist = new ArrayList<>();


                JSONArray appObject = jMainObject.getJSONArray("Appointments");
                for (int k = 0; k < appObject.length(); k++) {
                    JSONObject js = appObject.getJSONObject(k);
                    String clentid = js.getString("clientid");
                    String clientname = js.getString("name");
                    String appdate = js.getString("appointmentdate");
                    String service = js.getString("service");
                    String iEmpname =  js.getString("iempname");
                    Apptbean aptb = new Apptbean();
                    aptb.clientId = clentid;
                    aptb.clientName = clientname;

                    aptb.apptDate = appdate;
                    aptb.service = service;
                    aptb.empname = iEmpname;
                    aptb.filled_or_not = js.optString("filled_or_not");
                    aptb.formsStatus = new Gson().fromJson(js.optString("forms_status"), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    apptlist.add(aptb);
                }

                // Resets the search gate after a download so the name field can search again.
                serviceValue = 0;
                // A fresh adapter replaces the placeholder, and the TextWatcher fetches the
                // adapter through getAdapter each time, so it filters into the new one.
                if (apptlist.size() > 0) {
                    binding.appointmentList.setVisibility(View.VISIBLE);
                    appointmentsAdapter = new AppointmentsAdapter();
                    binding.appointmentList.setAdapter(appointmentsAdapter);
                    ((AppointmentsAdapter) binding.appointmentList.getAdapter()).updateItems(apptlist);
                } else {

                    // An empty list and a failed status both show the same dialog that cannot be
                    // dismissed by the back key; OK only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("No Appointments Found.").setCancelable(false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {


                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("No Appointments Found.").setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {


                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Keeps its own list, which updateItems refills, so filtering never changes apptlist itself.
     */
    public class AppointmentsAdapter extends BaseAdapter {
        ArrayList<Apptbean> appointmentList;
        LayoutInflater inflater;

        public AppointmentsAdapter() {
            appointmentList = new ArrayList<>();
            inflater = LayoutInflater.from(SearchByNameAppointmentActivity.this);
        }

        @Override
        public int getCount() {
            return appointmentList.size();
        }

        @Override
        public Object getItem(int position) {
            return appointmentList;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Typed accessor used by the click listener, because getItem returns the whole list.
         */
        public Apptbean getItemAtPosition(int position) {
            return appointmentList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = inflater.inflate(R.layout.appointmentadapter, null);
            TextView clientname = (TextView) view.findViewById(R.id.client_name);
            TextView clientservice = (TextView) view.findViewById(R.id.client_service);
            TextView clientApptDate = (TextView) view.findViewById(R.id.client_appt_date);
            TextView client_Time = (TextView) view.findViewById(R.id.client_time);

            clientname.setText(appointmentList.get(position).clientName);
            clientservice.setText( appointmentList.get(position).service);
            // The employee name goes into the client_appt_date view and the appointment date into
            // the client_time view.
            clientApptDate.setText(appointmentList.get(position).empname);
            client_Time.setText(appointmentList.get(position).apptDate);

            // Uses the same form-status display rule as the client rows: it is shown as HTML lines
            // only when filled_or_not is non-empty.
            if (!TextUtils.isEmpty(appointmentList.get(position).filled_or_not)) {
                view.findViewById(R.id.tv_filled).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_filled)).setText(Html.fromHtml(TextUtils.join("<br/>", appointmentList.get(position).formsStatus)));
            } else {
                view.findViewById(R.id.tv_filled).setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Copies the given items into the adapter's own list and redraws. The clear runs first, so
         * passing appointmentList itself would leave it empty.
         */
        public void updateItems(ArrayList<Apptbean> apptlist) {
            appointmentList.clear();
            appointmentList.addAll(apptlist);
            notifyDataSetChanged();
        }
    }

}
