/*
 * Pages one StaffAccessDataFragment per JSONArray in items, built on FragmentStatePagerAdapter.
 * instantiateItem and destroyItem keep a SparseArray of the fragments that are currently live,
 * keyed by position, so callers can reach the fragment at a given page. updateItems swaps the
 * backing data and notifies the pager.
 */
package com.renvirel.intakeforms.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renvirel.intakeforms.StaffAccessDataFragment;

import java.util.ArrayList;

import org.json.JSONArray;

public class StaffAccessDataVpAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public SparseArray<Fragment> getRegisteredFragments() {
        return registeredFragments;
    }

    ArrayList<JSONArray> items = new ArrayList<JSONArray>();

    public StaffAccessDataVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a restored fragment instead of calling getItem, so whatever it
        // returns is what gets recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position that is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // create a fragment by position
        return StaffAccessDataFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, position 0 gives "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    public void updateItems(ArrayList<JSONArray> list){
        // The list is cleared and refilled in place, so the adapter keeps its own copy;
        // notifyDataSetChanged must run on the UI thread.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

}
