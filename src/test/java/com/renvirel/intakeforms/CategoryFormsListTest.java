package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvirel.intakeforms.customViews.CustomDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.webservice.StubWebService;

/** Issue 8, job 6: the category salon's list of form categories and a category's pass. */
public class CategoryFormsListTest extends JobTestBase {

    @Test
    public void aCategoryOpensItsFormsOneAfterAnotherAndTheLastEndsThePass() {
        CategoryFormsList list = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        startAsNewClient();
        assertEquals("New Client Intake", rowTitle(list, 0));
        assertEquals("Health Questionnaire", rowTitle(list, 1));

        tapRow(list, 0);
        int intakeRequest = requestCodeOfStarted(list);
        StaffAccessDataActivityWithViewPager intake = openStarted(list, StaffAccessDataActivityWithViewPager.class);
        waitUntil("the intake form", () -> byHint(intake, "Enter full name") != null);
        byHint(intake, "Enter full name").setText("Ava Stone");
        byHint(intake, "name@mail.example").setText("ava.stone@mail.example");
        tap(intake, R.id.btn_next);

        int consentRequest = requestCodeOfStarted(intake);
        StaffAccessDataActivityWithViewPager consent = openStarted(intake, StaffAccessDataActivityWithViewPager.class);
        waitUntil("the consent form", () -> byText(consent, "Yes") != null);
        assertEquals("Aftercare consent", ((TextView) consent.findViewById(R.id.form1)).getText().toString());
        byText(consent, "Yes").performClick();
        sign(consent);
        tap(consent, R.id.submit1);
        assertEquals("Form submitted successfully.", waitForAlert());
        ((android.app.AlertDialog) latestShowingDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String client = consent.getIntent().getStringExtra("clientId");
        JsonObject first = submission(client, "301");
        JsonObject last = submission(client, "303");
        assertEquals("1", first.get("is_first_time").getAsString());
        assertEquals("0", first.get("is_last_form").getAsString());
        assertEquals("0", last.get("is_first_time").getAsString());
        assertEquals("1", last.get("is_last_form").getAsString());
        assertEquals(first.get("intake_sent_uniqueid"), last.get("intake_sent_uniqueid"));
        assertEquals(last.get("intake_sent_uniqueid"), completedPass(client).get("intake_sent_uniqueid"));

        handBack(intake, consentRequest, consent);
        handBack(list, intakeRequest, intake);
        waitUntil("the client's categories", () -> row(list, 0).findViewById(R.id.info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.info).getVisibility());
    }

    @Test
    public void withoutAClientOnlyTheIntakeCategoryOpensAndOthersAskForAStaffPin() {
        CategoryFormsList list = logIn(LASH_MANAGER, LASH_MANAGER_PASSWORD, LASH_ACCOUNT, CategoryFormsList.class);
        startAsNewClient();

        tapRow(list, 1);
        CustomDialog ask = (CustomDialog) latestShowingDialog();
        assertEquals("Please fill the Client Intake Form\n(or)\nEnter Staff PIN",
                ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        assertNull(shadowOf(list).peekNextStartedActivity());

        ((EditText) ask.findViewById(R.id.et_input)).setText("5678");
        ask.findViewById(R.id.tv_ok).performClick();
        assertEquals("com.renvirel.intakeforms.search.SearchByNameAppointmentActivity",
                waitForStarted(list).getComponent().getClassName());
    }

    /** The list greets staff with the PIN prompt; "NEW CLIENT" closes it for a new client. */
    private static void startAsNewClient() {
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) latestShowingDialog();
        assertEquals("Enter Pin", first(prompt.getWindow().getDecorView(), EditText.class).getHint().toString());
        prompt.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int requestCodeOfStarted(Activity from) {
        waitForStarted(from);
        return shadowOf(from).peekNextStartedActivityForResult().requestCode;
    }

    /** Plays the system's part: the finished activity's result goes to the one that started it. */
    private static void handBack(Activity to, int requestCode, Activity finished) {
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        shadowOf(to).callOnActivityResult(requestCode, Activity.RESULT_OK, shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in service's record of the given client's submission of a form. */
    private static JsonObject submission(String clientId, String formId) {
        return find(state().getAsJsonArray("submissions"), clientId, "form_id", formId);
    }

    private static JsonObject completedPass(String clientId) {
        return find(state().getAsJsonArray("completed_categories"), clientId, "cat_id", "11");
    }

    private static JsonObject find(JsonArray rows, String clientId, String key, String value) {
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("client_id").getAsString().equals(clientId) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        throw new AssertionError("no " + key + " " + value + " for client " + clientId);
    }

    private static JsonObject state() {
        return JsonParser.parseString(StubWebService.state()).getAsJsonObject();
    }

    private static String rowTitle(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.form1)).getText().toString();
    }

    private static void tapRow(Activity screen, int position) {
        row(screen, position).findViewById(R.id.form1).performClick();
    }

    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Draws a stroke on the form's signature pad. */
    private static void sign(Activity form) {
        SignaturePad pad = first(form.getWindow().getDecorView(), SignaturePad.class);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i < 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 20, 10 + i * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 110, 60, 0));
    }

    private static EditText byHint(Activity screen, String hint) {
        for (EditText field : all(screen.getWindow().getDecorView(), EditText.class)) {
            if (field.getHint() != null && hint.equals(field.getHint().toString())) {
                return field;
            }
        }
        return null;
    }

    private static TextView byText(Activity screen, String text) {
        for (TextView view : all(screen.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
