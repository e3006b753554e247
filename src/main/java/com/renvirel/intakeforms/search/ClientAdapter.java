/*
 * Backs a list of client names whose contents come from a server name search run as the user
 * types. The filter's performFiltering starts a SearchbyName task and blocks on its result. The
 * task posts the salon id, staff id and typed text, parses the returned names into the shared
 * lclientslist, and hands back a copy. publishResults swaps that copy in as clientList, which
 * getCount, getItem and getView read. The constructor loads the preferences into the static sps
 * field that the task reads, so an adapter must exist before any search runs.
 */
package com.renvirel.intakeforms.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.ServerMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientAdapter extends BaseAdapter implements Filterable {


    private Context mContext;
    Activity act;

    /**
     * Rows currently displayed, replaced as a whole by publishResults; it starts empty, so
     * getCount is 0 until a search returns results.
     */
    private List<ClientsBean> clientList = new ArrayList<ClientsBean>();
    static SharedPreferences sps;
    /**
     * Scratch list that each SearchbyName run clears and refills; doInBackground returns a copy of
     * it rather than the list itself.
     */
    public ArrayList<ClientsBean> lclientslist = new ArrayList<ClientsBean>();

    /**
     * Keeps the context for inflating rows and building the server URL, and sets the static
     * preferences field shared by every adapter and task.
     */
    public ClientAdapter(Context context) {
        mContext = context;
        sps = Globals.getPackageNameSharedPreferences(mContext);
    }

    @Override
    public int getCount() {
        return clientList.size();
    }

    @Override
    public ClientsBean getItem(int position) {
        return clientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id names a different client once clientList is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one and inflates item_client_object only
        // for new rows; the name TextView is looked up again on every call.
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_client_object, parent, false);

        }

        TextView tv = (TextView) view.findViewById(R.id.client_name);
        tv.setText(getItem(position).clientName);

        return view;
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {


                Log.d("VRV6", " beanList     " + constraint.toString());

                FilterResults filterResults = new FilterResults();
                // A null or empty query makes no server call and returns results with count 0,
                // which publishResults treats as nothing found.
                if (constraint != null && constraint.length() > 0) {
                    List<ClientsBean> beanList = null;
                    try {
                        // Blocks the filter thread until the server search completes
                        beanList = new SearchbyName(constraint + "").execute().get();

                        Log.d("VRV7", "beanList.size  " + beanList.size());

                        // If the wait is interrupted or the task fails, values and count stay
                        // unset, just as for an empty query.
                        filterResults.values = beanList;
                        filterResults.count = beanList.size();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                Log.d("VRV6", " results     " + results.count);


                // A count of 0 leaves the previous clientList in place and only invalidates the
                // view; e.g. if "ab" found names and "abz" finds none, clientList still holds the
                // "ab" names.
                if (results != null && results.count > 0) {
                    // The cast holds because performFiltering stores only the List<ClientsBean>
                    // returned by SearchbyName.
                    clientList = (List<ClientsBean>) results.values;
                    Log.d("VRV7", "final clients list    " + clientList.size());
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Runs one name search for linput off the UI thread and returns the matching clients, using
     * the outer adapter's lclientslist as its working list.
     */
    class SearchbyName extends AsyncTask<Void, String, ArrayList<ClientsBean>> {
        String linput;

        public SearchbyName(String linput) {
            this.linput = linput;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ClientsBean> doInBackground(Void... voids) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Missing salon or staff ids are sent as empty strings; reference is always sent as
            // "1".
            map.put("salon_id", sps.getString("salonId", ""));
            map.put("staff_id", sps.getString("staffId", ""));
            map.put("client_name", linput);
            map.put("reference", "1");

            String result = ServerMethod.postParams(Globals.getServerUrl(mContext) + "getclientnames", map);
            Log.d("VRV", "search res            " + result);
            try {
                JSONObject jobj = new JSONObject(result);
                // Only a status equal to the string "true" is parsed. Any other status skips the
                // clear, so the returned copy holds the previous search's names.
                if (jobj.getString("status").equals("true")) {
                    JSONObject data_obj = jobj.getJSONObject("data");
                    JSONArray client_names_array = data_obj.getJSONArray("client_names");
                    // Cleared only after a successful status, so a failed search never empties the
                    // list.
                    lclientslist.clear();
                    for (int i = 0; i < client_names_array.length(); i++) {
                        JSONObject crnt_client_obj = client_names_array.getJSONObject(i);
                        ClientsBean bean = new ClientsBean();
                        // Each entry must carry both name and clientid; a missing key throws, and
                        // the copy returned then holds only the clients added before it.
                        bean.clientName = crnt_client_obj.getString("name");
                        bean.clientId = crnt_client_obj.getString("clientid");
                        lclientslist.add(bean);
                    }
                    Log.d("VRV7", "clientNames             " + lclientslist.size());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Returns a copy, so the next search's refill of the shared field does not change
            // the list on screen.
            return new ArrayList<>(lclientslist);
        }


    }

    /**
     * Runs a search through the UI thread and returns lclientslist itself, not a copy. It reads
     * act, which must be set first. When called off the UI thread the task is only posted, so the
     * returned list holds whatever the last finished search left there.
     */
    private List<ClientsBean> findClients(final String constraint) {
        Log.d("VRV5", "Before :: SearchbyName.lclientslist     " + lclientslist.size());
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    new SearchbyName(constraint).execute().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        });


        Log.d("VRV5", "After :: SearchbyName.lclientslist     " + lclientslist.size());

        return lclientslist;
    }


    private static final int MAX_RESULTS = 10;
}
