// 百度地图SDK com.baidu.mapapi.map.ItemizedOverlay 的替身（真实SDK无法获得）。
// onTap(GeoPoint, MapView) 是地图点击时SDK调用的入口：找到该点上的标注，再调用 onTap(index)。
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	// 点击容差（微度，约百米）
	private static final long TOLERANCE_E6 = 1000;

	protected MapView mMapView;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable mark, MapView mapView) {
		this.mMapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	// 点中第 index 个标注，子类覆写
	protected boolean onTap(int index) {
		return false;
	}

	// 点中地图上的 pt：取相等或容差内最近的标注
	public boolean onTap(GeoPoint pt, MapView mapView) {
		int best = -1;
		long bestDist = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).getPoint();
			long dLat = Math.abs((long) p.getLatitudeE6() - pt.getLatitudeE6());
			long dLon = Math.abs((long) p.getLongitudeE6() - pt.getLongitudeE6());
			long dist = Math.max(dLat, dLon);
			if (dist <= TOLERANCE_E6 && dist < bestDist) {
				best = i;
				bestDist = dist;
			}
		}
		return best >= 0 && onTap(best);
	}
}
