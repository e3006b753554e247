package com.renvirel.intakeforms.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * One web service call, started with execute(). The params go as a form-encoded body for "post"
 * and as a query string for "get". The response body reaches the listener on the main thread, ""
 * when the call failed without a body (see ServerMethod). Each call is logged through
 * Globals.logWsDetails.
 */
@SuppressWarnings("deprecation")
public class AppWebServiceCall extends AsyncTask<Void, Void, String> {

    private final Context ctx;
    private final String url;
    private final HashMap<String, String> params;
    private final boolean isProgressDialogCancelable;
    private final AppWebServiceListener appWebServiceListener;
    private final String method;
    private final boolean isApiLogCall;
    private final boolean showProgressDialog;
    private ProgressDialog progressDialog;

    /**
     * Shows the "Loading.." progress dialog while the call runs.
     */
    public AppWebServiceCall(Context ctx, String url, HashMap<String, String> params, boolean isProgressDialogCancelable,
                             AppWebServiceListener appWebServiceListener, String method, boolean isApiLogCall) {
        this(ctx, url, params, isProgressDialogCancelable, appWebServiceListener, method, isApiLogCall, true);
    }

    /**
     * ctx may be null or a non-Activity context; the progress dialog is then never shown. method
     * is Keys.get or Keys.post (any other value posts). isApiLogCall marks the call that sends an
     * API log itself, which is not logged again.
     */
    public AppWebServiceCall(Context ctx, String url, HashMap<String, String> params, boolean isProgressDialogCancelable,
                             AppWebServiceListener appWebServiceListener, String method, boolean isApiLogCall,
                             boolean showProgressDialog) {
        this.ctx = ctx;
        this.url = url;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.isProgressDialogCancelable = isProgressDialogCancelable;
        this.appWebServiceListener = appWebServiceListener;
        this.method = method;
        this.isApiLogCall = isApiLogCall;
        this.showProgressDialog = showProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgressDialog && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            progressDialog = Globals.showProgressDialog((Activity) ctx);
            progressDialog.setCancelable(isProgressDialogCancelable);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        if ("get".equalsIgnoreCase(method)) {
            String query = ServerMethod.encodeParams(params);
            String getUrl = url;
            if (query.length() > 0) {
                getUrl += (url.contains("?") ? "&" : "?") + query;
            }
            return ServerMethod.getSourceCode(getUrl);
        }
        return ServerMethod.postParams(url, params);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        Globals.dismissProgressDialog(progressDialog);

        if (!isApiLogCall) {
            Globals.logWsDetails(method, url, Globals.convertAsPostmanParams(params), response);
        }

        if (appWebServiceListener != null) {
            appWebServiceListener.getResponse(response);
        }
    }
}
