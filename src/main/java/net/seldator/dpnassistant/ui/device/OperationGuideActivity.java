/*
 * Shows a seven-page image guide in a ViewPager, with a row of dots marking the current page.
 * onCreate finds the title bar, pager and dot row, then builds one full-screen image view and one
 * dot per image resource. It gives the images to the adapter and then attaches the back button and
 * the page listener. The dot row, image array and current page are shared with
 * GuidePageChangeListener, which moves the selected dot as pages change.
 */
package net.seldator.dpnassistant.ui.device;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.OperationGuideAdapter;
import net.seldator.dpnassistant.base.BaseFragment;

/**
 * 操作指南
 */
public class OperationGuideActivity extends FragmentActivity {
	private ImageView backButton;
	private ImageView rightIcon;
	private TextView titleView;

    private List<BaseFragment> fragments = new ArrayList<>();
    private ViewPager guidePager;

    private List<ImageView> pageViews = new ArrayList<>();
    LinearLayout indicatorLayout;
    int[] imageResIds;
	/**
	 * Index of the shown page, which starts at the first image; it is read modulo the image count
	 * when a dot is picked.
	 */
	int currentPage = 0;

	private void setupPageListener() {
		guidePager.addOnPageChangeListener(new GuidePageChangeListener(this));
        // Selects the starting dot directly, because the listener reacts only to later page
        // changes. This needs initIndicators to have added the dots already.
        indicatorLayout.getChildAt(currentPage % imageResIds.length).setSelected(true);
	}

	private void bindBackButton() {
		backButton.setOnClickListener(new GuideBackListener(this));
	}

	private void initViews() {
		guidePager = (ViewPager) findViewById(R.id.operation_guide_pager);
		indicatorLayout = (LinearLayout) findViewById(R.id.operation_guide_indicator);
		rightIcon = (ImageView) findViewById(R.id.guide_title_bar).findViewById(R.id.right_icon);
		backButton = (ImageView) findViewById(R.id.guide_title_bar).findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.guide_title_bar).findViewById(R.id.title_text);
		titleView.setText("操作指南");
		rightIcon.setVisibility(View.GONE);
	}

	private void initPages() {
		imageResIds = new int[]{
				R.mipmap.guide_page1,
				R.mipmap.guide_page2,
				R.mipmap.guide_page3,
				R.mipmap.guide_page4,
				R.mipmap.guide_page5,
				R.mipmap.guide_page6,
				R.mipmap.guide_page7
		};

		// Creates one centre-cropped image view per resource, sized to fill its pager page.
		for (int i = 0; i < imageResIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageResIds[i]);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageViews.add(imageView);
		}

		// The dots are built from the same array, so there is one dot per page and the listener's
		// modulo always hits an existing child.
		initIndicators();
	}

    private void initIndicators() {
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, rounded to the nearest pixel; at density 2.0 this gives
        // 5*2+0.5=10.5, which the cast cuts to 10 px.
        int dotSize = (int)(5*scale+0.5f);

        for (int i = 0; i < imageResIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.dot_background);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize,dotSize);
            // Only the dots after the first get a left margin of one dot width, so each gap falls
            // between two dots and not before the row.
            if (i != 0)
                layoutParams.leftMargin = dotSize;
            indicatorLayout.addView(imageView, layoutParams);
        }

    }

	private void setupAdapter() {
		guidePager.setAdapter(new OperationGuideAdapter(getApplication(), pageViews));
		// currentPage is still 0 here, so the pager opens on the first image.
		guidePager.setCurrentItem(currentPage);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide);
		initViews();
        initPages();
        setupAdapter();
		bindBackButton();
		// Must come after initPages, because it indexes both the image array and the dots.
		setupPageListener();
	}
}
