/*
 * Shows a three-page swipeable guide whose last page holds an enter button, sized and placed as
 * fractions of the screen. The "is_first_start" flag in the "first_start" preferences drives the
 * behaviour: on first run the title bar is hidden, and leaving the guide opens MainActivity6 and
 * sets the flag; on later runs the title bar with its back button is shown, and leaving only
 * finishes. initViewPager uses the viewPager looked up in findViewById.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.MyViewPagerAdapter;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

import java.util.ArrayList;

/**
 * @remark 新手指引界面
 */
public class NewerGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	LayoutInflater inflater;

	private ViewPager viewPager;
	private ArrayList<View> views;
	private MyViewPagerAdapter adapter;

	private View view;
	private View title;

	/**
	 * Counts how many times page 0 has been reported selected; only the first of these finishes
	 * the guide.
	 */
	int num = 0;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_guide);
		inflater = LayoutInflater.from(this);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void processLogic() {
		ArrayList<Integer> pic = new ArrayList<Integer>();

		pic.add(R.drawable.guide1);
		pic.add(R.drawable.guide2);
		pic.add(R.drawable.guide3);

		initViewPager(pic);
	}

	private void initViewPager(ArrayList<Integer> pic) {
		views = new ArrayList<View>();
		for (int i = 0; i < pic.size(); i++) {
			// The last slot is filled with the guide_open layout and the enter button, and the
			// drawable at that index is not set on it here.
			if (i == pic.size() - 1) {
				View v = inflater.inflate(R.layout.guide_open, null);
				View open = v.findViewById(R.id.open);// 进入应用按钮
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// On a 720x1280 display the button is 489 by 96 px, with a left margin of 115 px
				// (0.16041666 × 720 = 115.5, truncated) and a bottom margin of 248 px, anchored to
				// the parent's bottom.
				int w = (int) (0.6791667f * width);
				int h = (int) (0.075f * height);
				LogUtil.d("NewerGuideActivity", w + "--" + h + ":" + width + "--" + height);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				int m = (int) (0.19375f * height);
				params.setMargins((int) (0.16041666f * width), 0, 0, m);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				open.setLayoutParams(params);
				open.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						// Only on first run does leaving open MainActivity6 with a slide
						// animation; commit writes the flag synchronously, so the next launch of
						// the guide shows the title bar and the button only closes it.
						if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
							startActivity(new Intent(NewerGuideActivity.this, MainActivity6.class));
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							//标记第一次启动
							getSharedPreferences("first_start", MODE_PRIVATE).edit().putBoolean("is_first_start", true).commit();
						}
					}
				});
				views.add(v);
			} else {
				view = inflater.inflate(R.layout.page, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
				iv.setImageResource(pic.get(i));
				views.add(view);
			}
		}
		adapter = new MyViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void findViewById() {
		title = findViewById(R.id.ll_title);
		// On first run the title bar and its back button are hidden, so the guide can only be left
		// through its own pages.
		if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.tv_title_text);
		tv.setText(getString(R.string.user_guide));

		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With three pages, i equals position. The first time page 0 is reported selected, the
		// guide ends with the same first-run handling as the enter button; num then grows, so
		// later selections of page 0 do nothing.
		int i = position % views.size();
		if (i == 0) {
			if (num == 0) {
				finish();
				if (!getSharedPreferences("first_start", MODE_PRIVATE).getBoolean("is_first_start", false)) {
					startActivity(new Intent(this, MainActivity6.class));
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					//标记第一次启动
					getSharedPreferences("first_start", MODE_PRIVATE).edit().putBoolean("is_first_start", true).commit();
				}
			}
			num++;
		} else if (i == (views.size() - 1)) {

		}
	}

}
