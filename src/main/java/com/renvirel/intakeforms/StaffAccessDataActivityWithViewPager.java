/*
 * Activity that loads an intake form and shows its sections as swipeable pages in a ViewPager.
 * onCreate reads the launch extras. When online it posts a request to the server; when offline it
 * rebuilds the same response from the local database, trying a saved answered copy before the
 * plain form definition. Both paths end in handleFormsResponse, which splits the sections into
 * pages and hands them to the pager adapter. Back steps to the previous page. On the first page,
 * any entered answer, gathered from every registered page fragment, brings up a warning before the
 * form is discarded.
 */
package com.renvirel.intakeforms;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renvirel.intakeforms.adapters.StaffAccessDataVpAdapter;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.databinding.ActivityMainWithViewPagerBinding;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.FormBean;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffAccessDataActivityWithViewPager extends DynamicPermissionsActivity {

    ActivityMainWithViewPagerBinding activityBinding;

    SharedPreferences sps;
    String mStaffId;
    String mClientId;
    String mModuleid;
    String mFormName;
    String mFormTypeId;
    Boolean mHistory;
    Boolean mIsFormFilled;
    String mClientname;
    String mUniqeId;
    String mStars;
    String mAddedon;
    String mFormid;
    String mClientEmail;
    String mUpdated_date;
    String mPosition;
    String mSalonId;
    String mCatId, mCat, mUniqueNumber, mLocalClientId, mUniqueNumberEncode;
    /**
     * Index into formList, parsed from the "position" extra; it stays 0 when that extra is
     * missing.
     */
    int postion_form;
    /**
     * Set only when the "formslist" extra is present. Both branches below read it whenever the
     * "formid" extra is empty.
     */
    ArrayList<FormBean> formList;
    /**
     * Created only on the online path in gettingFormsService, and dismissed in
     * handleFormsResponse.
     */
    private ProgressDialog dialogservice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to apply to this
        // activity's views.
        sps = Globals.getPackageNameSharedPreferences(this);
        if (Globals.isElementsSalon(sps))
            setTheme(R.style.AppThemeElements);
        else
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_with_view_pager);

        Globals.log(this, "Flow :: onCreate Activity");

        mStaffId = getIntent().getStringExtra("staff_id");
        mClientId = getIntent().getStringExtra("clientId");
        // An empty string replaces a missing extra, so the equals("0") checks below can't throw.
        mClientId = mClientId == null ? "" : mClientId;
        mModuleid = getIntent().getStringExtra("moduleid");
        mFormid = getIntent().getStringExtra("formid");
        mLocalClientId = getIntent().getStringExtra("localClientId");
        mFormName = getIntent().getStringExtra("formname");
        mFormTypeId = getIntent().getStringExtra("form_type_id");
        mHistory = getIntent().getBooleanExtra("history", false);
        mIsFormFilled = getIntent().getBooleanExtra("isFormFilled", false);
        mClientname = getIntent().getStringExtra("clientname");
        mAddedon = getIntent().getStringExtra("addedon");
        mUniqeId = getIntent().getStringExtra("uniqeId");
        mStars = getIntent().getStringExtra("stars");
        mClientEmail = getIntent().getStringExtra("client_email");
        mPosition = getIntent().getStringExtra("position");
        mUpdated_date = getIntent().getStringExtra("updated_date");
        mSalonId = getIntent().getStringExtra("salonid");
        mCatId = getIntent().getStringExtra("catid");
        mCat = getIntent().getStringExtra("cat");
        mUniqueNumber = getIntent().getStringExtra("unique");
        mUniqueNumberEncode = getIntent().getStringExtra("unique_encode");

        Globals.log(this, "Flow :: mClientId " + mClientId);

        SharedPreferences sharedPreferences = Globals.getPackageNameSharedPreferences(this);

        activityBinding.viewPager.setAdapter(new StaffAccessDataVpAdapter(getSupportFragmentManager()));
        activityBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the fragment for the newly selected page about the selection; the cast
                // expects every page to be a StaffAccessDataFragment.
                StaffAccessDataFragment fragment = (StaffAccessDataFragment) ((StaffAccessDataVpAdapter) activityBinding.viewPager.getAdapter()).getRegisteredFragment(position);
                fragment.onViewPagerPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (getIntent().getStringExtra("position") != null) {
            // Integer.parseInt throws if the extra is not a number.
            postion_form = Integer.parseInt(getIntent().getStringExtra("position"));
        }

        if (getIntent().getSerializableExtra("formslist") != null) {
            formList = (ArrayList) getIntent().getSerializableExtra("formslist");
        }

        if (Globals.haveInternet(this)) {
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("salon_id", sharedPreferences.getString("salonId", ""));
            params1.put("staff_id", mStaffId);

            // When the client id is "0", the staff id is sent as client_id instead.
            if (mClientId.equals("0")) {
                params1.put("client_id", mStaffId);
            } else {
                params1.put("client_id", mClientId);
            }

            params1.put("module_id", mModuleid);

            params1.put("app_version", Globals.getAppVersionName(this));
            params1.put("device_type", "android");

            // Without a formid extra, the form id comes from the list entry at the chosen
            // position. For example, position "2" uses formList.get(2).form_type_id, so formslist
            // must have been passed.
            if (TextUtils.isEmpty(mFormid)) {
                Log.d("VRV", "formsList!!!!!!!!     " + formList.size() + "        position!!!!!!!     " + postion_form);
                Log.d("VRV", "salon_form_id!!!!!!!!!     " + formList.get(postion_form).form_type_id);

                params1.put("form_id", formList.get(postion_form).form_type_id);
            } else {
                params1.put("form_id", mFormid);
            }

            gettingFormsService(params1);
        } else {
            String formdataWithAnswer = null;
            // Picks the form id by the same rule as the online branch.
            String formId = TextUtils.isEmpty(mFormid) ? formList.get(postion_form).form_type_id : mFormid;
            // A synced entry for this local client and form holds answered data, so it is tried
            // before the bare definition.
            SyncBean syncBean = ((MyApplication) getApplication()).getDatabaseHelper().getSyncBeanBy(mLocalClientId, formId);
            Globals.log(this, "syncBean:" + syncBean);
            if (syncBean != null)
                formdataWithAnswer = syncBean.getFormDataWithAnswers();

            // Falls back to the stored definition for this form, module and salon. If neither
            // exists, null reaches handleFormsResponse, where parsing throws and a catch block
            // shows the go-back alert.
            if (formdataWithAnswer == null) {
                LocalFormBean localFormBean = ((MyApplication) getApplication()).getDatabaseHelper().getLocalFormBean(formId, mModuleid, sharedPreferences.getString("salonId", ""));
                Globals.log(this, "localFormBean:" + localFormBean);
                if (localFormBean != null)
                    formdataWithAnswer = localFormBean.getGetIntakeFormDataResponse();
            }

            Globals.log(this, "formDataWithAnswers : " + formdataWithAnswer);
            handleFormsResponse(formdataWithAnswer);
        }

    }

    public void gettingFormsService(HashMap<String, String> params) {
        dialogservice = new ProgressDialog(StaffAccessDataActivityWithViewPager.this);
        dialogservice.setMessage("Loading..");
        dialogservice.setCancelable(false);
        String apiName;
        // A non-"0" client id, or any local client id, selects getclientFormData.
        // getIntakeFormData is used only when the client id is "0" and there is no local client
        // id.
        if (!mClientId.equals("0") || !TextUtils.isEmpty(mLocalClientId)) {
            // When viewing history with mStars equal to the string "false", the request asks for
            // one stored entry by uniqueEntryId.
            if (mHistory) {
                if (mStars != null && mStars.equals("false")) {
                    params.put("uniqueEntryId", mUniqeId);
                }
            }
            apiName = "getclientFormData";
        } else {
            apiName = "getIntakeFormData";
        }
        // The worker thread only posts show() to the UI thread, so the dialog appears when the UI
        // thread handles the post, not here.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    StaffAccessDataActivityWithViewPager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dialogservice.show();
                        }
                    });
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        };

        Thread mThread = new Thread(progressRunnable);
        mThread.start();

        // The answer arrives through the listener. handleFormsResponse both builds the pages and
        // dismisses the dialog.
        new AppWebServiceCall(this, Globals.getServerUrl(this) + apiName, params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.d("VRV", "Getting forms response   " + response);
                handleFormsResponse(response);
            }
        }, "post", false).execute();

    }

    private void handleFormsResponse(String response) {
        Globals.log(this, "StaffAccessDatfa :: gettingFormsResponse :: response : " + response);
        try {
            JSONObject jobj = new JSONObject(response);
            // status is compared as the string "true"; any other value shows the server's message
            // instead of pages.
            if (jobj.getString("status").equals("true")) {
                String webLink = jobj.optString("web_link");

                JSONObject jobj_data = jobj.getJSONObject("data");
                JSONArray jArray = jobj_data.getJSONArray("sections");

                // Split sections into pages, starting a new page at each "next page" section
                ArrayList<JSONArray> jsonArrayList = new ArrayList<>();
                JSONArray list = new JSONArray();

                // Example: sections A, B (marked next page), C, D (marked) give pages [A], [B, C],
                // [D]. A marked first section adds an empty leading page, and an empty sections
                // array gives no pages.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    if (object.optBoolean("is_section_next_page")) {
                        jsonArrayList.add(list);
                        list = new JSONArray();
                    }

                    list.put(object);
                    // The last page is added only here, once its final section has been put.
                    if (i == jArray.length() - 1) {
                        jsonArrayList.add(list);
                    }
                }

                // Every page stays instantiated, so submit collects the answers of all of them
                activityBinding.viewPager.setOffscreenPageLimit(jsonArrayList.size());
                ((StaffAccessDataVpAdapter) activityBinding.viewPager.getAdapter()).updateItems(jsonArrayList);

            } else {
                String message = jobj.getString("message");
                Globals.showAlert(this, "", message);
            }
        } catch (JSONException e) {
            // A malformed reply or a missing field ends here or in the next catch, which show the
            // go-back alert rather than the plain one used for a false status.
            e.printStackTrace();
            Globals.showAlertGoBack(this, "", "Something went wrong, Please try again.");
        } catch (NullPointerException e) {
            e.printStackTrace();
            Globals.showAlertGoBack(this, "", "Something went wrong, Please try again.");
        }

        // Runs after success and failure alike. On the offline path the dialog was never created,
        // hence the null check.
        if (dialogservice != null) {
            try {
                dialogservice.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Globals.log(this, "e.getMessage() : " + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the pages one at a time; leaving is only considered on the first
        // page.
        if (activityBinding.viewPager.getCurrentItem() != 0) {
            activityBinding.viewPager.setCurrentItem(activityBinding.viewPager.getCurrentItem() - 1);
        } else {
            // History views skip the check. Otherwise the first non-empty answer on any page shows
            // the confirmation and keeps the activity open.
            if (!mHistory) {
                ArrayList<DataBean> list = getMainResultList();
                for (DataBean bean : list) {
                    if (!TextUtils.isEmpty(bean.answer)) {
                        showLoseYourInfoAlert();
                        return;
                    }
                }
            }
            super.onBackPressed();
        }
    }

    private void showLoseYourInfoAlert() {
        // Yes finishes the activity directly; No is given no listener.
        new CustomDialog(this).title("Alert!").message("Are you sure you want to go back from this form? You will lose your info!")
                .positiveButton("Yes", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog dialog) {
                        finish();
                    }
                }).negativeButton("No", null).show();
    }

    /**
     * Joins the result lists of the fragments the adapter has registered. A SparseArray is walked
     * in ascending key order, so answers come out page by page.
     */
    public ArrayList<DataBean> getMainResultList() {
        ArrayList<DataBean> list = new ArrayList<>();
        SparseArray<Fragment> fragmentArray = ((StaffAccessDataVpAdapter) activityBinding.viewPager.getAdapter()).getRegisteredFragments();
        for (int i = 0; i < fragmentArray.size(); i++) {
            StaffAccessDataFragment pageFragment = (StaffAccessDataFragment) fragmentArray.get(fragmentArray.keyAt(i));
            list.addAll(pageFragment.getResultList());
        }
        return list;
    }
}
