/*
 * Lists a client's completed intake forms and serves as the staff gateway for client search and
 * for pushing form submissions saved on the device to the server. onCreate picks the theme from
 * the salon type, wires the buttons, starts a repeating bandwidth probe and builds an S3
 * TransferUtility, while initViews fetches the client's history into formList, which the inner
 * FormAdapter renders. Staff actions go through switchclient, which checks a PIN online or against
 * stored values, then runs a supplied listener or opens the search screen. SyncBean records from
 * DatabaseHelper are replayed either in a sync dialog with conflict and rename flows or in timed
 * batches by autoSyncLocalData, and both paths start S3 uploads of the attached files before
 * posting.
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
import android.view.View.OnClickListener;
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
import android.widget.TableRow;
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

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.constants.SyncBeanFilter;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.databinding.FormCompletedCatBinding;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class CompletedFormsList extends Activity
{
	/**
	 * These labels equal the case strings in OptionClickListener's switch, so an option built from
	 * them reaches its action only while both spellings stay identical.
	 */
	private static final String SEARCH_BY_APPOINTMENT = "Search by Appointment";
	private static final String SEARCH_BY_NAME = "Search by Name";
	private static final String VIEW_FORMS_TO_SYNC = "View forms to SYNC";

	ListView formlist;
	Context ctx;

	/**
	 * Rows shown by FormAdapter. getForms replaces the list, updateFormsListData clears and
	 * refills it in place, and navigateToStaffAccessData reads entries by position.
	 */
	ArrayList<FormCategoryBean> formList;

	/**
	 * Package-wide preferences holding salonId, staffId, logo and version. initViews and onCreate
	 * both assign it.
	 */
	SharedPreferences sps;
	/**
	 * Holds the staff session values written by validationPinResponse. The new_client button wipes
	 * it.
	 */
	SharedPreferences history;
	/**
	 * Holds the current clientId and clientName. The new_client button resets both to "0".
	 */
	SharedPreferences clientprefs;
	ImageView logo;
	TextView version, mclientname, userclientId, saloncloudsplustv;
	LinearLayout footerl;
	/**
	 * Stays null until getForms receives at least one history entry.
	 */
	FormAdapter adp;
	Button switch_client, new_client;
	LinearLayout login_status_layout;
	String lclientName;
	private Button btn_refresh;
	/**
	 * Built in onCreate with ctx, so it depends on initViews having assigned ctx first.
	 */
	private TransferUtility transferUtility;
	private DatabaseHelper databaseHelper;
	private FloatingActionButton customFab;
	private int selectedSyncDataFilterItem = 0;
	com.google.android.material.floatingactionbutton.FloatingActionButton staffAccessKey;
	private Boolean isElements = false;

	/**
	 * Counts autosync responses across the whole life of the activity and is never reset. It only
	 * numbers log lines.
	 */
	int iteration = 0;
	private FormCompletedCatBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The preferences are read here, ahead of initViews, because setTheme must run before
		// super.onCreate and setContentView inflate the layout.
		sps = Globals.getPackageNameSharedPreferences(this);
		if (Globals.isElementsSalon(sps))
		{
			setTheme(R.style.AppThemeElements);
		} else
		{
			setTheme(R.style.AppTheme);
		}
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.form_completed_cat);
		binding.setHandler(this);

		// Starts with an empty global auto-populate map. The new_client handler clears it again.
		Globals.getAutoPopulateDataHm().clear();

		databaseHelper = ((MyApplication) getApplication()).getDatabaseHelper();
		// Assigns ctx and the view fields that the listeners below use, and fires getForms.
		initViews();
		version = findViewById(R.id.version);
		footerl = findViewById(R.id.footerl);

		footerl.setVisibility(View.VISIBLE);
		version.setText(" " + sps.getString("intake_form_version", ""));
		saloncloudsplustv = findViewById(R.id.saloncloudsplustv);
		SpannableString content = new SpannableString("IntakeHub");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		saloncloudsplustv.setText(content);

		// Tries a background auto-sync first when online. It then opens the PIN dialog with no
		// listener, so a valid PIN ends in showOptonsAlert.
		staffAccessKey.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Globals.haveInternet(CompletedFormsList.this))
				{
					autoSyncLocalData(false);
				}
				switchclient(null);
			}
		});

		switch_client.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchclient(null);
			}
		});
		new_client.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish() does not return from this handler, so on Logout the client and history
				// reset below still runs before the activity closes.
				if (new_client.getText().toString().equalsIgnoreCase("Logout") == true)
				{
					finish();
				}
				btn_refresh.performClick();
				// Marks "no current client" with "0" for both id and name. commit writes
				// synchronously, before the handler goes on.
				SharedPreferences.Editor edtclientsp = clientprefs.edit();
				edtclientsp.putString("clientId", "0");
				edtclientsp.putString("clientName", "0");
				edtclientsp.commit();

				// Removes owner_employee, staff_id and access_to_clients_profile, which
				// validationPinResponse stored after an online PIN check.
				SharedPreferences.Editor edtsp = history.edit();
				edtsp.clear();
				edtsp.commit();

				login_status_layout.setVisibility(View.GONE);
				staffAccessKey.setVisibility(View.VISIBLE);
				footerl.setVisibility(View.VISIBLE);

				if (Globals.getAutoPopulateDataHm().size() > 0)
				{
					Globals.getAutoPopulateDataHm().clear();
				}

				// No adapter exists while the client has no completed forms.
				if (adp != null) adp.notifyDataSetChanged();
			}
		});

		saloncloudsplustv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CompletedFormsList.this, NewWebView.class);
				intent.putExtra("url", "https://forms-vendor.example/");
				startActivity(intent);
			}
		});

		Globals.registerInternetConnectivityBR(this);

		// Starts the bandwidth probe, which schedules itself again every 8 seconds while the
		// activity is alive.
		getInternetSpeed();

		BasicAWSCredentials awsCredentials = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY,
				Globals.AMAZON_SECRET_KEY);
		AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);

		// ctx was set by initViews above. The utility is used by uploadImageToAmazonFromDB for
		// every file upload.
		transferUtility = new TransferUtility(s3Client, ctx);

		btn_refresh.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		// Another component can close this screen by sending a broadcast whose action is this
		// class's canonical name.
		Globals.registerReceiverUntilDestroy(this, new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				finish();
			}
		}, new IntentFilter(CompletedFormsList.class.getCanonicalName()));

	}

	/**
	 * Checks a staff PIN. When online it posts to staff_login_by_passcode and hands the reply to
	 * validationPinResponse. When offline it checks the PIN locally through
	 * Globals.validatePinFromSp. On success it runs the listener, or showOptonsAlert when the
	 * listener is null.
	 */
	public void validationPinService(HashMap<String, String> params, final OnStaffPinValidationSuccessListener staffPinValidationSuccessListener)
	{
		if (Globals.haveInternet(ctx))
		{
			new AppWebServiceCall(ctx, Globals.getServerUrl(CompletedFormsList.this) + "staff_login_by_passcode", params, false, new AppWebServiceListener()
			{
				@Override
				public void getResponse(String resp)
				{
					Log.d("VRV", "Validation forms response   " + resp);
					validationPinResponse(resp, staffPinValidationSuccessListener);
				}
			}, "post", false).execute();
		} else
		{
			// The offline check reuses the keys that callValidatePInService put into params.
			// Unlike the online path, it writes nothing to the history preferences.
			String staffId = params.get("staff_id");
			String passCode = params.get("passcode");

			boolean isPassCodeValid = Globals.validatePinFromSp(CompletedFormsList.this, staffId, passCode);
			if (isPassCodeValid)
			{
				if (staffPinValidationSuccessListener != null)
				{
					staffPinValidationSuccessListener.onStaffPinValidationSuccess();
				} else
				{
					showOptonsAlert();
				}
			} else
			{
				Globals.invalidStaffPassCodeAlert(CompletedFormsList.this);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Shows the staff PIN dialog and forwards the listener to the validation path. A null listener
	 * means that success opens the search screen.
	 */
	public void switchclient(final OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener)
	{
		// Blocks repeated taps on the staff key while the dialog is open. Each button and the
		// dismiss listener make it clickable again.
		staffAccessKey.setClickable(false);

		AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
		ab.setTitle("Staff Access");
		final EditText editText = new EditText(ctx);
		editText.setHint("Enter Pin");
		ab.setView(editText);
		ab.setPositiveButton("VALIDATE PIN", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di, int i)
			{
				callValidatePInService(editText.getText().toString(), onStaffPinValidationSuccessListener);
				staffAccessKey.setClickable(true);
			}
		});
		// Despite its label, this button only closes the dialog and re-enables the staff key.
		ab.setNegativeButton("NEW CLIENT", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di, int i)
			{
				staffAccessKey.setClickable(true);
			}
		});

		ab.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				staffAccessKey.setClickable(true);
			}
		});

		// A back press or an outside touch cannot close the dialog, so one of the two buttons must
		// be chosen.
		ab.setCancelable(false);

		ab.show();
	}

	private void callValidatePInService(String pinNumber, OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// salon_id and staff_id fall back to "0" when the preferences lack them.
		params.put("salon_id", sps.getString("salonId", "0"));
		params.put("passcode", pinNumber);
		params.put("staff_id", sps.getString("staffId", "0"));

		validationPinService(params, onStaffPinValidationSuccessListener);
		// The keyboard is hidden once the request has started. An online reply arrives later
		// through validationPinResponse.
		Globals.hideKeyboard(CompletedFormsList.this);
	}

	public void initViews()
	{
		// Set first because the rest of this method and onCreate pass ctx to Picasso, dialogs, web
		// calls and TransferUtility.
		ctx = this;
		formlist = findViewById(R.id.list);
		logo = findViewById(R.id.logo);
		sps = Globals.getPackageNameSharedPreferences(this);
		logo.setContentDescription(sps.getString("salonName", "") + " Logo");
		staffAccessKey = findViewById(R.id.staff_access);
		// resize(0, 600) fixes the height at 600 px, and the width of 0 lets Picasso keep the
		// logo's aspect ratio.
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

		ImageView imageView = findViewById(R.id.iv_sync_refresh);
		// fillAfter keeps the rotated end state once the animation finishes.
		Animation startRotateAnimation = AnimationUtils.loadAnimation(CompletedFormsList.this, R.anim.rotate);
		startRotateAnimation.setFillAfter(true);
		imageView.startAnimation(startRotateAnimation);

		// The history loads once per onCreate. Nothing on this screen calls getForms again.
		getForms();
	}

	/**
	 * Posts salon_id and the client id to getIntakeHistoryNew and rebuilds formList from
	 * data.history. Each entry supplies category_name, pdf_url and added_on.
	 */
	private void getForms()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("salon_id", sps.getString("salonId", "0"));
		// Taken from the launching intent's "clientId" extra. If that extra is absent, the map
		// holds a null value for client_id.
		params.put("client_id", getIntent().getStringExtra("clientId"));
		new AppWebServiceCall(ctx, Globals.getServerUrl(this) + "getIntakeHistoryNew", params, false, new AppWebServiceListener()
		{
			@Override
			public void getResponse(String resp)
			{
				Log.d("VRV", "Validation forms response   " + resp);
				try
				{
					JSONObject jsonObject = new JSONObject(resp);
					// getString turns a JSON boolean true into "true", so the test matches both a
					// boolean and a string status.
					if (jsonObject.getString("status").equals("true"))
					{
						JSONArray historyArray = jsonObject.getJSONObject("data").getJSONArray("history");
						formList = new ArrayList<>();
						for (int i = 0; i < historyArray.length(); i++)
						{
							JSONObject jsonObject2 = historyArray.getJSONObject(i);
							FormCategoryBean formCategoryBean = new FormCategoryBean();
							formCategoryBean.category_name = jsonObject2.getString("category_name");
							formCategoryBean.pdf = jsonObject2.getString("pdf_url");
							formCategoryBean.added_on = jsonObject2.getString("added_on");
							formList.add(formCategoryBean);
						}
						// An empty history leaves adp null and the list without an adapter, which
						// is why the new_client handler checks adp before notifying it.
						if (formList.size() > 0)
						{
							adp = new FormAdapter();
							formlist.setAdapter(adp);
						}
					} else
					{
						// Any status other than "true" shows the server's message and leaves the
						// list as it was.
						Globals.showAlert(ctx, "", "" + jsonObject.getString("message"));
					}
				} catch (JSONException e)
				{
					// Malformed JSON is only logged, and no list or adapter is set.
					e.printStackTrace();
				}
			}
		}, "post", false).execute();
	}

	/*---------------------------------validation success/error response----------------------------------*/
	public void validationPinResponse(String response, OnStaffPinValidationSuccessListener onStaffPinValidationSuccessListener)
	{
		// A status of "true" stores the staff fields in the history preferences, then runs the
		// listener or showOptonsAlert. Any other status shows the server message. A JSON error
		// only logs.
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("status").equals("true"))
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				String ownerEmployee = dataObject.getString("owner_employee");
				String staffId = dataObject.getString("staff_id");
				String accessToClientProfile = dataObject.getString("access_to_clients_profile");

				SharedPreferences.Editor edtsp = history.edit();
				edtsp.putString("owner_employee", ownerEmployee);
				edtsp.putString("staff_id", staffId);
				edtsp.putString("access_to_clients_profile", accessToClientProfile);
				// commit is synchronous, so the stored staff values are already in place when the
				// listener or the search screen runs.
				edtsp.commit();
				if (onStaffPinValidationSuccessListener != null)
				{
					onStaffPinValidationSuccessListener.onStaffPinValidationSuccess();
				} else
				{
					showOptonsAlert();
				}
			} else
			{
				Globals.showAlert(ctx, "", "" + jsonObject.getString("message"));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void showOptonsAlert()
	{
		// The search screen needs a connection. Offline, only an alert appears.
		if (Globals.haveInternet(this))
		{
			Intent activeSearch = new Intent(ctx, SearchByNameAppointmentActivity.class);
			startActivity(activeSearch);
		} else
		{
			Globals.showInternetConnectionErrorAlert(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Globals.log(this, "requestCode : " + requestCode);
		Globals.log(this, "resultCode : " + resultCode);
		Globals.log(this, "data : " + data);

		// 500 is the request code that navigateToStaffAccessData uses. A null intent or a result
		// other than RESULT_OK skips the refresh.
		if (requestCode == 500 && data != null)
		{
			if (resultCode == RESULT_OK)
			{
				Log.d("VRV", "data.getStringExtra(SpKeys.UNIQUENUMBER_ENCODE!!!!!11   " + data.getStringExtra("uniquebum"));
				Log.d("VRV", "data.getStringExtra(SpKeys.clientid!!!11   " + data.getStringExtra("client_id"));
				updateFormsListData(data.getStringExtra("client_name"), data.getStringExtra("client_id"), data.getStringExtra("localClientId"),
						data.getStringExtra("client_email"),
						data.getStringExtra("updated_date"),
						data.getStringExtra("uniquebum"));
			}
			else {
				Globals.log(this, "updateFormsListData() not called.");
			}
		}
	}

	/**
	 * Posts the returned client's name, id and unique number to getClientDetailsbyName, and
	 * rebuilds formList from forms_categories. Offline, it only shows an alert.
	 */
	private void updateFormsListData(final String clientName, final String clientId, String localClientId, String clientEmail, String updatedDate,
			String uniqueNumber)
	{
		Globals.log(this, "clientName : " + clientName);
		Globals.log(this, "clientId : " + clientId);
		Globals.log(this, "localClientId : " + localClientId);

		if (Globals.haveInternet(CompletedFormsList.this))
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("client_name", clientName);
			params.put("salon_id", sps.getString("salonId", "0"));
			params.put("staff_id", sps.getString("staffId", ""));
			params.put("id", clientId);

			params.put("unique_id", uniqueNumber);

			new AppWebServiceCall(CompletedFormsList.this, Globals.getServerUrl(this) + "getClientDetailsbyName", params, false, new AppWebServiceListener()
			{

				@Override
				public void getResponse(String resp)
				{
					Log.d("VRV", "last updated!!!!!!!!!!!   " + resp);
					try
					{
						JSONObject jo = new JSONObject(resp);
						JSONArray formsCatArray = jo.getJSONArray("forms_categories");

						// Assumes getForms already created formList and set a FormAdapter on the
						// list, because the list is cleared in place and the adapter is cast
						// below.
						formList.clear();

						for (int j = 0; j < formsCatArray.length(); j++)

						{
							JSONObject jsonObject = formsCatArray.getJSONObject(j);
							jsonObject.optString("form_name");
							jsonObject.optString("form_id");
							String moduleId = jsonObject.optString("module_id");
							jsonObject.optString("form_type_id");
							String lastupdated = jsonObject.optString("updated_date");
							boolean isFormFilled = jsonObject.optBoolean("is_form_filled");

							FormCategoryBean catergoryBean = new FormCategoryBean();
							catergoryBean.module_id = moduleId;
							// cat_id, category_name and forms use getString, so one entry missing
							// any of them throws. The rows added so far stay in the list, and the
							// adapter is not notified.
							catergoryBean.cat_id = jsonObject.getString("cat_id");
							catergoryBean.category_name = jsonObject.getString("category_name");
							catergoryBean.catforms = jsonObject.getString("forms");
							catergoryBean.isFormFilled = isFormFilled;
							// The client name and email come from data.client_names, so every row
							// receives the same values.
							catergoryBean.clientName = jo.getJSONObject("data").getJSONObject("client_names").getString("name");
							catergoryBean.clientEmail = jo.getJSONObject("data").getJSONObject("client_names").getString("client_email");
							catergoryBean.lastupdatedDate = lastupdated;

							formList.add(catergoryBean);
						}
						((FormAdapter) formlist.getAdapter()).notifyDataSetChanged();
						// The refresh button is hidden only after a successful refill.
						btn_refresh.setVisibility(View.GONE);

					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}, "post", false).execute();
		} else
		{
			Globals.showAlert(this, "", "Please check your internet connection.");
		}
	}

	private void navigateToStaffAccessData(String clientId, int position)
	{
		// Resets the signature and initial state, both in preferences and in the global bitmaps,
		// before a new form screen starts.
		SharedPreferences.Editor es = sps.edit();
		es.putString("isSave", "0");
		es.putString("check", "1");
		es.putString("signature", "");
		es.putString("signatureSelectedVAlue", "0");
		es.putString("initial", "");
		es.putString("initialSelectedValue", "0");

		Globals.savedBitmapInitial = null;
		Globals.savedBitmap = null;
		es.commit();

		// Seconds since the epoch as a decimal string. Ten digits encode to 16 Base64 characters,
		// and Base64.DEFAULT appends a newline that trim removes.
		String unique = Long.valueOf(System.currentTimeMillis() / 1000).toString();
		Log.d("VRVUNIQUE", "unique number!!!!!!!!    " + unique);
		String encodedUnique = "";
		if (!unique.isEmpty())
		{
			encodedUnique = Base64.encodeToString(unique.getBytes(), Base64.DEFAULT).trim();

		}

		Intent intent = new Intent(ctx, StaffAccessDataActivityWithViewPager.class);
		intent.putExtra("salonid", formList.get(position).saloln_id);
		intent.putExtra("moduleid", formList.get(position).module_id);
		intent.putExtra("staff_id", sps.getString("staffId", ""));
		intent.putExtra("catid", formList.get(position).cat_id);
		intent.putExtra("cat", formList.get(position).category_name);
		intent.putExtra("unique", unique);
		intent.putExtra("unique_encode", encodedUnique);
		ArrayList<FormBean> formsList = new ArrayList<>();

		try
		{
			// catforms holds a JSON array string. A parse error leaves formsList with the forms
			// read so far, and the activity still starts.
			JSONArray formJArray = new JSONArray(formList.get(position).catforms);

			for (int j = 0; j < formJArray.length(); j++)
			{
				JSONObject formJobj = formJArray.getJSONObject(j);

				FormBean formBean = new FormBean();
				formBean.form_type_id = formJobj.getString("salon_form_id");

				formBean.salon_form_form_type = formJobj.getString("salon_form_form_type");
				formBean.in_type = formJobj.getString("in_type");

				formsList.add(formBean);

			}

			Log.d("VRV", "new formSize!!!!!!!!!!   " + formsList.size());

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Only when exactly one form exists are its in_type, salon_form_id and type name also sent
		// as top-level extras. The full list is sent in every case.
		if (formsList.size() == 1)
		{
			intent.putExtra("form_type_id", formsList.get(0).in_type);
			intent.putExtra("formid", formsList.get(0).form_type_id);
			intent.putExtra("formname", formsList.get(0).salon_form_form_type);

		}

		intent.putExtra("formslist", formsList);
		intent.putExtra("position", "0");
		Log.d("VRV", "new formSize!!!!!!!!!!   " + formsList.size());

		intent.putExtra("clientId", clientId);
		intent.putExtra("isMain", "true");
		intent.putExtra("position", "0");
		// The result comes back to onActivityResult with request code 500, and there it triggers
		// updateFormsListData.
		startActivityForResult(intent, 500);

	}

	/**
	 * Renders formList directly, so getCount follows whichever list the field holds at the time of
	 * each layout.
	 */
	public class FormAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		public FormAdapter()
		{
			inflater = LayoutInflater.from(CompletedFormsList.this);
		}

		@Override
		public int getCount()
		{
			return formList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return formList;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is ignored, so no state carries
			// over between rows.
			View vi = inflater.inflate(R.layout.formadapter_completed, null);
			TextView txtCategory = vi.findViewById(R.id.form1);
			TextView txtDate = vi.findViewById(R.id.form_date);

			TableRow cView = vi.findViewById(R.id.trParent);

			txtDate.setVisibility(View.VISIBLE);
			txtCategory.setText(formList.get(position).category_name);

			// added_on is parsed as "yyyy-MM-dd hh:mm:ss". The parser is lenient, so an hour of 14
			// still parses, and "… 09:30:00" is shown as "MMM dd yyyy at 09:30 AM".
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String dtStart = formList.get(position).added_on;
			Date date = null;
			try
			{
				date = dateFormat.parse(dtStart);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}

			// If parsing fails, date stays null and the date view keeps the text from the layout.
			if (date != null)
			{
				SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
				String time = format.format(date);
				dateFormat = new SimpleDateFormat("MMM dd yyyy");
				String dateFormatted = dateFormat.format(date);
				txtDate.setText(dateFormatted + " at " + time);
			}

			// A tap on the category text or on the whole row opens the same PDF in
			// PdfViewerActivity under the title "Documents".
			txtCategory.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					PdfViewerActivity.navigate(CompletedFormsList.this, "Documents", formList.get(position).pdf);
				}
			});
			cView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					PdfViewerActivity.navigate(CompletedFormsList.this, "Documents", formList.get(position).pdf);
				}
			});

			// The filled icon and the info button are hidden, but the info button's listener is
			// still attached.
			vi.findViewById(R.id.iv_form_filled).setVisibility(View.GONE);

			vi.findViewById(R.id.info).setVisibility(View.GONE);
			vi.findViewById(R.id.info).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					String lclientUpper = null;
					try
					{
						// Capitalizes the first letter, so "alex" becomes "Alex". A null or empty
						// name throws, the catch leaves lclientUpper null, and the message then
						// shows "null".
						lclientUpper = formList.get(position).clientName.substring(0, 1).toUpperCase() + formList.get(position).clientName.substring(1);
					} catch (Exception e)
					{
						e.printStackTrace();
						Globals.log(this, "info client name :: e.getMessage() : " + e.getMessage());
					}
					Globals.log(this, "lclientUpper : " + lclientUpper);
					Globals.log(this, "formList.get(i).lastupdatedDate : " + formList.get(position).lastupdatedDate);
					Globals.showAlert(CompletedFormsList.this, "",
							"Last updated by " + lclientUpper + " on " + formList.get(position).lastupdatedDate);
				}
			});

			return vi;
		}
	}

	/**
	 * Opens a full-screen dialog listing the client sync beans from the database. The View
	 * argument is not read, so callers pass a throwaway View.
	 */
	public void syncLocalData(View v)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sync_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final RecyclerView rvSyncData = dialog.findViewById(R.id.rv_sync_data);
		final TextView tvNoData = dialog.findViewById(R.id.tv_no_data_found);

		rvSyncData.setLayoutManager(new LinearLayoutManager(this));
		rvSyncData.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		rvSyncData.setAdapter(new SyncLocalDataByClientRvAdapter(this, rvSyncData, tvNoData));

		// The adapter must already be attached here, because populateSyncBeansData casts it to
		// fill the list.
		populateSyncBeansData(rvSyncData, tvNoData);

		// Every way of closing the dialog, including the filter icon below, goes through this
		// listener.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				updateSyncButtonVisibility();
			}
		});


		dialog.findViewById(R.id.iv_sync_filter).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Reloads every ClientSyncBean from the database, hands them to the dialog's adapter and
	 * toggles the empty-state text. callWs and syncUpdateFunctionality call it again after each
	 * server reply.
	 */
	private void populateSyncBeansData(final RecyclerView rvSyncData, final TextView tvNoDataFound)
	{
		ArrayList<ClientSyncBean> clientSyncBeans = databaseHelper.getAllClientSynBeans();
		Globals.log(this, "allClientSynBeans.size() : " + clientSyncBeans.size());
		for (ClientSyncBean clientSyncBean : clientSyncBeans)
		{
			Globals.log(this, "clientSyncBean : " + clientSyncBean);
		}

		((SyncLocalDataByClientRvAdapter) rvSyncData.getAdapter()).updateItems(clientSyncBeans);
		updateNoDataFoundUI(rvSyncData.getAdapter(), rvSyncData, tvNoDataFound);

		Globals.log(this, "selectedSyncDataFilterItem : " + selectedSyncDataFilterItem);
	}

	/**
	 * A null adapter counts as empty. tvNoDataFound may be null, in which case only the list's
	 * visibility changes.
	 */
	public void updateNoDataFoundUI(RecyclerView.Adapter adapter, RecyclerView rvSyncData, final TextView tvNoDataFound)
	{
		if (adapter != null && adapter.getItemCount() > 0)
		{
			if (tvNoDataFound != null)
			{
				tvNoDataFound.setVisibility(View.GONE);
			}
			rvSyncData.setVisibility(View.VISIBLE);
		} else
		{
			if (tvNoDataFound != null)
			{
				tvNoDataFound.setVisibility(View.VISIBLE);
			}
			rvSyncData.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the S3 uploads for the bean's files, then posts its params to url. A successful
	 * status maps local client ids to the server id. A failure shows either the conflict dialog or
	 * the server message. Any parsable reply is stored on the bean and the list is reloaded.
	 */
	public void callWs(final Context context, final String url, final HashMap<String, String> params, final SyncBean syncBean, final SyncLocalDataByClientRvAdapter syncLocalDataRvAdapter, final RecyclerView rvSyncData,
			final TextView tvNoDataFound)
	{
		if (Globals.haveInternet(context))
		{
			String filePathsToBeUploadToAmazon = syncBean.getFilePathsToBeUploadToAmazon();
			if (filePathsToBeUploadToAmazon != null)
			{
				// Paths are separated by ";". Each upload only starts here, and the post below
				// does not wait for the uploads to finish. A failure on one path is caught, so the
				// other paths still upload.
				String[] pathsArray = filePathsToBeUploadToAmazon.split(";");
				for (String strPath : pathsArray)
				{
					File file = new File(strPath);
					Globals.log(this, "file : " + file);
					try
					{
						uploadImageToAmazonFromDB(file.getName(), file.getAbsolutePath());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			new AppWebServiceCall(context, url, params, false, new AppWebServiceListener()
			{
				@Override
				public void getResponse(String response)
				{
					Globals.log(this, "response : " + response);
					ReceiveDataVo receiveDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
					if (receiveDataVo != null)
					{
						if (receiveDataVo.getStatus())
						{
							// Replaces the local client id on the matching stored records with the
							// id the server assigned.
							databaseHelper.updateAllClientIdsOfMathingLocalClientId(syncBean, String.valueOf(receiveDataVo.getData().getClientId()));
							new CustomDialog(context).message(receiveDataVo.getMessage()).positiveButton("OK", null).show();
						} else
						{
							Globals.log(this, "showConflictsAlert().");
							// The conflict dialog opens only when the reply lists existing
							// clients. Otherwise only the message is shown.
							if (receiveDataVo.getExistingClientsInfo() != null)
							{
								showConflictsAlert(receiveDataVo, context, url, params, syncBean, syncLocalDataRvAdapter, rvSyncData, tvNoDataFound);
							} else
							{
								new CustomDialog(context).message(receiveDataVo.getMessage()).positiveButton("OK", null).show();
							}
						}

						// Runs for both statuses, so the stored response always reflects the
						// latest reply.
						syncBean.setResponse(response);
						Globals.log(this, "syncBean : " + syncBean);
						databaseHelper.updateSyncBean(syncBean);

						populateSyncBeansData(rvSyncData, tvNoDataFound);
					} else
					{
						Globals.showAlert(CompletedFormsList.this, "Error", "Something went wrong! Please try again later.");
					}
				}
			}, "post", false).execute();
		} else
		{
			Globals.showInternetConnectionErrorAlert(this);
		}
	}

	/**
	 * Lists the existing clients that matched the submission. The user can then resubmit as new,
	 * rename, or attach the submission to a selected client.
	 */
	private void showConflictsAlert(final ReceiveDataVo receiveDataVo, final Context context, final String url, final HashMap<String, String> params, final SyncBean syncBean, final SyncLocalDataByClientRvAdapter syncLocalDataRvAdapter,
			final RecyclerView rvSyncData, final TextView tvNoDataFound)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.conflicts_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		((TextView) dialog.findViewById(R.id.tv_message)).setText(receiveDataVo.getMessage());

		final RecyclerView rvSyncError = dialog.findViewById(R.id.rv_sync_error);
		rvSyncError.setLayoutManager(new LinearLayoutManager(this));
		rvSyncError.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		rvSyncError.setAdapter(new SyncErrorRvAdapter());

		List<ExistingClientsInfo> existingClientsInfoList = receiveDataVo.getExistingClientsInfo();
		// A null list becomes an empty one, so the no-data text is shown instead of the list.
		existingClientsInfoList = existingClientsInfoList == null ? new ArrayList<ExistingClientsInfo>() : existingClientsInfoList;
		((SyncErrorRvAdapter) rvSyncError.getAdapter()).updateItems(existingClientsInfoList);

		final TextView tvNoData = dialog.findViewById(R.id.tv_no_data_found);
		if (((SyncErrorRvAdapter) rvSyncError.getAdapter()).getItemCount() > 0)
		{
			tvNoData.setVisibility(View.GONE);
			rvSyncError.setVisibility(View.VISIBLE);
		} else
		{
			tvNoData.setVisibility(View.VISIBLE);
			rvSyncError.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.tv_submit_as_new).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

				// When the server set the alert flag, the same params are resent with
				// submit_time=1. The map is shared with the caller, so the flag stays in it.
				if (receiveDataVo != null && receiveDataVo.getAlert())
				{
					params.put("submit_time", "1");
					callWs(context, url, params, syncBean, syncLocalDataRvAdapter, rvSyncData, tvNoDataFound);
				} else
				{
					// Otherwise the user must enter a different client name before the submission
					// is resent.
					syncSubmitFunctionality(syncBean, syncLocalDataRvAdapter, rvSyncData, tvNoDataFound);
				}
			}
		});

		dialog.findViewById(R.id.tv_update_existing).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nothing happens without a selection, apart from a toast. The dialog stays open.
				ExistingClientsInfo existingClientsInfo = ((SyncErrorRvAdapter) rvSyncError.getAdapter()).getSelectedAdapterItem();
				if (existingClientsInfo != null)
				{
					dialog.dismiss();

					if (Globals.haveInternet(CompletedFormsList.this))
					{
						syncUpdateFunctionality(params, existingClientsInfo, syncBean, syncLocalDataRvAdapter, rvSyncData, tvNoDataFound);
					} else
					{
						Globals.showInternetConnectionErrorAlert(CompletedFormsList.this);
					}
				} else
				{
					Globals.showToast(CompletedFormsList.this, "Please select existing client!");
				}
			}
		});

		((SyncErrorRvAdapter) rvSyncError.getAdapter()).setOnAdapterItemClickListener(new SyncErrorRvAdapter.OnAdapterItemClickListener()
		{
			// Clicks only log. The adapter keeps the selection, which is read through
			// getSelectedAdapterItem.
			@Override
			public void onAdapterItemClick(ExistingClientsInfo existingClientsInfo)
			{
				Globals.log(this, "Selected ExistingClientsInfo : " + existingClientsInfo);
			}
		});

		dialog.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Asks for a new client name. It rejects an empty name, or one equal to the current name when
	 * case and surrounding spaces are ignored. It then stores the name in the bean's params and
	 * record and resends through callWs.
	 */
	private void syncSubmitFunctionality(final SyncBean syncBean, final SyncLocalDataByClientRvAdapter syncLocalDataRvAdapter, final RecyclerView rvSyncData,
			final TextView tvNoDataFound)
	{
		new CustomDialog(this).message("Enter Name").input("Enter New Name").positiveButton("Submit", new CustomDialog.OnPositiveButtonClick()
		{
			@Override
			public void positiveButtonClick(CustomDialog customDialog)
			{
				if (TextUtils.isEmpty(customDialog.getInputFieldText()))
				{
					Globals.showToast(CompletedFormsList.this, "Please Enter Valid Name");
				} else if (customDialog.getInputFieldText().toLowerCase().trim().equals(syncBean.getClientName().toLowerCase().trim()))
				{
					Globals.showToast(CompletedFormsList.this, "Name should be different than the existing");
				} else
				{
					// The key must be looked up before setClientName, because
					// getClientNameQuestionId matches params against the old name.
					syncBean.getParams().put(getClientNameQuestionId(syncBean), customDialog.getInputFieldText());
					syncBean.setClientName(customDialog.getInputFieldText());
					databaseHelper.updateSyncBean(syncBean);

					callWs(CompletedFormsList.this, syncBean.getUrl(), syncBean.getParams(), syncBean, syncLocalDataRvAdapter, rvSyncData, tvNoDataFound);
				}
			}
		}).setDialogCancelable(true).show();
	}

	/**
	 * Finds the first param whose value equals the bean's client name. For {"q7": "Alex"} and the
	 * name "Alex" it returns "q7", and it returns null when nothing matches. HashMap iteration
	 * order is unspecified, so if several values match, which key comes back is arbitrary.
	 */
	private String getClientNameQuestionId(SyncBean syncBean)
	{
		for (Map.Entry<String, String> paramEntry : syncBean.getParams().entrySet())
		{
			if (paramEntry.getValue().equals(syncBean.getClientName()))
			{
				return paramEntry.getKey();
			}
		}

		return null;
	}

	/**
	 * Posts the submission to updateIntakeData against the chosen existing client. Whatever the
	 * status, a parsable reply is stored, the list is reloaded and the message is shown.
	 */
	private void syncUpdateFunctionality(HashMap<String, String> lparams, ExistingClientsInfo existingClientsInfo, final SyncBean syncBean,
			final SyncLocalDataByClientRvAdapter syncLocalDataRvAdapter, final RecyclerView rvSyncData, final TextView tvNoDataFound)
	{
		Globals.log(this, "syncUpdateFunctionality().");

		// Writes into the caller's map, so any later send that uses the same map carries this
		// client_id too.
		lparams.put("client_id", existingClientsInfo.getClientId());
		String url = Globals.getServerUrl(this) + "updateIntakeData";

		Globals.log(this, "syncUpdateFunctionality() :: url : " + url);
		Globals.log(this, "syncUpdateFunctionality() :: lparams : " + lparams);

		new AppWebServiceCall(ctx, url, lparams, false, new AppWebServiceListener()
		{
			@Override
			public void getResponse(String response)
			{
				Globals.log(CompletedFormsList.this, "syncUpdateFunctionality() :: response: " + response);

				ReceiveDataVo updateDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
				// The status flag is not checked here. Any parsable reply updates the stored
				// response, and the ids when it carries a client id.
				if (updateDataVo != null)
				{
					if (updateDataVo.getData() != null && updateDataVo.getData().getClientId() != null)
					{
						databaseHelper.updateAllClientIdsOfMathingLocalClientId(syncBean, String.valueOf(updateDataVo.getData().getClientId()));
					}
					syncBean.setResponse(response);
					databaseHelper.updateSyncBean(syncBean);

					populateSyncBeansData(rvSyncData, tvNoDataFound);

					new CustomDialog(CompletedFormsList.this).message(updateDataVo.getMessage()).positiveButton("OK", null).show();
				} else
				{
					Globals.showSomethingWentWrongErrorAlert(CompletedFormsList.this);
				}
			}
		}, "post", false).execute();
	}

	/**
	 * Replays in-progress and unsynced beans in the order of the local forms list, one post every
	 * 2 seconds. Each response is written back by local client id and form id, without any dialog
	 * beyond the optional progress indicator.
	 */
	private void autoSyncLocalData(boolean shouldDisplayProgressDialog)
	{
		ArrayList<SyncBean> needToBeSyncArrayList = new ArrayList<>();
		ArrayList<SyncBean> inProgressSyncBeanArrayList = databaseHelper.getSyncedBeansWithFilter(SyncBeanFilter.IN_PROGRESS);
		if (inProgressSyncBeanArrayList != null)
		{
			Globals.log(this, "inProgressSyncBeanArrayList.size() : " + inProgressSyncBeanArrayList.size());
			needToBeSyncArrayList.addAll(inProgressSyncBeanArrayList);
		}

		ArrayList<SyncBean> unSyncBeanArrayList = databaseHelper.getSyncedBeansWithFilter(SyncBeanFilter.UN_SYNCED);
		if (unSyncBeanArrayList != null)
		{
			Globals.log(this, "unSyncBeanArrayList.size() : " + unSyncBeanArrayList.size());
			needToBeSyncArrayList.addAll(unSyncBeanArrayList);
		}

		Globals.log(this, "needToBeSyncArrayList.size() : " + needToBeSyncArrayList.size());

		// Order the pending beans by the order of the local forms list

		ArrayList<SyncBean> sortedSyncBeanList = new ArrayList<>();
		// Beans whose form id is missing from the local forms list are dropped. A form id that
		// appears twice in that list queues its beans twice.
		List<LocalFormBean> localFormsList = databaseHelper.getLocalFormsList();
		for (LocalFormBean localFormBean : localFormsList)
		{
			for (SyncBean syncBean : needToBeSyncArrayList)
			{
				if (localFormBean.getFormId().equals(syncBean.getFormId()))
				{
					sortedSyncBeanList.add(syncBean);
				}
			}
		}
		Globals.log(this, "sortedSyncBeanList.size() : " + sortedSyncBeanList.size());

		// The delays build up, so the first three beans post at 2000, 4000 and 6000 ms.
		long delayToBeInitiated = 0;
		long delayGap = 2000;

		for (final SyncBean syncBean : sortedSyncBeanList)
		{
			// The connection is checked when each bean is scheduled. An offline bean is skipped,
			// and the delay does not advance for it.
			if (Globals.haveInternet(this))
			{
				String filePathsToBeUploadToAmazon = syncBean.getFilePathsToBeUploadToAmazon();
				if (filePathsToBeUploadToAmazon != null)
				{
					String[] pathsArray = filePathsToBeUploadToAmazon.split(";");
					for (String strPath : pathsArray)
					{
						File file = new File(strPath);
						Globals.log(this, "file : " + file);
						try
						{
							uploadImageToAmazonFromDB(file.getName(), file.getAbsolutePath());
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				Log.i("MVP", "Before :: syncBean.getFormTitle() : " + syncBean.getFormTitle());
				Log.i("MVP", "Before :: syncBean.getUrl() : " + syncBean.getUrl());
				Log.i("MVP", "Before :: syncBean.getParams() : " + syncBean.getParams());
				Globals.log("MVP", "Before :: syncBean.getClientEmail() : " + syncBean.getClientEmail());

				// A Handler with no arguments posts to the looper of the calling thread, so the
				// runnables run on the UI thread that called this method.
				Handler handler = new Handler();
				Runnable r = new Runnable()
				{
					public void run()
					{
						// The bean is re-read from the database when the runnable runs, so it
						// picks up client ids that earlier responses wrote by local client id.
						final SyncBean finalSyncBean = databaseHelper.getSyncBeanBy(syncBean.getLocalClientId(), syncBean.getFormId());
						Log.i("MVP", "dlkdlfkjdlfjdlfjdlfjlsdfjsdlfjsdlfjfinalSyncBean : =================" + finalSyncBean);
						new AppWebServiceCall(CompletedFormsList.this, finalSyncBean.getUrl(), finalSyncBean.getParams(), false, new AppWebServiceListener()
						{
							@Override
							public void getResponse(String response)
							{
								int currentIteration = iteration;
								iteration = currentIteration + 1;

								Log.i("MVP", "After :: syncBean.getFormTitle() : " + currentIteration + " :: " + finalSyncBean.getFormTitle());
								Log.i("MVP", "After :: syncBean.getClientEmail() : " + currentIteration + " :: " + finalSyncBean.getClientEmail());
								Log.i("MVP", "After :: syncBean.getUrl() : " + finalSyncBean.getUrl());
								Log.i("MVP", "After :: syncBean.getParams() : " + finalSyncBean.getParams());
								Log.i("MVP", "After :: response : " + currentIteration + " :: " + response);

								ReceiveDataVo receiveDataVo = Globals.getSpecificVo(response, ReceiveDataVo.class);
								if (receiveDataVo != null)
								{
									finalSyncBean.setResponse(response);
									// The response is stored even when its status reports failure,
									// as long as it parses.
									databaseHelper.updateSyncBeanResponseBy(finalSyncBean.getLocalClientId(), finalSyncBean.getFormId(), response);

									if (receiveDataVo.getData() != null && receiveDataVo.getData().getClientId() != null)
									{
										Log.i("MVP", "After :: Inside clientid not null if");
										// Updates the client id on every record of this local
										// client, so beans posted later in the batch send the
										// server id.
										databaseHelper.updateSyncBeanClientIdBy(finalSyncBean.getLocalClientId(), String.valueOf(receiveDataVo.getData().getClientId()));
									}
								}
							}
						}, "post", false, shouldDisplayProgressDialog).execute();
					}
				};

				delayToBeInitiated = delayToBeInitiated + delayGap;
				handler.postDelayed(r, delayToBeInitiated);
			} else
			{
				Globals.log(this, "Please check your internet connection.");
			}
		}
	}

	/**
	 * One client is reused by every probe that getInternetSpeed runs.
	 */
	private final OkHttpClient client = new OkHttpClient();

	/**
	 * Downloads an image, times the download and broadcasts a bandwidth rating. It then schedules
	 * itself again after 8 seconds until the activity is destroyed.
	 */
	private void getInternetSpeed()
	{
		String connectionSpeedImageUrl = Globals.loadPreferences(this, "connection_speed_image_url");
		Globals.log("Connection Speed", this, "connectionSpeedImageUrl : " + connectionSpeedImageUrl);

		final String imageUrl;

		// Falls back to a fixed image when the "connection_speed_image_url" preference is empty.
		if (TextUtils.isEmpty(connectionSpeedImageUrl))
		{
			imageUrl = "https://s3.amazonaws.com/example-bucket/logo.png";
		} else
		{
			imageUrl = connectionSpeedImageUrl;
		}

		Request request;
		try
		{
			// A malformed URL broadcasts "unknown" and returns before the reschedule below, so the
			// probing stops for this activity.
			request = new Request.Builder().url(imageUrl).build();

		} catch (Exception e)
		{
			Globals.log("Connection Speed", this, "e.getMessage() : " + e.getMessage());
			e.printStackTrace();

			Globals.sendInternetConnectivityStatusBroadcast(this, R.string.unknown);
			return;
		}

		// Taken before the call is enqueued, so the measured time includes connecting and waiting
		// for the response headers.
		final long startTime = System.currentTimeMillis();

		client.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				// OkHttp runs callbacks on a background thread, so the broadcast is moved to the
				// UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Globals.sendInternetConnectivityStatusBroadcast(CompletedFormsList.this, R.string.no_internet);
					}
				});
				Globals.log("Connection Speed", this, "onFailure :: e.getMessage() : " + e.getMessage());
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				if (!response.isSuccessful())
				{
					throw new IOException("Unexpected code " + response);
				}

				Headers responseHeaders = response.headers();
				for (int i = 0, size = responseHeaders.size(); i < size; i++)
				{
					Globals.log("Connection Speed", this, responseHeaders.name(i) + ": " + responseHeaders.value(i));
				}

				InputStream input = response.body().byteStream();
				int fileSize = 0;

				try
				{
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();

					int nRead;
					byte[] data = new byte[1024];
					// Reads the whole body in 1 KB chunks. fileSize ends up as the total number of
					// bytes read.
					while ((nRead = input.read(data)) != -1)
					{
						buffer.write(data, 0, nRead);
					}

					buffer.toByteArray();
					fileSize = buffer.size();
				} finally
				{
					input.close();
				}

				// calculate how long it took by subtracting current time from the time we started
				long endTime = System.currentTimeMillis();
				double dlTime = (double) (endTime - startTime);

				double dlTimeInSeconds = dlTime / 1000;
				// The rating uses a fixed 1024 divided by the seconds taken, not the file size.
				// 500 ms gives 2048 and 4 s gives 256. dlSpeed is the number of bytes per
				// millisecond and is only logged.
				final int kbPerSecond = (int) Math.round((1024 / dlTimeInSeconds));
				final double dlSpeed = Math.round(fileSize / dlTime);

				Globals.log("Connection Speed", null, "Time taken in secs: " + dlTimeInSeconds);
				Globals.log("Connection Speed", null, "Kb per sec: " + kbPerSecond);
				Globals.log("Connection Speed", null, "Download Speed: " + dlSpeed);
				Globals.log("Connection Speed", null, "File size in kb: " + fileSize);

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Three bands: up to POOR_BANDWIDTH is poor, up to AVERAGE_BANDWIDTH is
						// average, and anything above is good.
						if (kbPerSecond <= Globals.Bandwidths.POOR_BANDWIDTH)
						{
							Globals.sendInternetConnectivityStatusBroadcast(CompletedFormsList.this, R.string.poor_bandwidth);
						} else if (kbPerSecond > Globals.Bandwidths.POOR_BANDWIDTH && kbPerSecond <= Globals.Bandwidths.AVERAGE_BANDWIDTH)
						{
							Globals.sendInternetConnectivityStatusBroadcast(CompletedFormsList.this, R.string.average_bandwidth);
						} else if (kbPerSecond > Globals.Bandwidths.AVERAGE_BANDWIDTH)
						{
							Globals.sendInternetConnectivityStatusBroadcast(CompletedFormsList.this, R.string.good_bandwidth);
						}
					}
				});
			}
		});

		// The next probe is scheduled 8 s after this one starts, whether or not it has finished,
		// so a slow download can overlap the next probe.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The probe ends with the screen.
				if (!isDestroyed()) getInternetSpeed();
			}
		}, 8000);
	}

	/**
	 * Called when the sync dialog closes. It counts every stored SyncBean to set the visibility of
	 * the fl_sync_data frame.
	 */
	private void updateSyncButtonVisibility()
	{
		Globals.log(this, "((MyApplication)getApplication()).getDatabaseHelper().getAllSyncBeans().size() : " + ((MyApplication) getApplication()).getDatabaseHelper().getAllSyncBeans().size());
		View view = findViewById(R.id.fl_sync_data);
		if (((MyApplication) getApplication()).getDatabaseHelper().getAllSyncBeans().size() > 0)
		{
			view.setVisibility(View.GONE);
		} else
		{
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Uploads one file to Globals.AMAZON_BUCKET, using only the file name as the key, so files
	 * with the same name in different folders share one key. The listener only logs state changes,
	 * progress and errors.
	 */
	private void uploadImageToAmazonFromDB(final String fileName, final String filePath)
	{

		Log.d("SKP", "upload amazon1  fileName  file path   " + fileName + "        " + filePath);

		final TransferObserver observer = transferUtility.upload(Globals.AMAZON_BUCKET, fileName, new File(filePath));
		observer.setTransferListener(new TransferListener()
		{
			@Override
			public void onStateChanged(int id, TransferState state)
			{
				Globals.log(this, "onStateChanged()");
				Globals.log(this, "fileName : " + fileName);
				Globals.log(this, "state : " + state);
				Globals.log(this, "state.toString() : " + state.toString());
				Globals.log(this, "state.name() : " + state.name());

				try
				{
					switch (state)
					{
					case COMPLETED:
						Log.d("SKP", "state.COMPLETED     " + fileName);
						Globals.log(this, "observer.getAbsoluteFilePath() : " + observer.getAbsoluteFilePath());
						Globals.log(this, "filePath : " + filePath);
						break;

					case WAITING_FOR_NETWORK:
						Log.d("SKP", "state.WAITING_FOR_NETWORK     " + fileName);
						break;
					}

				} catch (Exception e)
				{
					e.printStackTrace();
					Log.d("SKP", "complere crash         ");
				}
			}

			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
			{
				Globals.log(this, "onProgressChanged().");

				// When bytesTotal is 0, float division gives NaN or Infinity instead of throwing.
				float percentage = (float) bytesCurrent / bytesTotal * 100.0F;
				Log.d("SKP", "percentage : " + percentage);
			}

			@Override
			public void onError(int id, Exception ex)
			{
				Globals.log(this, "onError().");
				Log.d("SKP", "ex.getMessage()           " + ex.getMessage());
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Cancels any pending toast so that it does not stay on screen after the activity leaves
		// the foreground.
		Globals.cancelToast();
	}

	/**
	 * Starts a background auto-sync when online, then asks for a staff PIN. A valid PIN opens the
	 * sync dialog instead of the search screen.
	 */
	public void onFormIconClick()
	{
		if (Globals.haveInternet(this))
		{
			autoSyncLocalData(false);
		}

		switchclient(new OnStaffPinValidationSuccessListener()
		{
			@Override
			public void onStaffPinValidationSuccess()
			{
				// syncLocalData ignores its View argument, so a fresh View is enough.
				syncLocalData(new View(CompletedFormsList.this));
			}
		});
	}
}
