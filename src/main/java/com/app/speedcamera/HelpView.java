package com.app.speedcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Help screen that pages through content supplied by CustomAdapter and returns to the main screen.
 */
public class HelpView extends Activity {
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);

		viewPager = (ViewPager)findViewById(R.id.viewPager);
		
		PagerAdapter adapter = new CustomAdapter(this);
		viewPager.setAdapter(adapter);
	}
	
	public void onClickBack(View view) {
		// Returns to the MainActivity below instead of stacking a new one; its onResume opens the
		// camera again.
		Intent iMain = new Intent(HelpView.this, MainActivity.class);
		iMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(iMain);
	}

}
