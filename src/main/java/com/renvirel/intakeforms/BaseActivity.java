package com.renvirel.intakeforms;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities: screen width, root layout margins and a destroy hook.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The current screen width in pixels. It changes with orientation, so callers read it again
     * on resume.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives the root layout left and right margins of 5% of the screen width each, keeping its
     * top and bottom margins. A null layout, or one whose layout params carry no margins, is left
     * unchanged.
     */
    public void margins(LinearLayout rootLayout) {
        if (rootLayout == null || !(rootLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int sideMargin = getScreenWidth() / 20;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        layoutParams.setMargins(sideMargin, layoutParams.topMargin, sideMargin, layoutParams.bottomMargin);
        rootLayout.setLayoutParams(layoutParams);
    }

    /**
     * Runs from onDestroy, before the activity's window goes away. Subclasses override it to
     * dismiss their dialogs; the default does nothing.
     */
    public void destroy() {
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }
}
