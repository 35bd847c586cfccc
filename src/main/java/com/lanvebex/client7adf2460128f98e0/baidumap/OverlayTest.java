/*
 * Map overlay that opens a popup with the tapped item's title at that item's map point. Each call
 * to onTap(int) inflates a layout, styles its text view, converts it to a bitmap and hands it to a
 * new PopupOverlay.
 */
package com.lanvebex.client7adf2460128f98e0.baidumap;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvebex.client7adf2460128f98e0.R;

 class OverlayTest extends ItemizedOverlay<OverlayItem> {

	// 用MapView构造ItemizedOverlay
	public OverlayTest(Drawable mark, MapView mapView) {
		super(mark, mapView);
	}

	@Override
	protected boolean onTap(int i) {
		System.out.println("item onTap: " + i);
		// 得到该item的信息
		OverlayItem item = getItem(i);

		// 生成一个popupoverlay
		PopupOverlay pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});

		// 获取popup布局
		View popupView = LocationOverlayDemo.inflater.inflate(
				R.layout.custom_text_view, null);

		TextView popupText = (TextView) popupView.findViewById(R.id.textcache);
		// The background is applied before the bitmap is taken, so the popup image includes it.
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setText(item.getTitle());
		// 显示popup
		pop.showPopup(BMapUtil.getBitmapFromView(popupText), item.getPoint(), 32);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		super.onTap(pt, mMapView);
		return false;
	}
}
