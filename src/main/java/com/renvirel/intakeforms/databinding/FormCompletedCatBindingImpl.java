/*
 * Binds the completed-forms category screen, attaching a single click listener to the floating
 * action button that forwards to the handler's onFormIconClick. Construction locates the views by
 * id and tag, clears the tags and calls invalidateAll to set flag 0x2. The next executeBindings
 * consumes the flags and installs the listener. Because the handler is read only at click time,
 * setHandler never has to reinstall anything.
 */
package com.renvirel.intakeforms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvirel.intakeforms.R;

public class FormCompletedCatBindingImpl extends FormCompletedCatBinding implements com.renvirel.intakeforms.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Layout ids map to slots 3 through 18; slot 0 is the root LinearLayout, 1 the
        // RelativeLayout and 2 the action button, all located by their tags instead of an id
        // entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.staff_access, 5);
        sViewsWithIds.put(R.id.fl_sync_data, 6);
        sViewsWithIds.put(R.id.iv_sync_refresh, 7);
        sViewsWithIds.put(R.id.login_status_layout, 8);
        sViewsWithIds.put(R.id.cl_info, 9);
        sViewsWithIds.put(R.id.logged_in_hint, 10);
        sViewsWithIds.put(R.id.userclientId, 11);
        sViewsWithIds.put(R.id.new_client, 12);
        sViewsWithIds.put(R.id.switch_client, 13);
        sViewsWithIds.put(R.id.btn_refresh, 14);
        sViewsWithIds.put(R.id.footerl, 15);
        sViewsWithIds.put(R.id.versiontr, 16);
        sViewsWithIds.put(R.id.saloncloudsplustv, 17);
        sViewsWithIds.put(R.id.version, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback2;

    public FormCompletedCatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots, indexes 0 through 18, are allocated for the located views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FormCompletedCatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor's parameter list. For example, slot 9
        // (cl_info) goes to clInfo and slot 5 (staff_access) to staffAccess; a mismatched widget
        // type fails the cast during construction.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ListView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // Tags are cleared after the views have been located so they no longer carry binding
        // markers.
        this.fabFormsToSync.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.renvirel.intakeforms.generated.callback.OnClickListener(this, 1);
        // Placed after mCallback2 is assigned, since the rebind it asks for attaches that
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with just 0x2, the only bit executeBindings reacts to.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means pending, until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the handler; any other id returns false, and an object of another type
        // fails the cast.
        if (1 == variableId) {
            setHandler((com.renvirel.intakeforms.CompletedFormsList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.renvirel.intakeforms.CompletedFormsList Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings, so the rebind leaves the views unchanged;
            // the new handler is picked up on the next click.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the id setVariable accepts.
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
            // The snapshot and reset happen under one lock, so flags set during this pass survive
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvirel.intakeforms.CompletedFormsList handler = mHandler;
        if ((dirtyFlags & 0x2L) != 0) {

            this.fabFormsToSync.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.renvirel.intakeforms.CompletedFormsList handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // A click with no handler set does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onFormIconClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
