/*
 * Binds the staff access data screen with two click listeners: the next button calls the handler's
 * onNextClick and the previous button calls onPrevClick. Both listeners share
 * _internalCallbackOnClick, which tells them apart by the source id each was created with. The
 * listeners are attached on the first executeBindings after invalidateAll sets flag 0x2. The
 * handler is read at click time, so replacing it needs no rebind.
 */
package com.renvirel.intakeforms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvirel.intakeforms.R;

public class FragmentStaffAccessDataBindingImpl extends FragmentStaffAccessDataBinding implements com.renvirel.intakeforms.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 11 are found by layout id. Slots 0 to 3 (the ScrollView root, rootlayout,
        // btnPrev and btnNext) have no entry here and are found by their tags, which the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.clienttv, 5);
        sViewsWithIds.put(R.id.history, 6);
        sViewsWithIds.put(R.id.form1, 7);
        sViewsWithIds.put(R.id.unusedtext, 8);
        sViewsWithIds.put(R.id.ll1, 9);
        sViewsWithIds.put(R.id.submit1, 10);
        sViewsWithIds.put(R.id.logout, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;

    public FragmentStaffAccessDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots hold indexes 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentStaffAccessDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor, so slot 3 becomes btnNext and slot 2 becomes
        // btnPrev; swapping these casts would swap which button runs onNextClick.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        this.btnNext.setTag(null);
        this.btnPrev.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rootlayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.renvirel.intakeforms.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.renvirel.intakeforms.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only 0x2 set, the bit executeBindings tests before attaching both
                // listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; other ids return false and leave the handler unchanged.
        if (1 == variableId) {
            setHandler((com.renvirel.intakeforms.StaffAccessDataFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.renvirel.intakeforms.StaffAccessDataFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 has no effect in executeBindings, since each click fetches mHandler anew.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock keeps a concurrent flag update for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvirel.intakeforms.StaffAccessDataFragment handler = mHandler;
        if ((dirtyFlags & 0x2L) != 0) {

            // mCallback5 carries source id 2 (next) and mCallback4 carries source id 1 (previous).
            this.btnNext.setOnClickListener(mCallback5);
            this.btnPrev.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.renvirel.intakeforms.StaffAccessDataFragment handler = null;
        boolean handlerJavaLangObjectNull = false;
        // A sourceId other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            case 2: {
                // handler
                handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = false;



                // Without a handler the next click is ignored.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onNextClick();
                }
                break;
            }
            case 1: {
                // handler
                handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = false;



                // Without a handler the previous click is ignored.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onPrevClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
