package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.renvirel.intakeforms.adapters.StaffAccessDataVpAdapter;
import com.renvirel.intakeforms.utils.Globals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import stubs.webservice.StubWebService;

/**
 * The form screen (StaffAccessDataActivityWithViewPager with its StaffAccessDataFragment pages):
 * filling in and submitting forms 301 and 302 against the stand-in service. The static helpers
 * here are shared with SignatureTest, ImageMarkingTest and AddressTest.
 */
public class FormSubmitTest extends JobTestBase {

    /** Also after each test, so that no other test class finds answers left to auto-populate. */
    @Before
    @After
    public void clearStaticFormState() {
        clearFormStatics();
    }

    @Test
    public void newClientFillsInTheIntakeFormAndTheListShowsItFilled() throws Exception {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        Intent opened = tapForm(forms, "Client intake form");
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");

        input(page, "Full name").setText("Ava Green");
        input(page, "Email address").setText("ava.green@mail.example");
        tapButton(page, "SUBMIT");

        assertEquals("Form submitted successfully.", waitForAlert());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        JSONObject sent = lastSubmission();
        assertEquals("10001", sent.getString("client_id"));
        assertEquals("Ava Green", sent.getJSONObject("answers").getString("101"));
        assertEquals("ava.green@mail.example", sent.getJSONObject("answers").getString("102"));

        shadowOf(forms).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitUntil("the list to show the form filled",
                () -> ((View) text(forms.getWindow().getDecorView(), "Client intake form").getParent())
                        .findViewById(R.id.iv_form_filled).getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyQuestionTypeIsBuiltPagedAndCollected() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "John Smith");
        View page = waitForPage(form, "First name");
        assertEquals("John", input(page, "First name").getText().toString());
        assertFalse("a required date is missing", button(page, "NEXT").isEnabled());
        assertEquals(View.INVISIBLE, button(page, "PREVIOUS").getVisibility());

        EditText phone = input(page, "Mobile number");
        assertEquals(InputType.TYPE_CLASS_NUMBER, phone.getInputType() & InputType.TYPE_MASK_CLASS);
        phone.setText("555");
        assertEquals("Please enter minimum character length 10", phone.getError().toString());
        pickDate(input(page, "Date of birth"), 2015, 6, 9);
        assertTrue("a minor needs a guardian", hinted(page, "Guardian name").isShown());
        pickDate(input(page, "Date of birth"), 1985, 6, 9);
        assertFalse("an adult needs none", hinted(page, "Guardian name").isShown());
        pickSuggestion((AutoCompleteTextView) input(page, "Referred by (existing client)"), "Mia", "Mia Young");
        tapButton(page, "NEXT");

        page = currentPage(form);
        assertEquals(4, count((View) text(page, "Do you have any of these?").getParent(), CheckBox.class));
        tapText(page, "Allergies");
        tapText(page, "Eczema");
        assertFalse(hinted(page, "Which medication?").isShown());
        tapText(page, "Yes");
        hinted(page, "Which medication?").setText("Ibuprofen");
        tapText(page, "Agree");
        hinted(page, "Enter initial here").performClick();
        insertInDialog("JS");
        Spinner skin = first(text(page, "Skin type").getParent(), Spinner.class);
        assertEquals(5, skin.getCount());
        skin.setSelection(3);
        EditText medications = input(page, "List any medications or supplements");
        assertFalse(medications.isSingleLine());
        medications.setText("Vitamin D\nFish oil");
        pickDate(input(page, "Date and time of your last treatment"), 2025, 1, 15);
        pickTime(14, 30);
        assertEquals(1, count(page, WebView.class));

        tapButton(page, "PREVIOUS");
        assertEquals("Mia Young", input(currentPage(form), "Referred by (existing client)").getText().toString());
        tapButton(currentPage(form), "NEXT");
        tapButton(currentPage(form), "NEXT");

        page = currentPage(form);
        assertEquals(View.INVISIBLE, button(page, "NEXT").getVisibility());
        assertFalse("the client has not signed", button(page, "SUBMIT").isEnabled());
        drawStroke(padOf(page, "Client signature"));
        tapButton(page, "SUBMIT");
        assertEquals("Form submitted successfully.", waitForAlert());

        JSONObject sent = lastSubmission();
        assertEquals("9002", sent.getString("client_id"));
        JSONObject answers = sent.getJSONObject("answers");
        assertEquals("the number was too short", "", answers.getString("204"));
        assertEquals("6-9-1985", answers.getString("205"));
        assertEquals("9003", answers.getString("206"));
        assertEquals("[Allergies, Eczema]", new JSONObject(answers.getString("212")).getString("parent"));
        JSONObject medication = new JSONObject(answers.getString("213"));
        assertEquals("Yes", medication.getString("parent"));
        assertEquals("Ibuprofen", medication.getString("Which medication?"));
        assertEquals("Agree, JS", answers.getString("214"));
        assertEquals("Oily", answers.getString("215"));
        assertEquals("Vitamin D\nFish oil", answers.getString("216"));
        assertEquals("1-15-2025  02:30 PM", answers.getString("217"));
        for (String upload : new String[]{"220", "221", "227"}) {
            assertTrue(upload, answers.getString(upload).startsWith(StubWebService.BASE_URL + "uploads/IMG_"));
        }
    }

    @Test
    public void missingRequiredAnswerAndBadEmailHoldTheSubmitBack() throws Exception {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tapForm(forms, "Client intake form");
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");
        int submissions = submissionCount();

        input(page, "Full name").setText("Ava Green");
        assertFalse("the email is still missing", button(page, "SUBMIT").isEnabled());

        EditText email = input(page, "Email address");
        email.setText("ava.green@mail");
        assertEquals("Please enter valid email", email.getError().toString());
        tapButton(page, "SUBMIT");
        assertTrue(waitForAlert().contains("Please fill all the mandatory fields"));
        assertEquals(submissions, submissionCount());
    }

    @Test
    public void inACategoryNextFlagsMissingAnswersThenSubmitsAndOpensTheNextForm() throws Exception {
        CategoryFormsList categories = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        tapForm(categories, "New Client Intake");
        StaffAccessDataActivityWithViewPager form = openStarted(categories, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");

        tapButton(page, "NEXT");
        assertTrue(waitForAlert().contains("Please fill all the mandatory fields"));
        assertEquals(R.drawable.edit_errorbg, shadowOf(input(page, "Full name").getBackground()).getCreatedFromResId());
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);

        input(page, "Full name").setText("Ava Green");
        input(page, "Email address").setText("ava.green@mail.example");
        tapButton(page, "NEXT");
        waitForStarted(form);
        StaffAccessDataActivityWithViewPager nextForm = openStarted(form, StaffAccessDataActivityWithViewPager.class);
        waitForPage(nextForm, "I have read the aftercare instructions");
        JSONObject sent = lastSubmission();
        assertEquals("11", sent.getString("category_id"));
        assertEquals("1", sent.getString("is_first_time"));
        assertEquals("0", sent.getString("is_last_form"));
        assertEquals(sent.getString("client_id"), nextForm.getIntent().getStringExtra("clientId"));
    }

    @Test
    public void duplicateNameGivesTheServiceAlertAndSubmitSendsItAsNew() throws Exception {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tapForm(forms, "Client intake form");
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");
        int submissions = submissionCount();

        input(page, "Full name").setText("Jane Doe");
        input(page, "Email address").setText("jane.d@mail.example");
        tapButton(page, "SUBMIT");
        assertEquals("A client with the same name or email already exists. Do you want to submit as a new client?", waitForAlert());
        assertEquals(submissions, submissionCount());

        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Form submitted successfully.", waitForAlert());
        JSONObject sent = lastSubmission();
        assertEquals("10001", sent.getString("client_id"));
        assertEquals("Jane Doe", sent.getJSONObject("answers").getString("101"));
    }

    @Test
    public void backWithAnswersAsksBeforeLosingThem() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        tapForm(forms, "Client intake form");
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");

        input(page, "Full name").setText("Ava Green");
        form.onBackPressed();
        Dialog ask = latestShowingDialog();
        assertNotNull("Back asks first", ask);
        assertEquals("Are you sure you want to go back from this form? You will lose your info!",
                ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(form.isFinishing());

        form.onBackPressed();
        latestShowingDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(form.isFinishing());
    }

    // ------------------------------------------------------------------ shared helpers

    /** Static values one form screen leaves for the next; a new process starts without them. */
    static void clearFormStatics() {
        Globals.getAutoPopulateDataHm().clear();
        Globals.savedBitmap = null;
        Globals.savedBitmapInitial = null;
        StaffAccessDataFragment.profileBitmap = null;
    }

    /** Seed clients of salon 20007: name to id and email. */
    private static final Map<String, String[]> CLIENTS = Map.of(
            "Jane Doe", new String[]{"9001", "jane.doe@mail.example"},
            "John Smith", new String[]{"9002", "john.smith@mail.example"});

    /** Forms of salon 20007: id to name and form type. */
    private static final Map<String, String[]> FORMS = Map.of(
            "301", new String[]{"client_intake_form", "1"},
            "302", new String[]{"full_health_questionnaire", "2"},
            "303", new String[]{"aftercare_consent", "3"});

    /** Logs in as the spa owner and opens a form for a client with the extras ClientFormsList gives. */
    static StaffAccessDataActivityWithViewPager openFormFor(String formId, String clientName) {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        Intent intent = new Intent(forms, StaffAccessDataActivityWithViewPager.class)
                .putExtra("moduleid", "1")
                .putExtra("formid", formId)
                .putExtra("formname", FORMS.get(formId)[0])
                .putExtra("form_type_id", FORMS.get(formId)[1])
                .putExtra("clientId", CLIENTS.get(clientName)[0])
                .putExtra("clientname", clientName)
                .putExtra("client_email", CLIENTS.get(clientName)[1])
                .putExtra("isFormFilled", false)
                .putExtra("staff_id", Globals.getPackageNameSharedPreferences(forms).getString("staffId", ""))
                .putExtra("isMain", "false");
        return Robolectric.buildActivity(StaffAccessDataActivityWithViewPager.class, intent).setup().get();
    }

    /** Taps a form's row on the list screen; returns the Intent of the form screen it starts. */
    static Intent tapForm(Activity list, String formTitle) {
        waitUntil("the form list", () -> text(list.getWindow().getDecorView(), formTitle) != null);
        text(list.getWindow().getDecorView(), formTitle).performClick();
        return waitForStarted(list);
    }

    /** Waits for the form to be built and returns the page on screen. */
    static View waitForPage(StaffAccessDataActivityWithViewPager form, String question) {
        waitUntil("the form", () -> currentPage(form) != null && text(currentPage(form), question) != null);
        return currentPage(form);
    }

    static View currentPage(StaffAccessDataActivityWithViewPager form) {
        StaffAccessDataVpAdapter pages = (StaffAccessDataVpAdapter) form.activityBinding.viewPager.getAdapter();
        Fragment page = pages.getRegisteredFragment(form.activityBinding.viewPager.getCurrentItem());
        return page == null ? null : page.getView();
    }

    /** Goes to the last page of form 302 for a client whose first page is complete, answering what page two requires. */
    static View lastPageOf302(StaffAccessDataActivityWithViewPager form) {
        waitForPage(form, "First name");
        tapButton(currentPage(form), "NEXT");
        tapText(currentPage(form), "No");
        tapButton(currentPage(form), "NEXT");
        return currentPage(form);
    }

    /** Signs the last page of form 302 and submits the form. */
    static void signAndSubmit302(View lastPage) {
        drawStroke(padOf(lastPage, "Client signature"));
        tapButton(lastPage, "SUBMIT");
        assertEquals("Form submitted successfully.", waitForAlert());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView (or button) showing exactly this text. */
    static TextView text(View view, CharSequence shown) {
        if (view instanceof TextView && shown.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The field hinting this text (sub-fields and the initials boxes carry their label as hint). */
    static TextView hinted(View view, String hint) {
        if (view instanceof TextView && ((TextView) view).getHint() != null && hint.contentEquals(((TextView) view).getHint())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = hinted(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of a type in a view's tree. */
    static <T> T first(Object view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    /** The answer field of the question with this title. */
    static EditText input(View page, String question) {
        return first(text(page, question).getParent(), EditText.class);
    }

    /** The drawing pad of the signature question with this title. */
    static SignaturePad padOf(View page, String question) {
        return first(text(page, question).getParent(), SignaturePad.class);
    }

    static TextView button(View page, String label) {
        return text(page, label);
    }

    static void tapText(View page, String shown) {
        text(page, shown).performClick();
        idle();
    }

    /** Taps a button as a user can: only while it is enabled. */
    static void tapButton(View page, String label) {
        TextView button = button(page, label);
        assertNotNull(label, button);
        assertTrue(label + " is enabled", button.isEnabled() && button.getVisibility() == View.VISIBLE);
        button.performClick();
        idle();
    }

    /** Taps a button of the alert on screen. */
    static void tapDialogButton(int which) {
        ((AlertDialog) latestShowingDialog()).getButton(which).performClick();
        idle();
    }

    /** Types into the signature/initials popup on screen and taps Insert. */
    static void insertInDialog(String typed) {
        Dialog dialog = latestShowingDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(typed);
        dialog.findViewById(R.id.tv_insert).performClick();
        idle();
    }

    static void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) latestShowingDialog();
        dialog.getDatePicker().updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) latestShowingDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into an autocomplete field and picks a suggestion from its list. */
    static void pickSuggestion(AutoCompleteTextView field, String typed, String suggestion) {
        field.requestFocus();
        field.setText(typed);
        // the field asks the service once typing has paused for its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("suggestions", () -> field.getAdapter().getCount() > 0);
        // Robolectric reports the window as gone to the field, which therefore leaves its list to us
        field.showDropDown();
        idle();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        View row = text(list, suggestion);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** A finger stroke across a drawing pad. */
    static void drawStroke(SignaturePad pad) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{10, 10}, {40, 25}, {70, 40}, {90, 45}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + 20L * i, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static JSONObject lastSubmission() throws JSONException {
        JSONArray submissions = new JSONObject(StubWebService.state()).getJSONArray("submissions");
        return submissions.getJSONObject(submissions.length() - 1);
    }

    static int submissionCount() throws JSONException {
        return new JSONObject(StubWebService.state()).getJSONArray("submissions").length();
    }
}
