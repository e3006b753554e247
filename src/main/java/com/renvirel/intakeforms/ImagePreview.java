/*
 * Displays a profile bitmap kept in a static field of either StaffAccessDataFragment or
 * StaffAccessData, reusing the image-marking layout with its quantity text, table row, save and
 * cancel buttons hidden. When the activity stops, it dismisses any open soft keyboard.
 */
package com.renvirel.intakeforms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ImagePreview extends AppCompatActivity {
    Button buttonImage, save, cancel;
    TextView textView;
    TableRow tr;
    ImageView imageView;
    ViewGroup rootlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_marking);
        textView=(TextView)findViewById(R.id.total_quantity);
        buttonImage=(Button)findViewById(R.id.start_camera);
        save=(Button)findViewById(R.id.save_image);
        // The row is hidden as soon as it is looked up, so it never appears in this view.
        tr=(TableRow)findViewById(R.id.tr);tr.setVisibility(View.GONE);
        cancel=(Button)findViewById(R.id.cancel_image);
        imageView=(ImageView) findViewById(R.id.image_to_marking);
        // The fragment's bitmap wins when both are set; if neither is set, the image view keeps
        // whatever the layout gives it.
        if(StaffAccessDataFragment.profileBitmap!=null){
            imageView.setImageBitmap(StaffAccessDataFragment.profileBitmap);
        }else if(StaffAccessData.profileBitmap!=null){
            imageView.setImageBitmap(StaffAccessData.profileBitmap);
        }
        textView.setVisibility(View.GONE);

        rootlayout= (ViewGroup) findViewById(R.id.view_root);
        save.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hide the soft keyboard if a view has focus:
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so there is no window token to hide
        // the keyboard from.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
