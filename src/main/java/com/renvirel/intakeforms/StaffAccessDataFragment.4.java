package com.renvirel.intakeforms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import com.amazonaws.services.s3.AmazonS3Client;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.renvirel.intakeforms.customViews.CustomRadioButton;
import com.renvirel.intakeforms.customViews.DelayAutoCompleteTextView;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.search.ClientAdapter;
import com.renvirel.intakeforms.utils.Globals;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the form sections and their questions from the JSON form response,
 * inflating views and wiring their listeners.
 */
public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener {
    /**
     * Holds the most recently decoded type 6 image at full size. Being static, it is shared by
     * every instance of this fragment.
     */
    public static Bitmap profileBitmap;
    private DataBean addressFieldDataBean;
    private EditText addressFieldToUpdate;
    private DataBean cityFieldDataBean;
    private EditText cityFieldToUpdate;
    Context ctx;
    private DatePickerDialog datePickerDialog;
    private int day;
    LayoutInflater inflater;
    View v;
    LinearLayout dynamic_ll;
    LinearLayout parent;
    LinearLayout primaryLayout;
    View minorView;
    LinearLayout minor_ll;
    private int month;
    ArrayList<QuestionBean> questionList;
    ArrayList<LinearLayout> mSecChildLayout;
    SharedPreferences sps;
    AmazonS3Client s3;
    String lformtypeId;
    Boolean lhistory;
    private DataBean stateFieldDataBean;
    private EditText stateFieldToUpdate;
    private int year;
    private DataBean zipFieldDataBean;
    private EditText zipFieldToUpdate;
    private String nameFieldQuestionId;
    private String emailFieldQuestionId;
    /**
     * mImageList and mEditText are indexed by the label values taken from ImageCount and
     * EditTextCouont when each view was built.
     */
    private ArrayList<ImageView> mImageList = new ArrayList<>();
    private ArrayList<EditText> mEditText = new ArrayList<>();
    private ArrayList<SignatureView> signatureList = new ArrayList<>();
    /**
     * ClickedImageIndex and ClickedEditIndex stay -1 until an image or date field is tapped.
     */
    private int ClickedImageIndex = -1;
    private int ClickedEditIndex = -1;
    private int ImageCount = 0;
    private int EditTextCouont = 0;
    /**
     * Request code used when launching Places Autocomplete from an address field.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 555;
    private ArrayList<DataBean> resultList = new ArrayList<>();
    private ArrayList<QuestionBean> dataList = new ArrayList<>();

    /**
     * Builds every section, sub-section and question view from the response array. It first copies
     * each section's raw fields into dataList, then builds views from that list. Each question
     * yields a DataBean in resultList and a QuestionBean in questionList. ctx, inflater, parent
     * and sps must already be set. A JSONException while reading a section aborts the rest of the
     * build; one inside a sub-section ends only that sub-section. An empty array shows a blocking
     * dialog that finishes the activity.
     */
    private void gettingFormResponse(JSONArray jsonResponse) {
        try {
            if (jsonResponse.length() > 0) {
                for (int i = 0; i < jsonResponse.length(); i++) {
                    JSONObject jObj = jsonResponse.getJSONObject(i);
                    // id, title, background_color, text_color and horizontal_sections_count are
                    // required. A missing one throws and nothing further is built.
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

                    // horizontal_sections_count must be integer text. Anything else throws
                    // NumberFormatException, which none of the handlers in this method catch.
                    int sec_count = Integer.parseInt(dataList.get(i).seccount);
                    Log.i("MTCI@6010404", "Section count :: " + sec_count);
                    String sectionQue = dataList.get(i).secQue;
                    String sectionHead = dataList.get(i).secTitle;

                    // v is one field reused for every inflated view in this method. Listeners
                    // capture final locals or their own parameters rather than v.
                    v = inflater.inflate(R.layout.sectionstitle, null);
                    TextView section_title = v.findViewById(R.id.sectitle);
                    String text_cl = dataList.get(i).textcolor;
                    // Empty colours fall back to #333333 text on a #DDDDDD background. A non-empty
                    // value must be in a form Color.parseColor accepts, such as "#RRGGBB".
                    if (TextUtils.isEmpty(text_cl)) {
                        text_cl = "#333333";
                    }
                    section_title.setTextColor(Color.parseColor(text_cl));
                    String bg_color = dataList.get(i).bgcolor;
                    if (TextUtils.isEmpty(bg_color)) {
                        bg_color = "#DDDDDD";
                    }
                    section_title.setBackgroundColor(Color.parseColor(bg_color));
                    section_title.setText(sectionHead);
                    // The title view is always inflated and styled, but only attached when the
                    // title has non-blank text.
                    if (!sectionHead.trim().equals("")) {
                        parent.addView(v);
                    }

                    // Both lists are recreated for every section. After the loop, questionList
                    // holds only the last section's questions.
                    mSecChildLayout = new ArrayList<>();
                    questionList = new ArrayList<>();
                    // A section without sub_sections gets "" from optString. That fails to parse
                    // here, and the JSONException aborts building all remaining sections.
                    JSONArray mainJSON = new JSONArray(sectionQue);
                    for (int j = 0; j < mainJSON.length(); j++) {

                        JSONObject jsonObjSubQues = mainJSON.getJSONObject(j);
                        // a failure inside one sub-section skips the rest of that sub-section only
                        try {
                            JSONArray mQuestionAry = jsonObjSubQues.getJSONArray("questions");
                            Log.i("MTCI@6010404", "Section Questions array length :: " + mainJSON.length());

                            LinearLayout ll_que = new LinearLayout(ctx);
                            // With sec_count 0 or less, no row or columns are created for this
                            // sub-section.
                            if (sec_count >= 1) {
                                Log.i("MTCI@6010404", "Section Questions array length :: " + mainJSON.length());
                                ll_que.setOrientation(LinearLayout.HORIZONTAL);
                                parent.addView(ll_que);
                                Log.i("MTCI@6010404", "Section Questions mSecChildLayout.size :: " + mSecChildLayout.size());
                                // Each sub-section adds a new horizontal row of sec_count columns,
                                // each with width 0 and weight 1, so they share the row equally.
                                // With sec_count 3, each column gets a third of the width, less 15
                                // px padding per side. mSecChildLayout keeps growing across the
                                // sub-sections of one section.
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
                                // Sub-section j's title and all of its question views are added to
                                // the column at index j of mSecChildLayout.
                                mSecChildLayout.get(j).addView(v);
                            }

                            for (int m = 0; m < mQuestionAry.length(); m++) {
                                Log.i("MTCI@6010404", "In Questions m :: " + m + ", indexValue = " + j);
                                JSONObject mQuestionObj = mQuestionAry.getJSONObject(m);
                                // Non-breaking spaces are removed from the title before it is
                                // shown or stored.
                                String queTitle = mQuestionObj.getString("title").replace("\u00a0", "");
                                String queSubtitle = mQuestionObj.getString("name");
                                String queType = mQuestionObj.getString("type");
                                boolean fit_to_screen_width = mQuestionObj.optBoolean("fit_to_screen_width");
                                String queEditable = mQuestionObj.optString("hide_editable_options");
                                Globals.log(this, "hideEditableOptions : " + queEditable);
                                String id = mQuestionObj.getString("id");
                                Globals.log(this, "lformtypeId : " + lformtypeId);
                                String answer;
                                try {
                                    answer = mQuestionObj.optString("answer");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    answer = mQuestionObj.optString("answer");
                                }
                                Log.d("VRV7890", "answer@@@@@@@@@@@@@ !!!!!!!!!!!!       " + mQuestionObj.optString("answer") + "          dec          " + answer);
                                // is_required, is_textbox, is_options and max_length are required
                                // keys. A missing one ends the sub-section from this question on.
                                String isRequired = mQuestionObj.getString("is_required");
                                String isTextBox = mQuestionObj.getString("is_textbox");
                                String isOptions = mQuestionObj.getString("is_options");
                                String max_length = mQuestionObj.getString("max_length");
                                String min_length = mQuestionObj.optString("min_length");
                                String isInitials = mQuestionObj.optString("is_initials");
                                String labelSpeech = mQuestionObj.optString("label_speech_output");
                                String responseSpeech = mQuestionObj.optString("response_speech_output");
                                String editType = mQuestionObj.optString("edit");
                                if (editType == null) {
                                    editType = "0";
                                }
                                // An empty min_length becomes "1", which the text watcher treats
                                // as no minimum length.
                                if (TextUtils.isEmpty(min_length)) {
                                    min_length = "1";
                                }
                                Log.d("VRV", "min_length!!!!!!!!!!!!!!!!!!!!!!!      " + min_length);
                                String optionVales = mQuestionObj.optString("options");
                                final String finalMin_length = min_length;
                                // accept_future_date is carried as "true"/"false" text, and an
                                // absent value counts as "false". It reaches the date picker
                                // through the bundle.
                                String future_date = String.valueOf(mQuestionObj.optBoolean("accept_future_date"));
                                String sub_fields = "";
                                // sub_fields stays "" when absent. Types that parse it outside
                                // their own try (1, 2, 5, 4, 3 and 7) then throw a JSONException
                                // at new JSONArray(""), ending this sub-section.
                                try {
                                    sub_fields = mQuestionObj.getString("sub_fields");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                final DataBean databean = new DataBean();
                                databean.type = queType;
                                databean.id = id;
                                databean.initials = isInitials;
                                databean.subtitle = queSubtitle;
                                databean.answer = answer;

                                updateSubmitButtonStatus();

                                // Auto-populate values are keyed by the question's name field.
                                // They fill only an empty answer, and never in history mode.
                                String autoPopulateFieldValue = (String) Globals.getAutoPopulateDataHm().get(databean.subtitle);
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
                                // nameFieldQuestionId changes only while no EmailAddress question
                                // has been seen. Each later Name, FirstName or LastName question
                                // overwrites the earlier id.
                                if (emailFieldQuestionId == null) {
                                    if (databean.subtitle.equals("Name") || databean.subtitle.equals("FirstName") || databean.subtitle.equals("LastName")) {
                                        nameFieldQuestionId = databean.id;
                                    }
                                }
                                // The first EmailAddress question keeps the id; later ones are
                                // ignored.
                                if (emailFieldQuestionId == null) {
                                    if (databean.subtitle.equals("EmailAddress")) {
                                        emailFieldQuestionId = databean.id;
                                    }
                                }

                                Log.d("SKP", "queType    " + queType);
                                // Types 1, 2 and 5 share the text-input layout: 1 is numeric, 2
                                // single-line text, 5 multi-line text.
                                if (queType.equals("1") || queType.equals("2") || queType.equals("5")) {
                                    String digits = max_length;
                                    // is_category "true" selects the boxed layout variants, here
                                    // and for every sub-field row.
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        v = returnView(isTextBox, R.layout.edittextdynamic_box, R.layout.edittextdynamic_box_v);
                                    } else {
                                        v = returnView(isTextBox, R.layout.edittextdynamic, R.layout.edittextdynamic_v);
                                    }
                                    final EditText et = v.findViewById(R.id.textinput);
                                    // Placeholder text and the spoken response description apply
                                    // only when no answer is prefilled.
                                    if (TextUtils.isEmpty(answer)) {
                                        et.setHint(mQuestionObj.optString("is_placeholdertext"));
                                    }
                                    TextView textTitle = v.findViewById(R.id.textname);
                                    textTitle.setContentDescription(labelSpeech);
                                    if (TextUtils.isEmpty(answer)) {
                                        et.setContentDescription(responseSpeech);
                                    }
                                    final TextView requiredField = v.findViewById(R.id.required);
                                    // max_length "0" means no limit. Any other value must parse as
                                    // an int and caps the typed length: "10" allows at most 10
                                    // characters.
                                    if (!digits.equals("0")) {
                                        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(digits))});
                                    }
                                    if (!queType.equals("1")) {
                                        et.setInputType(InputType.TYPE_CLASS_TEXT);

                                        if (queType.equals("5")) {
                                            et.setSingleLine(false);
                                        }
                                    } else {
                                        // Numeric fields accept signed decimals such as -2.5.
                                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    textTitle.setText(Html.fromHtml(queTitle));
                                    textTitle.setLinksClickable(true);
                                    textTitle.setMovementMethod(LinkMovementMethod.getInstance());

                                    // The answer is set before the watcher is attached, so the
                                    // prefilled text doesn't go through the length or email
                                    // checks.
                                    et.setText(answer);

                                    notEditable(editType, et);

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
                                            if (!TextUtils.isEmpty(s.toString())) {
                                                et.setContentDescription(s + "");
                                            } else {
                                                et.setContentDescription(responseSpeech1);
                                            }
                                            Log.d("VRV", "min_length!!!!!!!!   " + finalMin_length + "    s length!!!!!!!     " + s.length() + "           s!!!!!!!!!!!!        " + s.toString());
                                            // A min_length other than "1" clears the stored answer
                                            // while the text is shorter. Example: min_length "5"
                                            // with "abc" typed gives answer "" until a fifth
                                            // character is entered. With "1" even empty text is
                                            // stored as the answer.
                                            if (Integer.parseInt(finalMin_length) != 1 && s.length() < Integer.parseInt(finalMin_length)) {
                                                validateMinLength(Integer.parseInt(finalMin_length), et);
                                                databean.answer = "";

                                            } else {
                                                et.setTextColor(Color.BLACK);
                                                databean.answer = s + "";
                                                updateSubmitButtonStatus();

                                                // An EmailAddress answer is kept only when
                                                // Globals.isValidEmail accepts the trimmed text.
                                                // Otherwise it is cleared and the text turns red.
                                                if (queType1.equals("2") && queName.equals("EmailAddress")) {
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
                                                    et.setBackgroundResource(R.drawable.edit_border);
                                                }
                                            }

                                        }
                                    });
                                    if (queType.equals("2")) {
                                        if (queName.equals("Address1") || queName.equals("Address2")) {

                                            // While Places is in use, Address1 and Address2 take
                                            // no typing. A tap opens full-screen Places
                                            // Autocomplete under AUTOCOMPLETE_REQUEST_CODE. The
                                            // most recent such field and its bean are kept in
                                            // addressFieldToUpdate and addressFieldDataBean.
                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                et.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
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
                                    if (queType.equals("2")) {
                                        if (queName.equals("City")) {

                                            // City, State and ZipCode become non-focusable and get
                                            // no click handler, so they take no typing while
                                            // Places is in use; only their references are stored.
                                            // ZipCode is matched on type 1, the others on type 2.
                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                cityFieldToUpdate = et;

                                                cityFieldDataBean = databean;
                                            }
                                        }
                                    }
                                    if (queType.equals("2")) {
                                        if (queName.equals("State")) {

                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                stateFieldToUpdate = et;

                                                stateFieldDataBean = databean;
                                            }
                                        }
                                    }
                                    if (queType.equals("1")) {
                                        if (queName.equals("ZipCode")) {

                                            if (usingPlacesAPI()) {
                                                et.setFocusable(false);
                                                et.setFocusableInTouchMode(false);
                                                zipFieldToUpdate = et;

                                                zipFieldDataBean = databean;
                                            }
                                        }
                                    }

                                    // EmailAddress validity is checked again when focus leaves the
                                    // field.
                                    et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (!hasFocus) {
                                                if (queType1.equals("2") && queName.equals("EmailAddress")) {
                                                    validateEmailAndChangeTextColor(et);
                                                }
                                            }
                                        }
                                    });

                                    mSecChildLayout.get(j).addView(v);

                                    // Each sub-field entry becomes one row with hint and label
                                    // from "label" and text from "answer". The rows' EditTexts are
                                    // appended to databean.sublist in array order.
                                    JSONArray subList = new JSONArray(sub_fields);
                                    ArrayList<EditText> sublistEditText = new ArrayList<>();
                                    if (subList.length() > 0) {
                                        LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                        sub_fields_ll.setOrientation(LinearLayout.VERTICAL);
                                        // ll counts from 1 to length, so ll - 1 is the array
                                        // index.
                                        for (int ll = 1; ll <= subList.length(); ll++) {

                                            if (sps.getString("is_category", "false").equals("true")) {
                                                v = inflater.inflate(R.layout.subfieldstablerow_box, null);
                                            } else {
                                                v = inflater.inflate(R.layout.subfieldstablerow, null);
                                            }
                                            EditText inputEditText = v.findViewById(R.id.textinput);
                                            TextView nameView = v.findViewById(R.id.textname);
                                            JSONObject subList1st = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subList1st.getString("label"));
                                            inputEditText.setText(subList1st.optString("answer"));
                                            nameView.setText(subList1st.getString("label"));
                                            nameView.setContentDescription("EditText Content");
                                            notEditable(editType, inputEditText);

                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(v);

                                        }
                                        updateSubmitButtonStatus();
                                        databean.sublist.addAll(sublistEditText);
                                        mSecChildLayout.get(j).addView(sub_fields_ll);

                                    }

                                } else if (queType.equals("4")) {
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
                                    // options must be JSON array text of objects with "name"
                                    // (shown), "value" (stored) and an optional "helper_text".
                                    final JSONArray itemsArry = new JSONArray(optionVales);
                                    final FlexboxLayout flexboxLayout = radioView.findViewById(R.id.flexbox_layout);
                                    final ArrayList<RadioButton> mRadioList = new ArrayList<>();
                                    Arrays.asList(answer.split("\\s*,\\s*"));
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    for (int item = 0; item < itemsArry.length(); item++) {

                                        final View radioDynamicView = returnView(isTextBox, R.layout.custom_radiodynamic, R.layout.custom_radiodynamic);
                                        final CustomRadioButton finalRadioButtonView = (CustomRadioButton) radioDynamicView.findViewById(R.id.rrbutton);
                                        finalRadioButtonView.setEnableToggle(false);
                                        final ImageView helperTextTV1 = radioDynamicView.findViewById(R.id.iv_question);
                                        JSONObject menu = itemsArry.getJSONObject(item);
                                        String subTitle = menu.getString("name");
                                        final String optionvalue = menu.getString("value");
                                        final String helperText = menu.optString("helper_text");
                                        if (!TextUtils.isEmpty(helperText)) {
                                            helperTextTV1.setVisibility(View.VISIBLE);
                                        }

                                        Log.d("VRV100", "radio name!!!!!!!!!!!!!!!    " + subTitle + "     vall     " + optionvalue);
                                        // With the amazinglash preference the button is tinted.
                                        // API 21 and up use the platform tint; older versions go
                                        // through CompoundButtonCompat.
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
                                        finalRadioButtonView.setTag(optionvalue);
                                        // Ids run 0..n-1 per question. They only need to be unique
                                        // within mRadioList, the one place the click handler
                                        // compares them.
                                        finalRadioButtonView.setId(item);
                                        // editType "0" or history mode makes the option ignore
                                        // taps. Only editType "1" outside history gets the click
                                        // handler below.
                                        if (editType.equals("0") || lhistory) {
                                            finalRadioButtonView.setFocusable(false);
                                            finalRadioButtonView.setClickable(false);
                                        }

                                        Globals.log(this, "finalRadioButtonView.getText().toString() : " + finalRadioButtonView.getText().toString());

                                        helperTextTV1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                helperPopup(finalRadioButtonView, helperText);
                                            }
                                        });

                                        mRadioList.add(finalRadioButtonView);
                                        flexboxLayout.addView(radioDynamicView);

                                        // Without initials, an option is checked when its value
                                        // equals the answer, ignoring case. With initials, the
                                        // answer holds "option,initials". Example: "Yes,XY" gives
                                        // answer1 "Yes" and answer "XY", and the option whose
                                        // value is "yes" is checked.
                                        if (!isInitials.equals("true")) {
                                            if (answer.toLowerCase().equals(optionvalue.toLowerCase())) {
                                                finalRadioButtonView.setChecked(true);
                                            }
                                        } else {
                                            Log.d("VRV10", "answer!!!!!!!!!!!!!!!!!   " + answer);
                                            try {
                                                String[] seperated = answer.split(",");
                                                // For an initials answer without a comma,
                                                // seperated[1] throws here, before either field is
                                                // assigned. The catch below then leaves answer and
                                                // answer1 as they were.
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

                                        if (editType.equals("1")) {
                                            if (!lhistory) {
                                                finalRadioButtonView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Globals.log(StaffAccessDataFragment.this, "mRadioList.size() : " + mRadioList.size());
                                                        // This handles single selection by hand. Tapping the
                                                        // checked option unchecks it and hides the sub-text.
                                                        // Tapping another option checks it and unchecks
                                                        // every other option in mRadioList.
                                                        for (int count = 0; count < mRadioList.size(); count++) {
                                                            if (v.getId() == mRadioList.get(count).getId()) {
                                                                if (!mRadioList.get(count).isChecked()) {
                                                                    mRadioList.get(count).setChecked(true);
                                                                    textName.setTextColor(getResources().getColor(R.color.black));
                                                                    // The sub-text is shown only when the chosen value
                                                                    // equals radioView's tag. That tag is the first
                                                                    // sub-field's name, set further down, and its label
                                                                    // becomes the shown text.
                                                                    if (radioView.getTag() != null && optionvalue.equals(radioView.getTag().toString())) {
                                                                        subText.setVisibility(View.VISIBLE);
                                                                        subText.setText(radioView.getContentDescription());
                                                                    } else {
                                                                        subText.setVisibility(View.GONE);
                                                                    }

                                                                    recursiveLoopChildren(llRadioButtonMain, finalRadioButtonView);
                                                                    // For initials questions the chosen option goes to
                                                                    // answer1, because answer carries the typed
                                                                    // initials.
                                                                    if (isInitials.equals("true")) {
                                                                        Log.d("VRV", "clicked radio button!!!!!!!!   " + mRadioList.get(count).getText());

                                                                        databean.answer1 = "" + mRadioList.get(count).getTag();
                                                                    } else {
                                                                        databean.answer = "" + mRadioList.get(count).getTag();
                                                                    }
                                                                    updateSubmitButtonStatus();
                                                                } else {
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
                                    // is_options "false" stacks the options in a column instead of
                                    // letting them wrap in a row.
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
                                            JSONObject subList1st = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subList1st.getString("label"));
                                            inputEditText.setTag(subList1st.optString("name"));
                                            nameView.setText(subList1st.getString("label"));
                                            inputEditText.setText(subList1st.optString("answer"));
                                            // Radio sub-field inputs start hidden.
                                            inputEditText.setVisibility(View.GONE);
                                            notEditable(editType, inputEditText);
                                            // On Elements salons only, the Postpartum6months
                                            // sub-field becomes a tap-to-pick date field like type
                                            // 11/12. It is registered in mEditText in the same
                                            // way.
                                            if (queSubtitle.equals("Postpartum6months") && Globals.isElementsSalon(sps)) {
                                                inputEditText.setFocusable(false);
                                                // setLabelFor is reused to carry this field's
                                                // position in mEditText. Every mEditText.add is
                                                // paired with an EditTextCouont++ (here and for type
                                                // 11/12), so the label read back on click always
                                                // matches the field's index in that list.
                                                inputEditText.setLabelFor(EditTextCouont);
                                                mEditText.add(inputEditText);
                                                Log.d("VRV", "inside!!!!!!!!!!!!!!!!!!");
                                                inputEditText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ClickedEditIndex = inputEditText.getLabelFor();
                                                        if (TextUtils.isEmpty(inputEditText.getText())) {
                                                            Calendar mcurrentDate = Calendar.getInstance();

                                                            year = mcurrentDate.get(Calendar.YEAR);
                                                            month = mcurrentDate.get(Calendar.MONTH);
                                                            day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                                                            Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                        } else {

                                                            // Date text is read as month-day-year separated by
                                                            // "-". The month is reduced by one because Calendar
                                                            // and DatePicker months start at 0: month text "03"
                                                            // becomes 2.
                                                            String presentDate = inputEditText.getText().toString();
                                                            String[] dArry = presentDate.split("-");
                                                            // Date-and-time text in the form "MM-dd-yyyy hh:mm
                                                            // a" leaves the time in dArry[2]. parseInt then
                                                            // fails, and the first whitespace-separated token is
                                                            // used as the year instead.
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

                                                        // An existing dialog is reset to the parsed or
                                                        // current day before the next one is requested. On
                                                        // the first tap datePickerDialog is still null and
                                                        // this is skipped.
                                                        if (datePickerDialog != null) {
                                                            datePickerDialog.getDatePicker().setCalendarViewShown(false);
                                                            datePickerDialog.getDatePicker().init(year, month, day, null);
                                                        }

                                                        // The picker receives the question's future-date
                                                        // flag ("true"/"false") and its name field as
                                                        // MAPPING_FIELD.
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
                                        if (subList.length() > 0) {
                                            JSONObject firstSubField = subList.getJSONObject(0);
                                            // The tag and description give the radio click handler
                                            // the first sub-field's name and label for its
                                            // sub-text check.
                                            radioView.setContentDescription(firstSubField.optString("label"));
                                            radioView.setTag(firstSubField.optString("name"));
                                        }
                                        databean.sublist.addAll(sublistEditText);
                                        llRadioButtonMain.addView(sub_fields_ll);
                                    }

                                    mSecChildLayout.get(j).addView(llRadioButtonMain);

                                    // A saved option restored as checked gets the same child
                                    // handling as a tap, so dependent views start in the right
                                    // state.
                                    for (RadioButton communityListItem : mRadioList) {
                                        if (communityListItem.isChecked()) {
                                            recursiveLoopChildren(llRadioButtonMain, communityListItem);
                                        }
                                    }
                                    // An initials radio question adds a separate initials row. Its
                                    // pad is hidden and disabled, so input comes only through
                                    // initialDialog when the text or the row is tapped.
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
                                        signature_view.signaturePad.setFocusable(false);
                                        signature_view.signaturePad.setEnabled(false);
                                        signature_view.clear_signature_btn.setVisibility(View.GONE);
                                        signature_view.setTag(queType);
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

                                } else if (queType.equals("3")) {
                                    final LinearLayout llCheckBoxMain = new LinearLayout(ctx);
                                    llCheckBoxMain.setOrientation(LinearLayout.VERTICAL);
                                    final View view = returnView(isTextBox, R.layout.checkboxdynamic, R.layout.checkboxdynamic_v);
                                    // checklist collects the stored texts of checked options. The
                                    // checked-change listener keeps adding to and removing from
                                    // this same list.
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

                                    // A stored checkbox answer may be list text such as "[a, b]".
                                    // The brackets are stripped and the rest is split on commas
                                    // with any surrounding spaces.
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

                                        ImageView helperTextTV2 = checkboxdynamic.findViewById(R.id.iv_question);

                                        if (!TextUtils.isEmpty(helper_text)) {
                                            helperTextTV2.setVisibility(View.VISIBLE);
                                        }

                                        // Checkbox ids run 1..n within the question.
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
                                        // For a required question, databean.checkBox ends up
                                        // holding the last option's box.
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

                                        // The answer is rewritten on each option pass while
                                        // restoring. The value after the loop is what counts.
                                        if (items != null) {
                                            for (int string = 0; string < items.size(); string++) {
                                                if (options_values.length() > 0) {

                                                    String keyString = items.get(string);
                                                    // Commas inside an option's text are saved as "@"
                                                    // (see the checked-change listener), so they don't
                                                    // split the list. Example: option "Red, Blue" is
                                                    // saved as "Red@ Blue". The stored "[Red@ Blue,
                                                    // Green]" splits into "Red@ Blue" and "Green", and
                                                    // the first is restored to "Red, Blue" to match the
                                                    // option.
                                                    keyString = keyString.replaceAll("@", ",");
                                                    Log.d("VRV600", "me.getKey().toString() !!!!!!!!!!!!   " + keyString.trim() + "  val     " + options_values.toLowerCase().trim());
                                                    if (keyString.toLowerCase().trim().equals(options_values.toLowerCase().trim())) {
                                                        checkBox.setChecked(true);
                                                        checklist.add(items.get(string).toString());
                                                    }
                                                }
                                            }
                                            Log.d("VRV50", "checklist!!!!!!!!!!!!             " + checklist.toString());
                                            databean.answer = checklist.toString();
                                            databean.textView = textName;
                                            updateSubmitButtonStatus();
                                        }

                                        // editType "0" or history mode makes the box ignore taps.
                                        // Only editType "1" gets the checked-change listener.
                                        if (editType.equals("0") || lhistory) {
                                            checkBox.setFocusable(false);
                                            checkBox.setClickable(false);
                                        }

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

                                                        // The "@" substitution here mirrors the restore step
                                                        // above. For Elements salons with required
                                                        // questions, "*" is also stripped from the label
                                                        // text before it is stored.
                                                        if (Globals.isElementsSalon(sps) && isRequired.equals("true")) {
                                                            finalChecklist.add("" + checkBox.getText().toString().replaceAll(",", "@").replaceAll("\\*", ""));
                                                        } else {
                                                            finalChecklist.add("" + checkBox.getText().toString().replaceAll(",", "@"));
                                                        }

                                                        Log.d("VRV50", "answer!!!!!!!    " + finalChecklist.toString());

                                                        // With is_category the answer is stored without
                                                        // brackets, e.g. "a, b". Otherwise it is the list's
                                                        // toString, e.g. "[a, b]". The restore path accepts
                                                        // both forms.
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

                                                    for (CheckBox communityListItem : checkBoxList) {
                                                        recursiveLoopChildren(llCheckBoxMain, communityListItem);
                                                    }
                                                }
                                            });

                                        }

                                        helperTextTV2.setOnClickListener(new View.OnClickListener() {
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
                                    // This runs after every option is built, so it decides the
                                    // starting answer. Initials questions keep the checked list in
                                    // answer1, others in answer. When nothing is checked, answer
                                    // is cleared.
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
                                            JSONObject subList1st = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subList1st.getString("label"));
                                            inputEditText.setTag(subList1st.optString("name"));
                                            inputEditText.setText(subList1st.optString("answer"));
                                            // Checkbox sub-field inputs start hidden.
                                            inputEditText.setVisibility(View.GONE);
                                            nameView.setText(subList1st.getString("label"));
                                            notEditable(editType, inputEditText);

                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(subView);

                                        }
                                        updateSubmitButtonStatus();
                                        databean.sublist.addAll(sublistEditText);
                                        llCheckBoxMain.addView(sub_fields_ll);

                                    }

                                    mSecChildLayout.get(j).addView(llCheckBoxMain);
                                    for (CheckBox communityListItem : checkBoxList) {
                                        if (communityListItem.isChecked()) {
                                            recursiveLoopChildren(llCheckBoxMain, communityListItem);
                                        }
                                    }

                                    // An initials checkbox question adds a free-text field. Every
                                    // change to it overwrites databean.answer, while the checked
                                    // options stay in answer1.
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

                                } else if (queType.equals("7")) {

                                    new LinearLayout(ctx).setOrientation(LinearLayout.VERTICAL);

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

                                    // rr exists only in the is_category layout and is null
                                    // otherwise. The selection listener touches it only under the
                                    // same preference.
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
                                    int selectedItemPosition = 0;
                                    // Values are matched trimmed and case-insensitively, and the
                                    // last match wins. With no match, selectedItemPosition stays 0
                                    // and the first option is shown.
                                    for (int me = 0; me < itemsArry.length(); me++) {
                                        JSONObject menu = itemsArry.getJSONObject(me);
                                        menu.getString("name");
                                        mListArry.add(menu.getString("value"));
                                        if (menu.getString("value").trim().toLowerCase().equals(answer.trim().toLowerCase())) {
                                            selectedItemPosition = me;
                                        }
                                    }
                                    updateSubmitButtonStatus();
                                    // The sub-field container is created before the listener so
                                    // the listener can capture it, even when no sub-fields follow.
                                    final LinearLayout sub_fields_ll = new LinearLayout(ctx);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, mListArry);
                                    sp.setAdapter(adapter);
                                    // Spinner reports its selection to the item listener after
                                    // layout. That includes the initial position, so
                                    // databean.answer becomes the shown value even when the stored
                                    // answer matched no option and position 0 was used.
                                    sp.setSelection(selectedItemPosition);

                                    if (editType.equals("0") || lhistory) {
                                        sp.setFocusable(false);
                                        sp.setClickable(false);
                                        // Every touch is consumed, so the list cannot be opened.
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
                                            // Only for these two salonId values does a selection
                                            // drive the sub-fields through
                                            // recursiveLoopChildrenDropDown.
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
                                            JSONObject subList1st = subList.getJSONObject(ll - 1);
                                            inputEditText.setHint(subList1st.getString("label"));
                                            inputEditText.setText(subList1st.optString("answer"));
                                            nameView.setText(subList1st.getString("label"));
                                            notEditable(editType, inputEditText);
                                            sublistEditText.add(inputEditText);
                                            sub_fields_ll.addView(v);

                                        }
                                        updateSubmitButtonStatus();
                                        databean.sublist.addAll(sublistEditText);
                                        mSecChildLayout.get(j).addView(sub_fields_ll);

                                    }
                                } else if (queType.equals("10")) {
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
                                    // A one-element array lets the anonymous dialog listeners
                                    // replace the bitmap, which a plain local captured by them
                                    // could not do.
                                    final Bitmap[] bitmap = {null};
                                    profileImg.setId(Integer.parseInt(id));
                                    // The label carries the image's position counter. A tap copies
                                    // it into ClickedImageIndex.
                                    profileImg.setLabelFor(ImageCount);
                                    profileImg.setTag(queType);
                                    Log.d("VRV%", "answer        " + answer);

                                    if (bitmap[0] == null) {
                                        try {

                                            Log.d("VRV", "image                   " + answer);
                                            if (Globals.haveInternet(getContext())) {
                                                // Online, the answer URL is used when present;
                                                // otherwise the question's name field is loaded as
                                                // the base image URL. Offline with no answer the
                                                // name URL is still fetched. Offline with an answer,
                                                // its first " , " part has AMAZON_IMAGE_URL removed
                                                // and is read from under Globals.rootDir.
                                                String imageUrl = TextUtils.isEmpty(answer) ? queSubtitle : answer;
                                                bitmap[0] = BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
                                            } else {
                                                if (answer.equals("")) {
                                                    bitmap[0] = BitmapFactory.decodeStream(new URL(queSubtitle).openConnection().getInputStream());
                                                } else {
                                                    String filePath = Globals.rootDir + File.separator + answer.split(" , ")[0].replace(Globals.AMAZON_IMAGE_URL, "");
                                                    Globals.log(this, "filePath: " + filePath);
                                                    bitmap[0] = BitmapFactory.decodeFile(filePath);
                                                }
                                            }
                                            profileImg.setImageBitmap(bitmap[0]);
                                            // The view joins mImageList only when no IOException
                                            // was thrown while loading.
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
                                    final Bitmap[] finalBitmap = bitmap;
                                    final String finalAnswer = answer;
                                    final String finalQueSubtitle = queSubtitle;
                                    final ImageView profileImg1 = profileImg;
                                    final String finalQueEditable = queEditable;

                                    profileImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            // The drawing popup opens only for an image that
                                            // actually loaded.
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
                                                        // The switch changes the pen colour for new strokes
                                                        // only, red when on and yellow when off. Strokes
                                                        // already drawn keep their colour.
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
                                                // hide_editable_options "true" opens the popup
                                                // read-only: no save or clear buttons, pad disabled,
                                                // and the restrict-movements row hidden.
                                                if (finalQueEditable.equals("true")) {
                                                    ll.setVisibility(View.GONE);
                                                    signaturePad.setEnabled(false);
                                                } else {
                                                    alertDialogBuilder.setPositiveButton("save", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Saving snapshots the whole body layout, base image
                                                            // plus strokes, through its drawing cache, then
                                                            // turns the cache off again.
                                                            body_ll.setDrawingCacheEnabled(true);
                                                            finalBitmap[0] = Bitmap.createBitmap(body_ll.getDrawingCache());
                                                            body_ll.setDrawingCacheEnabled(false);

                                                            profileImg1.setImageBitmap(finalBitmap[0]);
                                                        }
                                                    });
                                                    alertDialogBuilder.setNeutralButton("Clear", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            try {
                                                                String imageUrl = "";
                                                                // Clear reloads the image from the original answer
                                                                // URL, or from the name URL when there was no
                                                                // answer, discarding all strokes.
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
                                    // ImageCount advances only when a bitmap was obtained. An
                                    // image whose load failed keeps the same label index as the
                                    // next image.
                                    if (finalBitmap[0] != null) {
                                        ImageCount++;
                                    }

                                    mSecChildLayout.get(j).addView(v);
                                } else if (queType.equals("13")) {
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

                                    // Today's-date fields are always passed "0", regardless of the
                                    // question's edit flag.
                                    notEditable("0", inputEditText);

                                    mSecChildLayout.get(j).addView(v);

                                } else if (queType.equals("14")) {
                                    v = returnView(isTextBox, R.layout.autocompletedynamic, R.layout.autocompletedynamic_v);
                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    final DelayAutoCompleteTextView autoTV = (DelayAutoCompleteTextView) v.findViewById(R.id.autoTV);
                                    textName.setText(Html.fromHtml(queTitle));
                                    Log.d("VRV", "autoTV                ");
                                    Log.d("VRV15000", "answer     " + answer);
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    // An answer containing a comma shows only its part before the
                                    // first comma. databean.answer keeps the full text until the
                                    // field is edited.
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
                                    // Threshold 0 lets suggestions be requested from the first
                                    // character.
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
                                            if (s.length() == 0) {
                                                // Clearing the field stores "0" as the answer, not
                                                // an empty string.
                                                databean.answer = "0";
                                                updateSubmitButtonStatus();
                                            } else {
                                                databean.answer = autoTV.getText().toString();
                                                updateSubmitButtonStatus();
                                            }
                                        }
                                    });
                                    autoTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                                            ClientsBean clientsBean = (ClientsBean) adapterView.getItemAtPosition(position);
                                            Log.d("VRV5", "position           " + clientsBean.clientName);
                                            autoTV.setText("" + clientsBean.clientName);
                                            autoTV.setSelection(autoTV.getText().toString().length());
                                            // This must come after setText. setText runs the text
                                            // watcher, which stores the client's name, and this
                                            // line then replaces it with the client id. The final
                                            // answer is the id, not the displayed name.
                                            databean.answer = clientsBean.clientId;
                                            updateSubmitButtonStatus();
                                        }
                                    });
                                    mSecChildLayout.get(j).addView(v);

                                } else if (queType.equals("8") || queType.equals("15")) {

                                    primaryLayout = new LinearLayout(ctx);
                                    primaryLayout.setOrientation(LinearLayout.VERTICAL);
                                    Globals.log(this, "ComponentTypes.DYNAMIC_TEXT :: queTitle" + queTitle);
                                    // The MinorPolicy text and its sub-fields are added hidden.
                                    // showOrHideMinorView decides their visibility once every
                                    // section has been built. minorView and minor_ll refer to the
                                    // last such question.
                                    if (queSubtitle.equals("MinorPolicy")) {
                                        minorView = inflater.inflate(R.layout.danamictext, null);
                                        WebView text = minorView.findViewById(R.id.textView);
                                        text.setContentDescription(labelSpeech);
                                        dynamic_ll = minorView.findViewById(R.id.dynamicLL);
                                        text.loadData(queTitle, "text/html", "UTF-8");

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
                                                    JSONObject subList1st = subList.getJSONObject(ll - 1);
                                                    inputEditText.setHint(subList1st.getString("label"));
                                                    inputEditText.setText(subList1st.optString("answer"));
                                                    nameView.setText(subList1st.getString("label"));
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
                                        // fit_to_screen_width makes the WebView scale its content
                                        // to the screen width.
                                        if (fit_to_screen_width) {
                                            text.getSettings().setLoadWithOverviewMode(true);
                                            text.getSettings().setUseWideViewPort(true);
                                        }
                                        dynamic_ll = v.findViewById(R.id.dynamicLL);
                                        text.loadData(queTitle, "text/html", "UTF-8");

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
                                                    JSONObject subList1st = subList.getJSONObject(ll - 1);
                                                    inputEditText.setHint(subList1st.getString("label"));
                                                    inputEditText.setText(subList1st.optString("answer"));
                                                    nameView.setText(subList1st.getString("label"));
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

                                } else if (queType.equals("9") || queType.equals("18") || queType.equals("19")) {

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
                                    SharedPreferences.Editor editor = sps.edit();
                                    Log.d("VRV", "Keys.Signature!!!!!!!!!  " + sps.getString("signature", ""));
                                    // isSave "1" with a stored signature offers to reuse it.
                                    // Otherwise isSave is set to "1" and the box asks for consent
                                    // to reuse this signature on later pages.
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
                                    databean.answer = "";
                                    updateSubmitButtonStatus();
                                    TextView requiredField = v.findViewById(R.id.required);
                                    if (isRequired.equals("true")) {
                                        requiredField.setVisibility(View.VISIBLE);
                                    }
                                    requiredField.setVisibility(View.GONE);
                                    // Type 18 collects initials through a text field and hides the
                                    // drawing area. Types 9 and 19 show the drawing area instead.
                                    if (queType.equals("18")) {
                                        ll.setVisibility(View.GONE);
                                        textSign.setVisibility(View.VISIBLE);
                                        textSign.setHint("Enter initial here");
                                    } else {
                                        ll.setVisibility(View.VISIBLE);
                                        textSign.setVisibility(View.GONE);
                                    }
                                    final SignatureView signature_view = new SignatureView(ctx, 0, "");
                                    // In history mode the pad shows the image at the answer URL
                                    // and is locked. If the download fails the pad stays empty but
                                    // still locked.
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
                                    signature_view.setLabelFor(EditTextCouont);
                                    final DataBean finalDatabean1 = databean;

                                    // Type 9 is drawn on the pad directly. Types 18 and 19 lock
                                    // the pad, so input comes only from the dialogs: 19 opens
                                    // signatureDialog and 18 opens initialDialog.
                                    if (!queType.equals("19") && !queType.equals("18")) {
                                        signature_view.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
                                            @Override
                                            public void onSignatureEntered() {
                                                // The answer becomes the literal "tempLink" once
                                                // something is drawn, and "" again when cleared.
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
                                        signature_view.signaturePad.setFocusable(false);
                                        signature_view.signaturePad.setEnabled(false);
                                        signature_view.clear_signature_btn.setVisibility(View.GONE);
                                        final String finalQueType = queType;
                                        final TextView finalTextName = textName;
                                        ll.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalQueType.equals("19")) {
                                                    signatureDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, true, finalTextName);
                                                } else {
                                                    initialDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, false, finalTextName);
                                                }
                                            }
                                        });
                                        textSign.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalQueType.equals("19")) {
                                                    signatureDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, true, finalTextName);
                                                } else {
                                                    initialDialog(finalDatabean1, signature_view, textSign, ll, finalQueType, false, finalTextName);
                                                }
                                            }
                                        });
                                    }
                                    // Only type 9 pads, along with type 17 below, are tracked in
                                    // signatureList. Types 18 and 19 are not.
                                    if (queType.equals("9")) {
                                        signatureList.add(signature_view);
                                    }
                                    ll.addView(signature_view);
                                    updateSubmitButtonStatus();
                                    mSecChildLayout.get(j).addView(v);
                                    defaultSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            // While no signature is saved, or isSave isn't "1",
                                            // the checkbox only records the choice in isSave and
                                            // check. commit writes synchronously, so the values
                                            // are on disk before the handler returns.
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
                                                // With a saved signature, checking the box loads it
                                                // from its URL into the pad and uses that URL as the
                                                // answer. Unchecking clears the pad but leaves the
                                                // answer as it was.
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

                                } else if (queType.equals("17")) {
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
                                } else if (queType.equals("6")) {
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
                                    mImageList.add(profileImg);
                                    URL url = null;
                                    Log.d("VRV", "CurrentString           " + answer);
                                    try {
                                        // An answer with commas is treated as "url,..." and only
                                        // the first part is loaded.
                                        if (answer.contains(",")) {
                                            String[] separated = answer.split(",");
                                            String aamazoneURL = separated[0];
                                            url = new URL(aamazoneURL);
                                            Picasso.with(ctx).load(separated[0]).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(profileImg);
                                        } else {
                                            url = new URL(answer);
                                            Picasso.with(ctx).load(answer).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(profileImg);
                                        }

                                        // The full-size image is decoded into the static
                                        // profileBitmap in addition to Picasso's 200×200 preview.
                                        // Because the field is static, the last type 6 question
                                        // built wins.
                                        profileBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (editType.equals("0") || lhistory) {
                                        profileImg.setFocusable(false);
                                        profileImg.setClickable(false);
                                    }
                                    profileImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.d("VRV", "profile           " + profileImg.getDrawable());
                                            ClickedImageIndex = profileImg.getLabelFor();
                                            if (!String.valueOf(profileImg.getDrawable()).contains("android.widget.ImageView")
                                                    && !String.valueOf(profileImg.getDrawable()).contains("com.squareup.picasso")) {
                                                imagePick();
                                            } else {
                                                showPopup(((BitmapDrawable) profileImg.getDrawable()).getBitmap());
                                            }

                                        }
                                    });
                                    // Type 6 always pairs mImageList.add with an ImageCount++, so
                                    // its label equals its index in mImageList.
                                    ImageCount++;

                                    mSecChildLayout.get(j).addView(v);

                                } else if ((queType.equals("11")) || (queType.equals("12"))) {

                                    if (sps.getString("is_category", "false").equals("true")) {
                                        v = returnView(isTextBox, R.layout.customdatepicker_box, R.layout.customdatepicker_v_box);
                                    } else {
                                        v = returnView(isTextBox, R.layout.customdatepicker, R.layout.customdatepicker_v);
                                    }
                                    final LinearLayout llDate;
                                    if (sps.getString("is_category", "false").equals("true")) {
                                        llDate = (LinearLayout) v.findViewById(R.id.ll1);
                                        databean.dob = llDate;
                                    } else {
                                        llDate = null;
                                    }
                                    final TextView textName = v.findViewById(R.id.textname);
                                    textName.setContentDescription(labelSpeech);
                                    final EditText inputEditText = v.findViewById(R.id.datetime);
                                    if (queType.equals("11")) {
                                        inputEditText.setHint("Select Date");
                                    } else {
                                        inputEditText.setHint("Select Date and Time");
                                    }
                                    databean.et = inputEditText;
                                    textName.setText(Html.fromHtml(queTitle));
                                    Log.i("Count", "ImageCount :: " + EditTextCouont);
                                    inputEditText.setId(Integer.parseInt(id));
                                    inputEditText.setLabelFor(EditTextCouont);
                                    inputEditText.setTag(queType);
                                    // The content description carries the question's name field,
                                    // not spoken text.
                                    inputEditText.setContentDescription(queSubtitle);

                                    mEditText.add(inputEditText);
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
                                            // The picker opens only for editable questions outside
                                            // history mode. Otherwise a tap does nothing.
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

                                    ImageView closeImg = v.findViewById(R.id.close);
                                    // The clear icon is hidden only for editType "0". Otherwise a
                                    // tap empties both the field and the answer.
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

                                // The bean joins resultList only after its whole view was built. A
                                // JSONException earlier in this question's branch skips both lists
                                // for this question and for every later question in the
                                // sub-section.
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
                // This runs only after every section has been built.
                showOrHideMinorView();
            } else {
                // An empty section array blocks with a dialog whose OK finishes the activity.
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
}
