/*
 * Shows a 24-cell grid of store time slots for today, greys out slots that are already past, and
 * lets the user pick a start slot that leaves room for the number of slots passed in as "count".
 * onCreate builds the grid through initViews, then reads "count" into size and computes pos from
 * the current clock. The adapter reads pos and timeflag on each redraw, and the click listener
 * updates timeflag and requests a redraw. OnSure returns the chosen index under "data" with
 * RESULT_OK, or asks for a choice if none was made.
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

/**
 * 到店按选择时间
 */
@SuppressLint("NewApi")
public class DaoDianAnChoice_TimeAcitivty extends BaseActivity {
	private static final String PAGETAG = "到店按选时间";

	private LayoutInflater inflater = null;
	private MyAdapter adapter = null;
	private TextView nowdate = null;
	/**
	 * Selected slot index, -1 until a cell is chosen; OnSure refuses to finish while it is
	 * negative.
	 */
	private Integer timeflag = -1;
	/**
	 * Index of the last slot already past; cells at or below it are drawn grey and ignore clicks.
	 */
	private int pos ;
	/**
	 * Number of consecutive slots the service occupies, 1 when the caller sends no "count".
	 */
	private int size;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_time_daodianan);
		setTitleInfo("预约时间");
		initViews();
		size = getIntent().getIntExtra("count", 1);
		Calendar now = Calendar.getInstance();
		nowdate.setText(""+(now.get(Calendar.MONTH)+1)+"月"+now.get(Calendar.DAY_OF_MONTH)+"日");
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		pos = 0;
		// Two slots per hour counted from hour 11, plus one after the half hour: at 14:45 pos =
		// (14-11)*2+1 = 7, so slots 0 to 7 are blocked; before 11:00 pos is negative and nothing
		// is blocked.
		if(minute>30){
			pos = (hour-11)*2+1;
		}else{
			pos = (hour-11)*2;
		}
	}

	public void OnSure(View v) {
		if (timeflag < 0) {
			SayLong("请选择时间");
		} else {
			Intent intent = new Intent();
			intent.putExtra("data", timeflag);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	void initViews() {
		inflater = LayoutInflater.from(DaoDianAnChoice_TimeAcitivty.this);
		GridView gridview1 = (GridView) findViewById(R.id.GridView1);
		adapter = new MyAdapter();
		gridview1.setAdapter(adapter);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// id equals position here because getItemId returns position.
				if (pos<id) {
					// Rejects a start whose last occupied slot, id+size-1, passes 23: with size 3,
					// id 22 fails at i = 2 since 24 > 23.
					for(int i =0;i<size;i++){
						if((i+id) > 23 ){
							SayLong("已到门店关门时间");
							return;
						}
					}
					timeflag = (int)id;
					adapter.notifyDataSetChanged();
				}
			}
		});
		nowdate = (TextView) findViewById(R.id.nowdate);
	}

	private final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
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
			holder.ItemTime.setText(Tools.changeStoreTime(position));
			// The past-slot check comes first, so a selected index at or below pos still draws
			// grey.
			if(pos>=position){
				holder.background.setBackgroundResource(R.drawable.graybutton_nomal);
			}else if(position == timeflag){
				holder.background.setBackgroundResource(R.drawable.orange_button);
			}else{
				holder.background.setBackgroundResource(R.drawable.whitebutton);
			}
			
			return convertView;
		}
	}

	private final class ViewHolder {
		public TextView ItemTime;
		public View background;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG); // 统计页面
		MobclickAgent.onPause(this);
	}
}
