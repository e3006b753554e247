/*
 * Pages through a list of image addresses in a ViewPager, one full-screen image per page.
 * instantiateItem inflates layout_fullscreen_images, loads the address at that position with
 * Picasso and adds the page to the pager. It returns the view itself as the page key, which
 * isViewFromObject compares by identity and destroyItem removes. The list is kept by reference, so
 * getCount and getItems read the caller's list.
 */
package com.renvirel.intakeforms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private final ArrayList<String> featuredArray;
    private Context _activity;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Context activity,
                                  ArrayList<String> featuredArray) {
        this._activity = activity;
        this.featuredArray = featuredArray;
    }

    @Override
    public int getCount() {
        return this.featuredArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the inflated root, which must be a RelativeLayout for this cast and the one
        // in destroyItem to succeed.
        return (view == ((RelativeLayout) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_images, container,
                false);

        final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imageView1);

        imgDisplay.setVisibility(View.VISIBLE);
        // Any exception from the load, for example an empty address, is swallowed and the page is
        // still added, without an image.
        try{
            Picasso.with(_activity).load(featuredArray.get(position)).noFade().into(imgDisplay);
        }catch (Exception e){

        }


        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    public ArrayList<String> getItems() {
        return this.featuredArray;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
