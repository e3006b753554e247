/*
 * Checks that each of the five login-screen links starts NewWebView with its page in the "url"
 * extra and that the web view loads that page. LinkedHashMap keeps the taps in the listed order,
 * and two ids lead to the same page.
 */
package com.renvirel.intakeforms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebPagesTest extends JobTestBase {

    @Test
    public void theLoginScreenLinksOpenTheirPagesInTheWebView() {
        Map<Integer, String> links = new LinkedHashMap<>();
        links.put(R.id.saloncloudsplustv, "https://forms-portal.example/");
        links.put(R.id.logo, "https://forms-portal.example/");
        links.put(R.id.terms, "https://forms-portal.example/terms.html");
        links.put(R.id.privacy, "https://forms-portal.example/privacy.html");
        links.put(R.id.webappclouds, "https://app-studio.example/");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        for (Map.Entry<Integer, String> link : links.entrySet()) {
            tap(login, link.getKey());
            // peek reads the started intent without removing it, leaving it for openStarted to
            // build the page from.
            Intent started = shadowOf(login).peekNextStartedActivity();
            assertEquals(link.getValue(), started.getStringExtra("url"));

            NewWebView page = openStarted(login, NewWebView.class);
            WebView web = page.findViewById(R.id.webView1);
            // The shadow WebView records the address last given to loadUrl, which shows the extra
            // was actually loaded.
            assertEquals(link.getValue(), shadowOf(web).getLastLoadedUrl());
        }
    }
}
