// 百度地图SDK com.baidu.mapapi.map.PopupOverlay 的替身（真实SDK无法获得）。
// 地图上同时只有一个弹出框：showPopup 时收起别的、把自己加入覆盖物并记下位置；isShowing()/getPoint() 供测试读取。
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		for (Overlay o : mapView.getOverlays()) {
			if (o instanceof PopupOverlay && o != this) {
				((PopupOverlay) o).hidePop();
			}
		}
		this.point = point;
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
		mapView.refresh();
	}

	public void hidePop() {
		point = null;
		mapView.getOverlays().remove(this);
		mapView.refresh();
	}

	public boolean isShowing() {
		return point != null;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
