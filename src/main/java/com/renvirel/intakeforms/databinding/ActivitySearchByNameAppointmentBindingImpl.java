/*
 * A concrete binding for the search layout, which has no variables or expressions. It maps 15 id'd
 * views plus the root into a 16-slot array, then passes them to the base constructor in that
 * constructor's alphabetical parameter order. As in the view-pager binding, the dirty flag only
 * records that a rebind is pending, and executeBindings clears it without touching any view.
 */
package com.renvirel.intakeforms.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.R;

public class ActivitySearchByNameAppointmentBindingImpl extends ActivitySearchByNameAppointmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers follow the order the ids appear in; slot 0 is kept for the root and so
        // has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_new, 2);
        sViewsWithIds.put(R.id.tv_refresh, 3);
        sViewsWithIds.put(R.id.activity_search_by_appointments, 4);
        sViewsWithIds.put(R.id.llsearchappt, 5);
        sViewsWithIds.put(R.id.search_auto_complete_field, 6);
        sViewsWithIds.put(R.id.search_list_progress, 7);
        sViewsWithIds.put(R.id.submit_search_by_appt, 8);
        sViewsWithIds.put(R.id.llsearchname, 9);
        sViewsWithIds.put(R.id.search_by_name_auto_complete_field, 10);
        sViewsWithIds.put(R.id.search_by_name_list_progress, 11);
        sViewsWithIds.put(R.id.submit_search_by_name, 12);
        sViewsWithIds.put(R.id.no_result_alert, 13);
        sViewsWithIds.put(R.id.appointment_list, 14);
        sViewsWithIds.put(R.id.client_name_list, 15);
    }

    public ActivitySearchByNameAppointmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the 15 mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySearchByNameAppointmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks its slot by field name: for example, bindings[4] becomes
        // activitySearchByAppointments and bindings[0] becomes rootlayout.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (ListView) bindings[14]
            , (ListView) bindings[15]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[0]
            , (EditText) bindings[6]
            , (EditText) bindings[10]
            , (ProgressBar) bindings[11]
            , (ProgressBar) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[12]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // rootlayout is the root view, so its build-time tag is cleared before setRootTag tags it
        // with this binding.
        this.rootlayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There are no variables, so one bit marks a pending rebind.
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This accepts any variable id and reports success, though there is nothing to store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
