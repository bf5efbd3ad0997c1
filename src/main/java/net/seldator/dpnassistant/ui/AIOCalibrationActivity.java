/*
 * Shows a six-page calibration walkthrough in a swipeable pager, with one dot indicator per page
 * and a back button that closes the screen. onCreate finds the views, builds the fragment list,
 * sets the adapter and indicator dots, and then wires the listeners. This order matters: the dot
 * count comes from the fragment list, and the first dot must exist before it is selected. Page
 * changes go to a separate listener that receives this activity, and the statistics service is
 * told of pause and resume.
 */
package net.seldator.dpnassistant.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.AIOPageradpter;
import net.seldator.dpnassistant.fragment.mydevice.AIOCalibrationFragment1;
import net.seldator.dpnassistant.fragment.mydevice.AIOCalibrationFragment2;
import net.seldator.dpnassistant.fragment.mydevice.AIOCalibrationFragment3;
import net.seldator.dpnassistant.fragment.mydevice.AIOCalibrationFragment4;
import net.seldator.dpnassistant.fragment.mydevice.AIOCalibrationFragment5;
import net.seldator.dpnassistant.fragment.mydevice.AIOCalibrationFragment6;

public class AIOCalibrationActivity extends FragmentActivity {
	private ViewPager viewPager;
	LinearLayout indicatorLayout;
	List<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView backButton;

	private void bindListeners() {
		backButton.setOnClickListener(new FinishClickListener(this));

		// 先把第0个小圆圈设置为选中状态
		indicatorLayout.getChildAt(0).setSelected(true);
		viewPager.addOnPageChangeListener(new CalibrationPageChangeListener(this));
	}

	/**
	 * The adapter gets the same list instance that initFragments filled, so the list must be
	 * complete before this runs.
	 */
	private void setupPager() {
		viewPager.setAdapter(new AIOPageradpter(getSupportFragmentManager(), fragments));
		initIndicators();
	}

	private void initFragments() {
		fragments.add(new AIOCalibrationFragment1());
		fragments.add(new AIOCalibrationFragment2());
		fragments.add(new AIOCalibrationFragment3());
		fragments.add(new AIOCalibrationFragment4());
		fragments.add(new AIOCalibrationFragment5());
		fragments.add(new AIOCalibrationFragment6());
	}

	private void initIndicators() {
		// 动态增加小圆圈个数
		int margin = (int) (6 * this.getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < fragments.size(); i++) {
			//动态实现imageView
			ImageView imageView = new ImageView(this);

			//设置ImageView的背景
			imageView.setBackgroundResource(R.drawable.ic_settings_wifi_signal);

			// Each dot is a square margin by margin pixels, and the same value spaces the dots
			// apart.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin, margin);

			//第一个ImageView layoutParams不需要设置左间距margin，其余imageView需要
			if (i != 0) {
				layoutParams.leftMargin = margin;
			}
			indicatorLayout.addView(imageView, layoutParams);
			indicatorLayout.getChildAt(i).setSelected(false);
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_aio_calibration);

		viewPager = (ViewPager) findViewById(R.id.calibration_pager);
		backButton = (ImageView) findViewById(R.id.iv_scan_back);

		indicatorLayout = (LinearLayout) findViewById(R.id.ll_calibration_indicators);

		initFragments();
		setupPager();
		bindListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
