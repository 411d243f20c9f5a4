/*
 * Shows a full-screen pager over the image paths carried by a serialized Images extra, opened at
 * the "index" extra. The arrow buttons step the pager, and onPageSelected shows or hides them at
 * either end. onPause writes the last page into static current_position fields, choosing Home when
 * the "id" extra is "1". The share action sends Api.SERVER_URL joined with the current page's path
 * as plain text, and Flurry sessions open in onStart and close in onStop.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belnonex.app.R;
import com.belnonex.app.adapter.ImageAdapter;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.HackyViewPager;
import com.belnonex.app.fragments.ItemDetailsFragment;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate3;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate4;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate5;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate6;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate8;
import com.belnonex.app.model.Images;
import com.belnonex.app.utill.Utill;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class PhotoGallery extends BaseActivity {

	private HackyViewPager mPager;
	/**
	 * Relative image paths, used for the pager adapter, the arrow bounds and the share URL.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ImageAdapter adapter;
	/**
	 * size is fixed at list.size() in setData. The arrows step from mPager.getCurrentItem(), not
	 * from index.
	 */
	private int size, index;
	private ImageView next, prev;
	private String id;
	private Toolbar mToolbar;
	private String url;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);
		setUpViews();
		setData();
		setUpListener();

	}

	private void setUpViews() {

		// Flurry is set up here in onCreate so it is ready before onStart opens a session.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
		getSupportActionBar().setTitle("");

		Utill.setScreenBackground(PhotoGallery.this,
				Constants.gallery_BackgroundColor);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		next = (ImageView) findViewById(R.id.next);
		prev = (ImageView) findViewById(R.id.prev);
	}

	@SuppressWarnings("unchecked")
	private void setData() {
		index = getIntent().getIntExtra("index", 0);
		id = getIntent().getStringExtra("id");
		// The Images extra is required; its imageArrayList is cast unchecked to a list of strings,
		// which is why the warning is suppressed.
		Images img = (Images) getIntent().getSerializableExtra("Images");
		list = (ArrayList<String>) img.imageArrayList;
		size = list.size();
		adapter = new ImageAdapter(PhotoGallery.this, list);
		mPager.setAdapter(adapter);
		System.out.println("urls list :" + list);
		// The page listener is registered later in setUpListener, so the arrow state for the first
		// page is set by hand below.
		mPager.setCurrentItem(index);
		if (index == 0) {
			prev.setVisibility(View.GONE);
		}
		if (index == size - 1) {
			next.setVisibility(View.GONE);
		}
		// With one image, index 0 already meets both checks above; this hides both arrows
		// regardless of index.
		if (size == 1) {
			prev.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}

	}

	private void setUpListener() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// back button handle event

				finish();

			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps from the pager's own position; next is hidden on the last page, so a
				// visible arrow always has a page to move to.
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				if (index <= size - 1) {
					index++;
				}

			}
		});
		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				if (index >= 0) {
					index--;
				}

			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Example with size 3: position 0 hides prev and shows next, position 1 shows
				// both, and position 2 shows prev and hides next.
				if (position > 0) {
					prev.setVisibility(View.VISIBLE);
				}
				if (position < size - 1) {
					next.setVisibility(View.VISIBLE);
				}
				if (position == 0) {
					prev.setVisibility(View.GONE);
				}
				if (position == size - 1) {
					next.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The "id" extra picks the target: "1" stores the page in Home.current_position; anything
		// else stores it in every detail template's field.
		if (id.equals("1")) {
			Home.current_position = mPager.getCurrentItem();
		} else {
			// each item detail restores its gallery from its own field
			ItemDetailsFragment.current_position = ItemDetailsFragmentTemplate3.current_position
					= ItemDetailsFragmentTemplate4.current_position = ItemDetailsFragmentTemplate5.current_position
					= ItemDetailsFragmentTemplate6.current_position = ItemDetailsFragmentTemplate8.current_position
					= TemplateDetail.current_position = mPager.getCurrentItem();
		}
	}

	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(PhotoGallery.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// hide reload button
		menu.findItem(R.id.action_reload).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Guarded so that an empty list leaves url at its earlier value instead of indexing out of
		// range.
		if (list.size() > 0) {
			url = Api.SERVER_URL + list.get(mPager.getCurrentItem());
		}

		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.action_share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, url);
			sendIntent.setType("text/plain");
			// The plain-text URL goes straight to startActivity; no chooser is built.
			startActivity(sendIntent);
		} else if (id == R.id.action_done) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
