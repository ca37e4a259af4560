/*
 * Shows one on-site service item's details, built from the JSON in the "data" extra, and collects
 * the address, technician and time needed to book it. Server replies come back through
 * dataCallBack, keyed by request code: 1 for the address list, 2 for the technician list and 3 for
 * the default address. Child screens return choices through onActivityResult, keyed by SELFMSG1 to
 * SELFMSG3. A technician must be chosen before a time, because the time screen is given that
 * technician's workFlag. OnChoiceFuwu checks all three choices and sends them, with the item
 * fields, to the confirmation screen. Meanwhile a Handler and a Runnable that share currenposition
 * advance the image pager every 4 seconds between onResume and onPause.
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
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 上门暗-项目详情界面
 */
@SuppressLint("NewApi")
public class ShangMenAn_XiangMuDetailActivity extends BaseActivity {
    private static final String PAGETAG = "上门项目详情";
    /**
     * Page indicator dots, one for each pager page. The array length also sets where the auto-roll
     * wraps back to the first page.
     */
    private static final int[] ImageViewId = {R.id.page0, R.id.page1,
            R.id.page2, R.id.page3};
    private ViewPager mViewPager;
    private Item item;
    private TextView Price = null, Count = null, ItemTime = null, Description = null, EvilPrice;
    private TextView address = null, choicetime = null, TechnicianName;
    private List<ImageView> allPage = new ArrayList<ImageView>();
    /**
     * An empty string means no address has been chosen yet; OnChoiceFuwu rejects the booking while
     * it stays empty.
     */
    private String addressStr = "";// 顾客选择的地址
    /**
     * -1 means no time has been chosen. It is only overwritten by a non-negative result from the
     * time screen.
     */
    private int timeFlag = -1;// 技师工作时间
    /**
     * Set only after the technician screen returns RESULT_OK. It gates both OnTimeChoice and
     * OnChoiceFuwu.
     */
    private boolean hasChoiceTechnician = false;
    private ImageView keepbutton;
    /**
     * true means the item is not kept yet, so the next star tap sends a keep request; false means
     * the next tap sends an unkeep request.
     */
    private boolean keepflag = true;
    private String technicianName;// 技师name
    /**
     * Passed unchanged as "data" to the time screen, which shows slots from this value.
     */
    private String workFlag;// 技师工作时间段
    private int technicianId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangmenan_xiangmu_detail);
        Intent intent = getIntent();
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("data"));
            item = JSONTools.toObjectItemDetail(data);
        } catch (JSONException e) {
            e.printStackTrace();
            SayLong("数据异常");
            // 数据异常,直接返回
            finish();
            return;
        }

        // initView must run before any of the TextView fields below are used. PicInit needs item,
        // so both calls must come after the parse succeeds.
        initView();
        PicInit();
        // Request code 3 is answered in dataCallBack, which shows the first saved address if the
        // list is not empty; a gift keeps the friend's address.
        if (!getApp().isSend)
            LoadingSimple("user/myaddress", 3);// 初始化默认地址

        // Prices go through Tools.changPrice before display. The original price is drawn with a
        // strike-through to set it against the selling price.
        setTitleInfo(item.getName());
        Price.setText("￥" + Tools.changPrice(item.getPrice()));
        EvilPrice.setText("原价:￥" + Tools.changPrice(item.getFalsePrice()));
        EvilPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Count.setText(item.getReservedNum() + "人做过");
        ItemTime.setText("时长:" + item.getMinutes() + "分钟");
        Description.setText(item.getDescription());
        // In the gift flow the address comes from the app-wide gift address, and the technician
        // label is left as the layout sets it.
        if (getApp().isSend) {
            addressStr = getApp().zengsongAddress;
            address.setText(addressStr);
        } else {
            TechnicianName.setText("未选择技师");
        }
        choicetime.setText("未选择时间");

        // If the server says the item is already kept, keepflag is set to false so that the first
        // tap unkeeps it.
        if (item.isKeepflag()) {
            keepflag = false;
            keepbutton.setBackgroundResource(R.drawable.star_able);
        } else {
            keepbutton.setBackgroundResource(R.drawable.star_disable);
        }

        Button choiceFuwu = (Button) findViewById(R.id.choiceFuwu);
        // 专家项目没有技师选择，直接拨打电话
        if (item.getLevelFlag() == 2) {
            choiceFuwu.setText("专家项目请拨打客服电话");
        } else {
            choiceFuwu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    OnChoiceFuwu();
                }
            });
        }
    }

    public void OnShare(View view) {
        ShowShareDlg("按一按", "http://www.shop.example/" + item.getImgUrl(),
                "这个项目很好哦，服务很不错，价格实惠", "http://sharesdk.cn");
    }

    public void OnAddressChoice(View view) {
        if (!getApp().isLogin()) {
            jump(LoginActivity.class);
        } else {
            LoadingSimple("user/myaddress", 1);
        }
    }

    /**
     * successFlag is the request code that was passed to LoadingSimple or LoadingGet. Any other
     * code, such as -999 from the star toggle, falls through every branch.
     */
    public void dataCallBack(int successFlag, JSONObject data) {
        // 1:有登录跳转到地址信息界面
        if (successFlag == 1) {
            Intent intent = new Intent();
            intent.setClass(this, Choice_AddressActivity.class);
            intent.putExtra("data", data.toString());
            startActivityForResult(intent, CONST.SELFMSG1);
        }
        // 跳转到技师选择界面
        if (successFlag == 2) {
            Intent intent = new Intent();
            intent.setClass(this, ShangMenAn_XiangMu_Choice_JiShiListActivity.class);
            intent.putExtra("data", data.toString());
            startActivityForResult(intent, CONST.SELFMSG3);
        }
        // 初始化默认地址
        try {
            // An empty address list leaves the address field and addressStr unchanged. A missing
            // addressInfo key throws JSONException, which is caught below and logged.
            if (successFlag == 3
                    && JSONTools.toArrayAddress(
                    data.getJSONArray("addressInfo")).size() != 0) {
                address.setText(JSONTools.toArrayAddress(
                        data.getJSONArray("addressInfo")).get(0)
                        .getAddressDetail());
                // addressStr is read back from the label, so it always matches the address that is
                // shown.
                addressStr = address.getText().toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获得地址
        if (requestCode == CONST.SELFMSG1 && resultCode == RESULT_OK) {
            // The chosen address string is both stored for booking and shown in the label.
            addressStr = data.getStringExtra("data");
            address.setText(addressStr);
        }
        // 获得时间
        else if (requestCode == CONST.SELFMSG2 && resultCode == RESULT_OK) {
            int temp = data.getIntExtra("data", -1);
            // A missing or negative slot means nothing was picked, so the earlier timeFlag and its
            // label stay as they were.
            if (temp < 0) {
                return;
            }
            timeFlag = temp;
            choicetime.setText(Tools.changeTchnicianTime(timeFlag));

        }
        // 接受技师选择api
        else if (requestCode == CONST.SELFMSG3 && resultCode == RESULT_OK) {
            technicianName = data.getStringExtra("technicianName");
            workFlag = data.getStringExtra("workFlag");
            // Defaults to 0 when the extra is absent.
            technicianId = data.getIntExtra("technicianId", 0);

            TechnicianName.setText(technicianName);
            hasChoiceTechnician = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 选择时间的界面效果由工作时间来展示
     *
     * @param view
     */
    public void OnTimeChoice(View view) {
        // The time screen depends on the technician's workFlag, so it cannot open before a
        // technician is chosen.
        if (!hasChoiceTechnician) {
            ShowSureDlg("提示", "请先选择技师!");
            return;
        }

        if (CommonUtils.isFastDoubleClick()) return;
        Intent intent = new Intent();
        intent.setClass(this, ShangMenAnChoice_TimeAcitivty.class);
        intent.putExtra("data", workFlag);

        // This is the number of 30-minute slots the item needs, rounded up with integer division.
        // For example, 90 minutes gives 89/30 + 1 = 3 slots, 91 minutes gives 90/30 + 1 = 4, and
        // 30 minutes gives 1.
        int count = ((item.getMinutes() - 1) / 30 + 1);
        intent.putExtra("count", count);
        startActivityForResult(intent, CONST.SELFMSG2);
    }

    /**
     * The reply arrives in dataCallBack with code 2, which opens the technician list. That list
     * returns its result under SELFMSG3.
     */
    public void OnJishiChoice(View view) {
        if (CommonUtils.isFastDoubleClick()) return;
        UrlMap url = new UrlMap("user/itemtechnician");
        url.put("itemid", item.getId());
        url.put("cityid", getApp().getCurrentCityId());
        LoadingGet(url, 2);
    }

    // 选择服务后的下一步
    private void OnChoiceFuwu() {
        // The checks run in order: address, then time, then technician. Only the first missing
        // choice is reported.
        if (addressStr.isEmpty()) {
            ShowSureDlg("提示", "请选择地址");
            return;
        }
        if (timeFlag < 0) {
            ShowSureDlg("提示", "请选择时间");
            return;
        }
        if (!hasChoiceTechnician) {
            ShowSureDlg("提示", "请选择技师");
            return;
        }

        // The double-click guard runs only after validation passes, so the prompt dialogs are
        // never suppressed.
        if (CommonUtils.isFastDoubleClick()) return;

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
        address = (TextView) findViewById(R.id.address);
        EvilPrice = (TextView) findViewById(R.id.EvilPrice);
        Price = (TextView) findViewById(R.id.Price);
        Count = (TextView) findViewById(R.id.Count);
        Description = (TextView) findViewById(R.id.Description);
        ItemTime = (TextView) findViewById(R.id.ItemTime);
        choicetime = (TextView) findViewById(R.id.choicetime);
        TechnicianName = (TextView) findViewById(R.id.TechnicianName);
        keepbutton = (ImageView) findViewById(R.id.keepbutton);
        keepbutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (!getApp().isLogin()) {
                    jump(LoginActivity.class);
                } else if (keepflag) {
                    UrlMap url = new UrlMap("user/keepitem", item.getId());
                    // Request code -999 is handled by no branch in dataCallBack. The icon and flag
                    // flip at once, without waiting for the server reply.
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
        });
    }

    // ----------图片初始化函数
    private void PicInit() {
        mViewPager = (ViewPager) findViewById(R.id.pic_pager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 一般inflate 不在View 上 则用LayoutInflater
        LayoutInflater mLi = LayoutInflater.from(this);

        final ArrayList<View> views = new ArrayList<View>();
        // The pager always has four pages. Page i shows item image i + 1 and is paired with the
        // indicator dot ImageViewId[i].
        for (int i = 0; i < 4; i++) {
            View view = mLi.inflate(R.layout.index_pic_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.itemimage);
            Tools.setImgurl(item.getImageUrl(i + 1), image);
            views.add(view);
            allPage.add((ImageView) findViewById(ImageViewId[i]));
        }

        // 数据适配器
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is its own view, so identity comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        };

        mViewPager.setAdapter(mPagerAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGETAG);
        startRoll();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGETAG);
        handler.removeCallbacks(taskPager);
        MobclickAgent.onPause(this);
    }

    // 自动播放handler
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // setCurrentItem triggers onPageSelected, which updates the dots. startRoll then
            // queues the next step, so the chain keeps going until onPause removes taskPager.
            mViewPager.setCurrentItem(currenposition);
            startRoll();
        }
    };
    private TaskPager taskPager;
    private int currenposition = 0;

    //启动轮播
    public void startRoll() {

        // A single Runnable is reused so that removeCallbacks(taskPager) in onPause can find the
        // pending post.
        if (taskPager == null) {
            taskPager = new TaskPager();
        }
        handler.postDelayed(taskPager, 4000);
    }

    private class TaskPager implements Runnable {
        public void run() {
            // 如果到了尾 则置头页
            currenposition = (currenposition + 1) % ImageViewId.length;
            // 更换页
            handler.obtainMessage().sendToTarget();
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * Every dot is reset first, then the selected one is marked. currenposition is not updated
         * here, so after a manual swipe the auto-roll continues from its own count.
         */
        public void onPageSelected(int page) {
            for (int i = 0; i < allPage.size(); i++) {
                allPage.get(i).setImageDrawable(
                        getResources().getDrawable(R.drawable.page));
            }

            // 越界时退回第一页
            if (page < 0 || page >= allPage.size()) {
                page = 0;
            }
            allPage.get(page).setImageDrawable(
                    getResources().getDrawable(R.drawable.page_now));
        }
    }
}
