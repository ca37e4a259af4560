// Stand-in for the Baidu navigation SDK's resource ids. The resources live in stubs/res, and
// stubs/res/values/nsdk_public.xml pins them to these same ids in the packaged app.
package com.baidu.navisdk;

public final class R {
	public static final class drawable {
		public static final int nsdk_drawable_common_bg_prj_card_selector = 0x7f020186;
		public static final int nsdk_drawable_common_bg_prj_card_night = 0x7f020187;
		public static final int nsdk_drawable_common_ic_map_back = 0x7f020188;
		public static final int nsdk_drawable_common_ic_map_back_night = 0x7f020189;
	}

	public static final class layout {
		public static final int nsdk_layout_rg_selectpt_view = 0x7f03006c;
	}

	public static final class string {
		public static final int nsdk_string_rg_pick_point = 0x7f0700c3;
		public static final int nsdk_string_rg_pick_via_point = 0x7f0700c4;
		public static final int nsdk_string_rg_pick_end_point = 0x7f0700c5;
	}

	public static final class id {
		public static final int pickpoint_title_layout = 0x7f090101;
		public static final int pickpoint_title_tv = 0x7f090102;
		public static final int btn_pickpoint_back = 0x7f090103;
		public static final int btn_confirm_pickpoint = 0x7f090104;
	}
}
