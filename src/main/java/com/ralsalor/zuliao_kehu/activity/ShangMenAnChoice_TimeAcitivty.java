/*
 * Shows today's 24 half-hour booking slots for a home-massage technician in a grid and returns the
 * slot the user picks. onCreate reads two values from the launching Intent: an availability string
 * with one character per slot, where '1' marks an open slot, and the service length in slots. It
 * then marks slots that have already passed as closed. The grid's click listener checks that the
 * tapped slot and the slots around it are all open, then stores the slot in timeflag and redraws
 * the grid. OnSure hands timeflag back to the caller as the "data" extra.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.Calendar;

/*********************************************************************************
 * <pre>
 * [确定、预约时间界面]
 * 
 * UI逻辑：
 * 1.技师预约时间以半小时为单位显示结果，但此前要判断有无时间冲突或时间不够的情况；
 * 2.没打上勾的细项都是该技师有订单冲突或者不方便服务的，识别为灰色选不了；打上勾的就可以选，识别为白色；
 * 3.返回的是用户所选的时间节点，数字。
 * </pre>
 *********************************************************************************/
@SuppressLint("NewApi")
public class ShangMenAnChoice_TimeAcitivty extends BaseActivity {
	/** 友盟统计页面标识 */
	private static final String PAGETAG = "上门按选时间";
	
	/** 当前已为方便服务的时间 节点 */
	private String workflag;
	/** 用户选定的时间节点 */
	private Integer timeflag = -1;
	/** 上门服务项目的时长 */
	private int size;
	
	/**
	 * Created in initViews and used by the adapter to inflate each grid cell.
	 */
	private LayoutInflater inflater = null;
	private MyAdapter adapter = null;
	/** 显示当前日期 */
	private TextView nowdate = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_time_shangmenan);
		setTitleInfo("预约时间");
		initViews();
		
		Intent intent = getIntent();
		workflag = intent.getStringExtra("data");// 当前已为方便服务的时间 节点
		// Defaults to 1 slot when the caller passes no "count" extra. Together with two extra
		// leading slots, this sets the width of the window the click listener checks.
		size = intent.getIntExtra("count", 1);// 上门服务项目的时长
		
		// 显示当前日期
		Calendar now = Calendar.getInstance();
		nowdate.setText(now.get(Calendar.MONTH) + 1 + "月" + now.get(Calendar.DAY_OF_MONTH) + "日");
		// 获取当前时间
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// Number of leading slots to close. At 10:15 this is (10-9)*2+2 = 4, so slots 0 to 3
		// close; at 10:45 it is 5. A minute of exactly 30 takes the else branch. Before 8:00 the
		// count is negative and nothing closes.
		int count = 0;
		if (now.get(Calendar.MINUTE) > 30) {
			count = (hour - 9) * 2 + 2 + 1; // 关于2的原理：每一个小时分前半段和后半段两个时间段
		} else {
			count = (hour - 9) * 2 + 2;
		}
		// Edits a copy of the availability string and stores it back into workflag. Both the
		// adapter and the click listener then read the trimmed version.
		StringBuffer tempbuffer = new StringBuffer(workflag);
		// 将当前时间及其之前的节点设置为false（即不为1）
		if (count > 0) {
			// Capped so the loop never runs past the last of the 24 slots. At 21:00, for example,
			// the formula gives 26, which becomes 24 and closes every slot.
			if (count > 24) {
				count = 24;
			}
			for (int i = 0; i < count; i++) {
				tempbuffer.replace(i, i + 1, "0");
			}
		}
		workflag = tempbuffer.toString();
	}

	public void OnSure(View view) {
		// timeflag starts at -1, so confirming before picking a slot shows the prompt instead of
		// returning.
		if (timeflag >= 0 && timeflag <= 23) {
			Intent intent = new Intent();
			intent.putExtra("data", timeflag);// 返回用户选定的时间节点
			setResult(RESULT_OK, intent);
			finish();
		} else {
			SayLong("请选择时间");
		}
	}

	void initViews() {
		inflater = LayoutInflater.from(this);
		GridView gridview1 = (GridView) findViewById(R.id.GridView1);
		adapter = new MyAdapter();
		gridview1.setAdapter(adapter);
		// 点击选时间的事件
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// id equals the position because getItemId returns the position. Taps on closed
				// (grey) slots are ignored without a message.
				if (workflag.charAt((int) id) == '1') {
					// Checks size+2 slots starting two before the tap. For id 5 and size 2 it
					// checks slots 3 to 6. Near the start the window is clamped at 0 and shifts
					// later: id 1 checks slots 0 to 3.
					int temp = (int) id - 2;
					// 向前多预留两个时间段，连同项目时长一起检查是否都可服务
					if (temp < 0) {
						temp = 0;
					}
					for (int i = 0; i < size + 2; i++) {
						// Checked before charAt, so a window that runs past slot 23 is rejected
						// instead of reading beyond the grid. On any rejection the earlier choice
						// is kept.
						if (temp + i >= 24) {
							SayLong("项目时间过长或者技师无法抵达");
							return;
						}
						if (workflag.charAt(temp + i) != '1') {
							SayLong("项目时间过长或者技师无法抵达");
							return;
						}
					}
					timeflag = (int) id;
					// Redraws the grid so the old choice turns white again and the new one turns
					// orange.
					adapter.notifyDataSetChanged();
				}
			}
		});
		nowdate = (TextView) findViewById(R.id.nowdate);
	}

	private final class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// 共24个半小时时间段
			return 24;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.choice_timeitem, parent, false);
				
				holder.ItemTime = (TextView) convertView.findViewById(R.id.ItemTime);
				holder.background = convertView.findViewById(R.id.background);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ItemTime.setText(Tools.changeTchnicianTime(position));
			// Open slots are white, or orange when chosen. Every other slot is grey. A slot's
			// colour depends only on workflag and timeflag.
			if (workflag.charAt(position) == '1') {
				if (position == timeflag) {
					holder.background.setBackgroundResource(R.drawable.orange_button);
				} else {
					holder.background.setBackgroundResource(R.drawable.whitebutton);
				}
			} else {
				holder.background.setBackgroundResource(R.drawable.graybutton_nomal);
			}
			return convertView;
		}

		private final class ViewHolder {
			/** 显示上门按可服务的时间 */
			public TextView ItemTime;
			
			public View background;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd call in onPause so analytics counts time spent on this page.
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}
}
