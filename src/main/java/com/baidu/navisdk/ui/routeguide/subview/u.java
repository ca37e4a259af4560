/*
 * Runs the map point-picking screen used during route guidance. The constructor inflates the
 * selection layout and the popup view from widget.b, adds both to the container, and wires the
 * title bar and two buttons. d() shows the layout and registers the map observer, e() hides it,
 * and c() removes the views and unregisters the observer. handleSingleClick turns a tap into a
 * GeoPoint shown in the popup; h() and g() then pass that point on as a via point or an end point
 * according to RGCacheStatus.sPickPointType, and f() reports a back press to RouteGuideFSM.
 */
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

public class u extends h implements View.OnClickListener {
	private ImageButton backButton;
	private ImageButton confirmButton;
	/**
	 * Its view, taken with d(), is added to the container beside selectView and removed again in
	 * c().
	 */
	private com.baidu.navisdk.ui.routeguide.subview.widget.b pickPopup = null;
	private ViewGroup container;
	private Activity activity = null;
	private View selectView;
	private RelativeLayout titleLayout;
	private TextView titleText;

	public u(Activity activity, ViewGroup container, b l) {
		this.activity = activity;
		super.callback = l;
		this.container = container;
		
		// Inflated with no parent and added by hand; the title and button lookups below search the
		// container, so they must run after this addView.
		selectView =  JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);
		container.addView(selectView);
		
		pickPopup = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
		pickPopup.a(false);
		pickPopup.a(BNMapController.getInstance().getMapController());
		View pickV = pickPopup.d();
		container.addView(pickV);
		// 标题栏
		titleLayout = (RelativeLayout) container.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView) container.findViewById(R.id.pickpoint_title_tv);
		// 返回按钮
		backButton = (ImageButton) container.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new v(this));
		// 设置点按钮
		confirmButton = (ImageButton) container.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new w(this));
	}

	private boolean pointPicked = false;

	@Override
	protected void d() {
		super.d();
		// Added on each d() and removed only in c(); mapObserver is a field initializer, so it
		// already exists before the constructor body runs.
		BNMapController.getInstance().addObserver(mapObserver);
		
		if (selectView != null) {
			selectView.setVisibility(View.VISIBLE);
		}
		a.b().b(4);
	}

	@Override
	protected void e() {
		super.e();
		if (selectView != null) {
			selectView.setVisibility(View.INVISIBLE);
		}
		a.b().b(3);
	}

	// 移除视图并注销地图观察者
	public void c() {
		// selectView is nulled after the first removal, so a repeated call skips the view removal
		// but still calls deleteObserver.
		if (container != null && selectView != null) {
			container.removeView(selectView);
			container.removeView(pickPopup.d());
			selectView = null;
		}
		BNMapController.getInstance().deleteObserver(mapObserver);
	}

	@Override
	public void onClick(View v) {

	}

	// 按日间/夜间模式设置标题栏和按钮样式
	public void a(boolean isDayMode) {
		// Returns early if any of the four views was not found, so the style is never half
		// applied.
		if (backButton == null || confirmButton == null || titleLayout == null
				|| titleText == null) {
			return;
		}
		titleText.setTextColor(isDayMode? 0xFF333333:0xFFB2BDC1);
		backButton
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton
				.setImageDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_ic_map_back
								: R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}

	private BNMapObserver mapObserver = new x(this);

	// 供地图观察者转发单击事件
	void handleSingleClick(MotionEvent event) {
		LogUtil.e("RouteGuide", "handleSingleClick START");
		// Touch coordinates are truncated to whole pixels before they are converted to a map
		// position.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int) event.getX(), (int) event.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		routePlanModel.getPointSelectNode().setFrom(4);// 选点来源为地图选点
		String strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
		// Any type other than 1 or 2 keeps the generic pick-point label fetched above.
		if (RGCacheStatus.sPickPointType == 1) {//经过点从地图选点
			strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
		}else if(RGCacheStatus.sPickPointType == 2){//终点从地图选点
			strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
		}

		if (pickPopup != null) {
			pickPopup.a(geoPt, strPopupText, null, 0, true, null);
		}
		// h() checks this flag, so confirming does nothing until at least one tap has reached this
		// method.
		pointPicked = true;
	}


	/**
	 * 确认选点，设置经过点或终点。
	 */
	final void g() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
		
		// Acts only when the popup's b() is true; c() is called before a() reads the point, and a
		// type other than 1 or 2 sets nothing.
		if (pickPopup != null && pickPopup.b()) {
			pickPopup.c();
			GeoPoint geoPt = pickPopup.a();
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
		if (pointPicked) {
			g();
		}
	}

	// 退出选点
	public void f() {
		// The back-button event goes to the FSM before the two a.c calls and before the popup is
		// closed.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();

		if (pickPopup != null && pickPopup.b()) {
			pickPopup.c();
		}
	}
}
