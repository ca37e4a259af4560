package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Map point-picking screen: a title bar with back and confirm buttons over a pick widget, where a
 * single map tap drops a candidate point and the confirm button makes it a via point or end point.
 */
public class u_2 extends h implements View.OnClickListener {
	private ImageButton g;
	private ImageButton h;
	private com.baidu.navisdk.ui.routeguide.subview.widget.b f = null;
	private ViewGroup c_2;
	private Activity b_4 = null;
	private View d;
	private RelativeLayout i;
	private TextView j;

	public u_2(Activity activity, ViewGroup container, b l) {
		this.b_4 = activity;
		super.a_4 = l;
		this.c_2 = container;
		
		// The view is inflated without a parent and added to the container by hand, so c() can
		// later remove exactly this view.
		d =  JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);
		container.addView(d);
		
		f = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
		f.a(false);
		f.a(BNMapController.getInstance().getMapController());
		View pickV = f.d();
		container.addView(pickV);
		// 标题栏
		i = (RelativeLayout) container.findViewById(R.id.pickpoint_title_layout);
		j = (TextView) container.findViewById(R.id.pickpoint_title_tv);
		// 返回按钮
		g = (ImageButton) container.findViewById(R.id.btn_pickpoint_back);
		g.setOnClickListener(new v(this));
		// 设置点按钮
		h = (ImageButton) container.findViewById(R.id.btn_confirm_pickpoint);
		h.setOnClickListener(new w(this));
	}

	/**
	 * Set only after a map tap, so confirming before any tap does nothing.
	 */
	private boolean e = false;

	@Override
	protected void d() {
		super.d();
		// The map observer is registered each time the view shows; c() is the only place that
		// deletes it.
		BNMapController.getInstance().addObserver(k);
		
		if (d != null) {
			d.setVisibility(View.VISIBLE);
		}
		a.b().b(4);
	}

	@Override
	protected void e() {
		super.e();
		if (d != null) {
			d.setVisibility(View.INVISIBLE);
		}
		a.b().b(3);
	}

	// 移除视图并注销地图观察者
	public void c() {
		if (c_2 != null && d != null) {
			c_2.removeView(d);
			c_2.removeView(f.d());
			// Cleared so a second call to c() skips removeView and the visibility changes in d()
			// and e() do nothing.
			d = null;
		}
		BNMapController.getInstance().deleteObserver(k);
	}

	@Override
	public void onClick(View v) {

	}

	// 按日间/夜间模式设置标题栏和按钮样式
	public void a(boolean isDayMode) {
		// If any title bar view failed to bind, no style is applied at all.
		if (g == null || h == null || i == null
				|| j == null) {
			return;
		}
		j.setTextColor(isDayMode? 0xFF333333:0xFFB2BDC1);
		g
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		g
				.setImageDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_ic_map_back
								: R.drawable.nsdk_drawable_common_ic_map_back_night));
		h
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		i
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}

	private BNMapObserver k = new x(this);

	// 供地图观察者转发单击事件
	static void access$3900(u_2 view, MotionEvent event) {
		view.a(event);
	}

	private void a(MotionEvent event) {
		LogUtil.e("RouteGuide", "handleSingleClick START");
		// Screen pixels are truncated to int before being turned into a map position.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int) event.getX(), (int) event.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		// Every tap marks the selection source as 4, whatever sPickPointType is.
		routePlanModel.getPointSelectNode().setFrom(4);// 选点来源为地图选点
		String strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
		// Any sPickPointType other than 1 or 2 keeps the generic pick prompt.
		if (RGCacheStatus.sPickPointType == 1) {//经过点从地图选点
			strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
		}else if(RGCacheStatus.sPickPointType == 2){//终点从地图选点
			strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
		}

		if (f != null) {
			f.a(geoPt, strPopupText, null, 0, true, null);
		}
		e = true;
	}


	/**
	 * 确认选点，设置经过点或终点。
	 */
	final void g() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
		
		// A point is confirmed only while the widget reports it as showing; the widget is
		// dismissed before its point is read.
		if (f != null && f.b()) {
			f.c();
			GeoPoint geoPt = f.a();
			// For any type other than 1 or 2 the widget is closed but no point is set.
			switch (RGCacheStatus.sPickPointType) {
			case 1://经过点
				com.baidu.navisdk.ui.routeguide.a.b.a().a(geoPt);
				LogUtil.e("RouteGuide", "PICK_VIA_POINT");
				break;
			case 2://终点
				com.baidu.navisdk.ui.routeguide.a.b.a().b(geoPt);
				LogUtil.e("RouteGuide", "PICK_END_POINT ");
				break;
			default:
				break;
			}
		}
	}

	// 仅在已选点时确认
	final void h() {
		if (e) {
			g();
		}
	}

	// 退出选点
	public void f() {
		// The state machine runs before the widget is closed.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();

		if (f != null && f.b()) {
			f.c();
		}
	}
}
