package com.renvirel.intakeforms;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.github.drjacky.imagepicker.ImagePicker;
import com.github.drjacky.imagepicker.constant.ImageProvider;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.Gson;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.SaveIntakeSignatureResponse;
import com.renvirel.intakeforms.utils.ApiServiceCall;
import com.renvirel.intakeforms.utils.DynamicPermissionsActivity;
import com.renvirel.intakeforms.utils.Globals;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffAccessData extends DynamicPermissionsActivity {
    AmazonS3Client s3;
    TransferUtility transferUtility;
    TransferObserver observer;
    ProgressDialog pdlg;
    private int ClickedImageIndex = -1;
    LayoutInflater inflater;
    public static Bitmap profileBitmap;
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<>();
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();
    HashMap<String, String> hashMapque;
    private ArrayList<ImageView> mImageList = new ArrayList<>();
    private ArrayList<SignatureView> signatureList = new ArrayList<>();
    private int onresume = 0;
    Context ctx;
    SharedPreferences sps;
    ArrayList<DataBean> resultList;
    private EditText addressFieldToUpdate;
    private DataBean addressFieldDataBean;
    private int AUTOCOMPLETE_REQUEST_CODE = 555;
    Button submit;
    private DatePickerDialog datePickerDialog;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int mScreenWidth;
    private int submitstatus;

    /**
     * The check fires immediately and then every 2000 ms. The button styling touches views, so
     * each tick hops to the UI thread.
     */
    private void scheduleTimer() {
        final Timer uploadTimer = new Timer();
        uploadTimer.schedule(new TimerTask() {
            public void run() {
                Globals.log(StaffAccessData.this, "Timer is Running....." + getValidationList().size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSubmitButtonStatus();
                    }
                });
            }
        }, 0, 2000);
    }

    private void updateSubmitButtonStatus() {
        // Submit is enabled only when no required question is left blank.
        boolean enabled = getValidationList().size() == 0 ? true : false;

        Globals.setButtonStyle(this, submit, enabled);
    }

    private ArrayList<String> getValidationList() {
        ArrayList<String> validationlist = new ArrayList<>();

        // A question counts as missing when isrequired is "true" and its trimmed answer is empty.
        // Type "8" questions are never counted. isrequired, answer and type must be non-null, or
        // this throws.
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).isrequired.equals("true") && resultList.get(i).answer.trim().equals(""))
                if (!resultList.get(i).type.equals("8"))
                    validationlist.add(resultList.get(i).title);
        }

        Globals.log(this, "TextUtils.join(\";\",validationlist) : " + TextUtils.join(";", validationlist));

        return validationlist;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The width is re-read on every resume so it follows rotation and resizing.
        mScreenWidth = getScreenWidth();
    }

    private void uploadImageToAmazon(String key, String filePath) {
        Log.d("VRV", "upload amazon     ");
        // The object is stored under the given key in Globals.AMAZON_BUCKET with a public-read
        // ACL.
        observer = transferUtility.upload(
                Globals.AMAZON_BUCKET,     /* The bucket to upload to */
                key,    /* The key for the uploaded object */
                new File(filePath),
                CannedAccessControlList.PublicRead
        );

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED.equals(observer.getState())) {
                    try {
                        pdlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // submitstatus turns 0 to 1 before submitForm runs, so later completion
                    // callbacks cannot submit the form a second time.
                    if (submitstatus == 0) {
                        submitstatus = 1;
                        submitForm();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Example: 512 of 2048 bytes gives 25.0. When bytesTotal is 0 the float division
                // yields NaN or Infinity, not an exception.
                float percentage = (float) bytesCurrent / (float) bytesTotal * 100;
                Log.d("percentage", percentage + "");

            }

            @Override
            public void onError(int id, Exception ex) {
            }
        });
    }

    private void uploadImageToAmazon1(String key, String filePath, final int resultMatchPosition) {
        Log.d("SKP", "upload amazon1  fileName  file path   " + key + "        " + filePath);

        Globals.log(this, "AMAZON_BUCKET : " + Globals.AMAZON_BUCKET);
        Globals.log(this, "AMAZON_IMAGE_URL : " + Globals.AMAZON_IMAGE_URL);


        // This variant posts the file to the app server's saveintakesignature endpoint rather than
        // using transferUtility.
        String uploadZiiinkURL = Globals.getServerUrl(this) + "saveintakesignature";
        ApiServiceCall ziinkImageUploadRequest = new ApiServiceCall();
        ziinkImageUploadRequest.uploadImage(uploadZiiinkURL, new File(filePath), key, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload only closes the progress dialog. It adds nothing to
                // uploadedImagesFilePaths, so the all-uploaded check never passes and no submit
                // follows.
                try {
                    pdlg.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The response body can be read only once, so it is parsed straight into the
                    // response object here.
                    SaveIntakeSignatureResponse saveintakesignatureResponse = new Gson().fromJson(response.body().string(), SaveIntakeSignatureResponse.class);
                    try {
                        pdlg.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    Log.d("SKP", "state.COMPLETED     " + key);

                    Globals.log(this, "filePath : " + filePath);
                    if (saveintakesignatureResponse != null) {
                        if (saveintakesignatureResponse.isStatus()) {


                            // The stored answer becomes the server URL instead of the local file
                            // path. submitForm then sends the URL for this question.
                            resultList.get(resultMatchPosition).answer = saveintakesignatureResponse.getUrl();
                            uploadedImagesFilePaths.add(filePath);

                            Globals.log(this, "uploadedImagesFilePaths.size() :" + uploadedImagesFilePaths.size());
                            Globals.log(this, "signatureList.size() :" + signatureList.size());
                            Globals.log(this, "mImageList.size() :" + mImageList.size());

                            Globals.log(this, "uploadedImagesFilePaths.size() : " + uploadedImagesFilePaths.size());
                            Globals.log(this, "filesToBeUploadToAmazon.size() : " + filesToBeUploadToAmazon.size());

                            // submit once every pending file has been uploaded
                            if (uploadedImagesFilePaths.size() == filesToBeUploadToAmazon.size()) {
                                // OkHttp delivers onResponse on a background thread. submitForm
                                // reads views and the current focus, so it is posted to the UI
                                // thread.
                                runOnUiThread(() -> {
                                    // This is the same one-shot guard as the S3 path. Both upload
                                    // routes share submitstatus, so only the first to finish
                                    // submits.
                                    if (submitstatus == 0) {
                                        submitstatus = 1;
                                        submitForm();
                                    }

                                });
                            }
                        }
                    }
                }

            }


        });


    }

    private void imagePick() {


        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, Uri.parse(MediaStore.ACTION_PICK_IMAGES));
        galleryIntent.setType("image/*");


        // BOTH lets the user choose camera or gallery. The chosen intent is launched through
        // launcher.
        ImagePicker.Companion.with(this)
                .provider(ImageProvider.BOTH)
                .setDismissListener(() -> {

                })
                .createIntentFromDialog((Function1) (new Function1() {
                    // The untyped Kotlin bridge forwards to the typed invoke below.
                    public Object invoke(Object it) {
                        this.invoke((Intent) it);
                        return null;
                    }

                    public final void invoke(@NotNull Intent it) {

                        launcher.launch(it);


                    }
                }));

    }


    public void showPopup(Bitmap profileBitmap) {

        // A full-screen dialog with a transparent background, so the layout draws over the whole
        // window.
        final Dialog mbottomDialog = new Dialog(ctx,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        Window window = mbottomDialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        mbottomDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mbottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mbottomDialog.setContentView(com.renvirel.intakeforms.R.layout.choose_img_dialog);
        mbottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        final Button mCameraBn, mGalleryBn;
        ImageView mRemoveBn;
        mCameraBn = (Button) mbottomDialog.findViewById(com.renvirel.intakeforms.R.id.takephoto);
        mGalleryBn = (Button) mbottomDialog.findViewById(com.renvirel.intakeforms.R.id.library);

        mRemoveBn = (ImageView) mbottomDialog.findViewById(com.renvirel.intakeforms.R.id.removeiv);
        // The layout's camera and library buttons are relabelled for preview and re-pick.
        mCameraBn.setText("Preview");
        mGalleryBn.setText("Pick Image");


        mCameraBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbottomDialog.dismiss();
                // The bitmap is passed through the static field, not through the Intent.
                StaffAccessData.profileBitmap = profileBitmap;
                Intent in = new Intent(ctx, ImagePreview.class);
                startActivity(in);
            }
        });
        mGalleryBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is opened before the dialog is dismissed. The picker's own dialog
                // then appears over this one.
                imagePick();

                mbottomDialog.dismiss();
            }
        });
        mRemoveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbottomDialog.dismiss();
            }
        });

        mbottomDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request 0 is used for the storage permission, which lets the pick be retried once access
        // is granted.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }

        }


        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // ClickedImageIndex must point at an entry of mImageList. At its initial -1 this
                // throws IndexOutOfBoundsException.
                mImageList.get(ClickedImageIndex).setImageURI(result.getUri());
                try {
                    // The cropped bitmap is also kept in profileBitmap. A read failure is only
                    // printed, and marking still starts.
                    profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());

                } catch (IOException e) {
                    System.out.println(e);
                }

                Intent intent = new Intent(ctx, ImageMarking.class);
                // Request 15 returns from ImageMarking and is handled below.
                startActivityForResult(intent, 15);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 15) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try {
                // A null data or a missing "image" extra throws here and is swallowed by the
                // catch, leaving the cropped image shown.
                byte[] byteArray = data.getByteArrayExtra("image");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                mImageList.get(ClickedImageIndex).setImageBitmap(bmp);
                // The "count" extra is stored as the view's content description.
                mImageList.get(ClickedImageIndex).setContentDescription(data.getStringExtra("count"));
                // This flag records that a marked image came back.
                onresume = 1;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 10) {
            if (data != null) {
                // The "MyObj" extra must be present, or reading obj.formId throws. Every entry
                // with the same formId receives the returned sub-list.
                DataBean obj = (DataBean) data.getSerializableExtra("MyObj");

                for (DataBean dataBean : resultList) {
                    Globals.log(this, "updatedDataBean.formId :" + obj.formId);
                    Globals.log(this, "dataBean.formId :" + dataBean.formId);
                    if (dataBean.formId != null && dataBean.formId.equals(obj.formId)) {

                        dataBean.dataBeanArrayList = obj.dataBeanArrayList;

                    }
                }


            }
        }

        // Request 500 passes the child's client fields back to this activity's caller and closes
        // this screen.
        if (requestCode == 500) {
            if (data != null) {

                Intent intent = new Intent();
                intent.putExtra("client_id", data.getStringExtra("client_id"));
                intent.putExtra("client_name", data.getStringExtra("client_name"));
                intent.putExtra("position", data.getStringExtra("position"));
                intent.putExtra("updated_date", data.getStringExtra("updated_date"));
                setResult(RESULT_OK, intent);
                finish();


            }
        }

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                ArrayList<String> addressComponentList = new ArrayList<>();
                ArrayList<String> addressLineList = new ArrayList<>();


                String city = "", state = "", zipCode = "";
                // A component is matched against each of its types. One carrying two listed
                // street-level types is added to the street list twice.
                for (AddressComponent component : place.getAddressComponents().asList()) {
                    for (String type : component.getTypes()) {
                        switch (type) {
                            case "sublocality":
                            case "premise":
                            case "route":
                            case "locality":
                                // e.g. street
                                addressLineList.add(component.getName());
                                break;
                            case "administrative_area_level_2":
                                // e.g. city
                                city = component.getName();
                                break;
                            case "administrative_area_level_1":
                                // e.g. state
                                state = component.getName();
                                break;

                            case "postal_code":
                                // e.g. zip code
                                zipCode = component.getName();
                                break;
                        }
                    }
                }


                addressComponentList.add(TextUtils.join(",", addressLineList));//street,street....
                addressComponentList.add(city);
                addressComponentList.add(state);
                addressComponentList.add(zipCode);


                Globals.log(this, "place.getAddressComponents() : " + place.getAddressComponents());

                // Example: lines "12 Elm Rd" and "Northside", city "C", state "S", zip "10001"
                // give "12 Elm Rd,Northside$$##C$$##S$$##10001". The field shows the same parts
                // joined by commas.
                String addressData = TextUtils.join("$$##", addressComponentList);
                Globals.log(this, "addressData : " + addressData);

                addressFieldToUpdate.setText(TextUtils.join(",", addressComponentList));

                // The address is kept only with at least one street-level part and a postal code.
                // Otherwise the answer is cleared and the button refreshed, so a required address
                // blocks submit again.
                if (addressLineList.size() > 0 && !TextUtils.isEmpty(zipCode)) {
                    addressFieldDataBean.answer = addressData;
                } else {
                    addressFieldDataBean.answer = "";
                    updateSubmitButtonStatus();
                    Globals.showAlert(this, "","Please Enter Complete Valid Address");
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("SKP", status.getStatusMessage());
            }
        }


    }

    public void enableStrictMode() {
        // permitAll lifts every StrictMode thread check on the calling thread, including network
        // access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Ids 999 and 1000 come from the deprecated showDialog API. The dialog is created once per
        // id and then reused, so per-show settings belong in onPrepareDialog.
        switch (id) {
            case 999: {
                datePickerDialog = new DatePickerDialog(this, R.style.CustomDatePickerDialog,
                        datePickerListener, year, month, day);

                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.setTitle("Please select date");

                // The date picker cannot be dismissed by tapping outside or pressing back.
                datePickerDialog.setCancelable(false);
                return datePickerDialog;
            }
            case 1000:
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);

        }
        return null;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);

        // the max date only applies to the date picker
        if (!(dialog instanceof DatePickerDialog))
            return;


        // args must be non-null for the date dialog, so it has to be shown with showDialog(id,
        // bundle).
        Globals.log(this, "onPrepareDialog() :: args.getString(Keys.ACCEPT_FUTURE_DATE) : " + (args.getString("accept_future_date")));

        Globals.log(this, "args.getString(Keys.ACCEPT_FUTURE_DATE) : " + (args.getString("accept_future_date")));
        Globals.log(this, "args.getString(Keys.MAPPING_FIELD) : " + (args.getString("MAPPING_FIELD")));
        Calendar calendar = Calendar.getInstance();
        // The cap keeps today's month, day and time and changes only the year. With current year Y
        // it is Y+200 when future dates are accepted, otherwise today.
        calendar.set(Calendar.YEAR, ((Calendar.getInstance().get(Calendar.YEAR)) + 200));
        long maxDate = calendar.getTimeInMillis();
        Globals.log(this, "maxDate : " + maxDate);
        // Boolean.parseBoolean returns false for null or any text other than "true". A missing
        // flag therefore blocks future dates.
        if (!Boolean.parseBoolean(args.getString("accept_future_date"))) {
            calendar.set(Calendar.YEAR, (Calendar.getInstance().get(Calendar.YEAR)));
            maxDate = calendar.getTimeInMillis();
        }
        Globals.log(this, "maxDate : " + maxDate);
        if (!TextUtils.isEmpty(args.getString("MAPPING_FIELD")))
            if (args.getString("MAPPING_FIELD").equals("Birthday")) {
                // Birthday fields override both cases above and cap the date at Y−10, i.e. at
                // least ten years ago.
                calendar.set(Calendar.YEAR, ((Calendar.getInstance().get(Calendar.YEAR)) - 10));
                maxDate = calendar.getTimeInMillis();
            }
        Globals.log(this, "maxDate : " + maxDate);

        if (maxDate != 0)
            ((DatePickerDialog) dialog).getDatePicker().setMaxDate(maxDate);
    }

    public void submitForm() {
        this.hashMapque = new HashMap<>();
        // Each question's id becomes a key. Plain questions send the trimmed answer.
        for (int i = 0; i < resultList.size(); i++) {
            Log.d("VRV", "result    " + resultList.get(i).id + "  " + resultList.get(i).answer.toString());
            if (resultList.get(i).sublist != null && resultList.get(i).sublist.size() > 0) {
                // Type "11" sends its plain trimmed answer even when it has a sublist.
                if (resultList.get(i).type.equals("11")) {
                    hashMapque.put(resultList.get(i).id, resultList.get(i).answer.toString().trim());
                } else {
                    // Other questions with a sublist send JSON holding the answer as "parent" plus
                    // each sublist entry keyed by its hint. Example: answer "Yes" with a hint
                    // "Details" holding "none" gives {"parent":"Yes","Details":"none"}.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("parent", resultList.get(i).answer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int b = 0; b < resultList.get(i).sublist.size(); b++) {
                        try {
                            obj.put("" + resultList.get(i).sublist.get(b).getHint(), resultList.get(i).sublist.get(b).getText());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hashMapque.put(resultList.get(i).id, obj.toString());
                }
            } else {
                hashMapque.put(resultList.get(i).id, resultList.get(i).answer.toString().trim());
            }


        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // These fixed keys are written after the question answers. A question whose id matches one
        // of them is overwritten.
        hashMapque.put("salon_id", sps.getString("salonId", ""));
        hashMapque.put("client_id", this.getIntent().getStringExtra("clientId"));
        hashMapque.put("module_id", this.getIntent().getStringExtra("moduleid"));
        hashMapque.put("staff_id", this.getIntent().getStringExtra("staff_id"));
        hashMapque.put("form_type_id", this.getIntent().getStringExtra("form_type_id"));
        hashMapque.put("form_id", getIntent().getStringExtra("formid"));
        submitFormsService(hashMapque, "0");
    }

    private void startCropImageActivity(Uri imageUri) {

        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    // inflates the second layout when the flag is "true", otherwise the first
    public View returnView(String flag, int layoutId, int alternateLayoutId) {
        // flag must be non-null. Only the exact string "true" selects the alternate layout.
        return flag.equals("true") ? inflater.inflate(alternateLayoutId, null) : inflater.inflate(layoutId, null);
    }


}
