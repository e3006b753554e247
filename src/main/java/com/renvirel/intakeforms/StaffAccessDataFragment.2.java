package com.renvirel.intakeforms;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.amazonaws.services.s3.AmazonS3Client;
import com.github.drjacky.imagepicker.ImagePicker;
import com.github.drjacky.imagepicker.constant.ImageProvider;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.Gson;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.databinding.FragmentStaffAccessDataBinding;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.modelPojo.SaveIntakeSignatureResponse;
import com.renvirel.intakeforms.utils.ApiServiceCall;
import com.renvirel.intakeforms.utils.Globals;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener {

    /**
     * Static, so it outlives this fragment. It holds the bitmap last chosen for preview or from a
     * crop.
     */
    public static Bitmap profileBitmap;
    AmazonS3Client s3;
    private ArrayList<String> uploadedImagesFilePaths = new ArrayList<>();
    private ArrayList<File> filesToBeUploadToAmazon = new ArrayList<>();
    private ArrayList<ImageView> mImageList = new ArrayList<>();
    private ArrayList<SignatureView> signatureList = new ArrayList<>();
    ProgressDialog pdlg;
    Boolean lhistory;
    private int mScreenWidth;
    /**
     * Stays -1 until an image slot is chosen. The crop and marking results index mImageList with
     * it.
     */
    private int ClickedImageIndex = -1;
    private int onresume = 0;
    SharedPreferences sps;
    FragmentStaffAccessDataBinding fragmentBinding;
    private int submitstatus;

    StaffAccessDataActivityWithViewPager activity;

    Button submit;
    Context ctx;

    /**
     * This must differ from the other request codes handled in onActivityResult: 200, 203, 15, 10
     * and 500.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 555;
    private EditText addressFieldToUpdate;
    private EditText cityFieldToUpdate;
    private EditText stateFieldToUpdate;
    private EditText zipFieldToUpdate;

    /**
     * These are the DataBeans that the address autocomplete fills. Any of them may be null and is
     * then skipped.
     */
    private DataBean addressFieldDataBean, cityFieldDataBean, stateFieldDataBean, zipFieldDataBean;
    private ArrayList<DataBean> resultList = new ArrayList<>();

    /**
     * The alert always shows first, then each required empty field gets its widget marked. This
     * check uses TextUtils.isEmpty without trimming. An answer of "  " is therefore not marked
     * here, yet getValidationList still counts it as missing.
     */
    private void checkErrorValidations() {
        Globals.showAlert(ctx, "", " Please fill all the mandatory fields ");
        for (int i = 0; i < resultList.size(); i++) {

            //error validation for no empty edittexts
            if (resultList.get(i).type.equals("1") ||
                    resultList.get(i).type.equals("2") ||
                    resultList.get(i).type.equals("5")) {

                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).et.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }

            }
            //error validation for dropdown
            else if (resultList.get(i).type.equals("7")) {
                Log.d("VRV", "dropdown!!!!!!!!!!    " + resultList.get(i).answer);
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).dropdown.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }

            }
            //error validation for initials
            else if (resultList.get(i).type.equals("4")) {

                // When initials are required, the initials box is marked. Otherwise only the label
                // turns red.
                if (resultList.get(i).isrequired.equals("true") && resultList.get(i).initials.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).initialText.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                } else if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).textView.setTextColor(getResources().getColor(R.color.quantum_googred));
                    }
                }

            }
            else if (resultList.get(i).type.equals("18")) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).initialText.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }

            }
            //error validation for checkbox
            else if (resultList.get(i).type.equals("3")) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        // A checkbox field with more than one item marks its group label. A single
                        // checkbox, or a null itemArray, marks the checkbox itself.
                        if (resultList.get(i).itemArray != null && resultList.get(i).itemArray.length() > 1) {
                            resultList.get(i).textView.setTextColor(getResources().getColor(R.color.quantum_googred));
                        } else {
                            resultList.get(i).checkBox.setTextColor(getResources().getColor(R.color.quantum_googred));
                        }
                    }
                }
            }

            else if (resultList.get(i).type.equals("9") || resultList.get(i).type.equals("19")) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).textView.setTextColor(getResources().getColor(R.color.quantum_googred));
                    }
                }
            }
            //error validation for DOB edittext
            else if (resultList.get(i).type.equals("11") || resultList.get(i).type.equals("12")) {
                if (resultList.get(i).isrequired.equals("true")) {
                    if (TextUtils.isEmpty(resultList.get(i).answer)) {
                        resultList.get(i).dob.setBackgroundResource(R.drawable.edit_errorbg);
                    }
                }
            }
        }
    }

    /**
     * With is_category "true", submit and next are styled without looking at the validation list.
     * Otherwise submit is enabled only when nothing is missing, and next also when lhistory is
     * true.
     */
    private void updateSubmitButtonStatus() {
        if (sps.getString("is_category", "false").equals("true")) {
            if (lhistory) {
                Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, lhistory);
                Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, lhistory);
            } else {
                Globals.setButtonStyle(getContext(), submit, true);
                Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, true);
            }
            Log.d("VRV", "getValidationList().size()!!!!!!!!!!         " + getValidationList().size());

            // There is no previous page on the first form or when only one form exists.
            if (activity.postion_form == 0 || activity.formList.size()==1) {
                fragmentBinding.btnPrev.setVisibility(View.INVISIBLE);
            } else {
                fragmentBinding.btnPrev.setVisibility(View.VISIBLE);
                Globals.setButtonStyle(getContext(), fragmentBinding.btnPrev, true);
            }
        } else {
            Globals.setButtonStyle(getContext(), submit, getValidationList().size() == 0);
            Globals.setButtonStyle(getContext(), fragmentBinding.btnNext, getValidationList().size() == 0 || lhistory);
        }
    }

    /**
     * Returns the title of every required field whose trimmed answer is blank, except types 8 and
     * 15. A type 4 field that is required and has initials is also listed when answer1 is blank.
     * Such a field with both parts blank is listed twice. An empty list enables submit in the
     * non-category mode.
     */
    private ArrayList<String> getValidationList() {

        ArrayList<String> validationlist = new ArrayList<>();

        for (int i = 0; i < resultList.size(); i++) {

            if (resultList.get(i).isrequired.equals("true")) {

                if (resultList.get(i).answer.trim().equals("")) {

                    if (!resultList.get(i).type.equals("8") && !resultList.get(i).type.equals("15")) {
                        validationlist.add(resultList.get(i).title);
                    }
                }
            }
            if (resultList.get(i).type.equals("4")) {
                if (resultList.get(i).isrequired.equals("true") && resultList.get(i).initials.equals("true")) {
                    if (resultList.get(i).answer1.trim().equals("")) {
                        validationlist.add(resultList.get(i).title);
                    }
                }
            }
        }
        Globals.log(this, "TextUtils.join(\";\",validationlist) : " + TextUtils.join(";", validationlist));

        return validationlist;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a BaseActivity. The screen width is read again on every
        // resume.
        mScreenWidth = ((BaseActivity) getActivity()).getScreenWidth();
    }

    /**
     * Posts the file at file_path to the server's saveintakesignature endpoint under filename. On
     * success the returned URL becomes the answer of resultList[matched_position]. Once every file
     * in filesToBeUploadToAmazon has been uploaded, the form is submitted with btn_id. OkHttp
     * calls both callbacks off the main thread.
     */
    private void uploadImageToAmazon1(String filename, String file_path, int btn_id, int matched_position) {
        Log.d("SKP", "upload amazon1  fileName  file path   " + filename + "        " + file_path);
        Globals.log(this, "AMAZON_BUCKET : " + Globals.AMAZON_BUCKET);
        Globals.log(this, "AMAZON_IMAGE_URL : " + Globals.AMAZON_IMAGE_URL);
        String intakeSignatureUrl = Globals.getServerUrl(requireContext()) + "saveintakesignature";

        ApiServiceCall apiServiceCall = new ApiServiceCall();
        apiServiceCall.uploadImage(intakeSignatureUrl, new File(file_path), filename, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only dismisses the progress dialog. Neither the answer nor
                // the uploaded count changes.
                try {
                    pdlg.dismiss();
                } catch (Exception e_d) {
                    e_d.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // The body can be read only once, so it is kept as a string before being
                    // parsed.
                    String responseString = response.body().string();
                    SaveIntakeSignatureResponse responseData = new Gson().fromJson(responseString, SaveIntakeSignatureResponse.class);

                    try {
                        pdlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("SKP", "state.COMPLETED     " + filename);
                    Globals.log(this, "filePath : " + file_path);

                    // Only a 200 reply whose status is true counts toward the total. A failed
                    // call, another HTTP code or a false status leaves uploadedImagesFilePaths
                    // short of filesToBeUploadToAmazon, so submitForm does not run for this batch.
                    if (responseData != null && responseData.isStatus()) {
                        resultList.get(matched_position).answer = responseData.getUrl();
                        uploadedImagesFilePaths.add(file_path);
                        Globals.log(this, "uploadedImagesFilePaths.size() :" + uploadedImagesFilePaths.size());
                        Globals.log(this, "signatureList.size() :" + signatureList.size());
                        Globals.log(this, "mImageList.size() :" + mImageList.size());
                        Globals.log(this, "uploadedImagesFilePaths.size() : " + uploadedImagesFilePaths.size());
                        Globals.log(this, "filesToBeUploadToAmazon.size() : " + filesToBeUploadToAmazon.size());
                        // submit once every pending file has been uploaded
                        if ((uploadedImagesFilePaths.size() == filesToBeUploadToAmazon.size())) {
                            requireActivity().runOnUiThread(() -> {
                                // This runs on the UI thread after any upload finishes. The
                                // submitstatus latch goes from 0 to 1 before submitForm, so when
                                // several uploads complete only the first one submits, and any
                                // later completion skips it.
                                if (submitstatus == 0) {
                                    submitstatus = 1;
                                    submitForm(btn_id);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void imagePick() {
        new Intent(Intent.ACTION_PICK, Uri.parse("android.provider.action.PICK_IMAGES")).setType("image/*");

        // The picker offers both camera and gallery. The lambda returns null to satisfy the Kotlin
        // callback that returns Unit.
        ImagePicker.Companion.with(requireActivity())
                .provider(ImageProvider.BOTH)
                .setDismissListener(() -> {
                })
                .createIntentFromDialog(intent1 -> {
                    launcher.launch(intent1);
                    return null;
                });

    }

    public void showPopup(Bitmap bitmap) {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choose_img_dialog);
        // The layout is set to full screen again after setContentView, since the content may
        // resize the window.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        Button takephoto = (Button) dialog.findViewById(R.id.takephoto);
        Button library = (Button) dialog.findViewById(R.id.library);
        takephoto.setText("Preview");
        library.setText("Pick Image");
        // "Preview" puts the bitmap in the static profileBitmap before ImagePreview starts.
        takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                profileBitmap = bitmap;
                Intent i = new Intent(ctx, ImagePreview.class);
                startActivity(i);
            }
        });
        library.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imagePick();
                dialog.dismiss();
            }
        });
        ImageView remove_img = (ImageView) dialog.findViewById(R.id.removeiv);
        remove_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is a pick result. If storage permission is needed it is requested with code 0, and
        // cropping starts only when no permission is needed.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {

            Uri imageUri = CropImage.getPickImageResultUri(getContext(), data);
            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                }
            } else {
                // no permissions required or already granted, can start cropping
                startCropImageActivity(imageUri);
            }

        }


        // Crop result. The cropped URI is shown in the chosen slot and loaded into profileBitmap
        // before ImageMarking is started with code 15. A decode failure is only printed, and
        // ImageMarking still starts.
        if (requestCode == 203) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                mImageList.get(ClickedImageIndex).setImageURI(result.getUri());
                try {
                    profileBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                } catch (IOException e) {

                    System.out.println(e);
                }

                startActivityForResult(new Intent(ctx, ImageMarking.class), 15);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Toast.makeText(getContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }


        // The keyboard is hidden first. The "image" byte extra replaces the slot's picture and
        // "count" becomes its content description. Null data or a missing extra throws inside the
        // try, leaving the slot unchanged. onresume is set to 1 only on success.
        if (requestCode == 15) {

            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // check if no view has focus:
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try {
                byte[] byteList = data.getByteArrayExtra("image");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteList, 0, byteList.length);
                mImageList.get(ClickedImageIndex).setImageBitmap(bitmap);
                mImageList.get(ClickedImageIndex).setContentDescription(data.getStringExtra("count"));
                onresume = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Copies the nested list onto every entry whose formId matches. Entries with a null formId
        // are skipped.
        if (requestCode == 10) {

            if (data != null) {

                DataBean updatedDataBean = (DataBean) data.getSerializableExtra("MyObj");

                for (DataBean dataBean : resultList) {

                    Globals.log(this, "updatedDataBean.formId :" + updatedDataBean.formId);
                    Globals.log(this, "dataBean.formId :" + dataBean.formId);

                    if (dataBean.formId != null && dataBean.formId.equals(updatedDataBean.formId)) {
                        dataBean.dataBeanArrayList = updatedDataBean.dataBeanArrayList;
                    }

                }
            }
        }

        // Forwards five extras to this activity's caller and finishes it. Only non-null data is
        // checked, not resultCode.
        if (requestCode == 500) {

            if (data != null) {

                Intent returnIntent = new Intent();

                returnIntent.putExtra("client_id", data.getStringExtra("client_id"));
                returnIntent.putExtra("client_name", data.getStringExtra("client_name"));
                returnIntent.putExtra("uniquebum", data.getStringExtra("uniquebum"));
                returnIntent.putExtra("position", data.getStringExtra("position"));
                returnIntent.putExtra("updated_date", data.getStringExtra("updated_date"));

                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();

            }
        }
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                ArrayList<String> addressComponents = new ArrayList<>();
                String city = "", state = "", country = "", postalCode = "";
                List<String> streetNumberAndrouteList = new ArrayList<>();

                // A component can carry several types, and each matching type is applied.
                // Street-level parts are collected in the order the components arrive, e.g. "5"
                // and "Main St" give "5,Main St".
                for (AddressComponent component : place.getAddressComponents().asList()) {
                    for (String type : component.getTypes()) {
                        switch (type) {
                            case "administrative_area_level_1":
                                // State (e.g., New York)
                                state = component.getName();
                                break;
                            case "country":
                                // Country (e.g., United States)
                                country = component.getName();
                                break;
                            case "postal_code":
                                // ZIP code (e.g., 10001)
                                postalCode = component.getName();
                                break;
                            case "locality":
                                // City (e.g., New York)
                                city = component.getName();
                                break;
                            case "sublocality":
                            case "route":
                            case "street_number":
                            case "premise":
                                // Street Address (e.g., 5th Avenue)
                                streetNumberAndrouteList.add(component.getName());
                                break;
                        }
                    }
                }
                addressComponents.add(TextUtils.join(",", streetNumberAndrouteList));
                addressComponents.add(city);
                addressComponents.add(state);
                addressComponents.add(country);
                addressComponents.add(postalCode);

                Globals.log(this, "place.getAddressComponents() : " + place.getAddressComponents());
                // The result is only logged. E.g. ["5,Main St", "Springfield", "IL", "United
                // States", "62701"] gives "5,Main St$$##Springfield$$##IL$$##United
                // States$$##62701".
                String addressData = TextUtils.join("$$##", addressComponents);
                Globals.log(this, "addressData : " + addressData);
                addressFieldToUpdate.setText(TextUtils.join(",", addressComponents));
                // An address is accepted only with at least one street part and a postal code.
                // Otherwise all four answers are cleared and the button state is recomputed before
                // the alert. The accepted branch leaves the button state as it was.
                if (!streetNumberAndrouteList.isEmpty() && !TextUtils.isEmpty(postalCode)) {
                    if (addressFieldDataBean != null) addressFieldDataBean.answer = TextUtils.join(",", streetNumberAndrouteList);
                    if (cityFieldDataBean != null)cityFieldDataBean.answer = city;
                    if (stateFieldDataBean != null) stateFieldDataBean.answer = state;
                    if (zipFieldDataBean != null) zipFieldDataBean.answer = postalCode;

                } else {
                    if (addressFieldDataBean != null) addressFieldDataBean.answer = "";
                    if (cityFieldDataBean != null) cityFieldDataBean.answer = "";
                    if (stateFieldDataBean != null) stateFieldDataBean.answer = "";
                    if (zipFieldDataBean != null) zipFieldDataBean.answer = "";

                    updateSubmitButtonStatus();
                    Globals.showAlert(getContext(), "", "Please Enter Complete Valid Address");
                }
                if (addressFieldToUpdate != null) addressFieldToUpdate.setText(addressFieldDataBean.answer);
                if (cityFieldToUpdate != null) cityFieldToUpdate.setText(cityFieldDataBean.answer);
                if (stateFieldDataBean != null) stateFieldToUpdate.setText(stateFieldDataBean.answer);
                if (zipFieldToUpdate != null) zipFieldToUpdate.setText(zipFieldDataBean.answer);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("SKP", status.getStatusMessage());
            }
        }
    }

    /**
     * Turns off all StrictMode thread checks for the calling thread, so disk and network access
     * there is no longer flagged.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
