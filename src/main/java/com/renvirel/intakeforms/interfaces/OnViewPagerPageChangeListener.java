/*
 * Callback contract that reports the index of the newly selected pager page.
 */
package com.renvirel.intakeforms.interfaces;

public interface OnViewPagerPageChangeListener {

    public void onViewPagerPageSelected(int position);
}
