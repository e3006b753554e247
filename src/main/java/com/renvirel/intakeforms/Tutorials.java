/*
 * Shows a swipeable gallery of help images that it downloads from a web service. onCreate connects
 * the pager, the dot indicator, the two arrow buttons and the bottom label, then starts GetImages.
 * GetImages turns the JSON reply into a list of image URLs, and only after that does it install
 * the FullScreenImageAdapter and link the dots to the pager. The page listener sets the bottom
 * label to "Finish" on the last page and "Back" on every other page. Tapping the label closes the
 * activity in both cases.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renvirel.intakeforms.utils.Globals;
import com.renvirel.intakeforms.utils.ServerMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tutorials extends Activity {
	FullScreenImageAdapter adapter;
	ViewPager mViewPager;
	TabLayout tabLayout;
	/**
	 * Image URLs for the pager; stays null until a successful reply has been parsed.
	 */
	ArrayList<String> list;
	ImageView leftArrow, rightArrow;

	private ViewPager.OnPageChangeListener mPageChangeListener;
	TextView skip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helptuto);

		mViewPager = (ViewPager) this.findViewById(R.id.pager);
		tabLayout = (TabLayout) this.findViewById(R.id.tabDots);

		leftArrow = (ImageView) this.findViewById(R.id.left);
		rightArrow = (ImageView) this.findViewById(R.id.right);

		skip = (TextView) findViewById(R.id.skip);

		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Steps one page back; ViewPager clamps out-of-range indexes, so pressing this on
				// the first page leaves the pager where it is.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
		});
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
		});

		// onPostExecute runs on the UI thread only after onCreate returns, so the page listener
		// below is registered before any adapter is set.
		new GetImages().execute();

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {


				// Checks whether the selected page is the last one, for example position 4 when
				// the adapter holds 5 images.
				if (position == mViewPager.getAdapter().getCount() - 1) {
					skip.setText("Finish");
				} else {
					skip.setText("Back");

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}


		});

		skip.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Shows a progress dialog while it fetches the gallery, then fills the pager or shows an
	 * alert; the dialog is created in onPreExecute and dismissed in onPostExecute.
	 */
	class GetImages extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		HashMap<String, String> prams = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Tutorials.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... param) {
			// Runs off the UI thread and returns the raw response text for onPostExecute to parse.
			return ServerMethod.getSourceCode("https://intakeforms.example/ws_IntakeFormsOnAppLoginPage/getIntakeFormHelpGallery");
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pd.dismiss();

			Log.d("VRV", "tuto!!!!!!!!!!!!!! : " + s);

			JSONObject json = null;
			try {
				json = new JSONObject(s);
				// The status field is compared as the string "true"; any other value shows the
				// server's own message, and the pager stays empty.
				if (json.getString("status").equals("true")) {
					list = new ArrayList<String>();
					JSONArray jsonArray = json.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						// If an entry has no help_image_link key, a JSONException is thrown, the
						// generic alert is shown, and no adapter is set.
						String imgUrl = jsonArray.getJSONObject(i).getString("help_image_link");
						list.add(imgUrl);
					}

					adapter = new FullScreenImageAdapter(Tutorials.this, list);
					mViewPager.setAdapter(adapter);
					// Passing true for autoRefresh makes the dots rebuild whenever the adapter's
					// data changes.
					tabLayout.setupWithViewPager(mViewPager, true);
				} else {
					Globals.showAlert(Tutorials.this, "", "" + json.getString("message"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(Tutorials.this, "", "Something went wrong, please try again.");
			}
		}

	}
}
