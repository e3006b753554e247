/*
 * Loads an intake form definition as JSON, from the server when online or from the local database
 * otherwise, and builds one input view per question inside section columns. gettingFormsResponse
 * adds a DataBean for each question to resultList. Each view's listeners write that bean's answer
 * and call updateSubmitButtonStatus, which enables submit only when no required answer is blank.
 * On submit, signature, image and date views are matched to their beans by tag and id, and
 * pictures are saved to files and posted to the server; submitForm runs once the accepted count
 * reaches the queued count, or at once when nothing was uploaded. submitFormsService then posts
 * the answer map, or stores it with its sub-forms in the sync table when offline. Date, time,
 * crop, marking, Places and sub-form results come back through the dialog callbacks and
 * onActivityResult and write into the view last tapped.
 */
package com.renvirel.intakeforms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.github.drjacky.imagepicker.ImagePicker;
import com.github.drjacky.imagepicker.constant.ImageProvider;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.renvirel.intakeforms.constants.ComponentTypes;
import com.renvirel.intakeforms.customViews.DelayAutoCompleteTextView;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.modelPojo.SaveIntakeSignatureResponse;
import com.renvirel.intakeforms.search.ClientAdapter;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.utils.ApiServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views whose answers are copied at submit carry two keys for finding their DataBean in
 * resultList: the tag holds the question type and the view id holds the numeric question id. Image
 * and date views also use labelFor to hold their index in mImageList or mEditText.
 */
@SuppressWarnings("deprecation")
public class StaffAccessData extends DynamicPermissionsActivity {

    /**
     * Id passed to showDialog for the date picker; onCreateDialog builds the dialog for it and
     * onPrepareDialog sets its latest selectable date before each showing.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Request code for the ImageMarking screen, started after a picked or cropped image; its
     * result carries the marked image bytes and a count.
     */
    private static final int SAVING_IMAGE = 15;
    static final int TIME_DIALOG_ID = 1000;
    /**
     * Static, so it outlives this activity instance: initViews resets it to null, picked, cropped
     * and loaded images overwrite it, and showPopup stores its bitmap here before opening
     * ImagePreview.
     */
    public static Bitmap profileBitmap;
    /**
     * Answer map built by submitForm; kept as a field so the Submit button of the server's alert
     * dialog can resend the same map with submitTime "1".
     */
    HashMap<String,String> hashMapque;
    /**
     * Recreated for every section while the form is built, so afterwards it holds the
     * QuestionBeans of the last section only.
     */
    ArrayList<QuestionBean> questionList;
    /**
     * One DataBean per question in form order; listeners write answers into these beans,
     * validation reads them, and upload callbacks address an entry by its index, so the list must
     * keep its order during a submit.
     */
    ArrayList<DataBean> resultList;
    SharedPreferences sps;
    private int mScreenWidth;
    /**
     * Id of the first question named EmailAddress; offline, a new client's email is read from the
     * answer map under this id.
     */
    private String emailFieldQuestionId;
    /**
     * Id of a Name, FirstName or LastName question, a later one replacing an earlier one while no
     * email question has been seen; offline, a new client's name is read from the answer map under
     * this id.
     */
    private String nameFieldQuestionId;
    /**
     * Address1 or Address2 field together with its bean; a Places result is written into this
     * pair.
     */
    private EditText addressFieldToUpdate;
    private DataBean addressFieldDataBean;
    /**
     * Paths of files the server accepted during the current submit; when its size equals the size
     * of filesToBeUploadToAmazon, submitForm runs.
     */
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<String>();
    /**
     * Files queued in the first pass of a submit, one per image view and per completed signature
     * that matched a bean; offline, their paths are stored in the sync table.
     */
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<File>();
    Context ctx;
    /**
     * Image-upload views, plus body-image views whose picture loaded, in the order built;
     * ClickedImageIndex indexes this list.
     */
    private ArrayList<ImageView> mImageList = new ArrayList<ImageView>();
    /**
     * Date and date-time fields in the order built; each field's labelFor is its index here.
     */
    private ArrayList<EditText> mEditText = new ArrayList<EditText>();
    /**
     * Signature views in the order built; at submit each is saved as a bitmap file.
     */
    private ArrayList<SignatureView> signatureList = new ArrayList<SignatureView>();
    /**
     * Index of the image view last tapped, -1 until a tap; the picker, crop and marking results
     * all write through it, so they need a prior tap.
     */
    private int ClickedImageIndex = -1;
    /**
     * Index into mEditText of the date field last tapped, -1 until a tap; the date and time
     * listeners write through it.
     */
    private int ClickedEditIndex = -1;
    LayoutInflater inflater;
    View v;
    TextView clienttv;
    LinearLayout rootlayout, parent;
    ArrayList<QuestionBean> dataList;
    /**
     * ldate keeps the last picked date text, which the time listener reads again; lweblink is the
     * form's web_link, opened when the client name is tapped; addedon is shown in unusedtext.
     */
    String lclientname, lformtypeId,lweblink,ldate,addedon;
    /**
     * Progress dialog shown while a submit uploads files; dismissed by upload callbacks or just
     * before a submit without uploads.
     */
    ProgressDialog pdlg;
    TextView logout, form1,unusedtext,history;
    ImageView logo;
    BasicAWSCredentials credentials;
    AmazonS3Client s3;
    TransferUtility transferUtility;
    TransferObserver observer;
    private int lvar = 0;
    /**
     * Loading dialog for the form request; gettingFormsResponse and destroy dismiss it.
     */
    ProgressDialog dialogservice;
    /**
     * Next index in mImageList, stored into each image view's labelFor.
     */
    private int ImageCount = 0;
    private int onresume = 0;
    /**
     * Next index in mEditText, stored into each date field's labelFor; signature views also copy
     * its current value.
     */
    private int EditTextCouont = 0;
    /**
     * Set to 1 once any upload starts; when it stays 0 the form is submitted directly.
     */
    private int imagestatus = 0;
    Button submit;
    /**
     * 0 until submitForm has been triggered by an upload result; the check-then-set on the main
     * thread keeps one tap from submitting twice.
     */
    private int submitstatus;
    /**
     * True when the form is opened from history: fields become read-only, submit is hidden and
     * stored signatures are drawn.
     */
    Boolean lhistory;
    private DatePickerDialog datePickerDialog;
    /**
     * Date the picker opens on or last returned; month is zero-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Time the time picker opens on: set to now after a date is picked, then to the chosen time.
     */
    private int hour;
    private int minute;
    TimePicker timePicker1;

    /**
     * Writes the picked date into the tapped date field and, for a date-time field, opens the time
     * picker so a time is appended.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // Month is zero-based, hence the + 1: selectedMonth 0 and selectedDay 5 give "1-5-",
            // then the year and a trailing space.
            ldate = "" + new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" ");
            mEditText.get(ClickedEditIndex).setText("" + ldate);
            // Date-time fields (tag "12") continue with a time picker
            if (mEditText.get(ClickedEditIndex).getTag().equals(ComponentTypes.DATE_PICKER_DATE_TIME)) {
                // Hour and minute are set to now so a time dialog built from them opens at the
                // current time.
                timePicker1 = new TimePicker(ctx);
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                timePicker1.setCurrentHour(hour);
                timePicker1.setCurrentMinute(minute);
                // showDialog builds the dialog through onCreateDialog only the first time this id
                // is shown and reuses it afterwards, so the hour and minute read here set only the
                // first dialog's starting time.
                showDialog(TIME_DIALOG_ID);
            }
        }
    };

    /**
     * Appends the chosen time to the date already in the same field.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            // pad keeps two digits, so hour 9 and minute 5 give "09:05".
            String time = "" + new StringBuilder().append(pad(hour)).append(":").append(pad(minute));
            // The 24-hour "HH" pattern reads the picker's hour, so "14:05" is printed as
            // "02:05 PM" and "12:30" as "12:30 PM".
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            try {
                Date date = inputFormat.parse(time);
                Log.d("VRV", "ClickedEditIndex    " + ClickedEditIndex);
                // ldate already ends in a space and another is added, so the field reads the date,
                // two spaces, then a time such as "09:05 AM"; a ParseException leaves the
                // date-only text.
                mEditText.get(ClickedEditIndex).setText(ldate + " " + outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
        }
    };

    /**
     * Request code for the Places autocomplete screen opened from an address field.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 555;

    /**
     * Receives the ImagePicker result: the chosen image is shown in the last tapped image view,
     * kept in profileBitmap, then passed through ImageMarking, whose result arrives under
     * SAVING_IMAGE.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            Uri uri = result.getData().getData();
            mImageList.get(ClickedImageIndex).setImageURI(uri);
            try {
                profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The marked image returned under SAVING_IMAGE replaces what setImageURI showed.
            startActivityForResult(new Intent(ctx, ImageMarking.class), SAVING_IMAGE);
        } else {
            result.getResultCode();
        }
    });

    /**
     * Left-pads a value below 10 with one zero: 7 gives "07", 12 stays "12".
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
        // Layout first, then the thread policy, then initViews, which sets ctx, sps and the views
        // the rest of this method uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // URL reads for images run on the main thread while the form is built and depend on this
        // relaxed policy.
        enableStrictMode();
        initViews();
        // Submit starts disabled; updateSubmitButtonStatus enables it once every required answer
        // is filled.
        Globals.setButtonStyle(StaffAccessData.this, submit, false);
        // Online, the form comes from the server; clientId "0" marks a new client, and the staff
        // id is then sent as client_id.
        if (Globals.haveInternet(ctx)) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("salon_id", sps.getString("salonId", ""));
            hm.put("staff_id", getIntent().getStringExtra("staff_id"));
            // The clientId extra must be present here and in initViews, or equals throws.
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
            // Offline, answers saved for this local client and form come first; when none exist,
            // the cached blank form for the form, module and salon is used.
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
            // A null json fails during parsing in gettingFormsResponse and ends in its catch
            // blocks, which hide submit and show an error.
            gettingFormsResponse(json);
        }
        // The submit work runs only after storage permission is granted, in three steps:
        // signatures, images and dates are copied into resultList, the answers are validated, then
        // files are uploaded and submitForm runs.
        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                Globals.disableMultipleClicks(submit);
                // Upload bookkeeping starts empty for each tap, so the completion count compares
                // only this submit's files.
                Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                // Both flags reset so this tap can trigger submitForm again.
                submitstatus = 0;
                imagestatus = 0;
                credentials = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY, Globals.AMAZON_SECRET_KEY);
                s3 = new AmazonS3Client(credentials);
                transferUtility = new TransferUtility(s3, ctx);
                requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet<String> requiredPermissions) {
                        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        // First pass: each signature becomes a file, and if its bean matches and
                        // signComplete is 1, the file name becomes its answer and the file is
                        // queued.
                        for (int i = 0; i < signatureList.size(); i++) {
                            Bitmap bitmap = signatureList.get(i).getSignatureImage();
                            Log.d("SIGN_TAG", " SignBitMap        " + signatureList.get(i).signComplete);
                            File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);
                            for (int i1 = 0; i1 < resultList.size(); i1++) {
                                // A bean matches when its type equals the view's tag and its id,
                                // parsed as an int, equals the view id; a non-numeric question id
                                // in resultList throws NumberFormatException here.
                                if (resultList.get(i1).type.equals(String.valueOf(signatureList.get(i).getTag())) && Integer.parseInt(resultList.get(i1).id) == signatureList.get(i).getId()) {
                                    // The signature answer is set only when signComplete equals 1. Otherwise
                                    // the entry keeps its earlier answer.
                                    if (signatureList.get(i).signComplete == 1) {
                                        resultList.get(i1).answer = file.getName();
                                        filesToBeUploadToAmazon.add(file);
                                    }
                                    Log.i("Check", "In ImageList == >" + file.getName() + "ID ==> " + signatureList.get(i).getId());
                                }
                            }
                        }
                        // Each image view's current bitmap becomes a file; the matching bean takes
                        // the file name and the file is queued.
                        for (int j = 0; j < mImageList.size(); j++) {

                            Log.d("VRV78", "mImageList.get(i).getDrawable()      " + mImageList.get(j).getDrawable());
                            // Requires the drawable to be a BitmapDrawable, as setImageBitmap and
                            // loaded images provide.
                            Bitmap bitmap = ((BitmapDrawable) mImageList.get(j).getDrawable()).getBitmap();
                            File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);
                            Log.d("file name ===", "" + file.getName());
                            Log.d("1234567@DEMO", "DESCRIPTION IS :: " + mImageList.get(j).getContentDescription());

                            // A file that was not written stops the whole submit after the toast;
                            // nothing is uploaded.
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
                        // Date fields copy their current text into the matching bean, overwriting
                        // whatever their listeners stored.
                        for (int k = 0; k < mEditText.size(); k++) {
                            for (int i1 = 0; i1 < resultList.size(); i1++) {
                                if (resultList.get(i1).type.equals(String.valueOf(mEditText.get(k).getTag())) && Integer.parseInt(resultList.get(i1).id) == mEditText.get(k).getId()) {
                                    resultList.get(i1).answer = mEditText.get(k).getText().toString();
                                    Log.d("VRV", "mEditText.get(i).getText().toString();       " + mEditText.get(k).getText().toString());
                                }
                            }
                        }
                        // Titles of required questions that are still blank after the copy passes.
                        ArrayList<String> validationList = getValidationList();
                        StringBuilder st1 = new StringBuilder();
                        for (String str : validationList) {
                            // Only titles containing a colon are listed, with the colons removed:
                            // missing titles "Email:" and "Phone" list just " Email".
                            if (str.contains(":")) {
                                st1.append(" \n " + str.replace(":", ""));
                            }
                        }
                        // With nothing missing, the body below runs once, at the last index of
                        // resultList; an empty resultList submits nothing.
                        if (validationList.size() == 0) {
                            for (int i = 0; i < resultList.size(); i++) {
                                Log.d("VRV6", "result size   " + resultList.size());
                                if (resultList.size() - 1 == i) {
                                    // Shown before any upload starts and kept non-cancelable until
                                    // an upload callback or the direct submit dismisses it.
                                    pdlg = new ProgressDialog(ctx);
                                    pdlg.setMessage("Loading..");
                                    if (pdlg.isShowing()) {
                                        pdlg.dismiss();
                                        pdlg.show();
                                    } else
                                        pdlg.show();
                                    pdlg.setCancelable(false);
                                    Log.d("SIGN_TAG", " blweblinkitmap  mImageList      " + mImageList.size());
                                    // Second image pass: each bitmap is saved again, and the
                                    // matching bean's answer becomes the image URL prefix, the
                                    // file name, " , " and the marking count from the content
                                    // description, so a file f.png with count 3 gives the prefix
                                    // plus "f.png , 3".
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
                                                        resultList.get(i1).answer = Globals.AMAZON_IMAGE_URL + file.getName() + " , " + mImageList.get(k).getContentDescription();
                                                        Log.d("1234567@DEMO", " Image ANSWER IS ::  " + resultList.get(i1).answer);
                                                        imagestatus = 1;
                                                        // Uploads start together and run asynchronously; the
                                                        // bean's index lets the server's URL replace this
                                                        // answer, and submitForm waits for the callbacks.
                                                        uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), i1);
                                                        // Only the first matching bean is used for each
                                                        // view.
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    // Signatures with signComplete 1 are saved and uploaded the
                                    // same way, without a count suffix.
                                    for (int p = 0; p < signatureList.size(); p++) {
                                        Bitmap bitmap = signatureList.get(p).getSignatureImage();
                                        Log.d("SIGN_TAG", " SignBitMap        " + signatureList.get(p).signComplete);
                                        File file = Globals.saveBitmap(StaffAccessData.this, bitmap, null);

                                        for (int i1 = 0; i1 < resultList.size(); i1++) {
                                            // Only signatures whose signComplete equals 1 are uploaded. The
                                            // others keep the answer set in the first pass.
                                            if (resultList.get(i1).type.equals(String.valueOf(signatureList.get(p).getTag())) && Integer.parseInt(resultList.get(i1).id) == signatureList.get(p).getId() && signatureList.get(p).signComplete == 1) {
                                                resultList.get(i1).answer = Globals.AMAZON_IMAGE_URL + file.getName();
                                                Log.d("1234567@DEMO", " Signature ANSWER IS ::  " + file.getName());
                                                // A file that was not written is skipped silently,
                                                // leaving the bean's answer as the URL prefix plus
                                                // the file name.
                                                if (file.exists()) {
                                                    imagestatus = 1;
                                                    uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), i1);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // No upload started, so no callback will call submitForm
                                    // later; submit now.
                                    if (imagestatus == 0) {
                                        Log.d("VRV55", "  mImageList.size() == 0 && signatureList.size() == 0 ");
                                        pdlg.dismiss();
                                        submitForm();
                                    }
                                }
                            }
                        }

                        else if (validationList.size() > 5) {
                            Globals.showAlert(ctx, "", " Please fill all the mandatory fields with *. ");
                        }else{
                            Globals.showAlert(ctx, "", " Please fill below mandatory fields  \n " + st1.toString());
                        }
                    }
                });
            }
        });
        // Opens this form's history for the client with the same extras.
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
                // From history mode this screen closes, so the history screen replaces it.
                if (lhistory)
                    finish();
            }
        });
        // Asks for confirmation, then opens LoginActivity and closes this screen; nothing else is
        // cleared here.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage("Do you want to Logout?");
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
        // Registers the connectivity receiver from Globals for this activity.
        Globals.registerInternetConnectivityBR(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Screen width is read again on every resume.
        mScreenWidth = getScreenWidth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code below is checked in its own if, so a result passes through every
        // matching block in order.
        super.onActivityResult(requestCode, resultCode, data);


        // Result of CropImage's image chooser: the picked URI goes to the cropper, unless reading
        // it first needs the storage permission.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and later the permission is requested with request code 0, and the
                    // image is not cropped in this path.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }

        }


        // Crop result: the cropped URI is shown in the tapped image view and then sent through
        // ImageMarking like a picked image.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                mImageList.get(ClickedImageIndex).setImageURI(result.getUri());
                try {
                    profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());

                } catch (IOException e) {
                    System.out.println(e);
                }

                Intent intent = new Intent(ctx, ImageMarking.class);
                // SAVING_IMAGE returns from ImageMarking and is handled below.
                startActivityForResult(intent, SAVING_IMAGE);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

        // ImageMarking result: the keyboard is closed and the returned bytes replace the tapped
        // view's image; the returned count goes into the content description, which submit appends
        // to the image answer.
        if (requestCode == SAVING_IMAGE) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try {
                // A missing intent or image extra throws inside this try and is only logged,
                // leaving the previous image.
                byte[] byteArray = data.getByteArrayExtra("image");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                mImageList.get(ClickedImageIndex).setImageBitmap(bmp);
                mImageList.get(ClickedImageIndex).setContentDescription(data.getStringExtra("count"));
                onresume = 1;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Request code 10 returns an edited sub-form bean under MyObj; its answers are copied onto
        // every bean with the same formId, which the offline path later stores as separate sync
        // records.
        if (requestCode == 10) {
            if (data != null) {
                DataBean obj = (DataBean) data.getSerializableExtra("MyObj");

                for (DataBean dataBean : resultList) {
                    Globals.log(this, "updatedDataBean.formId :" + obj.formId);
                    Globals.log(this, "dataBean.formId :" + dataBean.formId);
                    if (dataBean.formId != null && dataBean.formId.equals(obj.formId)) {

                        dataBean.dataBeanArrayList = obj.dataBeanArrayList;

                    }
                }


            }
        }

        // Request code 500 returns client details, which are passed unchanged to this screen's
        // caller before it closes.
        if (requestCode == 500) {
            if (data != null) {

                Intent intent = new Intent();
                intent.putExtra("client_id", data.getStringExtra("client_id"));
                intent.putExtra("client_name", data.getStringExtra("client_name"));
                intent.putExtra("position", data.getStringExtra("position"));
                intent.putExtra("updated_date", data.getStringExtra("updated_date"));
                setResult(RESULT_OK, intent);
                finish();


            }
        }

        // Places result for the address field: address parts are sorted by type into street lines,
        // city, state and zip code.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                ArrayList<String> addressComponentList = new ArrayList<>();
                ArrayList<String> addressLineList = new ArrayList<>();


                String city = "", state = "", zipCode = "";
                // A component may list several types; each matching type adds or overwrites its
                // part, and later components win for city, state and zip.
                for (AddressComponent component : place.getAddressComponents().asList()) {
                    for (String type : component.getTypes()) {
                        switch (type) {
                            case "sublocality":
                            case "premise":
                            case "route":
                                // e.g. street
                                addressLineList.add(component.getName());
                                break;
                            case "locality":
                                // e.g. city
                                city = component.getName();
                                break;
                            case "administrative_area_level_1":
                                // e.g. state
                                state = component.getName();
                                break;

                            case "postal_code":
                                // e.g. zip code
                                zipCode = component.getName();
                                break;
                        }
                    }
                }


                // Order is street lines, city, state, zip: with street parts A and B, city C,
                // state S and zip Z the list is "A,B", "C", "S", "Z".
                addressComponentList.add(TextUtils.join(",", addressLineList));//street,street....
                addressComponentList.add(city);
                addressComponentList.add(state);
                addressComponentList.add(zipCode);


                Globals.log(this, "place.getAddressComponents() : " + place.getAddressComponents());

                // The stored answer joins the same four parts with "$$##", giving
                // "A,B$$##C$$##S$$##Z" for the example, so commas inside the street part stay
                // apart from the part boundaries.
                String addressData = TextUtils.join("$$##", addressComponentList);
                Globals.log(this, "addressData : " + addressData);

                // The field shows the parts joined by commas, "A,B,C,S,Z" for the example, even
                // when the answer below is rejected.
                addressFieldToUpdate.setText(TextUtils.join(",", addressComponentList));

                // An address with no street part or no zip code blanks the answer, so a required
                // address keeps submit disabled.
                if (addressLineList.size() > 0 && !TextUtils.isEmpty(zipCode)) {
                    addressFieldDataBean.answer = addressData;
                } else {
                    addressFieldDataBean.answer = "";
                    updateSubmitButtonStatus();
                    Globals.showAlert(this, "","Please Enter Complete Valid Address");
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Autocomplete errors are only logged; the field is left unchanged.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("SKP", "" + status.getStatusMessage());
            }
        }


    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Builds each managed dialog once; later showDialog calls reuse it, and onPrepareDialog
        // runs before each showing.
        switch (id) {
            case DATE_DIALOG_ID: {
                // Opens on the year, month and day fields as they are at first creation; the tap
                // handler re-inits the picker for later showings.
                datePickerDialog = new DatePickerDialog(this, R.style.CustomDatePickerDialog,
                        datePickerListener, year, month, day);

                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.setTitle("Please select date");

                datePickerDialog.setCancelable(false);
                return datePickerDialog;
            }
            case TIME_DIALOG_ID:
                // false selects the 12-hour picker; it opens on the hour and minute fields.
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);

        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // The bundle is the one passed to showDialog; the date tap handler always supplies
        // accept_future_date and MAPPING_FIELD.
        super.onPrepareDialog(id, dialog, args);

        // the max date only applies to the date picker
        if (!(dialog instanceof DatePickerDialog))
            return;


        Globals.log(this, "onPrepareDialog() :: args.getString(Keys.ACCEPT_FUTURE_DATE) : " + (args.getString("accept_future_date")));

        Globals.log(this, "args.getString(Keys.ACCEPT_FUTURE_DATE) : " + (args.getString("accept_future_date")));
        Globals.log(this, "args.getString(Keys.MAPPING_FIELD) : " + (args.getString("MAPPING_FIELD")));
        // Starts at now; only the year is moved to set the latest selectable date.
        Calendar calendar = Calendar.getInstance();
        // Two hundred years ahead, so future dates are effectively allowed.
        calendar.set(Calendar.YEAR, ((Calendar.getInstance().get(Calendar.YEAR)) + 200));
        long maxDate = calendar.getTimeInMillis();
        Globals.log(this, "maxDate : " + maxDate);
        // Unless accept_future_date is "true", the limit becomes today at the current time.
        if (!Boolean.parseBoolean(args.getString("accept_future_date"))) {
            calendar.set(Calendar.YEAR, (Calendar.getInstance().get(Calendar.YEAR)));
            maxDate = calendar.getTimeInMillis();
        }
        Globals.log(this, "maxDate : " + maxDate);
        // A Birthday field is capped at ten years before today, which overrides the future-date
        // flag either way.
        if (!TextUtils.isEmpty(args.getString("MAPPING_FIELD")))
            if (args.getString("MAPPING_FIELD").equals("Birthday")) {
                calendar.set(Calendar.YEAR, ((Calendar.getInstance().get(Calendar.YEAR)) - 10));
                maxDate = calendar.getTimeInMillis();
            }
        Globals.log(this, "maxDate : " + maxDate);

        if (maxDate != 0)
            ((DatePickerDialog) dialog).getDatePicker().setMaxDate(maxDate);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void destroy() {
		try {
			// dialogservice is null when no form request ran; that case and a dialog whose window
			// is gone are caught and logged.
			dialogservice.dismiss();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Must run before the form loads: it sets ctx, sps and every view field used later, and reads
     * the intent extras that drive the screen.
     */
    public void initViews() {

        ctx = this;

        submit = (Button) findViewById(R.id.submit1);
        inflater = LayoutInflater.from(ctx);
        parent = (LinearLayout) findViewById(R.id.ll1);
        logout = (TextView) findViewById(R.id.logout);
        history = (TextView) findViewById(R.id.history);

        // clientId "0" is a new client with no history, so the link is hidden but still takes its
        // space.
        if (getIntent().getStringExtra("clientId").equals("0")) {
            history.setVisibility(View.INVISIBLE);
        } else {
            history.setVisibility(View.VISIBLE);
        }

        form1 = (TextView) findViewById(R.id.form1);
        logo = (ImageView) findViewById(R.id.logo);
        rootlayout = (LinearLayout) findViewById(R.id.rootlayout);
        margins(rootlayout);

        unusedtext = (TextView) findViewById(R.id.unusedtext);

        unusedtext.setVisibility(View.VISIBLE);

        lformtypeId = getIntent().getStringExtra("form_type_id");
        // The history flag defaults to false when the extra is absent.
        lhistory = getIntent().getBooleanExtra("history", false);
        Log.d("VRV" ,"lhistory                       "+lhistory);
        Globals.setButtonStyle(this, submit, false);

        Globals.log(this, "lformtypeId : " + lformtypeId);

        Globals.log(this, "getIntent().getBooleanExtra(\"isFormFilled\", false) : " + getIntent().getBooleanExtra("isFormFilled", false));

        // The button reads UPDATE for a form already filled and SUBMIT otherwise; the request and
        // endpoint do not depend on it.
        if (getIntent().getBooleanExtra("isFormFilled", false)) {
            submit.setText("UPDATE");
        } else {
            submit.setText("SUBMIT");
        }


        lclientname = getIntent().getStringExtra("clientname");


        clienttv = (TextView) findViewById(R.id.clienttv);

        Globals.log(this, "lclientname : " + lclientname);

        clienttv.setTextColor(getResources().getColor(R.color.colorAccent));
        clienttv.setText(lclientname);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {

                submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setTypeface(null, Typeface.BOLD);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        clienttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ishtwv = new Intent(StaffAccessData.this, NewWebView.class);
                // lweblink is set only by a form response, so a tap before that opens the text
                // "null".
                ishtwv.putExtra("url", "" + lweblink);
                startActivity(ishtwv);
            }
        });


        // Cleared on every creation because the static field keeps the last image of any earlier
        // instance.
        profileBitmap = null;
        // Must be read before the form request, which sends its salonId.
        sps = Globals.getPackageNameSharedPreferences(this);

        // First letter upper-cased and underscores turned into spaces, so "intake_form" shows
        // "Intake form"; an empty or missing formname throws here.
        String Caps = getIntent().getStringExtra("formname").substring(0, 1).toUpperCase() + getIntent().getStringExtra("formname").substring(1);
        form1.setText(Caps.replace("_", " "));

        // Height 600 with width 0 lets Picasso keep the logo's aspect ratio.
        Picasso.with(ctx)
                .load(sps.getString("logo", null))
                .noFade()
                .resize(0, 600)
                .into(logo);
        try {
            // A missing extra gives null, and unusedtext then shows nothing.
            addedon = getIntent().getStringExtra("addedon");
        } catch (Exception e) {
            e.printStackTrace();
            addedon = "";
            history.setVisibility(View.GONE);

        }


        Log.d("VRV" ,"addedon         "+addedon);

        unusedtext.setText(addedon);

    }

    // inflates the second layout when the flag is "true", otherwise the first
    public View returnView(String flag, int layoutId, int alternateLayoutId) {
        return flag.equals("true") ? inflater.inflate(alternateLayoutId, null) : inflater.inflate(layoutId, null);
    }

	/**
	 * Makes a field look and act read-only when its edit flag is "0" or in history mode; any other
	 * flag leaves it as it is, so it never makes a field editable again.
	 */
	public void notEditable(String isdata, EditText etname){

		if (isdata.equals("0") || lhistory) {
			etname.setCursorVisible(false);
			etname.setFocusable(false);
			etname.setClickable(false);
			etname.setTextColor(getResources().getColor(R.color.lightgray));
			etname.setBackgroundResource(R.drawable.edittextbg);
		}

	}

	/**
	 * Walks every view under parent depth-first and, for each EditText, shows it when buttonView
	 * is checked and both tags are equal, otherwise hides it; sub-field EditTexts carry the
	 * sub-field name as tag and options carry the option name, so checking an option reveals the
	 * sub-fields named after it.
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
						// Cleared so a hidden sub-field sends an empty value from submitForm.
						child.setVisibility(View.GONE);
						((EditText) child).getText().clear();
					}
				}
			}
		}
	}

    /**
     * Builds the form request and shows the loading dialog; the response goes to
     * gettingFormsResponse, which dismisses it.
     */
    public void gettingFormsService(HashMap<String, String> params) {
        dialogservice = new ProgressDialog(ctx);
        dialogservice.setMessage("Loading..");
        dialogservice.setCancelable(false);

        // A new client without a local id gets the blank intake form; otherwise the client's saved form data
        String endpoint = "";
        // Both a "0" client id and an empty local id are needed for getIntakeFormData; a "0"
        // client that has a local id takes getclientFormData.
        if (getIntent().getStringExtra("clientId").equals("0") && TextUtils.isEmpty(getIntent().getStringExtra("localClientId"))) {
            endpoint = "getIntakeFormData";

        }else{

            if(lhistory){

                String stars = getIntent().getStringExtra("stars");

                // In history mode, stars "false" sends uniqueEntryId from the uniqeId extra; a
                // missing stars extra or any other value leaves it out.
                if(stars!=null && stars.equals("false")){
                    params.put("uniqueEntryId", getIntent().getStringExtra("uniqeId"));
                }
            }



            endpoint = "getclientFormData";
        }

        // The runnable on a new thread only posts show back to the main thread, so the dialog
        // appears after the current main-thread work.
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                StaffAccessData.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        dialogservice.show();
                    }
                });

            }
        };

        Thread thread = new Thread(progressRunnable);
        thread.start();

        // Posts the params; the response string goes to gettingFormsResponse.
        new AppWebServiceCall(ctx, Globals.getServerUrl(this) + endpoint, params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String s) {
                Log.d("VRV" , "Getting forms response   "+s);
                gettingFormsResponse(s);
            }
        }, "post", false).execute();
    }

    /**
     * Builds the whole form from the response: sections, then sub sections laid out in columns,
     * then one view and one DataBean per question; the views display, the beans carry the answers.
     */
    public void gettingFormsResponse(String result) {
        Log.d("VRV", "dialog.show()                ");
        Globals.log(this, "StaffAccessData :: gettingFormsResponse :: response : " + result);

        // History mode keeps submit invisible but still in the layout, and relabels the link that
        // leads back to history.
        if (lhistory) {
            history.setText("Back to history");
            submit.setVisibility(View.INVISIBLE);
        } else {
            history.setText("History");
            submit.setVisibility(View.VISIBLE);

        }
        try {
            JSONObject object = new JSONObject(result);
            // Any status other than "true" shows the server's message and builds nothing.
            if (object.getString("status").equals("true")) {

                lweblink = object.optString("web_link");
                // Both lists start fresh for this response.
                dataList = new ArrayList<>();
                resultList = new ArrayList<>();
                resultList.clear();
                JSONArray sections = object.getJSONObject("data").getJSONArray("sections");
                if (sections.length() > 0) {

                    // First pass only records each section's id, title, colours, column count and
                    // its sub_sections JSON text.
                    for (int i = 0; i < sections.length(); i++) {
                        JSONObject questionobject = sections.getJSONObject(i);
                        String sectionId = questionobject.getString("id");
                        String heading = questionobject.getString("title");
                        String headingbgcolor = questionobject.getString("background_color");
                        String headingTextcolor = questionobject.getString("text_color");
                        String seccount = questionobject.getString("horizontal_sections_count");
                        String sub_Sections = questionobject.optString("sub_sections");
                        QuestionBean questionBean = new QuestionBean();
                        questionBean.secId = sectionId;
                        questionBean.secTitle = heading;
                        questionBean.secQue = sub_Sections;
                        questionBean.seccount = seccount;
                        questionBean.bgcolor = headingbgcolor;
                        questionBean.textcolor = headingTextcolor;
                        dataList.add(questionBean);

                    }
                    Log.i("MTCI@6010404", "Section List Size :: " + dataList.size());

                    // Second pass builds the views, section by section, in response order.
                    for (int m = 0; m < dataList.size(); m++) {
                        int seccount = Integer.parseInt(dataList.get(m).seccount);
                        Log.i("MTCI@6010404", "Section count :: " + seccount);
                        String questions = dataList.get(m).secQue;
                        String Sectitle = dataList.get(m).secTitle;
                        //inflating headerview
                        v = inflater.inflate(R.layout.sectionstitle, null);
                        TextView textToView = v.findViewById(R.id.sectitle);

                        String textcolorString = dataList.get(m).textcolor;
                        // Blank colours fall back to dark grey text on a light grey background.
                        if (TextUtils.isEmpty(textcolorString)) {
                            textcolorString = "#333333";
                        }
                        textToView.setTextColor(Color.parseColor(textcolorString));

                        String bgcolorStrnig = dataList.get(m).bgcolor;
                        if (TextUtils.isEmpty(bgcolorStrnig)) {
                            bgcolorStrnig = "#DDDDDD";
                        }
                        textToView.setBackgroundColor(Color.parseColor(bgcolorStrnig));
                        textToView.setText(Sectitle);
                        // A blank title adds no header, but the section's sub sections are still
                        // built.
                        if (!Sectitle.trim().equals("")) {
                            parent.addView(v);
                        }

                        // Columns created so far in this section; sub section j is placed in
                        // column j.
                        ArrayList<LinearLayout> mSecChildLayout = new ArrayList<>();/* List object to handle section children layouts */
                        questionList = new ArrayList<>();
                        JSONArray array = new JSONArray(questions);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object1 = array.getJSONObject(j);
                            // a broken sub section is skipped, the following ones are still built
                            try {
                                JSONArray array1 = object1.getJSONArray("questions");
                                Log.i("MTCI@6010404", "Section Questions array length :: " + array.length());
                                LinearLayout mSecRootLayout = new LinearLayout(ctx);
                                // Each sub section adds a horizontal row of seccount equal-width
                                // columns, so with seccount 2, sub sections 0 and 1 land in the
                                // two columns of the first row and the second row's columns stay
                                // empty; the get(j) calls below need seccount of at least 1.
                                if (seccount >= 1) {
                                    mSecRootLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    parent.addView(mSecRootLayout);
                                    Log.i("MTCI@6010404", "Section Questions array length :: " + array.length());
                                    Log.i("MTCI@6010404", "Section Questions mSecChildLayout.size :: " + mSecChildLayout.size());
                                    for (int t = 1; t <= seccount; t++) {
                                        LinearLayout mSecChildRootLayout = new LinearLayout(ctx);
                                        mSecChildRootLayout.setPadding(15, 0, 15, 0);
                                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                        mSecChildRootLayout.setLayoutParams(params1);
                                        mSecChildRootLayout.setOrientation(LinearLayout.VERTICAL);
                                        mSecRootLayout.addView(mSecChildRootLayout);
                                        mSecChildLayout.add(mSecChildRootLayout);
                                    }
                                }
                                // Counts the questions of this sub section alongside k.
                                int m1 = 0;

                                JSONObject object2 = object1;

                                String secTitle = object2.getString("title");
                                String secbackgroundcolor = object2.getString("background_color");
                                String secTextColor = object2.getString("text_color");

                                //dynamically Adding Section Title View And Section Name To Linear Lyout
                                TextView secTitleTo = (v = inflater.inflate(R.layout.sectionstitle, null)).findViewById(R.id.sectitle);
                                if (TextUtils.isEmpty(secTextColor)) {
                                    secTextColor = "#333333";
                                }
                                secTitleTo.setTextColor(Color.parseColor(secTextColor));
                                if (TextUtils.isEmpty(secbackgroundcolor)) {
                                    secbackgroundcolor = "#DDDDDD";
                                }
                                secTitleTo.setBackgroundColor(Color.parseColor(secbackgroundcolor));

                                secTitleTo.setText(secTitle);
                                // A blank sub section title adds no header.
                                if (!secTitle.trim().equals("")) {
                                    mSecChildLayout.get(j).addView(v);
                                }
                                for (int k = 0; k < array1.length(); k++, m1++) {
                                    Log.i("MTCI@6010404", "In Questions m :: " + m1 + ", indexValue = " + j);
                                    JSONObject jobj = array1.getJSONObject(k);

                                    // Non-breaking spaces are removed from question titles.
                                    String queTitle = jobj.getString("title").replace("\u00A0", "");
                                    String queSubtitle = jobj.getString("name");
                                    String queType = jobj.getString("type");
                                    String hideEditableOptions = jobj.optString("hide_editable_options");
                                    Globals.log(this, "hideEditableOptions : " + hideEditableOptions);
                                    String queId = jobj.getString("id");
                                    Globals.log(this, "lformtypeId : " + lformtypeId);
                                    // answer is "" when the key is missing, and a blank answer may
                                    // be filled by an auto-populated value below.
                                    String answer;
                                    try {
                                        answer = jobj.optString("answer");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answer = jobj.optString("answer");
                                    }

                                    Log.d("VRV7890", "answer@@@@@@@@@@@@@ !!!!!!!!!!!!       " + jobj.optString("answer") + "          dec          " + answer);
                                    String queRequired = jobj.getString("is_required");
                                    String isTextbox = jobj.getString("is_textbox");
                                    String isOptions = jobj.getString("is_options");
                                    String max_length = jobj.getString("max_length");
                                    // Only "0" and "1" change behaviour below; a missing key gives
                                    // "".
                                    String queEditable = jobj.optString("edit");
                                    if (queEditable == null) {
                                        queEditable = "0";
                                    }
                                    String queOptionsname = jobj.optString("options");

                                    // A missing or non-boolean value gives "false", which limits
                                    // dates to today.
                                    String accept_future_date = String.valueOf(jobj.optBoolean("accept_future_date"));
                                    String subfield = "";
                                    // A missing sub_fields key becomes an empty array.
                                    try {
                                        subfield = jobj
                                                .getString("sub_fields");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        subfield = "[]";
                                    }

                                    // final so the listeners below can write this question's
                                    // answer.
                                    final DataBean databean = new DataBean();
                                    databean.type = queType;
                                    databean.id = queId;
                                    databean.subtitle = queSubtitle;
                                    databean.answer = answer;
                                    // Calls made while the form is built see only the beans
                                    // already added to resultList.
                                    updateSubmitButtonStatus();
                                    // Values that submitFormsService saved under a question's name
                                    // prefill a blank answer in a later form, except in history
                                    // mode.
                                    String autoPopulateFieldValue = Globals.getAutoPopulateDataHm().get(databean.subtitle);
                                    Globals.log(this, "Globals.getAutoPopulateDataHm() : " + Globals.getAutoPopulateDataHm());
                                    Globals.log(this, "databean.subtitle : " + databean.subtitle);
                                    Globals.log(this, "autoPopulateFieldValue : " + autoPopulateFieldValue);


                                    if (answer.isEmpty()) {
                                        if (!TextUtils.isEmpty(autoPopulateFieldValue) && !lhistory) {
                                            answer = autoPopulateFieldValue;
                                            databean.answer = answer;
                                            updateSubmitButtonStatus();

                                        }
                                    }


                                    databean.isrequired = queRequired;
                                    databean.acceptFutureDate = accept_future_date;
                                    databean.title = queTitle;
                                    databean.queEditable = queEditable;
                                    databean.subtitle = queSubtitle;
                                    Globals.log(this, "databean.subtitle : " + databean.subtitle);
                                    Globals.log(this, "databean.id : " + databean.id);
                                    if (emailFieldQuestionId == null) {
                                        if (databean.subtitle.equals("Name") || databean.subtitle.equals("FirstName") || databean.subtitle.equals("LastName")) {
                                            nameFieldQuestionId = databean.id;
                                        }
                                    }
                                    if (emailFieldQuestionId == null) {
                                        if (databean.subtitle.equals("EmailAddress")) {
                                            emailFieldQuestionId = databean.id;
                                        }
                                    }


                                    boolean isnumeric = queType.equals(ComponentTypes.EDIT_NUMBER);
                                    Log.d("SKP", "queType    " + queType);


                                    // Text, number and address questions share one layout.
                                    if (isnumeric || queType.equals(ComponentTypes.EDIT_TEXT) || queType.equals(ComponentTypes.EDIT_ADDRESS)) {
                                        EditText edittext = (v = returnView(isTextbox, R.layout.edittextdynamic, R.layout.edittextdynamic_v)).findViewById(R.id.textinput);
                                        TextView textToViewName = v.findViewById(R.id.textname);
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        // create a new EditText view
                                        if (!max_length.equals("0")) {
                                            // A max_length other than "0" caps the input length;
                                            // "0" means no limit.
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(max_length));
                                            edittext.setFilters(fArray);
                                        }
                                        // Number fields accept a sign and a decimal point.
                                        if (!isnumeric) {
                                            edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                                        } else {
                                            edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                                                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        textToViewName.setText(queTitle);
                                        edittext.setText(answer);
                                        notEditable(queEditable, edittext);
                                        // Each change writes the whole text into the bean and
                                        // re-checks the submit button.
                                        edittext.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                databean.answer = "" + s;
                                                updateSubmitButtonStatus();
                                            }
                                        });

                                        if (queType.equals(ComponentTypes.EDIT_TEXT)) {
                                            // Address1 and Address2 text fields cannot be typed
                                            // into; a tap opens Places full screen and
                                            // onActivityResult fills the field.
                                            if (queSubtitle.equals("Address1") || queSubtitle.equals("Address2")) {
                                                edittext.setFocusable(false);
                                                edittext.setFocusableInTouchMode(false);
                                                edittext.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v1) {
                                                        // Set the initial fields to specify which types of place data to return after the user has made a selection.
                                                        final List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                                                                Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);

                                                        // Start the autocomplete intent.
                                                        Intent intent = new Autocomplete.IntentBuilder(
                                                                AutocompleteActivityMode.FULLSCREEN, fields).build(StaffAccessData.this);
                                                        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                                                    }
                                                });

                                                // Each such field overwrites this pair, so it holds
                                                // the last one built.
                                                addressFieldToUpdate = edittext;
                                                addressFieldDataBean = databean;

                                            }
                                        }
                                        mSecChildLayout.get(j).addView(v);

                                        // Sub fields become extra EditTexts labelled and hinted
                                        // with their label; submitForm sends them keyed by hint.
                                        JSONArray jsonSubArray = new JSONArray(subfield);

                                        ArrayList<EditText> list = new ArrayList<>();
                                        if (jsonSubArray.length() > 0) {
                                            LinearLayout llSubLayout = new LinearLayout(ctx);
                                            llSubLayout.setOrientation(LinearLayout.VERTICAL);

                                            for (int n = 1; n <= jsonSubArray.length(); n++) {
                                                //Inflating the Layout
                                                v = inflater.inflate(R.layout.subfieldstablerow, null);
                                                // Get the EditText from LayoutInflater
                                                EditText editTextsub = v.findViewById(R.id.textinput);
                                                TextView textToViewedit1 = (TextView) v.findViewById(R.id.textname);

                                                JSONObject m_jArry1 = jsonSubArray.getJSONObject(n - 1);

                                                //Adding Value in those EditText Dyanically
                                                editTextsub.setHint(m_jArry1.getString("label"));
                                                editTextsub.setText(m_jArry1.optString("answer"));
                                                textToViewedit1.setText(m_jArry1.getString("label"));
                                                notEditable(queEditable, editTextsub);
                                                list.add(editTextsub);
                                                llSubLayout.addView(v);
                                            }
                                            // A non-empty sublist makes submitForm send this
                                            // answer as JSON together with the sub fields.
                                            databean.sublist.addAll(list);
                                            mSecChildLayout.get(j).addView(llSubLayout);
                                        }

                                    } else if (queType.equals(ComponentTypes.CHECK_BOX)) {

                                        // The question layout and its sub fields sit in one
                                        // vertical container so recursiveLoopChildren can reach
                                        // both.
                                        LinearLayout llCheckBoxMain = new LinearLayout(ctx);
                                        llCheckBoxMain.setOrientation(LinearLayout.VERTICAL);
                                        final View mcheckboxViewMain = returnView(isTextbox, R.layout.checkboxdynamic, R.layout.checkboxdynamic_v);
                                        ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
                                        // Answer items currently checked; its toString, such as
                                        // "[Red, Green]", is the stored answer.
                                        final ArrayList<String> checklist = new ArrayList<String>();
                                        FlexboxLayout flexboxLayout = mcheckboxViewMain.findViewById(R.id.flexbox_layout);
                                        TextView textNameofQuestion = mcheckboxViewMain.findViewById(R.id.textname);
                                        textNameofQuestion.setText(queTitle);
                                        TextView textToViewedit = (TextView) mcheckboxViewMain.findViewById(R.id.required);

                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        List<String> items = null;
                                        // A stored answer such as "[Red@ Blue, Green]" loses its
                                        // brackets and splits on commas with surrounding spaces
                                        // into "Red@ Blue" and "Green".
                                        String checkedAnswer = answer.replaceAll("\\[", "").replaceAll("\\]", "");
                                        if (!checkedAnswer.equals("")) {

                                            if (checkedAnswer.contains(",")) {
                                                items = Arrays.asList(checkedAnswer.split("\\s*,\\s*"));
                                            } else {
                                                items = Arrays.asList(checkedAnswer);

                                            }
                                            Log.d("SKP", "items.tostring                " + items.toString());
                                        } else {
                                            databean.answer = "";
                                            updateSubmitButtonStatus();
                                        }


                                        //adding view to question layout

                                        ArrayList<String> optionList = new ArrayList<>();
                                        Log.d("VRV5", "options               " + queOptionsname);
                                        JSONArray jsonArray = new JSONArray(queOptionsname);

                                        JSONArray m_jArry = new JSONArray(queOptionsname);


                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                            JSONObject jo_inside = m_jArry.getJSONObject(i1);
                                            String formula_value = jo_inside.getString("name");
                                            String url_value = jo_inside.getString("value");


                                            optionList.add(formula_value);
                                            optionList.add(url_value);


                                            //check box code
                                            final CheckBox checkBox = new CheckBox(ctx);
                                            // Ids 1 to n are unique only within this question.
                                            checkBox.setId(i1 + 1);
                                            // The tag is the option name, which sub fields are
                                            // matched against; the shown label is the option
                                            // value.
                                            checkBox.setTag(formula_value);
                                            checkBox.setText(url_value);
                                            checkBox.setPadding(10, 10, 10, 10);
                                            checkBox.setGravity(Gravity.CENTER_VERTICAL);

                                            if (items != null) {
                                                for (int n = 0; n < items.size(); n++) {
                                                    if (url_value.length() > 0) {
                                                        // An "@" in a stored item stands for a comma in the
                                                        // option text, so "Red@ Blue" matches the value
                                                        // "Red, Blue", ignoring case and outer spaces.
                                                        String me = items.get(n).replaceAll("@", ",");
                                                        Log.d("VRV600", "me.getKey().toString() !!!!!!!!!!!!   " + me);
                                                        if (me.toLowerCase().trim().equals(url_value.toLowerCase().trim())) {
                                                            checkBox.setChecked(true);
                                                            // The raw stored item is kept, so an untouched
                                                            // answer is sent back as stored.
                                                            checklist.add(items.get(n).toString());
                                                        }
                                                    }
                                                }
                                                Log.d("SKP", "checklist!!!!!!!!!!!!             " + checklist.toString());
                                                // Set again for each option; the final value is set
                                                // after the loop.
                                                databean.answer = checklist.toString();
                                                updateSubmitButtonStatus();
                                            }

                                            // Read-only boxes cannot be clicked.
                                            if (queEditable.equals("0") || lhistory) {
                                                checkBox.setFocusable(false);
                                                checkBox.setClickable(false);
                                            }

                                            // Only an edit flag of "1" attaches the listener that
                                            // writes the answer.
                                            if (queEditable.equals("1")) {
                                                final ArrayList<CheckBox> checkBoxList1 = checkBoxList;
                                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        if (isChecked) {
                                                            Log.d("SKP", "check in if       " + checkBox.getText());
                                                            // Commas in the checked text become "@" so the
                                                            // list's own comma separators stay unambiguous;
                                                            // unchecking removes the same encoded text.
                                                            checklist.add("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                            databean.answer = checklist.toString();
                                                            updateSubmitButtonStatus();
                                                        } else {
                                                            Log.d("SKP", "check in else       " + checkBox.getText());
                                                            try {
                                                                checklist.remove("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                                databean.answer = checklist.toString();
                                                                updateSubmitButtonStatus();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                        // After any change, every box of this question
                                                        // re-runs the sub-field visibility pass.
                                                        for (CheckBox cb : checkBoxList1) {
                                                            recursiveLoopChildren(llCheckBoxMain, cb);
                                                        }
                                                    }
                                                });
                                            }


                                            flexboxLayout.addView(checkBox);
                                            checkBoxList.add(checkBox);
                                            // isOptions "false" stacks the options vertically.
                                            if (isOptions.equals("false")) {
                                                flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
                                            }
                                        }

                                        // The final answer is the checked list, or "" when none is
                                        // checked, so a required question stays blank.
                                        if (checklist.size() > 0) {

                                            databean.answer = checklist.toString();
                                            updateSubmitButtonStatus();


                                        } else {

                                            databean.answer = "";
                                            updateSubmitButtonStatus();

                                        }

                                        //adding header to question layout
                                        llCheckBoxMain.addView(mcheckboxViewMain);
                                        JSONArray jsonSubArray = new JSONArray(subfield);

                                        ArrayList<EditText> list = new ArrayList<>();
                                        if (jsonSubArray.length() > 0) {
                                            LinearLayout llSubCheckLayout = new LinearLayout(ctx);
                                            llSubCheckLayout.setOrientation(LinearLayout.VERTICAL);

                                            for (int n = 1; n <= jsonSubArray.length(); n++) {
                                                //Inflating the Layout
                                                View subTableView = inflater.inflate(R.layout.subfieldstablerow, null);
                                                // Get the EditText from LayoutInflater
                                                EditText editTextsub = subTableView.findViewById(R.id.textinput);
                                                TextView textToViewedit1 = (TextView) subTableView.findViewById(R.id.textname);

                                                JSONObject m_jArry1 = jsonSubArray.getJSONObject(n - 1);

                                                //Adding Value in those EditText Dyanically
                                                editTextsub.setHint(m_jArry1.getString("label"));
                                                // The sub field's name is its tag, matched against
                                                // an option's tag to decide whether it shows.
                                                editTextsub.setTag(m_jArry1.optString("name"));
                                                editTextsub.setText(m_jArry1.optString("answer"));
                                                // Hidden until a matching option is checked.
                                                editTextsub.setVisibility(View.GONE);
                                                textToViewedit1.setText(m_jArry1.getString("label"));
                                                notEditable(queEditable, editTextsub);

                                                list.add(editTextsub);
                                                llSubCheckLayout.addView(subTableView);

                                            }
                                            databean.sublist.addAll(list);
                                            llCheckBoxMain.addView(llSubCheckLayout);
                                        }

                                        //Adding main Layout to Current Linear layout
                                        mSecChildLayout.get(j).addView(llCheckBoxMain);
                                        // Run once the sub fields are in place, because boxes
                                        // checked from the stored answer were checked before any
                                        // listener existed.
                                        for (CheckBox cb : checkBoxList) {
                                            if (cb.isChecked()) {
                                                recursiveLoopChildren(llCheckBoxMain, cb);
                                            }
                                        }

                                    } else if (queType.equals(ComponentTypes.RADIO_BUTTON)) {

                                        // Options sit in a FlexboxLayout rather than a RadioGroup,
                                        // so exclusive selection is kept by the click listener
                                        // below.
                                        final LinearLayout llRadioButtonMain = new LinearLayout(ctx);
                                        llRadioButtonMain.setOrientation(LinearLayout.VERTICAL);
                                        final View mRadioViewMain = returnView(isTextbox, R.layout.radiodynamic, R.layout.radiodynamic_v);
                                        TextView textNameofQuestion = mRadioViewMain.findViewById(R.id.textname);
                                        textNameofQuestion.setText(queTitle);
                                        TextView textToViewedit = (TextView) mRadioViewMain.findViewById(R.id.required);

                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        JSONArray jsonArray = new JSONArray(queOptionsname);
                                        FlexboxLayout flexboxLayout = mRadioViewMain.findViewById(R.id.flexbox_layout);
                                        final ArrayList<RadioButton> mRadioList = new ArrayList<>();
                                        Arrays.asList(answer.split("\\s*,\\s*"));
                                        // The stored answer is kept as it is until an option is
                                        // clicked.
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();

                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                            String optionName = jsonArray.getJSONObject(i1).getString("name");
                                            RadioButton radioButton = new RadioButton(ctx);
                                            radioButton.setText(optionName);
                                            radioButton.setTag(optionName);
                                            // Ids 0 to n-1, compared only within this question's
                                            // mRadioList.
                                            radioButton.setId(i1);
                                            if (queEditable.equals("0") || lhistory) {
                                                radioButton.setFocusable(false);
                                                radioButton.setClickable(false);
                                            }
                                            // A checked option shows its sub fields; unchecking
                                            // does nothing here.
                                            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if (isChecked) {
                                                        recursiveLoopChildren(llRadioButtonMain, buttonView);
                                                    }
                                                }
                                            });
                                            mRadioList.add(radioButton);
                                            flexboxLayout.addView(radioButton);
                                            // Case-insensitive match against the stored answer; at
                                            // this point llRadioButtonMain holds no children yet,
                                            // which is why visibility runs again after the sub
                                            // fields are added.
                                            if (answer.toLowerCase().equals(optionName.toLowerCase())) {
                                                radioButton.setChecked(true);
                                            }
                                            // Read-only questions and history mode get no click
                                            // listener.
                                            if (queEditable.equals("1") && !lhistory) {
                                                radioButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // only the tapped option stays checked
                                                        for (int r = 0; r < mRadioList.size(); r++) {
                                                            // The tapped option is checked and becomes the
                                                            // answer; every other option is unchecked.
                                                            if (view.getId() == mRadioList.get(r).getId()) {
                                                                mRadioList.get(r).setChecked(true);
                                                                databean.answer = "" + mRadioList.get(r).getText();
                                                                updateSubmitButtonStatus();
                                                            } else {
                                                                mRadioList.get(r).setChecked(false);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        if (isOptions.equals("false")) {
                                            flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
                                        }

                                        llRadioButtonMain.addView(mRadioViewMain);
                                        JSONArray jsonSubArray = new JSONArray(subfield);

                                        ArrayList<EditText> list = new ArrayList<>();
                                        if (jsonSubArray.length() > 0) {
                                            LinearLayout llSubRadioLayout = new LinearLayout(ctx);
                                            llSubRadioLayout.setOrientation(LinearLayout.VERTICAL);

                                            for (int n = 1; n <= jsonSubArray.length(); n++) {
                                                View subTableView = inflater.inflate(R.layout.subfieldstablerow, null);
                                                EditText editTextsub = subTableView.findViewById(R.id.textinput);
                                                TextView textToViewedit1 = (TextView) subTableView.findViewById(R.id.textname);

                                                JSONObject m_jArry1 = jsonSubArray.getJSONObject(n - 1);

                                                editTextsub.setHint(m_jArry1.getString("label"));
                                                editTextsub.setTag(m_jArry1.optString("name"));
                                                editTextsub.setText(m_jArry1.optString("answer"));
                                                textToViewedit1.setText(m_jArry1.getString("label"));
                                                editTextsub.setVisibility(View.GONE);
                                                notEditable(queEditable, editTextsub);

                                                list.add(editTextsub);
                                                llSubRadioLayout.addView(subTableView);
                                            }
                                            databean.sublist.addAll(list);
                                            llRadioButtonMain.addView(llSubRadioLayout);
                                        }

                                        mSecChildLayout.get(j).addView(llRadioButtonMain);
                                        // Shows the sub fields of the option checked from the
                                        // stored answer.
                                        for (RadioButton rb : mRadioList) {
                                            if (rb.isChecked()) {
                                                recursiveLoopChildren(llRadioButtonMain, rb);
                                            }
                                        }

                                    } else if (queType.equals(ComponentTypes.IMAGE_UPLOAD)) {
                                        ((TextView) (v = inflater.inflate(R.layout.dynamicupload, null)).findViewById(R.id.textname)).setText(queTitle);
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        // The view id is the question id, labelFor its index in
                                        // mImageList and the tag the type; submit matches on id
                                        // and tag, the result paths on the index.
                                        final ImageView profileImg = v.findViewById(R.id.profile);
                                        Log.i("Count", "ImageCount :: " + ImageCount);
                                        profileImg.setId(Integer.parseInt(queId));
                                        profileImg.setLabelFor(ImageCount);
                                        profileImg.setTag(queType);

                                        mImageList.add(profileImg);

                                        try {

                                            Log.d("VRV", "CurrentString           " + answer);

                                            URL url;
                                            // A stored answer "URL , count" keeps only the part
                                            // before the first comma.
                                            if (answer.contains(",")) {
                                                String[] separated = answer.split(",");
                                                final String actualAnswer = separated[0];

                                                url = new URL(actualAnswer);
                                                // Picasso loads the image for display
                                                // asynchronously, with a placeholder meanwhile.
                                                Picasso.with(ctx)
                                                        .load(separated[0])
                                                        .placeholder(R.drawable.loading_icon)
                                                        .resize(200, 200)
                                                        .centerInside().into(profileImg);
                                            } else {
                                                url = new URL(answer);
                                                Picasso.with(ctx)
                                                        .load(answer)
                                                        .placeholder(R.drawable.loading_icon)
                                                        .resize(200, 200)
                                                        .centerInside().into(profileImg);
                                            }
                                            // A second, synchronous download fills profileBitmap
                                            // on the main thread; any failure, such as a blank
                                            // answer that is no valid URL, is only logged.
                                            profileBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (queEditable.equals("0") || lhistory) {
                                            profileImg.setFocusable(false);
                                            profileImg.setClickable(false);
                                        }
                                        profileImg.setOnClickListener(new View.OnClickListener() {


                                            public void onClick(View arg0) {
                                                // labelFor gives the index that the picker, crop and
                                                // marking results write into.
                                                ClickedImageIndex = profileImg.getLabelFor();
                                                // When the drawable's string form names the
                                                // ImageView or Picasso package, the image is offered
                                                // for preview or replacement; otherwise the picker
                                                // opens directly.
                                                if (String.valueOf(profileImg.getDrawable()).contains("android.widget.ImageView") || String.valueOf(profileImg.getDrawable()).contains("com.squareup.picasso")) {

                                                    showPopup(((BitmapDrawable) profileImg.getDrawable()).getBitmap());
                                                } else {
                                                    imagePick();
                                                }

                                            }
                                        });
                                        ImageCount++;


                                        mSecChildLayout.get(j).addView(v);

                                    } else if (queType.equals(ComponentTypes.DROP_DOWN)) {
                                        final TextView textToView1 = (TextView) (v = returnView(isTextbox, R.layout.dropdowndynamic, R.layout.dropdowndynamic_v)).findViewById(R.id.textname);
                                        final Spinner spinner = (Spinner) v.findViewById(R.id.spinnerinput);

                                        textToView1.setText(queTitle);

                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }

                                        textToViewedit.setVisibility(View.GONE);


                                        JSONArray jsonArray = new JSONArray(queOptionsname);

                                        JSONArray m_jArry = new JSONArray(queOptionsname);
                                        List<String> spinnerArray = new ArrayList<String>();
                                        // Stays 0 when no option matches, so the first option is
                                        // shown.
                                        int selectedPosition = 0;


                                        databean.answer = answer;
                                        updateSubmitButtonStatus();

                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {

                                            JSONObject jo_inside = m_jArry.getJSONObject(i1);
                                            String formula_value = jo_inside.getString("name");
                                            spinnerArray.add(formula_value);

                                            // Options and answer are compared trimmed and
                                            // case-insensitively.
                                            if (formula_value.trim().toLowerCase().equals(answer.trim().toLowerCase())) {
                                                selectedPosition = i1;

                                            }
                                        }
                                        ArrayAdapter<String> adapter =
                                                new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, spinnerArray);


                                        spinner.setAdapter(adapter);
                                        // A Spinner reports its selection to the listener below
                                        // once laid out, so an unmatched stored answer becomes the
                                        // first option's name.
                                        spinner.setSelection(selectedPosition);
                                        if (queEditable.equals("0") || lhistory) {
                                            spinner.setFocusable(false);
                                            spinner.setClickable(false);
                                            // Consumes every touch, so the list never opens for a
                                            // read-only question.
                                            spinner.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    switch (event.getAction()) {
                                                        case MotionEvent.ACTION_DOWN:
                                                            return true;
                                                    }
                                                    return true;
                                                }
                                            });
                                        }

                                        // Each selection, including the first reported one,
                                        // overwrites the answer with the option name.
                                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                String selectedItem = (String) parent.getItemAtPosition(position);
                                                databean.answer = "" + selectedItem;
                                                updateSubmitButtonStatus();
                                                Log.d("VRV5", "selectedItemText          " + databean.answer);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {
                                            }
                                        });

                                        mSecChildLayout.get(j).addView(v);

                                        JSONArray jsonSubArray = new JSONArray(subfield);

                                        ArrayList<EditText> list = new ArrayList<>();
                                        if (jsonSubArray.length() > 0) {
                                            LinearLayout llSubLayout = new LinearLayout(ctx);
                                            llSubLayout.setOrientation(LinearLayout.VERTICAL);

                                            for (int n = 1; n <= jsonSubArray.length(); n++) {
                                                //Inflating the Layout
                                                v = inflater.inflate(R.layout.subfieldstablerow, null);
                                                // Get the EditText from LayoutInflater
                                                EditText editTextsub = v.findViewById(R.id.textinput);
                                                TextView textToViewedit1 = (TextView) v.findViewById(R.id.textname);

                                                JSONObject m_jArry1 = jsonSubArray.getJSONObject(n - 1);

                                                //Adding Value in those EditText Dyanically
                                                editTextsub.setHint(m_jArry1.getString("label"));
                                                editTextsub.setText(m_jArry1.optString("answer"));
                                                textToViewedit1.setText(m_jArry1.getString("label"));
                                                notEditable(queEditable, editTextsub);
                                                list.add(editTextsub);
                                                llSubLayout.addView(v);
                                            }
                                            databean.sublist.addAll(list);
                                            mSecChildLayout.get(j).addView(llSubLayout);
                                        }
                                    } else if (queType.equals(ComponentTypes.DYNAMIC_TEXT)) {

                                        Globals.log(this, "ComponentTypes.DYNAMIC_TEXT :: queTitle" + queTitle);
                                        v = inflater.inflate(R.layout.danamictext, null);

                                        final WebView textToViewedit = v.findViewById(R.id.textView);
                                        // The title is HTML rendered in a WebView; this question
                                        // has no input, and validation skips its type.
                                        textToViewedit.loadDataWithBaseURL(null, queTitle, "text/html", "UTF-8", null);


                                        mSecChildLayout.get(j).addView(v);

                                    } else if (queType.equals(ComponentTypes.SIGNATURE)) {
                                        ((TextView) (v = inflater.inflate(R.layout.signaturecustom, null)).findViewById(R.id.textname)).setText(queTitle);
                                        // The stored answer is dropped, so outside history a
                                        // required signature must be drawn again before submit is
                                        // enabled.
                                        databean.answer = "";
                                        updateSubmitButtonStatus();
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        LinearLayout ll1 = v.findViewById(R.id.ll1);
                                        SignatureView sig = new SignatureView(ctx, 1, ComponentTypes.SIGNATURE_INITIALS);

                                        Bitmap bmp = null;
                                        // Only history mode draws the stored signature, read
                                        // synchronously from the answer URL; any failure leaves
                                        // the pad empty.
                                        if (lhistory) {
                                            try {
                                                URL url = new URL(answer);
                                                bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (bmp != null) {
                                            sig.signaturePad.setSignatureBitmap(bmp);
                                        }
                                        // History signatures cannot be changed or cleared.
                                        if (lhistory) {
                                            sig.signaturePad.setFocusable(false);
                                            sig.signaturePad.setEnabled(false);
                                            sig.clear_signature_btn.setVisibility(View.GONE);
                                        }
                                        // Tag and id let submit find this signature's bean.
                                        sig.setTag(queType);
                                        sig.setId(Integer.parseInt(queId));
                                        sig.setLabelFor(EditTextCouont);
                                        sig.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
                                            @Override
                                            public void onSignatureEntered() {
                                                // Any non-blank text satisfies the required check;
                                                // at submit a signature with signComplete 1 gets its
                                                // file name and then the uploaded URL instead.
                                                databean.answer = "tempLink";
                                                updateSubmitButtonStatus();
                                            }

                                            @Override
                                            public void onSignatureCleared() {
                                                // Clearing blanks the answer, so a required
                                                // signature disables submit again.
                                                databean.answer = "";
                                                updateSubmitButtonStatus();
                                            }
                                        });
                                        signatureList.add(sig);
                                        ll1.addView(sig);
                                        mSecChildLayout.get(j).addView(v);
                                    } else if (queType.equals(ComponentTypes.BODY_IMAGE)) {
                                        final ImageView profileImg;
                                        ((TextView) (v = inflater.inflate(R.layout.bodycustom, null)).findViewById(R.id.textname)).setText(queTitle);
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);


                                        profileImg = v.findViewById(R.id.image);
                                        profileImg.setImageResource(R.drawable.profile);
                                        Globals.log(this, "queSubtitle type 10: " + queSubtitle);

                                        // One-element array so the listeners below can replace the
                                        // bitmap after edits.
                                        final Bitmap[] finalResponseBitmap = new Bitmap[1];

                                        // Id, labelFor and tag work as for image uploads; the view
                                        // joins mImageList only when its picture loads.
                                        profileImg.setId(Integer.parseInt(queId));
                                        profileImg.setLabelFor(ImageCount);
                                        profileImg.setTag(queType);

                                        Log.d("VRV%", "answer        " + answer);
                                        if (finalResponseBitmap[0] == null) {
                                            try {
                                                Log.d("VRV", "image                   " + answer);
                                                // Online, the picture comes from the saved answer
                                                // URL, or from the question name when there is no
                                                // answer, read synchronously on the main thread.
                                                if (Globals.haveInternet(this)) {
                                                    String finalAnswer = TextUtils.isEmpty(answer) ? queSubtitle : answer;
                                                    finalResponseBitmap[0] = BitmapFactory.decodeStream(new URL(finalAnswer).openConnection().getInputStream());
                                                } else {

                                                    if (!answer.equals("")) {

                                                        // Offline, a saved answer "URL , count" becomes a
                                                        // file path under Globals.rootDir by dropping the
                                                        // count and the image URL prefix.
                                                        String imagePathwithClientId = answer.split(" , ")[0];
                                                        String filePath =
                                                                Globals.rootDir + File.separator + imagePathwithClientId.replace(Globals.AMAZON_IMAGE_URL, "");
                                                        Globals.log(this, "filePath: " + filePath);
                                                        finalResponseBitmap[0] = BitmapFactory.decodeFile(filePath);
                                                    } else {
                                                        // With no answer offline the name URL is still
                                                        // tried; an IOException is logged and the view stays
                                                        // out of mImageList.
                                                        finalResponseBitmap[0] = BitmapFactory.decodeStream(new URL(queSubtitle).openConnection().getInputStream());

                                                    }
                                                }
                                                profileImg.setImageBitmap(finalResponseBitmap[0]);
                                                // Added only after a read without IOException, so
                                                // submit saves and uploads this picture with the
                                                // other images.
                                                mImageList.add(profileImg);

                                            } catch (IOException e) {
                                                System.out.println(e);
                                                Globals.log(this, "Image Loading :: e.getMessage() : " + e.getMessage());

                                            }
                                        }
                                        if (lhistory) {
                                            profileImg.setFocusable(false);
                                            profileImg.setClickable(false);
                                        }
                                        final String finalAnswer1 = answer;
                                        profileImg.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Taps do nothing until a picture has loaded.
                                                if (finalResponseBitmap[0] != null) {
                                                    ClickedImageIndex = profileImg.getLabelFor();

                                                    View v1 = LayoutInflater.from(ctx).inflate(R.layout.imagepopup, null);
                                                    SignaturePad bodySignature = v1.findViewById(R.id.client_body);

                                                    // Marks start yellow; the switch turns the pen red
                                                    // and back to yellow.
                                                    bodySignature.setPenColorRes(R.color.yellow);


                                                    final LinearLayout bodylayout = v1.findViewById(R.id.bodylayout);
                                                    Switch tiltsSwitch = v1.findViewById(R.id.tilts_switch);
                                                    LinearLayout ll_restrict_movements = v1.findViewById(R.id.ll_restrict_movements);
                                                    tiltsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                            if (isChecked) {
                                                                bodySignature.setPenColorRes(R.color.Red);
                                                            } else {
                                                                bodySignature.setPenColorRes(R.color.yellow);

                                                            }
                                                        }

                                                    });
                                                    // The pad starts from the current picture, so saved
                                                    // marks build on earlier ones.
                                                    bodySignature.setSignatureBitmap(finalResponseBitmap[0]);
                                                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ctx);
                                                    alertDialog.setView(v1);
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setNegativeButton("Cancel",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                                    // hide_editable_options "true" gives a view-only
                                                    // popup: pad disabled, switch row hidden, only
                                                    // Cancel.
                                                    if (hideEditableOptions.equals("true")) {
                                                        ll_restrict_movements.setVisibility(View.GONE);
                                                        bodySignature.setEnabled(false);

                                                    } else {
                                                        alertDialog.setPositiveButton("save",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // Save captures the whole layout, picture and marks,
                                                                        // as the new bitmap shown in the form; submit later
                                                                        // reads it from the view.
                                                                        bodylayout.setDrawingCacheEnabled(true);
                                                                        finalResponseBitmap[0] = Bitmap.createBitmap(bodylayout.getDrawingCache());
                                                                        bodylayout.setDrawingCacheEnabled(false);
                                                                        profileImg.setImageBitmap(finalResponseBitmap[0]);

                                                                    }
                                                                });
                                                        alertDialog.setNeutralButton("Clear",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        try {
                                                                            // Clear reloads the original picture from the
                                                                            // answer, or from the name URL when the answer is
                                                                            // blank, dropping all marks.
                                                                            String clearAnswer = finalAnswer1.equals("") ? queSubtitle : finalAnswer1;
                                                                            URL url = new URL(clearAnswer);
                                                                            finalResponseBitmap[0] = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                                            profileImg.setImageBitmap(finalResponseBitmap[0]);
                                                                        } catch (IOException e) {
                                                                            System.out.println(e);
                                                                        }
                                                                    }
                                                                });
                                                        ll_restrict_movements.setVisibility(View.VISIBLE);
                                                    }
                                                    alertDialog.create().show();

                                                }
                                            }
                                        });
                                        // ImageCount advances only when a picture loaded.
                                        if (finalResponseBitmap[0] != null) {
                                            ImageCount++;
                                        }
                                        mSecChildLayout.get(j).addView(v);

                                    } else if (queType.equals(ComponentTypes.DATE_PICKER_DATE) || queType.equals(ComponentTypes.DATE_PICKER_DATE_TIME)) {
                                        // Date and date-time questions share a layout; the hint
                                        // tells them apart.
                                        TextView textToViewedit = (TextView) (v = returnView(isTextbox, R.layout.customdatepicker, R.layout.customdatepicker_v)).findViewById(R.id.textname);
                                        final EditText edittext = v.findViewById(R.id.datetime);
                                        if (queType.equals(ComponentTypes.DATE_PICKER_DATE)) {
                                            edittext.setHint("Select Date");
                                        } else {
                                            edittext.setHint("Select Date and Time");
                                        }
                                        textToViewedit.setText(queTitle);
                                        Log.i("Count", "ImageCount :: " + EditTextCouont);
                                        edittext.setId(Integer.parseInt(queId));
                                        // labelFor holds the index in mEditText that the date and
                                        // time listeners write to.
                                        edittext.setLabelFor(EditTextCouont);
                                        // The tag is compared with the date-time type when a date
                                        // is picked, and with bean types at submit.
                                        edittext.setTag(queType);
                                        mEditText.add(edittext);
                                        edittext.setText(answer);
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();
                                        notEditable(queEditable, edittext);
                                        edittext.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                databean.answer = s.toString();
                                                updateSubmitButtonStatus();
                                            }
                                        });

                                        // Copied to a final local for use in the listener.
                                        final String is_editable = queEditable;
                                        edittext.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Read-only and history fields ignore taps.
                                                if (is_editable.equals("1") && !lhistory) {
                                                    ClickedEditIndex = edittext.getLabelFor();
                                                    // An empty field opens on today.
                                                    if (TextUtils.isEmpty(edittext.getText())) {
                                                        Calendar calendar = Calendar.getInstance();
                                                        year = calendar.get(Calendar.YEAR);
                                                        month = calendar.get(Calendar.MONTH);
                                                        day = calendar.get(Calendar.DAY_OF_MONTH);
                                                        Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                    } else {
                                                        // the stored value is month-day-year, optionally followed by a time
                                                        String[] dateParts = edittext.getText().toString().split("-");
                                                        try {
                                                            // For a date-only value such as "1-5-" plus the year
                                                            // and a space, trim makes this parse; when a time
                                                            // follows the year it throws, and the catch takes
                                                            // the first word.
                                                            year = Integer.parseInt(dateParts[2].trim());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            String[] yearParts = dateParts[2].split("\\s+");
                                                            year = Integer.parseInt(yearParts[0]);
                                                        }
                                                        // Stored months are 1-based, the picker's 0-based.
                                                        month = Integer.parseInt(dateParts[0].trim()) - 1;
                                                        day = Integer.parseInt(dateParts[1].trim());
                                                        Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                    }
                                                    Log.d("VRV55", "datePickerDialog:   " + String.valueOf(datePickerDialog));
                                                    // The dialog is built only once, so from its second
                                                    // showing on the picker is moved to the date just
                                                    // computed; the first showing reads the fields
                                                    // directly.
                                                    if (datePickerDialog != null) {
                                                        datePickerDialog.getDatePicker().setCalendarViewShown(false);
                                                        datePickerDialog.getDatePicker().init(year, month, day, null);
                                                    }
                                                    // The future-date flag and question name go to
                                                    // onPrepareDialog, which sets the latest selectable
                                                    // date from them.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("accept_future_date", databean.acceptFutureDate);
                                                    bundle.putString("MAPPING_FIELD", databean.subtitle);
                                                    // Activity.showDialog hands this bundle to
                                                    // onCreateDialog and onPrepareDialog for DATE_DIALOG_ID.
                                                    showDialog(DATE_DIALOG_ID, bundle);
                                                }
                                            }
                                        });
                                        EditTextCouont++;

                                        final ImageView cancel = v.findViewById(R.id.close);
                                        // The clear icon hides only for edit "0"; in history mode
                                        // it stays visible and still clears.
                                        if (queEditable.equals("0")) {
                                            cancel.setVisibility(View.GONE);
                                        } else {
                                            cancel.setVisibility(View.VISIBLE);
                                        }
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                edittext.setText("");
                                                databean.answer = "";
                                                updateSubmitButtonStatus();
                                            }
                                        });
                                        mSecChildLayout.get(j).addView(v);
                                    } else if (queType.equals(ComponentTypes.TODAYS_DATE)) {
                                        TextView textToViewedit = (TextView) (v = returnView(isTextbox, R.layout.customdatepicker, R.layout.customdatepicker_v)).findViewById(R.id.textname);
                                        final EditText edittext = v.findViewById(R.id.datetime);
                                        edittext.setHint("Today's Date");
                                        edittext.setText(answer);
                                        textToViewedit.setText(queTitle);
                                        // Today's date is always read-only and shows the stored
                                        // answer.
                                        notEditable("0", edittext);
                                        mSecChildLayout.get(j).addView(v);
                                    } else if (queType.equals(ComponentTypes.AUTOCOMPLETE_TEXT)) {
                                        // Client search field whose suggestions come from
                                        // ClientAdapter.
                                        final TextView textToViewedit = (TextView) (v = returnView(isTextbox, R.layout.autocompletedynamic, R.layout.autocompletedynamic_v)).findViewById(R.id.textname);

                                        final DelayAutoCompleteTextView companyName = v.findViewById(R.id.autoTV);

                                        textToViewedit.setText(queTitle);

                                        Log.d("VRV", "autoTV                ");
                                        Log.d("VRV15000", "answer     " + answer);
                                        // The full stored answer is kept while the field shows
                                        // only the text before its first comma.
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();

                                        if (answer.length() > 0 && answer.contains(",")) {
                                            try {
                                                companyName.setText(answer.split(",")[0]);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            companyName.setText(answer);
                                            databean.answer = answer;
                                            updateSubmitButtonStatus();

                                        }


                                        // The cursor goes to the end of the prefilled text.
                                        companyName.setSelection(companyName.getText().toString().length());
                                        companyName.setThreshold(0);

                                        companyName.setAdapter(new ClientAdapter(this));


                                        companyName.setLoadingIndicator(
                                                (ProgressBar) v.findViewById(R.id.pb_loading_indicator));
                                        if (lhistory) {
                                            companyName.setFocusable(false);
                                            companyName.setCursorVisible(false);
                                        }

                                        // Added after setText, so the prefilled text does not
                                        // overwrite the stored answer.
                                        companyName.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                                // Emptying the field stores "0", which is non-blank
                                                // and passes the required check; typing stores the
                                                // text.
                                                if (s.length() == 0) {
                                                    databean.answer = "0";
                                                    updateSubmitButtonStatus();
                                                } else {
                                                    databean.answer = companyName.getText().toString();
                                                    updateSubmitButtonStatus();
                                                }
                                            }
                                        });
                                        companyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                ClientsBean client = (ClientsBean) parent.getItemAtPosition(position);
                                                Log.d("VRV5", "position           " + client.clientName);
                                                companyName.setText("" + client.clientName);
                                                companyName.setSelection(companyName.getText().toString().length());

                                                // Choosing a suggestion shows the client's name but
                                                // stores the client id; the setText above first
                                                // stored the name through the watcher, and this line
                                                // replaces it.
                                                databean.answer = client.clientId;
                                                updateSubmitButtonStatus();


                                            }

                                        });
                                        mSecChildLayout.get(j).addView(v);

                                    }
                                    // Every question, of any type, adds one bean in form order,
                                    // including types that build no view.
                                    QuestionBean model = new QuestionBean();

                                    resultList.add(databean);

                                    model.queTitle = queTitle;
                                    model.queSubtitle = queSubtitle;
                                    model.queType = queType;
                                    model.secTitle = Sectitle;
                                    model.queOptions = queOptionsname;

                                    questionList.add(model);

                                    Log.d("VRV1", "titless   " + Sectitle + "    " + queTitle);
                                }
                            } catch (JSONException e) {
                                // A JSON error ends the current sub section; views and beans
                                // already added remain, and the next sub section is built.
                                e.printStackTrace();
                            }
                        }
                    }
                } else {

                    // A form without sections shows a message and closes this screen on OK.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("No sections found.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            } else {
                Globals.showAlert(ctx, "", object.getString("message"));
            }
        } catch (NullPointerException ex) {
            // Missing data, including a null response, hides submit and shows the alert from
            // Globals.showAlertGoBack.
            ex.printStackTrace();
            submit.setVisibility(View.GONE);
            Globals.showAlertGoBack(this, "", "Something went wrong, Please try again.");

        } catch (JSONException e) {
            e.printStackTrace();
            submit.setVisibility(View.GONE);
            Globals.showAlertGoBack(this, "", "Something went wrong, Please try again.");
        }
        // Dismissed whether or not building succeeded; a failure while dismissing is only logged.
        if (this.dialogservice != null) {
            try {
                this.dialogservice.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Globals.log(this, "e.getMessage() : " + e.getMessage());
            }
        }


    }

    /**
     * Enables submit only when no required answer is blank; called after each answer change.
     */
    private void updateSubmitButtonStatus() {
        boolean enabled = getValidationList().size() == 0 ? true : false;

        Globals.setButtonStyle(this, submit, enabled);
    }

    private ArrayList<String> getValidationList() {
        ArrayList<String> validationlist = new ArrayList<>();

        for (int i = 0; i < resultList.size(); i++) {
            // Required means isrequired "true" and blank means empty after trim; dynamic text
            // never counts. Each bean's answer must be non-null here.
            if (resultList.get(i).isrequired.equals("true") && resultList.get(i).answer.trim().equals(""))
                if (!resultList.get(i).type.equals(ComponentTypes.DYNAMIC_TEXT))
                    validationlist.add(resultList.get(i).title);
        }

        Globals.log(this, "TextUtils.join(\";\",validationlist) : " + TextUtils.join(";", validationlist));

        return validationlist;
    }

    private void scheduleTimer() {
        final Timer uploadTimer = new Timer();
        uploadTimer.schedule(new TimerTask() {
            public void run() {
                Globals.log(StaffAccessData.this, "Timer is Running....." + getValidationList().size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSubmitButtonStatus();
                    }
                });
            }
        }, 0, 2000);
    }

    /**
     * Builds the request map, question id to answer, then the salon, client, module, staff, form
     * type and form ids, and posts it with submitTime "0".
     */
    public void submitForm() {
        this.hashMapque = new HashMap<>();
        for (int i = 0; i < resultList.size(); i++) {
            Log.d("VRV", "result    " + resultList.get(i).id + "  " + resultList.get(i).answer.toString());
            // Questions with sub fields, except date ones, send JSON: answer "Yes" with a sub
            // field hinted "Details" holding "x" sends {"parent":"Yes","Details":"x"}.
            if (resultList.get(i).sublist != null && resultList.get(i).sublist.size() > 0) {
                if (resultList.get(i).type.equals(ComponentTypes.DATE_PICKER_DATE)) {
                    hashMapque.put(resultList.get(i).id, resultList.get(i).answer.toString().trim());
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("parent", resultList.get(i).answer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int b = 0; b < resultList.get(i).sublist.size(); b++) {
                        try {
                            obj.put("" + resultList.get(i).sublist.get(b).getHint(), resultList.get(i).sublist.get(b).getText());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hashMapque.put(resultList.get(i).id, obj.toString());
                }
            } else {
                hashMapque.put(resultList.get(i).id, resultList.get(i).answer.toString().trim());
            }


        }

        // Hides the keyboard before the request.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        hashMapque.put("salon_id", sps.getString("salonId", ""));
        hashMapque.put("client_id", this.getIntent().getStringExtra("clientId"));
        hashMapque.put("module_id", this.getIntent().getStringExtra("moduleid"));
        hashMapque.put("staff_id", this.getIntent().getStringExtra("staff_id"));
        hashMapque.put("form_type_id", this.getIntent().getStringExtra("form_type_id"));
        hashMapque.put("form_id", getIntent().getStringExtra("formid"));
        submitFormsService(hashMapque, "0");
    }

	/**
	 * Posts the answers online or, offline, queues them with their sub-forms in the sync table;
	 * submitTime is sent only for new clients.
	 */
	public void submitFormsService(final HashMap<String, String> lparams, String submitTime) {

		// Logs the map as JSON with the nested JSON strings unescaped.
		Globals.log(this, "new Gson().toJson(lparams) : " + new Gson().toJson(lparams).replace("\\", "").replace("\"{", "{").replace("}\"", "}"));

		Log.d("VRV", "lparams            " + lparams.toString());
		final String url;
		// New clients go to receiveData with submit_time; existing ones go to updateIntakeData.
		if (getIntent().getStringExtra("clientId").equals("0")) {
			lparams.put("submit_time", submitTime);
			url = Globals.getServerUrl(this) + "receiveData";
		} else {
			url = Globals.getServerUrl(this) + "updateIntakeData";
		}

		// Every answer is saved for auto-populating later forms, unless the Globals check on this
		// activity returns true.
		if (!Globals.isBombshellWaxing(StaffAccessData.this)) {
			for (DataBean dataBean: resultList) {
				Globals.insertAutoPopulateData(dataBean);
			}
		}

		// Online, the response goes to submitFormsResponse with the same url and map.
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

			// Each sub-form bean is stored first, recursively, with this client's ids.
			for (DataBean dataBean: resultList) {
				Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);
				insertInnerFormAndParams(dataBean, lparams, getIntent().getStringExtra("localClientId"), lparams.get("client_id"), lclientname, getIntent().getStringExtra("client_email"));

			}

			// A new client gets a freshly generated local id, with name and email read from the
			// answers under nameFieldQuestionId and emailFieldQuestionId; a missing id gives null.
			if (getIntent().getStringExtra("clientId").equals("0") && TextUtils.isEmpty(getIntent().getStringExtra("localClientId"))) {
				Globals.storeDataInSyncTable(this, Globals.generateLocalClientId(), lparams.get("client_id"), lparams.get(nameFieldQuestionId), lparams.get(emailFieldQuestionId), lparams.get("form_id"), form1.getText().toString(), url, lparams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
			} else {
				// An existing or locally stored client keeps the intent's local id, name and
				// email.
				Globals.storeDataInSyncTable(this, getIntent().getStringExtra("localClientId"), lparams.get("client_id"), lclientname, getIntent().getStringExtra("client_email"), lparams.get("form_id"), form1.getText().toString(), url, lparams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
			}
		}
	}

	/**
	 * Stores one sync record for a sub-form bean and recurses into its own sub-forms; only beans
	 * with isForm "1" and a dataBeanArrayList are stored.
	 */
	private void insertInnerFormAndParams(DataBean dataBean, HashMap<String, String> lparams, String localClientId, String clientId, String clientName, String clientEmail) {
		if (dataBean != null && dataBean.isForm != null && dataBean.isForm.equals("1")) {
			// The sub-form's answer also goes into the parent's map.
			lparams.put(dataBean.id, dataBean.answer);

			Globals.log(this, "CustomDialog() :: dataBean.formId : " + dataBean.formId);
			Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);
			Globals.log(this, "CustomDialog() :: dataBean.id : " + dataBean.id);
			Globals.log(this, "CustomDialog() :: dataBean.answer : " + dataBean.answer);

			if (dataBean.dataBeanArrayList != null) {
				final String url;
				final HashMap<String, String> innerParams = new HashMap<String, String>();
				// The sub-form's answers keyed by their question ids, then the shared ids;
				// form_type_id is the bean's type.
				for (DataBean subFormDataBean: dataBean.dataBeanArrayList) {
					innerParams.put(subFormDataBean.id, subFormDataBean.answer);
				}

				innerParams.put("salon_id", this.sps.getString("salonId", ""));
				innerParams.put("client_id", clientId);
				innerParams.put("module_id", getIntent().getStringExtra("moduleid"));
				innerParams.put("staff_id", getIntent().getStringExtra("staff_id"));
				innerParams.put("form_type_id", dataBean.type);
				innerParams.put("form_id", dataBean.formId);

				// The bean's type picks the endpoint: the EDIT_NUMBER constant sends receiveData
				// with submit_time "0", any other type updateIntakeData.
				if (dataBean.type.equals(ComponentTypes.EDIT_NUMBER)) {
					innerParams.put("submit_time", "0");
					url = Globals.getServerUrl(StaffAccessData.this) + "receiveData";
				} else {
					url = Globals.getServerUrl(StaffAccessData.this) + "updateIntakeData";
				}

				Globals.storeDataInSyncTable(this, localClientId, clientId, clientName, clientEmail, dataBean.formId, dataBean.formName, url, innerParams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(dataBean.filesToBeUploadToAmazon));

				// Nested sub-forms put their answers into this sub-form's map and store their own
				// records.
				for (DataBean subFormDataBean: dataBean.dataBeanArrayList) {
					insertInnerFormAndParams(subFormDataBean, innerParams, localClientId, clientId, clientName, clientEmail);
				}
			}
		}
	}

	/**
	 * Handles the submit response: success returns the client to the caller, an alert response
	 * asks to resubmit, anything else shows the message.
	 */
	public void submitFormsResponse(String url, HashMap<String, String> lparams, String response) {
		Globals.log(this, "submitFormsResponse() :: response : " + response);

		try {
			JSONObject jobj = new JSONObject(response);

			if (jobj.getString("status").equals("true")) {
				final JSONObject dataJsonObj = jobj.getJSONObject("data");
				final String clientId = dataJsonObj.getString("client_id");
				final String client_name = dataJsonObj.getString("client_name");

				// The client's name and id are kept in the "client" preferences.
				SharedPreferences.Editor edit = getSharedPreferences("client", MODE_PRIVATE).edit();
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
										// Sent back with RESULT_OK together with the position
										// extra this screen was opened with.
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
			// Any parse or field error is reported with the url, map and response, then a generic
			// alert is shown.
			Globals.reportException(e, url, lparams, response);
			Globals.showAlert(ctx, "", "Server Error, please try again later");
		}

	}

    /**
     * Opens the ImagePicker chooser for camera or gallery; the chosen intent runs through
     * launcher, whose result updates the tapped image.
     */
    private void imagePick() {


        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, Uri.parse(MediaStore.ACTION_PICK_IMAGES));
        galleryIntent.setType("image/*");


        ImagePicker.Companion.with(this)
                .provider(ImageProvider.BOTH)
                .setDismissListener(() -> {

                })
                .createIntentFromDialog(new Function1() {
                    public Object invoke(Object it) {
                        this.invoke((Intent) it);
                        return null;
                    }

                    public final void invoke(@NotNull Intent it) {

                        launcher.launch(it);


                    }
                });

    }

    /**
     * Full-screen chooser for a loaded image: Preview opens ImagePreview with the image in the
     * static profileBitmap, Pick Image opens the picker, and the remove icon only closes.
     */
    public void showPopup(Bitmap profileBitmap) {

        final Dialog mbottomDialog = new Dialog(ctx,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        Window window = mbottomDialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        mbottomDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mbottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mbottomDialog.setContentView(com.renvirel.intakeforms.R.layout.choose_img_dialog);
        mbottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        final Button mCameraBn, mGalleryBn;
        ImageView mRemoveBn;
        mCameraBn = (Button) mbottomDialog.findViewById(com.renvirel.intakeforms.R.id.takephoto);
        mGalleryBn = (Button) mbottomDialog.findViewById(com.renvirel.intakeforms.R.id.library);

        mRemoveBn = (ImageView) mbottomDialog.findViewById(com.renvirel.intakeforms.R.id.removeiv);
        mCameraBn.setText("Preview");
        mGalleryBn.setText("Pick Image");


        mCameraBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbottomDialog.dismiss();
                // The parameter shadows the static field, so the class name is needed to store it.
                StaffAccessData.profileBitmap = profileBitmap;
                Intent in = new Intent(ctx, ImagePreview.class);
                startActivity(in);
            }
        });
        mGalleryBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imagePick();

                mbottomDialog.dismiss();
            }
        });
        mRemoveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbottomDialog.dismiss();
            }
        });

        mbottomDialog.show();
    }

    /**
     * Starts the cropper; its result comes back under CropImage's crop request code.
     */
    private void startCropImageActivity(Uri imageUri) {

        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    private void uploadImageToAmazon(String key, String filePath) {
        Log.d("VRV", "upload amazon     ");
        observer = transferUtility.upload(
                Globals.AMAZON_BUCKET,     /* The bucket to upload to */
                key,    /* The key for the uploaded object */
                new File(filePath),
                CannedAccessControlList.PublicRead
        );

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED.equals(observer.getState())) {
                    try {
                        pdlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (submitstatus == 0) {
                        submitstatus = 1;
                        submitForm();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                float percentage = (float) bytesCurrent / (float) bytesTotal * 100;
                Log.d("percentage", percentage + "");

            }

            @Override
            public void onError(int id, Exception ex) {
            }
        });
    }

    /**
     * Posts one file to the server's saveintakesignature endpoint under the given key; on success
     * the bean at resultMatchPosition gets the returned URL, and the last expected success submits
     * the form.
     */
    private void uploadImageToAmazon1(String key, String filePath, final int resultMatchPosition) {
        Log.d("SKP", "upload amazon1  fileName  file path   " + key + "        " + filePath);

        Globals.log(this, "AMAZON_BUCKET : " + Globals.AMAZON_BUCKET);
        Globals.log(this, "AMAZON_IMAGE_URL : " + Globals.AMAZON_IMAGE_URL);


        String uploadZiiinkURL = Globals.getServerUrl(this) + "saveintakesignature";
        ApiServiceCall ziinkImageUploadRequest = new ApiServiceCall();
        ziinkImageUploadRequest.uploadImage(uploadZiiinkURL, new File(filePath), key, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only closes the progress dialog; the form is not submitted.
                try {
                    pdlg.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed.
                if (response.code() == 200) {
                    // OkHttp calls back off the main thread; the body is read once here.
                    SaveIntakeSignatureResponse saveintakesignatureResponse = new Gson().fromJson(response.body().string(), SaveIntakeSignatureResponse.class);
                    try {
                        // The dialog closes at the first successful response, even while other
                        // uploads are pending.
                        pdlg.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    Log.d("SKP", "state.COMPLETED     " + key);

                    Globals.log(this, "filePath : " + filePath);
                    if (saveintakesignatureResponse != null) {
                        if (saveintakesignatureResponse.isStatus()) {


                            // The returned URL replaces the answer set at submit.
                            resultList.get(resultMatchPosition).answer = saveintakesignatureResponse.getUrl();
                            // Counts accepted files: with one image and one completed signature
                            // queued, the second success makes both sizes 2 and triggers
                            // submitForm.
                            uploadedImagesFilePaths.add(filePath);

                            Globals.log(this, "uploadedImagesFilePaths.size() :" + uploadedImagesFilePaths.size());
                            Globals.log(this, "signatureList.size() :" + signatureList.size());
                            Globals.log(this, "mImageList.size() :" + mImageList.size());

                            Globals.log(this, "uploadedImagesFilePaths.size() : " + uploadedImagesFilePaths.size());
                            Globals.log(this, "filesToBeUploadToAmazon.size() : " + filesToBeUploadToAmazon.size());

                            // submit once every pending file has been uploaded
                            if (uploadedImagesFilePaths.size() == filesToBeUploadToAmazon.size()) {
                                // submitForm touches views and submitstatus, so it runs on the
                                // main thread.
                                runOnUiThread(() -> {
                                    // The flag keeps a second matching response from submitting
                                    // twice.
                                    if (submitstatus == 0) {
                                        submitstatus = 1;
                                        submitForm();
                                    }

                                });
                            }
                        }
                    }
                } else {
                    // Any other code ends this upload: its body is released and the dialog closed.
                    response.close();
                    try {
                        pdlg.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }


        });


    }

    /**
     * Replaces the main thread's policy with one that permits everything, so the synchronous image
     * downloads during form building do not raise StrictMode violations.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

}
