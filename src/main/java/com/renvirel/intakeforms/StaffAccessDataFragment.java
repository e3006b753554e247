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
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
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
import com.renvirel.intakeforms.customViews.CustomRadioButton;
import com.renvirel.intakeforms.customViews.DelayAutoCompleteTextView;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.modelPojo.SaveIntakeSignatureResponse;
import com.renvirel.intakeforms.search.ClientAdapter;
import com.renvirel.intakeforms.utils.ApiServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.databinding.FragmentStaffAccessDataBinding;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.utils.Globals;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the staff access form; signature and initial answers are captured in popup dialogs,
 * either drawn or typed.
 *
 * Builds the form sections and their questions from the JSON form response,
 * inflating views and wiring their listeners.
 */
public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener {

    /**
     * Data-binding object for this page. Besides the root view it gives direct access to btnNext,
     * btnPrev and submit1, whose visibility and style onViewPagerPageSelected and
     * updateSubmitButtonStatus change. It is set at the top of onCreateView, before any of those
     * methods can run.
     */
    FragmentStaffAccessDataBinding fragmentBinding;
    /**
     * Image views whose current bitmaps are saved to files and uploaded on submit. A view's
     * labelFor holds its position here, which is the ImageCount value when it was added, and
     * ClickedImageIndex reads that labelFor back. Each add must therefore be paired with exactly
     * one ImageCount increment, or the picker, crop and marking results would land on a different
     * view.
     */
    private ArrayList<ImageView> mImageList=new ArrayList<>();
    /**
     * Date fields that the date and time listeners write into, indexed by ClickedEditIndex. Each
     * field's labelFor is set to EditTextCouont before the field is added, and the counter is
     * incremented afterwards, which keeps labelFor equal to the list position. On submit their
     * text is copied into the matching DataBean answers.
     */
    private ArrayList<EditText> mEditText=new ArrayList<>();
    /**
     * Signature pads whose drawings are saved and uploaded on submit. Plain SIGNATURE and INITIALS
     * pads join when they are built; pads behind the signature and initial dialogs join when a
     * drawn entry is inserted and leave when typed text is inserted instead. A pad's tag (the
     * question type) and id (the question id) locate its DataBean.
     */
    private ArrayList<SignatureView> signatureList = new ArrayList<>();
    /**
     * Context captured in initViews and used by the inflater, the dialogs and the intents built
     * afterwards.
     */
    Context ctx;

    /**
     * Host activity, cast in onCreateView; the activity field holds the same object. It supplies
     * the client, module, form and staff ids used in the history, submit and sync requests, plus
     * the view pager that the page handlers read.
     */
    private StaffAccessDataActivityWithViewPager sadawvp;

    View v;
    /**
     * minor_ll holds the sub-fields of a MinorPolicy question and stays null when the form has
     * none, which is why showOrHideMinorView returns early on null. parent is the container that
     * every section title and sub-section row is added to.
     */
    LinearLayout dynamic_ll,minor_ll,parent,rootlayout, primaryLayout;
    /**
     * Inflater built from ctx in initViews. returnView and the question builder inflate through it
     * with a null parent, so the root layout_ attributes of those layouts are not applied.
     */
    LayoutInflater inflater;
    /**
     * Column layouts for the section being built, replaced at the start of each section. Every
     * sub-section appends horizontal_sections_count new columns but draws into entry j, its own
     * index: with a count of 2 and two sub-sections, sub-section 0 uses entry 0 and sub-section 1
     * uses entry 1, both in the first row, while the row added for sub-section 1 holds entries 2
     * and 3.
     */
    ArrayList<LinearLayout> mSecChildLayout;
    /**
     * Summary beans for the questions of the current section; a new list is made per section and
     * is only appended to here.
     */
    ArrayList<QuestionBean> questionList;
    ProgressDialog dialogservice;
    Button submit;
    ImageView logo;
    View minorView;
    TextView clienttv,logout,unusedtext,form1,history;
    /**
     * Which tab the signature dialog is on: 1 for drawing, 2 for typing. The tab handlers change
     * it and the insert button saves it to preferences under signatureSelectedVAlue, which the
     * next dialog reads to reopen on the same tab. initialSelectedValue plays the same role for
     * the initial dialog.
     */
    int signatureSelectedVAlue = 1;
    int initialSelectedValue = 1;
    /**
     * Guard so that only one upload response calls submitForm. submitFunctionality resets it to 0
     * at the start of each submit, and the upload callback sets it to 1 before submitting.
     */
    private int submitstatus;
    /**
     * Stays -1 until an image slot is chosen. The crop and marking results index mImageList with
     * it.
     *
     * ClickedImageIndex and ClickedEditIndex stay -1 until an image or date field is tapped.
     */
    private int ClickedImageIndex=-1;
    private int ClickedEditIndex=-1;
    private int lvar = 0;
    /**
     * Next labelFor value for an image view, which is also that view's index in mImageList.
     */
    private int ImageCount=0;
    /**
     * Set to 1 once a marked image from ImageMarking has been placed in its slot.
     */
    private int onresume=0;
    /**
     * Next index into mEditText. Signature views also copy its current value into their labelFor
     * without advancing it.
     */
    private int EditTextCouont=0;
    /**
     * Set to 1 by submitFunctionality when at least one upload starts. If it is still 0 after both
     * upload loops, nothing is pending and the form is submitted straight away.
     */
    private int imagestatus=0;
    /**
     * Last date dialog shown. The date-field click handlers re-initialise it, and
     * showDatePickerDialog then replaces it with a new dialog built from the same year, month and
     * day.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Paths of files whose upload succeeded. The upload callback submits once this list has as
     * many entries as filesToBeUploadToAmazon. Both lists are handed to Globals.resetFileUploads
     * at the start of every submit.
     */
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<>();
    /**
     * Files queued by the first passes of submitFunctionality. Its size is the number of
     * successful uploads the submit waits for, and when offline its paths are stored with the
     * queued request.
     */
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();
    static final int DATE_DIALOG_ID = 999;
    static final int TIME_DIALOG_ID = 1000;
    TimePicker timePicker1;
    /**
     * Shared between the date-field click handlers, showDatePickerDialog and the picker listeners.
     * month follows Calendar and DatePicker, counting from 0, and is shown plus one; hour runs
     * from 0 to 23.
     */
    private int year,month,day,hour,minute;
    /**
     * AWS client objects, built afresh from the Globals keys on every submit.
     */
    BasicAWSCredentials credentials;
    TransferUtility transferUtility;
    AmazonS3Client s3;
    TransferObserver observer;

    /**
     * Static, so it outlives this fragment. It holds the bitmap last chosen for preview or from a
     * crop.
     *
     * Holds the most recently decoded type 6 image at full size. Being static, it is shared by
     * every instance of this fragment.
     */
    public static Bitmap profileBitmap = null;

    /**
     * Preferences from Globals.getPackageNameSharedPreferences. Flags such as is_category and
     * salonId shape the layout and the submit flow, and the signature keys (signature, isSave,
     * initial and the two selected-tab values) carry entries from one page and dialog to the next.
     */
    SharedPreferences sps;

    /**
     * ldate holds the last picked date as month-day-year with a trailing space, and the time
     * listener appends the time to it. lclientname, lformtypeId and addedon are copies of
     * host-activity values taken in initViews.
     */
    String lclientname,ldate,lformtypeId,addedon,lweblink;
    /**
     * Copied from the host's mHistory in initViews. When true the page shows a past submission:
     * fields are read-only, submit is hidden and auto-populated values are not applied. As a
     * Boolean it is unboxed on every test, so initViews must have set it before any of them run.
     */
    Boolean lhistory;
    /**
     * Request code for ImageMarking; onActivityResult handles it by reading the marked image bytes
     * from the image extra.
     */
    private final static int SAVING_IMAGE=15;
    StaffAccessDataActivityWithViewPager activity;
    /**
     * Question ids whose answers become the client's name and email when a new client is queued
     * offline. Each stays null if no question carries the matching name, and the lookups in
     * lparams then return null.
     */
    private String nameFieldQuestionId,emailFieldQuestionId;
    /**
     * Views and beans of the address, city, state and ZIP questions, saved only while the Places
     * flow is in use. The autocomplete result writes the parsed parts into these beans and views.
     */
    private DataBean addressFieldDataBean;
    private EditText addressFieldToUpdate;
    private DataBean cityFieldDataBean;
    private EditText cityFieldToUpdate;
    private DataBean stateFieldDataBean;
    private EditText stateFieldToUpdate;
    private DataBean zipFieldDataBean;
    private EditText zipFieldToUpdate;

    /**
     * Screen width from BaseActivity, refreshed on every resume.
     */
    private int mScreenWidth;

    /**
     * Progress dialog shown while uploads run; each upload response or failure dismisses it.
     */
    ProgressDialog pdlg;

    /**
     * Parameters of the last submit. Keeping them in a field lets the Submit button of the
     * server's alert resend the same map with submit_time set to 1.
     */
    private HashMap<String,String> hashMapque;

    /**
     * Returns the list itself, not a copy, so callers see and change the same DataBeans that the
     * submit reads.
     */
    public ArrayList<DataBean> getResultList(){
        return resultList;
    }

    /**
     * Zero-pads values under 10 to two digits: 5 gives 05 and 14 stays 14. Hours and minutes from
     * the time picker are below 60, so the result has two digits.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Writes the picked date into the field at ClickedEditIndex, shows or hides the minor section
     * for a birthday, and for date-time fields goes on to the time picker. It relies on the click
     * handler having set ClickedEditIndex and the year, month and day fields first.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // DatePicker months start at 0, so one is added: month 0 and day 5 become 1-5-
            // followed by the year and a space. The click handlers and showOrHideMinorView split
            // on the same month-day-year order.
            ldate=new StringBuilder().append(month + 1)
                    .append("-").append(day).append("-").append(year)
                    .append(" ").toString();

            // The index set by the click handler must still point at the tapped field, since this
            // write goes through mEditText.
            mEditText.get(ClickedEditIndex).setText(""+ldate);
            Log.d("VRV","dob!!!!!!!!!!!!"+ldate+"  tag!!!!     "+mEditText.get(ClickedEditIndex).getTag() +" que1111111111111     "+mEditText.get(ClickedEditIndex).getContentDescription() );
            // Errors in the birthday step, such as minor views that were never built, are printed
            // so the time step below still runs.
            try{
                // A birthday decides whether the minor policy and its sub-fields are shown. Both
                // checks compare against the tag and content description that the builder set to
                // the question type and the question name.
                if(mEditText.get(ClickedEditIndex).getTag().equals(ComponentTypes.DATE_PICKER_DATE)  && mEditText.get(ClickedEditIndex).getContentDescription().equals("Birthday")) {
                    // Compares the birth date at midnight with the current moment moved back 18
                    // years. If that moment is still before the birth date the person is under 18;
                    // on the 18th birthday the moment falls later in the day than midnight, so the
                    // person counts as 18.
                    GregorianCalendar cal = new GregorianCalendar(year, month, day);
                    Calendar dob18 = new GregorianCalendar();
                    dob18.add(Calendar.YEAR, -18);

                    if (dob18.before(cal))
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

            // Date-and-time fields continue to the time picker, seeded with the current hour and
            // minute; the time listener then rewrites the field as ldate followed by the time.
            if(mEditText.get(ClickedEditIndex).getTag().equals(ComponentTypes.DATE_PICKER_DATE_TIME)){
                // timePicker1 is a detached picker that only mirrors the chosen time; the dialog
                // from showTimePickerDialog is what the user sees.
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

    /**
     * Completes a date-and-time field by formatting the picked time in 12-hour form and writing
     * ldate followed by it into the field at ClickedEditIndex.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            // Builds a zero-padded 24-hour string such as "14:05", parsed with the 24-hour "HH"
            // pattern, so 14 becomes 2 PM, 12 stays 12 PM and 00 becomes 12 AM. The output is
            // then "02:05 PM", with the AM/PM marker in the default locale.
            String _24HourTime=new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString();
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            Date _24HourDt = null;
            try {
                _24HourDt = _24HourSDF.parse(_24HourTime);
                Log.d("VRV","ClickedEditIndex    "+ClickedEditIndex);
                // ldate already ends with a space, so one more space gives two between date and
                // time: the month-day-year text, two spaces, then 02:05 PM. The click handlers
                // later split such text on '-' and recover the year from the part before the
                // whitespace.
                mEditText.get(ClickedEditIndex).setText(ldate+" "+_12HourSDF.format(_24HourDt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Keeps the detached picker in step with the chosen time.
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
        }
    };

    /**
     * This must differ from the other request codes handled in onActivityResult: 200, 203, 15, 10
     * and 500.
     *
     * Request code used when launching Places Autocomplete from an address field.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 555;

    // Create a new instance of StaffAccessDataFragment, adding to it
    // a list of questions available in JSONArray format
    public static StaffAccessDataFragment newInstance( JSONArray jsonArray){
        // The array travels as its string form under the key of JSONArray's canonical class name;
        // onCreateView reads the same key and parses it back.
        StaffAccessDataFragment fragment = new StaffAccessDataFragment();
        Bundle args = new Bundle();
        args.putString(JSONArray.class.getCanonicalName(), jsonArray.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the page: binds the layout, reads the host activity, sets up the header views, parses
     * the section array from the arguments and wires the footer buttons. The order matters, since
     * initViews sets the sps, lhistory and inflater that onViewPagerPageSelected and
     * gettingFormResponse use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_staff_access_data, container, false);
        fragmentBinding.setHandler(this); // allow us to reference methods in 'handler' from within the layout.
        View view = fragmentBinding.getRoot();

        Globals.log(this, "Flow :: onCreateView");

        // Both fields hold the same host activity; the cast throws ClassCastException if the
        // fragment is placed in any other activity.
        sadawvp = (StaffAccessDataActivityWithViewPager)getActivity();
        activity = (StaffAccessDataActivityWithViewPager)getActivity();

        Globals.log(this, "Flow :: mClientId "+sadawvp.mClientId);
        // Lifts StrictMode thread checks before the form is built, since gettingFormResponse and
        // later click handlers open URL streams and decode images on the main thread.
        enableStrictMode();
        initViews(view);

        // Starts the submit button in its inactive style until updateSubmitButtonStatus restyles
        // it.
        Globals.setButtonStyle(getContext(),submit,false);

        // History mode turns the link into a way back and hides submit; otherwise the link opens
        // history and submit is visible. onViewPagerPageSelected below sets the submit visibility
        // again.
        if(lhistory){
            history.setText("Back to history");
            submit.setVisibility(View.INVISIBLE);
        }else{
            history.setText("History");
            submit.setVisibility(View.VISIBLE);
        }
        // Sets the prev, next and submit buttons as for the first pager page, before any question
        // exists.
        onViewPagerPageSelected(0);

        Bundle args = getArguments();
        JSONArray result;
        // Requires the arguments set by newInstance; without them args is null and this call
        // throws.
        String jsonArrayString = args.getString(JSONArray.class.getCanonicalName());
        Globals.log(this, "jsonArrayString : "+jsonArrayString);

        // A malformed array is only logged, leaving the page with its header and no questions.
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
                // Passes the submit button's own id, so submitForm posts the form instead of
                // moving to the next page.
                submitFunctionality(submit.getId());
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ctx,FormHistory.class);
                intent1.putExtra("moduleid",sadawvp.mModuleid);
                // With no explicit form id, the entry at postion_form in the activity's form list
                // supplies the id and the name.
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
                // In history mode this screen closes after starting FormHistory, so going back
                // from history does not return here.
                if(lhistory) {
                    getActivity().finish();
                }
            }
        });
        // Asks for confirmation, then starts LoginActivity and finishes the host activity; No only
        // closes the dialog.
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

        // Hands the floating button to Globals, which registers a connectivity receiver with it.
        Globals.registerInternetConnectivityBR(getContext(),(FloatingActionButton) view.findViewById(R.id.custom_fab));

        return view;
    }

    /**
     * One bean per built question, in build order; answers, validation and uploads all work on
     * these objects. dataList holds one bean per section from the first parsing pass.
     */
    private ArrayList<DataBean> resultList = new ArrayList<DataBean>();
    private ArrayList<QuestionBean> dataList = new ArrayList<>();

    // Shows the picked image and opens it for marking
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri data = result.getData().getData();
                    mImageList.get(ClickedImageIndex).setImageURI(data);
                    try {
                        // A failed decode is only printed; ImageMarking still starts, with
                        // whatever profileBitmap held before.
                        profileBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(new Intent(ctx, ImageMarking.class), SAVING_IMAGE);
                }
            });

    /**
     * Refreshes the screen width from the host, which must be a BaseActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mScreenWidth = ((BaseActivity) getActivity()).getScreenWidth();
    }

    /**
     * Dispatches every returned result by request code: gallery pick, crop, image marking, nested
     * form (10), next form (500) and Places autocomplete. The codes differ, so only one branch
     * acts per call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image either starts cropping or, when read permission is still needed, requests
        // that permission.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            Uri imageUri = CropImage.getPickImageResultUri(getContext(), data);
            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Requests READ_EXTERNAL_STORAGE with request code 0; cropping does not start
                    // on this path.
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                }
            } else {
                // no permissions required or already granted, can start cropping
                startCropImageActivity(imageUri);
            }

        }


        // Crop result. The cropped URI is shown in the chosen slot and loaded into profileBitmap
        // before ImageMarking is started with SAVING_IMAGE. A decode failure is only printed, and
        // ImageMarking still starts.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Reads the crop result, which both the success and the error branch use.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                mImageList.get(ClickedImageIndex).setImageURI(result.getUri());
                try {
                    profileBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                } catch (IOException e) {

                    System.out.println(e);
                }

                startActivityForResult(new Intent(ctx, ImageMarking.class), SAVING_IMAGE);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                // Crop errors are reported in a long toast and leave the slot unchanged.
                Toast.makeText(getContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }


        // Marked image from ImageMarking: the keyboard is hidden, the image bytes are decoded into
        // the slot at ClickedImageIndex, and the count extra becomes the view's content
        // description.
        if (requestCode == SAVING_IMAGE) {

            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // check if no view has focus:
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try {
                // If the activity returned no data or no image extra, the exception is caught
                // below and the slot keeps its previous picture.
                byte[] byteList = data.getByteArrayExtra("image");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteList, 0, byteList.length);
                mImageList.get(ClickedImageIndex).setImageBitmap(bitmap);
                // This description is appended to the uploaded image's answer at submit, after the
                // URL and a ' , ' separator.
                mImageList.get(ClickedImageIndex).setContentDescription(data.getStringExtra("count"));
                onresume = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Nested form result: every bean with the same formId as the returned bean takes over its
        // list of inner answers. Beans without a formId are skipped.
        if (requestCode == 10) {

            if (data != null) {

                DataBean updatedDataBean = (DataBean) data.getSerializableExtra("MyObj");

                for (DataBean dataBean : resultList) {

                    Globals.log(this, "updatedDataBean.formId :" + updatedDataBean.formId);
                    Globals.log(this, "dataBean.formId :" + dataBean.formId);

                    // The null check sits on the local bean, so a returned bean whose formId is
                    // null matches nothing.
                    if (dataBean.formId != null && dataBean.formId.equals(updatedDataBean.formId)) {
                        dataBean.dataBeanArrayList = updatedDataBean.dataBeanArrayList;
                    }

                }
            }
        }

        // Returned from the next-form screen started by navigateToNextPreviousClick: the client
        // fields are passed back to this activity's caller and this activity finishes, so the
        // chain of form screens closes one by one.
        if (requestCode == 500) {

            if (data != null) {

                Intent returnIntent = new Intent();

                returnIntent.putExtra("client_id", data.getStringExtra("client_id"));
                returnIntent.putExtra("client_name", data.getStringExtra("client_name"));
                returnIntent.putExtra("uniquebum", data.getStringExtra("uniquebum"));
                returnIntent.putExtra("position", data.getStringExtra("position"));
                returnIntent.putExtra("updated_date", data.getStringExtra("updated_date"));

                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();

            }
        }
        // Fills the address questions from a Places pick. Each address component may carry several
        // types and every matching type is applied, so a component typed both route and
        // sublocality would be added to the street list twice.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                ArrayList<String> addressComponents = new ArrayList<>();
                String city = "", state = "", country = "", postalCode = "";
                List<String> streetNumberAndrouteList = new ArrayList<>();

                // Components arrive in the order Places returns them, and that order decides the
                // order of the street parts.
                for (AddressComponent component : place.getAddressComponents().asList()) {
                    for (String type : component.getTypes()) {
                        switch (type) {
                            case "administrative_area_level_1":
                                // State (e.g., New York)
                                state = component.getName();
                                break;
                            case "country":
                                // Country (e.g., United States)
                                country = component.getName();
                                break;
                            case "postal_code":
                                // ZIP code (e.g., 10001)
                                postalCode = component.getName();
                                break;
                            case "locality":
                                // City (e.g., New York)
                                city = component.getName();
                                break;
                            case "sublocality":
                            case "route":
                            case "street_number":
                            case "premise":
                                // Street Address (e.g., 5th Avenue)
                                streetNumberAndrouteList.add(component.getName());
                                break;
                        }
                    }
                }
                // Street number, route, premise and sublocality names are joined with commas into
                // one street answer.
                addressComponents.add(TextUtils.join(",", streetNumberAndrouteList));
                addressComponents.add(city);
                addressComponents.add(state);
                addressComponents.add(country);
                addressComponents.add(postalCode);

                Globals.log(this, "place.getAddressComponents() : " + place.getAddressComponents());
                // The form joined with '$$##' is only logged; the field text uses commas.
                String addressData = TextUtils.join("$$##", addressComponents);
                Globals.log(this, "addressData : " + addressData);
                // Shows all five parts joined with commas, with empty slots for missing ones; the
                // lines below then replace this text with the saved street answer.
                addressFieldToUpdate.setText(TextUtils.join(",", addressComponents));
                // The pick is accepted only with at least one street part and a postal code.
                // Otherwise every address answer is cleared, the submit state is refreshed and the
                // user is asked for a complete address.
                if (!streetNumberAndrouteList.isEmpty() && !TextUtils.isEmpty(postalCode)) {
                    if (addressFieldDataBean != null) addressFieldDataBean.answer = TextUtils.join(",", streetNumberAndrouteList);
                    if (cityFieldDataBean != null)cityFieldDataBean.answer = city;
                    if (stateFieldDataBean != null) stateFieldDataBean.answer = state;
                    if (zipFieldDataBean != null) zipFieldDataBean.answer = postalCode;

                } else {
                    if (addressFieldDataBean != null) addressFieldDataBean.answer = "";
                    if (cityFieldDataBean != null) cityFieldDataBean.answer = "";
                    if (stateFieldDataBean != null) stateFieldDataBean.answer = "";
                    if (zipFieldDataBean != null) zipFieldDataBean.answer = "";

                    updateSubmitButtonStatus();
                    Globals.showAlert(getContext(), "", "Please Enter Complete Valid Address");
                }
                // Rewrites each field from its bean, so the address field ends up showing the
                // street part, or nothing, rather than the full joined line. The address view and
                // bean are saved together at build time.
                if (addressFieldToUpdate != null) addressFieldToUpdate.setText(addressFieldDataBean.answer);
                if (cityFieldToUpdate != null) cityFieldToUpdate.setText(cityFieldDataBean.answer);
                if (stateFieldDataBean != null) stateFieldToUpdate.setText(stateFieldDataBean.answer);
                if (zipFieldToUpdate != null) zipFieldToUpdate.setText(zipFieldDataBean.answer);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // A Places error is logged with its status message.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("SKP", "" + status.getStatusMessage());
            }
        }
    }

    /**
     * Caches the header views and host values this page uses, sets their texts and colours, and
     * resets the shared profile bitmap. It must run before the form is built, because the builder
     * reads sps, inflater, parent and lhistory.
     */
    public void initViews(View mViewFragment) {
        ctx = getContext();
        sps = Globals.getPackageNameSharedPreferences(getContext());
        submit = (Button) mViewFragment.findViewById(R.id.submit1);
        inflater = LayoutInflater.from(ctx);
        parent = (LinearLayout) mViewFragment.findViewById(R.id.ll1);
        logout = (TextView) mViewFragment.findViewById(R.id.logout);
        history = (TextView) mViewFragment.findViewById(R.id.history);
        // A client id of 0 hides the History link.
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
        // Gives the logo an accessible label built from the stored salon name.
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
        // A form that was already filled labels the button UPDATE instead of SUBMIT.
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
            // Before Lollipop the submit button is coloured directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        // Tapping the client name opens NewWebView with lweblink as its url extra.
        clienttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), NewWebView.class);
                i.putExtra("url", "" + lweblink);
                startActivity(i);
            }
        });

        // Clears the static bitmap each time a page is built, so a preview never shows an image
        // left over from another page.
        profileBitmap = null;
        // Capitalises the form name's first letter and turns underscores into spaces, so
        // intake_form reads Intake form. With no name from the host, the current form-list entry's
        // type is used instead.
        if (TextUtils.isEmpty(sadawvp.mFormName)) {
            String data = activity.formList.get(activity.postion_form).salon_form_form_type.substring(0, 1).toUpperCase() + activity.formList.get(activity.postion_form).salon_form_form_type.substring(1);
            form1.setText(data.replace("_", " "));
        } else {
            String data = sadawvp.mFormName.substring(0, 1).toUpperCase() + sadawvp.mFormName.substring(1);
            form1.setText(data.replace("_", " "));
        }


        // resize(0, 600) scales the logo to 600 pixels high while keeping its aspect ratio.
        Picasso.with(ctx).load(sps.getString("logo", null)).noFade().resize(0, 600).into(logo);

        // Reading mAddedon is wrapped so any failure hides the History link and leaves the
        // added-on text empty.
        try {
            addedon = sadawvp.mAddedon;
        } catch (Exception e) {
            e.printStackTrace();
            addedon = "";
            history.setVisibility(View.GONE);
        }
        Log.d("VRV", "addedon         " + addedon);
        unusedtext.setText(addedon);
    }

    /**
     * Parses the section array in two passes. The first copies each section's id, title, colours,
     * column count and sub-section JSON into dataList; the second adds a title row per section,
     * creates the column layouts, and for every question of every sub-section inflates a view by
     * type, wires its listeners and adds a DataBean to resultList. A missing key in the first pass
     * ends the whole build, while one inside a sub-section skips only that sub-section's remaining
     * questions.
     */
    private void gettingFormResponse(JSONArray jsonResponse) {
        try {
            // An empty array shows a No sections found dialog whose OK button finishes the
            // activity.
            if (jsonResponse.length() > 0) {
                for (int i = 0; i < jsonResponse.length(); i++) {
                    JSONObject jObj = jsonResponse.getJSONObject(i);
                    String id = jObj.getString("id");
                    String sec_title = jObj.getString("title");
                    String bg_color = jObj.getString("background_color");
                    String text_color = jObj.getString("text_color");
                    String sec_count = jObj.getString("horizontal_sections_count");
                    String que = jObj.optString("sub_sections");
                    QuestionBean qb = new QuestionBean();
                    qb.secId = id;
                    qb.secTitle = sec_title;
                    qb.secQue = que;
                    qb.seccount = sec_count;
                    qb.bgcolor = bg_color;
                    qb.textcolor = text_color;
                    dataList.add(qb);
                }

                Log.i("MTCI@6010404", "Section List Size :: " + dataList.size());

                for (int i = 0; i < dataList.size(); i++) {

                    // horizontal_sections_count must be an integer string; it sets how many
                    // columns each sub-section row gets.
                    int sec_count = Integer.parseInt(dataList.get(i).seccount);
                    Log.i("MTCI@6010404", "Section count :: " + sec_count);
                    String sectionQue = dataList.get(i).secQue;
                    String sectionHead = dataList.get(i).secTitle;

                    // Section title row; a blank title is built but not added to the page.
                    v = inflater.inflate(R.layout.sectionstitle, null);
                    TextView section_title = v.findViewById(R.id.sectitle);
                    String text_cl = dataList.get(i).textcolor;
                    if (TextUtils.isEmpty(text_cl)) {
                        text_cl = "#333333";
                    }
                    // Colours fall back to #333333 text on #DDDDDD; Color.parseColor needs a form
                    // such as #RRGGBB and throws IllegalArgumentException for other strings.
                    section_title.setTextColor(Color.parseColor(text_cl));
                    String bg_color = dataList.get(i).bgcolor;
                    if (TextUtils.isEmpty(bg_color)) {
                        bg_color = "#DDDDDD";
                    }
                    section_title.setBackgroundColor(Color.parseColor(bg_color));
                    section_title.setText(sectionHead);
                    if (!sectionHead.trim().equals("")) {
                        parent.addView(v);
                    }

                    // Fresh column and question lists for every section.
                    mSecChildLayout = new ArrayList<>();
                    questionList = new ArrayList<>();
                    // sub_sections arrives as a string holding a JSON array of sub-sections.
                    JSONArray mainJSON = new JSONArray(sectionQue);
                    for (int j = 0; j < mainJSON.length(); j++) {

                        JSONObject jsonObjSubQues = mainJSON.getJSONObject(j);
                        // a failure inside one sub-section skips the rest of that sub-section only
                        try {
                            JSONArray mQuestionAry = jsonObjSubQues.getJSONArray("questions");
                            Log.i("MTCI@6010404", "Section Questions array length :: " + mainJSON.length());

                            LinearLayout ll_que = new LinearLayout(ctx);
                            // Each sub-section adds a horizontal row of horizontal_sections_count
                            // equal-weight columns with 15 pixels of side padding. The sub-section
                            // itself is drawn into column entry j, as described at
                            // mSecChildLayout.
                            if (sec_count >= 1) {
                                Log.i("MTCI@6010404", "Section Questions array length :: " + mainJSON.length());
                                ll_que.setOrientation(LinearLayout.HORIZONTAL);
                                parent.addView(ll_que);
                                Log.i("MTCI@6010404", "Section Questions mSecChildLayout.size :: " + mSecChildLayout.size());
                                for (int rr = 1; rr <= sec_count; rr++) {
                                    LinearLayout ll = new LinearLayout(ctx);
                                    ll.setPadding(15, 0, 15, 0);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                                    ll.setLayoutParams(lp);
                                    ll.setOrientation(LinearLayout.VERTICAL);
                                    ll_que.addView(ll);
                                    mSecChildLayout.add(ll);
                                }
                            }

                            // Sub-section title row with the same colour defaults as the section
                            // title; it is added to column j only when not blank.
                            String sectionTitle = jsonObjSubQues.getString("title");
                            String bgColor = jsonObjSubQues.getString("background_color");
                            String textColor = jsonObjSubQues.getString("text_color");
                            v = inflater.inflate(R.layout.sectionstitle, null);
                            TextView section_titles = v.findViewById(R.id.sectitle);
                            String text_cl_1 = textColor;
                            if (TextUtils.isEmpty(text_cl_1)) {
                                text_cl_1 = "#333333";
                            }
                            section_titles.setTextColor(Color.parseColor(text_cl_1));
                            String bg_color_1 = bgColor;
                            if (TextUtils.isEmpty(bg_color_1)) {
                                bg_color_1 = "#DDDDDD";
                            }
                            section_titles.setBackgroundColor(Color.parseColor(bg_color_1));
                            section_titles.setText(sectionTitle);
                            if (!sectionTitle.trim().equals("")) {
                                mSecChildLayout.get(j).addView(v);
                            }

                            for (int m = 0; m < mQuestionAry.length(); m++) {
                                Log.i("MTCI@6010404", "In Questions m :: " + m + ", indexValue = " + j);
                                JSONObject mQuestionObj = mQuestionAry.getJSONObject(m);
                                // Non-breaking spaces are removed from the title.
                                String queTitle = mQuestionObj.getString("title").replace("\u00a0", "");
                                String queSubtitle = mQuestionObj.getString("name");
                                String queType = mQuestionObj.getString("type");
                                // Only static and dynamic text questions read this flag, where it
                                // makes the WebView fit its content to the screen width.
                                boolean fit_to_screen_width = mQuestionObj.optBoolean("fit_to_screen_width");
                                String queEditable = mQuestionObj.optString("hide_editable_options");
                                Globals.log(this, "hideEditableOptions : " + queEditable);
                                String id = mQuestionObj.getString("id");
                                Globals.log(this, "lformtypeId : " + lformtypeId);
                                // optString gives an empty string when answer is missing, so
                                // answer is never null here.
                                String answer;
                                try {
                                    answer = mQuestionObj.optString("answer");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    answer = mQuestionObj.optString("answer");
                                }
                                Log.d("VRV7890", "answer@@@@@@@@@@@@@ !!!!!!!!!!!!       " + mQuestionObj.optString("answer") + "          dec          " + answer);
                                String isRequired = mQuestionObj.getString("is_required");
                                String isTextBox = mQuestionObj.getString("is_textbox");
                                String isOptions = mQuestionObj.getString("is_options");
                                String max_length = mQuestionObj.getString("max_length");
                                String min_length = mQuestionObj.optString("min_length");
                                String isInitials = mQuestionObj.optString("is_initials");
                                String labelSpeech = mQuestionObj.optString("label_speech_output");
                                String responseSpeech = mQuestionObj.optString("response_speech_output");
                                String editType = mQuestionObj.optString("edit");
                                // optString returns an empty string, not null, for a missing key,
                                // so a missing edit value reaches the checks below as an empty
                                // string that matches neither 0 nor 1.
                                if (editType == null) {
                                    editType = "0";
                                }
                                // An empty min_length becomes 1, which the text watcher treats as
                                // no minimum.
                                if (TextUtils.isEmpty(min_length)) {
                                    min_length = "1";
                                }
                                Log.d("VRV", "min_length!!!!!!!!!!!!!!!!!!!!!!!      " + min_length);
                                String optionVales = mQuestionObj.optString("options");
                                final String finalMin_length = min_length;
                                // Stored as the text true or false and passed to the date picker,
                                // which limits dates to the present unless it is true.
                                String future_date = String.valueOf(mQuestionObj.optBoolean("accept_future_date"));
                                String sub_fields = "";
                                // sub_fields is a JSON array string of extra text rows; it stays
                                // empty when the key is missing.
                                try {
                                    sub_fields = mQuestionObj.getString("sub_fields");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // One bean per question; its answer starts as the saved server
                                // answer and the view listeners below keep it current.
                                final DataBean databean = new DataBean();
                                databean.type = queType;
                                databean.id = id;
                                databean.initials = isInitials;
                                databean.subtitle = queSubtitle;
                                databean.answer = answer;

                                // The current bean joins resultList only after its view is built,
                                // so these calls during building see the earlier questions only.
                                updateSubmitButtonStatus();

                                // Answers remembered from earlier forms, keyed by question name,
                                // fill only empty answers and never in history mode.
                                String autoPopulateFieldValue = Globals.getAutoPopulateDataHm().get(databean.subtitle);
                                Globals.log(this, "Globals.getAutoPopulateDataHm() : " + Globals.getAutoPopulateDataHm());
                                Globals.log(this, "databean.subtitle : " + databean.subtitle);
                                Globals.log(this, "autoPopulateFieldValue : " + autoPopulateFieldValue);
                                if (answer.isEmpty()) {
                                    if (!TextUtils.isEmpty(autoPopulateFieldValue) && (!lhistory)) {
                                        answer = autoPopulateFieldValue;
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();
                                    }
                                }
                                databean.isrequired = isRequired;
                                databean.acceptFutureDate = future_date;
                                databean.title = queTitle;
                                databean.queEditable = editType;
                                databean.subtitle = queSubtitle;
                                Globals.log(this, "databean.subtitle : " + databean.subtitle);
                                Globals.log(this, "databean.id : " + databean.id);
                                // While no email question has been seen, each Name, FirstName or
                                // LastName question overwrites the name id; with FirstName,
                                // LastName and EmailAddress in that order, the LastName id is
                                // kept.
                                if (emailFieldQuestionId == null) {
                                    if (databean.subtitle.equals("Name") || databean.subtitle.equals("FirstName") || databean.subtitle.equals("LastName")) {
                                        nameFieldQuestionId = databean.id;
                                    }
                                }
                                // The first EmailAddress question's id is kept.
                                if (emailFieldQuestionId == null) {
                                    if (databean.subtitle.equals("EmailAddress")) {
                                        emailFieldQuestionId = databean.id;
                                    }
                                }

                                Log.d("SKP", "queType    " + queType);
                                // Text, number and address questions: one EditText whose text
                                // becomes the answer.
                                if (queType.equals(ComponentTypes.EDIT_NUMBER) || queType.equals(ComponentTypes.EDIT_TEXT) || queType.equals(ComponentTypes.EDIT_ADDRESS)) {
                                    String digits = max_length;
                                    // The is_category flag picks the boxed layouts; returnView
                                    // then chooses between the two by is_textbox.
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        v = returnView(isTextBox, R.layout.edittextdynamic_box, R.layout.edittextdynamic_box_v);
                                    } else {
                                        v = returnView(isTextBox, R.layout.edittextdynamic, R.layout.edittextdynamic_v);
                                    }
                                    final EditText et = v.findViewById(R.id.textinput);
                                    // The hint and the spoken response description are set only
                                    // for empty answers; once text exists, the watcher mirrors it
                                    // into the description.
                                    if (TextUtils.isEmpty(answer)) {
                                        et.setHint(mQuestionObj.optString("is_placeholdertext"));
                                    }
                                    TextView textTitle = v.findViewById(R.id.textname);
                                    textTitle.setContentDescription(labelSpeech);
                                    if (TextUtils.isEmpty(answer)) {
                                        et.setContentDescription(responseSpeech);
                                    }
                                    final TextView requiredField = v.findViewById(R.id.required);
                                    // max_length 0 means no limit; any other value caps input, so
                                    // 10 allows ten characters.
                                    if (!digits.equals("0")) {
                                        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(digits))});
                                    }
                                    // Number questions accept signed decimals; other types take
                                    // plain text, and address questions may span several lines.
                                    if (!queType.equals(ComponentTypes.EDIT_NUMBER)) {
                                        et.setInputType(InputType.TYPE_CLASS_TEXT);

                                        if (queType.equals(ComponentTypes.EDIT_ADDRESS)) {
                                            et.setSingleLine(false);
                                        }
                                    } else {
                                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    // Titles are HTML, and links inside them are clickable.
                                    textTitle.setText(Html.fromHtml(queTitle));
                                    textTitle.setLinksClickable(true);
                                    textTitle.setMovementMethod(LinkMovementMethod.getInstance());

                                    // The text is set before the watcher is attached, so the saved
                                    // answer does not pass through the minimum-length or email
                                    // checks.
                                    et.setText(answer);

                                    // Locks the field when edit is 0 or in history mode.
                                    notEditable(editType, et);

                                    // Kept so error highlighting can mark this field.
                                    databean.et = et;

                                    final String queName = queSubtitle;
                                    final String queType1 = queType;
                                    final String responseSpeech1 = responseSpeech;
                                    et.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // The accessible description reads the typed text, or
                                            // the response prompt when the field is empty.
                                            if (!TextUtils.isEmpty(s.toString())) {
                                                et.setContentDescription(s + "");
                                            } else {
                                                et.setContentDescription(responseSpeech1);
                                            }
                                            Log.d("VRV", "min_length!!!!!!!!   " + finalMin_length + "    s length!!!!!!!     " + s.length() + "           s!!!!!!!!!!!!        " + s.toString());
                                            // A minimum of 1 skips the check. With min_length 3,
                                            // typing ab shows an error and clears the answer,
                                            // while abc is stored. The minimum check runs before
                                            // the email check.
                                            if (Integer.parseInt(finalMin_length) != 1 && s.length() < Integer.parseInt(finalMin_length)) {
                                                validateMinLength(Integer.parseInt(finalMin_length), et);
                                                databean.answer = "";

                                            } else {
                                                et.setTextColor(Color.BLACK);
                                                databean.answer = s + "";
                                                updateSubmitButtonStatus();

                                                // For the EmailAddress field an invalid address
                                                // turns red with an error and is stored as an empty
                                                // answer, so a required email keeps failing
                                                // validation.
                                                if (queType1.equals(ComponentTypes.EDIT_TEXT) && queName.equals("EmailAddress")) {
                                                    if (!Globals.isValidEmail(s.toString().trim())) {
                                                        et.setError("Please enter valid email");
                                                        et.setTextColor(Color.RED);
                                                        databean.answer = "";
                                                    } else {
                                                        et.setTextColor(Color.BLACK);
                                                        databean.answer = s + "";
                                                        Log.d("VRV", "email validation!!!!!!!!!!!    " + databean.answer);
                                                    }
                                                    if (!TextUtils.isEmpty(databean.answer)) {
                                                        et.setTextColor(Color.BLACK);
                                                    }
                                                } else {
                                                    // Other fields get the normal border back, replacing
                                                    // any error background set by checkErrorValidations.
                                                    et.setBackgroundResource(R.drawable.edit_border);
                                                }
                                            }

                                        }
                                    });
                                    // With Places in use, Address1 and Address2 become tap targets
                                    // that open full-screen autocomplete. Both register as the
                                    // address field, so the one built later receives the result.
                                    if (queType.equals(ComponentTypes.EDIT_TEXT)) {
                                        if (queName.equals("Address1") || queName.equals("Address2")) {

                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                et.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Requests the address components that the result
                                                        // handler parses.
                                                        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                                                                Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
                                                        Intent intent = new Autocomplete.IntentBuilder(
                                                                AutocompleteActivityMode.FULLSCREEN, fields).build(getContext());
                                                        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                                                    }
                                                });

                                                addressFieldToUpdate = et;

                                                addressFieldDataBean = databean;
                                            }
                                            updateSubmitButtonStatus();
                                        }
                                    }
                                    // City, State and ZipCode are filled only from Places, so they
                                    // become non-focusable and are saved for the result handler.
                                    if (queType.equals(ComponentTypes.EDIT_TEXT)) {
                                        if (queName.equals("City")) {

                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                cityFieldToUpdate = et;

                                                cityFieldDataBean = databean;
                                            }
                                        }
                                    }
                                    if (queType.equals(ComponentTypes.EDIT_TEXT)) {
                                        if (queName.equals("State")) {

                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                stateFieldToUpdate = et;

                                                stateFieldDataBean = databean;
                                            }
                                        }
                                    }
                                    // ZipCode is matched only as a number question.
                                    if (queType.equals(ComponentTypes.EDIT_NUMBER)) {
                                        if (queName.equals("ZipCode")) {

                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                zipFieldToUpdate = et;

                                                zipFieldDataBean = databean;
                                            }
                                        }
                                    }

                                    // Leaving the email field recolours it by validity.
                                    et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (!hasFocus) {
                                                if (queType1.equals(ComponentTypes.EDIT_TEXT) && queName.equals("EmailAddress")) {
                                                    validateEmailAndChangeTextColor(et);
                                                }
                                            }
                                        }
                                    });

                                    // Adds the question row to its sub-section's column.
                                    mSecChildLayout.get(j).addView(v);

                                    // Sub-fields: each entry adds a labelled EditText whose hint
                                    // is its label. The EditTexts are kept in the bean's sublist,
                                    // and submitForm sends their text keyed by hint.
                                    JSONArray subList = new JSONArray(sub_fields);
                                    ArrayList<EditText> sublistEditText = new ArrayList<>();
                                    if (subList.length() > 0) {
                                        LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                        sub_fields_ll.setOrientation(LinearLayout.VERTICAL);
                                        // Runs from 1 to length and reads entry ll minus 1.
                                        for (int ll = 1; ll <= subList.length(); ll++) {

                                            if (sps.getString("is_category", "false").equals("true")) {
                                                v = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                            } else {
                                                v = inflater.inflate(R.layout.subfieldstablerow, null);
                                            }
                                            EditText inputEditText = v.findViewById(R.id.textinput);
                                            TextView nameView = v.findViewById(R.id.textname);
                                            JSONObject subField = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subField.getString("label"));
                                            inputEditText.setText(subField.optString("answer"));
                                            nameView.setText(subField.getString("label"));
                                            nameView.setContentDescription("EditText Content");
                                            notEditable(editType, inputEditText);

                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(v);

                                        }
                                        updateSubmitButtonStatus();
                                        databean.sublist.addAll(sublistEditText);
                                        mSecChildLayout.get(j).addView(sub_fields_ll);

                                    }

                                } else if (queType.equals(ComponentTypes.RADIO_BUTTON)) {
                                    // Radio questions: a flex row of option buttons whose single
                                    // choice is tracked by hand through mRadioList, with
                                    // sub-fields revealed for the option whose value matches their
                                    // name.
                                    final LinearLayout llRadioButtonMain = new LinearLayout(ctx);
                                    llRadioButtonMain.setOrientation(LinearLayout.VERTICAL);
                                    final View radioView = returnView(isTextBox, R.layout.radiodynamic, R.layout.radiodynamic_v);
                                    final TextView textName = radioView.findViewById(R.id.textname);
                                    final TextView subText = radioView.findViewById(R.id.textname_sub);
                                    textName.setContentDescription(labelSpeech);
                                    textName.setText(Html.fromHtml(queTitle));
                                    databean.textView = textName;
                                    final TextView requiredField = radioView.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    // options is a JSON array of objects with name, value and an
                                    // optional helper_text.
                                    final JSONArray itemsArry = new JSONArray(optionVales);
                                    final FlexboxLayout flexboxLayout = radioView.findViewById(R.id.flexbox_layout);
                                    final ArrayList<RadioButton> mRadioList = new ArrayList<>();
                                    Arrays.asList(answer.split("\\s*,\\s*"));
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    for (int item = 0; item < itemsArry.length(); item++) {

                                        // Both layout arguments are the same, so is_textbox makes
                                        // no difference here.
                                        final View radioDynamicView = returnView(isTextBox, R.layout.custom_radiodynamic, R.layout.custom_radiodynamic);
                                        final CustomRadioButton finalRadioButtonView = (CustomRadioButton) radioDynamicView.findViewById(R.id.rrbutton);
                                        finalRadioButtonView.setEnableToggle(false);
                                        final ImageView helperIcon = radioDynamicView.findViewById(R.id.iv_question);
                                        JSONObject menu = itemsArry.getJSONObject(item);
                                        String subTitle = menu.getString("name");
                                        final String optionvalue = menu.getString("value");
                                        final String helperText = menu.optString("helper_text");
                                        // The help icon appears only for options with helper text
                                        // and opens that text in a popup.
                                        if (!TextUtils.isEmpty(helperText)) {
                                            helperIcon.setVisibility(View.VISIBLE);
                                        }

                                        Log.d("VRV100", "radio name!!!!!!!!!!!!!!!    " + subTitle + "     vall     " + optionvalue);
                                        // When the other branding preference read here is true,
                                        // buttons get a fixed tint, through CompoundButtonCompat
                                        // before Lollipop.
                                        if (sps.getString("amazinglash", "false").equals("true")) {
                                            try {
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                    CompoundButtonCompat.setButtonTintList(finalRadioButtonView, ColorStateList.valueOf(Color.parseColor("#2B93B1")));
                                                } else {
                                                    finalRadioButtonView.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#2B93B1")));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        finalRadioButtonView.setText(subTitle);
                                        // The tag holds the option value that the answer and
                                        // sub-field logic compare against; the id is the option
                                        // index, used to find the tapped button in mRadioList.
                                        finalRadioButtonView.setTag(optionvalue);
                                        finalRadioButtonView.setId(item);
                                        // Locked when not editable or in history mode.
                                        if (editType.equals("0") || lhistory) {
                                            finalRadioButtonView.setFocusable(false);
                                            finalRadioButtonView.setClickable(false);
                                        }

                                        Globals.log(this, "finalRadioButtonView.getText().toString() : " + finalRadioButtonView.getText().toString());

                                        helperIcon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                helperPopup(finalRadioButtonView, helperText);
                                            }
                                        });

                                        mRadioList.add(finalRadioButtonView);
                                        flexboxLayout.addView(radioDynamicView);

                                        // Plain radio answers match option values without regard
                                        // to case.
                                        if (!isInitials.equals("true")) {
                                            if (answer.toLowerCase().equals(optionvalue.toLowerCase())) {
                                                finalRadioButtonView.setChecked(true);
                                            }
                                        } else {
                                            Log.d("VRV10", "answer!!!!!!!!!!!!!!!!!   " + answer);
                                            try {
                                                // Initials radio answers are stored as
                                                // choice,initial: Yes,AB gives answer1 Yes and
                                                // answer AB, and the Yes option is checked. Without
                                                // a comma the read of index 1 throws, the catch
                                                // prints it, and the bean keeps its answer.
                                                String[] seperated = answer.split(",");
                                                Log.d("VRV", "seperated 0!!!!!!!!!    " + seperated[0] + " 1!!!!!!!!!!!!!   " + seperated[1]);
                                                databean.answer1 = seperated[0];
                                                databean.answer = seperated[1];
                                                if (seperated[0].equalsIgnoreCase(optionvalue)) {
                                                    finalRadioButtonView.setChecked(true);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Taps are handled only for editable questions outside
                                        // history mode.
                                        if (editType.equals("1")) {
                                            if (!lhistory) {
                                                finalRadioButtonView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Globals.log(StaffAccessDataFragment.this, "mRadioList.size() : " + mRadioList.size());
                                                        // Walks every option: the tapped one is checked if
                                                        // it reports unchecked, or unchecked if it reports
                                                        // checked, and all others are unchecked.
                                                        for (int count = 0; count < mRadioList.size(); count++) {
                                                            if (v.getId() == mRadioList.get(count).getId()) {
                                                                if (!mRadioList.get(count).isChecked()) {
                                                                    mRadioList.get(count).setChecked(true);
                                                                    textName.setTextColor(getResources().getColor(R.color.black));
                                                                    // radioView's tag and description hold the first
                                                                    // sub-field's name and label; when the chosen value
                                                                    // equals that name, the label is shown under the
                                                                    // question.
                                                                    if (radioView.getTag() != null && optionvalue.equals(radioView.getTag().toString())) {
                                                                        subText.setVisibility(View.VISIBLE);
                                                                        subText.setText(radioView.getContentDescription());
                                                                    } else {
                                                                        subText.setVisibility(View.GONE);
                                                                    }

                                                                    // Shows the sub-field EditTexts whose tag equals the
                                                                    // chosen option's value and hides and clears the
                                                                    // rest.
                                                                    recursiveLoopChildren(llRadioButtonMain, finalRadioButtonView);
                                                                    // For initials questions the choice goes to answer1,
                                                                    // since answer holds the initial.
                                                                    if (isInitials.equals("true")) {
                                                                        Log.d("VRV", "clicked radio button!!!!!!!!   " + mRadioList.get(count).getText());

                                                                        databean.answer1 = "" + mRadioList.get(count).getTag();
                                                                    } else {
                                                                        databean.answer = "" + mRadioList.get(count).getTag();
                                                                    }
                                                                    updateSubmitButtonStatus();
                                                                } else {
                                                                    // Tapping the checked option clears the selection
                                                                    // and hides its sub-fields; the stored answer is not
                                                                    // changed on this path.
                                                                    mRadioList.get(count).setChecked(false);
                                                                    subText.setVisibility(View.GONE);
                                                                    recursiveLoopChildren(llRadioButtonMain, finalRadioButtonView);
                                                                }

                                                            } else {
                                                                mRadioList.get(count).setChecked(false);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    // is_options false stacks the options in a column instead of a
                                    // wrapping row.
                                    if (isOptions.equals("false")) {
                                        flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
                                    }
                                    llRadioButtonMain.addView(radioView);

                                    JSONArray subList = new JSONArray(sub_fields);
                                    ArrayList<EditText> sublistEditText = new ArrayList<>();
                                    if (subList.length() > 0) {
                                        LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                        sub_fields_ll.setOrientation(LinearLayout.VERTICAL);
                                        for (int ll = 1; ll <= subList.length(); ll++) {
                                            View subView;
                                            if (sps.getString("is_category", "false").equals("true")) {
                                                subView = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                            } else {
                                                subView = inflater.inflate(R.layout.subfieldstablerow, null);
                                            }
                                            final EditText inputEditText = subView.findViewById(R.id.textinput);
                                            TextView nameView = subView.findViewById(R.id.textname);
                                            JSONObject subField = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subField.getString("label"));
                                            // Radio sub-fields start hidden; their tag is the
                                            // sub-field name, which is matched against option
                                            // values to reveal them.
                                            inputEditText.setTag(subField.optString("name"));
                                            nameView.setText(subField.getString("label"));
                                            inputEditText.setText(subField.optString("answer"));
                                            inputEditText.setVisibility(View.GONE);
                                            notEditable(editType, inputEditText);
                                            // For the Postpartum6months question when the
                                            // salon-branding check is true, sub-fields become date
                                            // fields: they join mEditText under the current
                                            // EditTextCouont index and a tap opens the date
                                            // picker.
                                            if (queSubtitle.equals("Postpartum6months") && Globals.isElementsSalon(sps)) {
                                                inputEditText.setFocusable(false);
                                                inputEditText.setLabelFor(EditTextCouont);
                                                mEditText.add(inputEditText);
                                                Log.d("VRV", "inside!!!!!!!!!!!!!!!!!!");
                                                inputEditText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Routes the picker result to this field.
                                                        ClickedEditIndex = inputEditText.getLabelFor();
                                                        // An empty field starts the picker at today;
                                                        // otherwise the month-day-year text is split on '-'.
                                                        if (TextUtils.isEmpty(inputEditText.getText())) {
                                                            Calendar mcurrentDate = Calendar.getInstance();

                                                            year = mcurrentDate.get(Calendar.YEAR);
                                                            month = mcurrentDate.get(Calendar.MONTH);
                                                            day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                                                            Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                        } else {

                                                            String presentDate = inputEditText.getText().toString();
                                                            String[] dArry = presentDate.split("-");
                                                            try {
                                                                // The year part may carry a time, as in YYYY
                                                                // followed by spaces and 02:05 PM; plain parsing
                                                                // then fails and the part before the first
                                                                // whitespace is used.
                                                                year = Integer.parseInt(dArry[2].trim());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                String[] hArry = dArry[2].split("\\s+");
                                                                year = Integer.parseInt(hArry[0]);
                                                            }

                                                            // Calendar months count from 0, so the shown month
                                                            // is reduced by one.
                                                            month = Integer.parseInt(dArry[0].trim()) - 1;

                                                            day = Integer.parseInt(dArry[1].trim());
                                                            Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);

                                                        }

                                                        Log.d("VRV55", "datePickerDialog:   " + String.valueOf(datePickerDialog));

                                                        // Only an earlier dialog exists here;
                                                        // showDatePickerDialog builds a new one from the
                                                        // same year, month and day.
                                                        if (datePickerDialog != null) {
                                                            datePickerDialog.getDatePicker().setCalendarViewShown(false);
                                                            datePickerDialog.getDatePicker().init(year, month, day, null);
                                                        }

                                                        // The bundle carries the future-date flag and the
                                                        // question name that showDatePickerDialog uses to
                                                        // set its limits.
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("accept_future_date", databean.acceptFutureDate);
                                                        bundle.putString("MAPPING_FIELD", databean.subtitle);
                                                        showDatePickerDialog(bundle);
                                                    }
                                                });
                                                EditTextCouont++;
                                            }
                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(subView);
                                        }
                                        // The first sub-field's label and name are stored on the
                                        // question view for the click handler.
                                        if (subList.length() > 0) {
                                            JSONObject firstSubField = subList.getJSONObject(0);
                                            radioView.setContentDescription(firstSubField.optString("label"));
                                            radioView.setTag(firstSubField.optString("name"));
                                        }
                                        databean.sublist.addAll(sublistEditText);
                                        llRadioButtonMain.addView(sub_fields_ll);
                                    }

                                    mSecChildLayout.get(j).addView(llRadioButtonMain);

                                    // Applies the sub-field visibility for a preselected option,
                                    // so its saved sub-field answers show on load.
                                    for (RadioButton rb : mRadioList) {
                                        if (rb.isChecked()) {
                                            recursiveLoopChildren(llRadioButtonMain, rb);
                                        }
                                    }
                                    // Initials radio questions add a text box below; tapping it or
                                    // the hidden pad area opens the initial dialog, which writes
                                    // the initial into answer.
                                    if (isInitials.equals("true")) {
                                        v = inflater.inflate(R.layout.signaturecustom, null);
                                        TextView signTitle = v.findViewById(R.id.textname);
                                        final TextView textSign = v.findViewById(R.id.initial_text);
                                        final CheckBox defaultSign = v.findViewById(R.id.check_signature);
                                        final LinearLayout ll = v.findViewById(R.id.ll1);
                                        textSign.setHint("Enter initial here");
                                        databean.initialText = textSign;
                                        signTitle.setVisibility(View.GONE);
                                        defaultSign.setVisibility(View.GONE);
                                        ll.setVisibility(View.GONE);
                                        textSign.setVisibility(View.VISIBLE);
                                        final SignatureView signature_view = new SignatureView(ctx, 0, "");
                                        ll.addView(signature_view);
                                        // The pad on the page is display-only; drawing happens in
                                        // the dialog.
                                        signature_view.signaturePad.setFocusable(false);
                                        signature_view.signaturePad.setEnabled(false);
                                        signature_view.clear_signature_btn.setVisibility(View.GONE);
                                        signature_view.setTag(queType);
                                        // The question id must parse as an int; it becomes the
                                        // view id that the submit matches to the bean.
                                        signature_view.setId(Integer.parseInt(id));
                                        signature_view.setLabelFor(EditTextCouont);
                                        final TextView finalTextName = textName;
                                        textSign.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                initialDialog(databean, signature_view, textSign, ll, queType, false, finalTextName);
                                            }
                                        });
                                        ll.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                initialDialog(databean, signature_view, textSign, ll, queType, false, finalTextName);
                                            }
                                        });

                                        mSecChildLayout.get(j).addView(v);
                                    }

                                } else if (queType.equals(ComponentTypes.CHECK_BOX)) {
                                    // Check box questions: one box per option, and the answer is
                                    // the list of checked option texts, with commas inside an
                                    // option stored as @.
                                    final LinearLayout llCheckBoxMain = new LinearLayout(ctx);
                                    llCheckBoxMain.setOrientation(LinearLayout.VERTICAL);
                                    final View view = returnView(isTextBox, R.layout.checkboxdynamic, R.layout.checkboxdynamic_v);
                                    final ArrayList<String> checklist = new ArrayList<>();

                                    FlexboxLayout flexboxLayout = view.findViewById(R.id.flexbox_layout);

                                    final TextView textName = view.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    textName.setText(Html.fromHtml(queTitle));
                                    if (TextUtils.isEmpty(queTitle.trim())) {
                                        textName.setVisibility(View.GONE);
                                    } else {
                                        textName.setVisibility(View.VISIBLE);
                                    }
                                    final TextView requiredField = view.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);

                                    // Saved answers look like [A, B]: the brackets are removed and
                                    // the rest is split on commas with optional spaces, giving A
                                    // and B.
                                    answer = answer.replaceAll("\\[", "").replaceAll("\\]", "");
                                    List<String> items = null;
                                    if (answer.equals("")) {
                                        databean.answer = "";
                                        updateSubmitButtonStatus();
                                    } else {
                                        if (answer.contains(",")) {
                                            items = Arrays.asList(answer.split("\\s*,\\s*"));
                                        } else {
                                            items = Arrays.asList(new String[]{answer});
                                        }
                                        Log.d("SKP", "items.tostring                " + items.toString());
                                    }

                                    final ArrayList<String> mylist = new ArrayList<>();

                                    Log.d("VRV5", "options               " + optionVales);

                                    // Kept on the bean so validation can tell a multi-option
                                    // question, whose title turns red, from a single box, which
                                    // turns red itself.
                                    final JSONArray checkBoxArry = new JSONArray(optionVales);
                                    databean.itemArray = checkBoxArry;
                                    final ArrayList<CheckBox> checkBoxList = new ArrayList<>();

                                    for (int CheckBoxListIndex = 0; CheckBoxListIndex < checkBoxArry.length(); CheckBoxListIndex++) {

                                        JSONObject checkbox = checkBoxArry.getJSONObject(CheckBoxListIndex);
                                        checkbox.getString("name");

                                        String options_values = checkbox.getString("value");
                                        mylist.add(options_values);
                                        final String helper_text = checkbox.optString("helper_text");
                                        View checkboxdynamic = returnView(isTextBox, R.layout.custom_checkbox, R.layout.custom_checkbox);
                                        final CheckBox checkBox = (CheckBox) checkboxdynamic.findViewById(R.id.ccbutton);

                                        ImageView helperIcon = checkboxdynamic.findViewById(R.id.iv_question);

                                        if (!TextUtils.isEmpty(helper_text)) {
                                            helperIcon.setVisibility(View.VISIBLE);
                                        }

                                        // Ids start at 1.
                                        checkBox.setId(CheckBoxListIndex + 1);
                                        checkBox.setTag(options_values);
                                        Log.d("VRV80", "optionValue!!!!!!!     " + options_values);
                                        if (Globals.isElementsSalon(sps) && isRequired.equals("true") && checkBoxArry.length() < 1) {
                                            checkBox.setText(Html.fromHtml(options_values + "<font color=#FF0000>*</font>"));
                                        } else if (sps.getString("amazinglash", "false").equals("true") && isRequired.equals("true") && checkBoxArry.length() < 1) {
                                            checkBox.setText(Html.fromHtml(options_values + "<font color=#FF0000>*</font>"));
                                        } else {
                                            checkBox.setText(Html.fromHtml(options_values));
                                        }
                                        // For required questions the bean keeps the last box
                                        // built; validation reddens it when there is one option.
                                        if (isRequired.equals("true")) {
                                            databean.checkBox = checkBox;
                                        }
                                        if (sps.getString("amazinglash", "false").equals("true")) {
                                            try {
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                    CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(Color.parseColor("#2B93B1")));
                                                } else {
                                                    checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#2B93B1")));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        checkBox.setPadding(10, 10, 10, 10);
                                        checkBox.setGravity(Gravity.CENTER_VERTICAL);

                                        // Preselects boxes whose value matches a saved item,
                                        // comparing without case after turning @ back into commas.
                                        // Matches go into checklist with @ kept, and the answer
                                        // becomes checklist's list text, such as [A, B@C].
                                        if (items != null) {
                                            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                                                if (options_values.length() > 0) {

                                                    String keyString = items.get(itemIndex);
                                                    keyString = keyString.replaceAll("@", ",");
                                                    Log.d("VRV600", "me.getKey().toString() !!!!!!!!!!!!   " + keyString.trim() + "  val     " + options_values.toLowerCase().trim());
                                                    if (keyString.toLowerCase().trim().equals(options_values.toLowerCase().trim())) {
                                                        checkBox.setChecked(true);
                                                        checklist.add(items.get(itemIndex).toString());
                                                    }
                                                }
                                            }
                                            Log.d("VRV50", "checklist!!!!!!!!!!!!             " + checklist.toString());
                                            databean.answer = checklist.toString();
                                            databean.textView = textName;
                                            updateSubmitButtonStatus();
                                        }

                                        // Locked when not editable or in history mode.
                                        if (editType.equals("0") || lhistory) {
                                            checkBox.setFocusable(false);
                                            checkBox.setClickable(false);
                                        }

                                        // Editable questions update checklist on every change.
                                        // Checking adds the box text with commas as @, and
                                        // unchecking removes the same string. Under is_category
                                        // the answer drops the brackets, giving A, B@C; otherwise
                                        // it keeps them.
                                        if (editType.equals("1")) {

                                            final ArrayList<String> finalChecklist = checklist;
                                            final DataBean finalDatabean = databean;

                                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                    checkBox.setTextColor(getResources().getColor(R.color.black));
                                                    textName.setTextColor(getResources().getColor(R.color.black));

                                                    if (b) {
                                                        Log.d("SKP", "check in if       " + checkBox.getText());

                                                        if (Globals.isElementsSalon(sps) && isRequired.equals("true")) {
                                                            // For required questions when the salon-branding
                                                            // check is true, asterisks are removed from the box
                                                            // text first.
                                                            finalChecklist.add("" + checkBox.getText().toString().replaceAll(",", "@").replaceAll("\\*", ""));
                                                        } else {
                                                            finalChecklist.add("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                        }

                                                        Log.d("VRV50", "answer!!!!!!!    " + finalChecklist.toString());

                                                        if (sps.getString("is_category", "false").equals("true")) {
                                                            String answer = finalChecklist.toString().replaceAll("\\[", "").replaceAll("\\]", "");
                                                            finalDatabean.answer = answer;
                                                        } else {
                                                            finalDatabean.answer = finalChecklist.toString();
                                                        }
                                                        Log.d("VRV50", "databean.answer        " + finalDatabean.answer);

                                                        updateSubmitButtonStatus();

                                                    } else {

                                                        Log.d("VRV50", "check in else       " + checkBox.getText());

                                                        try {
                                                            if (Globals.isElementsSalon(sps) && isRequired.equals("true")) {
                                                                finalChecklist.remove("" + checkBox.getText().toString().replaceAll(",", "@").replaceAll("\\*", ""));
                                                            } else {
                                                                finalChecklist.remove("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                            }

                                                            if (sps.getString("is_category", "false").equals("true")) {
                                                                String answer = finalChecklist.toString().replaceAll("\\[", "").replaceAll("\\]", "");
                                                                finalDatabean.answer = answer;
                                                            } else {
                                                                finalDatabean.answer = finalChecklist.toString();
                                                            }
                                                            Log.d("VRV", "answer!!!!!!!    " + finalChecklist.toString());
                                                            updateSubmitButtonStatus();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    // Reruns the sub-field visibility pass once for each
                                                    // box of this question.
                                                    for (CheckBox cb : checkBoxList) {
                                                        recursiveLoopChildren(llCheckBoxMain, cb);
                                                    }
                                                }
                                            });

                                        }

                                        helperIcon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                helperPopupCheckbox(checkBox, helper_text);
                                            }
                                        });

                                        flexboxLayout.addView(checkboxdynamic);
                                        checkBoxList.add(checkBox);
                                        if (isOptions.equals("false")) {
                                            flexboxLayout.setFlexDirection(FlexDirection.COLUMN);
                                        }

                                    }
                                    // Final answer after preselection: initials questions keep the
                                    // list in answer1, and with nothing checked the answer is
                                    // empty.
                                    if (checklist.size() > 0) {
                                        if (isInitials.equals("true")) {
                                            databean.answer1 = checklist.toString();
                                        } else {
                                            databean.answer = checklist.toString();
                                        }
                                        updateSubmitButtonStatus();
                                    } else {
                                        databean.answer = "";
                                        updateSubmitButtonStatus();
                                    }
                                    llCheckBoxMain.addView(view);

                                    // Check box sub-fields start hidden and are tagged with their
                                    // names, as radio sub-fields are.
                                    final JSONArray subList = new JSONArray(sub_fields);
                                    ArrayList<EditText> sublistEditText = new ArrayList<>();
                                    if (subList.length() > 0) {
                                        LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                        sub_fields_ll.setOrientation(LinearLayout.VERTICAL);
                                        for (int ll = 1; ll <= subList.length(); ll++) {
                                            View subView;
                                            if (sps.getString("is_category", "false").equals("true")) {
                                                subView = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                            } else {
                                                subView = inflater.inflate(R.layout.subfieldstablerow, null);
                                            }
                                            EditText inputEditText = subView.findViewById(R.id.textinput);
                                            TextView nameView = subView.findViewById(R.id.textname);
                                            JSONObject subField = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subField.getString("label"));
                                            inputEditText.setTag(subField.optString("name"));
                                            inputEditText.setText(subField.optString("answer"));
                                            inputEditText.setVisibility(View.GONE);
                                            nameView.setText(subField.getString("label"));
                                            notEditable(editType, inputEditText);

                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(subView);

                                        }
                                        updateSubmitButtonStatus();
                                        databean.sublist.addAll(sublistEditText);
                                        llCheckBoxMain.addView(sub_fields_ll);

                                    }

                                    mSecChildLayout.get(j).addView(llCheckBoxMain);
                                    // Applies sub-field visibility for boxes preselected from the
                                    // saved answer.
                                    for (CheckBox cb : checkBoxList) {
                                        if (cb.isChecked()) {
                                            recursiveLoopChildren(llCheckBoxMain, cb);
                                        }
                                    }

                                    // Initials check box questions add a free-text row whose text
                                    // replaces the answer on every change.
                                    if (isInitials.equals("true")) {
                                        v = inflater.inflate(R.layout.edittextdynamic_box_v, null);
                                        final EditText textInput = v.findViewById(R.id.textinput);
                                        final DataBean finalDatabean1 = databean;
                                        textInput.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                finalDatabean1.answer = "" + s;
                                                updateSubmitButtonStatus();
                                            }
                                        });
                                        mSecChildLayout.get(j).addView(v);
                                    }

                                } else if (queType.equals(ComponentTypes.DROP_DOWN)) {

                                    new LinearLayout(ctx).setOrientation(LinearLayout.VERTICAL);

                                    // Drop-down questions: a Spinner of option values whose
                                    // selected value is the answer.
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        v = returnView(isTextBox, R.layout.dropdowndynamic_box, R.layout.dropdowndynamic_v_box);
                                    } else {
                                        v = returnView(isTextBox, R.layout.dropdowndynamic, R.layout.dropdowndynamic_v);
                                    }

                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    final Spinner sp = v.findViewById(R.id.spinnerinput);
                                    textName.setText(Html.fromHtml(queTitle));
                                    final RelativeLayout rr;

                                    // Only in is_category mode is the surrounding layout kept, to
                                    // carry the error and normal borders.
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        rr = v.findViewById(R.id.rr1);
                                        databean.dropdown = rr;
                                    } else {
                                        rr = null;
                                    }
                                    final TextView requiredField = v.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);

                                    final JSONArray itemsArry = new JSONArray(optionVales);
                                    ArrayList<String> mListArry = new ArrayList<String>();
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    // Starts at the first option and moves to the last value
                                    // matching the saved answer, ignoring case and outer spaces.
                                    int selectedItemPosition = 0;
                                    for (int me = 0; me < itemsArry.length(); me++) {
                                        JSONObject menu = itemsArry.getJSONObject(me);
                                        menu.getString("name");
                                        mListArry.add(menu.getString("value"));
                                        if (menu.getString("value").trim().toLowerCase().equals(answer.trim().toLowerCase())) {
                                            selectedItemPosition = me;
                                        }
                                    }
                                    updateSubmitButtonStatus();
                                    final LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, mListArry);
                                    sp.setAdapter(adapter);
                                    // A Spinner reports its first selection to its listener after
                                    // layout, so the answer becomes the shown option even when the
                                    // saved answer matched none.
                                    sp.setSelection(selectedItemPosition);

                                    // Read-only spinners consume every touch so they cannot open.
                                    if (editType.equals("0") || lhistory) {
                                        sp.setFocusable(false);
                                        sp.setClickable(false);
                                        sp.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                // consume every touch so the spinner can't be opened
                                                event.getAction();
                                                return true;
                                            }
                                        });
                                    }
                                    final RelativeLayout finalRr = rr;
                                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            String selectedItemText = (String) parent.getItemAtPosition(position);
                                            if (sps.getString("is_category", "false").equals("true")) {
                                                finalRr.setBackgroundResource(R.drawable.edit_border);
                                            }
                                            databean.answer = "" + selectedItemText;

                                            updateSubmitButtonStatus();
                                            // Only for two hard-coded salon ids does the selection
                                            // touch the sub-fields, showing them for Other or
                                            // Another Client and hiding and clearing them
                                            // otherwise.
                                            if (sps.getString("salonId", "0").equals("1426") || sps.getString("salonId", "0").equals("2857")) {
                                                recursiveLoopChildrenDropDown(sub_fields_ll, selectedItemText);
                                            }
                                            Log.d("VRV5", "selectedItemText          " + databean.answer);

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                    mSecChildLayout.get(j).addView(v);

                                    // Drop-down sub-fields are visible from the start and sit in
                                    // the layout created above, which the selection listener
                                    // reaches.
                                    final JSONArray subList = new JSONArray(sub_fields);
                                    ArrayList<EditText> sublistEditText = new ArrayList<>();
                                    if (subList.length() > 0) {
                                        sub_fields_ll.setOrientation(LinearLayout.VERTICAL);
                                        for (int ll = 1; ll <= subList.length(); ll++) {
                                            if (sps.getString("is_category", "false").equals("true")) {
                                                v = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                            } else {
                                                v = inflater.inflate(R.layout.subfieldstablerow, null);
                                            }
                                            EditText inputEditText = v.findViewById(R.id.textinput);
                                            TextView nameView = v.findViewById(R.id.textname);
                                            JSONObject subField = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subField.getString("label"));
                                            inputEditText.setText(subField.optString("answer"));
                                            nameView.setText(subField.getString("label"));
                                            notEditable(editType, inputEditText);
                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(v);

                                        }
                                        updateSubmitButtonStatus();
                                        databean.sublist.addAll(sublistEditText);
                                        mSecChildLayout.get(j).addView(sub_fields_ll);

                                    }
                                } else if (queType.equals(ComponentTypes.BODY_IMAGE)) {
                                    // Body image questions: a picture the user can mark up. It is
                                    // fetched synchronously, online from the answer URL, or the
                                    // subtitle URL when the answer is empty; offline from the
                                    // subtitle URL if unanswered, else from a local copy.
                                    v = inflater.inflate(R.layout.bodycustom, null);
                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    textName.setText(Html.fromHtml(queTitle));
                                    final TextView requiredField = v.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    final ImageView profileImg = v.findViewById(R.id.image);
                                    profileImg.setImageResource(R.drawable.profile);
                                    Globals.log(this, "queSubtitle type 10: " + queSubtitle);
                                    // Array holder so the dialog buttons can replace the bitmap
                                    // from inner classes.
                                    final Bitmap[] bitmap = {null};
                                    profileImg.setId(Integer.parseInt(id));
                                    // labelFor is the ImageCount index this view takes in
                                    // mImageList if a bitmap loads.
                                    profileImg.setLabelFor(ImageCount);
                                    profileImg.setTag(queType);
                                    Log.d("VRV%", "answer        " + answer);

                                    if (bitmap[0] == null) {
                                        try {

                                            Log.d("VRV", "image                   " + answer);
                                            if (Globals.haveInternet(getContext())) {
                                                String imageUrl = TextUtils.isEmpty(answer) ? queSubtitle : answer;
                                                bitmap[0] = BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
                                            } else {
                                                if (answer.equals("")) {
                                                    bitmap[0] = BitmapFactory.decodeStream(new URL(queSubtitle).openConnection().getInputStream());
                                                } else {
                                                    // The local path keeps the part before the first ' ,
                                                    // ' and drops the image base URL: an answer of base
                                                    // URL plus name.png , 3 reads rootDir/name.png.
                                                    String filePath = Globals.rootDir + File.separator + answer.split(" , ")[0].replace(Globals.AMAZON_IMAGE_URL, "");
                                                    Globals.log(this, "filePath: " + filePath);
                                                    bitmap[0] = BitmapFactory.decodeFile(filePath);
                                                }
                                            }
                                            profileImg.setImageBitmap(bitmap[0]);
                                            // The view joins mImageList only when a bitmap was
                                            // loaded, as ImageCount advances below.
                                            if (bitmap[0] != null) mImageList.add(profileImg);
                                        } catch (IOException e) {
                                            System.out.println(e);
                                            Globals.log(this, "Image Loading :: e.getMessage() : " + e.getMessage());

                                        }
                                    }
                                    // History mode makes the image non-clickable.
                                    if (lhistory) {
                                        profileImg.setFocusable(false);
                                        profileImg.setClickable(false);
                                    }
                                    final Bitmap[] finalBitmap = bitmap;
                                    final String finalAnswer = answer;
                                    final String finalQueSubtitle = queSubtitle;
                                    final ImageView profileImg1 = profileImg;
                                    final String finalQueEditable = queEditable;

                                    profileImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            // Only a loaded image can be marked. The tap records
                                            // the slot and opens a dialog with the image on a
                                            // SignaturePad, where the switch turns the pen from
                                            // yellow to red.
                                            if (finalBitmap[0] != null) {
                                                ClickedImageIndex = profileImg1.getLabelFor();

                                                final View promptView = LayoutInflater.from(ctx).inflate(R.layout.imagepopup, null);
                                                final SignaturePad signaturePad = (SignaturePad) promptView.findViewById(R.id.client_body);
                                                signaturePad.setPenColorRes(R.color.yellow);
                                                final LinearLayout body_ll = (LinearLayout) promptView.findViewById(R.id.bodylayout);
                                                Switch switcher = (Switch) promptView.findViewById(R.id.tilts_switch);
                                                LinearLayout ll = promptView.findViewById(R.id.ll_restrict_movements);
                                                switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                        if (b) {
                                                            signaturePad.setPenColorRes(R.color.Red);
                                                        } else {
                                                            signaturePad.setPenColorRes(R.color.yellow);
                                                        }
                                                    }
                                                });
                                                signaturePad.setSignatureBitmap(finalBitmap[0]);
                                                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
                                                alertDialogBuilder.setView(promptView);
                                                alertDialogBuilder.setCancelable(false);
                                                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                // hide_editable_options true shows the image
                                                // read-only with only Cancel; otherwise Save, Clear
                                                // and the pen switch are offered.
                                                if (finalQueEditable.equals("true")) {
                                                    ll.setVisibility(View.GONE);
                                                    signaturePad.setEnabled(false);
                                                } else {
                                                    alertDialogBuilder.setPositiveButton("save", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Save captures body_ll, the image with its marks,
                                                            // through the drawing cache into a new bitmap shown
                                                            // in the slot; submit uploads whatever bitmap the
                                                            // slot then holds.
                                                            body_ll.setDrawingCacheEnabled(true);
                                                            finalBitmap[0] = Bitmap.createBitmap(body_ll.getDrawingCache());
                                                            body_ll.setDrawingCacheEnabled(false);

                                                            profileImg1.setImageBitmap(finalBitmap[0]);
                                                        }
                                                    });
                                                    // Clear reloads the original picture from the answer
                                                    // URL, or the subtitle URL when unanswered, dropping
                                                    // all marks.
                                                    alertDialogBuilder.setNeutralButton("Clear", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            try {
                                                                String imageUrl = "";
                                                                if (finalAnswer.equals("")) {
                                                                    imageUrl = finalQueSubtitle;
                                                                } else {
                                                                    imageUrl = finalAnswer;
                                                                }
                                                                URL url = new URL(imageUrl);

                                                                finalBitmap[0] = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                                profileImg1.setImageBitmap(finalBitmap[0]);
                                                            } catch (IOException e) {
                                                                System.out.println(e);
                                                            }
                                                        }
                                                    });
                                                    ll.setVisibility(View.VISIBLE);
                                                }
                                                androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();
                                                dialog.show();
                                            }
                                        }
                                    });
                                    // Advances ImageCount exactly when the view joined mImageList,
                                    // keeping labelFor equal to its index.
                                    if (finalBitmap[0] != null) {
                                        ImageCount++;
                                    }

                                    mSecChildLayout.get(j).addView(v);
                                } else if (queType.equals(ComponentTypes.TODAYS_DATE)) {
                                    // Today's date questions show their saved answer and are
                                    // read-only in every mode.
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        v = returnView(isTextBox, R.layout.customdatepicker_box, R.layout.customdatepicker_v_box);
                                    } else {
                                        v = returnView(isTextBox, R.layout.customdatepicker, R.layout.customdatepicker_v);
                                    }

                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    final EditText inputEditText = v.findViewById(R.id.datetime);

                                    inputEditText.setHint("Today's Date");
                                    inputEditText.setText(answer);
                                    textName.setText(Html.fromHtml(queTitle));

                                    notEditable("0", inputEditText);

                                    mSecChildLayout.get(j).addView(v);

                                } else if (queType.equals(ComponentTypes.AUTOCOMPLETE_TEXT)) {
                                    // Client search field with suggestions from ClientAdapter. A
                                    // saved answer containing a comma shows only its first part,
                                    // while the bean keeps the full answer until the text changes.
                                    v = returnView(isTextBox, R.layout.autocompletedynamic, R.layout.autocompletedynamic_v);
                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    final DelayAutoCompleteTextView autoTV = (DelayAutoCompleteTextView) v.findViewById(R.id.autoTV);
                                    textName.setText(Html.fromHtml(queTitle));
                                    Log.d("VRV", "autoTV                ");
                                    Log.d("VRV15000", "answer     " + answer);
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    if (answer.length() <= 0 || !answer.contains(",")) {
                                        autoTV.setText(answer);
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();
                                    } else {
                                        try {
                                            autoTV.setText(answer.split(",")[0]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    autoTV.setSelection(autoTV.getText().toString().length());
                                    autoTV.setThreshold(0);
                                    autoTV.setAdapter(new ClientAdapter(getContext()));
                                    autoTV.setLoadingIndicator((ProgressBar) v.findViewById(R.id.pb_loading_indicator));
                                    if (lhistory) {
                                        autoTV.setFocusable(false);
                                        autoTV.setCursorVisible(false);
                                    }
                                    autoTV.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // Clearing the text sets the answer to 0, not to
                                            // empty; typed text becomes the answer as it is.
                                            if (s.length() == 0) {
                                                databean.answer = "0";
                                                updateSubmitButtonStatus();
                                            } else {
                                                databean.answer = autoTV.getText().toString();
                                                updateSubmitButtonStatus();
                                            }
                                        }
                                    });
                                    // Picking a suggestion shows the client's name but stores the
                                    // client id as the answer.
                                    autoTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                                            ClientsBean clientsBean = (ClientsBean) adapterView.getItemAtPosition(position);
                                            Log.d("VRV5", "position           " + clientsBean.clientName);
                                            autoTV.setText("" + clientsBean.clientName);
                                            autoTV.setSelection(autoTV.getText().toString().length());
                                            databean.answer = clientsBean.clientId;
                                            updateSubmitButtonStatus();
                                        }
                                    });
                                    mSecChildLayout.get(j).addView(v);

                                } else if (queType.equals(ComponentTypes.DYNAMIC_TEXT) || queType.equals(ComponentTypes.STATIC)) {

                                    // Static and dynamic text render their HTML title in a
                                    // WebView; validation skips these types.
                                    primaryLayout = new LinearLayout(ctx);
                                    primaryLayout.setOrientation(LinearLayout.VERTICAL);
                                    Globals.log(this, "ComponentTypes.DYNAMIC_TEXT :: queTitle" + queTitle);
                                    // The MinorPolicy text and its sub-fields start hidden;
                                    // showOrHideMinorView and the date listener show them for a
                                    // birthday under 18.
                                    if (queSubtitle.equals("MinorPolicy")) {
                                        minorView = inflater.inflate(R.layout.danamictext, null);
                                        WebView text = minorView.findViewById(R.id.textView);
                                        text.setContentDescription(labelSpeech);
                                        dynamic_ll = minorView.findViewById(R.id.dynamicLL);
                                        text.loadDataWithBaseURL(null, queTitle, "text/html", "UTF-8", null);

                                        mSecChildLayout.get(j).addView(minorView);
                                        minorView.setVisibility(View.GONE);

                                        try {
                                            JSONArray subList = new JSONArray(sub_fields);
                                            ArrayList<EditText> sublistEditText = new ArrayList<>();
                                            if (subList.length() > 0) {
                                                minor_ll = new LinearLayout(ctx);
                                                minor_ll.setOrientation(LinearLayout.VERTICAL);
                                                for (int ll = 1; ll <= subList.length(); ll++) {
                                                    if (sps.getString("is_category", "false").equals("true")) {
                                                        v = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                                    } else {
                                                        v = inflater.inflate(R.layout.subfieldstablerow, null);
                                                    }
                                                    EditText inputEditText = v.findViewById(R.id.textinput);
                                                    TextView nameView = v.findViewById(R.id.textname);
                                                    JSONObject subField = subList.getJSONObject(ll - 1);
                                                    inputEditText.setHint(subField.getString("label"));
                                                    inputEditText.setText(subField.optString("answer"));
                                                    nameView.setText(subField.getString("label"));
                                                    notEditable(editType, inputEditText);
                                                    sublistEditText.add(inputEditText);
                                                    minor_ll.addView(v);
                                                }
                                                updateSubmitButtonStatus();
                                                databean.sublist.addAll(sublistEditText);
                                                mSecChildLayout.get(j).addView(minor_ll);
                                                minor_ll.setVisibility(View.GONE);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        v = inflater.inflate(R.layout.danamictext, null);
                                        WebView text = v.findViewById(R.id.textView);
                                        text.setContentDescription(labelSpeech);
                                        // Fits wide content to the screen width.
                                        if (fit_to_screen_width) {
                                            text.getSettings().setLoadWithOverviewMode(true);
                                            text.getSettings().setUseWideViewPort(true);
                                        }
                                        dynamic_ll = v.findViewById(R.id.dynamicLL);
                                        text.loadDataWithBaseURL(null, queTitle, "text/html", "UTF-8", null);

                                        mSecChildLayout.get(j).addView(v);
                                        v.setVisibility(View.VISIBLE);

                                        try {
                                            JSONArray subList = new JSONArray(sub_fields);
                                            ArrayList<EditText> sublistEditText = new ArrayList<>();
                                            if (subList.length() > 0) {
                                                LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                                sub_fields_ll.setOrientation(LinearLayout.VERTICAL);
                                                for (int ll = 1; ll <= subList.length(); ll++) {

                                                    if (sps.getString("is_category", "false").equals("true")) {
                                                        v = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                                    } else {
                                                        v = inflater.inflate(R.layout.subfieldstablerow, null);
                                                    }
                                                    EditText inputEditText = v.findViewById(R.id.textinput);
                                                    TextView nameView = v.findViewById(R.id.textname);
                                                    JSONObject subField = subList.getJSONObject(ll - 1);
                                                    inputEditText.setHint(subField.getString("label"));
                                                    inputEditText.setText(subField.optString("answer"));
                                                    nameView.setText(subField.getString("label"));
                                                    notEditable(editType, inputEditText);
                                                    sublistEditText.add(inputEditText);
                                                    sub_fields_ll.addView(v);
                                                }
                                                databean.sublist.addAll(sublistEditText);
                                                updateSubmitButtonStatus();
                                                mSecChildLayout.get(j).addView(sub_fields_ll);
                                                sub_fields_ll.setVisibility(View.VISIBLE);
                                            }

                                        } catch (Exception e) {
                                            // errors while adding these sub-fields are ignored
                                        }
                                    }

                                } else if (queType.equals(ComponentTypes.SIGNATURE) || queType.equals(ComponentTypes.INITIAL_TEXT) || queType.equals(ComponentTypes.SIGNATURE_INITIALS)) {

                                    // Signature, typed-initial and signature-with-initials
                                    // questions share one layout: a pad area, a text box and a
                                    // use-saved-signature check box.
                                    v = inflater.inflate(R.layout.signaturecustom, null);
                                    final TextView textName = v.findViewById(R.id.textname);
                                    final TextView textSign = v.findViewById(R.id.initial_text);
                                    final CheckBox defaultSign = v.findViewById(R.id.check_signature);
                                    final LinearLayout ll = v.findViewById(R.id.ll1);
                                    databean.initialText = textSign;
                                    if (!sps.getString("is_category", "false").equals("true")) {
                                        defaultSign.setVisibility(View.GONE);
                                    } else {
                                        defaultSign.setVisibility(View.GONE);
                                    }
                                    if (isRequired.equals("true")) {
                                        databean.textView = textName;
                                    }
                                    // Sets the saved-signature check box text from preferences:
                                    // with isSave 1 and a saved signature it offers reuse;
                                    // otherwise isSave becomes 1 and the box asks for
                                    // acknowledgement.
                                    SharedPreferences.Editor editor = sps.edit();
                                    Log.d("VRV", "Keys.Signature!!!!!!!!!  " + sps.getString("signature", ""));
                                    if (sps.getString("isSave", "").equals("1")) {
                                        if (!TextUtils.isEmpty(sps.getString("signature", ""))) {
                                            defaultSign.setText("Please check this box to use the saved signature.");
                                            defaultSign.setChecked(false);
                                        } else {
                                            editor.putString("isSave", "1");
                                            defaultSign.setText("I acknowledge to use this signature in further pages of the form.");
                                        }
                                    } else {
                                        editor.putString("isSave", "1");
                                        defaultSign.setText("I acknowledge to use this signature in further pages of the form.");
                                    }

                                    editor.apply();
                                    textName.setContentDescription(labelSpeech);
                                    textName.setText(Html.fromHtml(queTitle));
                                    // The answer starts empty even if the server sent one, so a
                                    // required signature counts as missing until entered.
                                    databean.answer = "";
                                    updateSubmitButtonStatus();
                                    TextView requiredField = v.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    // INITIAL_TEXT shows only the text box; the other two types
                                    // show the pad area.
                                    if (queType.equals(ComponentTypes.INITIAL_TEXT)) {
                                        ll.setVisibility(View.GONE);
                                        textSign.setVisibility(View.VISIBLE);
                                        textSign.setHint("Enter initial here");
                                    } else {
                                        ll.setVisibility(View.VISIBLE);
                                        textSign.setVisibility(View.GONE);
                                    }
                                    final SignatureView signature_view = new SignatureView(ctx, 0, "");
                                    // History mode loads the saved image from the answer URL into
                                    // the pad and locks the pad.
                                    if (lhistory) {
                                        Bitmap bitmap = null;
                                        try {
                                            bitmap = BitmapFactory.decodeStream(new URL(answer).openConnection().getInputStream());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bitmap != null) {
                                            signature_view.signaturePad.setSignatureBitmap(bitmap);
                                        }
                                        signature_view.signaturePad.setFocusable(false);
                                        signature_view.signaturePad.setEnabled(false);
                                        signature_view.clear_signature_btn.setVisibility(View.GONE);
                                    }
                                    signature_view.setTag(queType);
                                    signature_view.setId(Integer.parseInt(id));
                                    // labelFor takes the current EditTextCouont without advancing
                                    // it.
                                    signature_view.setLabelFor(EditTextCouont);
                                    final DataBean finalDatabean1 = databean;

                                    // A plain signature is drawn on the page: drawing sets the
                                    // answer to the non-empty text tempLink so validation passes,
                                    // and clearing empties it. At submit, a pad whose signComplete
                                    // is 1 has that answer replaced by the saved file's name and
                                    // later by the uploaded URL.
                                    if (!queType.equals(ComponentTypes.SIGNATURE_INITIALS) && !queType.equals(ComponentTypes.INITIAL_TEXT)) {
                                        signature_view.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
                                            @Override
                                            public void onSignatureEntered() {
                                                finalDatabean1.answer = "tempLink";
                                                textName.setTextColor(getResources().getColor(R.color.black));
                                                updateSubmitButtonStatus();
                                            }

                                            @Override
                                            public void onSignatureCleared() {
                                                finalDatabean1.answer = "";
                                                updateSubmitButtonStatus();
                                            }
                                        });
                                    } else {
                                        // The other two types are entered through a dialog: the
                                        // page pad is locked, and tapping the pad area or the text
                                        // box opens the signature or initial dialog.
                                        signature_view.signaturePad.setFocusable(false);
                                        signature_view.signaturePad.setEnabled(false);
                                        signature_view.clear_signature_btn.setVisibility(View.GONE);
                                        final String finalQueType = queType;
                                        final TextView finalTextName = textName;
                                        ll.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalQueType.equals(ComponentTypes.SIGNATURE_INITIALS)) {
                                                    signatureDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, true, finalTextName);
                                                } else {
                                                    initialDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, false, finalTextName);
                                                }
                                            }
                                        });
                                        textSign.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalQueType.equals(ComponentTypes.SIGNATURE_INITIALS)) {
                                                    signatureDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, true, finalTextName);
                                                } else {
                                                    initialDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, false, finalTextName);
                                                }
                                            }
                                        });
                                    }
                                    // Only plain signatures join the upload list here;
                                    // dialog-based pads join when a drawing is inserted.
                                    if (queType.equals(ComponentTypes.SIGNATURE)) {
                                        signatureList.add(signature_view);
                                    }
                                    ll.addView(signature_view);
                                    updateSubmitButtonStatus();
                                    mSecChildLayout.get(j).addView(v);
                                    // Without a saved signature, or with isSave not 1, the box
                                    // records the choice in isSave and check. Otherwise checking
                                    // loads the saved signature URL into the pad and uses that URL
                                    // as the answer, and unchecking clears the pad.
                                    defaultSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if (!sps.getString("isSave", "").equals("1")
                                                    || TextUtils.isEmpty(sps.getString("signature", ""))) {
                                                SharedPreferences.Editor editor = sps.edit();
                                                if (b) {
                                                    editor.putString("isSave", "1");
                                                    editor.putString("check", "1");
                                                } else {
                                                    editor.putString("isSave", "0");
                                                    editor.putString("check", "0");
                                                }
                                                editor.commit();

                                            } else {
                                                if (b) {
                                                    Bitmap bitmap = null;
                                                    try {
                                                        bitmap = BitmapFactory.decodeStream(new URL(sps.getString("signature", "")).openConnection().getInputStream());
                                                    } catch (MalformedURLException e) {
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (bitmap != null) {
                                                        signature_view.signaturePad.setSignatureBitmap(bitmap);
                                                        databean.answer = sps.getString("signature", "");
                                                    }

                                                } else {
                                                    signature_view.signaturePad.clear();
                                                }
                                            }

                                        }
                                    });
                                    updateSubmitButtonStatus();

                                } else if (queType.equals(ComponentTypes.INITIALS)) {
                                    // Initials drawn directly on a small pad on the page; drawing
                                    // sets the answer to tempLink, and the pad joins the upload
                                    // list as it is built.
                                    v = inflater.inflate(R.layout.signaturecustom, null);
                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    textName.setText(Html.fromHtml(queTitle));
                                    databean.answer = "";
                                    updateSubmitButtonStatus();
                                    TextView requiredField = v.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    final LinearLayout ll = v.findViewById(R.id.ll1);
                                    final SignatureView signature_view = new SignatureView(ctx, 1, queType);
                                    // Shrinks the pad frame to 230 by 110 pixels.
                                    setSignatureWidth(signature_view);
                                    if (lhistory) {
                                        Bitmap bitmap = null;
                                        try {
                                            bitmap = BitmapFactory.decodeStream(new URL(answer).openConnection().getInputStream());
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bitmap != null) {
                                            signature_view.signaturePad.setSignatureBitmap(bitmap);
                                        }
                                        signature_view.signaturePad.setFocusable(false);
                                        signature_view.signaturePad.setEnabled(false);
                                        signature_view.clear_signature_btn.setVisibility(View.GONE);
                                    }
                                    signature_view.setTag(queType);
                                    signature_view.setId(Integer.parseInt(id));
                                    signature_view.setLabelFor(EditTextCouont);
                                    final DataBean finalDatabean1 = databean;
                                    signature_view.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
                                        @Override
                                        public void onSignatureEntered() {
                                            finalDatabean1.answer = "tempLink";
                                            updateSubmitButtonStatus();
                                        }

                                        @Override
                                        public void onSignatureCleared() {
                                            finalDatabean1.answer = "";
                                            updateSubmitButtonStatus();
                                        }
                                    });
                                    signatureList.add(signature_view);
                                    ll.addView(signature_view);
                                    mSecChildLayout.get(j).addView(v);
                                } else if (queType.equals(ComponentTypes.IMAGE_UPLOAD)) {
                                    // Image upload questions: a thumbnail loaded by Picasso from
                                    // the first comma part of the answer, with the same URL also
                                    // decoded synchronously into profileBitmap. An empty or
                                    // malformed answer throws MalformedURLException, which is
                                    // printed, leaving the layout's default picture.
                                    v = inflater.inflate(R.layout.dynamicupload, null);

                                    final TextView textName = (TextView) v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    textName.setText(Html.fromHtml(queTitle));
                                    final TextView requiredField = (TextView) v.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    final ImageView profileImg = v.findViewById(R.id.profile);
                                    Log.i("Count", "ImageCount :: " + ImageCount);
                                    profileImg.setId(Integer.parseInt(id));
                                    profileImg.setLabelFor(ImageCount);
                                    profileImg.setTag(queType);
                                    // Added whatever loads, so ImageCount advances with it below.
                                    mImageList.add(profileImg);
                                    URL url = null;
                                    Log.d("VRV", "CurrentString           " + answer);
                                    try {
                                        if (answer.contains(",")) {
                                            String[] separated = answer.split(",");
                                            url = new URL(separated[0]);
                                            Picasso.with(ctx).load(separated[0]).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(profileImg);
                                        } else {
                                            url = new URL(answer);
                                            Picasso.with(ctx).load(answer).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(profileImg);
                                        }

                                        profileBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Locked when not editable or in history mode.
                                    if (editType.equals("0") || lhistory) {
                                        profileImg.setFocusable(false);
                                        profileImg.setClickable(false);
                                    }
                                    profileImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.d("VRV", "profile           " + profileImg.getDrawable());
                                            ClickedImageIndex = profileImg.getLabelFor();
                                            // Opens the image picker unless the drawable's text
                                            // contains one of these class-name fragments;
                                            // otherwise the current picture is offered for preview
                                            // or replacement. The slot index is recorded first so
                                            // the picker result lands here.
                                            if (!String.valueOf(profileImg.getDrawable()).contains("android.widget.ImageView")
                                                    && !String.valueOf(profileImg.getDrawable()).contains("com.squareup.picasso")) {
                                                imagePick();
                                            } else {
                                                showPopup(((BitmapDrawable) profileImg.getDrawable()).getBitmap());
                                            }

                                        }
                                    });
                                    ImageCount++;

                                    mSecChildLayout.get(j).addView(v);

                                } else if ((queType.equals(ComponentTypes.DATE_PICKER_DATE)) || (queType.equals(ComponentTypes.DATE_PICKER_DATE_TIME))) {

                                    // Date and date-time questions: a field that is tapped rather
                                    // than typed, opening the date picker and, for date-time, the
                                    // time picker after it.
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        v = returnView(isTextBox, R.layout.customdatepicker_box, R.layout.customdatepicker_v_box);
                                    } else {
                                        v = returnView(isTextBox, R.layout.customdatepicker, R.layout.customdatepicker_v);
                                    }
                                    final LinearLayout llDate;
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        // In is_category mode the row layout is kept so its border
                                        // can show errors.
                                        llDate = (LinearLayout) v.findViewById(R.id.ll1);
                                        databean.dob = llDate;
                                    } else {
                                        llDate = null;
                                    }
                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    final EditText inputEditText = v.findViewById(R.id.datetime);
                                    if (queType.equals(ComponentTypes.DATE_PICKER_DATE)) {
                                        inputEditText.setHint("Select Date");
                                    } else {
                                        inputEditText.setHint("Select Date and Time");
                                    }
                                    databean.et = inputEditText;
                                    textName.setText(Html.fromHtml(queTitle));
                                    Log.i("Count", "ImageCount :: " + EditTextCouont);
                                    // Id and tag let submit copy the text into the right bean,
                                    // labelFor is the mEditText index, and the content description
                                    // holds the question name that the Birthday checks test.
                                    inputEditText.setId(Integer.parseInt(id));
                                    inputEditText.setLabelFor(EditTextCouont);
                                    inputEditText.setTag(queType);
                                    inputEditText.setContentDescription(queSubtitle);

                                    mEditText.add(inputEditText);
                                    // The text is set before the watcher is attached; the watcher
                                    // then stores every change as the answer and, in is_category
                                    // mode, restores the normal border.
                                    inputEditText.setText(answer);
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    final String is_editable = editType;
                                    notEditable(is_editable, inputEditText);
                                    final LinearLayout finalLl = llDate;
                                    inputEditText.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            if (sps.getString("is_category", "false").equals("true")) {
                                                finalLl.setBackgroundResource(R.drawable.edit_border);
                                            }
                                            databean.answer = s.toString();
                                            updateSubmitButtonStatus();
                                        }
                                    });

                                    final DataBean finalDatabean = databean;
                                    inputEditText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only editable fields outside history mode open the
                                            // picker.
                                            if (is_editable.equals("1") && !lhistory) {
                                                ClickedEditIndex = inputEditText.getLabelFor();
                                                if (TextUtils.isEmpty(inputEditText.getText())) {
                                                    Calendar mcurrentDate = Calendar.getInstance();

                                                    year = mcurrentDate.get(Calendar.YEAR);
                                                    month = mcurrentDate.get(Calendar.MONTH);
                                                    day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                                                    Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                } else {

                                                    String presentDate = inputEditText.getText().toString();
                                                    String[] dArry = presentDate.split("-");
                                                    try {
                                                        year = Integer.parseInt(dArry[2].trim());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        String[] hArry = dArry[2].split("\\s+");
                                                        year = Integer.parseInt(hArry[0]);
                                                    }

                                                    month = Integer.parseInt(dArry[0].trim()) - 1;

                                                    day = Integer.parseInt(dArry[1].trim());
                                                    Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);

                                                }

                                                Log.d("VRV55", "datePickerDialog:   " + String.valueOf(datePickerDialog));

                                                if (datePickerDialog != null) {
                                                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                                                    datePickerDialog.getDatePicker().init(year, month, day, null);
                                                }

                                                Bundle bundle = new Bundle();
                                                bundle.putString("accept_future_date", finalDatabean.acceptFutureDate);
                                                bundle.putString("MAPPING_FIELD", finalDatabean.subtitle);
                                                showDatePickerDialog(bundle);
                                            }
                                        }
                                    });
                                    EditTextCouont++;

                                    // The clear icon is shown only for editable fields and empties
                                    // both the text and the answer.
                                    ImageView closeImg = v.findViewById(R.id.close);
                                    if (is_editable.equals("0")) {
                                        closeImg.setVisibility(View.GONE);
                                    } else {
                                        closeImg.setVisibility(View.VISIBLE);
                                    }
                                    final DataBean finalDatabean1 = databean;
                                    closeImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            inputEditText.setText("");
                                            finalDatabean1.answer = "";
                                            updateSubmitButtonStatus();
                                        }
                                    });

                                    mSecChildLayout.get(j).addView(v);
                                }

                                // Each question built without error ends with its bean added to
                                // resultList and a summary bean added to questionList.
                                resultList.add(databean);
                                updateSubmitButtonStatus();
                                QuestionBean questionBean = new QuestionBean();
                                questionBean.queTitle = queTitle;
                                questionBean.queSubtitle = queSubtitle;
                                questionBean.queType = queType;
                                questionBean.secTitle = sectionHead;
                                questionBean.queOptions = optionVales;
                                questionList.add(questionBean);
                                Log.d("VRV1", "titless   " + sectionHead + "    " + queTitle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Once all sections exist, shows the minor section if the saved birthday is under
                // 18.
                showOrHideMinorView();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("No sections found.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the second layout when required is true and the first otherwise: called with true,
     * A and B it inflates B.
     */
    public View returnView(String required, int des, int id) {
        View view = null;


        if (required.equals("true")) {
            view = inflater.inflate(id, null);

        } else {

            view = inflater.inflate(des, null);
        }

        return view;
    }

    /**
     * Makes a field read-only and light gray when editable is 0 or in history mode; outside
     * is_category mode it also gets the plain background.
     */
    public void notEditable(String editable, EditText et) {
        if (editable.equals("0") || lhistory) {
            et.setCursorVisible(false);
            et.setFocusable(false);
            et.setClickable(false);
            et.setTextColor(getResources().getColor(R.color.lightgray));

            if (!sps.getString("is_category", "false").equals("true"))
                et.setBackgroundResource(R.drawable.edittextbg);
        }
    }

    /**
     * Shows the helper text as the only item of a popup menu anchored to the option.
     */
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
     * Places autocomplete drives the address fields unless the salon-branding check or the other
     * branding preference is true.
     */
    private boolean usingPlacesAPI() {
        if (!Globals.isElementsSalon(sps) && !sps.getString("amazinglash", "false").equals("true")) {
            return true;
        }

        return false;
    }

    /**
     * Shows the minor section when a Birthday date field holds a date less than 18 years ago, and
     * hides it otherwise. A field whose text does not split into three parts, such as an empty
     * one, leaves the section as it is.
     */
    private void showOrHideMinorView() {
        if (minor_ll == null) {
            return;
        }

        for (EditText editText : mEditText) {

            if (editText.getTag().equals(ComponentTypes.DATE_PICKER_DATE) && editText.getContentDescription().equals("Birthday")) {
                String dob = editText.getText().toString();
                String[] dobArr = dob.split("-");
                // Expected format: month-day-year
                if (dobArr.length >= 3) {
                    int year = 0;
                    try {
                        year = Integer.parseInt(dobArr[2].trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The year part can carry a time, so the part before the whitespace is
                        // used.
                        year = Integer.parseInt(dobArr[2].split("\\s+")[0]);
                    }
                    int month = Integer.parseInt(dobArr[0].trim()) - 1;
                    int day = Integer.parseInt(dobArr[1].trim());
                    Calendar dateOfBirth = new GregorianCalendar(year, month, day);

                    // Same 18-year rule as the date listener: on the 18th birthday the person
                    // counts as 18.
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
     * Sets the pad frame to a fixed 230 by 110 pixels; if the frame's params are not FrameLayout
     * params, the cast fails and the error is printed.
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

    /**
     * Colours the email black when valid and red otherwise; the stored answer is not touched.
     */
    private void validateEmailAndChangeTextColor(EditText emailEditText) {
        if (Globals.isValidEmail(emailEditText.getText())) {
            emailEditText.setTextColor(Color.BLACK);
        } else {
            emailEditText.setTextColor(Color.RED);
        }
    }

    /**
     * Shows the minimum-length error in red unless the text is long enough. The text watcher calls
     * it only for text shorter than the minimum, so from there it shows the error every time.
     */
    private void validateMinLength(int minLength, EditText editText) {
        Log.d("VRV", "minLength!!!!!!!1111      " + minLength + "       edit len!!!!!!!!!    " + editText.length());
        if (minLength <= editText.length()) {
            editText.setTextColor(Color.BLACK);
        } else {
            editText.setError("Please enter minimum character length " + minLength);
            editText.setTextColor(Color.RED);
        }
    }

    /**
     * Walks every descendant of parent depth first. Each EditText becomes visible when the button
     * is checked and its tag equals the button's tag; every other EditText is hidden and emptied.
     * Views that are not EditTexts are left alone.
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
     * Depth-first walk that shows every EditText under parent when the selection is Other or
     * Another Client, and hides and empties them for any other value.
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

    /**
     * Popup for signatures, with a draw tab holding a SignatureView and a type tab holding a text
     * box. Insert copies a drawing into signatureSlot or shows typed text in intialText, sets the
     * bean's answer, turns the label black and saves the tab choice.
     */
    private void signatureDialog(DataBean databean,SignatureView signatureSlot, TextView intialText, LinearLayout signature_layout, String tag, Boolean flag, TextView labelView) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.signature_popup);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_title = (TextView) dialog.findViewById(R.id.textname);
        tv_title.setText("Add your signature");
        final TextView tvsign = dialog.findViewById(R.id.sign);
        final TextView tvtype = dialog.findViewById(R.id.type);
        TextView insertView= dialog.findViewById(R.id.tv_insert);
       this.setPopupTextStyle(insertView);
        final LinearLayout lsignature = dialog.findViewById(R.id.ll1);
        final LinearLayout ltype = dialog.findViewById(R.id.type_ll);
        final EditText etText = dialog.findViewById(R.id.etText);
        etText.setHint("Enter your signature here");


        final SignatureView signatureVieww = new SignatureView(ctx, 0, tag);
        // Opens on the tab chosen last time: 2 for typing, and anything else, including no stored
        // value, for drawing.
        if (sps.getString("signatureSelectedVAlue", "").equals("2")) {
            setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);
        } else if (sps.getString("signatureSelectedVAlue", "").equals("1")) {
            setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
        }else {
            setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
        }
        tvsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureSelectedVAlue = 1;
                setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
            }
        });
        tvtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureSelectedVAlue = 2;
                setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

            }
        });
        // The dialog pad's callbacks do nothing; Insert checks isEmpty instead.
        signatureVieww.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
            @Override
            public void onSignatureEntered() {
            }

            @Override
            public void onSignatureCleared() {
            }
        });
        lsignature.addView(signatureVieww);


        Log.d("VRV1000", "saved signature!!!!!!!!!!!!!   " + sps.getString("signature", ""));
        // Prefills the active tab with the last typed signature from preferences or the last drawn
        // bitmap from Globals.
        if (sps.getString("signatureSelectedVAlue", "").equals("2")) {
            etText.setText(sps.getString("signature", ""));
            signatureSelectedVAlue = 2;
        } else {
            if (Globals.savedBitmap != null) {
                signatureVieww.signaturePad.setSignatureBitmap(Globals.savedBitmap);
            }
            signatureSelectedVAlue = 1;

        }

        insertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sps.edit();

                // Drawing tab: an empty pad changes nothing but the label colour and the saved tab
                // before the dialog closes. Otherwise the drawing is kept in Globals for the next
                // dialog and copied into the page slot, which joins the upload list, and the
                // answer becomes tempLink until upload.
                if (signatureSelectedVAlue == 1) {
                    if (!signatureVieww.signaturePad.isEmpty()) {
                        signature_layout.setVisibility(View.VISIBLE);
                        intialText.setVisibility(View.GONE);
                        // save the drawing in ... a Bitmap !
                        Bitmap bitmapSignature = signatureVieww.signaturePad.getSignatureBitmap();
                        // let's show the drawing elsewhere
                        if (bitmapSignature != null) {
                            Globals.savedBitmap = bitmapSignature;
                           signatureList.add(signatureSlot);
                            signatureSlot.signaturePad.setSignatureBitmap(bitmapSignature);
                            databean.answer = "tempLink";
                            updateSubmitButtonStatus();
                        }
                    }
                } else {
                    // Typing tab: the slot leaves the upload list, the text is saved for the next
                    // dialog and becomes the answer, and the pad area is hidden in favour of the
                    // text.
                    try {
                        signatureList.remove(signatureSlot);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    editor.putString("signature", "" + etText.getText().toString());
                    intialText.setVisibility(View.VISIBLE);
                    intialText.setText(etText.getText().toString());
                    databean.answer = etText.getText().toString();
                    signature_layout.setVisibility(View.GONE);
                }
                labelView.setTextColor(getResources().getColor(R.color.black));
                // Stores the chosen tab for the next dialog and commits synchronously before
                // closing.
                editor.putString("signatureSelectedVAlue", "" + signatureSelectedVAlue);
                editor.commit();
                dialog.dismiss();
            }
        });
    }

    /**
     * Popup for initials, working like signatureDialog but with its own keys:
     * initialSelectedValue, initial and Globals.savedBitmapInitial. Typed initials also get the
     * normal border on the page.
     */
    private void initialDialog(DataBean databean,SignatureView signatureSlot, TextView intialText, LinearLayout signature_layout, String tag, Boolean flag, TextView labelView) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.signature_popup);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_title = (TextView) dialog.findViewById(R.id.textname);
        tv_title.setText("Add your initial");
        final TextView tvsign = dialog.findViewById(R.id.sign);
        final TextView tvtype = dialog.findViewById(R.id.type);
        TextView insertView= dialog.findViewById(R.id.tv_insert);
        this.setPopupTextStyle(insertView);
        final LinearLayout lsignature = dialog.findViewById(R.id.ll1);
        final LinearLayout ltype = dialog.findViewById(R.id.type_ll);
        final EditText etText = dialog.findViewById(R.id.etText);


        final SignatureView signatureVieww = new SignatureView(ctx, 0, tag);
        etText.setHint("Enter your initial here");
        // Opens on the last tab: 1 for drawing, and anything else, including no stored value, for
        // typing. The prefill below follows the same rule.
        if (sps.getString("initialSelectedValue", "").equals("2")) {
            setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

        } else if (sps.getString("initialSelectedValue", "").equals("1")) {
            setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);

        }else {
            setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

        }
        tvsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialSelectedValue = 1;
                setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
            }
        });
        tvtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialSelectedValue = 2;
                setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

            }
        });
        signatureVieww.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
            @Override
            public void onSignatureEntered() {
            }

            @Override
            public void onSignatureCleared() {
            }
        });
        lsignature.addView(signatureVieww);


        Log.d("VRV1000", "saved signature!!!!!!!!!!!!!   " + sps.getString("signature", ""));
        // Prefills the drawing from the last drawn initial, or the text box from the last typed
        // one.
        if (sps.getString("initialSelectedValue", "").equals("1")) {
            if (Globals.savedBitmapInitial != null) {
                signatureVieww.signaturePad.setSignatureBitmap(Globals.savedBitmapInitial);
            }
            initialSelectedValue = 1;

        } else {
            etText.setText(sps.getString("initial", ""));
            initialSelectedValue = 2;
        }
        insertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sps.edit();

                // Same insert rules as the signature dialog; an empty pad leaves the answer
                // unchanged.
                if (initialSelectedValue == 1) {
                    if (!signatureVieww.signaturePad.isEmpty()) {
                        signature_layout.setVisibility(View.VISIBLE);
                        intialText.setVisibility(View.GONE);
                        // save the drawing in ... a Bitmap !
                        Bitmap bitmapSignature = signatureVieww.signaturePad.getSignatureBitmap();
                        // let's show the drawing elsewhere
                        if (bitmapSignature != null) {
                            Globals.savedBitmapInitial = bitmapSignature;
                            signatureList.add(signatureSlot);
                            signatureSlot.signaturePad.setSignatureBitmap(bitmapSignature);
                            databean.answer = "tempLink";
                            updateSubmitButtonStatus();
                        }
                    }
                } else {
                    try {
                        signatureList.remove(signatureSlot);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    editor.putString("initial", "" + etText.getText().toString());
                    intialText.setVisibility(View.VISIBLE);
                    intialText.setText(etText.getText().toString());
                    intialText.setBackgroundResource(R.drawable.edit_border);
                    databean.answer = etText.getText().toString();

                    signature_layout.setVisibility(View.GONE);
                }
                labelView.setTextColor(getResources().getColor(R.color.black));
                editor.putString("initialSelectedValue", "" + initialSelectedValue);
                editor.commit();
                dialog.dismiss();
            }
        });
    }

    /**
     * Gives the Insert button the accent colour chosen by the salon-branding check, with white
     * text.
     */
    public void setPopupTextStyle(TextView textView) {
        if(Globals.isElementsSalon(sps)) {
            textView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccentElements));
        }else{
            textView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccent));
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.white));

    }

    /**
     * Shows the active tab's layout and hides the other. The active label gets the accent colour,
     * underline and fake bold; the inactive one turns black with all paint flags cleared.
     */
    public void setPopupTextStyleUnderlyne(TextView textViewActive,TextView textViewInActive,LinearLayout layActive,LinearLayout layInActive) {
        layInActive.setVisibility(View.GONE);
        layActive.setVisibility(View.VISIBLE);
        if(Globals.isElementsSalon(sps)) {
            textViewActive.setTextColor(getActivity().getResources().getColor(R.color.colorAccentElements));
        }else{
            textViewActive.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        }
        textViewActive.setPaintFlags(textViewActive.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textViewInActive.setTextColor(getActivity().getResources().getColor(R.color.black));
        textViewInActive.setPaintFlags(0);


    }

    /**
     * Shows the date picker dialog based on date limitations.
     * Accept future date, Minimum Age and Set max date depending on age.
     * Sets default date same as selected date.
     */

    private void showDatePickerDialog(Bundle bundle) {
        // A new dialog each time, starting at the shared year, month and day and reporting to
        // datePickerListener; it cannot be cancelled with back or an outside tap.
        datePickerDialog = new DatePickerDialog(getContext(), R.style.CustomDatePickerDialog, datePickerListener, year, month, day);
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.setTitle("Please select date");
        datePickerDialog.setCancelable(false);

        Globals.log(this, "onPrepareDialog() :: args.getString(Keys.ACCEPT_FUTURE_DATE) : " + bundle.getString("accept_future_date"));

        Globals.log(this, "bundle.getString(Keys.ACCEPT_FUTURE_DATE) : " + bundle.getString("accept_future_date"));
        Globals.log(this, "bundle.getString(Keys.MAPPING_FIELD) : " + bundle.getString("MAPPING_FIELD"));
        // The limit starts 200 years ahead. Without accept_future_date the year is set back to the
        // current one, which makes the limit the present moment.
        Calendar maxFutureDateCalendar = Calendar.getInstance();
        maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 200);
        long maxDate = maxFutureDateCalendar.getTimeInMillis();
        Globals.log(this, "maxDate : " + maxDate);
        if (!Boolean.parseBoolean(bundle.getString("accept_future_date"))) {
            maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            maxDate = maxFutureDateCalendar.getTimeInMillis();
        }
        Globals.log(this, "maxDate : " + maxDate);

        //Set maximum year for Birthday data: current year for category users, otherwise 10 years back
        if (!TextUtils.isEmpty(bundle.getString("MAPPING_FIELD")) && bundle.getString("MAPPING_FIELD").equals("Birthday")) {
            // Birthdays are capped at today in is_category mode and at the same day ten years ago
            // otherwise, so a non-category birthday must be at least ten years back.
            if (sps.getString("is_category", "false").equals("true")) {
                maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            } else {
                maxFutureDateCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - 10);
            }
            maxDate = maxFutureDateCalendar.getTimeInMillis();
        }

        // Due dates in is_category mode start one month back from now; setting the month to -1 in
        // January rolls to December of the previous year, since Calendar is lenient.
        if (!TextUtils.isEmpty(bundle.getString("MAPPING_FIELD")) && bundle.getString("MAPPING_FIELD").equals("PregnantDueDate") && sps.getString("is_category", "false").equals("true")) {
            Calendar minFutureDateCalendar = Calendar.getInstance();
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
        // 12-hour time dialog starting at the shared hour and minute.
        TimePickerDialog dialogTime = new TimePickerDialog(getContext(), timePickerListener, hour, minute, false);
        dialogTime.show();
    }

    /**
     * Shows the mandatory-fields alert, then marks each required question with an empty answer, by
     * type. Its only caller runs in is_category mode, where the drop-down and date row layouts it
     * highlights are kept.
     */
    private void checkErrorValidations() {
        Globals.showAlert(ctx, "", " Please fill all the mandatory fields ");
        for (int i = 0; i < resultList.size(); i++) {

            //error validation for no empty edittexts
            if (resultList.get(i).type.equals(ComponentTypes.EDIT_NUMBER) ||
                    resultList.get(i).type.equals(ComponentTypes.EDIT_TEXT) ||
                    resultList.get(i).type.equals(ComponentTypes.EDIT_ADDRESS)) {

                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).et.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }

            }
            //error validation for dropdown
            else if (resultList.get(i).type.equals(ComponentTypes.DROP_DOWN)) {
                Log.d("VRV", "dropdown!!!!!!!!!!    " + resultList.get(i).answer);
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).dropdown.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }

            }
            //error validation for initials
            else if (resultList.get(i).type.equals(ComponentTypes.RADIO_BUTTON)) {

                // Initials radio questions mark the initials box; other radio questions turn their
                // title red.
                if (resultList.get(i).isrequired.equals("true") && resultList.get(i).initials.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).initialText.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                } else if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).textView.setTextColor(getResources().getColor(R.color.quantum_googred));
                    }
                }

            }
            else if (resultList.get(i).type.equals(ComponentTypes.INITIAL_TEXT)) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).initialText.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }

            }
            //error validation for checkbox
            else if (resultList.get(i).type.equals(ComponentTypes.CHECK_BOX)) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        // Several options turn the title red; a single option reddens its one box.
                        if (resultList.get(i).itemArray != null && resultList.get(i).itemArray.length() > 1) {
                            resultList.get(i).textView.setTextColor(getResources().getColor(R.color.quantum_googred));
                        } else {
                            resultList.get(i).checkBox.setTextColor(getResources().getColor(R.color.quantum_googred));
                        }
                    }
                }
            }

            else if (resultList.get(i).type.equals(ComponentTypes.SIGNATURE) || resultList.get(i).type.equals(ComponentTypes.SIGNATURE_INITIALS)) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).textView.setTextColor(getResources().getColor(R.color.quantum_googred));
                    }
                }
            }
            //error validation for DOB edittext
            else if (resultList.get(i).type.equals(ComponentTypes.DATE_PICKER_DATE) || resultList.get(i).type.equals(ComponentTypes.DATE_PICKER_DATE_TIME)) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).dob.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }
            }
        }
    }

    /**
     * Restyles submit, next and prev after any answer change. In is_category mode the buttons look
     * active whatever the answers, and prev hides on the first form or a one-form list; otherwise
     * submit looks active only with no missing answers, and next also in history mode.
     */
    private void updateSubmitButtonStatus() {
        if (sps.getString("is_category", "false").equals("true")) {
            if (lhistory) {
                Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, lhistory);
                Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, lhistory);
            } else {
                Globals.setButtonStyle(getContext(), submit, true);
                Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, true);
            }
            Log.d("VRV", "getValidationList().size()!!!!!!!!!!         " + getValidationList().size());

            if (activity.postion_form == 0 || activity.formList.size()==1) {
                fragmentBinding.btnPrev.setVisibility(View.INVISIBLE);
            } else {
                fragmentBinding.btnPrev.setVisibility(View.VISIBLE);
                Globals.setButtonStyle(getContext(), fragmentBinding.btnPrev, true);
            }
        } else {
            Globals.setButtonStyle(getContext(), submit, getValidationList().size() == 0);
            Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, getValidationList().size() == 0 || lhistory);
        }
    }

    /**
     * Titles of required questions whose answer is blank after trimming, skipping static and
     * dynamic text. Required initials radio questions are also listed when answer1, the choice, is
     * blank, so one question with neither choice nor initial appears twice.
     */
    private ArrayList<String> getValidationList() {

        ArrayList<String> validationlist = new ArrayList<>();

        for (int i = 0; i < resultList.size(); i++) {

            if (resultList.get(i).isrequired.equals("true")) {

                if (resultList.get(i).answer.trim().equals("")) {

                    if (!resultList.get(i).type.equals(ComponentTypes.DYNAMIC_TEXT) && !resultList.get(i).type.equals(ComponentTypes.STATIC)) {
                        validationlist.add(resultList.get(i).title);
                    }
                }
            }
            if (resultList.get(i).type.equals(ComponentTypes.RADIO_BUTTON)) {
                if (resultList.get(i).isrequired.equals("true") && resultList.get(i).initials.equals("true")) {
                    if (resultList.get(i).answer1.trim().equals("")) {
                        validationlist.add(resultList.get(i).title);
                    }
                }
            }
        }
        Globals.log(this, "TextUtils.join(\";\",validationlist) : " + TextUtils.join(";", validationlist));

        return validationlist;
    }

    /**
     * Resets the footer by hiding all three buttons, then shows next or submit and prev by mode
     * and page. With is_category set and more forms after this one, next replaces submit and prev
     * shows except on the first form; otherwise the last pager page shows submit (hidden in
     * history), other pages show next, and prev shows after the first page. A single page centres
     * submit.
     */
    @Override
    public void onViewPagerPageSelected(int position) {
        // Show/Hide prev/next buttons.

        Globals.log(this, "position : " + position);
        Globals.log(this, "sadawvp.activityBinding.viewPager.getCurrentItem() : " + sadawvp.activityBinding.viewPager.getCurrentItem());
        Globals.log(this, "sadawvp.activityBinding.viewPager.getAdapter().getCount() : " + sadawvp.activityBinding.viewPager.getAdapter().getCount());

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

        if (sadawvp.activityBinding.viewPager.getAdapter().getCount() == 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragmentBinding.submit1.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fragmentBinding.submit1.setLayoutParams(lp);
        }
    }

    /**
     * In is_category mode each form has its own activity, so prev finishes it; otherwise the pager
     * moves back one page.
     */
    public void onPrevClick() {
        if (sps.getString("is_category", "false").equals("true")) {
            activity.finish();
        } else {
            sadawvp.activityBinding.viewPager.setCurrentItem(sadawvp.activityBinding.viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * In is_category mode next submits this form with submit's id, which posts it; history mode
     * just swipes; otherwise validation and uploads run with next's id, so submitForm swipes
     * instead of posting.
     */
    public void onNextClick() {
        if (sps.getString("is_category", "false").equals("true")) {
            submitFunctionality(R.id.submit1);
        } else if (lhistory) {
            swipeToNextPage();
        } else {
            submitFunctionality(R.id.btn_next);
        }
    }

    /**
     * Starts this activity again for the next form (move 1) or the previous one, passing the
     * shared ids, client and form list, and waits under request code 500. The string position put
     * below replaces the int put first.
     */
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


        if (move == 1) {
            intent.putExtra("position", "" + (activity.postion_form + 1));
        } else {
            intent.putExtra("position", "" + (activity.postion_form - 1));
        }

        startActivityForResult(intent, 500);
    }

    private void swipeToNextPage() {
        sadawvp.activityBinding.viewPager.setCurrentItem(sadawvp.activityBinding.viewPager.getCurrentItem() + 1);
    }

    /**
     * Saves signatures and images to files and copies date text into answers so validation sees
     * them, then validates. On success it shows progress and uploads every image and completed
     * signature; the last upload response calls submitForm, or submitForm runs at once when
     * nothing is uploaded. On failure it highlights fields in is_category mode, or lists the
     * missing titles.
     */
    private void submitFunctionality(int clickedButtonId) {

        Log.d(""," clickedButtonId        "+clickedButtonId);

        // Blocks repeated taps and hands both upload lists to Globals.resetFileUploads before new
        // files are collected.
        Globals.disableMultipleClicks(submit);
        Globals.resetFileUploads(this.uploadedImagesFilePaths, this.filesToBeUploadToAmazon);

        submitstatus = 0;
        imagestatus=0;
        // Amazon
        credentials = new BasicAWSCredentials(Globals.AMAZON_ACCESS_KEY,Globals.AMAZON_SECRET_KEY);
        s3 = new AmazonS3Client(credentials);
        transferUtility = new TransferUtility(s3, ctx);

        // First pass: each signature pad is saved to a file. A completed pad gives its bean the
        // file name as the answer, which satisfies validation, and queues the file; beans match by
        // a type equal to the pad's tag and an id equal to the pad's id.
        for (int i = 0; i < signatureList.size(); i++) {
            Bitmap bitmap = signatureList.get(i).getSignatureImage();
            Log.d("FORMDEBUG"," SignBitMap        "+signatureList.get(i).signComplete);
            Context applicationContext = getActivity().getApplicationContext();
            File file = Globals.saveBitmap(applicationContext, bitmap, null);

            for (int j = 0; j < resultList.size(); j++) {

                if (resultList.get(j).type.equals(String.valueOf(signatureList.get(i).getTag())) && Integer.parseInt(resultList.get(j).id) == signatureList.get(i).getId()) {

                    if (signatureList.get(i).signComplete == 1) {
                        resultList.get(j).answer=file.getName();
                        filesToBeUploadToAmazon.add(file);
                    }
                    Log.i("SKP :: Check", "In ImageList == >" + file.getName() + "ID ==> " + signatureList.get(i).getId());
                }
            }
        }

        // Each image slot is saved to a file, named in its bean's answer and queued; a missing
        // file ends the submit with a toast. Slots must hold BitmapDrawables for the cast.
        for(int i=0;i<mImageList.size();i++){

            Log.d("VRV78","mImageList.get(i).getDrawable()      "+mImageList.get(i).getDrawable());
            Bitmap bitmap =((BitmapDrawable)mImageList.get(i).getDrawable()).getBitmap();
            Context applicationContext = getActivity().getApplicationContext();
            File file = Globals.saveBitmap(applicationContext,bitmap, null);

            Log.d("file name ===" , ""+file.getName());

            Log.d("FORM_UPLOAD", "DESCRIPTION IS :: " + mImageList.get(i).getContentDescription());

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

        // The date fields' text overrides their answers.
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
        // Only titles containing a colon are listed, with the colons removed: a title Name: adds a
        // line reading Name.
        for(String errorMsg : errorList){
            if(errorMsg.contains(":")) {
                validationErrorMessage.append(" \n " + errorMsg.replace(":", ""));
            }
        }

        // The loop only finds the last index, so this block runs once; with no questions nothing
        // is submitted.
        if (errorList.size() == 0) {

            for (int i = 0; i < resultList.size(); i++) {
                Log.d("VRV6","result size   "+resultList.size());
                if (resultList.size()-1 == i) {

                    // Non-cancellable progress dialog for the uploads.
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

                        // Second pass: each slot is saved again, and its bean's answer becomes the
                        // image base URL, the file name, ' , ' and the slot's content description.
                        // It is then uploaded with the bean's index, so the response can store the
                        // final URL.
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
                                    resultList.get(k).answer =Globals.AMAZON_IMAGE_URL + file.getName() +" , "+mImageList.get(j).getContentDescription();
                                    Log.d("FORM_UPLOAD", " Image ANSWER IS ::  " + resultList.get(k).answer);
                                    imagestatus=1;
                                    uploadImageToAmazon1(file.getName(), file.getAbsolutePath(), clickedButtonId, k);
                                    break;
                                }
                            }
                        }
                    }


                    // Completed signatures get the base URL plus the file name and are uploaded
                    // when the file exists. The submit waits until successful uploads equal the
                    // files queued in the first passes; one image and one completed signature give
                    // two.
                    for (int j = 0; j < signatureList.size(); j++) {
                        Bitmap bitmap = signatureList.get(j).getSignatureImage();
                        Log.d("FORMDEBUG"," SignBitMap        "+signatureList.get(j).signComplete);
                        Context applicationContext = getActivity().getApplicationContext();
                        File file = Globals.saveBitmap(applicationContext, bitmap, null);

                        for (int k = 0; k < resultList.size(); k++) {
                            if (resultList.get(k).type.equals(String.valueOf(signatureList.get(j).getTag())) && Integer.parseInt(resultList.get(k).id)== signatureList.get(j).getId() && signatureList.get(j).signComplete==1 ){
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

                    // Nothing uploaded: the progress closes and the form is submitted now.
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

    /**
     * next's id only swipes. Any other id builds the request from the host's main result list, one
     * entry per question id, adds the client, module, staff and form ids and, in is_category mode,
     * the category fields, then posts it.
     */
    public void submitForm(int type) {
        if (type == R.id.btn_next) {
            swipeToNextPage();
        } else {
            hashMapque = new HashMap<>();
            for (DataBean dataBean : sadawvp.getMainResultList()) {
                Log.d("1000", "signature!!!!!!!!!!!!!      " + dataBean.type.toString().trim());
                if (dataBean.type.equals(ComponentTypes.SIGNATURE_INITIALS)) {
                    Log.d("1000", "signature!!!!!!!!!!!!!      " + dataBean.answer.toString().trim());
                    if (TextUtils.isEmpty(dataBean.answer)) {

                    }
                }
                Log.d("VRV", "result    " + dataBean.id + "  " + dataBean.answer.toString());
                // Questions with sub-fields send a JSON object whose parent holds the answer, or
                // choice, initial for initials, and each sub-field's text keyed by its hint, such
                // as parent Yes and Details with its text. Date questions with sub-fields send the
                // plain answer.
                if (dataBean.sublist != null && dataBean.sublist.size() > 0) {
                    if (dataBean.type.equals(ComponentTypes.DATE_PICKER_DATE)) {
                        hashMapque.put(dataBean.id, dataBean.answer.toString().trim());
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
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
                    // Initials answers are sent as choice, initial, like Yes, AB.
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

            // Without an explicit form id, the current form-list entry gives the form type and the
            // form id.
            if (TextUtils.isEmpty(sadawvp.mFormid)) {
                hashMapque.put("form_type_id", activity.formList.get(activity.postion_form).in_type);
                hashMapque.put("form_id", activity.formList.get(activity.postion_form).form_type_id);
            } else {
                hashMapque.put("form_type_id", sadawvp.mFormTypeId);
                hashMapque.put("form_id", sadawvp.mFormid);
            }
            if (sps.getString("is_category", "false").equals("true")) {
                hashMapque.put("unique_id", sadawvp.mUniqueNumberEncode);
                hashMapque.put("intake_sent_uniqueid", sadawvp.mUniqueNumber);
                hashMapque.put("category_id", sadawvp.mCatId);
                hashMapque.put("category", sadawvp.mCat);

                // Identify, it is last form or not
                if (activity.formList != null && activity.formList.size() == activity.postion_form + 1) {
                    // Both flags are 1 only when this is the last form in the list.
                    hashMapque.put("is_parent_guardian_mobile", "1");
                    hashMapque.put("is_last_form", "1");
                } else {
                    hashMapque.put("is_parent_guardian_mobile", "0");
                    hashMapque.put("is_last_form", "0");

                }

                // Identify, it is first form or not
                if (activity.postion_form == 0) {
                    // is_first_time is 1 only for the first form.
                    hashMapque.put("is_first_time", "1");
                } else {
                    hashMapque.put("is_first_time", "0");
                }
                hashMapque.put("form_type", "5");
            }
            hashMapque.put("app_version", Globals.getAppVersionName(getContext()));
            hashMapque.put("device_type", "android");

            // submit_time is 0 on the first try; the server's Submit alert resends with 1.
            submitFormsService(hashMapque, "0");
        }
    }

    /**
     * Builds and posts the request from this page's resultList only, with no category fields and
     * no initials handling.
     */
    public void submitFormOld() {
        hashMapque = new HashMap<>();

        for (int i = 0; i < resultList.size(); i++) {
            Log.d("VRV", "result    " + resultList.get(i).id + "  " + resultList.get(i).answer.toString());
            if (resultList.get(i).sublist != null && resultList.get(i).sublist.size() > 0) {
                if (resultList.get(i).type.equals(ComponentTypes.DATE_PICKER_DATE)) {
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

        submitFormsService(hashMapque, "0");
    }

    /**
     * Posts to receiveData for a new client (id 0, adding submit_time) or to updateIntakeData
     * otherwise. Answers are first saved for auto-population unless a Globals branding check
     * returns true. Online the call runs through AppWebServiceCall and the reply goes to
     * submitFormsResponse; offline the request is queued locally.
     */
    public void submitFormsService(final HashMap<String, String> lparams, final String submitTime) {
        final String url;
        // The log strips escapes so nested JSON answers read as objects.
        Globals.log(this, "new Gson().toJson(lparams) : " + new Gson().toJson(lparams).replace("\\", "").replace("\"{", "{").replace("}\"", "}"));
        Log.d("VRV", "lparams            " + lparams.toString());
        if (sadawvp.mClientId.equals("0")) {
            lparams.put("submit_time", submitTime);
            url = Globals.getServerUrl(getContext()) + "receiveData";
        } else {
            url = Globals.getServerUrl(getContext()) + "updateIntakeData";
        }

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
            storeApiReqInLocalDb(url, lparams);
        }

    }

    /**
     * Queues the request for later sync instead of sending it now.
     */
    private void storeApiReqInLocalDb(String url, HashMap<String, String> lparams) {

        Globals.log(this, "nameFieldQuestionId : " + nameFieldQuestionId);
        Globals.log(this, "emailFieldQuestionId : " + emailFieldQuestionId);
        Log.d("VRV", "client name                     " + lclientname + "              " + nameFieldQuestionId);

        // A new client (mClientId "0") with no local id yet gets a fresh local id, which its inner
        // forms are queued under too, and its name and email are read from the answers under the
        // name and email question ids. Otherwise the existing local id and the stored name and
        // email are reused.
        boolean newLocalClient = sadawvp.mClientId.equals("0") && TextUtils.isEmpty(sadawvp.mLocalClientId);
        String clientLocalId = newLocalClient ? Globals.generateLocalClientId() : sadawvp.mLocalClientId;

        // Every bean passes through insertInnerFormAndParams first, which queues nested forms and
        // adds their answers to lparams, so the outer row stored last includes them.
        for (DataBean dataBean : resultList) {
            Globals.log(this, "CustomDialog() :: dataBean : " + dataBean);

            insertInnerFormAndParams(dataBean, lparams, clientLocalId,
                    lparams.get("client_id"), lclientname, sadawvp.mClientEmail);
        }

        if (newLocalClient) {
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
     * Handles only beans marked as forms (isForm 1): the answer goes into the outer parameters,
     * and when nested answers exist a parameter set is built and queued under this form's id and
     * name. Each nested bean is then processed the same way, with these parameters as its outer
     * set.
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
                // The endpoint follows the bean type: ComponentTypes.EDIT_NUMBER gives receiveData
                // with submit_time 0, and any other type updateIntakeData.
                if (dataBean.type.equals(ComponentTypes.EDIT_NUMBER)) {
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

    /**
     * Handles the server reply. On status true the returned client id and name go into the client
     * preferences and the host activity; in is_category mode with more forms the next form opens,
     * otherwise the message is shown. A false status shows the message, with a Submit resend when
     * alert is true. Any parsing or runtime error is reported with the request and a generic error
     * is shown.
     */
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
                // This local editor writes to the "client" preferences; the sps field is reached
                // below as this.sps.
                SharedPreferences.Editor clientPrefsEditor = getActivity().getSharedPreferences("client",
                        ctx.MODE_PRIVATE).edit();
                // Later forms and the host read the client chosen by the server from here; the
                // commit is synchronous.
                clientPrefsEditor.putString("clientName", lclientname);
                clientPrefsEditor.putString("clientId", lclientid);
                activity.mClientId = lclientid;
                activity.mClientname = lclientname;
                clientPrefsEditor.commit();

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

                                    SharedPreferences.Editor edit1 = StaffAccessDataFragment.this.sps.edit();
                                    // OK clears the saved signature and isSave so the next client
                                    // starts without them, then returns the client data to the
                                    // caller and finishes.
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
                // The resend uses the last parameters in hashMapque and goes out only when online.
                if (jobj.optString("alert").equals("true")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("");
                    builder.setMessage(jobj.getString("message"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("Submit",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (Globals.haveInternet(ctx)) {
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

    /**
     * Shows ImagePicker's camera-or-gallery choice; the resulting intent runs through launcher,
     * whose callback fills the slot at ClickedImageIndex.
     */
    private void imagePick() {
        new Intent(Intent.ACTION_PICK, Uri.parse("android.provider.action.PICK_IMAGES")).setType("image/*");

        ImagePicker.Companion.with(requireActivity())
                .provider(ImageProvider.BOTH)
                .setDismissListener(() -> {
                })
                .createIntentFromDialog(intent1 -> {
                    launcher.launch(intent1);
                    return null;
                });

    }

    /**
     * Full-screen dialog for an existing image: Preview puts the bitmap in the static
     * profileBitmap and opens ImagePreview, Pick Image opens the picker for the same slot, and the
     * close icon dismisses.
     */
    public void showPopup(Bitmap bitmap) {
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
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        Button takephoto = (Button) dialog.findViewById(R.id.takephoto);
        Button library = (Button) dialog.findViewById(R.id.library);
        takephoto.setText("Preview");
        library.setText("Pick Image");
        takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                profileBitmap = bitmap;
                Intent i = new Intent(ctx, ImagePreview.class);
                startActivity(i);
            }
        });
        library.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imagePick();
                dialog.dismiss();
            }
        });
        ImageView remove_img = (ImageView) dialog.findViewById(R.id.removeiv);
        remove_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // The crop screen is started from the host activity, not from this fragment.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true).
                start(getActivity());
    }

    /**
     * Posts one file to saveintakesignature through ApiServiceCall, with callbacks that run off
     * the main thread. A failure only closes the progress dialog. Success stores the returned URL
     * as the answer of the bean at matched_position and records the path, and once recorded paths
     * equal the queued files it submits with the original button id.
     */
    private void uploadImageToAmazon1(String filename, String file_path, int btn_id, int matched_position) {
        Log.d("SKP", "upload amazon1  fileName  file path   " + filename + "        " + file_path);
        Globals.log(this, "AMAZON_BUCKET : " + Globals.AMAZON_BUCKET);
        Globals.log(this, "AMAZON_IMAGE_URL : " + Globals.AMAZON_IMAGE_URL);
        String intakeSignatureUrl = Globals.getServerUrl(requireContext()) + "saveintakesignature";

        ApiServiceCall apiServiceCall = new ApiServiceCall();
        apiServiceCall.uploadImage(intakeSignatureUrl, new File(file_path), filename, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    pdlg.dismiss();
                } catch (Exception e_d) {
                    e_d.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Every response dismisses the shared progress dialog, so it closes at the first
                // finished upload while others may still be running.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Reads the whole body, which also closes it.
                    String responseString = response.body().string();
                    SaveIntakeSignatureResponse responseData = new Gson().fromJson(responseString, SaveIntakeSignatureResponse.class);

                    try {
                        pdlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("SKP", "state.COMPLETED     " + filename);
                    Globals.log(this, "filePath : " + file_path);

                    if (responseData != null && responseData.isStatus()) {
                        resultList.get(matched_position).answer = responseData.getUrl();
                        uploadedImagesFilePaths.add(file_path);
                        Globals.log(this, "uploadedImagesFilePaths.size() :" + uploadedImagesFilePaths.size());
                        Globals.log(this, "signatureList.size() :" + signatureList.size());
                        Globals.log(this, "mImageList.size() :" + mImageList.size());
                        Globals.log(this, "uploadedImagesFilePaths.size() : " + uploadedImagesFilePaths.size());
                        Globals.log(this, "filesToBeUploadToAmazon.size() : " + filesToBeUploadToAmazon.size());
                        // submit once every pending file has been uploaded
                        if ((uploadedImagesFilePaths.size() == filesToBeUploadToAmazon.size())) {
                            // Runs on the UI thread, where checking and setting submitstatus keeps
                            // two responses finishing together from submitting twice.
                            requireActivity().runOnUiThread(() -> {
                                if (submitstatus == 0) {
                                    submitstatus = 1;
                                    submitForm(btn_id);
                                }
                            });
                        }
                    }
                } else {
                    // Any other code ends this upload: its body is released and the dialog closed.
                    response.close();
                    try {
                        pdlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Allows every operation on the current thread, including network and disk access.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Dismisses dialogservice; any failure, such as a null dialog, is printed.
     */
    public void destroy() {
        try {
            dialogservice.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
