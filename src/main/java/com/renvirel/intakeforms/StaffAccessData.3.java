package com.renvirel.intakeforms;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvirel.intakeforms.utils.AppWebServiceCall;
import com.renvirel.intakeforms.utils.AppWebServiceListener;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;
import com.squareup.picasso.Picasso;
import java.util.HashMap;

public class StaffAccessData extends DynamicPermissionsActivity {

    Context ctx;

    LinearLayout rootlayout;
    LinearLayout parent;
    TextView form1;
    ImageView logo;

    Button submit;
    String addedon;
    String lformtypeId;
    Boolean lhistory;
    TextView logout, history;
    LayoutInflater inflater;
    public static Bitmap profileBitmap;
    SharedPreferences sps;
    String lweblink;


    TextView clienttv;
    String lclientname;
    TextView unusedtext;



    /**
     * findViewById needs the content view to be set before this runs.
     */
    public void initViews() {

        ctx = this;

        submit = (Button) findViewById(R.id.submit1);
        inflater = LayoutInflater.from(ctx);
        parent = (LinearLayout) findViewById(R.id.ll1);
        logout = (TextView) findViewById(R.id.logout);
        history = (TextView) findViewById(R.id.history);

        // A clientId of "0" is a new client, so history stays hidden but keeps its space.
        if (getIntent().getStringExtra("clientId").equals("0")) {
            history.setVisibility(View.INVISIBLE);
        } else {
            history.setVisibility(View.VISIBLE);
        }

        form1 = (TextView) findViewById(R.id.form1);
        logo = (ImageView) findViewById(R.id.logo);
        rootlayout = (LinearLayout) findViewById(R.id.rootlayout);
        margins(rootlayout);

        unusedtext = (TextView) findViewById(R.id.unusedtext);

        unusedtext.setVisibility(View.VISIBLE);

        lformtypeId = getIntent().getStringExtra("form_type_id");
        lhistory = getIntent().getBooleanExtra("history", false);
        Log.d("VRV" ,"lhistory                       "+lhistory);
        Globals.setButtonStyle(this, submit, false);

        Globals.log(this, "lformtypeId : " + lformtypeId);

        Globals.log(this, "getIntent().getBooleanExtra(\"isFormFilled\", false) : " + getIntent().getBooleanExtra("isFormFilled", false));

        // A form already filled is resubmitted as an update.
        if (getIntent().getBooleanExtra("isFormFilled", false)) {
            submit.setText("UPDATE");
        } else {
            submit.setText("SUBMIT");
        }


        lclientname = getIntent().getStringExtra("clientname");


        clienttv = (TextView) findViewById(R.id.clienttv);

        Globals.log(this, "lclientname : " + lclientname);

        clienttv.setTextColor(getResources().getColor(R.color.colorAccent));
        clienttv.setText(lclientname);


        // Below API 21 the button colours and bold text are set directly here.
        if (Build.VERSION.SDK_INT < 21) {
            try {

                submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                submit.setTextColor(getResources().getColor(R.color.white));
                submit.setTypeface(null, Typeface.BOLD);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        clienttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ishtwv = new Intent(StaffAccessData.this, NewWebView.class);
                ishtwv.putExtra("url", "" + lweblink);
                startActivity(ishtwv);
            }
        });


        // The static bitmap is shared across instances, so it is cleared on every setup.
        profileBitmap = null;
        sps = Globals.getPackageNameSharedPreferences(this);

        // Capitalises the first letter and turns underscores into spaces, e.g. "intake_form"
        // becomes "Intake form". formname must have at least one character.
        String Caps = getIntent().getStringExtra("formname").substring(0, 1).toUpperCase() + getIntent().getStringExtra("formname").substring(1);
        form1.setText(Caps.replace("_", " "));

        // A width of 0 lets Picasso keep the aspect ratio at a height of 600 px.
        Picasso.with(ctx)
                .load(sps.getString("logo", ""))
                .noFade()
                .resize(0, 600)
                .into(logo);
        try {
            addedon = getIntent().getStringExtra("addedon");
        } catch (Exception e) {
            e.printStackTrace();
            addedon = "";
            history.setVisibility(View.GONE);

        }


        Log.d("VRV" ,"addedon         "+addedon);

        unusedtext.setText(addedon);

    }


    ProgressDialog dialogservice;


    /**
     * Picks the blank form or the client's saved data and posts params there.
     */
    public void gettingFormsService(HashMap<String, String> params) {
        dialogservice = new ProgressDialog(ctx);
        dialogservice.setMessage("Loading..");
        dialogservice.setCancelable(false);

        // A new client without a local id gets the blank intake form; otherwise the client's saved form data
        String endpoint = "";
        if (getIntent().getStringExtra("clientId").equals("0") && TextUtils.isEmpty(getIntent().getStringExtra("localClientId"))) {
            endpoint = "getIntakeFormData";

        }else{

            if(lhistory){

                String stars = getIntent().getStringExtra("stars");

                // uniqueEntryId is sent only when this is a history view and the stars extra is
                // exactly "false". A null or any other value sends no entry id. Note that it is
                // added to the caller's map.
                if(stars!=null && stars.equals("false")){
                    params.put("uniqueEntryId", getIntent().getStringExtra("uniqeId"));
                }
            }



            endpoint = "getclientFormData";
        }

        // show() must run on the UI thread, so this worker thread only posts it back there. It is
        // started before the request, and the dialog cannot be cancelled by the user.
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                StaffAccessData.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        dialogservice.show();
                    }
                });

            }
        };

        Thread thread = new Thread(progressRunnable);
        thread.start();

        // The endpoint is appended to the server URL, e.g. base + "getclientFormData". The raw
        // response string goes to gettingFormsResponse.
        new AppWebServiceCall(ctx, Globals.getServerUrl(this) + endpoint, params, false, new AppWebServiceListener() {
            @Override
            public void getResponse(String s) {
                Log.d("VRV" , "Getting forms response   "+s);
                gettingFormsResponse(s);
            }
        }, "post", false).execute();
    }




}
