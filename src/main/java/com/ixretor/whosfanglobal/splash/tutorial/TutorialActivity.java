/*
 * Onboarding pager screen: TutorialPagerAdapter fills a ViewPager with a CirclePageIndicator under
 * it. A next arrow advances one page, and an enter button appears only on page index 4. Entering
 * stores the "tutorial" flag as true in AppPreferences, opens MainActivity with the launching
 * intent's data URI and finishes this activity. Back presses do nothing here.
 */
package com.ixretor.whosfanglobal.splash.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretor.whosfanglobal.MainActivity;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.CirclePageIndicator;
import com.ixretor.whosfanglobal.global.AppPreferences;

import pager.TutorialPagerAdapter;

public class TutorialActivity extends AppCompatActivity {

	@BindView(R.id.viewpager) /* package */ ViewPager viewPager;
	@BindView(R.id.indicator) /* package */ CirclePageIndicator indicator;
	@BindView(R.id.btn_enter) /* package */ Button btnEnter;
	@BindView(R.id.btn_next) /* package */ ImageButton btnNext;

	TutorialPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tutorial);
		// The activity is both target and source, so binding must follow setContentView or the
		// required-view lookups fail.
		ButterKnife.bind(this, this);

		pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Page index 4 hides the indicator and next arrow and shows the enter button.
				// Every other page gets the reverse, so swiping back from page 4 brings the arrow
				// back.
				if (position == 4) {
					indicator.setVisibility(View.GONE);
					btnEnter.setVisibility(View.VISIBLE);
					btnNext.setVisibility(View.GONE);
				}else {
					indicator.setVisibility(View.VISIBLE);
					btnEnter.setVisibility(View.GONE);
					btnNext.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		indicator.setViewPager(viewPager);
	}

	@OnClick public void onClick(View v) {
		if (v.getId() == R.id.btn_enter) {
			AppPreferences.getInstance(this).putBoolean("tutorial", true);
			openMainScreen();
		}else if (v.getId() == R.id.btn_next) {
			// Moves one page past the adapter's reported position; ViewPager clamps a target
			// beyond the last page to the last page.
			viewPager.setCurrentItem(pagerAdapter.getCurrentPosition() + 1);
		}
	}

	private void openMainScreen() {
		Intent intent = new Intent(this, MainActivity.class);
		Intent src = getIntent();
		if (src != null) {
			// Forwards the launching intent's data URI, which may be null, so MainActivity still
			// receives it after the tutorial.
			intent.setData(src.getData());
		}
		startActivity(intent);

		// Finishing removes the tutorial from the back stack once MainActivity is started.
		finish();
	}

	@Override
	public void onBackPressed() {
		// disabled
	}
}
