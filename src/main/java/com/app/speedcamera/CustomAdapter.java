/*
 * Each page object is the TextView itself: instantiateItem creates it, adds it to the container
 * and returns it as the key. This lets isViewFromObject match by identity and lets destroyItem
 * cast the key back to a View to remove it.
 */
package com.app.speedcamera;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the help screen's pages, one TextView for each entry of the help_pages string array.
 */
public class CustomAdapter extends PagerAdapter {
	private Context context;
	private String[] pages;

	public CustomAdapter(Context context) {
		this.context = context;
		// The array is read once here, so the page count stays fixed while the adapter lives.
		pages = context.getResources().getStringArray(R.array.help_pages);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(context);
		page.setText(pages[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
