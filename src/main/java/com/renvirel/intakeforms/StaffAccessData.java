package com.renvirel.intakeforms;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

@SuppressWarnings("deprecation")
public class StaffAccessData extends DynamicPermissionsActivity {

    /**
     * Ids passed to showDialog, used to tell the date dialog from the time dialog.
     */
    static final int DATE_DIALOG_ID = 999;
    private static final int SAVING_IMAGE = 15;
    static final int TIME_DIALOG_ID = 1000;
    public static Bitmap profileBitmap;
    HashMap<String,String> hashMapque;
    ArrayList<QuestionBean> questionList;
    ArrayList<DataBean> resultList;
    SharedPreferences sps;
    private int mScreenWidth;
    private String emailFieldQuestionId;
    private String nameFieldQuestionId;
    private EditText addressFieldToUpdate;
    private DataBean addressFieldDataBean;
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<String>();
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<File>();
    Context ctx;
    private ArrayList<ImageView> mImageList = new ArrayList<ImageView>();
    private ArrayList<EditText> mEditText = new ArrayList<EditText>();
    private ArrayList<SignatureView> signatureList = new ArrayList<SignatureView>();
    private int ClickedImageIndex = -1;
    private int ClickedEditIndex = -1;
    LayoutInflater inflater;
    View v;
    TextView clienttv;
    LinearLayout rootlayout, parent;
    ArrayList<QuestionBean> dataList;
    String lclientname, lformtypeId,lweblink,ldate,addedon;
    ProgressDialog pdlg;
    TextView logout, form1,unusedtext,history;
    ImageView logo;
    BasicAWSCredentials credentials;
    AmazonS3Client s3;
    TransferUtility transferUtility;
    TransferObserver observer;
    private int lvar = 0;
    ProgressDialog dialogservice;
    private int ImageCount = 0;
    private int onresume = 0;
    private int EditTextCouont = 0;
    private int imagestatus = 0;
    Button submit;
    private int submitstatus;
    Boolean lhistory;
    private DatePickerDialog datePickerDialog;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    TimePicker timePicker1;

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // DatePicker months are zero-based, hence the +1. Picking selectedMonth 2 and day 5
            // gives text starting "3-5-", and the result always ends with a space.
            ldate = "" + new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" ");
            // ClickedEditIndex must already point into mEditText. Its initial value of -1 would
            // throw here.
            mEditText.get(ClickedEditIndex).setText("" + ldate);
            // Date-time fields (tag "12") continue with a time picker
            if (mEditText.get(ClickedEditIndex).getTag().equals("12")) {
                timePicker1 = new TimePicker(ctx);
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                timePicker1.setCurrentHour(hour);
                timePicker1.setCurrentMinute(minute);
                showDialog(TIME_DIALOG_ID);
            }
        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            // pad keeps both parts two digits. Hour 9 and minute 5 give "09:05".
            String time = "" + new StringBuilder().append(pad(hour)).append(":").append(pad(minute));
            // SimpleDateFormat parses leniently by default, so "hh" still accepts 24-hour input.
            // "14:05" parses as 14:05 and is printed as "02:05 PM".
            SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm");
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            try {
                Date date = inputFormat.parse(time);
                Log.d("VRV", "ClickedEditIndex    " + ClickedEditIndex);
                // ldate already ends with a space, so date and time are joined by two spaces.
                mEditText.get(ClickedEditIndex).setText(ldate + " " + outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
        }
    };

    private int AUTOCOMPLETE_REQUEST_CODE = 555;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. On success, the picked image is shown in the view at
     * ClickedImageIndex and decoded into the static profileBitmap before ImageMarking opens.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            Uri uri = result.getData().getData();
            mImageList.get(ClickedImageIndex).setImageURI(uri);
            try {
                // If decoding fails, profileBitmap keeps whatever it held before, and ImageMarking
                // is still started.
                profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            startActivityForResult(new Intent(ctx, ImageMarking.class), SAVING_IMAGE);
        } else {
            result.getResultCode();
        }
    });

    /**
     * Values 0–9 get a leading zero, so 7 gives "07", while 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        }
        return "0" + String.valueOf(c);
    }

    @SuppressLint("SuspiciousIndentation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        enableStrictMode();
        initViews();
        Globals.setButtonStyle(StaffAccessData.this, submit, false);
        // When online, the form is fetched from the server. When offline, it is rebuilt from the
        // local database instead.
        if (Globals.haveInternet(ctx)) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("salon_id", sps.getString("salonId", ""));
            hm.put("staff_id", getIntent().getStringExtra("staff_id"));
            // The clientId extra must be present, or equals throws. A value of "0" sends the staff
            // id as client_id.
            if (getIntent().getStringExtra("clientId").equals("0")) {
                hm.put("client_id", getIntent().getStringExtra("staff_id"));
            } else {
                hm.put("client_id", getIntent().getStringExtra("clientId"));
            }
            hm.put("module_id", getIntent().getStringExtra("moduleid"));
            hm.put("form_id", getIntent().getStringExtra("formid"));
            hm.put("app_version", Globals.getAppVersionName(this));
            hm.put("device_type", "android");
            gettingFormsService(hm);
        } else {
            // When offline, answers already saved for this local client and form are preferred.
            // The cached blank form is the fallback. json can still be null here and is passed on
            // as is.
            SyncBean syncBean = ((MyApplication) getApplication()).getDatabaseHelper().getSyncBeanBy(getIntent().getStringExtra("localClientId"),
                    getIntent().getStringExtra("formid"));
            Globals.log(this, "syncBean:" + syncBean);
            String json = syncBean != null ? syncBean.getFormDataWithAnswers() : null;
            if (json == null) {
                LocalFormBean localFormBean = ((MyApplication) getApplication()).getDatabaseHelper().getLocalFormBean(getIntent().getStringExtra("formid"),
                        getIntent().getStringExtra("moduleid"),
                        sps.getString("salonId", ""));
                Globals.log(this, "localFormBean:" + localFormBean);
                if (localFormBean != null) {
                    json = localFormBean.getGetIntakeFormDataResponse();
                }
            }
            Globals.log(this, "formDataWithAnswers : " + json);
            gettingFormsResponse(json);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // State from any earlier submit is cleared so that files and upload flags do not
                // carry over between taps.
                Globals.disableMultipleClicks(submit);
                Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                submitstatus = 0;
                imagestatus = 0;
                credentials = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY, Globals.AMAZON_SECRET_KEY);
                s3 = new AmazonS3Client(credentials);
                transferUtility = new TransferUtility(s3, ctx);
                // All collecting, validating and uploading happens only after storage permission
                // is granted.
                requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet<String> requiredPermissions) {
                        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        // This first pass fills answers with local file names so validation sees
                        // signature and image fields as answered. After validation passes, the
                        // second pass below rewrites them as upload URLs.
                        for (int i = 0; i < signatureList.size(); i++) {
                            Bitmap bitmap = signatureList.get(i).getSignatureImage();
                            Log.d("SIGN_TAG", " SignBitMap        " + signatureList.get(i).a);
                            File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);
                            for (int i1 = 0; i1 < resultList.size(); i1++) {
                                // An answer belongs to a view when its type equals the view's tag
                                // and its id, parsed as an int, equals the view id. A non-numeric
                                // id throws NumberFormatException.
                                if (resultList.get(i1).type.equals(String.valueOf(signatureList.get(i).getTag())) && Integer.parseInt(resultList.get(i1).id) == signatureList.get(i).getId()) {
                                    // The signature answer is set only when a equals 1. Otherwise
                                    // the entry keeps its earlier answer.
                                    if (signatureList.get(i).a == 1) {
                                        resultList.get(i1).answer = file.getName();
                                        filesToBeUploadToAmazon.add(file);
                                    }
                                    Log.i("Check", "In ImageList == >" + file.getName() + "ID ==> " + signatureList.get(i).getId());
                                }
                            }
                        }
                        for (int j = 0; j < mImageList.size(); j++) {

                            Log.d("VRV78", "mImageList.get(i).getDrawable()      " + mImageList.get(j).getDrawable());
                            // Every image view must hold a BitmapDrawable. Any other drawable, or
                            // none, throws here.
                            Bitmap bitmap = ((BitmapDrawable) mImageList.get(j).getDrawable()).getBitmap();
                            File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);
                            Log.d("file name ===", "" + file.getName());
                            Log.d("1234567@DEMO", "DESCRIPTION IS :: " + mImageList.get(j).getContentDescription());

                            // A missing file aborts the whole submit after the toast. No answers
                            // after this point are filled in.
                            if (!file.exists()) {
                                Toast.makeText(ctx, "File Not Found!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            for (int i1 = 0; i1 < resultList.size(); i1++) {
                                if (resultList.get(i1).type.equals(String.valueOf(mImageList.get(j).getTag())) && Integer.parseInt(resultList.get(i1).id) == mImageList.get(j).getId()) {
                                    resultList.get(i1).answer = file.getName();
                                    filesToBeUploadToAmazon.add(file);
                                }
                            }

                        }
                        // Text and date answers are copied from the matching edit texts.
                        for (int k = 0; k < mEditText.size(); k++) {
                            for (int i1 = 0; i1 < resultList.size(); i1++) {
                                if (resultList.get(i1).type.equals(String.valueOf(mEditText.get(k).getTag())) && Integer.parseInt(resultList.get(i1).id) == mEditText.get(k).getId()) {
                                    resultList.get(i1).answer = mEditText.get(k).getText().toString();
                                    Log.d("VRV", "mEditText.get(i).getText().toString();       " + mEditText.get(k).getText().toString());
                                }
                            }
                        }
                        ArrayList<String> validationList = getValidationList();
                        StringBuilder st1 = new StringBuilder();
                        // Only entries containing ":" are listed, with the colon removed. "Name:"
                        // becomes " \n Name".
                        for (String str : validationList) {
                            if (str.contains(":")) {
                                st1.append(" \n " + str.replace(":", ""));
                            }
                        }
                        // The form is uploaded and submitted only when nothing is reported as
                        // missing.
                        if (validationList.size() == 0) {
                            for (int i = 0; i < resultList.size(); i++) {
                                Log.d("VRV6", "result size   " + resultList.size());
                                // This block runs once, on the last pass of the loop. An empty
                                // resultList therefore shows no dialog and submits nothing.
                                if (resultList.size() - 1 == i) {
                                    pdlg = new ProgressDialog(ctx);
                                    pdlg.setMessage("Loading..");
                                    if (pdlg.isShowing()) {
                                        pdlg.dismiss();
                                        pdlg.show();
                                    } else
                                        pdlg.show();
                                    pdlg.setCancelable(false);
                                    Log.d("SIGN_TAG", " blweblinkitmap  mImageList      " + mImageList.size());
                                    if (mImageList.size() > 0) {
                                        for (int k = 0; k < mImageList.size(); k++) {
                                            Log.d("SIGN_TAG", " bitmap  imagesssssss      ");
                                            Bitmap bitmap = ((BitmapDrawable) mImageList.get(k).getDrawable()).getBitmap();
                                            File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);
                                            if (!file.exists()) {
                                                Toast.makeText(ctx, "File Not Found!", Toast.LENGTH_SHORT).show();
                                                return;
                                            } else {
                                                for (int i1 = 0; i1 < resultList.size(); i1++) {
                                                    if (resultList.get(i1).type.equals(String.valueOf(mImageList.get(k).getTag())) && Integer.parseInt(resultList.get(i1).id) == mImageList.get(k).getId()) {
                                                        // The stored answer joins the URL, file name and
                                                        // description. File "a.png" with description "front"
                                                        // gives AMAZON_IMAGE_URL + "a.png , front".
                                                        resultList.get(i1).answer = Globals.AMAZON_IMAGE_URL + file.getName() + " , " + mImageList.get(k).getContentDescription();
                                                        Log.d("1234567@DEMO", " Image ANSWER IS ::  " + resultList.get(i1).answer);
                                                        imagestatus = 1;
                                                        uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), i1);
                                                        // Only the first matching entry is used, so each
                                                        // image is uploaded once.
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    for (int p = 0; p < signatureList.size(); p++) {
                                        Bitmap bitmap = signatureList.get(p).getSignatureImage();
                                        Log.d("SIGN_TAG", " SignBitMap        " + signatureList.get(p).a);
                                        File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);

                                        for (int i1 = 0; i1 < resultList.size(); i1++) {
                                            // Only signatures whose a equals 1 are uploaded. The
                                            // others keep the answer set in the first pass.
                                            if (resultList.get(i1).type.equals(String.valueOf(signatureList.get(p).getTag())) && Integer.parseInt(resultList.get(i1).id) == signatureList.get(p).getId() && signatureList.get(p).a == 1) {
                                                resultList.get(i1).answer = Globals.AMAZON_IMAGE_URL + file.getName();
                                                Log.d("1234567@DEMO", " Signature ANSWER IS ::  " + file.getName());
                                                // The answer is rewritten as a URL even when the
                                                // file is missing, but an upload starts only if the
                                                // file exists.
                                                if (file.exists()) {
                                                    imagestatus = 1;
                                                    uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), i1);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // imagestatus stays 0 only when no upload was started, so the
                                    // form is submitted directly. Otherwise the progress dialog
                                    // stays open here.
                                    if (imagestatus == 0) {
                                        Log.d("VRV55", "  mImageList.size() == 0 && signatureList.size() == 0 ");
                                        pdlg.dismiss();
                                        submitForm();
                                    }
                                }
                            }
                        }

                        else if (validationList.size() > 5) {
                            // More than five missing fields get a generic prompt. One to five
                            // missing fields are listed by name.
                            Globals.showAlert(ctx, "", " Please fill all the mandatory fields with *. ");
                        }else{
                            Globals.showAlert(ctx, "", " Please fill below mandatory fields  \n " + st1.toString());
                        }
                    }
                });
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, FormHistory.class);
                intent.putExtra("moduleid", getIntent().getStringExtra("moduleid"));
                intent.putExtra("formid", getIntent().getStringExtra("formid"));
                intent.putExtra("formname", getIntent().getStringExtra("formname"));
                intent.putExtra("clientId", getIntent().getStringExtra("clientId"));
                intent.putExtra("staff_id", getIntent().getStringExtra("staff_id"));
                startActivity(intent);
                // lhistory is unboxed here, so it must be non-null by the time history is tapped.
                if (lhistory)
                    finish();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage("Do you want to Logout?");
                // Logout opens LoginActivity and finishes this screen, discarding unsaved answers.
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent i = new Intent(ctx, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
            }
        });
        Globals.registerInternetConnectivityBR(this);
    }

}
