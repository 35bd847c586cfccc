/*
 * Shows the home screen: an auto-advancing banner of server-supplied images with page-indicator
 * dots, plus six navigation tiles whose images, titles and click targets come from one server
 * response. getImgsData fetches the image JSON and fills both the banner (initAdImgs) and the
 * tiles (initbgimg). A Timer thread advances curItem every 3 seconds and posts message 0 to the
 * main-thread handler, which moves the pager. Touching a banner image sets isContinue to pause
 * advancing, and onPageSelected keeps curItem and the dots in step with manual swipes. onDestroy
 * nulls timer to end the loop.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.adapter.HomeViewPagerAdapter;
import com.lanvebex.client7adf2460128f98e0.bean.HomeImg;
import com.lanvebex.client7adf2460128f98e0.bean.HomeItemImg;
import com.lanvebex.client7adf2460128f98e0.bean.ProCate;
import com.lanvebex.client7adf2460128f98e0.bean.ProCateInfo;
import com.lanvebex.client7adf2460128f98e0.bean.RequestVo;
import com.lanvebex.client7adf2460128f98e0.method.LinkMethod;
import com.lanvebex.client7adf2460128f98e0.util.DisplayOptions;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;
import com.lanvebex.client7adf2460128f98e0.util.StringUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 首页 */
@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private String tag = "HomeActivity";
	private ViewPager adViewPager;
	private LayoutInflater inflater;
	private HomeViewPagerAdapter viewPageradapter;
	private ArrayList<View> views;
	private LinearLayout ll_point;
	/**
	 * Read by the timer thread and written by the touch listener on the main thread, hence
	 * volatile; false pauses auto-advance without stopping the loop.
	 */
	private volatile boolean isContinue = true;

	/**
	 * Nulled in onDestroy; the timer task's loop tests it on each pass, so nulling it is what ends
	 * the loop.
	 */
	private volatile Timer timer;
	Handler handler;

	/**
	 * Shared between the timer thread, which computes the next page, and onPageSelected, which
	 * resets it after a manual swipe.
	 */
	private volatile int curItem;// 当前页面

	private ImageView home_rl_1, home_rl_11, home_rl_12, home_rl_2, home_rl_21,
			home_rl_3;
	private List<ProCateInfo> cateList;
	private List<HomeItemImg> homeImgs;

	private TextView t1,t11, t2, t3, t4, t5, t6;

	private String cateStr;
	private View home_ll1;
	private View home_ll2;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.home);

	}

	@Override
	protected void onResume() {
		super.onResume();

		reInitHandler();
	}

	/**
	 * Timer.cancel does not interrupt a task already running, so the following null assignment is
	 * what makes the while loop in the timer task exit after its current sleep.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer = null;
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread, so handleMessage may touch the ViewPager; it is rebuilt on each resume.
	 */
	private void reInitHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					adViewPager.setCurrentItem(curItem);

					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void processLogic() {
		
		startProgressDialog();
		initadViewpager();
	}

	@Override
	protected void findViewById() {
		inflater = LayoutInflater.from(this);
		home_rl_1 = (ImageView) findViewById(R.id.home_rl_1);
		// Fields are bound to ids that differ from their names (home_rl_11 to R.id.home_rl_2, t2
		// to R.id.home_tv4, and so on); initbgimg fills them by navigation index, so this mapping
		// decides which on-screen tile shows which entry.
		home_rl_11 = (ImageView) findViewById(R.id.home_rl_2);
		home_rl_12 = (ImageView) findViewById(R.id.home_rl_11);
		home_rl_2 = (ImageView) findViewById(R.id.home_rl_12);
		home_rl_21 = (ImageView) findViewById(R.id.home_rl_21);
		home_rl_3 = (ImageView) findViewById(R.id.home_rl_3);
		findViewById(R.id.home1).setOnClickListener(this);
		findViewById(R.id.home2).setOnClickListener(this);
		findViewById(R.id.home3).setOnClickListener(this);
		findViewById(R.id.home4).setOnClickListener(this);
		findViewById(R.id.home5).setOnClickListener(this);
		findViewById(R.id.home6).setOnClickListener(this);

	t1	=(TextView)  findViewById(R.id.home_tv1);
	t11	=(TextView)  findViewById(R.id.home_tv11);
	t2	=(TextView)  findViewById(R.id.home_tv4);
	t3	=(TextView)  findViewById(R.id.home_tv2);
	t4	=(TextView)  findViewById(R.id.home_tv3);
	t5	=(TextView)  findViewById(R.id.home_tv5);
	t6	=(TextView)  findViewById(R.id.home_tv6);
	

	}

	private void initadViewpager() {

		// The task starts after 4000 ms and then loops itself with 3000 ms sleeps rather than
		// using a fixed-rate schedule, so one task runs for the life of the screen.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				while (timer != null) {// 界面销毁后停止
					if (isContinue) {
						int item = adViewPager.getCurrentItem();
						// Wraps to the first page after the last one, e.g. with 3 views on page 2
						// curItem becomes 0; otherwise it advances by one from its current value.
						if (item == views.size() - 1) {
							curItem = 0;
						} else {
							curItem++;
						}
						// The pager can only be changed on the main thread, so the new index is
						// handed to handler as message 0.
						handler.sendEmptyMessage(0);// 更新界面
					}
					sleep(3000);
				}
			}
		}, 4000); // 后面设置的是延时的时间
		adViewPager = (ViewPager) findViewById(R.id.viewPager);
		adViewPager.setOnPageChangeListener(this);
		View view = findViewById(R.id.home_ll);

		ViewGroup.LayoutParams params = view.getLayoutParams();

		// Keeps the banner area at a fixed aspect ratio of the inherited width, e.g. width 1080
		// gives (int)(1080 / 2.442748) = 442 pixels high.
		params.height = (int) (width / 2.442748f);
		view.setLayoutParams(params);

		setViewPagerHeight(adViewPager);

		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		views = new ArrayList<View>();
		getImgsData();
	}

	/**
	 * Swallows interruption so the loop simply continues to its next timer check.
	 */
	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 动态设置viewpager的高度 */
	private void setViewPagerHeight(ViewPager viewPager) {
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Same ratio as the container in initadViewpager, so pager and container stay the same
		// height.
		params.height = (int) (width / 2.442748f);
		LogUtil.d(tag, "首页顶部图片height--" + params.width + "--" + params.height);
		viewPager.setLayoutParams(params);
	}

	/**************************************** 首页图片信息 ******************************************/
	private void getImgsData() {
		// The UID query parameter is the app's configured user name string.
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host)
				.concat("/app_api/getimage.htm").concat("?UID=")
				.concat(getString(R.string.appUserName));
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {
				LogUtil.d(tag, "首页图片信息：\n" + json);
				// The dialog is closed on every response, including empty or unparseable ones;
				// parse errors are swallowed and leave the default images in place.
				stopProgressDialog();
				if (json != null && !"".equals(json)) {
					try {

						Gson gson = new Gson();
						HomeImg img = gson.fromJson(json, HomeImg.class);
						if (img != null && img.data != null) {
							if (img.data.navigation != null
									&& img.data.navigation.size() > 0) {
								// Only a non-empty navigation list replaces homeImgs, so onClick
								// does nothing until one has arrived.
								homeImgs = img.data.navigation;
								initbgimg();
							}

							if (img.data.design != null
									&& !StringUtil.isNull(img.data.design.backLogo)) {
								List<String> imgs = new ArrayList<String>();
								String str = img.data.design.backLogo;
								if (!StringUtil.isNull(str)) {
									// backLogo holds one or more banner URLs separated by single
									// spaces, e.g. "a b c" becomes three pages; consecutive spaces
									// yield empty entries, which initAdImgs shows with the default
									// image.
									if (str.contains(" ")) {
										String[] strs = str.split(" ");
										for (int i = 0; i < strs.length; i++) {
											imgs.add(strs[i]);
										}
									} else {
										imgs.add(img.data.design.backLogo);
									}
									initAdImgs(imgs);
								}
							}

						}
					} catch (Exception e) {
					}
				}
			}
		});

	}

	/******************************* 首页图片信息----加载商品分类 ************************************/
	@SuppressWarnings("unused")
	private void getCate() {
		// Requests page 1 of up to 20 categories; the raw JSON is kept in cateStr whatever its
		// content, and cateList is set only when err is 0.
		isLogin();
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat(
				"/app_api/getgoodc.htm");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UID", getString(R.string.appUserName));
		map.put("PageNow", "1");
		map.put("PageSize", "20");
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String json, boolean success) {

				LogUtil.d("HomeActivity", "获取产品分类：\n" + json);

				cateStr = json;

				stopProgressDialog();
				if (!StringUtil.isNull(json)) {
					Gson gson = new Gson();
					ProCate cate = gson.fromJson(json, ProCate.class);
					if (cate != null && cate.data != null) {
						if (cate.err == 0) {
							cateList = cate.data;
							int size = cate.data.size();
							if (size == 0) {
								stopProgressDialog();
							}

						} else {
							showShortToast(cate.errmsg);
						}
					}
				}
			}
		});
	}

	/*************************** 设置顶部图片适配器 ****************************/
	@SuppressLint("InflateParams")
	protected void initAdImgs(List<String> infos) {
		int size = infos.size();
		// The dot row is shown only when there is more than one banner page.
		if (size > 1) {
			ll_point.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < size; i++) {
			String info = infos.get(i);
			System.out.println(i + "---" + info);
			View view = inflater.inflate(R.layout.page, null);

			ImageView adimg = (ImageView) view.findViewById(R.id.iv_pic);
			adimg.setImageResource(R.drawable.default_img);
			// The URL is kept as the view's tag and the default drawable stays visible until the
			// loader replaces it; empty URLs are never loaded.
			adimg.setTag(info);
			if (!StringUtil.isNull(info)) {
				ImageLoader.getInstance().displayImage(info, adimg,
						DisplayOptions.getOptions());
			}
			// Every page gets its own listener instance, all of which share the isContinue flag.
			adimg.setOnTouchListener(new MyTouchListener());
			views.add(view);

			View v = inflater.inflate(R.layout.point, null);
			final View iv = v.findViewById(R.id.iv_point);
			// Each dot is tagged with its Integer index; onPageSelected and the code below look
			// dots up with findViewWithTag using these same autoboxed integers.
			iv.setTag(Integer.valueOf(i));
			ll_point.addView(v);
		}
		// views is filled only here, so the timer's wrap check and onPageSelected's modulo both
		// depend on this list being non-empty by the time they run.
		viewPageradapter = new HomeViewPagerAdapter(views);
		adViewPager.setAdapter(viewPageradapter);
		// Highlights the first dot for the initial page, since onPageSelected is not called for
		// it.
		if (infos.size() > 0) {
			((ImageView) ll_point.findViewWithTag(0))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.page_now));
		}
	}

	class MyTouchListener implements View.OnTouchListener {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// DOWN and MOVE pause the auto-advance while a finger is on the banner; any other
			// action, such as UP or CANCEL, resumes it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 停止轮播图切换
				isContinue = false;
				break;
			default:
				// 开始轮播图切换
				isContinue = true;

				break;
			}
			// Returning true claims the gesture from ACTION_DOWN on, which is what lets the later
			// UP reach this listener and resume advancing.
			return true;
		}
	}

	// 初始化滚动点的位置
	@Override
	public void onPageSelected(int position) {
		// Syncs curItem with manual swipes so the timer continues from the page the user chose;
		// the modulo keeps the index within the dot count.
		int i = position % views.size();
		curItem = i;
		// Highlights the selected dot and dims its neighbours; for index 0 the previous neighbour
		// is the last dot, e.g. with 4 pages dots 1 and 3 are dimmed.
		if (i == 0) {
			((ImageView) ll_point.findViewWithTag(i)).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));
			// With a single page, i + 1 and size - 1 would not name other dots, so the neighbour
			// reset is skipped.
			if (views.size() > 1) {
				((ImageView) ll_point.findViewWithTag(i + 1))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page));
				((ImageView) ll_point.findViewWithTag(views.size() - 1))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page));
			}

		} else if (i == views.size() - 1) {
			((ImageView) ll_point.findViewWithTag(i)).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));
			if (views.size() > 1) {
				((ImageView) ll_point.findViewWithTag(i - 1))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page));
			}
		} else {
			((ImageView) ll_point.findViewWithTag(i)).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));
			((ImageView) ll_point.findViewWithTag(i - 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.page));
			((ImageView) ll_point.findViewWithTag(i + 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.page));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Fills up to six tiles in list order, one per index below size; tiles beyond the list length
	 * keep their layout defaults, e.g. 4 entries fill indices 0 to 3 only.
	 */
	private void initbgimg() {

		int size = homeImgs.size();
		if (size > 0) {
			 ImageLoader.getInstance().displayImage(
			 homeImgs.get(0).imageURL, home_rl_1, DisplayOptions.getOptions());
			t1.setText(homeImgs.get(0).title);
			t11.setText(homeImgs.get(0).subTitle);

		}
		if (size > 1) {
			 ImageLoader.getInstance().displayImage(
			 homeImgs.get(1).imageURL, home_rl_11, DisplayOptions.getOptions());
			t2.setText(homeImgs.get(1).title);
		}
		if (size > 2) {
			 ImageLoader.getInstance().displayImage(
			 homeImgs.get(2).imageURL, home_rl_12, DisplayOptions.getOptions());
			t3.setText(homeImgs.get(2).title);
		}
		if (size > 3) {
			 ImageLoader.getInstance().displayImage(
			 homeImgs.get(3).imageURL, home_rl_2, DisplayOptions.getOptions());
			t4.setText(homeImgs.get(3).title);
		}
		if (size > 4) {
			 ImageLoader.getInstance().displayImage(
			 homeImgs.get(4).imageURL, home_rl_21, DisplayOptions.getOptions());
			t5.setText(homeImgs.get(4).title);
		}
		if (size > 5) {
			 ImageLoader.getInstance().displayImage(
			 homeImgs.get(5).imageURL, home_rl_3, DisplayOptions.getOptions());
			t6.setText(homeImgs.get(5).title);
		}

	}

	@Override
	public void onClick(View v) {
		
		
		
		// Clicks before the image data has arrived are ignored.
		if(	homeImgs!=null){
		
			int size = homeImgs.size();
			// The tile-to-index mapping here is not in id order (home2 opens index 2, home4 opens
			// index 1); it must match the field binding in findViewById so each tile opens the
			// entry it displays.
			switch (v.getId()) {
			case R.id.home1:
				LinkMethod.linkto(getApplicationContext(), homeImgs, size,0);
				break;
			case R.id.home2:
				LinkMethod.linkto(getApplicationContext(), homeImgs, size,2);
				break;
			case R.id.home3:
				LinkMethod.linkto(getApplicationContext(), homeImgs, size,3);
				break;
			case R.id.home4:
				LinkMethod.linkto(getApplicationContext(), homeImgs, size,1);
				break;
			case R.id.home5:
				LinkMethod.linkto(getApplicationContext(), homeImgs, size,4);
				break;
			case R.id.home6:
				LinkMethod.linkto(getApplicationContext(), homeImgs, size,5);
				break;
			default:
				break;
			
			}	
			// The slide transition is applied after any recognised tile click, even if linkto
			// started nothing.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			
		}
		
	}

}
