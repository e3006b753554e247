/*
 * Shows the past submissions of one intake form for one client as a list of dates, and lets staff
 * open one entry. onCreate sets up the views and stores the launching intent's form name, client
 * id and form id in the "form" preferences. It then posts to getIntakeHistory, but only when a
 * connected network exists. The response becomes FormBean rows that HistoryAdapter draws as
 * reformatted timestamps; tapping a row opens StaffAccessDataActivityWithViewPager in history mode
 * with that entry's ids. A text field filters the rows by their shown date by building a new
 * adapter over a filtered copy of historyList.
 */
package com.renvirel.intakeforms;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvirel.intakeforms.modelPojo.FormBean;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormHistory extends DynamicPermissionsActivity {

	TextView form1;
	ListView entrylist;
	Context ctx;
	HistoryAdapter adp;
	LinearLayout rootlayout;
	ImageView logo;
	SharedPreferences sps, formdata;
	SharedPreferences.Editor formedit;
	String imagelogo;
	/**
	 * Full list from the last successful response. The search filter reads it but never changes
	 * it, so clearing the query brings back every row.
	 */
	ArrayList<FormBean> historyList;
	/**
	 * form_type_id from the response data, sent to the detail screen of whichever row is tapped;
	 * it stays null until a successful response arrives.
	 */
	String lformtypeid;
	EditText search_auto_complete_field;
	/**
	 * Rows matching the current non-empty query, rebuilt as new copies on each text change.
	 */
	ArrayList<FormBean> MainApptlist;
	/**
	 * 0 while the full list is shown and 1 once a filtered list has been built.
	 */
	int serviceValue = 0;
	TextWatcher searchWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formhistory);

		// initViews must run first: formHistoryService reads sps, which initViews sets. With no
		// network no request is made and the list stays empty.
		initViews();
		if (haveInternet(FormHistory.this)) {
			formHistoryService();
		}

	}

	public void initViews() {
		ctx = FormHistory.this;

		sps = Globals.getPackageNameSharedPreferences(FormHistory.this);
		imagelogo = sps.getString("logo", "");

		form1 = (TextView) findViewById(R.id.form1);
		logo = (ImageView) findViewById(R.id.logo);
		search_auto_complete_field = (EditText) findViewById(R.id.search_auto_complete_field);

		// Upper-cases the first letter of the formname extra, and the next line turns underscores
		// into spaces, e.g. "consult_form" gives "Consult_form" and then "Consult form". The extra
		// must be non-null and non-empty for substring to work.
		String mystring = getIntent().getStringExtra("formname").substring(0, 1).toUpperCase() + getIntent().getStringExtra("formname").substring(1);

		form1.setText(mystring.replace("_", " "));

		// Loads the stored logo URL; a width of 0 with a height of 600 makes Picasso scale to 600
		// pixels high and keep the aspect ratio.
		Picasso.with(ctx).load(sps.getString("logo", null)).noFade().resize(0, 600).into(logo);

		entrylist = (ListView) findViewById(R.id.entrylist);

		rootlayout = (LinearLayout) findViewById(R.id.rootlayout);

		margins(rootlayout);

		sps = Globals.getPackageNameSharedPreferences(FormHistory.this);

		formdata = getSharedPreferences("form", MODE_PRIVATE);
		// commit writes synchronously, so these three values are on disk before initViews returns.
		formedit = formdata.edit();

		formedit.putString("formname", getIntent().getStringExtra("formname"));
		formedit.putString("clientId", getIntent().getStringExtra("clientId"));
		formedit.putString("formid", getIntent().getStringExtra("formid"));
		formedit.commit();

	}

	public void formHistoryService() {

		HashMap<String, String> params = new HashMap<String, String>();

		// salon_id falls back to an empty string when no salonId is stored; client_id and form_id
		// come straight from the intent extras.
		params.put("salon_id", sps.getString("salonId", ""));
		params.put("client_id", getIntent().getStringExtra("clientId"));
		params.put("form_id", getIntent().getStringExtra("formid"));

		AppWebServiceCall objAppWebServiceCall = new AppWebServiceCall(FormHistory.this, Globals.getServerUrl(this) + "getIntakeHistory", params, false, new AppWebServiceListener() {
			@Override
			public void getResponse(String response) {
				Log.d("VRV", "Submit forms response   " + response);
				// The raw body is handed on unchanged; all parsing and error handling happen in
				// gettingHistoryResponse.
				gettingHistoryResponse(response);
			}
		}, "post", false);
		objAppWebServiceCall.execute();
	}

	/**
	 * Expects a JSON object with a string status. "true" means data holds a history array and
	 * form_type_id, and every history element needs id, form_id, client_id, module_id, added_on,
	 * salon_id and uniqueEntryId, because getString throws on a missing key. Any other status
	 * shows the server's message in a dialog that can't be cancelled and whose OK closes the
	 * screen. A JSONException, including one from a malformed body, is only logged, and the list
	 * keeps its current rows.
	 */
	public void gettingHistoryResponse(String response) {

		try {
			JSONObject obj = null;
			JSONObject jdata = null;
			JSONArray forms = null;
			JSONObject eachobj = null;

			obj = new JSONObject(response);

			String status = obj.getString("status");
			// Hides the keyboard before either branch updates the screen.
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			if (status.equals("true")) {
				jdata = obj.getJSONObject("data");

				// A new list on every response, so a later call replaces earlier rows instead of
				// adding to them.
				historyList = new ArrayList<FormBean>();

				forms = jdata.getJSONArray("history");

				lformtypeid = jdata.getString("form_type_id");

				for (int j = 0; j < forms.length(); j++) {
					eachobj = forms.getJSONObject(j);

					FormBean temp = new FormBean();
					temp.formdateId = eachobj.getString("id");
					temp.salon_form_id = eachobj.getString("form_id");
					temp.clientId = eachobj.getString("client_id");
					temp.module_id = eachobj.getString("module_id");
					temp.addedon = eachobj.getString("added_on");
					temp.saloln_id = eachobj.getString("salon_id");
					temp.uniqeentryId = eachobj.getString("uniqueEntryId");

					historyList.add(temp);
				}

				adp = new HistoryAdapter(historyList);
				entrylist.setAdapter(adp);

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(obj.getString("message")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

				final AlertDialog alert = builder.create();
				alert.show();
			}

		} catch (JSONException je) {
			je.printStackTrace();
			Globals.log(FormHistory.this, "FormHistory :: gettingHistoryResponse():: e.getMessage() : " + je.getMessage());
		}
	}

	/**
	 * Draws one tappable date row for each FormBean in the list it was given. Filtering builds a
	 * new adapter instead of changing this list in place.
	 */
	public class HistoryAdapter extends BaseAdapter {

		ArrayList<FormBean> list = new ArrayList<FormBean>();
		LayoutInflater inflater = LayoutInflater.from(FormHistory.this);

		HistoryAdapter(ArrayList<FormBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call; the layout's filled and info icons are hidden for
			// history rows.
			convertView = inflater.inflate(R.layout.formadapter, null, false);
			TextView txtview = (TextView) convertView.findViewById(R.id.form1);

			ImageView formFilledIcon = (ImageView) convertView.findViewById(R.id.iv_form_filled);
			ImageView infoIcon = (ImageView) convertView.findViewById(R.id.info);
			formFilledIcon.setVisibility(View.GONE);
			infoIcon.setVisibility(View.GONE);

			// Parses added_on in the server's "yyyy-MM-dd hh:mm:ss" form and redraws it as "dd
			// MMM, yyyy hh:mm:ss": day first, then the short month name, a comma and the year.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String inputdate=list.get(position).addedon;
			Date serverDate = null ;

			try{
				serverDate = sdf.parse(inputdate);
			}catch(ParseException e){
				e.printStackTrace();
			}
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss");
			String responseformatdate =sdf1.format(serverDate);

			txtview.setText(responseformatdate);

			// Sends the row's salon, module, form and unique entry ids and its raw added_on,
			// together with the activity's form name, client and staff extras and form_type_id.
			// history is set to true and stars to "false". finish then takes this screen off the
			// back stack.
			txtview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent services = new Intent(FormHistory.this, StaffAccessDataActivityWithViewPager.class);
					services.putExtra("salonid", list.get(position).saloln_id);
					services.putExtra("moduleid", list.get(position).module_id);
					services.putExtra("formid", list.get(position).salon_form_id);

					services.putExtra("formname", getIntent().getStringExtra("formname"));
					services.putExtra("form_type_id", lformtypeid);
					services.putExtra("history", true);

					services.putExtra("clientId", getIntent().getStringExtra("clientId"));
					services.putExtra("uniqeId", list.get(position).uniqeentryId);
					services.putExtra("addedon", list.get(position).addedon);
					services.putExtra("logo", sps.getString("logo", ""));
					services.putExtra("stars", "false");
					services.putExtra("staff_id", getIntent().getStringExtra("staff_id"));

					startActivity(services);
					finish();
				}
			});

			// The search matches against the displayed date text, ignoring case. A query must
			// follow the "dd MMM, yyyy" form, not the raw server value. Each row's watcher
			// replaces the previous one, so the field has one.
			search_auto_complete_field.removeTextChangedListener(searchWatcher);
			search_auto_complete_field.addTextChangedListener(searchWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// An empty query rebuilds the adapter over the full historyList.
					if (s.length() == 0) {
						serviceValue = 0;
						adp = new HistoryAdapter(historyList);
						entrylist.setAdapter(adp);
						adp.notifyDataSetChanged();
						entrylist.setVisibility(View.VISIBLE);
					} else {

						// Each match is copied into a new FormBean with the same seven fields, so
						// the filtered list shares no objects with historyList.
						MainApptlist = new ArrayList<>();

						for (FormBean d : historyList) {
							Log.d("SKP", "d.clientName   " + d.addedon.toLowerCase() + "            s          " + s.toString().toLowerCase());

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
							String inputdate=d.addedon;
							Date serverDate = null ;

							try{
								serverDate = sdf.parse(inputdate);
							}catch(ParseException e){
								e.printStackTrace();
							}
							SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss");
							final String responseformatdate =sdf1.format(serverDate);

							// Both sides are lower-cased, so a query such as "05 mar" keeps a row
							// shown as "05 Mar, ..." and drops one shown as "06 Mar, ...".
							if (responseformatdate != null && responseformatdate.toLowerCase().contains(s.toString().toLowerCase())) {
								FormBean appt = new FormBean();

								appt.formdateId = d.formdateId;
								appt.salon_form_id = d.salon_form_id;
								appt.clientId = d.clientId;
								appt.module_id = d.module_id;
								appt.addedon = d.addedon;
								appt.saloln_id = d.saloln_id;
								appt.uniqeentryId = d.uniqeentryId;

								MainApptlist.add(appt);
							}
						}

						serviceValue = 1;

						adp = new HistoryAdapter(MainApptlist);
						entrylist.setAdapter(adp);
						entrylist.setVisibility(View.VISIBLE);
						adp.notifyDataSetChanged();
					}

					search_auto_complete_field.setFocusable(true);
					Log.d("SKP", "apptlist size     " + MainApptlist.size());

				}
			});

			return convertView;
		}

	}

	/**
	 * Returns false when there is no active network or it reports not connected, and true
	 * otherwise.
	 */
	public boolean haveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// roaming connections are accepted as well
			return true;
		}
		return true;
	}
}
