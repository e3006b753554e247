package com.renvirel.intakeforms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class StaffAccessData extends DynamicPermissionsActivity {
	ArrayList<DataBean> resultList;
	TextView form1;
	Context ctx;
	SharedPreferences sps;
	ProgressDialog dialogservice;
	Boolean lhistory;
	String lclientname;
	HashMap<String, String> hashMapque;

	private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<File>();
	private String nameFieldQuestionId;
	private String emailFieldQuestionId;

	public void submitFormsService(final HashMap<String, String> lparams, String submitTime) {

		Globals.log(this, "new Gson().toJson(lparams) : " + new Gson().toJson(lparams).replace("\\", "").replace("\"{", "{").replace("}\"", "}"));

		Log.d("VRV", "lparams            " + lparams.toString());
		final String url;
		// A clientId extra of "0" means a new client. Only that path sends submit_time, to
		// receiveData; existing clients go to updateIntakeData.
		if (getIntent().getStringExtra("clientId").equals("0")) {
			lparams.put("submit_time", submitTime);
			url = Globals.getServerUrl(this) + "receiveData";
		} else {
			url = Globals.getServerUrl(this) + "updateIntakeData";
		}

		// Answers are saved for auto-populate unless Globals.isBombshellWaxing is true.
		if (!Globals.isBombshellWaxing(StaffAccessData.this)) {
			for (DataBean dataBean: resultList) {
				Globals.insertAutoPopulateData(dataBean);
			}
		}

		if (Globals.haveInternet(ctx)) {
			new AppWebServiceCall(ctx, url, lparams,
					false, new AppWebServiceListener() {
				@Override
				public void getResponse(String response) {
					Log.d("VRV", "Submit forms response   " + response);
					submitFormsResponse(url, lparams, response);
				}
			}, "post", false).execute();
		} else {
			// Offline: queue the submission and its sub-forms in the sync table
			Globals.log(this, "nameFieldQuestionId : " + nameFieldQuestionId);
			Globals.log(this, "emailFieldQuestionId : " + emailFieldQuestionId);

			Log.d("VRV", "client name                     "+lclientname+"              "+nameFieldQuestionId);

			// Sub-forms are queued, and their answers merged into lparams, before the parent row
			// is stored below.
			for (DataBean dataBean: resultList) {
				Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);
				insertInnerFormAndParams(dataBean, lparams, getIntent().getStringExtra("localClientId"), lparams.get("client_id"), lclientname, getIntent().getStringExtra("client_email"));

			}

			// A new client with no local id gets a freshly generated local id, and its name and
			// email come from the answers to the name and email questions. Otherwise the local id,
			// name and email passed in are reused.
			if (getIntent().getStringExtra("clientId").equals("0") && TextUtils.isEmpty(getIntent().getStringExtra("localClientId"))) {
				Globals.storeDataInSyncTable(this, Globals.generateLocalClientId(), lparams.get("client_id"), lparams.get(nameFieldQuestionId), lparams.get(emailFieldQuestionId), lparams.get("form_id"), form1.getText().toString(), url, lparams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
			} else {
				Globals.storeDataInSyncTable(this, getIntent().getStringExtra("localClientId"), lparams.get("client_id"), lclientname, getIntent().getStringExtra("client_email"), lparams.get("form_id"), form1.getText().toString(), url, lparams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
			}
		}
	}

	/**
	 * Only beans with isForm "1" take part. Each one writes its answer into the caller's params.
	 * One with a sub-form list also gets its own param map and its own sync-table row. The
	 * recursion then runs on that map, so nested answers land in the sub-form's params, not the
	 * top-level ones.
	 */
	private void insertInnerFormAndParams(DataBean dataBean, HashMap<String, String> lparams, String localClientId, String clientId, String clientName, String clientEmail) {
		if (dataBean != null && dataBean.isForm != null && dataBean.isForm.equals("1")) {
			lparams.put(dataBean.id, dataBean.answer);

			Globals.log(this, "CustomDialog() :: dataBean.formId : " + dataBean.formId);
			Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);
			Globals.log(this, "CustomDialog() :: dataBean.id : " + dataBean.id);
			Globals.log(this, "CustomDialog() :: dataBean.answer : " + dataBean.answer);

			if (dataBean.dataBeanArrayList != null) {
				final String url;
				final HashMap<String, String> innerParams = new HashMap<String, String>();
				for (DataBean subFormDataBean: dataBean.dataBeanArrayList) {
					innerParams.put(subFormDataBean.id, subFormDataBean.answer);
				}

				innerParams.put("salon_id", this.sps.getString("salonId", ""));
				innerParams.put("client_id", clientId);
				innerParams.put("module_id", getIntent().getStringExtra("moduleid"));
				innerParams.put("staff_id", getIntent().getStringExtra("staffid"));
				innerParams.put("form_type_id", dataBean.type);
				innerParams.put("form_id", dataBean.formId);

				// Type "1" goes to receiveData with submit_time "0"; any other type goes to
				// updateIntakeData.
				if (dataBean.type.equals("1")) {
					innerParams.put("submit_time", "0");
					url = Globals.getServerUrl(StaffAccessData.this) + "receiveData";
				} else {
					url = Globals.getServerUrl(StaffAccessData.this) + "updateIntakeData";
				}

				// This row is queued before the nested sub-forms below add their answers to
				// innerParams.
				Globals.storeDataInSyncTable(this, localClientId, clientId, clientName, clientEmail, dataBean.formId, dataBean.formName, url, innerParams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(dataBean.filesToBeUploadToAmazon));

				for (DataBean subFormDataBean: dataBean.dataBeanArrayList) {
					insertInnerFormAndParams(subFormDataBean, innerParams, localClientId, clientId, clientName, clientEmail);
				}
			}
		}
	}

	public void submitFormsResponse(String url, HashMap<String, String> lparams, String response) {
		Globals.log(this, "submitFormsResponse() :: response : " + response);

		try {
			JSONObject jobj = new JSONObject(response);

			// On success the client is saved in the "client" preferences. OK returns RESULT_OK
			// with client_id, client_name, position and updated_date; optString gives an empty
			// updated_date when the server omits it.
			if (jobj.getString("status").equals("true")) {
				final JSONObject dataJsonObj = jobj.getJSONObject("data");
				final String clientId = dataJsonObj.getString("client_id");
				final String client_name = dataJsonObj.getString("client_name");

				SharedPreferences.Editor edit = getSharedPreferences("client", 0).edit();
				edit.putString("clientName", client_name);
				edit.putString("clientId", clientId);
				edit.commit();

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(jobj.getString("message"))
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent intent = new Intent();
										Log.d("VRV", " NEW WEBVIEW POSITION   SUCCESS        " + getIntent().getStringExtra("position"));
										Log.d("VRV5", " updated_date WEBVIEW  SUCCESS      " + getIntent().getStringExtra("updated_date"));



										intent.putExtra("client_id", clientId);
										intent.putExtra("client_name", client_name);
										intent.putExtra("position", getIntent().getStringExtra("position"));
										intent.putExtra("updated_date", dataJsonObj.optString("updated_date"));
										setResult(RESULT_OK, intent);
										finish();
									}
								});
				builder.create().show();
			} else if (jobj.optString("alert").equals("true")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("");
				builder.setMessage(jobj.getString("message"));
				builder.setCancelable(false);
				builder.setPositiveButton("Submit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
								if (Globals.haveInternet(ctx)) {

									submitFormsService(hashMapque, "1");

								}
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
								paramAnonymousDialogInterface.dismiss();
							}
						});
				builder.create().show();
			} else {
				Globals.showAlert(ctx, "", "" + jobj.getString("message"));
			}
		} catch (Exception e) {
			Globals.reportException(e, url, lparams, response);
			Globals.showAlert(ctx, "", "Server Error, please try again later");
		}

	}

	public void notEditable(String isdata, EditText etname){

		// Read-only when isdata is "0" or in history mode; lhistory must be non-null to unbox.
		if (isdata.equals("0") || lhistory) {
			etname.setCursorVisible(false);
			etname.setFocusable(false);
			etname.setClickable(false);
			etname.setTextColor(getResources().getColor(R.color.lightgray));
			etname.setBackgroundResource(R.drawable.edittextbg);
		}

	}

	@Override
	public void destroy() {
		// The dismiss failure is only printed, so teardown continues.
		try {
			dialogservice.dismiss();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Walks the whole view tree depth-first. Only the EditTexts whose tag equals the button's tag
	 * stay visible, and only while the button is checked. Every other EditText in the tree, even
	 * one unrelated to this button, is hidden and its text cleared.
	 */
	public void recursiveLoopChildren(ViewGroup parent, CompoundButton buttonView) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				recursiveLoopChildren((ViewGroup) child, buttonView);
			} else if (child != null) {
				Globals.log(this, "childAt : " + child);

				Globals.log(this, "child.getTag() : " + child.getTag());
				Globals.log(this, "buttonView.getTag() : " + buttonView.getTag());

				if (child instanceof EditText) {
					if (buttonView.isChecked() && buttonView.getTag() != null && buttonView.getTag().equals(child.getTag())) {
						child.setVisibility(View.VISIBLE);
					} else {
						child.setVisibility(View.GONE);
						((EditText) child).getText().clear();
					}
				}
			}
		}
	}
}
