package com.renvirel.intakeforms;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.renvirel.intakeforms.customViews.SignatureView;
import com.renvirel.intakeforms.interfaces.OnViewPagerPageChangeListener;
import com.renvirel.intakeforms.modelPojo.DataBean;
import com.renvirel.intakeforms.utils.Globals;
import java.util.ArrayList;

/**
 * Fragment for the staff access form; signature and initial answers are captured in popup dialogs,
 * either drawn or typed.
 */
public class StaffAccessDataFragment extends Fragment implements OnViewPagerPageChangeListener {
    /**
     * Mode for the open signature dialog: 1 means drawn, 2 means typed. Each open resets it from
     * preferences, so it never carries over between dialogs.
     */
    int signatureSelectedVAlue = 1;
    int initialSelectedValue = 1;
    Context ctx;
    private ArrayList<SignatureView> signatureList = new ArrayList<>();

    SharedPreferences sps;

    /**
     * The chosen mode and the typed text are stored in preferences, and the drawn bitmap in
     * Globals, so the next dialog opens with the last answer.
     */
    private void signatureDialog(DataBean databean,SignatureView signatureSlot, TextView intialText, LinearLayout signature_layout, String tag, Boolean flag, TextView labelView) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.signature_popup);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_save = (TextView) dialog.findViewById(R.id.textname);
        tv_save.setText("Add your signature");
        final TextView tvsign = dialog.findViewById(R.id.sign);
        final TextView tvtype = dialog.findViewById(R.id.type);
        TextView insertView= dialog.findViewById(R.id.tv_insert);
       this.setPopupTextStyle(insertView);
        final LinearLayout lsignature = dialog.findViewById(R.id.ll1);
        final LinearLayout ltype = dialog.findViewById(R.id.type_ll);
        final EditText etText = dialog.findViewById(R.id.etText);
        etText.setHint("Enter your signature here");


        final SignatureView signatureVieww = new SignatureView(ctx, 0, tag);
        // A stored value other than "1" or "2", such as on first use, falls back to draw mode for
        // signatures.
        if (sps.getString("signatureSelectedVAlue", "").equals("2")) {
            setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);
        } else if (sps.getString("signatureSelectedVAlue", "").equals("1")) {
            setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
        }else {
            setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
        }
        tvsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureSelectedVAlue = 1;
                setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
            }
        });
        tvtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureSelectedVAlue = 2;
                setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

            }
        });
        signatureVieww.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
            @Override
            public void onSignatureEntered() {
            }

            @Override
            public void onSignatureCleared() {
            }
        });
        lsignature.addView(signatureVieww);


        Log.d("VRV1000", "saved signature!!!!!!!!!!!!!   " + sps.getString("signature", ""));
        // The mode must be set here, after the listeners, because insert reads it. Only "2"
        // selects typed mode, which matches the tab highlight chosen above.
        if (sps.getString("signatureSelectedVAlue", "").equals("2")) {
            etText.setText(sps.getString("signature", ""));
            signatureSelectedVAlue = 2;
        } else {
            if (Globals.savedBitmap != null) {
                signatureVieww.signaturePad.setSignatureBitmap(Globals.savedBitmap);
            }
            signatureSelectedVAlue = 1;

        }

        // An empty pad in draw mode leaves the answer and slot unchanged, but the mode is still
        // saved, the label still turns black and the dialog closes.
        insertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sps.edit();

                if (signatureSelectedVAlue == 1) {
                    if (!signatureVieww.signaturePad.isEmpty()) {
                        signature_layout.setVisibility(View.VISIBLE);
                        intialText.setVisibility(View.GONE);
                        // save the drawing in ... a Bitmap !
                        Bitmap bitmapSignature = signatureVieww.signaturePad.getSignatureBitmap();
                        // let's show the drawing elsewhere
                        if (bitmapSignature != null) {
                            // The field answer holds the fixed marker "tempLink" rather than the
                            // image. The bitmap lives in signatureSlot and Globals.savedBitmap.
                            Globals.savedBitmap = bitmapSignature;
                           // Every drawn insert appends the slot again, so the list can hold the
                           // same slot more than once.
                           signatureList.add(signatureSlot);
                            signatureSlot.signaturePad.setSignatureBitmap(bitmapSignature);
                            databean.answer = "tempLink";
                            updateSubmitButtonStatus();
                        }
                    }
                } else {
                    try {
                        // ArrayList.remove drops only the first matching entry and leaves the list
                        // unchanged if the slot is absent.
                        signatureList.remove(signatureSlot);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Switching to typed mode does not clear Globals.savedBitmap, so the drawn
                    // copy is still offered when draw mode is picked again.
                    editor.putString("signature", "" + etText.getText().toString());
                    intialText.setVisibility(View.VISIBLE);
                    intialText.setText(etText.getText().toString());
                    databean.answer = etText.getText().toString();
                    signature_layout.setVisibility(View.GONE);
                }
                labelView.setTextColor(getResources().getColor(R.color.black));
                editor.putString("signatureSelectedVAlue", "" + signatureSelectedVAlue);
                // commit writes synchronously, so preferences are saved before the dialog is
                // dismissed.
                editor.commit();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as signatureDialog, but it uses the "initial" and "initialSelectedValue" keys and
     * Globals.savedBitmapInitial.
     */
    private void initialDialog(DataBean databean,SignatureView signatureSlot, TextView intialText, LinearLayout signature_layout, String tag, Boolean flag, TextView labelView) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.signature_popup);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_save = (TextView) dialog.findViewById(R.id.textname);
        tv_save.setText("Add your initial");
        final TextView tvsign = dialog.findViewById(R.id.sign);
        final TextView tvtype = dialog.findViewById(R.id.type);
        TextView insertView= dialog.findViewById(R.id.tv_insert);
        this.setPopupTextStyle(insertView);
        final LinearLayout lsignature = dialog.findViewById(R.id.ll1);
        final LinearLayout ltype = dialog.findViewById(R.id.type_ll);
        final EditText etText = dialog.findViewById(R.id.etText);


        final SignatureView signatureVieww = new SignatureView(ctx, 0, tag);
        etText.setHint("Enter your initial here");
        if (sps.getString("initialSelectedValue", "").equals("2")) {
            setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

        } else if (sps.getString("initialSelectedValue", "").equals("1")) {
            setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);

        }else {
            // Unlike signatures, initials default to typed mode when no mode is stored.
            setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

        }
        tvsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialSelectedValue = 1;
                setPopupTextStyleUnderlyne(tvsign,tvtype, lsignature,ltype);
            }
        });
        tvtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialSelectedValue = 2;
                setPopupTextStyleUnderlyne(tvtype,tvsign, ltype,lsignature);

            }
        });
        signatureVieww.setOnSignatureEnteredListener(new SignatureView.OnSignatureEnteredListener() {
            @Override
            public void onSignatureEntered() {
            }

            @Override
            public void onSignatureCleared() {
            }
        });
        lsignature.addView(signatureVieww);


        Log.d("VRV1000", "saved signature!!!!!!!!!!!!!   " + sps.getString("signature", ""));
        // Only "1" selects draw mode. Any other value, including none, prefills the typed text and
        // sets mode 2, which matches the default tab above.
        if (sps.getString("initialSelectedValue", "").equals("1")) {
            if (Globals.savedBitmapInitial != null) {
                signatureVieww.signaturePad.setSignatureBitmap(Globals.savedBitmapInitial);
            }
            initialSelectedValue = 1;

        } else {
            etText.setText(sps.getString("initial", ""));
            initialSelectedValue = 2;
        }
        insertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sps.edit();

                if (initialSelectedValue == 1) {
                    if (!signatureVieww.signaturePad.isEmpty()) {
                        signature_layout.setVisibility(View.VISIBLE);
                        intialText.setVisibility(View.GONE);
                        // save the drawing in ... a Bitmap !
                        Bitmap bitmapSignature = signatureVieww.signaturePad.getSignatureBitmap();
                        // let's show the drawing elsewhere
                        if (bitmapSignature != null) {
                            Globals.savedBitmapInitial = bitmapSignature;
                            signatureList.add(signatureSlot);
                            signatureSlot.signaturePad.setSignatureBitmap(bitmapSignature);
                            databean.answer = "tempLink";
                            updateSubmitButtonStatus();
                        }
                    }
                } else {
                    try {
                        signatureList.remove(signatureSlot);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    editor.putString("initial", "" + etText.getText().toString());
                    intialText.setVisibility(View.VISIBLE);
                    intialText.setText(etText.getText().toString());
                    // The border is applied only to typed initials. Typed signatures keep their
                    // existing background.
                    intialText.setBackgroundResource(R.drawable.edit_border);
                    databean.answer = etText.getText().toString();

                    signature_layout.setVisibility(View.GONE);
                }
                labelView.setTextColor(getResources().getColor(R.color.black));
                editor.putString("initialSelectedValue", "" + initialSelectedValue);
                editor.commit();
                dialog.dismiss();
            }
        });
    }
    /**
     * The accent color depends on Globals.isElementsSalon. This needs an attached activity,
     * because getActivity() is dereferenced.
     */
    public void setPopupTextStyle(TextView textView) {
        if(Globals.isElementsSalon(sps)) {
            textView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccentElements));
        }else{
            textView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccent));
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.white));

    }
    /**
     * Shows the active panel and hides the other one. The active tab is accented, underlined and
     * bold, and the inactive tab is plain black.
     */
    public void setPopupTextStyleUnderlyne(TextView textViewActive,TextView textViewInActive,LinearLayout layActive,LinearLayout layInActive) {
        layInActive.setVisibility(View.GONE);
        layActive.setVisibility(View.VISIBLE);
        if(Globals.isElementsSalon(sps)) {
            textViewActive.setTextColor(getActivity().getResources().getColor(R.color.colorAccentElements));
        }else{
            textViewActive.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        }
        // The flags are ORed in, so calling this again on an already active tab keeps its style.
        textViewActive.setPaintFlags(textViewActive.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textViewInActive.setTextColor(getActivity().getResources().getColor(R.color.black));
        // Setting the flags to 0 clears every paint flag on the inactive tab, not only underline
        // and bold.
        textViewInActive.setPaintFlags(0);


    }

}
