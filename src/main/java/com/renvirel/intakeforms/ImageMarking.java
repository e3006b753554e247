/*
 * Lets staff put millilitre dose tags on an image and sends back the marked image with a running
 * total. onCreate shows the bitmap from StaffAccessData, or else from StaffAccessDataFragment. A
 * long press on the root arms a touch listener, and the next touch opens a dialog that asks for an
 * amount at that point. An accepted integer is added to totalml, shown in the total label and
 * drawn as a draggable coloured tag whose delete icon subtracts it again. Save and Cancel each
 * draw the root layout through its drawing cache into a JPEG and return it with the total text as
 * the activity result.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageMarking extends AppCompatActivity {

    TextView textView;
    Button buttonImage;
    Button save;
    Button cancel;
    ImageView imageView;
    ViewGroup rootlayout;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Offset between the finger's raw screen position and the dragged tag's margins. It is
     * captured on ACTION_DOWN so that ACTION_MOVE keeps the tag under the finger instead of
     * jumping.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Set by a long press and cleared by the next touch on the root, so each long press places at
     * most one tag.
     */
    boolean sec = false;
    Bitmap map;
    /**
     * Every tag label created, in creation order.
     */
    List<View> textViews = new ArrayList<View>();
    /**
     * Hex colour used for the next tag. It starts red, changes when a radio button is clicked, and
     * stays at the last pick for later dialogs.
     */
    String color = "#FF0000";
    int idt = 0;
    /**
     * Running sum of every accepted amount, in ml.
     */
    int totalml = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_marking);

        textView = (TextView) findViewById(R.id.total_quantity);
        buttonImage = (Button) findViewById(R.id.start_camera);
        save = (Button) findViewById(R.id.save_image);
        cancel = (Button) findViewById(R.id.cancel_image);
        imageView = (ImageView) findViewById(R.id.image_to_marking);

        // StaffAccessData's bitmap takes priority; if both are null, the image view keeps what the
        // layout gives it.
        if (StaffAccessData.profileBitmap != null)
            imageView.setImageBitmap(StaffAccessData.profileBitmap);
        else if (StaffAccessDataFragment.profileBitmap != null)
            imageView.setImageBitmap(StaffAccessDataFragment.profileBitmap);

        textView.setText("Total: " + totalml + "ml");

        rootlayout = (ViewGroup) findViewById(R.id.view_root);
        Paint paint = new Paint();
        rootlayout.setLayerPaint(paint);

        // The long press only sets sec and installs the touch listener. That listener stays in
        // place, so each later long press needs just one touch to open the dialog.
        rootlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sec = true;

                rootlayout.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        // Coordinates are relative to the root, which matches the later setX and
                        // setY on a tag that is a child of that root.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        Log.d("Touch", "onTouch: x=" + x + "  y=" + y);
                        if (sec) {

                            sec = false;

                            createTextAlert(x, y);

                        }

                        return false;
                    }

                });

                return false;
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SKP", "SAVE");

                View view = ImageMarking.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // The drawing cache captures the root with every tag on it, so the JPEG at quality
                // 70 has the marks drawn in.
                map = ConvertToBitmap(rootlayout);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                map.compress(Bitmap.CompressFormat.JPEG, 70, stream); //100 is the best quality possible

                Intent i = new Intent();
                i.putExtra("count", textView.getText().toString());
                // The JPEG bytes go under "image" and the label text, such as "Total: 15ml", goes
                // under "count".
                i.putExtra("image", stream.toByteArray());
                setResult(Activity.RESULT_OK, i);

                finish();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = ImageMarking.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                map = ConvertToBitmap(rootlayout);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                map.compress(Bitmap.CompressFormat.JPEG, 70, stream);

                Intent i = new Intent();
                i.putExtra("count", textView.getText().toString());
                i.putExtra("image", stream.toByteArray());
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }

    /**
     * Enables and builds the view's drawing cache and returns the cached bitmap of everything the
     * group currently shows.
     */
    protected Bitmap ConvertToBitmap(ViewGroup view) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    /**
     * Opens the amount dialog for point (x, y). Done adds the amount and places the tag; Cancel
     * does nothing.
     */
    public void createTextAlert(final int x, final int y) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(R.layout.custom_image_marking_daliog_injection, null);
        builder.setView(customLayout);

        final EditText edt = (EditText) customLayout.findViewById(R.id.add_ml);

        final RadioButton black = (RadioButton) customLayout.findViewById(R.id.black);
        final RadioButton red = (RadioButton) customLayout.findViewById(R.id.red);

        // The radio buttons set the shared color field at once, so a pick still counts for later
        // tags even if this dialog is cancelled.
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = "#000000";
            }
        });

        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = "#FF0000";
            }
        });

        builder.setTitle("");
        builder.setMessage("Add amount in ml to inject");
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty entry only shows a toast. An integer is added to the total and tagged,
                // e.g. 10 plus an entry of 5 gives 15. Text that is not an integer leaves the total
                // unchanged and places no tag.
                if (edt.getText().toString().trim() != null && !edt.getText().toString().isEmpty())
                {
                    try {
                        // The total changes and the tag appears only after parseInt succeeds. A
                        // negative entry such as -3 is accepted and lowers the total.
                        totalml = totalml + Integer.parseInt(edt.getText().toString());
                        updatequantity(totalml);
                        createText2(edt.getText().toString(), x, y);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageMarking.this, "Enter a vaild ml", Toast.LENGTH_LONG).show();
                }

                View view = ImageMarking.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Inflates a tag from custom_image_marking_tag at (x, y) in the current colour. Touching its
     * label toggles the delete icon, and ChoiceTouchListener makes the whole tag draggable.
     */
    public void createText2(String value, final int x, final int y) {
        Log.d("TA", "createText: x=" + x + " y=" + y);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final View view = LayoutInflater.from(this).inflate(R.layout.custom_image_marking_tag, rootlayout, false);
                final TextView textView = (TextView) view.findViewById(R.id.add_ml_tag);
                final ImageView delete = (ImageView) view.findViewById(R.id.delete_view);
                delete.setVisibility(View.GONE);
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (delete.getVisibility() == View.VISIBLE)
                            delete.setVisibility(View.GONE);
                        else delete.setVisibility(View.VISIBLE);

                        return false;
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is recovered by keeping only the digits and sign of the tag
                        // text, e.g. "• 5ml" gives 5. That amount is subtracted from the total.
                        String s = textView.getText().toString();
                        String ss = s.replaceAll("[^0-9-]", "");
                        totalml -= Integer.parseInt(ss);
                        updatequantity(totalml);
                        ((RelativeLayout) view.getParent()).removeView(view);
                    }
                });

                // The delete handler reads the amount back from this text, so the amount's digits
                // and sign must stay the only ones in the label; e.g. "• 5ml" gives back 5.
                textView.setText("\u2022 " + value + "ml");
                textView.setTextColor(Color.parseColor(color));
                view.setX(x);
                view.setY(y);
                view.setOnTouchListener(new ChoiceTouchListener());
                rootlayout.addView(view);
                // WRAP_CONTENT params with zero margins replace the inflated ones. setX and setY
                // place the tag, and dragging later moves it by changing its margins.
                view.setLayoutParams(layoutParams);
                textViews.add(textView);

    }

    /**
     * Places a plain 18sp TextView tag at (x, y) in the current colour, draggable like
     * createText2's tags, and stores it in the textView field.
     */
    public void createText(String value, final int x, final int y) {
        Log.d("TA", "createText: x=" + x + " y=" + y);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = new TextView(this);
        textView.setText("\u2022 " + value + "ml");
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(18f);
        textView.setX(x);
        textView.setY(y);
        textView.setOnTouchListener(new ChoiceTouchListener());
        rootlayout.addView(textView);
        textView.setLayoutParams(layoutParams);
        textViews.add(textView);

    }

    /**
     * Writes the total label, e.g. 15 gives "Total: 15ml".
     */
    public void updatequantity(int value) {
        textView.setText("Total: " + value + "ml");
    }

    /**
     * Drags a tag by its layout margins. For example, margins of 100,200 and a press at raw
     * 150,260 give deltas of 50,60; moving to 170,300 then sets the margins to 120,240.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    _xDelta = X - params.leftMargin;
                    _yDelta = Y - params.topMargin;


                    break;
                case MotionEvent.ACTION_UP:

                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    // Negative right and bottom margins let the tag move past the right and bottom
                    // edges without the RelativeLayout squeezing it.
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            rootlayout.invalidate();
            // Returning true consumes the event, so touches that start on a tag are handled here
            // and not passed to the parent.
            return true;
        }
    }


    /**
     * Hides the keyboard when the screen stops, so it doesn't stay open over the next screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
