/*
 * Loads the staff member's appointments, lets the user narrow them by client name, and sends the
 * chosen client to the server to open that client's forms. onCreate calls initViews, fetches
 * appointments when online, and installs a text watcher that rebuilds the visible rows from
 * apptlist, a row-tap handler that records the chosen client, and a submit handler that posts it.
 * Replies come back through AppWebServiceCall callbacks: gettingAppointmentsResponse fills
 * apptlist and the list, and searchbyNameResponse opens ClientFormsList on success. serviceValue
 * tells the tap handler whether apptlist or MainApptlist is on screen.
 */
package com.renvirel.intakeforms.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvirel.intakeforms.ClientFormsList;
import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchByAppointment extends DynamicPermissionsActivity {

    Context ctx;
    SharedPreferences sps;
    /**
     * Holds this activity's inner ClientAdapter, which shadows the package-level ClientAdapter
     * inside this class.
     */
    ClientAdapter adp;
    /**
     * Full list from the last successful fetch; it stays null until then, and the text watcher
     * checks for that before using it.
     */
    ArrayList<Apptbean> apptlist;
    /**
     * Rows matching the current search text, rebuilt from apptlist on each non-empty edit.
     */
    ArrayList<Apptbean> MainApptlist;

    EditText search_auto_complete_field;

    /**
     * Name and id of the client picked by the last row tap; both are null until a tap and are sent
     * as client_name and client_id on submit.
     */
    String name;
    String id;
    /**
     * Separate preferences file named "history", the source of staff_id for both server requests.
     */
    SharedPreferences history;
    ProgressBar search_list_progress;

    /**
     * Points to the same button as submit_search, since initViews looks both up by
     * R.id.submit_search.
     */
    Button submitClientName;
    ListView client_name_list;
    LinearLayout rootlayout;
    Button submit_search;
    int serviceValue=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_name);



        initViews();
        // Offline, no fetch is made, apptlist stays null, and the text watcher then leaves the
        // list unchanged.
        if(haveInternet(SearchByAppointment.this)) {
            gettingAppointmentsService();
        }

        search_auto_complete_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text shows the full apptlist again, sets serviceValue to 0 so taps
                // read apptlist, and disables submit until another row is tapped.
                if (s.length() == 0) {
                    serviceValue=0;
                    if (apptlist != null && apptlist.size() > 0) {
                        adp = new ClientAdapter(apptlist);
                        client_name_list.setAdapter(adp);
                        adp.notifyDataSetChanged();
                    }
                    submitClientName.setEnabled(false);
                    client_name_list.setVisibility(View.VISIBLE);

                } else {
                    // A new list on every edit, so matches from earlier text never carry over.
                    MainApptlist=new ArrayList<Apptbean>();
                    if (apptlist != null && apptlist.size() > 0) {

                        for (Apptbean d : apptlist) {
                            Log.d("VRV", "d.clientName   " + d.clientName + "            s          " + s);
                            // Case-insensitive substring match: "ann" matches both "Joanne" and
                            // "ANNA"; entries with a null name are skipped.
                            if (d.clientName != null && d.clientName.toLowerCase().contains(s.toString().toLowerCase())) {

                                // Copies name, id, service and date only; empname is left null, so
                                // the cell that getView fills from empname is blank on filtered
                                // rows.
                                Apptbean tmpbean = new Apptbean();
                                tmpbean.clientName = d.clientName;
                                tmpbean.clientId = d.clientId;
                                tmpbean.service = d.service;
                                tmpbean.apptDate = d.apptDate;
                                MainApptlist.add(tmpbean);
                            }
                        }
                        serviceValue=1;
                        // The rows shown are always MainApptlist's, which the taps read; with no
                        // matches the list is empty.
                        adp = new ClientAdapter(MainApptlist);
                        client_name_list.setAdapter(adp);

                        client_name_list.setVisibility(View.VISIBLE);

                        adp.notifyDataSetChanged();
                    }
                }
                search_auto_complete_field.setFocusable(true);

            }
        });

        client_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Hides the keyboard before the list collapses, so the chosen name and the submit
                // button stay in view.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


                // serviceValue 0: full list shown, 1: filtered list shown
                if(serviceValue==0) {
                    // position indexes the list the current adapter was built from, so reading the
                    // other list would pick the wrong client.
                    SearchByAppointment.this.id = apptlist.get(position).clientId;
                    SearchByAppointment.this.name = apptlist.get(position).clientName;
                    // setText fires the text watcher at once, which filters apptlist by this full
                    // name and sets serviceValue to 1.
                    search_auto_complete_field.setText(apptlist.get(position).clientName);
                }else{
                    SearchByAppointment.this.id = MainApptlist.get(position).clientId;
                    SearchByAppointment.this.name = MainApptlist.get(position).clientName;
                    search_auto_complete_field.setText(MainApptlist.get(position).clientName);
                }

                // Moves the cursor to the end of the inserted name so further typing appends to
                // it.
                search_auto_complete_field.setSelection(search_auto_complete_field.getText().length());

                submitClientName.setEnabled(true);

                // Must follow setText: the watcher it fires has just made the list visible again,
                // and hiding it any earlier would be undone.
                client_name_list.setVisibility(View.GONE);


            }
        });

        submit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                // Offline taps do nothing. The salon id defaults to "0" here, unlike the empty
                // default used when fetching appointments.
                if (haveInternet(SearchByAppointment.this)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("client_name", name);
                    params.put("salon_id", sps.getString("salonId", "0"));
                    params.put("staff_id", history.getString("staff_id", ""));
                    params.put("client_id", id);
                    submitClientService(params);
                }
            }
        });

    }


    /**
     * Returns false when there is no active network or it is not connected, and true in every
     * other case.
     */
    public boolean haveInternet(Context ctx) {

        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // roaming is treated the same as a normal connection
            return true;
        }
        return true;

    }

    /**
     * Must run before onCreate sets any listener, since it assigns every view and both preference
     * fields those listeners use.
     */
    public void initViews() {
        ctx = this;
        sps = Globals.getPackageNameSharedPreferences(ctx);
        search_auto_complete_field = (EditText) findViewById(R.id.search_auto_complete_field);
        search_list_progress = (ProgressBar) findViewById(R.id.search_list_progress);
        submitClientName = (Button) findViewById(R.id.submit_search);

        client_name_list = (ListView) findViewById(R.id.client_name_list);
        submit_search = (Button) findViewById(R.id.submit_search);
        rootlayout = (LinearLayout) findViewById(R.id.rootlayout);
        margins(rootlayout);
        history = SearchByAppointment.this.getSharedPreferences("history", SearchByAppointment.this.MODE_PRIVATE);
        sps = Globals.getPackageNameSharedPreferences(SearchByAppointment.this);
        search_auto_complete_field.setHint("Search Appointment ( Minimum 3 characters )");
        serviceValue=0;

    }

    /**
     * Posts the chosen client to getClientDetailsbyName under the server URL and passes the raw
     * reply to searchbyNameResponse.
     */
    public void submitClientService(HashMap<String, String> params) {
        new AppWebServiceCall(SearchByAppointment.this, Globals.getServerUrl(ctx) + "getClientDetailsbyName", params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.d("VRV", "Submit forms response   " + response);
                searchbyNameResponse(response);
            }
        }, "post", false).execute();

    }

    /**
     * On a "true" status, closes other activities through Globals, passes the whole reply JSON to
     * ClientFormsList as the formsobj extra and finishes this screen. Otherwise it shows the
     * server's message. Unparseable replies are only logged.
     */
    public void searchbyNameResponse(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.getString("status").equals("true")) {
                Globals.finishExistingUnNeccessaryActivities(SearchByAppointment.this);
                Log.d("VRV", " Appt!!!!!!!!!!!");
                Intent fillOut = new Intent(this, ClientFormsList.class);
                fillOut.putExtra("formsobj", jobj.toString());
                startActivity(fillOut);
                finish();

            } else {

                Globals.showAlert(ctx, "", jobj.getString("message") + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the list it is given by reference, not a copy, so changes to that list appear after
     * notifyDataSetChanged.
     */
    public class ClientAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(SearchByAppointment.this);
        ArrayList<Apptbean> appointmentList = new ArrayList<Apptbean>();


        ClientAdapter(ArrayList<Apptbean> appointmentList) {
            this.appointmentList = appointmentList;
        }

        @Override
        public int getCount() {
            return (appointmentList.size());
        }

        @Override
        public Object getItem(int position) {
            return appointmentList;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new row on each call and ignores the recycled view passed in.
            view = inflater.inflate(R.layout.appointmentadapter, null);
            TextView clientName = (TextView) view.findViewById(R.id.client_name);
            TextView client_service = (TextView) view.findViewById(R.id.client_service);
            TextView appt_date = (TextView) view.findViewById(R.id.client_appt_date);
            TextView time = (TextView) view.findViewById(R.id.client_time);
            // The view with the date id shows the staff name (empname), and the time view shows
            // apptDate.
            clientName.setText(appointmentList.get(position).clientName);
            client_service.setText(appointmentList.get(position).service);
            appt_date.setText(appointmentList.get(position).empname);
            time.setText(appointmentList.get(position).apptDate);
            return view;
        }
    }

    /**
     * Chooses the endpoint from the is_category preference: only the string "true" selects
     * appointments_intake; anything else, including a missing value, selects appointments. The
     * staff id is appended to the path, e.g. staff_id 42 gives wsprovider/appointments/42. It
     * builds on getBaseUrl, where the client search uses getServerUrl.
     */
    public void gettingAppointmentsService() {
        String url = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("salon_id", sps.getString("salonId", ""));
        String isCategory = sps.getString("is_category", "false");
        if (isCategory.equals("true")) {
            url = "wsprovider/appointments_intake/";
        } else {
            url = "wsprovider/appointments/";
        }
        new AppWebServiceCall(this, Globals.getBaseUrl(this) + url + history.getString("staff_id", ""), params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.d("VRV", "Submit forms response   " + response);
                gettingAppointmentsResponse(response);
            }
        }, "post", false).execute();
    }

    /**
     * Replaces apptlist with the parsed appointments and shows them. Each entry must carry
     * clientid, name, appointmentdate, service and iempname. A missing key throws, leaving
     * apptlist with only the earlier entries and the list not refreshed.
     */
    public void gettingAppointmentsResponse(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.getString("status").equals("true")) {
                apptlist = new ArrayList<Apptbean>();
                JSONArray apptsarray = jobj.getJSONArray("Appointments");
                for (int i = 0; i < apptsarray.length(); i++) {
                    JSONObject currentObj = apptsarray.getJSONObject(i);
                    String clientId = currentObj.getString("clientid");
                    String clientname = currentObj.getString("name");
                    String appointmentdate = currentObj.getString("appointmentdate");
                    String service = currentObj.getString("service");
                    String iempname = currentObj.getString("iempname");
                    Apptbean bean = new Apptbean();
                    bean.clientId = clientId;
                    bean.clientName = clientname;
                    bean.apptDate = appointmentdate;
                    bean.service = service;
                    bean.empname = iempname;
                    apptlist.add(bean);

                }
                // Back to full-list mode, matching the adapter built from apptlist below.
                serviceValue=0;
                if (apptlist.size()>0){
                    client_name_list.setVisibility(View.VISIBLE);
                    adp = new ClientAdapter(apptlist);
                    client_name_list.setAdapter(adp);
                } else {
                    // An empty list and a false status both show the same non-cancelable alert
                    // whose OK button closes this screen.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(ctx);
                    builder.setMessage("No Appointments Found.")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }



            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(ctx);
                builder.setMessage("No Appointments Found.")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
