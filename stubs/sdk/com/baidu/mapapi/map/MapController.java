// 百度地图SDK com.baidu.mapapi.map.MapController 的替身（真实SDK无法获得）。
// 只记下中心点和缩放级别，getCenter()/getZoom() 供测试读取。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private float zoom;

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}
}
