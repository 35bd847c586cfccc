package com.lanvebex.client7adf2460128f98e0.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvebex.client7adf2460128f98e0.R;

/** 下拉刷新、上拉（点击底部）加载更多的列表；列表位置 = 数据位置 + 1（头部） */
public class XListView extends ListView {
	private static final float OFFSET_RATIO = 1.8f; // 下拉阻尼
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private TextView mHeaderHintView, mHeaderTimeView;
	private int mRefreshHeight; // 松开即刷新的高度
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	/** 底部“加载更多” */
	public View mFooterView;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		super.addHeaderView(mHeaderView, null, false);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	/** 同一个底部只加一次 */
	@Override
	public void addFooterView(View v) {
		if (v != mFooterView || getFooterViewsCount() == 0) {
			super.addFooterView(v, null, false);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		params.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(params);
		if (!mPullRefreshing) {
			mHeaderHintView.setText(height > mRefreshHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterHintView.setText(R.string.xlistview_header_hint_loading);
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getLayoutParams().height > 0 || deltaY > 0)) {
				setHeaderHeight((int) (mHeaderView.getLayoutParams().height + deltaY / OFFSET_RATIO));
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mHeaderView.getLayoutParams().height > mRefreshHeight && mEnablePullRefresh && !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
				setHeaderHeight(mRefreshHeight);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 刷新、加载更多的监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
