package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.databinding.FragmentStaffAccessDataBinding;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.utils.Globals;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener {

    FragmentStaffAccessDataBinding fragmentBinding;
    private ArrayList<ImageView> mImageList=new ArrayList<>();
    private ArrayList<EditText> mEditText=new ArrayList<>();
    private ArrayList<SignatureView> signatureList = new ArrayList<>();
    Context ctx;

    private StaffAccessDataActivityWithViewPager sadawvp;

    View v;
    LinearLayout dynamic_ll,minor_ll,parent,rootlayout, primaryLayout;
    LayoutInflater inflater;
    ArrayList<LinearLayout> mSecChildLayout;
    ArrayList<QuestionBean> questionList;
    ProgressDialog dialogservice;
    Button submit;
    ImageView logo;
    View minorView;
    TextView clienttv,logout,unusedtext,form1,history;
    int signatureSelectedVAlue = 1;
    int initialSelectedValue = 1;
    private int submitstatus;
    private int ClickedImageIndex=-1;
    private int ClickedEditIndex=-1;
    private int lvar = 0;
    private int ImageCount=0;
    private int onresume=0;
    private int EditTextCouont=0;
    private int imagestatus=0;
    private DatePickerDialog datePickerDialog;
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<>();
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();
    static final int DATE_DIALOG_ID = 999;
    static final int TIME_DIALOG_ID = 1000;
    TimePicker timePicker1;
    private int year,month,day,hour,minute;
    BasicAWSCredentials credentials;
    TransferUtility transferUtility;
    AmazonS3Client s3;
    TransferObserver observer;

    public static Bitmap profileBitmap = null;

    SharedPreferences sps;

    String lclientname,ldate,lformtypeId,addedon,lweblink;
    Boolean lhistory;
    private final static int SAVING_IMAGE=15;
    StaffAccessDataActivityWithViewPager activity;
    private String nameFieldQuestionId,emailFieldQuestionId;
    private DataBean addressFieldDataBean;
    private EditText addressFieldToUpdate;
    private DataBean cityFieldDataBean;
    private EditText cityFieldToUpdate;
    private DataBean stateFieldDataBean;
    private EditText stateFieldToUpdate;
    private DataBean zipFieldDataBean;
    private EditText zipFieldToUpdate;

    private int mScreenWidth;

    ProgressDialog pdlg;

    private HashMap<String,String> hashMapque;

    public ArrayList<DataBean> getResultList(){
        return resultList;
    }

    /**
     * Zero-pads one-digit values for clock display, e.g. 7 gives "07" and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // DatePicker months are zero-based, hence the +1. Month 0 and day 9 give "1-9-", then
            // the year and a trailing space. Month and day are not zero-padded.
            ldate=new StringBuilder().append(month + 1)
                    .append("-").append(day).append("-").append(year)
                    .append(" ").toString();

            mEditText.get(ClickedEditIndex).setText(""+ldate);
            Log.d("VRV","dob!!!!!!!!!!!!"+ldate+"  tag!!!!     "+mEditText.get(ClickedEditIndex).getTag() +" que1111111111111     "+mEditText.get(ClickedEditIndex).getContentDescription() );
            try{
                // Only a field tagged "11" whose content description is exactly "Birthday" runs
                // the age check. Any other date field always shows the minor section. Exceptions
                // here are only logged, so the time check below still runs.
                if(mEditText.get(ClickedEditIndex).getTag().equals("11")  && mEditText.get(ClickedEditIndex).getContentDescription().equals("Birthday")) {
                    // A person is under 18 when their birth date falls after the moment exactly 18
                    // years ago. That moment carries the current time of day while the birth date
                    // is at midnight, so someone turning 18 today counts as an adult.
                    GregorianCalendar cal = new GregorianCalendar(year, month, day);
                    Calendar a = new GregorianCalendar();
                    a.add(Calendar.YEAR, -18);

                    if (a.before(cal))
                    {
                        Log.d("SKP","less 18");
                        minor_ll.setVisibility(View.VISIBLE);
                        minorView.setVisibility(View.VISIBLE);
                    }
                    else {
                        Log.d("SKP","above 18");
                        minor_ll.setVisibility(View.GONE);
                        minorView.setVisibility(View.GONE);
                    }
                }else{
                    minorView.setVisibility(View.VISIBLE);
                    minor_ll.setVisibility(View.VISIBLE);
                }
            }catch (Exception esw){
                esw.printStackTrace();
            }

            // A field tagged "12" takes a date and a time. The time picker opens only after the
            // date is set, and its listener appends the time to ldate.
            if(mEditText.get(ClickedEditIndex).getTag().equals("12")){
                timePicker1 = new TimePicker(ctx);
                final Calendar cal = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
                // set current time into timepicker
                timePicker1.setCurrentHour(hour);
                timePicker1.setCurrentMinute(minute);
                showTimePickerDialog();
            }
        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            // Builds a zero-padded 24-hour string such as "14:05". The "hh" pattern parses
            // leniently, so 14 becomes 2 PM and 00 becomes 12 AM. The output is then "02:05 PM",
            // with the AM/PM marker in the default locale.
            String a=new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString();
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("hh:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            Date _24HourDt = null;
            try {
                _24HourDt = _24HourSDF.parse(a);
                Log.d("VRV","ClickedEditIndex    "+ClickedEditIndex);
                // ldate already ends with a space, so the field holds two spaces between date and
                // time.
                mEditText.get(ClickedEditIndex).setText(ldate+" "+_12HourSDF.format(_24HourDt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // timePicker1 is created in the date listener before this dialog opens, so it is set
            // whenever this runs after a tag "12" date.
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
        }
    };

    private int AUTOCOMPLETE_REQUEST_CODE = 555;

    // Create a new instance of StaffAccessDataFragment, adding to it
    // a list of questions available in JSONArray format
    public static StaffAccessDataFragment newInstance( JSONArray jsonArray){
        StaffAccessDataFragment fragment = new StaffAccessDataFragment();
        Bundle args = new Bundle();
        args.putString(JSONArray.class.getCanonicalName(), jsonArray.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_staff_access_data, container, false);
        fragmentBinding.setHandler(this); // allow us to reference methods in 'handler' from within the layout.
        View view = fragmentBinding.getRoot();

        Globals.log(this, "Flow :: onCreateView");

        sadawvp = (StaffAccessDataActivityWithViewPager)getActivity();
        activity = (StaffAccessDataActivityWithViewPager)getActivity();

        Globals.log(this, "Flow :: mClientId "+sadawvp.mClientId);
        enableStrictMode();
        initViews(view);

        Globals.setButtonStyle(getContext(),submit,false);

        // lhistory is a Boolean object, and unboxing it throws if it is still null at this point.
        if(lhistory){
            history.setText("Back to history");
            submit.setVisibility(View.INVISIBLE);
        }else{
            history.setText("History");
            submit.setVisibility(View.VISIBLE);
        }
        onViewPagerPageSelected(0);

        Bundle args = getArguments();
        JSONArray result;
        String jsonArrayString = args.getString(JSONArray.class.getCanonicalName());
        Globals.log(this, "jsonArrayString : "+jsonArrayString);

        try {
            result = new JSONArray(jsonArrayString);
            gettingFormResponse(result);

        } catch (JSONException e) {
            e.printStackTrace();
            Globals.log(this, "e.getMessage() : "+e.getMessage());
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFunctionality(submit.getId());
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ctx,FormHistory.class);
                intent1.putExtra("moduleid",sadawvp.mModuleid);
                // Without a form id from the activity, the id and name come from the form
                // currently selected in formList.
                if(TextUtils.isEmpty(sadawvp.mFormid)){
                    intent1.putExtra("formid",activity.formList.get(activity.postion_form).form_type_id);
                    intent1.putExtra("formname",activity.formList.get(activity.postion_form).salon_form_form_type);
                }else {
                    intent1.putExtra("formid", sadawvp.mFormid);
                    intent1.putExtra("formname", sadawvp.mFormName);
                }
                intent1.putExtra("clientId" , sadawvp.mClientId);
                intent1.putExtra("staff_id" , sadawvp.mStaffId);
                startActivity(intent1);
                // In history mode this screen is finished, so Back from the history screen does
                // not return here.
                if(lhistory) {
                    getActivity().finish();
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("");
                builder.setMessage("Do you want to Logout?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent x = new Intent(ctx,LoginActivity.class);
                        startActivity(x);
                        // Finishing after starting the login screen keeps Back from returning to
                        // this form.
                        getActivity().finish();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        Globals.registerInternetConnectivityBR(getContext(),(FloatingActionButton) view.findViewById(R.id.custom_fab));

        return view;
    }

    private ArrayList<DataBean> resultList = new ArrayList<DataBean>();
    private ArrayList<QuestionBean> dataList = new ArrayList<>();

    // Shows the picked image and opens it for marking
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri data = result.getData().getData();
                    mImageList.get(ClickedImageIndex).setImageURI(data);
                    try {
                        // profileBitmap is static, so the picked image stays reachable after this
                        // instance is gone. The marking screen's result comes back with request
                        // code SAVING_IMAGE.
                        profileBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(new Intent(ctx, ImageMarking.class), SAVING_IMAGE);
                }
            });

    /**
     * Runs in two passes. The first writes local file names and text into resultList so validation
     * can see them. If validation passes, the second re-saves every bitmap, rewrites the answers
     * as upload URLs and starts the uploads. submitForm is called here only when no upload was
     * started.
     */
    private void submitFunctionality(int clickedButtonId) {

        Log.d(""," clickedButtonId        "+clickedButtonId);

        Globals.disableMultipleClicks(submit);
        // Clears upload bookkeeping from any earlier submit so files are not queued twice.
        Globals.resetFileUploads(this.uploadedImagesFilePaths, this.filesToBeUploadToAmazon);

        submitstatus = 0;
        // Stays 0 unless an image or signature upload is started below.
        imagestatus=0;
        // Amazon
        credentials = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY,Globals.AMAZON_SECRET_KEY);
        s3 = new AmazonS3Client(credentials);
        transferUtility = new TransferUtility(s3, ctx);

        for (int i = 0; i < signatureList.size(); i++) {
            Bitmap bitmap = signatureList.get(i).getSignatureImage();
            Log.d("FORMDEBUG"," SignBitMap        "+signatureList.get(i).signStatus);
            Context applicationContext = getActivity().getApplicationContext();
            File file = Globals.saveBitmap(applicationContext, bitmap, null);

            for (int j = 0; j < resultList.size(); j++) {

                // A view matches an answer when its tag equals the answer's type and its view id
                // equals the answer id. Integer.parseInt throws if an id is not numeric.
                if (resultList.get(j).type.equals(String.valueOf(signatureList.get(i).getTag())) && Integer.parseInt(resultList.get(j).id) == signatureList.get(i).getId()) {

                    // An unsigned signature leaves its answer as it was, so validation still sees
                    // it as unanswered.
                    if (signatureList.get(i).signStatus == 1) {
                        resultList.get(j).answer=file.getName();
                        filesToBeUploadToAmazon.add(file);
                    }
                    Log.i("SKP :: Check", "In ImageList == >" + file.getName() + "ID ==> " + signatureList.get(i).getId());
                }
            }
        }

        for(int i=0;i<mImageList.size();i++){

            Log.d("VRV78","mImageList.get(i).getDrawable()      "+mImageList.get(i).getDrawable());
            // Every image view must hold a BitmapDrawable here. Any other drawable, or none,
            // throws before anything is submitted.
            Bitmap bitmap =((BitmapDrawable)mImageList.get(i).getDrawable()).getBitmap();
            Context applicationContext = getActivity().getApplicationContext();
            File file = Globals.saveBitmap(applicationContext,bitmap, null);

            Log.d("file name ===" , ""+file.getName());

            Log.d("FORM_UPLOAD", "DESCRIPTION IS :: " + mImageList.get(i).getContentDescription());

            // A missing saved file stops the whole submit before validation runs.
            if (!file.exists()) {
                Toast.makeText(ctx, "File Not Found!", Toast.LENGTH_SHORT).show();
                return;
            }

            for (int j = 0; j < resultList.size(); j++) {

                if (resultList.get(j).type.equals(String.valueOf(mImageList.get(i).getTag())) && Integer.parseInt(resultList.get(j).id) == mImageList.get(i).getId()) {

                    resultList.get(j).answer=file.getName();
                    filesToBeUploadToAmazon.add(file);
                }
            }
        }

        for (int i = 0; i < mEditText.size(); i++) {

            for(int j=0;j<resultList.size();j++){

                if(resultList.get(j).type.equals(String.valueOf(mEditText.get(i).getTag())) && Integer.parseInt(resultList.get(j).id) == mEditText.get(i).getId()){

                    resultList.get(j).answer = mEditText.get(i).getText().toString();

                    Log.d("VRV","mEditText.get(i).getText().toString();       "+mEditText.get(i).getText().toString());

                }

            }
        }

        ArrayList<String> errorList = getValidationList();

        // Constructing error message to display it in alert
        StringBuilder validationErrorMessage = new StringBuilder();
        // Only errors containing ":" are listed, with the colon removed. "Name:" becomes " \n
        // Name".
        for(String errorMsg : errorList){
            if(errorMsg.contains(":")) {
                validationErrorMessage.append(" \n " + errorMsg.replace(":", ""));
            }
        }

        // The body runs once, on the last index. With an empty resultList nothing is submitted and
        // no dialog appears.
        if (errorList.size() == 0) {

            for (int i = 0; i < resultList.size(); i++) {
                Log.d("VRV6","result size   "+resultList.size());
                if (resultList.size()-1 == i) {

                    pdlg = new ProgressDialog(ctx);
                    pdlg.setMessage("Loading..");
                    if(pdlg.isShowing()){
                        pdlg.dismiss();
                        pdlg.show();
                    }else {
                        pdlg.show();
                    }
                    pdlg.setCancelable(false);


                    Log.d("FORMDEBUG"," blweblinkitmap  mImageList      "+mImageList.size());
                    if(mImageList.size()>0) {

                        for (int j = 0; j < mImageList.size(); j++) {

                            Log.d("FORMDEBUG", " bitmap  imagesssssss      ");
                            Bitmap bitmap = ((BitmapDrawable) mImageList.get(j).getDrawable()).getBitmap();

                            File file = null;

                            Context applicationContext = getActivity().getApplicationContext();
                            file = Globals.saveBitmap(applicationContext, bitmap, null);

                            if (!file.exists()) {
                                Toast.makeText(ctx, "File Not Found!", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            for (int k = 0; k < resultList.size(); k++) {
                                if (resultList.get(k).type.equals(String.valueOf(mImageList.get(j).getTag())) && Integer.parseInt(resultList.get(k).id) == mImageList.get(j).getId()){
                                    // An image answer is the upload URL, the file name, " , " and
                                    // the view's content description. Each image fills only its
                                    // first matching answer because of the break.
                                    resultList.get(k).answer =Globals.AMAZON_IMAGE_URL + file.getName() +" , "+mImageList.get(j).getContentDescription();
                                    Log.d("FORM_UPLOAD", " Image ANSWER IS ::  " + resultList.get(k).answer);
                                    imagestatus=1;
                                    uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), clickedButtonId, k);
                                    break;
                                }
                            }
                        }
                    }


                    for (int j = 0; j < signatureList.size(); j++) {
                        Bitmap bitmap = signatureList.get(j).getSignatureImage();
                        Log.d("FORMDEBUG"," SignBitMap        "+signatureList.get(j).signStatus);
                        Context applicationContext = getActivity().getApplicationContext();
                        File file = Globals.saveBitmap(applicationContext, bitmap, null);

                        for (int k = 0; k < resultList.size(); k++) {
                            // Only signed signatures get a URL answer. The upload starts only if
                            // the saved file exists, but the answer is set either way.
                            if (resultList.get(k).type.equals(String.valueOf(signatureList.get(j).getTag())) && Integer.parseInt(resultList.get(k).id)== signatureList.get(j).getId() && signatureList.get(j).signStatus==1 ){
                                resultList.get(k).answer=Globals.AMAZON_IMAGE_URL + file.getName();
                                Log.d("FORM_UPLOAD", " Signature ANSWER IS ::  "+file.getName());
                                if (file.exists()) {
                                    imagestatus=1;
                                    uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), clickedButtonId, k);
                                }
                                break;
                            }
                        }
                    }

                    // No upload was started, so the form is sent immediately.
                    if (imagestatus==0) {
                        Log.d("VRV55","  mImageList.size() == 0 && signatureList.size() == 0 ");
                        pdlg.dismiss();
                        submitForm(clickedButtonId);
                    }
                }
            }
        }
        else if(sps.getString("is_category","false").equals("true")){
            checkErrorValidations();
        } else if (errorList.size() > 5) {
            Globals.showAlert(ctx, "", " Please fill all the mandatory fields with *. ");
        } else {
            Globals.showAlert(ctx, "", " Please fill all the mandatory fields  \n " + validationErrorMessage.toString());
        }

    }

}
