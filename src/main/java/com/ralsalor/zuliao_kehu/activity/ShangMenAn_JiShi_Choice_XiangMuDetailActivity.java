/*
 * Shows one service item of a chosen technician, with a four-image pager that rolls on its own,
 * price and duration, and collects an address and a time slot before booking. onCreate parses the
 * item from the data extra and keeps the technician id, name and work flag passed in by the
 * technician screen. The address comes either from the app-wide address when isSend is set or from
 * the first saved address, loaded with callback flag 2. OnAddressChoice and OnTimeChoice open
 * chooser screens for a result, and onActivityResult writes the answers into addressStr and
 * timeFlag. OnChoiceFuwu moves on to the confirm screen only once both are set, and a Handler with
 * a Runnable steps the pager every four seconds while the screen is resumed.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShangMenAn_JiShi_Choice_XiangMuDetailActivity extends
        BaseActivity {

    private Item item;

    private ViewPager mViewPager;

    private TextView EvilPrice;

    private TextView Price = null;

    private TextView Count = null;

    private TextView ItemTime = null;

    private TextView Description = null;

    private TextView address = null;

    private TextView choicetime = null;

    /**
     * Indicator dots, added in PicInit in the order of ImageViewId; the page listener indexes into
     * this list by page number.
     */
    private List<ImageView> allPage = new ArrayList<ImageView>();

    /**
     * Empty means no address has been chosen yet, and OnChoiceFuwu stops while it is empty.
     */
    private String addressStr = "";

    /**
     * -1 means no time slot has been chosen; it is set from the time chooser's result.
     */
    private int timeFlag = -1;

    // true while the item is not yet kept, so a click keeps it
    private boolean keepflag = true;

    private ImageView keepbutton;

    /**
     * One indicator id per pager page; PicInit reads all four.
     */
    private static final int[] ImageViewId = {R.id.page0, R.id.page1,
            R.id.page2, R.id.page3};

    private static final String PAGETAG = "上门选技师项目详情";

    private int technicianId;

    private String technicianName;

    /**
     * Handed unchanged to the time chooser.
     */
    private String workFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangmenan_choice_xiangmu_detail);
        Intent intent = getIntent();
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("data"));
            item = JSONTools.toObjectItemDetail(data);
        } catch (JSONException e) {
            e.printStackTrace();
            SayLong("数据异常");
            finish();
            return;
        }
        technicianName = intent.getStringExtra("technicianName");
        // Defaults to 0 when the extra is missing.
        technicianId = intent.getIntExtra("technicianId", 0);
        workFlag = intent.getStringExtra("workFlag");
        initView();
        PicInit();
        setTitleInfo(item.getName());
        Price.setText("￥" + Tools.changPrice(item.getPrice()));
        EvilPrice.setText("原价:￥" + Tools.changPrice(item.getFalsePrice()));
        EvilPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Count.setText(item.getReservedNum() + "人做过");
        ItemTime.setText("时长:" + item.getMinutes() + "分钟");
        Description.setText(item.getDescription());
        // When isSend is set the address comes from the app, and the saved address request at the
        // end of onCreate is skipped.
        if (getApp().isSend) {
            addressStr = getApp().zengsongAddress;
            address.setText(addressStr);
        } else {
            address.setText("未选择地址");
        }
        if (item.isKeepflag()) {
            keepflag = false;
            keepbutton.setBackgroundResource(R.drawable.star_able);
        } else
            keepbutton.setBackgroundResource(R.drawable.star_disable);
        Button choiceFuwu = (Button) findViewById(R.id.choiceFuwu);
        // A level 2 item only gets a message on the button and no click listener, so booking
        // cannot start from this screen.
        if (item.getLevelFlag() == 2)
            choiceFuwu.setText("专家项目请拨打客服电话");
        else {
            choiceFuwu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnChoiceFuwu();
                }
            });
        }
        // Loads the saved addresses on open, unless giving; callback flag 2 shows the first one.
        if (!getApp().isSend)
            LoadingSimple("user/myaddress", 2);
    }

    public void OnShare(View v) {
        ShowShareDlg("按一按", "http://share-host.example/",
                "这个技师很好哦，服务很不错，价格实惠", "http://sharesdk.cn");
    }

    public void OnAddressChoice(View v) {
        if (!getApp().isLogin())
            jump(LoginActivity.class);
        else
            LoadingSimple("user/myaddress", 1);
    }

    @Override
    public void dataCallBack(int successFlag, JSONObject data) {
        // The chooser is started for a result with the address list JSON, and its answer arrives
        // in onActivityResult under SELFMSG1.
        if (successFlag == 1) {
            Intent intent = new Intent();
            intent.setClass(this, Choice_AddressActivity.class);
            intent.putExtra("data", data.toString());
            startActivityForResult(intent, CONST.SELFMSG1);
        }
        try {
            // An empty list leaves the placeholder text and addressStr empty; a JSON error is only
            // logged, with the same effect.
            if (successFlag == 2) {
                if (JSONTools.toArrayAddress(data.getJSONArray("addressInfo"))
                        .size() != 0) {
                    address.setText(JSONTools
                            .toArrayAddress(data.getJSONArray("addressInfo"))
                            .get(0).getAddressDetail());
                    addressStr = address.getText().toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONST.SELFMSG1 && resultCode == RESULT_OK) {
            addressStr = data.getStringExtra("data");
            address.setText(addressStr);
        } else if (requestCode == CONST.SELFMSG2 && resultCode == RESULT_OK) {
            timeFlag = data.getIntExtra("data", -1);
            // A negative result clears the shown time and leaves timeFlag negative, so booking
            // stays blocked until a valid slot is picked.
            if (timeFlag < 0) {
                choicetime.setText("");
                return;
            }
            choicetime.setText(Tools.changeTchnicianTime(timeFlag));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void OnTimeChoice(View v) {
        Intent intent = new Intent();
        intent.setClass(this, ShangMenAnChoice_TimeAcitivty.class);
        intent.putExtra("data", workFlag);
        // number of 30-minute slots the item takes
        int count = (item.getMinutes() - 1) / 30 + 1;
        // The count rounds up: 30 minutes gives 29/30+1 = 1, 60 gives 59/30+1 = 2, and 61 gives
        // 60/30+1 = 3.
        intent.putExtra("count", count);
        startActivityForResult(intent, CONST.SELFMSG2);
    }

    private void OnChoiceFuwu() {
        // The address is checked before the time, so with neither chosen only the address prompt
        // appears.
        if (addressStr.isEmpty()) {
            ShowSureDlg("提示", "请选择地址");
            return;
        }
        if (timeFlag < 0) {
            ShowSureDlg("提示", "请选择时间");
            return;
        }
        // Everything the confirm screen needs goes as extras; nothing is sent to the server here.
        Intent intent = new Intent();
        intent.putExtra("technicianName", technicianName);
        intent.putExtra("technicianId", technicianId);
        intent.putExtra("addressStr", addressStr);
        intent.putExtra("timeFlag", timeFlag);
        intent.putExtra("itemId", item.getId());
        intent.putExtra("itemImage", item.getImgUrl());
        intent.putExtra("itemName", item.getName());
        intent.putExtra("itemPrice", item.getPrice());
        intent.putExtra("itemMinutes", item.getMinutes());
        intent.setClass(this, ShangMenAnSureActivity.class);
        startActivity(intent);
    }

    private void initView() {
        EvilPrice = (TextView) findViewById(R.id.EvilPrice);
        address = (TextView) findViewById(R.id.address);
        Price = (TextView) findViewById(R.id.Price);
        Count = (TextView) findViewById(R.id.Count);
        Description = (TextView) findViewById(R.id.Description);
        ItemTime = (TextView) findViewById(R.id.ItemTime);
        choicetime = (TextView) findViewById(R.id.choicetime);
        keepbutton = (ImageView) findViewById(R.id.keepbutton);
        keepbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login a click only opens the login screen, and the keep state is left
                // as it was.
                if (!getApp().isLogin())
                    jump(LoginActivity.class);
                else {
                    // As on the technician screen, the flag and star flip when the request is
                    // sent. The -999 flag is ignored by dataCallBack.
                    if (keepflag) {
                        UrlMap url = new UrlMap("user/keepitem", item.getId());
                        LoadingGet(url.toString(), -999);
                        keepflag = false;
                        keepbutton.setBackgroundResource(R.drawable.star_able);
                    } else {
                        UrlMap url = new UrlMap("user/unkeepitem", item.getId());
                        LoadingGet(url.toString(), -999);
                        keepflag = true;
                        keepbutton.setBackgroundResource(R.drawable.star_disable);
                    }
                }
            }
        });
    }

    private void PicInit() {
        mViewPager = (ViewPager) this.findViewById(R.id.pic_pager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        LayoutInflater mLi = LayoutInflater.from(this);
        final ArrayList<View> views = new ArrayList<View>();
        // Exactly four pages are built. Image indices start at 1, so page i shows
        // getImageUrl(i+1), and dot i comes from the activity layout, not from the inflated page.
        for (int i = 0; i < 4; i++) {
            View view = mLi.inflate(R.layout.index_pic_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.itemimage);
            Tools.setImgurl(item.getImageUrl(i+1), image);
            views.add(view);
            allPage.add((ImageView) findViewById(ImageViewId[i]));
        }
        mViewPager.setAdapter(new PagerAdapter() {

            public int getCount() {
                return views.size();
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so an identity check is enough to
                // match a page to its key.
                return arg0 == (arg1);
            }

            // The view is only detached from the pager; the views list keeps it so instantiateItem
            // can add it again.
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));

            }

            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }

        });
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * All dots are reset first and then only the selected one is lit. A page outside the dot
         * list falls back to dot 0.
         */
        public void onPageSelected(int page) {
            for (int i = 0; i < allPage.size(); i++) {
                allPage.get(i).setImageDrawable(
                        getResources().getDrawable(R.drawable.page));
            }
            if (page < 0 || page >= allPage.size())
                page = 0;
            allPage.get(page).setImageDrawable(
                    getResources().getDrawable(R.drawable.page_now));
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private int currenposition = 0;

    private TaskPager taskPager;

    /**
     * Created on the main thread, so its messages run there and can move the pager. After moving
     * to currenposition it calls startRoll, which schedules the next step and keeps the roll
     * going.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(currenposition);
            startRoll();
        }
    };

    public void startRoll() {
        if (taskPager == null) {
            taskPager = new TaskPager();
        }
        // Each call posts one step to run four seconds later, and the step re-arms itself through
        // the handler message.
        handler.postDelayed(taskPager, 4000);
    }

    private class TaskPager implements Runnable {

        @Override
        public void run() {
            // Steps 0, 1, 2, 3 and wraps back to 0, matching the four pages built in PicInit. From
            // the start value 0 the first step shows page 1.
            currenposition = (currenposition + 1) % 4;
            handler.obtainMessage().sendToTarget();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startRoll();
        MobclickAgent.onPageStart(PAGETAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending step stops the roll while paused, and onResume starts it again.
        handler.removeCallbacks(taskPager);
        MobclickAgent.onPageEnd(PAGETAG);
        MobclickAgent.onPause(this);
    }

}
