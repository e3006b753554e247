package com.renvirel.intakeforms;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.utils.Globals;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener {
    StaffAccessDataActivityWithViewPager activity;
    String addedon;
    Context ctx;
    LayoutInflater inflater;
    LinearLayout parent, rootlayout;
    private StaffAccessDataActivityWithViewPager sadawvp;
    private DatePickerDialog datePickerDialog;
    private int year, month, day, hour, minute;
    private HashMap<String, String> hashMapque;
    TextView clienttv, history, logout, form1, unusedtext;
    Button submit;
    ImageView logo;
    Boolean lhistory;
    SharedPreferences sps;
    String lformtypeId, lweblink, lclientname;
    private ArrayList<DataBean> resultList = new ArrayList<>();
    public static Bitmap profileBitmap;

    /**
     * Shows the date picker dialog based on date limitations.
     * Accept future date, Minimum Age and Set max date depending on age.
     * Sets default date same as selected date.
     */

    private void showDatePickerDialog(Bundle bundle) {
        // year, month and day set the first date shown. The month is zero-based, as
        // DatePickerDialog expects.
        datePickerDialog = new DatePickerDialog(getContext(), R.style.CustomDatePickerDialog, datePickerListener, year, month, day);
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.setTitle("Please select date");
        // Back presses and taps outside do not close the dialog; only its buttons do.
        datePickerDialog.setCancelable(false);

        Globals.log(this, "onPrepareDialog() :: args.getString(Keys.ACCEPT_FUTURE_DATE) : " + bundle.getString("accept_future_date"));

        Globals.log(this, "bundle.getString(Keys.ACCEPT_FUTURE_DATE) : " + bundle.getString("accept_future_date"));
        Globals.log(this, "bundle.getString(Keys.MAPPING_FIELD) : " + bundle.getString("MAPPING_FIELD"));
        Calendar maxFutureDateCalendar = Calendar.getInstance();
        // Default upper bound when future dates are allowed: the same moment 200 years ahead.
        maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 200);
        long maxDate = maxFutureDateCalendar.getTimeInMillis();
        Globals.log(this, "maxDate : " + maxDate);
        // parseBoolean is true only for "true" in any letter case, so a missing or other value
        // also blocks future dates. Setting the year back to the current one on a calendar taken
        // "now" caps the picker at the present moment.
        if (!Boolean.parseBoolean(bundle.getString("accept_future_date"))) {
            maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            maxDate = maxFutureDateCalendar.getTimeInMillis();
        }
        Globals.log(this, "maxDate : " + maxDate);

        //Set maximum year for Birthday data: current year for category users, otherwise 10 years back
        if (!TextUtils.isEmpty(bundle.getString("MAPPING_FIELD")) && bundle.getString("MAPPING_FIELD").equals("Birthday")) {
            if (sps.getString("is_category", "false").equals("true")) {
                maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            } else {
                maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - 10);
            }
            maxDate = maxFutureDateCalendar.getTimeInMillis();
        }

        if (!TextUtils.isEmpty(bundle.getString("MAPPING_FIELD")) && bundle.getString("MAPPING_FIELD").equals("PregnantDueDate") && sps.getString("is_category", "false").equals("true")) {
            Calendar minFutureDateCalendar = Calendar.getInstance();
            // In January this sets month -1, which the lenient Calendar rolls to December of the
            // previous year, so the earliest due date is always about one month before today.
            minFutureDateCalendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH) - 1);
            datePickerDialog.getDatePicker().setMinDate(minFutureDateCalendar.getTimeInMillis());
        }


        Globals.log(this, "maxDate : " + maxDate);
        if (maxDate != 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        datePickerDialog.show();
    }

    /**
     * Shows the time picker dialog in 12-hour format.
     * Sets default time same as selected type.
     */
    private void showTimePickerDialog() {
        // false selects 12-hour format with AM/PM.
        TimePickerDialog dialogTime = new TimePickerDialog(getContext(), timePickerListener, hour, minute, false);
        dialogTime.show();
    }

    /**
     * Builds the same kind of request from this fragment's own resultList, without initials,
     * category or app version fields.
     */
    public void submitFormOld() {
        hashMapque = new HashMap<>();

        for (int i = 0; i < resultList.size(); i++) {
            Log.d("VRV", "result    " + resultList.get(i).id + "  " + resultList.get(i).answer.toString());
            // Type "11" is sent as the plain trimmed answer even when it has sub-fields. Other
            // answers with sub-fields become one JSON object, with the answer under "parent" and
            // each sub-field's hint as key. A repeated hint replaces the earlier value.
            if (resultList.get(i).sublist != null && resultList.get(i).sublist.size() > 0) {
                if (resultList.get(i).type.equals("11")) {
                    hashMapque.put(resultList.get(i).id, resultList.get(i).answer.toString().trim());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("parent", resultList.get(i).answer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int k = 0; k < resultList.get(i).sublist.size(); k++) {
                        try {
                            jsonObject.put("" + resultList.get(i).sublist.get(k).getHint(), resultList.get(i).sublist.get(k).getText());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hashMapque.put(resultList.get(i).id, jsonObject.toString());
                }
            } else {
                hashMapque.put(resultList.get(i).id, resultList.get(i).answer.toString().trim());
            }
        }
        // If any keyboard is open in the form, then hide the keyboard.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The salon id falls back to an empty string when none is stored.
        hashMapque.put("salon_id", sps.getString("salonId", ""));
        hashMapque.put("client_id", sadawvp.mClientId);
        hashMapque.put("module_id", sadawvp.mModuleid);
        hashMapque.put("staff_id", sadawvp.mStaffId);

        // Without a form id on the host activity, both ids come from the selected entry of
        // formList. form_type_id is filled from in_type and form_id from form_type_id.
        if (TextUtils.isEmpty(sadawvp.mFormid)) {
            hashMapque.put("form_type_id", activity.formList.get(activity.postion_form).in_type);
            hashMapque.put("form_id", activity.formList.get(activity.postion_form).form_type_id);
        } else {
            hashMapque.put("form_type_id", sadawvp.mFormTypeId);
            hashMapque.put("form_id", sadawvp.mFormid);
        }

        submitFormsService(hashMapque, "0");
    }

    /**
     * Only btn_next pages forward. Any other id submits the answers of every page from the host
     * activity, not just this fragment's list.
     */
    public void submitForm(int type) {
        if (type == R.id.btn_next) {
            swipeToNextPage();
        } else {
            hashMapque = new HashMap<>();
            List<DataBean> resultList1 = sadawvp.getMainResultList();
            for (DataBean dataBean : resultList1) {
                Log.d("1000", "signature!!!!!!!!!!!!!      " + dataBean.type.toString().trim());
                if (dataBean.type.equals("19")) {
                    Log.d("1000", "signature!!!!!!!!!!!!!      " + dataBean.answer.toString().trim());
                    if (TextUtils.isEmpty(dataBean.answer)) {

                    }
                }
                Log.d("VRV", "result    " + dataBean.id + "  " + dataBean.answer.toString());
                if (dataBean.sublist != null && dataBean.sublist.size() > 0) {
                    if (dataBean.type.equals("11")) {
                        hashMapque.put(dataBean.id, dataBean.answer.toString().trim());
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // With initials set, answer1 is put before the answer with ", ", so
                            // "AB" and "yes" become "AB, yes".
                            if (dataBean.initials.equals("true")) {
                                jsonObject.put("parent", dataBean.answer1.toString().trim() + ", " + dataBean.answer.toString());
                            } else {
                                jsonObject.put("parent", dataBean.answer.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int j = 0; j < dataBean.sublist.size(); j++) {
                            try {
                                jsonObject.put("" + dataBean.sublist.get(j).getHint(), dataBean.sublist.get(j).getText());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        hashMapque.put(dataBean.id, jsonObject.toString());
                    }
                } else {
                    if (dataBean.initials.equals("true")) {
                        hashMapque.put(dataBean.id, dataBean.answer1.toString().trim() + ", " + dataBean.answer.toString().trim());
                    } else {
                        hashMapque.put(dataBean.id, dataBean.answer.toString().trim());
                    }
                }

            }
            // If any keyboard is open in the form, then hide the keyboard.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            hashMapque.put("salon_id", sps.getString("salonId", ""));
            hashMapque.put("client_id", sadawvp.mClientId);
            hashMapque.put("module_id", sadawvp.mModuleid);
            hashMapque.put("staff_id", sadawvp.mStaffId);

            if (TextUtils.isEmpty(sadawvp.mFormid)) {
                hashMapque.put("form_type_id", activity.formList.get(activity.postion_form).in_type);
                hashMapque.put("form_id", activity.formList.get(activity.postion_form).form_type_id);
            } else {
                hashMapque.put("form_type_id", sadawvp.mFormTypeId);
                hashMapque.put("form_id", sadawvp.mFormid);
            }
            // These category fields are sent only when the stored is_category flag is exactly
            // "true".
            if (sps.getString("is_category", "false").equals("true")) {
                hashMapque.put("unique_id", sadawvp.mUniqueNumberEncode);
                hashMapque.put("intake_sent_uniqueid", sadawvp.mUniqueNumber);
                hashMapque.put("category_id", sadawvp.mCatId);
                hashMapque.put("category", sadawvp.mCat);

                // Identify, it is last form or not
                if (activity.formList != null && activity.formList.size() == activity.postion_form + 1) {
                    hashMapque.put("is_parent_guardian_mobile", "1");
                    hashMapque.put("is_last_form", "1");
                } else {
                    hashMapque.put("is_parent_guardian_mobile", "0");
                    hashMapque.put("is_last_form", "0");

                }

                // Identify, it is first form or not
                if (activity.postion_form == 0) {
                    hashMapque.put("is_first_time", "1");
                } else {
                    hashMapque.put("is_first_time", "0");
                }
                hashMapque.put("form_type", "5");
            }
            hashMapque.put("app_version", Globals.getAppVersionName(getContext()));
            hashMapque.put("device_type", "android");

            submitFormsService(hashMapque, "0");
        }
    }

    private void swipeToNextPage() {
        sadawvp.activityBinding.viewPager.setCurrentItem(sadawvp.activityBinding.viewPager.getCurrentItem() + 1);
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // The crop result goes to the hosting activity's onActivityResult, not this fragment's,
        // because the crop screen is started from the activity.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true).
                start(getActivity());
    }


    /**
     * Picks the layout for a question: id when required is exactly "true", otherwise des.
     */
    public View returnView(String required, int des, int id) {
        View view = null;


        if (required.equals("true")) {
            // Layouts are inflated with no parent, so root layout params in the XML take effect
            // only once the view is added to a container.
            view = inflater.inflate(id, null);

        } else {

            view = inflater.inflate(des, null);
        }

        return view;
    }

    /**
     * Needs sadawvp and activity set before it runs, since their fields are read here.
     */
    public void initViews(View mViewFragment) {
        ctx = getContext();
        sps = Globals.getPackageNameSharedPreferences(getContext());
        submit = (Button) mViewFragment.findViewById(R.id.submit1);
        inflater = LayoutInflater.from(ctx);
        parent = (LinearLayout) mViewFragment.findViewById(R.id.ll1);
        logout = (TextView) mViewFragment.findViewById(R.id.logout);
        history = (TextView) mViewFragment.findViewById(R.id.history);
        // A client id of "0" hides the history link but keeps its space in the layout.
        if (sadawvp.mClientId.equals("0")) {
            history.setVisibility(View.INVISIBLE);
        } else {
            history.setVisibility(View.VISIBLE);
        }
        form1 = (TextView) mViewFragment.findViewById(R.id.form1);
        logo = (ImageView) mViewFragment.findViewById(R.id.logo);
        rootlayout = (LinearLayout) mViewFragment.findViewById(R.id.rootlayout);
        ((BaseActivity) getActivity()).margins(rootlayout);
        unusedtext = (TextView) mViewFragment.findViewById(R.id.unusedtext);
        unusedtext.setVisibility(View.VISIBLE);

        lformtypeId = sadawvp.mFormTypeId;

        lhistory = sadawvp.mHistory;

        Log.d("VRV", "lhistory                       " + lhistory);
        logo.setContentDescription(sps.getString("salonName", "") + " Logo");

        //Modify history & unusedtext constant color.
        if (Globals.isElementsSalon(sps)) {
            history.setTextColor(getResources().getColor(R.color.colorAccentElements));
            unusedtext.setTextColor(getResources().getColor(R.color.colorAccentElements));
        } else {
            history.setTextColor(getResources().getColor(R.color.colorAccent));
            unusedtext.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        Globals.setButtonStyle(getContext(), submit, false);
        Globals.log(this, "lformtypeId : " + lformtypeId);
        Globals.log(this, "getIntent().getBooleanExtra(\"isFormFilled\", false) : " + sadawvp.mIsFormFilled);
        // The same button reads UPDATE for a form that was already filled in, otherwise SUBMIT.
        if (sadawvp.mIsFormFilled) {
            submit.setText("UPDATE");
        } else {
            submit.setText("SUBMIT");
        }

        lclientname = sadawvp.mClientname;
        clienttv = (TextView) mViewFragment.findViewById(R.id.clienttv);
        Globals.log(this, "lclientname : " + lclientname);
        clienttv.setTextColor(getResources().getColor(R.color.colorAccent));
        clienttv.setText(lclientname);
        try {
            // Before Lollipop the button is given its colours and bold text directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        clienttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), NewWebView.class);
                i.putExtra("url", "" + lweblink);
                startActivity(i);
            }
        });

        // This field is static, so it is shared by every instance. It is cleared on each view
        // setup so an earlier form's picture is not carried over.
        profileBitmap = null;
        if (TextUtils.isEmpty(sadawvp.mFormName)) {
            // The first letter is upper-cased and underscores become spaces, so "intake_form"
            // shows as "Intake form".
            String data = activity.formList.get(activity.postion_form).salon_form_form_type.substring(0, 1).toUpperCase() + activity.formList.get(activity.postion_form).salon_form_form_type.substring(1);
            form1.setText(data.replace("_", " "));
        } else {
            String data = sadawvp.mFormName.substring(0, 1).toUpperCase() + sadawvp.mFormName.substring(1);
            form1.setText(data.replace("_", " "));
        }


        // A width of 0 lets Picasso keep the aspect ratio while scaling the logo to 600 px high.
        Picasso.with(ctx).load(sps.getString("logo", "")).noFade().resize(0, 600).into(logo);

        try {
            addedon = sadawvp.mAddedon;
        } catch (Exception e) {
            e.printStackTrace();
            addedon = "";
            // If the added-on value cannot be read, the history link is removed from the layout
            // entirely.
            history.setVisibility(View.GONE);
        }
        Log.d("VRV", "addedon         " + addedon);
        unusedtext.setText(addedon);
    }
}
