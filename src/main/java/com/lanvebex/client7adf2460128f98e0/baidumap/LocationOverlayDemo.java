package com.lanvebex.client7adf2460128f98e0.baidumap;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.ui.BaseActivity;

/**
 * 门店地图：以门店坐标为中心，显示一个标注，点标注弹出地址
 */
public class LocationOverlayDemo extends BaseActivity implements View.OnClickListener {
	// 弹出框布局用（OverlayTest 里使用）
	static LayoutInflater inflater;

	private MapView mapView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_locationoverlay);
		inflater = LayoutInflater.from(getApplicationContext());
	}

	@Override
	protected void findViewById() {
		View back = findViewById(R.id.left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(getIntent().getStringExtra("address"));
		mapView = (MapView) findViewById(R.id.bmapView);
	}

	@Override
	protected void processLogic() {
		mapView.getController().setZoom(14);
		GeoPoint point = getPoint();
		if (point != null) {
			mapView.getController().setCenter(point);
			OverlayTest overlay = new OverlayTest(getResources().getDrawable(R.drawable.icon_geo), mapView);
			overlay.addItem(new OverlayItem(point, getIntent().getStringExtra("address"), ""));
			mapView.getOverlays().add(overlay);
		}
		mapView.refresh();
	}

	// 门店坐标；缺失或不合法时返回 null（只显示地图）
	private GeoPoint getPoint() {
		try {
			double lat = Double.parseDouble(getIntent().getStringExtra("lat").trim());
			double lon = Double.parseDouble(getIntent().getStringExtra("lon").trim());
			return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			myfinish();
		}
	}
}
