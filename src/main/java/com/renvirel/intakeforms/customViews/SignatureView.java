/*
 * Wraps a SignaturePad in a frame and tracks whether it holds a signature. The pad's listener sets
 * signComplete to 1 when the user signs and to 0 when the pad is cleared, and passes each event to
 * an optional OnSignatureEnteredListener. The programmatic constructor chooses one of two layouts
 * from questionType, inflates it and wires the clear button. When the view comes from XML,
 * onFinishInflate wires the button instead. getSignatureImage and clearPad both need signaturePad
 * to have been set by one of these two paths.
 */
package com.renvirel.intakeforms.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.renvirel.intakeforms.constants.ComponentTypes;
import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.utils.Globals;

public class SignatureView extends FrameLayout {
    public interface OnSignatureEnteredListener {
        void onSignatureEntered();
        void onSignatureCleared();
    }

    /**
     * These public view fields stay null until init or onFinishInflate has looked them up.
     */
    public SignaturePad signaturePad;
    public FrameLayout fl;
    public TextView clear_signature_btn;
    /**
     * This is 1 after the pad reports a signature and 0 at start or after a clear; getSignComplete
     * returns it.
     */
    public int signComplete = 0;
    int is_initials;
    String questionType;
    private OnSignatureEnteredListener onSignatureEnteredListener;

    /**
     * The pad callbacks read this field only when an event happens, so a listener set after
     * construction still gets every later event.
     */
    public void setOnSignatureEnteredListener(OnSignatureEnteredListener listener) {
        this.onSignatureEnteredListener = listener;
    }


    /**
     * Defaults are is_initials 0 and questionType "0". This constructor inflates nothing, so
     * signaturePad stays null here.
     */
    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        is_initials = 0;
        questionType = "0";
    }

    /**
     * Chains to the constructor that sets the defaults, then overwrites them. init must run last
     * because it reads questionType to choose the layout.
     */
    public SignatureView(Context context, int is_initials, String questionType) {
        this(context, null);
        this.is_initials = is_initials;
        this.questionType = questionType;
        Log.d("VRV", "signatureInitialss is_initials!!!!!!!!!!!!!!    " + this.questionType);
        init(context);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        Globals.getPackageNameSharedPreferences(context);
        Log.d("VRV", "signatureInitials!!!!!!!!!!!          " + questionType);
        // Only these three types get the custom layout; any other value, including the default
        // "0", gets the standard one.
        if (questionType.equals(ComponentTypes.SIGNATURE_INITIALS) || questionType.equals(ComponentTypes.INITIAL_TEXT)|| questionType.equals(ComponentTypes.RADIO_BUTTON)) {
            LayoutInflater.from(context).inflate(R.layout.danamicsignature_custom, this, true);
        } else {

            LayoutInflater.from(context).inflate(R.layout.danamicsignature, this, true);
        }



        // Both layouts must contain these ids, because the next steps call methods on the views
        // without checking for null.
        signaturePad = findViewById(R.id.signature_pad);
        fl = findViewById(R.id.fl);
        clear_signature_btn = findViewById(R.id.clear_signature_btn);

        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {}

            @Override
            public void onSigned() {
                signComplete = 1;
                if (onSignatureEnteredListener != null) onSignatureEnteredListener.onSignatureEntered();
            }

            @Override
            public void onClear() {
                // signComplete is reset only in this pad callback, not by the button, so it
                // follows the pad's own clear event.
                signComplete = 0;
                if (onSignatureEnteredListener != null)  onSignatureEnteredListener.onSignatureCleared();
            }
        });

        clear_signature_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SKP", "clear           ");
                // Clears the pad first, then removes focus from this view, then runs ViewGroup's
                // layout-state cleanup on the tapped button.
                clearPad(v);
                clearFocus();
                cleanupLayoutState(v);
                Log.d("SKP", "clear  after         ");
            }
        });
    }


    /**
     * This runs only when the view itself is inflated from XML. Then the pad and the button come
     * from its XML children, and the button only clears the pad.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        signaturePad = findViewById(R.id.signature_pad);
        findViewById(R.id.clear_signature_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPad(v);
            }
        });
    }


    public int getSignComplete() {
        return signComplete;
    }

    public Bitmap getSignatureImage() {
        // The bitmap comes straight from the pad, so this needs the pad to have been set by init
        // or onFinishInflate.
        return signaturePad.getSignatureBitmap();
    }

    public void clearPad(View v) {
        Log.d("SKP", "signaturePad      " + signaturePad);
        signaturePad.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first, so the children are measured whatever the specs are.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
