/*
 * Tests that a form submitted while offline is stored as a SyncBean row in the local database, and
 * that it is later sent either from the sync list dialog or in the background by the staff key.
 * Each test logs in as the spa owner and switches the connection with setOnline. It then drives
 * the real activities under Robolectric and reads what reached the service from
 * StubWebService.state(). That state is a JSON string whose "submissions" array ends with the
 * newest submission and whose "bucket" array lists uploaded file names. The helpers find views by
 * their visible text and climb parents to a container holding a given id, so they depend on how
 * the sync list and form layouts nest.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.modelPojo.ReceiveDataVo;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.webservice.StubWebService;

/** Offline submissions queued in SQLite and sent from the sync list. */
public class OfflineSyncTest extends JobTestBase {

    /**
     * One queued form goes from offline to sent. It is stored with no upload path, and a sync tap
     * while still offline must give the internet alert and send nothing. A tap once online sends
     * form 301 with answers keyed by question ids 101 (name) and 102 (email), and the row's status
     * text changes.
     */
    @Test
    public void anOfflineSubmitIsQueuedAndSentFromTheSyncListWhenTheConnectionIsBack() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        assertEquals(View.GONE, forms.findViewById(R.id.fl_sync_data).getVisibility());

        setOnline(false);
        submitOffline(forms, "Ava Stone", "ava.stone@mail.example");
        List<SyncBean> queued = db().getAllSyncBeans();
        assertEquals(1, queued.size());
        assertEquals("Ava Stone", queued.get(0).getClientName());
        // A null path means there is nothing to upload to the bucket; the signature test below
        // queues a row where this path is set.
        assertNull(queued.get(0).getFilePathsToBeUploadToAmazon());
        assertFalse(StubWebService.state().contains("Ava Stone"));
        assertEquals(View.VISIBLE, forms.findViewById(R.id.fl_sync_data).getVisibility());

        Dialog syncList = openSyncList(forms);
        View row = clientRow(syncList, "Ava Stone");
        assertEquals("Client intake form", text(row, R.id.tv_form_name));
        assertEquals("Waiting to Sync...", text(row, R.id.tv_response_error));
        row.findViewById(R.id.iv_sync).performClick();
        // The offline tap is refused before any request, with Globals.INTERNET_VALIDATION as the
        // alert text.
        assertEquals(Globals.INTERNET_VALIDATION, waitForAlert());
        assertFalse(StubWebService.state().contains("Ava Stone"));

        setOnline(true);
        row.findViewById(R.id.iv_sync).performClick();
        assertEquals("Form submitted successfully.", confirmMessage());
        JsonObject sent = lastSubmissionGson();
        assertEquals("301", sent.get("form_id").getAsString());
        assertEquals("Ava Stone", sent.getAsJsonObject("answers").get("101").getAsString());
        assertEquals("ava.stone@mail.example", sent.getAsJsonObject("answers").get("102").getAsString());
        // The row is found again on every poll instead of reusing row, so the check reads whatever
        // view the list shows after it updates.
        waitUntil("the row marked as sent", () -> "Synced Successfully!".equals(text(clientRow(syncList, "Ava Stone"), R.id.tv_response_error)));
    }

    /**
     * Online, a tap on staff access starts sending queued rows without the sync list being opened.
     * The response is still null right after the tap, so the send does not finish inside the tap.
     * Afterwards the row keeps the service's response, whose status parses to true, and the same
     * client id that was sent.
     */
    @Test
    public void onlineTheStaffKeySendsTheQueuedFormsInTheBackground() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        setOnline(false);
        submitOffline(forms, "Ava Stone", "ava.stone@mail.example");

        setOnline(true);
        tap(forms, R.id.staff_access);
        assertNull(db().getAllSyncBeans().get(0).getResponse());
        // Advances the paused main-looper clock by 2 seconds, so work the app posted with a delay
        // of up to 2 s gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the queued form sent", () -> db().getAllSyncBeans().get(0).getResponse() != null);

        JsonObject sent = lastSubmissionGson();
        assertEquals("Ava Stone", sent.getAsJsonObject("answers").get("101").getAsString());
        SyncBean row = db().getAllSyncBeans().get(0);
        assertTrue(Globals.getSpecificVo(row.getResponse(), ReceiveDataVo.class).getStatus());
        assertEquals(sent.get("client_id").getAsString(), row.getClientId());
    }

    /**
     * Two offline clients that the service matches to existing clients. Update existing needs a
     * chosen row first: without one a toast shows and the dialog stays open. After choosing, the
     * form is sent with client id 9001 but keeps the newly entered email. The second client, sent
     * as new, must not carry client id 9003.
     */
    @Test
    public void aDuplicateClientIsSentAsAnUpdateOfTheChosenClientOrAsANewClient() {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        setOnline(false);
        submitOffline(forms, "Jane Doe", "jane.new@mail.example");
        // the list screen opened again, for the next new client
        forms = Robolectric.buildActivity(FormsList.class).setup().get();
        submitOffline(forms, "Mia Young", "mia.y@mail.example");
        Dialog syncList = openSyncList(forms);
        setOnline(true);

        // The service reports a match here, so the conflicts dialog holding rv_sync_error opens
        // instead of the message dialog.
        clientRow(syncList, "Jane Doe").findViewById(R.id.iv_sync).performClick();
        Dialog conflicts = waitForConflicts();
        RecyclerView existing = conflicts.findViewById(R.id.rv_sync_error);
        assertEquals(1, existing.getChildCount());
        assertEquals("jane.doe@mail.example", text(existing.getChildAt(0), R.id.tv_client_email));
        conflicts.findViewById(R.id.tv_update_existing).performClick();
        assertEquals("Please select existing client!", ShadowToast.getTextOfLatestToast());
        assertTrue(conflicts.isShowing());
        existing.getChildAt(0).performClick();
        conflicts.findViewById(R.id.tv_update_existing).performClick();
        assertEquals("Form submitted successfully.", confirmMessage());
        // Both reads on this and the next line return the same last submission, because nothing is
        // sent between them.
        assertEquals("9001", lastSubmissionGson().get("client_id").getAsString());
        assertEquals("jane.new@mail.example", lastSubmissionGson().getAsJsonObject("answers").get("102").getAsString());

        clientRow(syncList, "Mia Young").findViewById(R.id.iv_sync).performClick();
        waitForConflicts().findViewById(R.id.tv_submit_as_new).performClick();
        assertEquals("Form submitted successfully.", confirmMessage());
        JsonObject asNew = lastSubmissionGson();
        assertEquals("Mia Young", asNew.getAsJsonObject("answers").get("101").getAsString());
        assertNotEquals("9003", asNew.get("client_id").getAsString());
    }

    /**
     * Offline, an intake is queued for a new client, then form 303 is opened from list row 2
     * behind the PIN, signed and saved, which queues a row pointing at the signature image.
     * Online, the intake is synced first, so the client exists and has an id. The consent row then
     * goes out with that same client id, and its image lands in the bucket at the pad's width.
     */
    @Test
    public void aNewClientsSignedLaterFormIsSentForTheClientItsIntakeMadeWithTheSignatureInTheBucket() throws Exception {
        FormsList forms = logIn(SPA_OWNER, SPA_OWNER_PASSWORD, SPA_ACCOUNT, FormsList.class);
        setOnline(false);
        submitOffline(forms, "Pia Lund", "pia.lund@mail.example");
        tapRow(forms, 2);
        enterPin("1234");
        ShadowActivity.IntentForResult started = shadowOf(forms).getNextStartedActivityForResult();
        StaffAccessDataActivityWithViewPager consent = Robolectric.buildActivity(StaffAccessDataActivityWithViewPager.class, started.intent).setup().get();
        View page = waitForPage(consent, "Client signature");
        tapText(page, "Yes");
        drawStroke(padOf(page, "Client signature"));
        tapButton(page, "SUBMIT");
        assertEquals("Data saved successfully.", confirmMessage());

        // Two rows are queued, so the row is picked by form id rather than by position; get()
        // fails the test if no row has id 303.
        SyncBean queued = db().getAllSyncBeans().stream().filter(row -> row.getFormId().equals("303")).findFirst().get();
        // Only the file name is kept, because the bucket array records uploads by that name.
        String key = new File(queued.getFilePathsToBeUploadToAmazon()).getName();

        setOnline(true);
        Dialog syncList = openSyncList(forms);
        formRow(syncList, "Client intake form").findViewById(R.id.iv_sync).performClick();
        assertEquals("Form submitted successfully.", confirmMessage());
        String clientId = lastSubmissionGson().get("client_id").getAsString();
        // This must come after the intake sync, since the consent form's client_id is checked
        // against the id that sync produced.
        formRow(syncList, "Aftercare consent").findViewById(R.id.iv_sync).performClick();
        assertEquals("Form submitted successfully.", confirmMessage());

        JsonObject sent = lastSubmissionGson();
        assertEquals("303", sent.get("form_id").getAsString());
        assertEquals(clientId, sent.get("client_id").getAsString());
        waitUntil("the signature in the bucket", () -> JsonParser.parseString(StubWebService.state()).getAsJsonObject()
                .getAsJsonArray("bucket").contains(new JsonPrimitive(key)));
        // A matching width shows the bucket holds the pad's own bitmap, not a scaled copy.
        assertEquals(padOf(page, "Client signature").getWidth(), ImageIO.read(new URL(Globals.AMAZON_IMAGE_URL + key)).getWidth());
    }

    // ------------------------------------------------------------------ helpers

    /** The sync list's row of a queued form. */
    private static View formRow(Dialog syncList, String formName) {
        // The nearest ancestor of the form name that holds iv_sync is that form's row, so its own
        // sync button is the one clicked.
        return around(syncList, formName, R.id.iv_sync);
    }

    /** Opens form 301 from the list while offline, fills it in and submits it; the list gets the result. */
    private static void submitOffline(FormsList forms, String name, String email) {
        ListView list = forms.findViewById(R.id.list);
        // getView(0, null, list) builds a fresh row view from the adapter for the first form,
        // whose form1 click starts the form screen for a result.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Client intake form", ((TextView) row.findViewById(R.id.form1)).getText().toString());
        row.findViewById(R.id.form1).performClick();
        // Robolectric only records started activities, so the intent is taken from the queue and
        // the form activity is built from it by hand.
        ShadowActivity.IntentForResult started = shadowOf(forms).getNextStartedActivityForResult();
        StaffAccessDataActivityWithViewPager form = Robolectric.buildActivity(StaffAccessDataActivityWithViewPager.class, started.intent).setup().get();
        // The question fields exist only once the stored form has loaded, and answerField returns
        // null until then.
        waitUntil("the stored form", () -> answerField(form, "Full name") != null);
        answerField(form, "Full name").setText(name);
        answerField(form, "Email address").setText(email);
        form.findViewById(R.id.submit1).performClick();
        assertEquals("Data saved successfully.", confirmMessage());
        // Finishing shows the form closed itself after the save, so its result code and intent are
        // set.
        assertTrue(form.isFinishing());
        // The form's result is fed back into the list screen as if it had returned, then the list
        // is resumed as it would be on return.
        shadowOf(forms).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(forms);
    }

    /** The text field under the question with the given title. */
    private static EditText answerField(android.app.Activity activity, String title) {
        // Every view showing the title is tried. From each, the climb goes up one parent at a time
        // and returns the textinput inside the nearest container that has one, so the field under
        // that question wins over one further out.
        ArrayList<View> titles = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : titles) {
            for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.findViewById(R.id.textinput) != null) {
                    return row.findViewById(R.id.textinput);
                }
            }
        }
        // Null when the title is not on screen yet, which the wait in submitOffline polls for.
        return null;
    }

    /** Taps the sync button and enters the staff PIN; the sync list opens. */
    private static Dialog openSyncList(FormsList forms) {
        ArrayList<View> found = new ArrayList<>();
        // This matches content descriptions, not text, within fl_sync_data; get(0) throws if
        // nothing matches.
        forms.findViewById(R.id.fl_sync_data).findViewsWithText(found, "Forms to sync", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        enterPin("1234");
        // The latest dialog is the PIN prompt until the sync list replaces it, hence the wait for
        // rv_sync_data.
        waitUntil("the sync list", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_sync_data) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The queued form row under the given client in the sync list. */
    private static View clientRow(Dialog syncList, String clientName) {
        // A client's name heads a group whose nested rv_sync_beans lists its queued forms; child 0
        // is the first of them, so only that form is reached.
        return ((RecyclerView) around(syncList, clientName, R.id.rv_sync_beans).findViewById(R.id.rv_sync_beans)).getChildAt(0);
    }

    /** The nearest view around a text in the sync list that holds a view with the given id. */
    private static View around(Dialog syncList, String shown, int id) {
        ArrayList<View> found = new ArrayList<>();
        syncList.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        // The climb starts at the first view showing the text and has no bound of its own. If no
        // ancestor holds the id, it reaches the window root, whose parent is not a View, and the
        // cast throws.
        for (View view = found.get(0); ; view = (View) view.getParent()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
    }

    /** The stand-in service's record of the last form submitted, read with Gson. */
    private static JsonObject lastSubmissionGson() {
        // The state is parsed on every call, so the result reflects every submission so far. With
        // 2 submissions the last is at index 1; an empty array makes get(-1) throw.
        JsonArray submissions = JsonParser.parseString(StubWebService.state()).getAsJsonObject().getAsJsonArray("submissions");
        return submissions.get(submissions.size() - 1).getAsJsonObject();
    }

    private static Dialog waitForConflicts() {
        // The conflicts dialog is recognised only by holding rv_sync_error, since other dialogs
        // may be on top while the sync runs.
        waitUntil("the conflicts dialog", () -> latestShowingDialog() != null && latestShowingDialog().findViewById(R.id.rv_sync_error) != null);
        return latestShowingDialog();
    }

    /** Waits for the app's message dialog, taps its OK and returns its message. */
    private static String confirmMessage() {
        // The app's message dialog is a CustomDialog; reading its message after tapping OK still
        // works on the same dialog object.
        waitUntil("a message", () -> latestShowingDialog() instanceof CustomDialog);
        Dialog dialog = latestShowingDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        return messageOf(dialog);
    }
}
