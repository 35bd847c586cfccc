// 百度地图SDK com.baidu.mapapi.map.MapView 的替身（真实SDK无法获得）。
// 不画地图，只显示纯色底；保存控制器和覆盖物，供布局和调用方使用。
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends View {
	private final MapController controller = new MapController();
	// 点击标注时弹出框会加入列表，遍历中增删也安全
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	// 覆盖物变动后重绘
	public void refresh() {
		invalidate();
	}
}
