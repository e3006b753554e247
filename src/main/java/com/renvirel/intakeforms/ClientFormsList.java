/*
 * Shows the forms for one client and opens the chosen form for staff to fill in. The list is first
 * built from a JSON string passed in the launching intent under "formsobj". It is reloaded from
 * the server after a form screen returns, or when staff accept the adult-form migration prompt.
 * Tapping a form can show that prompt, then checks connectivity and asks for a staff PIN on
 * staff-only forms before starting the form screen. The client's name and id live in static
 * fields. Salon, staff and logo values come from three preference stores. initViews must run
 * before the click listeners are set, because it assigns the views and both shared preference
 * fields those listeners read.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class ClientFormsList extends Activity{

	/**
	 * Static, so the current client's name and id outlive this instance. onActivityResult can
	 * overwrite the name, and updateFormsListData sends both to the server.
	 */
	public static String lclientname;
	public static String lclientId;
	public static Activity activity;
	ImageView logo;
	LinearLayout login_status_layout;
	TextView  mclientname, userclientId;
	/**
	 * sps is the package-wide store holding salonId, staffId and logo. history holds staff_id,
	 * owner_employee and access_to_clients_profile, which are written after a successful PIN
	 * check.
	 */
	SharedPreferences sps,history;
	 Button new_client,switch_client;
	ListView formlist;
	Context ctx;
	/**
	 * Backing rows for FormAdapter. They are filled in initViews, then cleared and refilled in
	 * place by updateFormsListData, so the existing adapter only needs notifying.
	 */
	ArrayList<FormBean> formList;
	FloatingActionButton staffAccessKey;
	SharedPreferences clientprefs;
    /**
     * Mirrors the server's migrate_to_adult_form flag. While it is true, tapping any form shows
     * alertMessage first. Answering No sets it false for this screen, and its current value is
     * posted on the next reload.
     */
    private boolean migrateToAdultForm;
    private String alertMessage;
	String form_access;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientforms);
		activity=this;
		initViews();
		clientprefs = getSharedPreferences("client", Context.MODE_PRIVATE);
		switch_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchclient(null);
			}
		});
		new_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Starting a new client wipes the stored client data and the staff history, so
					// no staff id carries over. FormsList then replaces this screen.
					SharedPreferences.Editor ed=clientprefs.edit();
					ed.clear();		
					ed.commit();
					
					SharedPreferences.Editor editor2=history.edit(); 
					editor2.clear();		
					editor2.commit();
					
					Intent intent=new Intent(ctx,FormsList.class);
					startActivity(intent);
					finish();
			}
		});

		// The filter action is this class's canonical name, so a sender needs only that string to
		// close this screen.
		Globals.registerReceiverUntilDestroy(this, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Close this screen when a broadcast addressed to it arrives
				finish();
			}
		}, new IntentFilter(ClientFormsList.class.getCanonicalName()));

		// Empties the global auto-populate map each time this screen is created, so values stored
		// earlier are gone before a form is opened from here.
		if (Globals.getAutoPopulateDataHm().size() > 0) Globals.getAutoPopulateDataHm().clear();
	}

	/**
	 * Every return reloads the list, whatever the request or result code. If data is non-null,
	 * lclientname takes its client_name extra, which becomes null when the extra is absent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Globals.log(this, "requestCode : "+requestCode);
		Globals.log(this, "resultCode : "+resultCode);
		Globals.log(this, "data : "+data);

		if(data!=null)
		lclientname = data.getStringExtra("client_name");
		updateFormsListData();
	}

	/**
	 * Posts the client name, salon id (default "0"), staff id from history (default ""), client id
	 * and the migration flag as "true" or "false" to getClientDetailsbyName. The response replaces
	 * the flag, the alert message and every row. For example, answering Yes to the prompt posts
	 * "true".
	 */
	private void updateFormsListData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_name", lclientname);
		map.put("salon_id", sps.getString("salonId", "0"));
		map.put("staff_id", history.getString("staff_id", ""));
		map.put("id", lclientId);
		map.put("migrate_to_adult_form", String.valueOf(migrateToAdultForm));
		new AppWebServiceCall(this, Globals.getServerUrl(this) + "getClientDetailsbyName", map, false, new AppWebServiceListener() {
			@Override
			public void getResponse(String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					migrateToAdultForm = jobj.optBoolean("migrate_to_adult_form");
					alertMessage = jobj.optString("migrate_to_adult_form_alert_message");
                    JSONArray jarr =jobj.getJSONArray("forms");
                    // Cleared only after the "forms" array has been read. If that key is missing,
                    // getJSONArray throws first and the old rows stay.
                    formList.clear();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jobj1 =jarr.getJSONObject(i);
                        String form_name= jobj1.getString("form_name");
                        String form_id= jobj1.getString("form_id");
                        String module_id=jobj1.getString("module_id");
                        String form_type_id=jobj1.getString("form_type_id");
                        boolean is_form_filled = jobj1.getBoolean("is_form_filled");
                        String updated_date=jobj1.getString("updated_date");
                        FormBean ff = new FormBean();
                        ff.salon_form_id = form_id;
                        ff.salon_form_form_type = form_name;
                        ff.module_id = module_id;
						ff.isOnlyStaffAccess = jobj1.optBoolean("is_only_staff_access");
						// Name and email come from data.client_names, so they are the same for
						// every row. If either is missing, the exception ends the loop and the
						// adapter is not notified.
						ff.clientName = jobj.getJSONObject("data").getJSONObject("client_names").getString("name");
						ff.clientEmail = jobj.getJSONObject("data").getJSONObject("client_names").getString("client_email");
                        ff.form_type_id = form_type_id;
                        ff.isFormFilled = is_form_filled;
                        ff.lastupdatedDate = updated_date;
                        formList.add(ff);
                    }
                    ((FormAdapter)formlist.getAdapter()).notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "post", false).execute();
	}

	/**
	 * onResume runs after onCreate, so the raw name and id set here replace the "Client ID: "
	 * label text written in initViews.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mclientname.setText(lclientname);
		userclientId.setText(lclientId);
	}

	public  void initViews(){
		ctx=ClientFormsList.this;
	formlist=(ListView)findViewById(R.id.list);
	logo= (ImageView)findViewById(R.id.logo);
	// The login status bar is shown and the staff access button is kept invisible on this screen.
	login_status_layout=(LinearLayout)findViewById(R.id.login_status_layout);login_status_layout.setVisibility(View.VISIBLE);
	formList = new ArrayList<>();
	staffAccessKey = findViewById(R.id.staff_access);staffAccessKey.setVisibility(View.INVISIBLE);
	mclientname= (TextView)findViewById(R.id.logged_in_hint);
	userclientId= (TextView)findViewById(R.id.userclientId);
	switch_client=(Button)findViewById(R.id.switch_client);
	new_client=(Button)findViewById(R.id.new_client);
     	String data = getIntent().getStringExtra("formsobj");

	try {
		JSONObject jobj = new JSONObject(data);
		JSONArray jarr =jobj.getJSONArray("forms");
		for (int i = 0; i < jarr.length(); i++) {
			JSONObject jobj1 =jarr.getJSONObject(i);
			String form_name= jobj1.getString("form_name");String form_id= jobj1.getString("form_id");String module_id=jobj1.getString("module_id");
			String form_type_id=jobj1.getString("form_type_id");
			boolean is_form_filled= jobj1.getBoolean("is_form_filled");
			String updated_date=jobj1.getString("updated_date");
			FormBean ff=new FormBean(); 	
			ff.salon_form_id=form_id;ff.salon_form_form_type=form_name;ff.module_id=module_id;
			ff.form_type_id=form_type_id;ff.isFormFilled=is_form_filled;ff.lastupdatedDate=updated_date;
			ff.isOnlyStaffAccess = jobj1.optBoolean("is_only_staff_access");
			ff.clientName = jobj.getJSONObject("data").getJSONObject("client_names").getString("name");
			ff.clientEmail = jobj.getJSONObject("data").getJSONObject("client_names").getString("client_email");
			formList.add(ff);
		}
		// optBoolean and optString default to false and "" when the keys are absent, so the prompt
		// is simply skipped.
		migrateToAdultForm = jobj.optBoolean("migrate_to_adult_form");
		alertMessage = jobj.optString("migrate_to_adult_form_alert_message");
		JSONObject data1=jobj.getJSONObject("data");
		JSONObject client_names=data1.getJSONObject("client_names");
		lclientname=client_names.getString("name");
		// optString leaves a missing client_id as "" instead of aborting the parse.
		lclientId=client_names.optString("client_id");
		form_access=data1.getString("form_access");
		// The value is discarded. getString still throws when isclientid is absent, which jumps to
		// the catch and skips the label text below.
		client_names.getString("isclientid");
		mclientname.setText("Client Name: "+lclientname);userclientId.setText("Client ID: "+lclientId);
		mclientname.setText(lclientname);
       } catch (JSONException e) {
		e.printStackTrace();
	}

	sps=Globals.getPackageNameSharedPreferences(this);
	// Without a stored logo nothing is loaded; the image is resized to a height of 600.
	Picasso.with(ctx).load(sps.getString("logo", null)).noFade().resize(0, 600).into(logo);

	// Assigned here, before any row or button handler can read it.
	history=getSharedPreferences("history", Context.MODE_PRIVATE);

	FormAdapter adapter= new FormAdapter();
	formlist.setAdapter(adapter);

	}

    /**
     * Builds one row per FormBean, reading the outer formList and migration state and calling the
     * outer activity's methods for navigation and PIN checks.
     */
    public class FormAdapter extends BaseAdapter{
    	LayoutInflater inflater=LayoutInflater.from(ctx);
    	@Override
    	public int getCount() {
    		return formList.size();
    	}

    	@Override
    	public Object getItem(int arg0) {
    		return formList;
    	}

    	@Override
    	public long getItemId(int arg0) {
    		return 0;
    	}

    	@Override
    	public View getView(final int rowid, View arg1, ViewGroup arg2) {
    		// A new row is inflated on every call, so each row's listeners capture the current
    		// rowid.
    		View view=inflater.inflate(R.layout.formadapter, null);

    		final TextView form_name=(TextView)view.findViewById(R.id.form1);
	    		String formname = formList.get(rowid).salon_form_form_type;
	    		// Upper-cases the first character and then turns underscores into spaces, so
	    		// "intake_form" shows as "Intake form". substring(0, 1) needs a non-empty name.
	    		formname=formname.substring(0, 1).toUpperCase()+formname.substring(1);
	    		form_name.setText(formname.replace("_", " "));
	    		form_name.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
						Globals.disableMultipleClicks(form_name);
                        // With the flag on, Yes only reloads the list from the server, still
                        // posting "true", and does not open the form. No clears the flag and opens
                        // the form.
                        if (migrateToAdultForm) {
                            new CustomDialog(ClientFormsList.this).message(alertMessage)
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
                        } else navigateToStaffAccessData();
	    			}

	    			// Connectivity is checked first. Staff-only forms then require a PIN through
	    			// switchclient with a listener, so a valid PIN opens this form instead of the
	    			// search screen.
	    			private void navigateToStaffAccessData() {
	    				if (Globals.haveInternet(ClientFormsList.this)) {
							if (formList.get(rowid).isOnlyStaffAccess) {
								switchclient(new OnStaffPinValidationSuccessListener() {
									@Override
									public void onStaffPinValidationSuccess() {
										gotoStaffAccessData();
									}
								});
							} else gotoStaffAccessData();
						} else Globals.showInternetConnectionErrorAlert(ClientFormsList.this);
	    			}

	    			private void gotoStaffAccessData() {
						// Started with request code 500. Its return lands in onActivityResult,
						// which reloads the list.
						Intent intent = new Intent(ctx, StaffAccessDataActivityWithViewPager.class);
						intent.putExtra("salonid", formList.get(rowid).saloln_id);
						intent.putExtra("moduleid", formList.get(rowid).module_id);
						intent.putExtra("formid", formList.get(rowid).salon_form_id);
						intent.putExtra("formname", formList.get(rowid).salon_form_form_type);
						intent.putExtra("clientId", lclientId);
						intent.putExtra("clientname", formList.get(rowid).clientName);
						intent.putExtra("client_email", formList.get(rowid).clientEmail);
						intent.putExtra("form_type_id", formList.get(rowid).form_type_id);
						intent.putExtra("logo", sps.getString("logo", ""));
						intent.putExtra("isFormFilled", formList.get(rowid).isFormFilled);
						intent.putExtra("staff_id", history.getString("staff_id", ""));
						// Passed as the string "false", not a boolean extra.
						intent.putExtra("isMain", "false");
						startActivityForResult(intent, 500);
					}
	    		});

				// The filled tick and the info button appear only for filled forms.
				view.findViewById(R.id.iv_form_filled).setVisibility(formList.get(rowid).isFormFilled ? View.VISIBLE : View.GONE);
				view.findViewById(R.id.info).setVisibility(formList.get(rowid).isFormFilled ? View.VISIBLE : View.GONE);
				view.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name;
						try {
							// Capitalises the stored client name, so "anna" becomes "Anna". A null
							// or empty name throws, is caught, and the message then reads "Last
							// updated by null on …".
							name = lclientname.substring(0, 1).toUpperCase() + lclientname.substring(1);
						} catch (Exception e) {
							e.printStackTrace();
							name = null;
						}
						Globals.showAlert(ClientFormsList.this, "", "Last updated by " + name + " on " + formList.get(rowid).lastupdatedDate);
					}
				});
	    		return view;
    		
    	}
    }


	/**
	 * Shows a PIN dialog. The request sends salon_id, the passcode and staffId from sps, not the
	 * staff_id kept in history. With a null listener, a valid PIN opens client search. Otherwise
	 * the listener is called instead.
	 */
	public void switchclient(final OnStaffPinValidationSuccessListener pinValidationSuccessListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("Staff Access");
		final EditText editText = new EditText(ctx);
		editText.setHint("Enter Pin");
		builder.setView(editText);

		builder.setPositiveButton("VALIDATE PIN", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (Globals.haveInternet(ctx)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("salon_id", sps.getString("salonId", "0"));
					map.put("passcode", editText.getText().toString());
					map.put("staff_id", sps.getString("staffId", "0"));
					validationPinService(map, pinValidationSuccessListener);
				} else {
					Globals.showAlert(ctx, "", "Please check your internet connection.");
				}
				// The keyboard is hidden whether or not the request was sent.
				InputMethodManager  imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		});
		builder.show();
	}

	/**
	 * The server reply is handed straight to validationPinResponse with the same listener.
	 */
	public void validationPinService(HashMap<String, String> map, final OnStaffPinValidationSuccessListener pinValidationSuccessListener) {
		new AppWebServiceCall(ctx, Globals.getServerUrl(ClientFormsList.this) + "staff_login_by_passcode", map, false, new AppWebServiceListener() {
			@Override
			public void getResponse(String response) {
				Log.d("VRV", "Validation forms response   " + response);
				validationPinResponse(response, pinValidationSuccessListener);
			}
		}, "post", false).execute();
	}

	public void validationPinResponse(String response, OnStaffPinValidationSuccessListener pinValidationSuccessListener) {
		try {
			JSONObject jobj = new JSONObject(response);
			String status = jobj.getString("status");
			// status is compared as the string "true"; any other value shows the server's message.
			if (status.equals("true")) {

				JSONObject data = jobj.getJSONObject("data");
				String owner_employee = data.getString("owner_employee");
				String staff_id = data.getString("staff_id");
				String accessToClientProfileStr = data.getString("access_to_clients_profile");

				SharedPreferences.Editor editor = history.edit();
				editor.putString("owner_employee", owner_employee);
				editor.putString("staff_id", staff_id);
				editor.putString("access_to_clients_profile", accessToClientProfileStr);
				// commit writes synchronously, so the new staff_id is stored before the search
				// screen or form opens and reads history.
				editor.commit();
				if (pinValidationSuccessListener == null) {
					if (Globals.haveInternet(ClientFormsList.this)) {
						startActivity(new Intent(ctx, SearchByNameAppointmentActivity.class));
					} else Globals.showInternetConnectionErrorAlert(ClientFormsList.this);
				} else pinValidationSuccessListener.onStaffPinValidationSuccess();
			} else {
				// A missing message key throws here and is only logged, so no alert appears.
				Globals.showAlert(ctx, "", "" + jobj.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
}
