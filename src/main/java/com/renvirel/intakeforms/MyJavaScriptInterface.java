/*
 * Bridge object for page JavaScript: whatever string the page passes to showHTML is written both
 * to the debug log and to standard output.
 */
package com.renvirel.intakeforms;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

class MyJavaScriptInterface {

    private Context ctx;

    MyJavaScriptInterface(Context ctx) {
        this.ctx = ctx;
    }

    @JavascriptInterface
    public void showHTML(String javaScriptReturnedHTML) {
        Log.d("VRV", "htmllllllllllllllllll    " + javaScriptReturnedHTML);
        System.out.println(javaScriptReturnedHTML);
    }
}
