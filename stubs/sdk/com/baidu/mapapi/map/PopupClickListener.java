// 百度地图SDK com.baidu.mapapi.map.PopupClickListener 的替身（真实SDK无法获得）：弹出框点击回调。
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
