/*
 * Shows a title-less prompt asking the user to rate the app, with the message text in the Raleway
 * Light font. Each of its three buttons calls RateUs and then closes the screen: never turns
 * RateUs off, later asks for a reminder, and rate rates and then turns RateUs off.
 */
package com.obsavia.happyme.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obsavia.happyme.R;
import com.obsavia.happyme.logic.RateUs;

public class RateUsActivity extends Activity {

	@InjectView(R.id.text)
	TextView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rate_us);

		// Injection looks views up by id, so it must run after the layout is set.
		ButterKnife.inject(this, this);

		final Typeface font = Typeface.createFromAsset(getAssets(), "Raleway-Light.ttf");
		mText.setTypeface(font, Typeface.NORMAL);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the mText reference so the destroyed activity's view is not held.
		ButterKnife.reset(this);
	}

	@OnClick(R.id.never)
	void onClickNever() {
		RateUs.setEnabled(this, false);
		finish();
	}

	@OnClick(R.id.later)
	void onClickLater() {
		RateUs.remindMeLater(this);
		finish();
	}

	@OnClick(R.id.rate)
	void onClickRate() {
		RateUs.rate(this);
		RateUs.setEnabled(this, false);
		finish();
	}
}
