/*
 * Matches Android layout resource ids and view tags to concrete data-binding classes for eight
 * layouts. getDataBinder turns the layout id it is given into a local code from 1 to 8 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the one expected string for that
 * layout, and only then builds the matching binding. getLayoutId works the other way, from tag
 * string to layout resource id, through InnerLayoutIdLookup. convertBrIdToString turns variable
 * ids into names, and collectDependencies adds the base adapters mapper to the result. All tables
 * are filled in static initializers and are not changed afterwards.
 */
package com.renvirel.intakeforms;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvirel.intakeforms.databinding.ActivityMainWithViewPagerBindingImpl;
import com.renvirel.intakeforms.databinding.ActivitySearchByNameAppointmentBindingImpl;
import com.renvirel.intakeforms.databinding.ActivityStaffLoginBindingImpl;
import com.renvirel.intakeforms.databinding.FormBindingImpl;
import com.renvirel.intakeforms.databinding.FormCatBindingImpl;
import com.renvirel.intakeforms.databinding.FormCompletedCatBindingImpl;
import com.renvirel.intakeforms.databinding.FragmentStaffAccessDataBindingImpl;
import com.renvirel.intakeforms.databinding.SignaturePopupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMAINWITHVIEWPAGER = 1;

  private static final int LAYOUT_ACTIVITYSEARCHBYNAMEAPPOINTMENT = 2;

  private static final int LAYOUT_ACTIVITYSTAFFLOGIN = 3;

  private static final int LAYOUT_FORM = 4;

  private static final int LAYOUT_FORMCAT = 5;

  private static final int LAYOUT_FORMCOMPLETEDCAT = 6;

  private static final int LAYOUT_FRAGMENTSTAFFACCESSDATA = 7;

  private static final int LAYOUT_SIGNATUREPOPUP = 8;

  /**
   * Keys are R.layout ids and values are the local codes above; the capacity of 8 matches the
   * eight puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_with_view_pager, LAYOUT_ACTIVITYMAINWITHVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_by_name_appointment, LAYOUT_ACTIVITYSEARCHBYNAMEAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_staff_login, LAYOUT_ACTIVITYSTAFFLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form, LAYOUT_FORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form_cat, LAYOUT_FORMCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form_completed_cat, LAYOUT_FORMCOMPLETEDCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_staff_access_data, LAYOUT_FRAGMENTSTAFFACCESSDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signature_popup, LAYOUT_SIGNATUREPOPUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table gives 0, skips the tag check and the switch, and ends
    // at the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check happens only for known layouts; a known layout whose root view has no tag
      // fails here with a RuntimeException, before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, and a tag that is present but different throws
      // IllegalArgumentException naming the layout and the received tag. So adding a layout means
      // a new constant, a lookup entry, a case here and an entry in InnerLayoutIdLookup.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAINWITHVIEWPAGER: {
          if ("layout/activity_main_with_view_pager_0".equals(tag)) {
            return new ActivityMainWithViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_with_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHBYNAMEAPPOINTMENT: {
          if ("layout/activity_search_by_name_appointment_0".equals(tag)) {
            return new ActivitySearchByNameAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_by_name_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAFFLOGIN: {
          if ("layout/activity_staff_login_0".equals(tag)) {
            return new ActivityStaffLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_staff_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FORM: {
          if ("layout/form_0".equals(tag)) {
            return new FormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMCAT: {
          if ("layout/form_cat_0".equals(tag)) {
            return new FormCatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_cat is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMCOMPLETEDCAT: {
          if ("layout/form_completed_cat_0".equals(tag)) {
            return new FormCompletedCatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_completed_cat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTAFFACCESSDATA: {
          if ("layout/fragment_staff_access_data_0".equals(tag)) {
            return new FragmentStaffAccessDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_staff_access_data is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNATUREPOPUP: {
          if ("layout/signature_popup_0".equals(tag)) {
            return new SignaturePopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signature_popup is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, and only the first view's tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still falls through to
      // null; only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0; for example "layout/unknown_0" misses the map,
    // tmpVal is null and 0 is returned.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Yields null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a list with exactly one mapper, which is the base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class, its table is built on first access to sKeys, not when the outer
   * class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so the two tables
     * have to list the same eight layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_main_with_view_pager_0", com.renvirel.intakeforms.R.layout.activity_main_with_view_pager);
      sKeys.put("layout/activity_search_by_name_appointment_0", com.renvirel.intakeforms.R.layout.activity_search_by_name_appointment);
      sKeys.put("layout/activity_staff_login_0", com.renvirel.intakeforms.R.layout.activity_staff_login);
      sKeys.put("layout/form_0", com.renvirel.intakeforms.R.layout.form);
      sKeys.put("layout/form_cat_0", com.renvirel.intakeforms.R.layout.form_cat);
      sKeys.put("layout/form_completed_cat_0", com.renvirel.intakeforms.R.layout.form_completed_cat);
      sKeys.put("layout/fragment_staff_access_data_0", com.renvirel.intakeforms.R.layout.fragment_staff_access_data);
      sKeys.put("layout/signature_popup_0", com.renvirel.intakeforms.R.layout.signature_popup);
    }
  }
}
