/*
 * Lets staff look up a client by typing part of a name and then open that client's forms.
 * Keystrokes in the search field are debounced. Once the text is longer than two characters, a
 * SearchbyName task posts it to the server and fills the suggestion list through ClientAdapter.
 * Picking a suggestion stores its id and name, and the submit button posts them with the salon and
 * staff ids; a successful reply starts ClientFormsList. The counters tempstoring and serviceValue
 * are shared by the text watcher, the list click and the search task, so they can tell real typing
 * from text set by a selection.
 */
package com.renvirel.intakeforms.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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

public class SearchByNameActivity extends DynamicPermissionsActivity {
    LinearLayout rootlayout;
    SharedPreferences sps;
    Context ctx;
    EditText search_auto_complete_field;
    ClientsBean clientbean;
    /**
     * Both buttons are bound to the same view, R.id.submit_search, in initViews, so enabling one
     * enables the other.
     */
    Button submitClientName,submit_search;
    SharedPreferences history;
    ListView client_name_list;
    ArrayList<ClientsBean> clientslist;
    ProgressBar search_list_progress;
    ClientAdapter adp;
    /**
     * Id and name of the suggestion last picked; both stay null until a list item is clicked, and
     * submit sends them as they are.
     */
    String id,name;
    /**
     * tempstoring holds the previous text length minus one so the watcher can tell growth from
     * deletion; serviceValue is set to 1 by a list click so that the debounced search triggered by
     * setText is skipped once.
     */
    int tempstoring = 0,serviceValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_name);

        initViews();

        search_auto_complete_field.addTextChangedListener(new TextWatcher() {
            // A cancelled Timer cannot schedule again, so a new one replaces it on every edit, and
            // only the last edit within DELAY reaches the search.
            private Timer timer=new Timer();
            private final long DELAY = 500; // milliseconds

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }


            @Override
            public void afterTextChanged(final Editable s) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {

                                // TimerTask runs on the timer thread, so the view and field work
                                // is moved to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Growth only records the new length minus one. Example:
                                        // typing "abc" from empty gives 0 < 3, so tempstoring
                                        // becomes 2. Deleting to "ab" gives 2 < 2 false, so the
                                        // else branch sets it to 1, and an empty field hides and
                                        // clears the list.
                                        if (tempstoring < s.length()) {
                                            tempstoring = s.length()-1;
                                            Log.d("VRV","if          "+s.length()+"             "+tempstoring);
                                        }
                                        else {
                                            Log.d("VRV","else          "+s.length()+"             "+tempstoring);
                                            tempstoring = s.length()-1;
                                            if(s.length()==0)
                                            {
                                                client_name_list.setVisibility(View.GONE);
                                                // clientslist and adp stay null until a search
                                                // succeeds, so clearing before that throws and the
                                                // catch absorbs it.
                                                try {
                                                    clientslist.clear();
                                                    adp.notifyDataSetChanged();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                submit_search.setEnabled(false);
                                                client_name_list.setVisibility(View.GONE);
                                            }
                                        }
                                        // A search needs a connection and at least three
                                        // characters. When serviceValue is 1 the text came from a
                                        // list click, so the flag is reset and no request goes
                                        // out.
                                        if (haveInternet(SearchByNameActivity.this) && s.toString().length() > 2) {

                                            if(serviceValue == 0){
                                                new SearchbyName(""+String.valueOf(s)).execute();
                                            }
                                            else
                                                serviceValue = 0;

                                        }
                                    }
                                });
                            }
                        },
                        DELAY
                );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
        });

        client_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bumping tempstoring and setting serviceValue before setText makes the watcher's
                // next run treat the new text as a selection rather than typing.
                tempstoring++;
                SearchByNameActivity.this.id = clientslist.get(position).id;
                SearchByNameActivity.this.name = clientslist.get(position).clientName;
                serviceValue = 1;
                search_auto_complete_field.setText(clientslist.get(position).clientName);
                // Puts the cursor after the filled-in name.
                search_auto_complete_field.setSelection(search_auto_complete_field.getText().length());
                submitClientName.setEnabled(true);
                client_name_list.setVisibility(View.GONE);
            }
        });

        submit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, if any view holds focus.
                View view = SearchByNameActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Without a connection the tap does nothing. salon_id falls back to "0" here,
                // while the search task falls back to an empty string.
                if (haveInternet(SearchByNameActivity.this)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("client_name", SearchByNameActivity.this.name);
                    params.put("salon_id",sps.getString("salonId","0"));
                    params.put("staff_id",history.getString("staff_id",""));
                    params.put("id",SearchByNameActivity.this.id);
                    submitClientService(params);
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected; the roaming check leaves
     * the result unchanged.
     */
    public boolean haveInternet(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {

        }
        return true;
    }

    /**
     * Posts params to the getClientDetailsbyName endpoint through AppWebServiceCall with the
     * "post" method and hands the raw reply to searchbyNameResponse.
     */
    public void submitClientService(HashMap<String, String> params) {
        new AppWebServiceCall(SearchByNameActivity.this, Globals.getServerUrl(SearchByNameActivity.this) + "getClientDetailsbyName", params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String s) {
                Log.d("VRV", "Submit forms response   " + s);
                searchbyNameResponse(s);
            }
        }, "post", false).execute();
    }

    /**
     * A "status" equal to the string "true" closes other activities through Globals, passes the
     * whole reply to ClientFormsList as "formsobj" and finishes this screen. Any other status
     * shows the server's message, and malformed JSON is only logged.
     */
    public void searchbyNameResponse(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("status").equals("true")) {
                Globals.finishExistingUnNeccessaryActivities(this);
                Log.d("VRV", "name !!!!!!!!!!!");
                Intent go = new Intent(SearchByNameActivity.this, ClientFormsList.class);
                go.putExtra("formsobj", object.toString());
                startActivity(go);
                finish();
            } else {
                Globals.showAlert(ctx, "", "" + object.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before onCreate attaches the listeners, since they use the views and preferences
     * set here; staff_id comes from the "history" preferences and salonId from the package
     * preferences.
     */
    public void initViews() {
        ctx = this;
        sps = Globals.getPackageNameSharedPreferences(SearchByNameActivity.this);
        search_auto_complete_field = (EditText) findViewById(R.id.search_auto_complete_field);
        search_list_progress = (ProgressBar) findViewById(R.id.search_list_progress);
        submitClientName = (Button) findViewById(R.id.submit_search);
        client_name_list = (ListView) findViewById(R.id.client_name_list);
        rootlayout = (LinearLayout) findViewById(R.id.rootlayout);
        margins(rootlayout);
        submit_search = (Button) findViewById(R.id.submit_search);

        history = getSharedPreferences("history", MODE_PRIVATE);
        sps = Globals.getPackageNameSharedPreferences(this);
        serviceValue = 0;
    }

    /**
     * Fetches name suggestions for one query string: the request runs in doInBackground off the UI
     * thread, and the result replaces the list on the UI thread.
     */
    class SearchbyName extends AsyncTask<Void, String, String> {

        String linput;

        public SearchbyName(String s){
            linput = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("VRV","service    "+serviceValue);
            // A pending selection flag keeps the spinner hidden and is consumed here.
            if (serviceValue == 1) {
                search_list_progress.setVisibility(View.INVISIBLE);
                serviceValue = 0;
            } else {
                search_list_progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put("salon_id",sps.getString("salonId",""));
            data.put("staff_id",history.getString("staff_id",""));
            data.put("client_name",linput);

            // The getclientnames endpoint receives salon_id, staff_id and the typed text; the raw
            // reply goes to onPostExecute.
            return ServerMethod.postParams(Globals.getServerUrl(SearchByNameActivity.this)+ "getclientnames", data);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            search_list_progress.setVisibility(View.INVISIBLE);
            Log.v("VRV", "search!!!!!!!!!!!!!! : " + s);

            try {
                JSONObject obj = new JSONObject(s);

                // Expects data.client_names to be an array of objects with name, clientid and id;
                // a missing key throws JSONException, which is only logged.
                if (obj.getString("status").equals("true")) {
                    JSONObject datareturned = obj.getJSONObject("data");
                    JSONArray jAry_CLients = datareturned.getJSONArray("client_names");
                    // Each response builds a fresh list and a fresh adapter rather than updating
                    // the old ones.
                    clientslist = new ArrayList<>();
                    for (int i = 0; i < jAry_CLients.length(); i++) {
                        JSONObject dataobj = jAry_CLients.getJSONObject(i);
                        clientbean = new ClientsBean();
                        clientbean.clientName = dataobj.getString("name");
                        clientbean.clientId = dataobj.getString("clientid");
                        clientbean.id = dataobj.getString("id");

                        clientslist.add(clientbean);
                    }
                    client_name_list.setVisibility(View.VISIBLE);
                    adp = new ClientAdapter();
                    client_name_list.setAdapter(adp);
                } else {
                    // On failure the list is hidden but keeps its space, and the server's message
                    // is shown.
                    client_name_list.setVisibility(View.INVISIBLE);
                    Globals.showAlert(SearchByNameActivity.this.ctx, "", "" + obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //Adapter
    public class ClientAdapter extends BaseAdapter {
        /**
         * Reads the activity's clientslist field on every call, so it shows whatever list that
         * field holds at the time.
         */
        LayoutInflater inflater = LayoutInflater.from(SearchByNameActivity.this);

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
            // Each call inflates a new row view, and the row shows only the client name.
            convertView = inflater.inflate(R.layout.item_client_object, null);

            TextView clientname = (TextView) convertView.findViewById(R.id.client_name);
            clientname.setText(clientslist.get(position).clientName);
            return convertView;
        }
    }

}
