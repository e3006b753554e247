package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Address questions of form 302 filled from a place picked in Google's autocomplete screen. */
public class AddressTest extends JobTestBase {

    @Test
    public void placePickedInGooglesAutocompleteFillsTheAddressFields() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "Jane Doe");
        View page = waitForPage(form, "Address line 2");

        Intent google = tapAddress(form, page);
        // Six components in name/type pairs; street number and route go into one field joined by a
        // comma, as "5,Main St" below shows.
        pick(form, google, place("5", "street_number", "Main St", "route", "Shelbyville", "locality",
                "IL", "administrative_area_level_1", "United States", "country", "62565", "postal_code"));
        assertEquals("5,Main St", input(page, "Address line 2").getText().toString());
        assertEquals("Shelbyville", input(page, "City").getText().toString());
        assertEquals("IL", input(page, "State").getText().toString());
        assertEquals("62565", input(page, "Zip code").getText().toString());

        signAndSubmit302(lastPageOf302(form));
        JSONObject answers = lastSubmission().getJSONObject("answers");
        assertEquals("5,Main St", answers.getString("208"));
        assertEquals("Shelbyville", answers.getString("209"));
        assertEquals("IL", answers.getString("210"));
        assertEquals("62565", answers.getString("211"));
    }

    @Test
    public void incompleteAddressGivesItsAlertAndGooglesErrorChangesNothing() throws Exception {
        StaffAccessDataActivityWithViewPager form = openFormFor("302", "Jane Doe");
        View page = waitForPage(form, "Address line 2");

        Intent google = tapAddress(form, page);
        // The real autocomplete activity is set up from the same Intent, and whatever result code
        // and Intent it finishes with are passed back unchanged.
        AutocompleteActivity unavailable = Robolectric.buildActivity(AutocompleteActivity.class, google).setup().get();
        shadowOf(form).receiveResult(google, shadowOf(unavailable).getResultCode(), shadowOf(unavailable).getResultIntent());
        idle();
        // City keeps its earlier value "Springfield", so this result must not change the form.
        assertEquals("Springfield", input(page, "City").getText().toString());

        google = tapAddress(form, page);
        // No street number and no postal code, so the form rejects the address.
        pick(form, google, place("Main St", "route", "Shelbyville", "locality", "IL", "administrative_area_level_1"));
        assertEquals("Please Enter Complete Valid Address", waitForAlert());
        // After the alert, all four address fields are empty; each is read from the form's current
        // page.
        for (String field : new String[]{"Address line 2", "City", "State", "Zip code"}) {
            assertEquals(field, "", input(currentPage(form), field).getText().toString());
        }
    }

    /** Taps the address field, which opens Google's autocomplete screen; returns the Intent that starts it. */
    private static Intent tapAddress(Activity form, View page) {
        input(page, "Address line 2").performClick();
        Intent google = shadowOf(form).getNextStartedActivity();
        // Checking the component shows the tap launched autocomplete and not some other screen;
        // getNextStartedActivity also removes this Intent, so the next tap's Intent comes next.
        assertEquals(AutocompleteActivity.class.getName(), google.getComponent().getClassName());
        return google;
    }

    /** Plays Google's screen: the user picked this place. */
    private static void pick(Activity form, Intent google, Place place) {
        shadowOf(form).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        idle();
    }

    /** A place from name/type pairs of its address components. */
    private static Place place(String... nameTypePairs) {
        List<AddressComponent> components = new ArrayList<>();
        // Pairs are read two at a time, so an odd count throws on nameTypePairs[i + 1]; each
        // component gets exactly one type.
        for (int i = 0; i < nameTypePairs.length; i += 2) {
            components.add(AddressComponent.builder(nameTypePairs[i], Arrays.asList(nameTypePairs[i + 1])).build());
        }
        return Place.builder().setAddressComponents(AddressComponents.newInstance(components)).build();
    }
}
