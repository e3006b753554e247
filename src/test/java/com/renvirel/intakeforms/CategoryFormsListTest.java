package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.synclocaldata.SyncBean;

import org.junit.Test;

import stubs.webservice.StubWebService;

/** The category salon's list of form categories and a category's pass. */
public class CategoryFormsListTest extends JobTestBase {

    @Test
    public void aCategoryOpensItsFormsOneAfterAnotherAndTheLastEndsThePass() {
        CategoryFormsList list = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        startAsNewClient();
        assertEquals("New Client Intake", rowTitle(list, 0));
        assertEquals("Health Questionnaire", rowTitle(list, 1));

        tapRow(list, 0);
        // The request code is only peeked, so it is still known when the intake's result is handed
        // back to the list.
        int intakeRequest = requestCodeOfStarted(list);
        StaffAccessDataActivityWithViewPager intake = openStarted(list, StaffAccessDataActivityWithViewPager.class);
        waitUntil("the intake form", () -> hintedField(intake, "Enter full name") != null);
        hintedField(intake, "Enter full name").setText("Ava Stone");
        hintedField(intake, "name@mail.example").setText("ava.stone@mail.example");
        // On the first form of the category, btn_next submits and starts the next form instead of
        // ending the pass.
        tap(intake, R.id.btn_next);

        // The consent form's request code is taken the same way, so its result can later go back
        // to the intake.
        int consentRequest = requestCodeOfStarted(intake);
        StaffAccessDataActivityWithViewPager consent = openStarted(intake, StaffAccessDataActivityWithViewPager.class);
        // A "Yes" answer showing means the consent page has been built.
        waitUntil("the consent form", () -> text(consent.getWindow().getDecorView(), "Yes") != null);
        assertEquals("Aftercare consent", ((TextView) consent.findViewById(R.id.form1)).getText().toString());
        text(consent.getWindow().getDecorView(), "Yes").performClick();
        // The pad gets a stroke before submit1 is tapped.
        sign(consent);
        tap(consent, R.id.submit1);
        assertEquals("Form submitted successfully.", waitForAlert());
        tapDialogButton(Dialog.BUTTON_POSITIVE);

        // The clientId extra is the id the service stored both submissions under.
        String client = consent.getIntent().getStringExtra("clientId");
        JsonObject first = submission(client, "301");
        JsonObject last = submission(client, "303");
        // Form 301 is flagged first-time and not last, and form 303 the reverse. Both carry one
        // intake_sent_uniqueid, and the completed pass row carries the same value.
        assertEquals("1", first.get("is_first_time").getAsString());
        assertEquals("0", first.get("is_last_form").getAsString());
        assertEquals("0", last.get("is_first_time").getAsString());
        assertEquals("1", last.get("is_last_form").getAsString());
        assertEquals(first.get("intake_sent_uniqueid"), last.get("intake_sent_uniqueid"));
        assertEquals(last.get("intake_sent_uniqueid"), completedPass(client).get("intake_sent_uniqueid"));

        // Results go back in stack order: consent to intake, then intake to list.
        handBack(intake, consentRequest, consent);
        handBack(list, intakeRequest, intake);
        // The info icon on row 0 shows the list has reloaded for this client; row 1 stays without
        // one.
        waitUntil("the client's categories", () -> row(list, 0).findViewById(R.id.info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.info).getVisibility());
    }

    @Test
    public void withoutAClientOnlyTheIntakeCategoryOpensAndOthersAskForAStaffPin() {
        CategoryFormsList list = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        startAsNewClient();

        tapRow(list, 1);
        CustomDialog ask = (CustomDialog) latestShowingDialog();
        // Without a client, any row but the intake asks for the intake form or a staff PIN and
        // starts nothing.
        assertEquals("Please fill the Client Intake Form\n(or)\nEnter Staff PIN", messageOf(ask));
        assertNull(shadowOf(list).peekNextStartedActivity());

        ((EditText) ask.findViewById(R.id.et_input)).setText("5678");
        ask.findViewById(R.id.tv_ok).performClick();
        assertEquals("com.renvirel.intakeforms.search.SearchByNameAppointmentActivity",
                waitForStarted(list).getComponent().getClassName());
    }

    @Test
    public void offlineACategoryOfSeveralFormsOpensItsFirstStoredForm() {
        CategoryFormsList list = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        startAsNewClient();
        // The app is put offline before the tap, so the form opens from stored data and its
        // submission is queued.
        setOnline(false);

        tapRow(list, 0);
        StaffAccessDataActivityWithViewPager intake = openStarted(list, StaffAccessDataActivityWithViewPager.class);
        waitUntil("the stored intake form", () -> hintedField(intake, "Enter full name") != null);
        hintedField(intake, "Enter full name").setText("Ava Stone");
        hintedField(intake, "name@mail.example").setText("ava.stone@mail.example");
        tap(intake, R.id.btn_next);
        // The offline submit reports a local save, and the queue's first entry is form 301 with
        // the typed name.
        assertEquals("Data saved successfully.", waitForAlert());

        SyncBean queued = db().getAllSyncBeans().get(0);
        assertEquals("301", queued.getFormId());
        assertEquals("Ava Stone", queued.getClientName());
    }

    /** The list greets staff with the PIN prompt; "NEW CLIENT" closes it for a new client. */
    private static void startAsNewClient() {
        // Cast to the androidx AlertDialog to reach its negative ("NEW CLIENT") button.
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) latestShowingDialog();
        assertEquals("Enter Pin", pinField().getHint().toString());
        prompt.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private static int requestCodeOfStarted(Activity from) {
        waitForStarted(from);
        // Waits for a start, then peeks without consuming, so openStarted can still use the
        // Intent.
        return shadowOf(from).peekNextStartedActivityForResult().requestCode;
    }

    /** Plays the system's part: the finished activity's result goes to the one that started it. */
    private static void handBack(Activity to, int requestCode, Activity finished) {
        // The finished activity must have set RESULT_OK, and its result Intent is delivered under
        // the starter's own request code.
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        shadowOf(to).callOnActivityResult(requestCode, Activity.RESULT_OK, shadowOf(finished).getResultIntent());
        idle();
    }

    /** The stand-in service's record of the given client's submission of a form. */
    private static JsonObject submission(String clientId, String formId) {
        // Finds the submission row by client_id and form_id.
        return find(state().getAsJsonArray("submissions"), clientId, "form_id", formId);
    }

    private static JsonObject completedPass(String clientId) {
        // The completed pass row for this client with cat_id "11".
        return find(state().getAsJsonArray("completed_categories"), clientId, "cat_id", "11");
    }

    private static JsonObject find(JsonArray rows, String clientId, String key, String value) {
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject();
            // The first matching row wins. Every row must have client_id and the key, or
            // getAsString fails on a null element.
            if (o.get("client_id").getAsString().equals(clientId) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        // When no row matches, the test fails with the key, value and client it looked for.
        throw new AssertionError("no " + key + " " + value + " for client " + clientId);
    }

    private static JsonObject state() {
        // The state is fetched again on each call, so it includes every submission made so far.
        return JsonParser.parseString(StubWebService.state()).getAsJsonObject();
    }

    /** Draws a stroke on the form's signature pad. */
    private static void sign(Activity form) {
        SignaturePad pad = first(form.getWindow().getDecorView(), SignaturePad.class);
        // All events share down time t. The moves come 10 ms apart through (30,20), (50,30),
        // (70,40) and (90,50), and the stroke ends with ACTION_UP at (110,60) at t+60.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i < 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 20, 10 + i * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 110, 60, 0));
    }
}
