package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.databinding.FragmentStaffAccessDataBinding;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import org.json.JSONObject;

public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener
{
    TextView form1;

    Boolean lhistory;

    private String nameFieldQuestionId, emailFieldQuestionId;
    ProgressDialog dialogservice;
    StaffAccessDataActivityWithViewPager activity;
    private StaffAccessDataActivityWithViewPager sadawvp;
    Context ctx;
    SharedPreferences sps;
    FragmentStaffAccessDataBinding fragmentBinding;
    View minorView;
    LinearLayout minor_ll;
    String lclientname;
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();
    private ArrayList<DataBean> resultList = new ArrayList<>();

    private HashMap<String, String> hashMapque;
    private ArrayList<EditText> mEditText = new ArrayList<>();

    private void helperPopup(final RadioButton btn, String msg) {
        PopupMenu popup = new PopupMenu(getActivity(), btn);
        popup.getMenu().add(Menu.NONE, 0, 0, msg);
        popup.show();
    }

    private void helperPopupCheckbox(final CheckBox btn, String msg) {
        PopupMenu popup = new PopupMenu(getActivity(), btn);
        popup.getMenu().add(Menu.NONE, 0, 0, msg);
        popup.show();
    }

    /**
     * The Places API is used unless isElementsSalon is true or the "amazinglash" preference is
     * "true".
     */
    private boolean usingPlacesAPI() {
        if (!Globals.isElementsSalon(sps) && !sps.getString("amazinglash", "false").equals("true")) {
            return true;
        }

        return false;
    }

    private void showOrHideMinorView() {
        // minor_ll is null when the form has no minor section, so callers can invoke this
        // unconditionally. minorView is assumed set whenever minor_ll is.
        if (minor_ll == null) {
            return;
        }

        for (EditText editText : mEditText) {

            // Only an EditText tagged "11" and described as "Birthday" drives the minor section.
            // If several match, the last one decides.
            if (editText.getTag().equals("11") && editText.getContentDescription().equals("Birthday")) {
                String dob = editText.getText().toString();
                String[] dobArr = dob.split("-");
                // Expected format: month-day-year
                if (dobArr.length >= 3) {
                    int year = 0;
                    try {
                        year = Integer.parseInt(dobArr[2].trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Falls back to the first whitespace-separated token when the year part
                        // carries trailing text. For example, "1990 00:00" yields 1990.
                        year = Integer.parseInt(dobArr[2].split("\\s+")[0]);
                    }
                    // GregorianCalendar months are zero-based, so "04" becomes 3.
                    int month = Integer.parseInt(dobArr[0].trim()) - 1;
                    int day = Integer.parseInt(dobArr[1].trim());
                    Calendar dateOfBirth = new GregorianCalendar(year, month, day);

                    // dob18 is the current moment minus 18 years. dateOfBirth is at midnight, so
                    // on the 18th birthday dob18 is already later and the client counts as an
                    // adult. A birth date one day later counts as a minor.
                    Calendar dob18 = new GregorianCalendar();
                    dob18.add(Calendar.YEAR, -18);

                    if (dob18.before(dateOfBirth)) {
                        Log.d("SKP", "less 18");
                        minor_ll.setVisibility(View.VISIBLE);
                        minorView.setVisibility(View.VISIBLE);
                    } else {
                        Log.d("SKP", "above 18");
                        minor_ll.setVisibility(View.GONE);
                        minorView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Fixed raw values of 110 by 230. Any failure, such as layout params that are not FrameLayout
     * params, is logged and the size is left unchanged.
     */
    private void setSignatureWidth(SignatureView signatureView) {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) signatureView.fl.getLayoutParams();
            layoutParams.height = 110;
            layoutParams.width = 230;
            signatureView.fl.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateEmailAndChangeTextColor(EditText emailEditText) {
        if (Globals.isValidEmail(emailEditText.getText())) {
            emailEditText.setTextColor(Color.BLACK);
        } else {
            emailEditText.setTextColor(Color.RED);
        }
    }

    private void validateMinLength(int minLength, EditText editText) {
        Log.d("VRV", "minLength!!!!!!!1111      " + minLength + "       edit len!!!!!!!!!    " + editText.length());
        // Length is counted in characters. The text turns black once minLength is reached, and red
        // with an error message below it.
        if (minLength <= editText.length()) {
            editText.setTextColor(Color.BLACK);
        } else {
            editText.setError("Please enter minimum character length " + minLength);
            editText.setTextColor(Color.RED);
        }
    }

    public void submitFormsService(final HashMap<String, String> lparams, final String submitTime) {
        final String url;
        Globals.log(this, "new Gson().toJson(lparams) : " + new Gson().toJson(lparams).replace("\\", "").replace("\"{", "{").replace("}\"", "}"));
        Log.d("VRV", "lparams            " + lparams.toString());
        // For a new client (id "0") submit_time is added to the caller's map in place and the data
        // goes to receiveData. Existing clients go to updateIntakeData.
        if (sadawvp.mClientId.equals("0")) {
            lparams.put("submit_time", submitTime);
            url = Globals.getServerUrl(getContext()) + "receiveData";
        } else {
            url = Globals.getServerUrl(getContext()) + "updateIntakeData";
        }

        // Auto-populate data is saved before the connectivity check, so it is kept online and
        // offline alike. The only exception is when isBombshellWaxing is true.
        if (!Globals.isBombshellWaxing(getContext())) {
            for (DataBean dataBean : resultList) {
                Globals.insertAutoPopulateData(dataBean);
            }
        }

        if (Globals.haveInternet(ctx)) {

            AppWebServiceCall asc = new AppWebServiceCall(ctx, url, lparams, false, new AppWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    Log.d("VRV", "Submit forms response   " + response);

                    submitFormsResponse(url, lparams, response);
                }
            }, "post", false);
            asc.execute();
        } else {
            // Without a connection the request is queued in the sync table instead of being sent.
            storeApiReqInLocalDb(url, lparams);
        }

    }

    /**
     * Inner forms are queued first because insertInnerFormAndParams also writes each inner form's
     * answer into lparams, and those answers must be in lparams before the outer request is stored
     * below.
     */
    private void storeApiReqInLocalDb(String url, HashMap<String, String> lparams) {

        Globals.log(this, "nameFieldQuestionId : " + nameFieldQuestionId);
        Globals.log(this, "emailFieldQuestionId : " + emailFieldQuestionId);
        Log.d("VRV", "client name                     " + lclientname + "              " + nameFieldQuestionId);

        for (DataBean dataBean : resultList) {
            Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);

            insertInnerFormAndParams(dataBean, lparams, sadawvp.mLocalClientId,
                    lparams.get("client_id"), lclientname, sadawvp.mClientEmail);
        }

        // A new client (mClientId "0") with no local id yet gets a fresh local id, and its name
        // and email are read from the answers under the name and email question ids. Otherwise the
        // existing local id and the stored name and email are reused.
        if (sadawvp.mClientId.equals("0") && TextUtils.isEmpty(sadawvp.mLocalClientId)) {
            String clientLocalId = Globals.generateLocalClientId();
            Globals.storeDataInSyncTable(getActivity(), clientLocalId, lparams.get("client_id"),
                    lparams.get(nameFieldQuestionId), lparams.get(emailFieldQuestionId),
                    lparams.get("form_id"), form1.getText().toString(), url, lparams,
                    sadawvp.mModuleid, sps.getString("salonId", ""),
                    Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
        } else {
            Globals.storeDataInSyncTable(getActivity(), sadawvp.mLocalClientId, lparams.get("client_id"),
                    lclientname, sadawvp.mClientEmail,
                    lparams.get("form_id"), form1.getText().toString(), url, lparams,
                    sadawvp.mModuleid, sps.getString("salonId", ""),
                    Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
        }
    }

    /**
     * Recursive. Only beans with isForm "1" are handled. The bean's answer goes into the parent's
     * params. If it has children, their answers form a separate request, which is queued before
     * the children are walked, with that request's map as their parent.
     */
    private void insertInnerFormAndParams(DataBean dataBean, HashMap<String, String> outerParams,
                                          String localClientId, String clientId, String clientName, String clientEmail) {
        if (dataBean != null && dataBean.isForm != null && dataBean.isForm.equals("1")) {
            outerParams.put(dataBean.id, dataBean.answer);

            Globals.log(this, "CustomDialog() :: dataBean.formId : " + dataBean.formId);
            Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);
            Globals.log(this, "CustomDialog() :: dataBean.id : " + dataBean.id);
            Globals.log(this, "CustomDialog() :: dataBean.answer : " + dataBean.answer);

            if (dataBean.dataBeanArrayList != null) {

                HashMap<String, String> innerFormParams = new HashMap<>();
                for (DataBean innerDataBean : dataBean.dataBeanArrayList) {
                    innerFormParams.put(innerDataBean.id, innerDataBean.answer);
                }
                innerFormParams.put("salon_id", sps.getString("salonId", ""));
                innerFormParams.put("client_id", clientId);
                innerFormParams.put("module_id", sadawvp.mModuleid);
                innerFormParams.put("staff_id", sadawvp.mStaffId);
                innerFormParams.put("form_type_id", dataBean.type);
                innerFormParams.put("form_id", dataBean.formId);

                String url;
                // Type "1" is queued as a new submission with submit_time "0". Every other type is
                // queued as an update.
                if (dataBean.type.equals("1")) {
                    innerFormParams.put("submit_time", "0");
                    url = Globals.getServerUrl(getContext()) + "receiveData";
                } else {
                    url = Globals.getServerUrl(getContext()) + "updateIntakeData";
                }

                Globals.storeDataInSyncTable(getActivity(), localClientId, clientId, clientName, clientEmail,
                        dataBean.formId, dataBean.formName, url, innerFormParams,
                        sadawvp.mModuleid, sps.getString("salonId", ""),
                        Globals.getFilePathsToBeUploadToAmazon(dataBean.filesToBeUploadToAmazon));

                for (DataBean innerDataBean : dataBean.dataBeanArrayList) {
                    insertInnerFormAndParams(innerDataBean, innerFormParams, localClientId, clientId, clientName, clientEmail);
                }
            }
        }
    }

    public void submitFormsResponse(String url, HashMap<String, String> lparams, String response) {
        Globals.log(this, "submitFormsResponse() :: response : " + response);
        try {
            JSONObject jobj = new JSONObject(response);
            final String lstatus = jobj.getString("status");
            if (lstatus.equals("true")) {
                final JSONObject lclientobj = jobj.getJSONObject("data");
                final String lclientid = lclientobj.getString("client_id");
                final String lclientname = lclientobj.getString("client_name");
                String lunique_id = lclientobj.optString("unique_id");
                Log.d("VRV", "uniqueid!!!!!!!!!!!!!!      " + lunique_id);
                // This local editor shadows the sps field and writes to the "client" preferences.
                // The field itself is reached below as this.sps.
                SharedPreferences.Editor sps = getActivity().getSharedPreferences("client",
                        ctx.MODE_PRIVATE).edit();
                sps.putString("clientName", lclientname);
                sps.putString("clientId", lclientid);
                activity.mClientId = lclientid;
                activity.mClientname = lclientname;
                sps.commit();

                // In category mode the next form opens instead of the success dialog while one
                // remains. For example, with formList size 3, postion_form 1 moves on (3 > 2),
                // while postion_form 2 shows the dialog.
                if (this.sps.getString("is_category", "false").equals("true")
                        && activity.formList != null && activity.formList.size() > 1
                        && activity.formList.size() > activity.postion_form + 1) {

                    navigateToNextPreviousClick(1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(jobj.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Clears the saved signature and the isSave flag before
                                    // returning RESULT_OK with the client id, name, position,
                                    // unique id and updated date.
                                    SharedPreferences.Editor edit1 = StaffAccessDataFragment.this.sps.edit();
                                    edit1.putString("signature", "");
                                    edit1.putString("isSave", "0");
                                    edit1.commit();


                                    Intent intent = new Intent();
                                    Log.d("VRV", " NEW WEBVIEW POSITION   SUCCESS        " + sadawvp.mPosition);
                                    Log.d("VRV5", " updated_date WEBVIEW  SUCCESS      " + sadawvp.mUpdated_date);
                                    intent.putExtra("client_id", lclientid);
                                    intent.putExtra("client_name", lclientname);
                                    intent.putExtra("position", sadawvp.mPosition);
                                    Log.d("VRV", "unique num befor finish!!!!!!!!!!    " + lunique_id);
                                    // optString returns "" when unique_id is absent, so the extra
                                    // is never null.
                                    intent.putExtra("uniquebum", lunique_id + "");
                                    intent.putExtra("updated_date", lclientobj.optString("updated_date"));
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else {
                final boolean isServerDown = jobj.optBoolean("isServerDown");
                if (jobj.optString("alert").equals("true")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("");
                    builder.setMessage(jobj.getString("message"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("Submit",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (Globals.haveInternet(ctx)) {
                                        // Resubmits the hashMapque field rather than lparams, with
                                        // submit time "1".
                                        submitFormsService(hashMapque, "1");
                                    }
                                }
                            }
                    );
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.create().show();
                } else {
                    Globals.showAlert(ctx, "", "" + jobj.getString("message"));
                }
            }
        } catch (Exception e) {
            Globals.log(this, "Intake Forms Ongoing Issue : " + e.getMessage());
            e.printStackTrace();
            Globals.reportException(e, url, lparams, response);
            Globals.showAlert(ctx, "", "Server Error, please try again later");
        }
    }

    public void notEditable(String editable, EditText et) {
        // A field becomes read-only when editable is "0" or the form is shown as history.
        if (editable.equals("0") || lhistory) {
            et.setCursorVisible(false);
            et.setFocusable(false);
            et.setClickable(false);
            et.setTextColor(getResources().getColor(R.color.lightgray));

            // The background is only replaced outside category mode.
            if (!sps.getString("is_category", "false").equals("true"))
                et.setBackgroundResource(R.drawable.edittextbg);
        }
    }

    public void destroy() {
        // dialogservice may be null or not showing, so failures are swallowed.
        try {
            dialogservice.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the whole subtree. Only EditTexts whose tag equals the checked button's tag stay
     * visible. Every other EditText is hidden and cleared, including those tied to other buttons.
     */
    public void recursiveLoopChildren(ViewGroup parent, CompoundButton buttonView) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                recursiveLoopChildren((ViewGroup) child, buttonView);
            } else if (child != null) {
                Globals.log(this, "childAt : " + child);
                Globals.log(this, "child.getTag() : " + child.getTag());
                Globals.log(this, "buttonView.getTag() : " + buttonView.getTag());
                if (child instanceof EditText) {
                    if (buttonView.isChecked() && buttonView.getTag() != null
                            && buttonView.getTag().equals(((EditText) child).getTag())) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.GONE);
                        ((EditText) child).getText().clear();
                    }
                }
            }
        }
    }


    /**
     * Only the exact, case-sensitive values "Other" and "Another Client" show the EditTexts. Any
     * other value hides and clears them.
     */
    public void recursiveLoopChildrenDropDown(ViewGroup parent, String buttonView) {
        Log.d("VRV", "buttonView!!!!!!!  " + buttonView);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                recursiveLoopChildrenDropDown((ViewGroup) child, buttonView);
            } else if (child != null) {
                Globals.log(this, "childAt : " + child);
                Globals.log(this, "child.getTag() : " + child.toString());
                Globals.log(this, "buttonView.getTag() : " + buttonView);
                if (child instanceof EditText) {
                    if (buttonView.equals("Other") || buttonView.equals("Another Client")) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.GONE);
                        ((EditText) child).getText().clear();
                    }
                }
            }
        }
    }

    @Override
    public void onViewPagerPageSelected(int position) {
        // Show/Hide prev/next buttons.

        Globals.log(this, "position : " + position);
        Globals.log(this, "sadawvp.activityBinding.viewPager.getCurrentItem() : " + sadawvp.activityBinding.viewPager.getCurrentItem());
        Globals.log(this, "sadawvp.activityBinding.viewPager.getAdapter().getCount() : " + sadawvp.activityBinding.viewPager.getAdapter().getCount());

        // All three buttons are hidden first, so each branch below only needs to show what
        // applies.
        fragmentBinding.btnNext.setVisibility(View.INVISIBLE);
        fragmentBinding.btnPrev.setVisibility(View.INVISIBLE);
        fragmentBinding.submit1.setVisibility(View.INVISIBLE);

        if (sps.getString("is_category", "false").equals("true")
                && activity.formList != null && activity.formList.size() > activity.postion_form + 1) {

            if (activity.formList.size() > new StaffAccessDataActivityWithViewPager().postion_form) {
                fragmentBinding.submit1.setVisibility(View.INVISIBLE);
                fragmentBinding.btnNext.setVisibility(View.VISIBLE);
            }
        } else {
            // On the last page submit replaces next, but stays hidden in history mode.
            if (position == (sadawvp.activityBinding.viewPager.getAdapter().getCount() - 1)) {
                fragmentBinding.submit1.setVisibility(lhistory ? View.INVISIBLE : View.VISIBLE);
                fragmentBinding.btnNext.setVisibility(View.INVISIBLE);
            } else {
                fragmentBinding.submit1.setVisibility(View.INVISIBLE);
                fragmentBinding.btnNext.setVisibility(View.VISIBLE);
            }
        }

        if (sps.getString("is_category", "false").equals("true")
                && activity.formList != null && activity.formList.size() > activity.postion_form + 1) {
            if (activity.postion_form != 0) {
                fragmentBinding.btnPrev.setVisibility(View.VISIBLE);
            } else {
                fragmentBinding.btnPrev.setVisibility(View.INVISIBLE);
            }
        } else {
            if (position == 0) {
                fragmentBinding.btnPrev.setVisibility(View.INVISIBLE);
            } else {
                fragmentBinding.btnPrev.setVisibility(View.VISIBLE);
            }
        }

        // With a single page the submit button is centred instead of right-aligned.
        if (sadawvp.activityBinding.viewPager.getAdapter().getCount() == 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragmentBinding.submit1.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fragmentBinding.submit1.setLayoutParams(lp);
        }
    }

    public void onPrevClick() {
        // In category mode each form runs in its own activity, so going back closes this one.
        if (sps.getString("is_category", "false").equals("true")) {
            activity.finish();
        } else {
            sadawvp.activityBinding.viewPager.setCurrentItem(sadawvp.activityBinding.viewPager.getCurrentItem() - 1);
        }
    }

    public void onNextClick() {
        // In category mode next submits the current form. In history mode it only moves on without
        // submitting.
        if (sps.getString("is_category", "false").equals("true")) {
            submitFunctionality(R.id.submit1);
        } else if (lhistory) {
            swipeToNextPage();
        } else {
            submitFunctionality(R.id.btn_next);
        }
    }

    private void navigateToNextPreviousClick(int move) {
        Intent intent;

        intent = new Intent(ctx, StaffAccessDataActivityWithViewPager.class);
        intent.putExtra("salonid", activity.mSalonId);
        intent.putExtra("moduleid", activity.mModuleid);
        intent.putExtra("staff_id", sps.getString("staffId", ""));
        intent.putExtra("cat", activity.mCat);
        intent.putExtra("catid", activity.mCatId);
        intent.putExtra("unique", activity.mUniqueNumber);
        intent.putExtra("unique_encode", activity.mUniqueNumberEncode);
        intent.putExtra("formslist", activity.formList);
        intent.putExtra("position", activity.postion_form + 1);

        intent.putExtra("clientId", activity.mClientId);
        intent.putExtra("clientname", activity.mClientname);
        intent.putExtra("client_email", activity.mClientEmail);
        intent.putExtra("isMain", "true");


        // This replaces the int "position" put above with a String under the same key, so the
        // started activity receives a String.
        if (move == 1) {
            intent.putExtra("position", "" + (activity.postion_form + 1));
        } else {
            intent.putExtra("position", "" + (activity.postion_form - 1));
        }

        // The result returns with request code 500.
        startActivityForResult(intent, 500);
    }

}
