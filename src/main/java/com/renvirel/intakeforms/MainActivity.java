package com.renvirel.intakeforms;

import android.Manifest;
import android.app.Activity;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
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

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.renvirel.intakeforms.constants.ComponentTypes;
import com.renvirel.intakeforms.customViews.DelayAutoCompleteTextView;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.modelPojo.SaveIntakeSignatureResponse;
import com.renvirel.intakeforms.search.ClientAdapter;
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
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders an intake form from server JSON into views, collects answers in resultList, and uploads
 * images and signatures. It then posts the answers, or stores them in the sync table when offline.
 * Reads the extras staff_id, moduleid, formid, form_type_id, formname and position.
 */
public class MainActivity extends DynamicPermissionsActivity {
    ImageView logo;

    /**
     * Package-level preferences obtained through Globals in initViews; they supply salonId for
     * every request, staffId for the passcode check, and the logo address that Picasso loads.
     */
    SharedPreferences sps;
    /**
     * Ids passed to showDialog. onCreateDialog switches on them to build the date picker or the
     * time picker, and the date listener opens the time picker by id after a date is chosen for a
     * date-time field.
     */
    static final int DATE_DIALOG_ID = 999;
    static final int TIME_DIALOG_ID = 1000;
    /**
     * Static, and reassigned by every AUTOCOMPLETE_TEXT question while rendering, so after
     * rendering it points at the loading bar of the last such field in the form.
     */
    public static ProgressBar progressbar;
    /**
     * Running counters for date fields and image fields. Each new view gets the current count as
     * its labelFor value before the counter advances, so that value equals the view's index in
     * mEditText or mImageList; a click reads it back into ClickedEditIndex or ClickedImageIndex.
     */
    int EditTextCouont, ImageCount;
    /**
     * Scratch view reused while rendering. Each question branch overwrites it, and in the text and
     * dropdown branches the sub-field rows overwrite it again after the question view has been
     * added.
     */
    View v;
    LayoutInflater inflater;
    LinearLayout parent, rootlayout;
    TextView logout, history, form1;
    Button submit;
    /**
     * One QuestionBean per section from the response, holding that section's raw sub_sections JSON
     * text, the horizontal column count and the title colors used when the section is drawn.
     */
    ArrayList<QuestionBean> dataList;
    /**
     * One DataBean per rendered question, in render order. Widget listeners write answers into
     * these beans, the submit click copies view contents into them, and submitForm turns them into
     * the request map; upload callbacks address entries by their index in this list, so it must
     * not be reordered after rendering.
     */
    ArrayList<DataBean> resultList;
    /**
     * Date text from the last date pick, month-day-year with a trailing space; the time listener
     * appends the chosen time to it before writing the field.
     */
    String ldate;
    /**
     * Request map built by submitForm. submitFormsService adds the form metadata into this same
     * map object, so when the server asks for confirmation the resubmit sends it again with only
     * submit_time changed.
     */
    HashMap<String, String> hashMapque;
    /**
     * dialog is created in onCreate and dismissed in destroy; dialogservice covers the form
     * download and is closed after rendering; pdlg covers the upload stage and is dismissed by the
     * upload callbacks or just before a direct submit.
     */
    ProgressDialog dialog, dialogservice, pdlg;
    Context ctx;
    /**
     * Kept after onCreateDialog builds it, so later date clicks can move the same dialog to the
     * clicked field's date and reset its maximum date.
     */
    private DatePickerDialog datePickerDialog;
    DatePicker dpResult;
    TimePicker timePicker1;
    /**
     * Values the date dialog opens with and that a pick writes back. month is zero-based as in
     * Calendar, so it is shown with one added and reduced by one when text is parsed back.
     */
    private int year;
    private int month;
    private int day;
    private int hour, minute;
    /**
     * Created anew on each submit click from the key pair in Globals; only uploadImageToAmazon
     * uses transferUtility and observer.
     */
    AmazonS3Client s3;
    TransferUtility transferUtility;
    TransferObserver observer;
    /**
     * Preferences file "client". submitFormsService reads clientId from it, defaulting to "0", and
     * a successful submit stores the returned clientId and clientName in it for the next form.
     */
    SharedPreferences clientprefs;
    SharedPreferences.Editor clientEdit;
    /**
     * Request code for ImageMarking; its result carries the edited image bytes under "image" and a
     * "count" string that becomes the field's content description.
     */
    private static final int SAVING_IMAGE = 15;
    /**
     * Holds the cropped bitmap before ImageMarking opens, or the tapped field's bitmap before
     * ImagePreview opens from showPopup.
     */
    public Bitmap profileBitmap;
    /**
     * Title, name, type, section title and options of each rendered question; recreated for every
     * section while rendering.
     */
    ArrayList<QuestionBean> questionList;

    ClientsBean clientbean;
    ArrayList<ClientsBean> clientslist;
    BasicAWSCredentials credentials;

    /**
     * Set to 1 when an edited image comes back from ImageMarking, so the next onResume hides the
     * soft keyboard once and clears the flag again.
     */
    int resumeRefresh = 0;

    /**
     * Paths of files the server accepted during this submission; submit happens when its size
     * reaches the size of filesToBeUploadToAmazon. Both lists are cleared through
     * Globals.resetFileUploads at each click and after each failed or finished outcome.
     */
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<>();
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();

    /**
     * submitstatus is 0 until submitForm has run for the current click and 1 afterwards, so
     * several upload callbacks lead to at most one submission. imagestatus turns 1 when any upload
     * starts, which stops submit from calling submitForm directly. staffValidated turns 1 on an
     * accepted staff passcode.
     */
    int submitstatus, imagestatus = 0, staffValidated = 0;


    /**
     * Zero-pads to two digits: 5 gives "05" and 12 gives "12". The time listener uses it to build
     * the HH:mm text it parses.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Image views whose bitmaps are saved and uploaded on submit: every IMAGE_UPLOAD view, and a
     * BODY_IMAGE view only when its picture was read from its URL while rendering.
     */
    private ArrayList<ImageView> mImageList = new ArrayList<ImageView>();
    private ArrayList<EditText> mEditText = new ArrayList<>();
    /**
     * Every SIGNATURE view in render order; submit saves each and uses only those whose
     * signComplete is 1.
     */
    private ArrayList<SignatureView> signatureList = new ArrayList<>();
    /**
     * Both are -1 until an image or date field is clicked; onActivityResult and the date and time
     * listeners index mImageList and mEditText with these values.
     */
    private int ClickedImageIndex = -1;
    private int ClickedEditIndex = -1;

    /**
     * Question ids of the name and email fields found while rendering; the offline path reads
     * their answers from the request map to label the sync entries, and they stay null when no
     * such question exists.
     */
    private String nameFieldQuestionId;
    private String emailFieldQuestionId;

    /**
     * Refreshed in every onResume from getScreenWidth.
     */
    private int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        enableStrictMode();
        // initViews must run before the network check below, because it sets ctx and sps, which
        // that check and the request parameters read.
        initViews();

        // This dialog is only configured here; the form download shows its own dialogservice, and
        // destroy dismisses this one.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);

        // Online, the form JSON is fetched and rendered in the request callback; offline, the copy
        // Globals stored for this form id, module id and salon is rendered at once through the
        // same gettingFormsResponse.
        if (Globals.haveInternet(ctx)) {
            HashMap<String, String> toParams = new HashMap<>();
            toParams.put("salon_id", sps.getString("salonId", ""));
            // client_id is taken from the "staff_id" extra.
            toParams.put("client_id", getIntent().getStringExtra("staff_id"));
            toParams.put("module_id", getIntent().getStringExtra("moduleid"));
            toParams.put("form_id", getIntent().getStringExtra("formid"));
            gettingFormsService(toParams);
        } else {
            Log.d("FormLog5", "formId!!!!!!!!!!!!!!! " + getIntent().getStringExtra("formid"));
            Log.d("FormLog5", "moduleid!!!!!!!!!!!!!!! " + getIntent().getStringExtra("moduleid"));
            Log.d("FormLog5", "salonId!!!!!!!!!!!!!!! " + sps.getString("salonId", ""));
            String formData = Globals.getStoredIntakeFormDataResponse(this, getIntent().getStringExtra("formid"), getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""));
            gettingFormsResponse(formData);
        }

        // Free external storage in MB, only logged: block size times available blocks, divided by
        // 1048576. For example, 262144 available blocks of 4096 bytes give 1024.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long megaAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong() / 1048576L;
        Log.e("FormLog", "memory              Available MB : " + megaAvailable);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every click so a new submission can happen after a failed or cancelled
                // one; the upload lists start empty, so their count is this click's alone.
                Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                submitstatus = 0;
                imagestatus = 0;
                // A new S3 client and TransferUtility for each click, built from the key pair held
                // in Globals.
                credentials = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY, Globals.AMAZON_SECRET_KEY);
                s3 = new AmazonS3Client(credentials);
                transferUtility = new TransferUtility(s3, ctx);

                // The rest of submit runs only once WRITE_EXTERNAL_STORAGE is granted, since every
                // step below writes bitmaps to files through Globals.saveBitmap.
                requestDynamicPermissions(new DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet<String> linkedHashSet) {
                        linkedHashSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        // First pass of submit: each signature whose signComplete is 1 is written to a file,
                        // and its file name becomes the answer, so the mandatory-field check below
                        // sees it as filled. A view matches its DataBean only when both the tag
                        // (set from the question type) and the view id (set from the question id)
                        // agree.
                        for (int i = 0; i < signatureList.size(); i++) {
                            Bitmap sign = signatureList.get(i).getSignatureImage();
                            Log.d("SignLog", " SignBitMap        " + signatureList.get(i).signComplete);

                            // A file is saved for every signature, but only a completed one
                            // becomes the answer and joins filesToBeUploadToAmazon; the file name
                            // answer is later replaced by an uploaded URL.
                            File f = Globals.saveBitmap(MainActivity.this, sign, null);
                            for (int k = 0; k < resultList.size(); k++) {
                                if (resultList.get(k).type.equals(String.valueOf(signatureList.get(i).getTag()))) {
                                    if (Integer.parseInt(resultList.get(k).id) == signatureList.get(i).getId()) {

                                        if (signatureList.get(i).signComplete == 1) {
                                            resultList.get(k).answer = "" + f.getName();
                                            filesToBeUploadToAmazon.add(f);
                                        }
                                        Log.i("Check", "In ImageList == >" + f.getName() + "ID ==> " + signatureList.get(i).getId());
                                    }
                                }
                            }
                        }

                        // Second pass: every image view is saved, including ones still showing
                        // their starting picture, its file name becomes the answer and the file is
                        // counted for upload. A saved file that does not exist stops the whole
                        // submit with a toast, before the mandatory check.
                        for (int i = 0; i < mImageList.size(); i++) {
                            final Bitmap tmpBitmap;
                            Globals.log(this, "mImageList.get(i).getDrawable() : " + mImageList.get(i).getDrawable());
                            // The cast needs the view's drawable to be a BitmapDrawable; any other
                            // drawable type throws ClassCastException here.
                            tmpBitmap = ((BitmapDrawable) mImageList.get(i).getDrawable()).getBitmap();
                            File f = Globals.saveBitmap(MainActivity.this, tmpBitmap, null);
                            Log.d("file name ===", f.getName() + "");
                            Log.d("SectionLog", "DESCRIPTION IS :: " + mImageList.get(i).getContentDescription());
                            if (!f.exists()) {
                                Toast.makeText(ctx, "File Not Found!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            for (int k = 0; k < resultList.size(); k++) {

                                if (resultList.get(k).type.equals(String.valueOf(mImageList.get(i).getTag()))) {
                                    if (Integer.parseInt(resultList.get(k).id) == mImageList.get(i).getId()) {
                                        resultList.get(k).answer = "" + f.getName();
                                        filesToBeUploadToAmazon.add(f);
                                    }
                                }
                            }
                        }

                        // Third pass: date fields have no text listener, so their text is copied
                        // into the matching answers here, including an empty text after the close
                        // icon was used.
                        for (int i = 0; i < mEditText.size(); i++) {

                            for (int k = 0; k < resultList.size(); k++) {

                                if (resultList.get(k).type.equals(String.valueOf(mEditText.get(i).getTag()))) {
                                    if (Integer.parseInt(resultList.get(k).id) == mEditText.get(i).getId()) {


                                        resultList.get(k).answer = "" + mEditText.get(i).getText().toString();

                                        Log.d("FormLog", "mEditText.get(i).getText().toString();       " + mEditText.get(i).getText().toString());
                                    }
                                }
                            }
                        }


                        // Collects required questions whose trimmed answer is empty, except
                        // DYNAMIC_TEXT labels. Every such title is counted, but only titles
                        // containing a colon go into the message, with colons removed: "Name:" is
                        // listed as "Name", while "Phone" is counted but not listed.
                        StringBuilder m = new StringBuilder();
                        ArrayList<String> mIrequredTitle = new ArrayList<>();
                        for (int k1 = 0; k1 < resultList.size(); k1++) {

                            Log.d("FormLog", "resultList.get(k1).answer               " + resultList.get(k1).answer);
                            Log.d("FormLog", "resultList.get(k1).isrequired              " + resultList.get(k1).isrequired);
                            if (resultList.get(k1).isrequired.equals("true") && resultList.get(k1).answer.trim().equals("")) {

                                if (!resultList.get(k1).type.equals(ComponentTypes.DYNAMIC_TEXT)) {
                                    if (resultList.get(k1).title.contains(":")) {
                                        m.append(" \n " + resultList.get(k1).title.replace(":", ""));
                                    }
                                    mIrequredTitle.add(resultList.get(k1).title);
                                }
                            }
                        }

                        // With nothing missing, the upload and submit steps run once, at the last
                        // index of resultList, so an empty resultList submits nothing and shows no
                        // dialog.
                        if (mIrequredTitle.size() == 0) {
                            for (int k = 0; k < resultList.size(); k++) {
                                Log.d("FormLog6", "result size   " + resultList.size());

                                if (resultList.size() - 1 == k) {

                                    // A new dialog for each submit; the upload callbacks dismiss
                                    // it, or the direct path below dismisses it before submitForm.
                                    pdlg = new ProgressDialog(ctx);
                                    pdlg.setMessage("Loading..");

                                    if (pdlg.isShowing()) {
                                        pdlg.dismiss();
                                        pdlg.show();
                                    } else {
                                        pdlg.show();
                                    }
                                    pdlg.setCancelable(false);

                                    Log.d("SignLog", " bitmap  mImageList      " + mImageList.size());

                                    // Each image is saved again and its answer becomes
                                    // Globals.AMAZON_IMAGE_URL, the file name, " , " and the
                                    // content description that ImageMarking returned as "count";
                                    // uploadImageToAmazon1 then replaces the answer with the URL
                                    // the server returns. The break stops at the first answer that
                                    // matches the view.
                                    if (mImageList.size() > 0) {
                                        for (int i = 0; i < mImageList.size(); i++) {

                                            Log.d("SignLog", " bitmap  imagesssssss      ");
                                            Bitmap sign = ((BitmapDrawable) mImageList.get(i).getDrawable()).getBitmap();
                                            File f = Globals.saveBitmap(MainActivity.this, sign, null);
                                            if (!f.exists()) {
                                                Toast.makeText(ctx, "File Not Found!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            for (int k1 = 0; k1 < resultList.size(); k1++) {
                                                if (resultList.get(k1).type.equals(String.valueOf(mImageList.get(i).getTag()))) {
                                                    if (Integer.parseInt(resultList.get(k1).id) == mImageList.get(i).getId()) {

                                                        resultList.get(k1).answer = Globals.AMAZON_IMAGE_URL + f.getName() + " , " + mImageList.get(i).getContentDescription();

                                                        Log.d("SectionLog", " Image ANSWER IS ::  " + resultList.get(k1).answer);
                                                        imagestatus = 1;
                                                        uploadImageToAmazon1(f.getName(), f.getAbsolutePath(), k1);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Only signatures whose signComplete is 1 are uploaded, and only when the
                                    // saved file exists. Exceptions and OutOfMemoryError from
                                    // saving a large bitmap are caught, so the remaining
                                    // signatures are still processed.
                                    for (int i = 0; i < signatureList.size(); i++) {
                                        if (signatureList.get(i).signComplete == 1) {
                                            Bitmap sign = signatureList.get(i).getSignatureImage();
                                            try {
                                                Log.d("SignLog", " signatureList.get(i).signComplete        " + signatureList.get(i).signComplete);
                                                Log.d("SignLog", " SignBitMap        " + sign + " :: i :" + i);
                                                File f = Globals.saveBitmap(MainActivity.this, sign, null);

                                                for (int k1 = 0; k1 < resultList.size(); k1++) {
                                                    if (resultList.get(k1).type.equals(String.valueOf(signatureList.get(i).getTag()))) {
                                                        if (Integer.parseInt(resultList.get(k1).id) == signatureList.get(i).getId()) {
                                                            if (signatureList.get(i).signComplete == 1) {
                                                                // The answer first holds the base URL plus file
                                                                // name; a successful upload callback overwrites it
                                                                // with the URL from the server, addressed by k1.
                                                                resultList.get(k1).answer = Globals.AMAZON_IMAGE_URL + f.getName();

                                                                if (f.exists()) {
                                                                    imagestatus = 1;
                                                                    uploadImageToAmazon1(f.getName(), f.getAbsolutePath(), k1);
                                                                }

                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } catch (OutOfMemoryError e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // No upload was started, so the form goes straight to
                                    // submitForm; otherwise uploadImageToAmazon1 calls it after
                                    // the last accepted upload.
                                    if (imagestatus == 0) {
                                        Log.d("FormLog55", "  mImageList.size() == 0 && signatureList.size() == 0 ");
                                        pdlg.dismiss();
                                        submitForm();
                                    }
                                }
                            }
                        } else if (mIrequredTitle.size() > 5) {
                            // More than five missing fields give a generic message instead of a
                            // list: six missing show only this text, while five show the listed
                            // titles below.
                            Globals.showAlert(ctx, "", " Please fill all the mandatory fields with *. ");
                            // Clears the files and paths the first passes added, so the next click
                            // starts with empty upload lists and fresh counts.
                            Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);

                        } else {
                            Globals.showAlert(ctx, "", " Please fill below mandatory fields  \n " + m.toString());
                            Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                        }
                    }
                });
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("");
                builder.setMessage("Do you want to Logout?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout only opens LoginActivity and closes this screen after Yes;
                        // nothing in this handler clears stored preferences or client data.
                        Intent i = new Intent(ctx, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Registers the connectivity receiver from Globals against this activity; what it does on
        // a change is handled in Globals.
        Globals.registerInternetConnectivityBR(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so it follows rotation and window size changes.
        mScreenWidth = getScreenWidth();

        if (resumeRefresh == 1) {
            // Returning from ImageMarking can leave the soft keyboard open; it is hidden once per
            // returned image.
            hideKeyboard();
            resumeRefresh = 0;
        }
    }

    /**
     * Uploads one file through TransferUtility to Globals.AMAZON_BUCKET with the file name as key
     * and a public-read ACL. On COMPLETED it closes pdlg and calls submitForm if submitstatus
     * shows no submission yet for this click; onError has no body, so only a completed transfer
     * leads to a submission.
     */
    private void uploadImageToAmazon(String fileName, String filePath) {
        Log.d("FormLog", "upload amazon     ");

        observer = transferUtility.upload(Globals.AMAZON_BUCKET, fileName, new File(filePath), CannedAccessControlList.PublicRead);
        // Set a listener to upload state change.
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
            public void onProgressChanged(int id, long current, long total) {
                // Logged only: 512 of 2048 bytes gives 25.0.
                float percentage = ((float) current / total) * 100;
                Log.d("percentage", "" + percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);


        // A picked-image result. When reading the URI needs storage permission, that
        // permission is requested first, and the crop does not start in this call.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri =
                    CropImage.getPickImageResultUri(this, imageReturnedIntent);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else
                startCropImageActivity(imageUri);

        }

        // The crop result. On success the cropped image is shown in the clicked
        // field, kept in profileBitmap, and ImageMarking is opened with SAVING_IMAGE.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
            if (resultCode == RESULT_OK) {
                // ClickedImageIndex was set from the tapped view's labelFor after permissions were
                // granted, so the crop lands in that field.
                mImageList.get(ClickedImageIndex).setImageURI(result.getUri());
                try {
                    // Reads the cropped file through the content resolver; an IOException is
                    // printed and ImageMarking still opens, with profileBitmap left as it was.
                    profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                } catch (IOException e) {
                    System.out.println(e);
                }
                // The edited image returns under SAVING_IMAGE and replaces the cropped one set
                // just above.
                startActivityForResult(new Intent(ctx, ImageMarking.class), SAVING_IMAGE);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }


        // ImageMarking's result: the returned bytes replace the field's image, and "count" becomes
        // its content description, which submit appends to the image answer. A return with no
        // intent or no bytes throws inside the try, and the image stays as set by the crop.
        if (requestCode == SAVING_IMAGE) {
            hideKeyboard();
            try {
                byte[] byteArray = imageReturnedIntent.getByteArrayExtra("image");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                mImageList.get(ClickedImageIndex).setImageBitmap(bmp);
                mImageList.get(ClickedImageIndex).setContentDescription(imageReturnedIntent.getStringExtra("count"));
                resumeRefresh = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Request code 10 returns a DataBean under "MyObj"; its nested answers in
        // dataBeanArrayList replace those of every resultList entry with the same formId. Entries
        // with no formId are skipped.
        if (requestCode == 10) {
            if (imageReturnedIntent != null) {
                DataBean updatedDataBean = (DataBean) imageReturnedIntent.getSerializableExtra("MyObj");
                for (DataBean dataBean : resultList) {

                    Globals.log(this, "updatedDataBean.formId :" + updatedDataBean.formId);
                    Globals.log(this, "dataBean.formId :" + dataBean.formId);

                    if(dataBean.formId != null && dataBean.formId.equals(updatedDataBean.formId)) {

                        dataBean.dataBeanArrayList = updatedDataBean.dataBeanArrayList;
                    }
                }
            }
        }

        // Request code 500 passes the returned client_id, client_name, position and updated_date
        // on to this activity's caller; the activity finishes whether or not data came back.
        if (requestCode == 500) {
            if (imageReturnedIntent != null) {

                Intent intent = new Intent();
                intent.putExtra("client_id", imageReturnedIntent.getStringExtra("client_id"));
                intent.putExtra("client_name", imageReturnedIntent.getStringExtra("client_name"));
                intent.putExtra("position", imageReturnedIntent.getStringExtra("position"));
                intent.putExtra("updated_date", imageReturnedIntent.getStringExtra("updated_date"));
                Log.d("FormLog5", " updated_date Main ACTIVITY BACK      " + imageReturnedIntent.getStringExtra("updated_date"));
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * Full-screen chooser for an image field that already holds a picture. "Preview" stores the
     * bitmap in profileBitmap and opens ImagePreview, "Pick Image" starts the cropper with its
     * default sources, and the close icon only dismisses the dialog.
     */
    public void showPopup(final Bitmap bmmp) {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choose_img_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Button camera = (Button) dialog.findViewById(R.id.takephoto);
        Button gallery = (Button) dialog.findViewById(R.id.library);
        camera.setText("Preview");
        gallery.setText("Pick Image");

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                profileBitmap = bmmp;
                Intent i = new Intent(ctx, ImagePreview.class);
                startActivity(i);
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.activity()
                        .start(MainActivity.this);
                dialog.dismiss();
            }
        });

        ImageView remove = (ImageView) dialog.findViewById(R.id.removeiv);
        remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Permit-all thread policy: disk and network work on the main thread, such as the URL reads in
     * the BODY_IMAGE branch and the bitmap saves during submit, raise no StrictMode penalty.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * showDialog calls this only the first time for each id; later calls reuse the same dialog,
     * which is why the date click adjusts datePickerDialog itself before showing it again.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        switch (id) {
            case DATE_DIALOG_ID:

                Log.d("FormLog55", "onCreateDialog:   " + year + "-" + month + "-" + day);

                datePickerDialog = new DatePickerDialog(MainActivity.this,
                        R.style.CustomDatePickerDialog, datePickerListener, year, month, day);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.setTitle("Please select date");
                datePickerDialog.setCancelable(false);

                Globals.log(this, "!Boolean.parseBoolean(args.getString(Globals.Keys.ACCEPT_FUTURE_DATE)) : " + !Boolean.parseBoolean(args.getString("accept_future_date")));
                // When the question does not accept future dates, today becomes the maximum. args
                // comes from the date field's click with accept_future_date as text, and
                // Boolean.parseBoolean treats only "true", in any letter case, as true.
                if(!Boolean.parseBoolean(args.getString("accept_future_date"))) {

                    datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                }

                return datePickerDialog;
            case TIME_DIALOG_ID:
                // 12-hour time picker opening at the hour and minute the date listener set from
                // the current time.
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);
        }
        return null;
    }

    /**
     * Writes the picked date into the clicked field; month index 2 and day 7 become "3-7-"
     * followed by the year and a space. For a date-time field it then sets hour and minute to now
     * and opens the time dialog, whose listener appends the time to the same text.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // The month is shifted back to one-based for display; the click handler subtracts one
            // again when it parses this text.
            ldate = "" + (month + 1) + "-" + day + "-" + year + " ";
            mEditText.get(ClickedEditIndex).setText("" + ldate);
            // The tag holds the question type, set when the field was rendered, so only
            // DATE_PICKER_DATE_TIME fields continue to the time step.
            if (mEditText.get(ClickedEditIndex).getTag().equals(ComponentTypes.DATE_PICKER_DATE_TIME)) {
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

        // when dialog box is closed, below method will be called.
        @Override
        public void onTimeSet(TimePicker arg0, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            // The 24-hour string is parsed with the 24-hour "HH" pattern, so 14:05 displays as
            // "02:05 PM" and 12:30 as "12:30 PM".
            String _24HourTime = "" + pad(hour) + ":" + pad(minute);
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            Date _24HourDt;
            try {
                _24HourDt = _24HourSDF.parse(_24HourTime);

                Log.d("FormLog", "ClickedEditIndex    " + ClickedEditIndex);
                // For 14:05 after date text D the field reads D, a space and "02:05 PM"; as ldate
                // already ends in a space, two spaces separate them, and the click parser copes by
                // splitting the year part on whitespace.
                mEditText.get(ClickedEditIndex).setText(ldate + " " + _12HourSDF.format(_24HourDt));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // timePicker1 is created in the date listener, which is the only place that opens the
            // time dialog, so it exists by the time this runs.
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
        }
    };

    /**
     * Builds hashMapque with one entry per question keyed by question id. A question with
     * sub-fields sends JSON whose "parent" is its answer and whose other keys are the sub-field
     * labels: answer Yes with a Reason sub-field gives {"parent":"Yes","Reason":"..."}.
     * DATE_PICKER_DATE keeps plain text even with sub-fields, a RADIO_BUTTON with isForm "1" is
     * serialized by Globals.getJsonFormatString, and all others send the trimmed answer.
     */
    public void submitForm() {
        hashMapque = new HashMap<>();
        String formTypeId = getIntent().getStringExtra("form_type_id");
        for (int k = 0; k < resultList.size(); k++) {
            Log.d("FormLog", "result    " + resultList.get(k).id + "  " + resultList.get(k).answer.toString());

            if (resultList.get(k).sublist != null && resultList.get(k).sublist.size() > 0) {
                if (resultList.get(k).type.equals(ComponentTypes.DATE_PICKER_DATE)) {
                    hashMapque.put(resultList.get(k).id, resultList.get(k).answer.toString().trim());
                } else {
                    JSONObject resultobj = new JSONObject();
                    try {
                        resultobj.put("parent", resultList.get(k).answer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int l = 0; l < resultList.get(k).sublist.size(); l++) {
                        try {
                            resultobj.put("" + resultList.get(k).sublist.get(l).getHint(), resultList.get(k).sublist.get(l).getText());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hashMapque.put(resultList.get(k).id, resultobj.toString());
                }
            } else {

                if (resultList.get(k).type.equals(ComponentTypes.RADIO_BUTTON) && resultList.get(k).isForm != null && resultList.get(k).isForm.equals("1")) {
                    String formJsonStringValue = Globals.getJsonFormatString(resultList.get(k), "no");
                    hashMapque.put(resultList.get(k).id, formJsonStringValue);
                } else {
                    hashMapque.put(resultList.get(k).id, resultList.get(k).answer.toString().trim());
                }
            }
        }
        submitFormsService(hashMapque, "0");
    }

    /**
     * Starts the cropper on the picked URI with guidelines and multi-touch; its result comes back
     * under CROP_IMAGE_ACTIVITY_REQUEST_CODE in onActivityResult.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Sets ctx, the views, both preference files and the submit button style, which every later
     * step uses, so onCreate calls it before any network check or rendering.
     */
    public void initViews() {
        ctx = MainActivity.this;
        submit = (Button) findViewById(R.id.submit1);
        inflater = LayoutInflater.from(this);
        parent = (LinearLayout) findViewById(R.id.ll1);
        logout = (TextView) findViewById(R.id.logout);
        history = (TextView) findViewById(R.id.history);
        form1 = (TextView) findViewById(R.id.form1);
        logo = (ImageView) findViewById(R.id.logo);
        rootlayout = (LinearLayout) findViewById(R.id.rootlayout);
        margins(rootlayout);

        sps = Globals.getPackageNameSharedPreferences(MainActivity.this);
        clientprefs = getSharedPreferences("client", MODE_PRIVATE);

        clientEdit = clientprefs.edit();

        Globals.setButtonStyle(this, submit, false);
        submit.setText("Submit");

        // First letter upper-cased and underscores turned into spaces: "intake_form" shows as
        // "Intake form".
        if (getIntent().getStringExtra("formname") != null) {
            String fname = getIntent().getStringExtra("formname").substring(0, 1).toUpperCase() + getIntent().getStringExtra("formname").substring(1);
            form1.setText(fname.replace("_", " "));
        }

        // A target height of 600 with width 0 lets Picasso keep the logo's aspect ratio; any
        // exception while setting up the load is ignored so the screen still opens.
        try {
            Picasso.with(ctx)
                    .load(sps.getString("logo", ""))
                    .noFade()
                    .resize(0, 600)
                    .into(logo);
        } catch (Exception e) {

        }
    }

    /**
     * "true", the question's is_textbox value, picks the second layout, which is the "_v" variant
     * in every call here; any other value picks the first.
     */
    public View returnView(String b, int id, int id1) {

        View v1;

        if (b.equals("true")) {

            v1 = inflater.inflate(id1, null);

        } else {
            v1 = inflater.inflate(id, null);
        }
        return v1;
    }

    /**
     * Posts salon, client, module and form ids to getIntakeFormData; the listener renders the
     * response first and then closes the loading dialog.
     */
    public void gettingFormsService(HashMap<String, String> ltoParams) {

        dialogservice = new ProgressDialog(ctx);
        dialogservice.setMessage("Loading..");
        dialogservice.setCancelable(false);
        dialogservice.show();

        String url = Globals.getServerUrl(this) + "getIntakeFormData";

        (new AppWebServiceCall(ctx, url, ltoParams, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.d("FormLog", "Getting forms response   " + response);

                gettingFormsResponse(response);
                dialogservice.dismiss();
            }
        }, "post", false)).execute();

    }

    /**
     * Adds salon, client, staff, module, form and form-type ids and submit_time to the answer map.
     * submit_time is "0" on the first send and "1" when the server asked for confirmation and the
     * user pressed Submit; client_id comes from the "client" preferences, defaulting to "0".
     */
    public void submitFormsService(final HashMap<String, String> lparams, String submitTime) {

        final String url = Globals.getServerUrl(this) + "receiveData";
        lparams.put("salon_id", sps.getString("salonId", "0"));
        lparams.put("client_id", clientprefs.getString("clientId", "0"));
        lparams.put("staff_id", getIntent().getStringExtra("staff_id"));
        lparams.put("module_id", getIntent().getStringExtra("moduleid"));
        lparams.put("form_id", getIntent().getStringExtra("formid"));
        lparams.put("form_type_id", getIntent().getStringExtra("form_type_id"));
        lparams.put("submit_time", submitTime);


        // Each answer is handed to Globals.insertAutoPopulateData unless the Globals check returns
        // true; gettingFormsResponse prefills fields from Globals.getAutoPopulateDataHm by
        // question name.
        if (!Globals.isBombshellWaxing(this)) {

            for (DataBean dataBean : resultList) {

                Globals.insertAutoPopulateData(dataBean);
            }
        }


        Globals.log(this, "UFFFFFFFF :: Globals.haveInternet(ctx) : " + Globals.haveInternet(ctx));

        // Online, posts to receiveData and hands the reply to submitFormsResponse together with
        // the url and params, which that method needs for error reporting.
        if(Globals.haveInternet(ctx)) {
            (new AppWebServiceCall(ctx, url, lparams, false, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("FormLog", "UFFFFFFFF :: Submit forms response   " + response);

                    submitFormsResponse(url, lparams, response);
                }
            }, "post", false)).execute();
        }
        else {

            Globals.log(this, "nameFieldQuestionId : " + nameFieldQuestionId);
            Globals.log(this, "emailFieldQuestionId : " + emailFieldQuestionId);

            //Inserting into sync table, if no internet connection is available.
            String localClientId = Globals.generateLocalClientId();
            // Offline, one local client id ties together all entries of this submission. Nested
            // forms are stored first, and they also write their own answers into lparams, so the
            // main entry stored after the loop carries them; the name and email answers come from
            // the ids found while rendering.
            for (DataBean dataBean : resultList) {

                Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);

                insertInnerFormAndParams(dataBean, lparams, localClientId, lparams.get("client_id"), lparams.get(nameFieldQuestionId), lparams.get(emailFieldQuestionId));
            }

            // The main form's sync entry records the receiveData url, the full params, the form
            // title shown on screen and the paths of the files collected for upload in this click.
            Globals.storeDataInSyncTable(this, localClientId, lparams.get("client_id"), lparams.get(nameFieldQuestionId), lparams.get(emailFieldQuestionId), lparams.get("form_id"), form1.getText().toString(), url, lparams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(filesToBeUploadToAmazon));
        }
    }

    /**
     * Acts only on beans marked isForm "1" and writes their answer into the caller's map. When the
     * bean has nested answers, builds a separate map with the shared ids, form_type_id from the
     * bean's type and form_id from its formId, stores it as its own sync entry with the bean's
     * upload paths, then recurses into each nested bean with that map, so deeper forms are stored
     * after their parent.
     */
    private void insertInnerFormAndParams(DataBean dataBean, HashMap<String, String> oParams, String localClientId, String clientId, String nameFieldAnswer, String emailFieldAnswer) {

        if(dataBean != null && dataBean.isForm != null && dataBean.isForm.equals("1")) {

            oParams.put(dataBean.id, dataBean.answer);

            Globals.log(this, "CustomDialog() :: dataBean.formId : " + dataBean.formId);
            Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);
            Globals.log(this, "CustomDialog() :: dataBean.id : " + dataBean.id);
            Globals.log(this, "CustomDialog() :: dataBean.answer : " + dataBean.answer);

            if (dataBean.dataBeanArrayList != null) {

                HashMap<String, String> lparams = new HashMap<>();
                for (DataBean subFormDataBean : dataBean.dataBeanArrayList) {

                    lparams.put(subFormDataBean.id, subFormDataBean.answer);
                }

                lparams.put("salon_id", sps.getString("salonId", ""));
                lparams.put("client_id", clientId);
                lparams.put("module_id", getIntent().getStringExtra("moduleid"));
                lparams.put("staff_id", getIntent().getStringExtra("staff_id"));
                lparams.put("form_type_id", dataBean.type);
                lparams.put("form_id", dataBean.formId);

                String url;

                // A bean whose type equals ComponentTypes.EDIT_NUMBER is sent to receiveData with
                // submit_time "0"; any other goes to updateIntakeData with no submit_time.
                if (dataBean.type.equals(ComponentTypes.EDIT_NUMBER)) {

                    lparams.put("submit_time", "0");
                    url = Globals.getServerUrl(this) + "receiveData";
                } else {

                    url = Globals.getServerUrl(this) + "updateIntakeData";
                }

                Globals.storeDataInSyncTable(this, localClientId, clientId, nameFieldAnswer, emailFieldAnswer, dataBean.formId, dataBean.formName, url, lparams, getIntent().getStringExtra("moduleid"), sps.getString("salonId", ""), Globals.getFilePathsToBeUploadToAmazon(dataBean.filesToBeUploadToAmazon));

                for (DataBean subFormDataBean : dataBean.dataBeanArrayList) {

                    insertInnerFormAndParams(subFormDataBean, lparams, localClientId, clientId, nameFieldAnswer, emailFieldAnswer);
                }
            }
        }
    }

    /**
     * Renders the whole form and rebuilds resultList. Expected shape: status "true",
     * data.sections, each section with sub_sections as JSON array text, and each sub-section with
     * title, colors and a questions array. Another status shows the server message, an empty
     * sections array shows a dialog that closes the activity, and a parse failure outside the
     * question loop hides submit and calls Globals.showAlertGoBack.
     */
    public void gettingFormsResponse(String response) {

        try {
            JSONObject jobj = new JSONObject(response);
            String status = jobj.getString("status");
            if (status.equals("true")) {

                submit.setVisibility(View.VISIBLE);

                // Both lists start new here; every later pass and upload callback indexes the
                // resultList built by this call.
                dataList = new ArrayList<>();
                resultList = new ArrayList<>();
                resultList.clear();

                JSONObject jobj1 = jobj.getJSONObject("data");
                JSONArray jarr1 = jobj1.getJSONArray("sections");
                if (jarr1.length() > 0) {
                    for (int i = 0; i < jarr1.length(); i++) {
                        JSONObject jobj2 = jarr1.getJSONObject(i);

                        final String id = jobj2.getString("id");
                        String title = jobj2.getString("title");
                        String bgcolor = jobj2.getString("background_color");
                        String subtitle = jobj2.getString("subtitle");
                        String textcolor = jobj2.getString("text_color");
                        String seccount = jobj2.getString("horizontal_sections_count");
                        // optString yields "" when sub_sections is missing, and building the
                        // JSONArray from it below then throws, which lands in the outer catch.
                        String secque = jobj2.optString("sub_sections");

                        QuestionBean sdata = new QuestionBean();
                        sdata.secId = id;
                        sdata.secTitle = title;
                        sdata.secQue = secque;
                        sdata.seccount = seccount;
                        sdata.bgcolor = bgcolor;
                        sdata.textcolor = textcolor;
                        sdata.subtitle = subtitle;
                        dataList.add(sdata);
                    }

                    Log.i("SectionLog", "Section List Size :: " + dataList.size());

                    for (int j = 0; j < dataList.size(); j++) {

                        LinearLayout ll;
                        List<LinearLayout> mSecChildLayout = new ArrayList<>();
                        // horizontal_sections_count must be an integer string and at least 1,
                        // because every sub-section and question is placed with
                        // mSecChildLayout.get(k).
                        int horizontalSecCount = Integer.parseInt(dataList.get(j).seccount);
                        Log.i("SectionLog", "Section count :: " + horizontalSecCount);

                        String questions = dataList.get(j).secQue;
                        String sechead = dataList.get(j).secTitle;
                        String secsubtitle = dataList.get(j).subtitle;

                        v = inflater.inflate(R.layout.sectionstitle, null);
                        TextView seccontroller = (TextView) v.findViewById(R.id.sectitle);

                        try {
                            seccontroller.setTextColor(Color.parseColor(dataList.get(j).textcolor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            seccontroller.setBackgroundColor(Color.parseColor(dataList.get(j).bgcolor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        seccontroller.setText(sechead);

                        // A blank section title adds no title row, though the title view was still
                        // built and colored.
                        if(!sechead.trim().equals("")) {

                            parent.addView(v);
                        }

                        // Recreated per section, so after rendering it holds only the last
                        // section's questions.
                        questionList = new ArrayList<>();

                        JSONArray allQuestionsArray = new JSONArray(questions);
                        for (int k = 0; k < allQuestionsArray.length(); k++) {
                            JSONObject subSectionJsonObject;

                            try {

                                // A sub-section entry that is not a JSON object stops rendering
                                // entirely: submit is hidden and the alert shown, while views
                                // already added stay on screen.
                                subSectionJsonObject = allQuestionsArray.getJSONObject(k);
                            } catch (JSONException e) {

                                e.printStackTrace();
                                submit.setVisibility(View.GONE);
                                Globals.showAlertGoBack(MainActivity.this, "", "Something went wrong, Please try again.");
                                return;
                            }

                            try {

                                final JSONArray allSubSectionFieldsJsonArray = subSectionJsonObject.getJSONArray("questions");
                                Log.i("SectionLog", "Section Questions array length :: " + allQuestionsArray.length());

                                LinearLayout seclayout = new LinearLayout(ctx);
                                seclayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                // Each sub-section adds a new horizontal row with
                                // horizontal_sections_count equal-weight columns, and every column
                                // joins mSecChildLayout for the whole section.
                                if(horizontalSecCount >= 1) {

                                    Log.i("SectionLog", "Section Questions array length :: " + allQuestionsArray.length());
                                    seclayout.setOrientation(LinearLayout.HORIZONTAL);
                                    parent.addView(seclayout);

                                    Log.i("SectionLog", "Section Questions mSecChildLayout.size :: " + mSecChildLayout.size());

                                        for (int m = 1; m <= horizontalSecCount; m++) {
                                            ll = new LinearLayout(ctx);
                                            ll.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                                            ll.setOrientation(LinearLayout.VERTICAL);
                                            ll.setPadding(8, 0, 8, 0);
                                            seclayout.addView(ll);

                                            mSecChildLayout.add(ll);
                                        }
                                }

                                String sectionTitle  = subSectionJsonObject.getString("title");
                                String sectionBGColor = subSectionJsonObject.getString("background_color");
                                String sectionTextCOlor = subSectionJsonObject.getString("text_color");
                                View viewSub;
                                viewSub = inflater.inflate(R.layout.sectionstitle, null);
                                TextView tv3 = (TextView) viewSub.findViewById(R.id.sectitle);

                                try {
                                    tv3.setTextColor(Color.parseColor(sectionTextCOlor));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    tv3.setBackgroundColor(Color.parseColor(sectionBGColor));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                tv3.setText(sectionTitle);

                                if(!sectionTitle.trim().equals("")) {

                                    // Sub-section k and all of its questions go into
                                    // mSecChildLayout.get(k), the k-th column created so far in
                                    // this section; with one column per row this is the row added
                                    // for sub-section k.
                                    mSecChildLayout.get(k).addView(viewSub);
                                }

                                int m = 0;
                                // Walks the sub-section's questions; a JSONException from any
                                // question breaks out, so the later questions of this sub-section
                                // are not rendered.
                                while(m < allSubSectionFieldsJsonArray.length()) {

                                    try {
                                        Log.i("SectionLog", "In Questions m :: " + m + ", indexValue = " + k);

                                        JSONObject que = allSubSectionFieldsJsonArray.getJSONObject(m);
                                        final String queTitle = que.getString("title");

                                        // getString needs each of these keys; a missing one throws
                                        // JSONException, which ends this sub-section at the catch
                                        // below. options and accept_future_date may be absent and
                                        // become "".
                                        String queSubtitle = que.getString("name");
                                        Log.d("FormLog","queSubtitle          "+queSubtitle);
                                        String queType = que.getString("type");
                                        String queId = que.getString("id");
                                        String answer = que.getString("answer");
                                        String isRequired = que.getString("is_required");
                                        String isTextbox = que.getString("is_textbox");
                                        String isoptions = que.getString("is_options");
                                        String maxLength = que.getString("max_length");
                                        String queOptions = que.optString("options");
                                        String acceptFutureDate = que.optString("accept_future_date");
                                        String subFields;

                                        try {
                                            subFields = que.getString("sub_fields");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            subFields = "";
                                        }

                                        DataBean dataBean = new DataBean();
                                        dataBean.type = queType;
                                        dataBean.id = queId;
                                        dataBean.subtitle = queSubtitle;
                                        dataBean.answer = answer;

                                        final String answerWithAutoPopulatedValue;
                                        // A value stored under the question's name in the
                                        // auto-populate map overrides the server answer, both in
                                        // the bean and in answerWithAutoPopulatedValue, which the
                                        // TODAYS_DATE field shows.
                                        String autoPopulateFieldValue = Globals.getAutoPopulateDataHm().get(dataBean.subtitle);
                                        Globals.log(this, "Globals.getAutoPopulateDataHm() : " + Globals.getAutoPopulateDataHm());
                                        Globals.log(this, "databean.subtitle : " + dataBean.subtitle);
                                        Globals.log(this, "autoPopulateFieldValue : " + autoPopulateFieldValue);
                                        if (autoPopulateFieldValue != null) {

                                            dataBean.answer = autoPopulateFieldValue;
                                            answerWithAutoPopulatedValue = autoPopulateFieldValue;
                                        } else {
                                            answerWithAutoPopulatedValue = answer;
                                        }

                                        dataBean.isrequired = isRequired;
                                        dataBean.acceptFutureDate = acceptFutureDate;
                                        dataBean.title = queTitle;
                                        dataBean.subtitle = queSubtitle;

                                        Globals.log(this, "databean.subtitle : " + dataBean.subtitle);
                                        Globals.log(this, "databean.id : " + dataBean.id);

                                        // Name ids are taken only while no email id is known, so
                                        // the last Name, FirstName or LastName question before
                                        // EmailAddress wins: FirstName, then LastName, then
                                        // EmailAddress keeps LastName's id.
                                        if(emailFieldQuestionId == null && (dataBean.subtitle.equals("Name") || dataBean.subtitle.equals("FirstName") || dataBean.subtitle.equals("LastName"))) {

                                            nameFieldQuestionId = dataBean.id;
                                        }

                                        // The first EmailAddress question sets the id; later ones
                                        // are ignored because the id is no longer null.
                                        if(emailFieldQuestionId == null && dataBean.subtitle.equals("EmailAddress")) {

                                            emailFieldQuestionId = dataBean.id;
                                        }

                                        Log.d("FormTrace", "queType    " + queType);

                                        // Text input
                                        if (queType.equals(ComponentTypes.EDIT_TEXT) || queType.equals(ComponentTypes.EDIT_ADDRESS) || queType.equals(ComponentTypes.EDIT_NUMBER)) {
                                            v = returnView(isTextbox, R.layout.edittextdynamic, R.layout.edittextdynamic_v);
                                            final EditText et = (EditText) v.findViewById(R.id.textinput);
                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            TextView star = (TextView) v.findViewById(R.id.required);

                                            // max_length "0" means no limit; "50" installs a
                                            // 50-character filter. The value must be an integer
                                            // string.
                                            if (!maxLength.equals("0")) {

                                                int maxLengthValue = Integer.parseInt(maxLength);
                                                InputFilter[] FilterArray = new InputFilter[1];
                                                FilterArray[0] = new InputFilter.LengthFilter(maxLengthValue);
                                                et.setFilters(FilterArray);
                                            }

                                            if (isRequired.equals("true")) {
                                                star.setVisibility(View.VISIBLE);
                                            }

                                            if(queType.equals(ComponentTypes.EDIT_NUMBER)){
                                                // Number fields accept signed decimals; every other
                                                // text type gets plain text input.
                                                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                            }else{
                                                et.setInputType(InputType.TYPE_CLASS_TEXT);
                                            }

                                            star.setVisibility(View.GONE);
                                            tv.setText(queTitle);
                                            // Shows the prefilled answer; the watcher then keeps
                                            // dataBean.answer equal to the field's text after
                                            // every edit.
                                            et.setText(dataBean.answer);
                                            et.addTextChangedListener(new TextWatcher() {

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                }

                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    dataBean.answer = "" + s;
                                                }
                                            });

                                            mSecChildLayout.get(k).addView(v);
                                            dataBean.view = v;

                                            // Each sub_fields entry becomes a labelled text row
                                            // whose hint is its label; submitForm uses those hints
                                            // as JSON keys. These fields have no watcher, so their
                                            // text is read only at submit.
                                            JSONArray jsonArray = new JSONArray(subFields);
                                            ArrayList<EditText> ets = new ArrayList<>();

                                            if (jsonArray.length() > 0) {
                                                LinearLayout sublayout = new LinearLayout(ctx);
                                                sublayout.setOrientation(LinearLayout.VERTICAL);
                                                for (int c = 1; c <= jsonArray.length(); c++) {
                                                    v = inflater.inflate(R.layout.subfieldstablerow, null);
                                                    EditText et1 = (EditText) v.findViewById(R.id.textinput);
                                                    TextView tv1 = (TextView) v.findViewById(R.id.textname);
                                                    // getting question details
                                                    JSONObject jobj3 = jsonArray.getJSONObject(c - 1);
                                                    et1.setHint(jobj3.getString("label"));
                                                    tv1.setText(jobj3.getString("label"));
                                                    ets.add(et1);
                                                    sublayout.addView(v);
                                                }
                                                dataBean.sublist.addAll(ets);
                                                mSecChildLayout.get(k).addView(sublayout);
                                            }
                                        }


                                        // Radio Button

                                        else if (queType.equals(ComponentTypes.RADIO_BUTTON)) {
                                            v = returnView(isTextbox, R.layout.radiodynamic, R.layout.radiodynamic_v);
                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            tv.setText(queTitle);
                                            TextView star = (TextView) v.findViewById(R.id.required);
                                            if (isRequired.equals("true")) {
                                                star.setVisibility(View.VISIBLE);
                                            }
                                            star.setVisibility(View.GONE);

                                            JSONArray que1Array = new JSONArray(queOptions);
                                            final ArrayList<RadioButton> mRadioList = new ArrayList<>();

                                            final FlexboxLayout layout = (FlexboxLayout) v.findViewById(R.id.flexbox_layout);

                                            for (int r = 0; r < que1Array.length(); r++) {
                                                JSONObject que1object = que1Array.getJSONObject(r);

                                                String rquestion = que1object.getString("name");
                                                // The buttons are not in a RadioGroup, so the click
                                                // handler keeps one selected by hand: ids are the
                                                // option indexes 0 to n-1, only the button whose id
                                                // matches the clicked one stays checked, and its
                                                // text becomes the answer.
                                                RadioButton rb = new RadioButton(ctx);
                                                rb.setText(rquestion);
                                                rb.setId(r);
                                                mRadioList.add(rb);
                                                layout.addView(rb);

                                                rb.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        for (int z = 0; z < mRadioList.size(); z++) {

                                                            if (v.getId() == mRadioList.get(z).getId()) {

                                                                mRadioList.get(z).setChecked(true);
                                                                dataBean.answer = "" + mRadioList.get(z).getText();
                                                            } else {

                                                                mRadioList.get(z).setChecked(false);
                                                            }
                                                        }
                                                    }
                                                });

                                            }

                                            // is_options "false" stacks the options in a column;
                                            // any other value keeps the layout's own direction.
                                            if (isoptions.equals("false")) {
                                                layout.setFlexDirection(FlexDirection.COLUMN);
                                            }

                                            mSecChildLayout.get(k).addView(v);

                                            // this relates to sub-fields functionality
                                            JSONArray jsonArray = new JSONArray(subFields);
                                            ArrayList<EditText> ets = new ArrayList<>();

                                            if (jsonArray.length() > 0) {
                                                LinearLayout sublayout = new LinearLayout(ctx);
                                                sublayout.setOrientation(LinearLayout.VERTICAL);
                                                for (int c = 1; c <= jsonArray.length(); c++) {
                                                    View viewSubField = inflater.inflate(R.layout.subfieldstablerow, null);
                                                    EditText et1 = (EditText) viewSubField.findViewById(R.id.textinput);
                                                    TextView tv1 = (TextView) viewSubField.findViewById(R.id.textname);
                                                    // getting question details
                                                    JSONObject jobj3 = jsonArray.getJSONObject(c - 1);
                                                    et1.setHint(jobj3.getString("label"));
                                                    tv1.setText(jobj3.getString("label"));
                                                    ets.add(et1);
                                                    sublayout.addView(viewSubField);
                                                }
                                                dataBean.sublist.addAll(ets);
                                                mSecChildLayout.get(k).addView(sublayout);
                                            }
                                        }

                                        //CheckBox
                                        else if (queType.equals(ComponentTypes.CHECK_BOX)) {
                                            v = returnView(isTextbox, R.layout.checkboxdynamic, R.layout.checkboxdynamic_v);
                                            final ArrayList<String> checklist = new ArrayList<>();
                                            final FlexboxLayout layout = (FlexboxLayout) v.findViewById(R.id.flexbox_layout);
                                            final TextView tv = (TextView) v.findViewById(R.id.textname);
                                            tv.setText(queTitle);
                                            // Options are keyed "1" to "n" in their order, and
                                            // each key becomes the checkbox id.
                                            Map<String, String> map = new LinkedHashMap<>();
                                            JSONArray que2Array = new JSONArray(queOptions);
                                            for (int r = 0; r < que2Array.length(); r++) {
                                                JSONObject que2object = que2Array.getJSONObject(r);
                                                String rquestion = que2object.getString("name");
                                                String rAnswer = que2object.getString("value");
                                                map.put("" + (r + 1), rquestion);
                                            }
                                            for (Map.Entry<String, String> e : map.entrySet()) {
                                                System.out.print(e.getKey() + ": ");
                                                System.out.println(e.getValue());

                                                final CheckBox checkBox = new CheckBox(ctx);
                                                checkBox.setId(Integer.parseInt(e.getKey().toString()));
                                                checkBox.setText(e.getValue().toString());
                                                checkBox.setPadding(10, 10, 10, 10);
                                                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView,
                                                                                 boolean isChecked) {

                                                        // The answer is the checked texts in click order in
                                                        // List.toString form, with commas inside each text
                                                        // replaced by @ so only the list's separators are
                                                        // commas: checking "A" then "B, C" gives "[A, B@
                                                        // C]", and unchecking everything gives "[]".
                                                        if (isChecked) {

                                                            Log.d("FormTrace", "check in if       " + checkBox.getText());
                                                            checklist.add("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                            dataBean.answer = "" + checklist.toString();
                                                        } else {
                                                            Log.d("FormTrace", "check in else       " + checkBox.getText());

                                                            try {
                                                                checklist.remove("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                            } catch (Exception ewe) {
                                                                ewe.printStackTrace();
                                                            }
                                                            dataBean.answer = "" + checklist.toString();
                                                        }
                                                        dataBean.answer = checklist.toString();
                                                        Log.d("FormLog65", "in          checklist.toString()     " + checklist.toString());
                                                    }
                                                });
                                                Log.d("FormLog65", "checklist.toString()     " + checklist.toString());
                                                layout.addView(checkBox);

                                                // Set once per option; any value other than "false"
                                                // keeps the layout's direction.
                                                if (isoptions.equals("false")) {
                                                    layout.setFlexDirection(FlexDirection.COLUMN);
                                                }
                                            }

                                            mSecChildLayout.get(k).addView(v);

                                            // this relates to sub-fields functionality
                                            JSONArray jsonArray = new JSONArray(subFields);
                                            ArrayList<EditText> ets = new ArrayList<>();

                                            if (jsonArray.length() > 0) {
                                                LinearLayout sublayout = new LinearLayout(ctx);
                                                sublayout.setOrientation(LinearLayout.VERTICAL);
                                                for (int c = 1; c <= jsonArray.length(); c++) {
                                                    View viewSubField = inflater.inflate(R.layout.subfieldstablerow, null);
                                                    EditText et1 = (EditText) viewSubField.findViewById(R.id.textinput);
                                                    TextView tv1 = (TextView) viewSubField.findViewById(R.id.textname);
                                                    // getting question details
                                                    JSONObject jobj3 = jsonArray.getJSONObject(c - 1);
                                                    et1.setHint(jobj3.getString("label"));
                                                    tv1.setText(jobj3.getString("label"));
                                                    ets.add(et1);
                                                    sublayout.addView(viewSubField);
                                                }
                                                dataBean.sublist.addAll(ets);
                                                mSecChildLayout.get(k).addView(sublayout);
                                            }
                                        }

                                        // Dropdown
                                        else if (queType.equals(ComponentTypes.DROP_DOWN)) {

                                            v = returnView(isTextbox, R.layout.dropdowndynamic, R.layout.dropdowndynamic_v);
                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            Spinner s = (Spinner) v.findViewById(R.id.spinnerinput);
                                            tv.setText(queTitle);
                                            TextView star = (TextView) v.findViewById(R.id.required);
                                            if (isRequired.equals("true")) {
                                                star.setVisibility(View.VISIBLE);
                                            }
                                            star.setVisibility(View.GONE);

                                            ArrayList<String> s1 = new ArrayList<String>();
                                            JSONArray que2Array = new JSONArray(queOptions);
                                            for (int r = 0; r < que2Array.length(); r++) {
                                                JSONObject que2object = que2Array.getJSONObject(r);
                                                String rquestion = que2object.getString("name");
                                                s1.add(rquestion);
                                            }
                                            s.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, s1));

                                            // A Spinner reports its initial selection once laid
                                            // out, so the first option usually becomes the answer
                                            // without a tap.
                                            s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                                           int position, long id) {
                                                    String value = (String) arg0.getItemAtPosition(position);
                                                    dataBean.answer = "" + value;
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> arg0) {
                                                }
                                            });

                                            mSecChildLayout.get(k).addView(v);

                                            JSONArray jsonArray = new JSONArray(subFields);
                                            final ArrayList<EditText> ets = new ArrayList<>();
                                            if (jsonArray.length() > 0) {
                                                LinearLayout sublayout = new LinearLayout(ctx);
                                                sublayout.setOrientation(LinearLayout.VERTICAL);
                                                for (int c = 1; c <= jsonArray.length(); c++) {
                                                    v = inflater.inflate(R.layout.subfieldstablerow, null);
                                                    EditText et1 = (EditText) v.findViewById(R.id.textinput);
                                                    TextView tv1 = (TextView) v.findViewById(R.id.textname);
                                                    // getting question details
                                                    JSONObject jobj3 = jsonArray.getJSONObject(c - 1);
                                                    et1.setHint(jobj3.getString("label"));
                                                    tv1.setText(jobj3.getString("label"));
                                                    ets.add(et1);
                                                    sublayout.addView(v);
                                                }
                                                dataBean.sublist.addAll(ets);
                                                mSecChildLayout.get(k).addView(sublayout);
                                            }
                                        }

                                        // DatePicker and DateTime Picker


                                        else if (queType.equals(ComponentTypes.DATE_PICKER_DATE) || queType.equals(ComponentTypes.DATE_PICKER_DATE_TIME)) {
                                            v = returnView(isTextbox, R.layout.customdatepicker, R.layout.customdatepicker_v);
                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            final ImageView closeView = (ImageView) v.findViewById(R.id.close);

                                            closeView.setVisibility(View.VISIBLE);
                                            final EditText et1 = (EditText) v.findViewById(R.id.datetime);
                                            if (queType.equals(ComponentTypes.DATE_PICKER_DATE)) {
                                                et1.setHint("Select Date");
                                            } else if (queType.equals(ComponentTypes.DATE_PICKER_DATE_TIME)) {
                                                et1.setHint("Select Date and Time");
                                            }
                                            tv.setText(queTitle);
                                            Log.i("Count", "ImageCount :: " + EditTextCouont);
                                            // The question id as view id, the type as tag and the
                                            // running count as labelFor let submit match this
                                            // field to its DataBean and let clicks find it in
                                            // mEditText.
                                            et1.setId(Integer.parseInt(queId));
                                            et1.setLabelFor(EditTextCouont);
                                            et1.setTag(queType);
                                            mEditText.add(et1);

                                            et1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The listeners write into mEditText at this index.
                                                    ClickedEditIndex = et1.getLabelFor();

                                                    Log.d("FormLog55", "TextUtils.isEmpty(et1.getText()):   " + TextUtils.isEmpty(et1.getText()));

                                                    // An empty field opens the dialog on today;
                                                    // otherwise the stored text is parsed back into
                                                    // year, month and day.
                                                    if (TextUtils.isEmpty(et1.getText())) {
                                                        final Calendar c = Calendar.getInstance();
                                                        year = c.get(Calendar.YEAR);
                                                        month = c.get(Calendar.MONTH);
                                                        day = c.get(Calendar.DAY_OF_MONTH);
                                                        Log.d("FormLog55", "onClick:   " + year + "-" + month + "-" + day);

                                                    } else {
                                                        Log.d("FormLog", "et1.getText().toString()              " + et1.getText().toString());

                                                        try {
                                                            // text is "M-D-YYYY", optionally followed by the time
                                                            String[] dateParts = et1.getText().toString().split("-");
                                                            month = Integer.parseInt(dateParts[0].trim()) - 1;
                                                            day = Integer.parseInt(dateParts[1].trim());

                                                            // A date-time value makes the third part the year
                                                            // followed by spaces and the time, so the plain
                                                            // parse fails and the first whitespace token is used
                                                            // as the year.
                                                            try {
                                                                year = Integer.parseInt(dateParts[2].trim());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                String[] yearParts = dateParts[2].split("\\s+");
                                                                year = Integer.parseInt(yearParts[0]);
                                                            }

                                                            Log.d("FormLog55", "onClick:   " + year + "-" + month + "-" + day);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    Log.d("FormLog55", "datePickerDialog:   " + String.valueOf(datePickerDialog));
                                                    // onCreateDialog runs only on the first showDialog
                                                    // for an id, so later clicks reuse the same dialog;
                                                    // init moves it to this field's date, and the max
                                                    // date follows this field's accept_future_date.
                                                    if (datePickerDialog != null) {
                                                        datePickerDialog.getDatePicker().init(year, month, day, null);
                                                        Calendar maxDate = Calendar.getInstance();
                                                        // 200 years ahead serves as the bound when future
                                                        // dates are allowed; otherwise the maximum is the
                                                        // current moment.
                                                        if (Boolean.parseBoolean(dataBean.acceptFutureDate)) maxDate.add(Calendar.YEAR, 200);
                                                        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                                                    }

                                                    Bundle b = new Bundle();
                                                    b.putString("accept_future_date", dataBean.acceptFutureDate);
                                                    showDialog(DATE_DIALOG_ID, b);
                                                }
                                            });
                                            // Advances after the view got its label, keeping
                                            // labels equal to mEditText indexes.
                                            EditTextCouont = EditTextCouont + 1;

                                            mSecChildLayout.get(k).addView(v);

                                            closeView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Clears the text and the answer; submit's date pass
                                                    // then copies the empty text again, so a required
                                                    // date counts as missing.
                                                    et1.setText("");
                                                    dataBean.answer = "";
                                                }
                                            });

                                        }


                                        // Body Marking
                                        else if (queType.equals(ComponentTypes.IMAGE_UPLOAD)) {

                                            View view;
                                            view = inflater.inflate(R.layout.dynamicupload, null);
                                            TextView tv = (TextView) view.findViewById(R.id.textname);
                                            tv.setText(queTitle);

                                            TextView star = (TextView) view.findViewById(R.id.required);
                                            if (isRequired.equals("true")) {
                                                star.setVisibility(View.VISIBLE);
                                            }
                                            star.setVisibility(View.GONE);

                                            final ImageView profile = (ImageView) view.findViewById(R.id.profile);
                                            Log.i("Count", "ImageCount :: " + ImageCount);
                                            // Id, label and tag play the same role as for date
                                            // fields, but against mImageList.
                                            profile.setId(Integer.parseInt(queId));
                                            profile.setLabelFor(ImageCount);
                                            profile.setTag(queType);
                                            mImageList.add(profile);

                                            profile.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    requestDynamicPermissions(new DynamicPermissionsListener() {
                                                        @Override
                                                        public void addRequiredPermissions(LinkedHashSet<String> linkedHashSet) {
                                                            linkedHashSet.add(Manifest.permission.CAMERA);
                                                            linkedHashSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                        }

                                                        @Override
                                                        public void onRequestedPermissionsGranted() {
                                                            Log.d("FormTrace", "profile           " + profile.getDrawable());
                                                            // Set only after permissions are granted, then read
                                                            // by the crop and ImageMarking results.
                                                            ClickedImageIndex = profile.getLabelFor();
                                                            // When the drawable's string form contains
                                                            // "android.widget.ImageView", the field's bitmap is
                                                            // offered through showPopup; otherwise the cropper
                                                            // opens straight away.
                                                            if (String.valueOf(profile.getDrawable()).contains("android.widget.ImageView")) {

                                                                final Bitmap bm = ((BitmapDrawable) profile.getDrawable()).getBitmap();
                                                                showPopup(bm);
                                                            } else {
                                                                CropImage.activity()
                                                                        .start(MainActivity.this);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                            // Advances after the label was set, keeping labels
                                            // equal to mImageList indexes.
                                            ImageCount = ImageCount + 1;

                                            mSecChildLayout.get(k).addView(view);
                                        }

                                        //Autocomplete
                                        else if (queType.equals(ComponentTypes.AUTOCOMPLETE_TEXT)) {

                                            v = returnView(isTextbox, R.layout.autocompletedynamic, R.layout.autocompletedynamic_v);

                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            // Overwrites the static field with this question's
                                            // loading bar.
                                            progressbar = (ProgressBar) v.findViewById(R.id.pb_loading_indicator);
                                            tv.setText(queTitle);
                                            Log.d("FormLog", "autoTV                ");

                                            final DelayAutoCompleteTextView autocomplete = (DelayAutoCompleteTextView) v.findViewById(R.id.autoTV);
                                            // Threshold 0 lets suggestions start from the first
                                            // character, with ClientAdapter supplying ClientsBean
                                            // items.
                                            autocomplete.setThreshold(0);
                                            autocomplete.setAdapter(new ClientAdapter(this)); // 'this' is Activity instance
                                            autocomplete.setLoadingIndicator((ProgressBar) v.findViewById(R.id.pb_loading_indicator));

                                            autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                                                        long id) {

                                                    ClientsBean selectedItem = (ClientsBean) arg0.getItemAtPosition(pos);
                                                    Log.d("FormLog5", "position           " + selectedItem.clientName);
                                                    autocomplete.setText("" + selectedItem.clientName);
                                                    autocomplete.setSelection(autocomplete.getText().toString().length());
                                                    // The field shows the client name, but the answer
                                                    // sent is the client id.
                                                    dataBean.answer = selectedItem.clientId;
                                                }
                                            });

                                            mSecChildLayout.get(k).addView(v);
                                        }

                                        // signature
                                        else if (queType.equals(ComponentTypes.SIGNATURE)) {
                                            v = inflater.inflate(R.layout.signaturecustom, null);
                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            tv.setText(queTitle);

                                            TextView star = (TextView) v.findViewById(R.id.required);
                                            if (isRequired.equals("true")) {
                                                star.setVisibility(View.VISIBLE);
                                            }
                                            star.setVisibility(View.GONE);

                                            LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.ll1);

                                            // Tag, id and the signatureList entry let submit find
                                            // this view's DataBean; submit uses the view only when
                                            // signComplete is 1.
                                            final SignatureView signatureView = new SignatureView(ctx, 1, ComponentTypes.SIGNATURE_INITIALS);
                                            signatureView.setTag(queType);
                                            signatureView.setId(Integer.parseInt(queId));
                                            signatureView.setLabelFor(EditTextCouont);
                                            signatureList.add(signatureView);
                                            ll1.addView(signatureView);

                                            mSecChildLayout.get(k).addView(v);
                                        }

                                        // body mannequin
                                        else if (queType.equals(ComponentTypes.BODY_IMAGE)) {

                                            View view;
                                            view = inflater.inflate(R.layout.bodycustom, null);
                                            TextView tv = (TextView) view.findViewById(R.id.textname);
                                            tv.setText(queTitle);

                                            TextView star = (TextView) view.findViewById(R.id.required);
                                            if (isRequired.equals("true")) {
                                                star.setVisibility(View.VISIBLE);
                                            }
                                            star.setVisibility(View.GONE);

                                            // A one-element array so the listeners below can
                                            // replace the bitmap; Java inner classes can only
                                            // capture effectively final locals.
                                            final Bitmap[] bm = {null};

                                            ImageView iv = (ImageView) view.findViewById(R.id.image);
                                            Globals.log(this, "queSubtitle : " + queSubtitle);
                                            // The "name" field holds the image address here; an
                                            // empty one gets no id, no click handler, and is never
                                            // uploaded.
                                            if(!TextUtils.isEmpty(queSubtitle)) {

                                                try{

                                                    Picasso picasso = Picasso.with(ctx);
                                                    // setIndicatorsEnabled makes Picasso mark each image
                                                    // with a corner color showing where it was loaded
                                                    // from.
                                                    picasso.setIndicatorsEnabled(true);
                                                    picasso.load(queSubtitle).noFade().into(iv);
                                                }catch (Exception e) {

                                                    Globals.log(this, "Image Loading :: e.getMessage() : " + e.getMessage());
                                                }

                                                iv.setId(Integer.parseInt(queId));
                                                iv.setLabelFor(ImageCount);
                                                iv.setTag(queType);

                                                if (bm[0] == null) {
                                                    try {
                                                        iv.setImageResource(R.drawable.body);
                                                        // Blocking read on the main thread, allowed by the
                                                        // permit-all policy from enableStrictMode. The view
                                                        // joins mImageList only when this succeeds; on
                                                        // IOException bm[0] stays null, the local copy is
                                                        // shown instead, and taps do nothing.
                                                        bm[0] = BitmapFactory.decodeStream(new URL(queSubtitle).openConnection().getInputStream());
                                                        iv.setImageBitmap(bm[0]);
                                                        mImageList.add(iv);
                                                    } catch (IOException e) {
                                                        System.out.println(e);
                                                        e.printStackTrace();
                                                        Globals.log(this, "Image Loading :: e.getMessage() : " + e.getMessage());

                                                        // fall back to the locally stored copy of the image
                                                        iv.setImageResource(R.drawable.body);
                                                        Picasso picasso = Picasso.with(ctx);
                                                        picasso.setIndicatorsEnabled(true);
                                                        // The local copy is looked up under Globals.rootDir
                                                        // by the file name that Globals derives from the
                                                        // image address.
                                                        final String imageFilePath = Globals.rootDir + File.separator + Globals.getFileNameFromImageUrl(queSubtitle);
                                                        Globals.log(this, "Image Loading :: imageFilePath : " + imageFilePath);
                                                        picasso.load(imageFilePath).noFade().into(iv);
                                                    }
                                                }

                                                final String queSubtitle1 = queSubtitle;
                                                iv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v1) {
                                                        // Opens a drawing dialog over the current bitmap:
                                                        // the switch picks red or yellow ink, Save snapshots
                                                        // the layout with its strokes into bm[0] and the
                                                        // field, Cancel resets the dialog background, and
                                                        // Clear downloads the original again.
                                                        if (bm[0] != null) {
                                                            ClickedImageIndex = iv.getLabelFor();

                                                            View dialogView = LayoutInflater.from(MainActivity.this.ctx).inflate(R.layout.imagepopup, null);

                                                            final SignaturePad signaturePad = (SignaturePad) dialogView.findViewById(R.id.client_body);
                                                            // Yellow is the default ink; the switch turns it red
                                                            // and back.
                                                            signaturePad.setPenColorRes(R.color.yellow);

                                                            final LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.bodylayout);


                                                            Switch simpleSwitch = (Switch) dialogView.findViewById(R.id.tilts_switch);
                                                            simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                @Override
                                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                    if (isChecked) {
                                                                        signaturePad.setPenColorRes(R.color.Red);
                                                                    } else {
                                                                        signaturePad.setPenColorRes(R.color.yellow);
                                                                    }
                                                                }
                                                            });


                                                            if (bm[0] != null) {
                                                                layout.setBackground(new BitmapDrawable(MainActivity.this.ctx.getResources(), bm[0]));
                                                            } else {
                                                                layout.setBackground(getResources().getDrawable(R.drawable.body));

                                                            }

                                                            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this.ctx);

                                                            alert.setView(dialogView);

                                                            alert.setCancelable(false)
                                                                    .setPositiveButton("save", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                                            // The drawing cache holds the layout as drawn,
                                                                            // background plus the pad's strokes; copying it
                                                                            // before the cache is disabled keeps the bitmap
                                                                            // valid afterwards.
                                                                            layout.setDrawingCacheEnabled(true);
                                                                            bm[0] = Bitmap.createBitmap(layout.getDrawingCache());
                                                                            layout.setDrawingCacheEnabled(false);
                                                                            iv.setImageBitmap(bm[0]);
                                                                        }
                                                                    }).setNegativeButton("Cancel",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                                            // Only the dialog background is reset; bm[0] and the
                                                                            // field keep their last saved image.
                                                                            layout.setBackgroundResource(R.drawable.body);
                                                                        }
                                                                    }).setNeutralButton("Clear",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                                            // reload the original image
                                                                            try {
                                                                                // A failed reload leaves the bundled body drawable
                                                                                // in the field and sets bm[0] to null, which stops
                                                                                // further taps from opening the dialog.
                                                                                URL url = new URL(queSubtitle1);
                                                                                bm[0] = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                                                iv.setImageBitmap(bm[0]);
                                                                            } catch (IOException e) {
                                                                                System.out.println(e);

                                                                                iv.setImageResource(R.drawable.body);
                                                                                bm[0] = null;
                                                                            }
                                                                        }
                                                                    }).create().show();
                                                        }
                                                    }
                                                });
                                                // Advances only for a view in mImageList, so labels
                                                // stay its indexes.
                                                if (mImageList.contains(iv)) ImageCount = ImageCount + 1;
                                            }

                                            mSecChildLayout.get(k).addView(view);
                                        }

                                        // Label
                                        else if (queType.equals(ComponentTypes.DYNAMIC_TEXT)) {
                                            View view;
                                            view = inflater.inflate(R.layout.danamictext, null);
                                            final WebView tv = (WebView) view.findViewById(R.id.textView);

                                            // The title is HTML and is rendered with no base URL;
                                            // these labels are skipped by the mandatory check.
                                            tv.loadDataWithBaseURL(null, queTitle, "text/html", "UTF-8", null);
                                            mSecChildLayout.get(k).addView(view);
                                        }

                                        // Read-only date

                                        else if (queType.equals(ComponentTypes.TODAYS_DATE)) {

                                            v = returnView(isTextbox, R.layout.customdatepicker, R.layout.customdatepicker_v);
                                            TextView tv = (TextView) v.findViewById(R.id.textname);
                                            final EditText et1 = (EditText) v.findViewById(R.id.datetime);
                                            et1.setHint("Today's Date");
                                            et1.setText(answerWithAutoPopulatedValue);
                                            tv.setText(queTitle);
                                            // "0" locks the field, so it only shows the server
                                            // answer or the auto-populated value; it is not in
                                            // mEditText, so submit sends the bean's answer
                                            // unchanged.
                                            notEditable("0", et1);

                                            mSecChildLayout.get(k).addView(v);
                                        }

                                        // Every question, including types no branch handles, gets
                                        // a DataBean here, so submitForm sends an entry for each;
                                        // a question whose branch threw never reaches this line.
                                        resultList.add(dataBean);
                                        QuestionBean questionBean = new QuestionBean();
                                        questionBean.queTitle = queTitle;
                                        questionBean.queSubtitle = queSubtitle;
                                        questionBean.queType = queType;
                                        questionBean.secTitle = sechead;
                                        questionBean.queOptions = queOptions;
                                        questionList.add(questionBean);
                                    }
                                    catch (JSONException e) {

                                        // skip the rest of this sub-section
                                        e.printStackTrace();
                                        break;
                                    }
                                    ++m;
                                }

                            } catch (JSONException e1) {
                                // A sub-section whose questions array is missing or malformed is
                                // skipped, and rendering goes on with the next sub-section.
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    // An empty sections array leaves nothing to fill in, so OK closes the
                    // activity.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
                    builder1.setMessage("No sections found.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            } else {

                // status other than "true": the server's message is shown and no questions are
                // rendered.
                Globals.showAlert(ctx, "", jobj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException that escapes the loops, including a bad sub_sections text or a
            // missing section key, hides submit before the alert.
            submit.setVisibility(View.GONE);
            Globals.showAlertGoBack(MainActivity.this, "", "Something went wrong, Please try again.");
        }
    }

    public void submitFormsResponse(final String tmpUrl, final HashMap<String, String> tmpParam, String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            String status1 = jobj.getString("status");
            // Runs before either outcome so dialogs are not covered by the keyboard.
            hideKeyboard();

            if (status1.equals("true")) {

                JSONObject data = jobj.getJSONObject("data");
                final String client_id = data.getString("client_id");
                final String client_name = data.getString("client_name");

                SharedPreferences clientPrefs = getSharedPreferences("client", MODE_PRIVATE);

                SharedPreferences.Editor clientEdit = clientPrefs.edit();
                clientEdit.putString("clientName", client_name);
                clientEdit.putString("clientId", client_id);
                // commit writes synchronously, so the new client id is stored before the dialog
                // appears; later submits send it as client_id.
                clientEdit.commit();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                builder1.setMessage(jobj.getString("message"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent returnIntent = new Intent();
                                Log.d("FormLog"," NEW WEBVIEW POSITION   SUCCESS        "+getIntent().getStringExtra("position"));
                                Log.d("FormLog5"," updated_date WEBVIEW  SUCCESS      "+getIntent().getStringExtra("updated_date"));
                                returnIntent.putExtra("client_id",client_id);
                                returnIntent.putExtra("client_name",client_name);
                                returnIntent.putExtra("position",getIntent().getStringExtra("position"));
                                // updated_date comes from the response data, or "" when absent.
                                returnIntent.putExtra("updated_date",data.optString("updated_date"));
                                Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else {

                // A failed response must carry "alert"; a missing key throws and ends in the catch
                // below.
                String alert = jobj.getString("alert");

                if(alert.equals("true")) {

                    AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
                    ab.setTitle("");
                    ab.setMessage(jobj.getString("message"));
                    ab.setCancelable(false);
                    ab.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if(Globals.haveInternet(ctx)) {

                                // Resends the same hashMapque with submit_time "1"; when offline
                                // the tap does nothing and the upload lists stay as they are.
                                submitFormsService(hashMapque, "1");
                            }
                        }
                    });
                    ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel clears the upload lists so the next click starts fresh.
                            Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                            dialog.dismiss();
                        }
                    });
                    ab.create().show();
                }
                else {

                    Globals.showAlert(ctx, "", "" + jobj.getString("message"));
                    Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
                }
            }
        } catch (Exception e) {
            // Any exception, including a body that is not JSON, is reported with url, params and
            // body through Globals, then a generic error is shown and the upload lists are
            // cleared.
            Globals.reportException(e, tmpUrl, tmpParam, response);
            Globals.showAlert(ctx, "", "Server Error, please try again later");
            Globals.resetFileUploads(uploadedImagesFilePaths, filesToBeUploadToAmazon);
        }
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // Does nothing when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public void notEditable(String isTextbox, final EditText et1) {
        // Only "0" locks the field: no cursor, no focus, no clicks, and the read-only background.
        if (isTextbox.equals("0")) {
            et1.setCursorVisible(false);
            et1.setFocusable(false);
            et1.setClickable(false);
            et1.setBackgroundResource(R.drawable.edittextbg);
        }
    }

    /**
     * reduces the size of the image
     *
     * @param image
     * @param maxSize
     * @return
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // Scales so the longer side equals maxSize with the ratio kept: 2000x1000 at 500 gives
        // 500x250, 1000x2000 gives 250x500, and a square goes to maxSize on both sides.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    protected HashMap<String, String> convertToStringToHashMap(String s) {

        // Reads text in HashMap.toString form back into a map by splitting on runs of braces,
        // equals signs, commas and spaces. "{a=1, b=2}" gives an empty first token then a, 1, b,
        // 2, hence the start at index 1.
        String[] tokens = s.split("[\\{\\}\\=\\, ]++");

        HashMap<String, String> map = new HashMap<>();
        // Takes tokens in key-value pairs while two remain; an odd last token is dropped, and keys
        // or values containing the split characters break into several tokens.
        for (int i = 1; i + 2 <= tokens.length; ) {
            String key = tokens[i++];
            String value = tokens[i++];
            map.put(key, value);
        }

        return map;
    }

    @Override
    public void destroy() {
        try {
            // Dismisses the loading dialog created in onCreate; an exception from the dismiss is
            // only printed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void uploadImageToAmazon1(String fileName, String filePath, final int resultMatchPosition) {
        Log.d("FormTrace", "upload amazon1  fileName  file path   " + fileName + "        " + filePath);

        String url = Globals.getServerUrl(this) + "saveintakesignature";

        // Sends one saved file to saveintakesignature through ApiServiceCall. A network failure
        // only closes pdlg, so no submission follows and the next click starts over.
        new ApiServiceCall().uploadImage(url, new File(filePath), fileName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    pdlg.dismiss();
                } catch (Exception es) {
                    es.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Any code but 200 ends this upload with no submission.
                if (response.code() == 200) {

                    Gson gson = new Gson();
                    // body().string() reads and closes the body; Gson returns null for an empty
                    // body, which the null check covers.
                    SaveIntakeSignatureResponse saveIntakeSignatureResponse = gson.fromJson(response.body().string(), SaveIntakeSignatureResponse.class);

                    try {
                        pdlg.dismiss();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                    Log.d("FormTrace", "state.COMPLETED     " + fileName);

                    Globals.log(this, "filePath : " + filePath);

                    if (saveIntakeSignatureResponse != null && saveIntakeSignatureResponse.isStatus()) {

                        // The answer at resultMatchPosition, found when the upload started,
                        // becomes the URL the server returns; a false status changes nothing and
                        // no submission follows.
                        resultList.get(resultMatchPosition).answer = saveIntakeSignatureResponse.getUrl();
                        uploadedImagesFilePaths.add(filePath);
                        Globals.log(this, "uploadedImagesFilePaths.size() :" + uploadedImagesFilePaths.size());
                        Globals.log(this, "signatureList.size() :" + signatureList.size());
                        Globals.log(this, "mImageList.size() :" + mImageList.size());

                        Globals.log(this, "uploadedImagesFilePaths.size() : " + uploadedImagesFilePaths.size());
                        Globals.log(this, "filesToBeUploadToAmazon.size() : " + filesToBeUploadToAmazon.size());
                        // Two images and one completed signature put three files in
                        // filesToBeUploadToAmazon, so the third accepted response submits. OkHttp
                        // runs these callbacks on a worker thread, hence runOnUiThread before
                        // submitForm.
                        if (uploadedImagesFilePaths.size() == filesToBeUploadToAmazon.size()) {

                            MainActivity.this.runOnUiThread(() -> {
                                if (submitstatus == 0) {
                                    submitstatus = 1;
                                    submitForm();
                                }
                            });
                        }
                    }

                } else {
                    // Any other code ends this upload: its body is released and the dialog closed.
                    response.close();
                    try {
                        pdlg.dismiss();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                }
            }
        });
    }

    public void switchclient(final SignatureView signatureView) {
        // Asks for a staff PIN for the given signature; online it posts the PIN, offline it only
        // shows an alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Staff Access");
        final EditText input = new EditText(ctx);
        input.setHint("Enter Pin");
        builder.setView(input);
        builder.setPositiveButton("VALIDATE PIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Globals.haveInternet(ctx)) {
                    HashMap<String, String> ltoParams = new HashMap<>();
                    ltoParams.put("salon_id", sps.getString("salonId", "0"));
                    // The typed PIN goes out as passcode with salon and staff ids from
                    // preferences, each defaulting to "0".
                    ltoParams.put("passcode", input.getText().toString());
                    ltoParams.put("staff_id", sps.getString("staffId", "0"));

                    validationPinService(ltoParams, signatureView);
                } else {
                    Globals.showAlert(ctx, "", "Please check your internet connection.");
                }

                // The keyboard is hidden after the button, whichever branch ran.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    public void validationPinService(HashMap<String, String> ltoParams, final SignatureView signatureView) {

        // Posts to staff_login_by_passcode; a true status sets staffValidated to 1, and a reply
        // that is not JSON is printed and changes nothing.
        String url = Globals.getServerUrl(this) + "staff_login_by_passcode";
        (new AppWebServiceCall(ctx, url, ltoParams, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.d("FormLog", "Validation forms response   " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getString("status").equals("true");
                    if (status) {
                        // Stays 1 for the rest of this activity; nothing here resets it.
                        staffValidated = 1;
                    } else {
                        Globals.showAlert(MainActivity.this, "", "Please enter valid Staff Passcode.");
                        // On a rejected passcode the pad is cleared and signComplete is reset to 0, so submit
                        // skips this signature.
                        signatureView.signaturePad.clear();
                        signatureView.signComplete = 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "post", false)).execute();
    }

}
