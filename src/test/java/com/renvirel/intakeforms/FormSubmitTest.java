/*
 * Drives the form screen end to end through Robolectric and checks what reaches StubWebService.
 * Each test opens a form, either from a list screen or with openFormFor, and fills in its fields
 * through the page views. It then taps NEXT, PREVIOUS or SUBMIT and reads the last submission's
 * JSON, or compares submission counts to prove nothing was sent. Together the tests cover a new
 * client's intake form, every question type on form 302, the required-answer and email checks, a
 * category flow that opens the next form, the duplicate-client prompt and the Back confirmation.
 * Dialogs raised by the screen are answered through latestShowingDialog.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.webservice.StubWebService;

/**
 * The form screen (StaffAccessDataActivityWithViewPager with its StaffAccessDataFragment pages):
 * filling in and submitting forms 301 and 302 against the stand-in service. The form-screen helpers
 * that SignatureTest, ImageMarkingTest and AddressTest share with it are in JobTestBase.
 */
public class FormSubmitTest extends JobTestBase {

    @Test
    public void newClientFillsInTheIntakeFormAndTheListShowsItFilled() throws Exception {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        // tapForm returns the Intent it started, so the form's result can later be handed back to
        // the list with receiveResult.
        Intent opened = tapForm(forms, "Client intake form");
        StaffAccessDataActivityWithViewPager form = openStarted(forms, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");

        input(page, "Full name").setText("Ava Green");
        input(page, "Email address").setText("ava.green@mail.example");
        tapButton(page, "SUBMIT");

        assertEquals("Form submitted successfully.", waitForAlert());
        // Positive on the success alert finishes the form. The list learns of the submission only
        // when the result is delivered below.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // Answers are sent keyed by question id, each holding the text typed into that question's
        // field.
        JSONObject sent = lastSubmission();
        assertEquals("10001", sent.getString("client_id"));
        assertEquals("Ava Green", sent.getJSONObject("answers").getString("101"));
        assertEquals("ava.green@mail.example", sent.getJSONObject("answers").getString("102"));

        // Robolectric does not pass results between activities by itself, so the form's result
        // code and data are given to the list by hand. The filled tick can only appear after that.
        shadowOf(forms).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The tick is found next to the title, inside the row that is the title's parent.
        waitUntil("the list to show the form filled",
                () -> ((View) text(forms.getWindow().getDecorView(), "Client intake form").getParent())
                        .findViewById(R.id.iv_form_filled).getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyQuestionTypeIsBuiltPagedAndCollected() throws Exception {
        // Form 302 opened for an existing client starts with that client's known details already
        // filled in.
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "John Smith");
        View page = waitForPage(form, "First name");
        assertEquals("John", input(page, "First name").getText().toString());
        // NEXT stays disabled while a required answer on the page is empty, and PREVIOUS is hidden
        // on the first page.
        assertFalse("a required date is missing", button(page, "NEXT").isEnabled());
        assertEquals(View.INVISIBLE, button(page, "PREVIOUS").getVisibility());

        EditText phone = input(page, "Mobile number");
        // The phone question accepts numbers only. A three-digit entry sets the minimum-length
        // error at once, and the short value is later sent as an empty answer.
        assertEquals(InputType.TYPE_CLASS_NUMBER, phone.getInputType() & InputType.TYPE_MASK_CLASS);
        phone.setText("555");
        assertEquals("Please enter minimum character length 10", phone.getError().toString());
        // pickDate takes a 1-based month. A birth date that makes the client a minor shows the
        // guardian question, and changing it to an adult's date hides it again, so the check
        // follows the latest date picked.
        pickDate(input(page, "Date of birth"), 2015, 6, 9);
        assertTrue("a minor needs a guardian", hinted(page, "Guardian name").isShown());
        pickDate(input(page, "Date of birth"), 1985, 6, 9);
        assertFalse("an adult needs none", hinted(page, "Guardian name").isShown());
        // Suggestions for the referral field come from the service. The answer sent for it is not
        // the name shown in the field.
        pickSuggestion((AutoCompleteTextView) input(page, "Referred by (existing client)"), "Mia", "Mia Young");
        tapButton(page, "NEXT");

        page = currentPage(form);
        // The checkbox question is counted through its label's parent. Two of its four boxes are
        // ticked, and they are sent as a JSON string whose parent key lists them.
        assertEquals(4, count((View) text(page, "Do you have any of these?").getParent(), CheckBox.class));
        tapText(page, "Allergies");
        tapText(page, "Eczema");
        // The medication detail appears only after Yes is chosen. The choice and the detail are
        // sent together, under parent and under the detail's label.
        assertFalse(hinted(page, "Which medication?").isShown());
        tapText(page, "Yes");
        hinted(page, "Which medication?").setText("Ibuprofen");
        // Agree reveals an initials field, and tapping it opens a dialog. The answer joins the
        // choice and the initials with a comma and a space.
        tapText(page, "Agree");
        hinted(page, "Enter initial here").performClick();
        insertInDialog("JS");
        // The skin-type spinner has five entries, and selection 3 is sent as its label, not its
        // index.
        Spinner skin = first(text(page, "Skin type").getParent(), Spinner.class);
        assertEquals(5, skin.getCount());
        skin.setSelection(3);
        // The medications field is multi-line, and its newline reaches the answer unchanged.
        EditText medications = input(page, "List any medications or supplements");
        assertFalse(medications.isSingleLine());
        medications.setText("Vitamin D\nFish oil");
        // Picking the date opens a time picker next, which pickTime answers. The answer is
        // month-day-year without padding, then two spaces, then a 12-hour time, so 2025, 1, 15
        // with 12:30 gives 1-15-2025  12:30 PM.
        pickDate(input(page, "Date and time of your last treatment"), 2025, 1, 15);
        pickTime(12, 30);
        assertEquals(1, count(page, WebView.class));

        // Going back a page keeps the picked referral in its field. Two taps on NEXT then reach
        // the last page.
        tapButton(page, "PREVIOUS");
        assertEquals("Mia Young", input(currentPage(form), "Referred by (existing client)").getText().toString());
        tapButton(currentPage(form), "NEXT");
        tapButton(currentPage(form), "NEXT");

        page = currentPage(form);
        // The today's-date question is filled in with the device date as MM-dd-yyyy, so the
        // expected value is built with the same pattern.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        assertEquals(today, input(page, "Today's date").getText().toString());
        // On the last page NEXT is hidden, and SUBMIT stays disabled until the client signature
        // pad holds a stroke.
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
        assertEquals("1-15-2025  12:30 PM", answers.getString("217"));
        assertEquals(today, answers.getString("223"));
        // Each of the three upload answers is sent as a URL under the service's uploads path, not
        // as image data.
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
        // The count is taken before anything is typed, so a request sent by the blocked submit
        // would show up as a change.
        int submissions = submissionCount();

        input(page, "Full name").setText("Ava Green");
        assertFalse("the email is still missing", button(page, "SUBMIT").isEnabled());

        EditText email = input(page, "Email address");
        // The malformed email sets an error on the field itself. Tapping SUBMIT anyway raises the
        // mandatory-fields alert and sends nothing, as the unchanged count shows.
        email.setText("ava.green@mail");
        assertEquals("Please enter valid email", email.getError().toString());
        tapButton(page, "SUBMIT");
        assertTrue(waitForAlert().contains("Please fill all the mandatory fields"));
        assertEquals(submissions, submissionCount());
    }

    @Test
    public void inACategoryNextFlagsMissingAnswersThenSubmitsAndOpensTheNextForm() throws Exception {
        // The lash salon's manager lands on CategoryFormsList, where a form belongs to a category
        // whose forms follow one another.
        CategoryFormsList categories = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        tapForm(categories, "New Client Intake");
        StaffAccessDataActivityWithViewPager form = openStarted(categories, StaffAccessDataActivityWithViewPager.class);
        View page = waitForPage(form, "Full name");

        // NEXT on an empty first page of a category raises the mandatory-fields alert and gives
        // the missing full-name field the edit_errorbg background.
        tapButton(page, "NEXT");
        assertTrue(waitForAlert().contains("Please fill all the mandatory fields"));
        assertEquals(R.drawable.edit_errorbg, shadowOf(input(page, "Full name").getBackground()).getCreatedFromResId());
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);

        input(page, "Full name").setText("Ava Green");
        input(page, "Email address").setText("ava.green@mail.example");
        // With both answers filled in, NEXT in a category submits this form and starts the next
        // form of the category. That next form is started with the client id that was just sent.
        tapButton(page, "NEXT");
        waitForStarted(form);
        StaffAccessDataActivityWithViewPager nextForm = openStarted(form, StaffAccessDataActivityWithViewPager.class);
        waitForPage(nextForm, "I have read the aftercare instructions");
        JSONObject sent = lastSubmission();
        // is_first_time and is_last_form tell the service this is the first form of the category
        // and not its last.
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

        // A name matching an existing client makes the service answer with a duplicate prompt
        // before anything is stored, as the unchanged count shows.
        input(page, "Full name").setText("Jane Doe");
        input(page, "Email address").setText("jane.d@mail.example");
        tapButton(page, "SUBMIT");
        assertEquals("A client with the same name or email already exists. Do you want to submit as a new client?", waitForAlert());
        assertEquals(submissions, submissionCount());

        // Positive on the prompt submits the same answers as a new client.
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

        // With an answer typed, Back asks before leaving. Cancel on the custom dialog keeps the
        // form open, and OK finishes it.
        input(page, "Full name").setText("Ava Green");
        form.onBackPressed();
        Dialog ask = latestShowingDialog();
        assertNotNull("Back asks first", ask);
        assertEquals("Are you sure you want to go back from this form? You will lose your info!",
                messageOf(ask));
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(form.isFinishing());

        form.onBackPressed();
        latestShowingDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(form.isFinishing());
    }

    // ------------------------------------------------------------------ helpers of this class

    /** Taps a form's row on the list screen; returns the Intent of the form screen it starts. */
    private static Intent tapForm(Activity list, String formTitle) {
        // The list loads its rows from the service, so the title is waited for before it is
        // tapped.
        waitUntil("the form list", () -> text(list.getWindow().getDecorView(), formTitle) != null);
        text(list.getWindow().getDecorView(), formTitle).performClick();
        return waitForStarted(list);
    }

    /**
     * Counts the views of a type in a subtree, the root included, by walking each ViewGroup's
     * children depth-first.
     */
    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    private static void pickDate(EditText field, int year, int month, int day) {
        // Tapping the date field opens a DatePickerDialog. DatePicker months run 0 to 11, so month
        // 6 is set as 5.
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) latestShowingDialog();
        dialog.getDatePicker().updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle call lets whatever the OK tap queued on the main looper run before the caller
        // reads the field.
        idle();
    }

    /**
     * Answers a TimePickerDialog that is already showing, because the date picker of a
     * date-and-time question opens one. It taps no field itself.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) latestShowingDialog();
        // The hour is given on the 24-hour clock, so 12 with minute 30 shows as 12:30 PM.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into an autocomplete field and picks a suggestion from its list. */
    private static void pickSuggestion(AutoCompleteTextView field, String typed, String suggestion) {
        field.requestFocus();
        field.setText(typed);
        // the field asks the service once typing has paused for its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The adapter's count turns non-zero once the suggestions have arrived from the service.
        waitUntil("suggestions", () -> field.getAdapter().getCount() > 0);
        // Robolectric reports the window as gone to the field, which therefore leaves its list to us
        field.showDropDown();
        idle();
        // The suggestion row is found in Robolectric's latest ListPopupWindow. It is clicked
        // through performItemClick with its own position and id, as a real tap would do.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        View row = text(list, suggestion);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * Reads the length of the submissions array in StubWebService's JSON state. The tests compare
     * it before and after a blocked submit.
     */
    private static int submissionCount() throws JSONException {
        return new JSONObject(StubWebService.state()).getJSONArray("submissions").length();
    }
}
