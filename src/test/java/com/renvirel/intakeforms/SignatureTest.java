/*
 * Drives the form screen for a chosen form and client and checks how signatures and initials are
 * captured, on an inline SignaturePad and through the popup. Drawn answers are checked in the
 * submission StubWebService recorded: each holds a URL under BASE_URL plus "uploads/IMG_", and the
 * image read from it has the pad's size. Typed initials are sent as plain text, and the popup
 * offers the last initials entered.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import stubs.webservice.StubWebService;

/** Signatures and initials on the form screen: drawn on a pad or typed in the signature popup. */
public class SignatureTest extends JobTestBase {

    /**
     * SUBMIT is enabled only while the pad holds a stroke, and Clear disables it again. Answer 153
     * carries the uploaded image's URL.
     */
    @Test
    public void signatureDrawnOnThePadIsUploadedAsTheAnswer() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("303", "Jane Doe");
        View page = waitForPage(form, "Client signature");
        tapText(page, "Yes");
        assertFalse("not signed yet", button(page, "SUBMIT").isEnabled());

        SignaturePad pad = padOf(page, "Client signature");
        drawStroke(pad);
        assertTrue(button(page, "SUBMIT").isEnabled());
        tapText(page, "Clear");
        assertFalse("the signature was cleared", button(page, "SUBMIT").isEnabled());
        drawStroke(pad);
        tapButton(page, "SUBMIT");
        assertEquals("Form submitted successfully.", waitForAlert());

        String signature = lastSubmission().getJSONObject("answers").getString("153");
        assertTrue(signature, signature.startsWith(StubWebService.BASE_URL + "uploads/IMG_"));
        // The image is read back to show the upload is a real image at the pad's exact size.
        BufferedImage uploaded = ImageIO.read(new URL(signature));
        assertEquals(pad.getWidth(), uploaded.getWidth());
        assertEquals(pad.getHeight(), uploaded.getHeight());
    }

    @Test
    public void initialsTypedAndSignatureDrawnInThePopupGiveTheAnswers() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "Jane Doe");
        waitForPage(form, "First name");
        tapButton(currentPage(form), "NEXT");
        View page = currentPage(form);
        tapText(page, "No");
        tapText(page, "Agree");
        // The initials field opens a popup rather than taking typing; insertInDialog enters "JD"
        // there and confirms.
        hinted(page, "Enter initial here").performClick();
        assertEquals("Add your initial", popupTitle());
        insertInDialog("JD");
        assertEquals("JD", hinted(page, "Enter initial here").getText().toString());
        tapButton(page, "NEXT");

        page = currentPage(form);
        hinted(page, "Enter initial here").performClick();
        // On the next page the popup comes prefilled with the last initials, so tapping insert
        // without typing reuses "JD".
        assertEquals("the last initials are offered", "JD",
                ((EditText) latestShowingDialog().findViewById(R.id.etText)).getText().toString());
        latestShowingDialog().findViewById(R.id.tv_insert).performClick();

        // The signature slot is found through the title's parent, which holds both the title and
        // the slot's ll1.
        View signatureSlot = ((View) text(page, "Signature and initials").getParent()).findViewById(R.id.ll1);
        signatureSlot.performClick();
        Dialog popup = latestShowingDialog();
        assertEquals("Add your signature", popupTitle());
        assertEquals("drawing is offered first", View.VISIBLE, popup.findViewById(R.id.ll1).getVisibility());
        // Idling before the stroke lets the popup finish its pending work, and idling after insert
        // lets the signature reach the page's pad.
        idle();
        drawStroke(first(popup.findViewById(R.id.ll1), SignaturePad.class));
        popup.findViewById(R.id.tv_insert).performClick();
        idle();
        assertFalse(padOf(page, "Signature and initials").isEmpty());

        drawStroke(padOf(page, "Draw your initials"));
        signAndSubmit302(page);

        JSONObject answers = lastSubmission().getJSONObject("answers");
        // Answer 214 joins the checked option and the initials with a comma and a space; 224 is
        // the reused initials alone.
        assertEquals("Agree, JD", answers.getString("214"));
        assertEquals("JD", answers.getString("224"));
        // 225, 226 and 227 are the three drawn answers: the popup signature, the drawn initials
        // and the final signature.
        for (String drawn : new String[]{"225", "226", "227"}) {
            assertTrue(drawn, answers.getString(drawn).startsWith(StubWebService.BASE_URL + "uploads/IMG_"));
        }
    }

    private static String popupTitle() {
        return ((TextView) latestShowingDialog().findViewById(R.id.textname)).getText().toString();
    }
}
