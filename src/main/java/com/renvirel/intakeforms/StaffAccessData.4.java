package com.renvirel.intakeforms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import com.amazonaws.services.s3.AmazonS3Client;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.renvirel.intakeforms.customViews.DelayAutoCompleteTextView;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.modelPojo.ClientsBean;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.QuestionBean;
import com.renvirel.intakeforms.search.ClientAdapter;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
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
 * Builds an intake form from a forms response. Each section, sub section and question becomes
 * views inside parent, and each question's answer lives in a DataBean in resultList, updated by
 * that view's listeners.
 */
public class StaffAccessData extends DynamicPermissionsActivity {
    /**
     * Static, so it outlives this activity and holds the last image decoded for a type 6 field.
     */
    public static Bitmap profileBitmap;
    Context ctx;
    String lformtypeId;
    LinearLayout parent;
    ArrayList<QuestionBean> dataList;
    ArrayList<DataBean> resultList;
    ArrayList<QuestionBean> questionList;
    ProgressDialog dialogservice;
    TextView history;
    Button submit;
    Boolean lhistory;
    LayoutInflater inflater;
    View v;
    private ArrayList<ImageView> mImageList = new ArrayList<ImageView>();
    private ArrayList<EditText> mEditText = new ArrayList<EditText>();
    private DatePickerDialog datePickerDialog;
    private ArrayList<SignatureView> signatureList = new ArrayList<SignatureView>();
    AmazonS3Client s3;
    private int year, month, day;
    /**
     * -1 means no image or date field has been tapped yet.
     */
    private int ClickedImageIndex = -1, ClickedEditIndex = -1;
    private int ImageCount = 0, EditTextCouont = 0;
    String lweblink;
    /**
     * The request code that ties the Places autocomplete result to this screen.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 555;
    private EditText addressFieldToUpdate;
    private String nameFieldQuestionId, emailFieldQuestionId;
    private DataBean addressFieldDataBean;

    /**
     * ctx, inflater, parent, history, submit and lhistory must be set before this runs. Questions
     * are built in response order, and resultList follows the same order.
     */
    public void gettingFormsResponse(String result) {
        Log.d("VRV", "dialog.show()                ");
        Globals.log(this, "StaffAccessData :: gettingFormsResponse :: response : " + result);

        // The mode is applied before parsing, so the buttons match it even when parsing fails,
        // where submit is then hidden.
        if (lhistory) {
            history.setText("Back to history");
            submit.setVisibility(View.INVISIBLE);
        } else {
            history.setText("History");
            submit.setVisibility(View.VISIBLE);

        }
        try {
            String responseText = result;
            JSONObject object = new JSONObject(responseText);
            if (object.getString("status").equals("true")) {

                lweblink = object.optString("web_link");
                // Both lists are new for every response, so DataBeans from an earlier call are
                // dropped.
                dataList = new ArrayList<>();
                resultList = new ArrayList<>();
                resultList.clear();
                JSONArray sections = object.getJSONObject("data").getJSONArray("sections");
                // An empty sections array shows a dialog whose OK closes the activity.
                if (sections.length() > 0) {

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

                    for (int m = 0; m < dataList.size(); m++) {
                        // horizontal_sections_count must be a decimal integer string. It sets how
                        // many equal columns each sub section row gets.
                        int seccount = Integer.parseInt(dataList.get(m).seccount);
                        Log.i("MTCI@6010404", "Section count :: " + seccount);
                        String questions = dataList.get(m).secQue;
                        String Sectitle = dataList.get(m).secTitle;
                        //inflating headerview
                        v = inflater.inflate(R.layout.sectionstitle, null);
                        TextView textToView = v.findViewById(R.id.sectitle);

                        String textcolorString = dataList.get(m).textcolor;
                        // An empty colour falls back to the default. A non-empty one must be a
                        // form Color.parseColor accepts, such as "#RRGGBB", or it throws
                        // IllegalArgumentException.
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
                        // A blank title is still coloured but its header is never added to the
                        // screen.
                        if (!Sectitle.trim().equals("")) {
                            parent.addView(v);
                        }

                        // Columns pile up across all sub sections of one section, and sub section
                        // j is placed in column j of that list. With a count of 2, sub section 0
                        // builds row 0 (columns 0 and 1) and lands in column 0. Sub section 1
                        // builds row 1 (columns 2 and 3) but lands in column 1, beside sub section
                        // 0. Index j only exists while it is below (j + 1) times the count, so a
                        // count of 0 leaves the list empty.
                        ArrayList<LinearLayout> mSecChildLayout = new ArrayList<>();/* List object to handle section children layouts */
                        questionList = new ArrayList<>();
                        // sub_sections was read with optString, so a missing value becomes "" and
                        // this constructor throws. That exception is outside the sub section
                        // catch, so it ends the whole build through the outer handler.
                        JSONArray array = new JSONArray(questions);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object1 = array.getJSONObject(j);
                            // a broken sub section is skipped, the following ones are still built
                            try {
                                JSONArray array1 = object1.getJSONArray("questions");
                                Log.i("MTCI@6010404", "Section Questions array length :: " + array.length());
                                LinearLayout mSecRootLayout = new LinearLayout(ctx);
                                if (seccount >= 1) {
                                    mSecRootLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    parent.addView(mSecRootLayout);
                                    Log.i("MTCI@6010404", "Section Questions array length :: " + array.length());
                                    Log.i("MTCI@6010404", "Section Questions mSecChildLayout.size :: " + mSecChildLayout.size());
                                    for (int t = 1; t <= seccount; t++) {
                                        LinearLayout mSecChildRootLayout = new LinearLayout(ctx);
                                        mSecChildRootLayout.setPadding(15, 0, 15, 0);
                                        // Width 0 with weight 1 splits the row evenly, so three
                                        // columns take a third each. The 15 px side padding keeps
                                        // neighbouring columns apart.
                                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                        mSecChildRootLayout.setLayoutParams(params1);
                                        mSecChildRootLayout.setOrientation(LinearLayout.VERTICAL);
                                        mSecRootLayout.addView(mSecChildRootLayout);
                                        mSecChildLayout.add(mSecChildRootLayout);
                                    }
                                }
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
                                if (!secTitle.trim().equals("")) {
                                    mSecChildLayout.get(j).addView(v);
                                }
                                for (int k = 0; k < array1.length(); k++, m1++) {
                                    Log.i("MTCI@6010404", "In Questions m :: " + m1 + ", indexValue = " + j);
                                    JSONObject jobj = array1.getJSONObject(k);

                                    // Non-breaking spaces are removed from the title before it is
                                    // shown or stored.
                                    String queTitle = jobj.getString("title").replace("\u00A0", "");
                                    String queSubtitle = jobj.getString("name");
                                    String queType = jobj.getString("type");
                                    String hideEditableOptions = jobj.optString("hide_editable_options");
                                    Globals.log(this, "hideEditableOptions : " + hideEditableOptions);
                                    String queId = jobj.getString("id");
                                    Globals.log(this, "lformtypeId : " + lformtypeId);
                                    String answer;
                                    // optString gives "" for a missing key, so answer is never
                                    // null and the isEmpty check below cannot hit null.
                                    try {
                                        answer = jobj.optString("answer");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answer = jobj.optString("answer");
                                    }

                                    Log.d("VRV7890", "answer@@@@@@@@@@@@@ !!!!!!!!!!!!       " + jobj.optString("answer") + "          dec          " + answer);
                                    // These keys are read with getString, so a missing one throws
                                    // JSONException. The rest of this sub section is then skipped,
                                    // and later sub sections still build.
                                    String queRequired = jobj.getString("is_required");
                                    String queMaxlength = jobj.getString("is_textbox");
                                    String queOptions = jobj.getString("is_options");
                                    String max_length = jobj.getString("max_length");
                                    String queEditable = jobj.optString("edit");
                                    if (queEditable == null) {
                                        queEditable = "0";
                                    }
                                    String queOptionsname = jobj.optString("options");

                                    // optBoolean gives false when the key is missing. The flag is
                                    // kept as "true" or "false" and handed to the date dialog.
                                    String accept_future_date = String.valueOf(jobj.optBoolean("accept_future_date"));
                                    String subfield = "";
                                    // A question without sub_fields falls back to "[]", so the sub
                                    // field parsing below yields no rows.
                                    try {
                                        subfield = jobj
                                                .getString("sub_fields");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        subfield = "[]";
                                    }

                                    final DataBean databean = new DataBean();
                                    databean.type = queType;
                                    databean.id = queId;
                                    databean.subtitle = queSubtitle;
                                    databean.answer = answer;
                                    updateSubmitButtonStatus();
                                    // The auto-populate map is keyed by the question name. Its
                                    // value fills in only an empty server answer, and never in
                                    // history mode.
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
                                    // Name ids are only recorded while no email id has been seen.
                                    // Among name fields before the email field, the last one wins.
                                    // The email id is taken from the first "EmailAddress" field.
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


                                    // Type "1" gets a signed decimal number keyboard, while "2"
                                    // and "5" take plain text. All three store the raw text as the
                                    // answer.
                                    boolean isnumeric = queType.equals("1");
                                    Log.d("SKP", "queType    " + queType);


                                    if (isnumeric || queType.equals("2") || queType.equals("5")) {
                                        EditText edittext = (v = returnView(queMaxlength, R.layout.edittextdynamic, R.layout.edittextdynamic_v)).findViewById(R.id.textinput);
                                        TextView textToViewName = v.findViewById(R.id.textname);
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        // create a new EditText view
                                        if (!max_length.equals("0")) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(max_length));
                                            edittext.setFilters(fArray);
                                        }
                                        if (!isnumeric) {
                                            edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                                        } else {
                                            edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                                                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                        }
                                        // The required marker is hidden here whatever is_required
                                        // says.
                                        textToViewedit.setVisibility(View.GONE);
                                        textToViewName.setText(queTitle);
                                        // The text is filled before the watcher is added, so the
                                        // build does not fire afterTextChanged. databean.answer
                                        // already holds this value.
                                        edittext.setText(answer);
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
                                                databean.answer = "" + s;
                                                updateSubmitButtonStatus();
                                            }
                                        });

                                        if (queType.equals("2")) {
                                            // Address fields cannot take focus, so a tap reaches
                                            // the click listener and opens the Places screen
                                            // instead of the keyboard. Only one target is kept, so
                                            // a later address field replaces an earlier one as
                                            // addressFieldToUpdate.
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

                                                addressFieldToUpdate = edittext;
                                                addressFieldDataBean = databean;

                                            }
                                        }
                                        mSecChildLayout.get(j).addView(v);

                                        JSONArray jsonSubArray = new JSONArray(subfield);

                                        ArrayList<EditText> list = new ArrayList<>();
                                        if (jsonSubArray.length() > 0) {
                                            LinearLayout llSubLayout = new LinearLayout(ctx);
                                            llSubLayout.setOrientation(LinearLayout.VERTICAL);

                                            // Counts from 1, so each row reads element n - 1.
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
                                            // The sub field EditTexts themselves are kept; their
                                            // text is not copied into the answer.
                                            databean.sublist.addAll(list);
                                            mSecChildLayout.get(j).addView(llSubLayout);
                                        }

                                    } else if (queType.equals("3")) {

                                        LinearLayout llCheckBoxMain = new LinearLayout(ctx);
                                        llCheckBoxMain.setOrientation(LinearLayout.VERTICAL);
                                        final View mcheckboxViewMain = returnView(queMaxlength, R.layout.checkboxdynamic, R.layout.checkboxdynamic_v);
                                        ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
                                        final ArrayList<String> checklist = new ArrayList<String>();
                                        FlexboxLayout flexboxLayout = mcheckboxViewMain.findViewById(R.id.flexbox_layout);
                                        TextView textNameofQuestion = mcheckboxViewMain.findViewById(R.id.textname);
                                        textNameofQuestion.setText(queTitle);
                                        TextView textToViewedit = (TextView) mcheckboxViewMain.findViewById(R.id.required);

                                        // The GONE call right after runs in every case, so the
                                        // marker always ends hidden.
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        List<String> items = null;
                                        // The saved answer is the list form of the checked labels,
                                        // e.g. "[Red, Blue]". The brackets are stripped and the
                                        // rest is split on commas with any surrounding spaces,
                                        // giving "Red" and "Blue". An answer without a comma
                                        // becomes a single item.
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
                                        // Options must be a JSON array of objects with "name" and
                                        // "value". The name becomes the box tag and the value its
                                        // label, and the value is what saved answers are matched
                                        // and stored against.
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
                                            // Ids start at 1 and are only unique within this
                                            // question.
                                            checkBox.setId(i1 + 1);
                                            checkBox.setTag(formula_value);
                                            checkBox.setText(url_value);
                                            checkBox.setPadding(10, 10, 10, 10);
                                            checkBox.setGravity(Gravity.CENTER_VERTICAL);

                                            // Matching ignores case and surrounding spaces.
                                            // checklist keeps the entry in its stored form, with
                                            // "@" for commas, so it is saved again unchanged.
                                            if (items != null) {
                                                for (int n = 0; n < items.size(); n++) {
                                                    if (url_value.length() > 0) {
                                                        String me = items.get(n).replaceAll("@", ",");
                                                        Log.d("VRV600", "me.getKey().toString() !!!!!!!!!!!!   " + me);
                                                        if (me.toLowerCase().trim().equals(url_value.toLowerCase().trim())) {
                                                            checkBox.setChecked(true);
                                                            checklist.add(items.get(n).toString());
                                                        }
                                                    }
                                                }
                                                Log.d("SKP", "checklist!!!!!!!!!!!!             " + checklist.toString());
                                                // Rewritten for each option, but the check after the
                                                // loop sets the final value.
                                                databean.answer = checklist.toString();
                                                updateSubmitButtonStatus();
                                            }

                                            // Only edit "0" or history mode lock the boxes, and
                                            // only edit "1" attaches the listener that records
                                            // changes.
                                            if (queEditable.equals("0") || lhistory) {
                                                checkBox.setFocusable(false);
                                                checkBox.setClickable(false);
                                            }

                                            if (queEditable.equals("1")) {
                                                final ArrayList<CheckBox> checkBoxList1 = checkBoxList;
                                                // The listener is attached only after the saved
                                                // answers were checked above. Because of that, those
                                                // initial setChecked calls do not add the same entry
                                                // to checklist a second time.
                                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        if (isChecked) {
                                                            Log.d("SKP", "check in if       " + checkBox.getText());
                                                            // Commas inside an option label are stored as "@"
                                                            // because the whole list is saved as "[a, b]" and
                                                            // split on commas when read back. A label "Oil, gas"
                                                            // is kept as "Oil@ gas" and turned back before
                                                            // matching.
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
                                                        // checkBoxList1 is the same list that keeps growing
                                                        // in this loop, so by the time a user taps it holds
                                                        // every box of the question.
                                                        for (CheckBox cb : checkBoxList1) {
                                                            recursiveLoopChildren(llCheckBoxMain, cb);
                                                        }
                                                    }
                                                });
                                            }


                                            flexboxLayout.addView(checkBox);
                                            checkBoxList.add(checkBox);
                                            // Only is_options "false" switches the options to a
                                            // single column.
                                            if (queOptions.equals("false")) {
                                                // column direction
                                                flexboxLayout.setFlexDirection(2);
                                            }
                                        }

                                        // The final answer is rebuilt only from options that
                                        // matched. A saved value that names no current option
                                        // therefore ends up as "".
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
                                                // These rows start hidden and carry the sub field
                                                // name as their tag.
                                                editTextsub.setTag(m_jArry1.optString("name"));
                                                editTextsub.setText(m_jArry1.optString("answer"));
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
                                        // Runs after the option area and the sub field rows are
                                        // both in llCheckBoxMain, once for each box checked from
                                        // the saved answer.
                                        for (CheckBox cb : checkBoxList) {
                                            if (cb.isChecked()) {
                                                recursiveLoopChildren(llCheckBoxMain, cb);
                                            }
                                        }

                                    } else if (queType.equals("4")) {

                                        final LinearLayout llRadioButtonMain = new LinearLayout(ctx);
                                        llRadioButtonMain.setOrientation(LinearLayout.VERTICAL);
                                        final View mRadioViewMain = returnView(queMaxlength, R.layout.radiodynamic, R.layout.radiodynamic_v);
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
                                        // Stored as given, even when it names no option.
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();

                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                            String optionName = jsonArray.getJSONObject(i1).getString("name");
                                            RadioButton radioButton = new RadioButton(ctx);
                                            radioButton.setText(optionName);
                                            radioButton.setTag(optionName);
                                            // These buttons are not in a RadioGroup, so nothing
                                            // unchecks the others on its own. The ids 0 to n-1 let
                                            // the click handler tell which one was tapped.
                                            radioButton.setId(i1);
                                            if (queEditable.equals("0") || lhistory) {
                                                radioButton.setFocusable(false);
                                                radioButton.setClickable(false);
                                            }
                                            // This listener is set before the saved answer is
                                            // checked below, so it already fires during the build.
                                            // At that point the sub field rows are not in the
                                            // layout yet, which is why the loop after they are
                                            // added runs the same call again.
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
                                            // Matching ignores case but not surrounding spaces,
                                            // unlike the checkbox and dropdown matching.
                                            if (answer.toLowerCase().equals(optionName.toLowerCase())) {
                                                radioButton.setChecked(true);
                                            }
                                            // Without this listener the buttons never change
                                            // databean.answer.
                                            if (queEditable.equals("1") && !lhistory) {
                                                radioButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // only the tapped option stays checked
                                                        for (int r = 0; r < mRadioList.size(); r++) {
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
                                        if (queOptions.equals("false")) {
                                            // column direction
                                            flexboxLayout.setFlexDirection(2);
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
                                        // Repeats the call for the saved option now that the sub
                                        // field rows are in place.
                                        for (RadioButton rb : mRadioList) {
                                            if (rb.isChecked()) {
                                                recursiveLoopChildren(llRadioButtonMain, rb);
                                            }
                                        }

                                    } else if (queType.equals("6")) {
                                        ((TextView) (v = inflater.inflate(R.layout.dynamicupload, null)).findViewById(R.id.textname)).setText(queTitle);
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        final ImageView profileImg = v.findViewById(R.id.profile);
                                        Log.i("Count", "ImageCount :: " + ImageCount);
                                        // The question id must be an integer string.
                                        profileImg.setId(Integer.parseInt(queId));
                                        // The label is this image's position among the image
                                        // fields, and a tap copies it into ClickedImageIndex.
                                        profileImg.setLabelFor(ImageCount);
                                        profileImg.setTag(queType);

                                        mImageList.add(profileImg);

                                        try {

                                            Log.d("VRV", "CurrentString           " + answer);

                                            URL url;
                                            // A saved answer may carry extra text after a comma.
                                            // Only the part before the first comma is loaded as
                                            // the image.
                                            if (answer.contains(",")) {
                                                String[] separated = answer.split(",");
                                                final String actualAnswer = separated[0];

                                                url = new URL(actualAnswer);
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
                                            // Any failure is only logged. That includes an empty
                                            // answer, which is not a valid URL. profileBitmap then
                                            // keeps whatever image was decoded before.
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
                                                ClickedImageIndex = profileImg.getLabelFor();
                                                // The drawable's string form decides the action.
                                                // When it names either of these packages, the image
                                                // counts as loaded and is previewed. Otherwise the
                                                // picker opens.
                                                if (String.valueOf(profileImg.getDrawable()).contains("android.widget.ImageView") || String.valueOf(profileImg.getDrawable()).contains("com.squareup.picasso")) {

                                                    showPopup(((BitmapDrawable) profileImg.getDrawable()).getBitmap());
                                                } else {
                                                    imagePick();
                                                }

                                            }
                                        });
                                        ImageCount++;


                                        mSecChildLayout.get(j).addView(v);

                                    } else if (queType.equals("7")) {
                                        final TextView textToView1 = (TextView) (v = returnView(queMaxlength, R.layout.dropdowndynamic, R.layout.dropdowndynamic_v)).findViewById(R.id.textname);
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
                                        // Stays 0 when nothing matches, so the first option is
                                        // shown; with several matches the last one wins.
                                        int selectedPosition = 0;


                                        databean.answer = answer;
                                        updateSubmitButtonStatus();

                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {

                                            JSONObject jo_inside = m_jArry.getJSONObject(i1);
                                            String formula_value = jo_inside.getString("name");
                                            spinnerArray.add(formula_value);

                                            if (formula_value.trim().toLowerCase().equals(answer.trim().toLowerCase())) {
                                                selectedPosition = i1;

                                            }
                                        }
                                        ArrayAdapter<String> adapter =
                                                new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, spinnerArray);


                                        spinner.setAdapter(adapter);
                                        spinner.setSelection(selectedPosition);
                                        if (queEditable.equals("0") || lhistory) {
                                            spinner.setFocusable(false);
                                            spinner.setClickable(false);
                                            // Returning true consumes every touch, so the dropdown
                                            // never opens for a locked field.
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

                                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                String selectedItem = (String) parent.getItemAtPosition(position);
                                                String selectedItemText = "" + selectedItem;
                                                databean.answer = selectedItemText;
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
                                    } else if (queType.equals("8")) {

                                        Globals.log(this, "ComponentTypes.DYNAMIC_TEXT :: queTitle" + queTitle);
                                        v = inflater.inflate(R.layout.danamictext, null);

                                        final WebView textToViewedit = v.findViewById(R.id.textView);
                                        // The title is rendered as HTML, and no view here writes
                                        // an answer.
                                        textToViewedit.loadData(queTitle, "text/html", "UTF-8");


                                        mSecChildLayout.get(j).addView(v);

                                    } else if (queType.equals("9")) {
                                        ((TextView) (v = inflater.inflate(R.layout.signaturecustom, null)).findViewById(R.id.textname)).setText(queTitle);
                                        // The answer starts empty even when a saved signature is
                                        // shown. Drawing sets "tempLink" and clearing sets ""
                                        // again.
                                        databean.answer = "";
                                        updateSubmitButtonStatus();
                                        TextView textToViewedit = v.findViewById(R.id.required);
                                        if (queRequired.equals("true")) {
                                            textToViewedit.setVisibility(View.VISIBLE);
                                        }
                                        textToViewedit.setVisibility(View.GONE);
                                        LinearLayout ll1 = v.findViewById(R.id.ll1);
                                        SignatureView sig = new SignatureView(ctx, 1, "19");

                                        Bitmap bmp = null;
                                        // Only history mode loads the saved signature from the
                                        // answer URL. A failed load is only logged and leaves the
                                        // pad empty.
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
                                        if (lhistory) {
                                            sig.signaturePad.setFocusable(false);
                                            sig.signaturePad.setEnabled(false);
                                            sig.clear_signature_btn.setVisibility(View.GONE);
                                        }
                                        sig.setTag(queType);
                                        sig.setId(Integer.parseInt(queId));
                                        sig.setLabelFor(EditTextCouont);
                                        sig.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
                                            @Override
                                            public void onSignatureEntered() {
                                                databean.answer = "tempLink";
                                                updateSubmitButtonStatus();
                                            }

                                            @Override
                                            public void onSignatureCleared() {
                                                databean.answer = "";
                                                updateSubmitButtonStatus();
                                            }
                                        });
                                        signatureList.add(sig);
                                        ll1.addView(sig);
                                        mSecChildLayout.get(j).addView(v);
                                    } else if (queType.equals("10")) {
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

                                        // A one-element array so the listeners below can replace
                                        // the bitmap from inside anonymous classes.
                                        final Bitmap[] finalResponseBitmap = new Bitmap[1];

                                        profileImg.setId(Integer.parseInt(queId));
                                        profileImg.setLabelFor(ImageCount);
                                        profileImg.setTag(queType);

                                        Log.d("VRV%", "answer        " + answer);
                                        if (finalResponseBitmap[0] == null) {
                                            try {
                                                Log.d("VRV", "image                   " + answer);
                                                if (Globals.haveInternet(this)) {
                                                    // Online, the answer is read as an image URL, with
                                                    // the question name used when the answer is empty.
                                                    // Offline, a non-empty answer is split at " , ". The
                                                    // first part has Globals.AMAZON_IMAGE_URL removed
                                                    // and is looked up under Globals.rootDir. An empty
                                                    // answer still goes to the network.
                                                    String finalAnswer = TextUtils.isEmpty(answer) ? queSubtitle : answer;
                                                    finalResponseBitmap[0] = BitmapFactory.decodeStream(new URL(finalAnswer).openConnection().getInputStream());
                                                } else {

                                                    if (!answer.equals("")) {

                                                        String imagePathwithClientId = answer.split(" , ")[0];
                                                        String filePath =
                                                                Globals.rootDir + File.separator + imagePathwithClientId.replace(Globals.AMAZON_IMAGE_URL, "");
                                                        Globals.log(this, "filePath: " + filePath);
                                                        finalResponseBitmap[0] = BitmapFactory.decodeFile(filePath);
                                                    } else {
                                                        finalResponseBitmap[0] = BitmapFactory.decodeStream(new URL(queSubtitle).openConnection().getInputStream());

                                                    }
                                                }
                                                // The view joins mImageList only when the load
                                                // raised no IOException. decodeFile returns null for
                                                // a missing file without throwing, so that case is
                                                // kept with no bitmap.
                                                profileImg.setImageBitmap(finalResponseBitmap[0]);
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
                                                // With no bitmap the tap does nothing.
                                                if (finalResponseBitmap[0] != null) {
                                                    ClickedImageIndex = profileImg.getLabelFor();

                                                    View v1 = LayoutInflater.from(ctx).inflate(R.layout.imagepopup, null);
                                                    SignaturePad bodySignature = v1.findViewById(R.id.client_body);

                                                    // Strokes are yellow by default, and the switch
                                                    // turns them red while it is on.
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
                                                    bodySignature.setSignatureBitmap(finalResponseBitmap[0]);
                                                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ctx);
                                                    alertDialog.setView(v1);
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setNegativeButton("Cancel",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                                    // "true" gives a view-only popup with just Cancel.
                                                    // Any other value adds Save and Clear.
                                                    if (hideEditableOptions.equals("true")) {
                                                        ll_restrict_movements.setVisibility(View.GONE);
                                                        bodySignature.setEnabled(false);

                                                    } else {
                                                        alertDialog.setPositiveButton("save",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // A copy of the drawing cache is kept because the
                                                                        // cache is released once it is disabled again. The
                                                                        // copy holds bodylayout as drawn, strokes included.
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
                                                                            // Clear reloads the unmarked image from the same
                                                                            // source used at build time. That source is the
                                                                            // answer URL, or the question name when the answer
                                                                            // is empty.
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
                                        // Unlike type 6, the image counter only moves on when a
                                        // bitmap was loaded.
                                        if (finalResponseBitmap[0] != null) {
                                            ImageCount++;
                                        }
                                        mSecChildLayout.get(j).addView(v);

                                    } else if (queType.equals("11") || queType.equals("12")) {
                                        TextView textToViewedit = (TextView) (v = returnView(queMaxlength, R.layout.customdatepicker, R.layout.customdatepicker_v)).findViewById(R.id.textname);
                                        final EditText edittext = v.findViewById(R.id.datetime);
                                        if (queType.equals("11")) {
                                            edittext.setHint("Select Date");
                                        } else {
                                            edittext.setHint("Select Date and Time");
                                        }
                                        textToViewedit.setText(queTitle);
                                        Log.i("Count", "ImageCount :: " + EditTextCouont);
                                        // The field id comes from the question id, which must be
                                        // an integer string. The label is this field's position in
                                        // mEditText, since both count up together, and
                                        // ClickedEditIndex takes that position on a tap.
                                        edittext.setId(Integer.parseInt(queId));
                                        edittext.setLabelFor(EditTextCouont);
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

                                        final String is_editable = queEditable;
                                        edittext.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The picker opens only for edit "1" outside history
                                                // mode.
                                                if (is_editable.equals("1") && !lhistory) {
                                                    ClickedEditIndex = edittext.getLabelFor();
                                                    if (TextUtils.isEmpty(edittext.getText())) {
                                                        Calendar calendar = Calendar.getInstance();
                                                        year = calendar.get(Calendar.YEAR);
                                                        month = calendar.get(Calendar.MONTH);
                                                        day = calendar.get(Calendar.DAY_OF_MONTH);
                                                        Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                    } else {
                                                        // the stored value is month-day-year, optionally followed by a time
                                                        String[] dateParts = edittext.getText().toString().split("-");
                                                        // With a time part the third piece reads "YYYY
                                                        // hh:mm". parseInt then fails, and the catch keeps
                                                        // only the text before the first space as the year.
                                                        try {
                                                            year = Integer.parseInt(dateParts[2].trim());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            String[] yearParts = dateParts[2].split("\\s+");
                                                            year = Integer.parseInt(yearParts[0]);
                                                        }
                                                        // Calendar months count from 0, so a stored "03"
                                                        // becomes 2.
                                                        month = Integer.parseInt(dateParts[0].trim()) - 1;
                                                        day = Integer.parseInt(dateParts[1].trim());
                                                        Log.d("VRV55", "onClick:   " + year + "-" + month + "-" + day);
                                                    }
                                                    Log.d("VRV55", "datePickerDialog:   " + String.valueOf(datePickerDialog));
                                                    // Before the first showDialog the dialog may not
                                                    // exist yet. year, month and day are set above
                                                    // either way.
                                                    if (datePickerDialog != null) {
                                                        datePickerDialog.getDatePicker().setCalendarViewShown(false);
                                                        datePickerDialog.getDatePicker().init(year, month, day, null);
                                                    }
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("accept_future_date", databean.acceptFutureDate);
                                                    bundle.putString("MAPPING_FIELD", databean.subtitle);
                                                    // Activity.showDialog hands this bundle to
                                                    // onCreateDialog and onPrepareDialog for id 999.
                                                    showDialog(999, bundle);
                                                }
                                            }
                                        });
                                        EditTextCouont++;

                                        final ImageView cancel = v.findViewById(R.id.close);
                                        // Only edit "0" hides the clear button.
                                        if (queEditable.equals("0")) {
                                            cancel.setVisibility(View.GONE);
                                        } else {
                                            cancel.setVisibility(View.VISIBLE);
                                        }
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Clearing the text also fires the watcher; the
                                                // answer ends as "" either way.
                                                edittext.setText("");
                                                databean.answer = "";
                                                updateSubmitButtonStatus();
                                            }
                                        });
                                        mSecChildLayout.get(j).addView(v);
                                    } else if (queType.equals("13")) {
                                        TextView textToViewedit = (TextView) (v = returnView(queMaxlength, R.layout.customdatepicker, R.layout.customdatepicker_v)).findViewById(R.id.textname);
                                        final EditText edittext = v.findViewById(R.id.datetime);
                                        edittext.setHint("Today's Date");
                                        edittext.setText(answer);
                                        textToViewedit.setText(queTitle);
                                        // Always locked whatever edit says; the answer keeps the
                                        // value from the server or auto-populate.
                                        notEditable("0", edittext);
                                        mSecChildLayout.get(j).addView(v);
                                    } else if (queType.equals("14")) {
                                        final TextView textToViewedit = (TextView) (v = returnView(queMaxlength, R.layout.autocompletedynamic, R.layout.autocompletedynamic_v)).findViewById(R.id.textname);

                                        final DelayAutoCompleteTextView companyName = v.findViewById(R.id.autoTV);

                                        textToViewedit.setText(queTitle);

                                        Log.d("VRV", "autoTV                ");
                                        Log.d("VRV15000", "answer     " + answer);
                                        databean.answer = answer;
                                        updateSubmitButtonStatus();

                                        // The watcher is attached further down, so these setText
                                        // calls do not change databean.answer. With a comma, only
                                        // the text before it is shown while the answer keeps the
                                        // full string.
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


                                        companyName.setSelection(companyName.getText().toString().length());
                                        // AutoCompleteTextView treats a threshold at or below 0 as
                                        // 1, so suggestions start with the first typed character.
                                        companyName.setThreshold(0);

                                        // The adapter's items are ClientsBean objects, which the
                                        // click handler below casts back.
                                        companyName.setAdapter(new ClientAdapter(this));


                                        companyName.setLoadingIndicator(
                                                (ProgressBar) v.findViewById(R.id.pb_loading_indicator));
                                        if (lhistory) {
                                            companyName.setFocusable(false);
                                            companyName.setCursorVisible(false);
                                        }

                                        companyName.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                                if (s.length() == 0) {
                                                    // An emptied box stores "0", not "".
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

                                                // The setText call above fires the text watcher,
                                                // which stores the client name. Assigning the client
                                                // id afterwards is what makes the id the stored
                                                // answer. Swapping these two steps would leave the
                                                // name as the answer.
                                                databean.answer = client.clientId;
                                                updateSubmitButtonStatus();


                                            }

                                        });
                                        mSecChildLayout.get(j).addView(v);

                                    }
                                    // questionList is recreated for each section, so after the
                                    // loop it holds only the last section's questions. resultList
                                    // gathers every question in build order.
                                    QuestionBean model = new QuestionBean();

                                    // The DataBean is added only after its view is built. A
                                    // JSONException inside the question skips it here, though
                                    // views already added stay on screen.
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
                                e.printStackTrace();
                            }
                        }
                    }
                } else {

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
                // A status other than "true" shows the server message and builds nothing.
                Globals.showAlert(ctx, "", object.getString("message"));
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            submit.setVisibility(View.GONE);
            Globals.showAlertGoBack(this, "", "Something went wrong, Please try again.");

        } catch (JSONException e) {
            e.printStackTrace();
            submit.setVisibility(View.GONE);
            Globals.showAlertGoBack(this, "", "Something went wrong, Please try again.");
        }
        // The progress dialog is dismissed on every path, failures included. dismiss can throw
        // once the window is gone, which is only logged.
        if (this.dialogservice != null) {
            try {
                this.dialogservice.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Globals.log(this, "e.getMessage() : " + e.getMessage());
            }
        }


    }

}
