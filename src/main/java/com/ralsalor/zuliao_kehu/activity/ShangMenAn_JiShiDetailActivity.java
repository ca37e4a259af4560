/*
 * Shows one technician's details from a JSON string passed in the launching intent, and lets the
 * user keep or unkeep the technician, open one of the technician's items, read reviews or share.
 * onCreate parses the extra into the technician field, finds the views, then fills them, and every
 * click handler later reads that field. Requests go through the inherited LoadingGet with a
 * callback flag. Flag 1 is the item info reply, which dataCallBack turns into a launch of the item
 * screen. The keep and unkeep requests use -999, which dataCallBack does not act on.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one technician; its state lives in the technician field and keepflag, both set in
 * onCreate.
 */
@SuppressLint("NewApi")
public class ShangMenAn_JiShiDetailActivity extends BaseActivity {

    private ImageView keepbutton;

    private ImageView ItemImg = null;

    private TextView ItemName = null;

    private RatingBar Star = null;

    private TextView Price = null;

    private TextView Count = null;

    private TextView Distance = null;

    private TextView WorkTime = null;

    private TextView Range = null;

    private TextView JudgeCount = null;

    private TextView jishi_info = null;

    private ListView xiangmuListView = null;

    private CommonAdapter<Item> itemAdapter;

    private Technician technician;

    // true while the technician is not yet kept, so a click keeps it
    private boolean keepflag = true;

    /**
     * Page name reported to analytics, shared by onResume and onPause so start and end pair up.
     */
    private static final String PAGETAG = "上门技师详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangmenan_jishidetail);
        Intent intent = getIntent();
        try {
            // A parse failure shows an error toast and finishes before initViews runs, so no view
            // is filled from a null technician.
            JSONObject data = new JSONObject(intent.getStringExtra("data"));
            technician = JSONTools.toObjectTechnicianDetail(data);
        } catch (JSONException e) {
            e.printStackTrace();
            SayLong("数据异常");
            finish();
            return;
        }
        // Views must be found before the fill steps below, and BindItemList runs after this so the
        // list view it binds to is already set.
        initViews();
        setTitleInfo(technician.getName());
        Tools.setImgurl(technician.getImgUrl(), ItemImg);
        ItemName.setText(technician.getName());
        Star.setRating(technician.getAverageScore());
        Price.setText("均价:￥" + Tools.changPrice(technician.getAveragePrice()));
        Count.setText("接单数:" + technician.getTotalReservedNum());
        Distance.setText("据我:" + getDistance(technician));
        WorkTime.setText("上班时间:9点-21点(含周末)");
        Range.setText(technician.getServiceRange());
        JudgeCount.setText("(" + technician.getJudgeCount() + ")");
        jishi_info.setText(technician.getInfo());
        // The adapter is kept because the list's item click handler reads the clicked item from it
        // by position.
        itemAdapter = BindItemList(xiangmuListView, technician.getItemInfo());
        // A technician already kept starts with keepflag false and the filled star, so the first
        // click sends an unkeep.
        if (technician.isKeepflag()) {
            keepflag = false;
            keepbutton.setBackgroundResource(R.drawable.star_able);
        } else
            keepbutton.setBackgroundResource(R.drawable.star_disable);
    }

    private void initViews() {
        ItemImg = (ImageView) findViewById(R.id.ItemImg);
        ItemName = (TextView) findViewById(R.id.ItemName);
        Star = (RatingBar) findViewById(R.id.Star);
        Price = (TextView) findViewById(R.id.Price);
        Count = (TextView) findViewById(R.id.Count);
        Distance = (TextView) findViewById(R.id.Distance);
        WorkTime = (TextView) findViewById(R.id.WorkTime);
        Range = (TextView) findViewById(R.id.Range);
        JudgeCount = (TextView) findViewById(R.id.JudgeCount);
        jishi_info = (TextView) findViewById(R.id.jishi_info);
        initFuWu();
        keepbutton = (ImageView) findViewById(R.id.keepbutton);
        keepbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login a click only opens the login screen, and the keep state is left
                // as it was.
                if (!getApp().isLogin())
                    jump(LoginActivity.class);
                else {
                    // The flag and star flip as soon as the request is sent, not when a reply
                    // arrives.
                    if (keepflag) {
                        UrlMap url = new UrlMap("user/keeptechnician", technician.getId());
                        LoadingGet(url.toString(), -999);
                        keepflag = false;
                        keepbutton.setBackgroundResource(R.drawable.star_able);
                    } else {
                        UrlMap url = new UrlMap("user/unkeeptechnician", technician.getId());
                        LoadingGet(url.toString(), -999);
                        keepflag = true;
                        keepbutton.setBackgroundResource(R.drawable.star_disable);
                    }
                }
            }
        });
    }

    private void initFuWu() {
        xiangmuListView = (ListView) findViewById(R.id.fuwulist);
        xiangmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Fast repeated taps are dropped so one item is not requested twice; the reply
                // comes back to dataCallBack with flag 1.
                if (!CommonUtils.isFastDoubleClick()) {
                    UrlMap url = new UrlMap("user/iteminfo", itemAdapter.getItem(position)
                            .getId());
                    LoadingGet(url.toString(), 1);
                }
            }
        });
    }

    @Override
    public void dataCallBack(int successFlag, JSONObject data) {
        // Only the item info reply is handled. The item JSON is forwarded as is, together with the
        // technician id, name and work time flag that the next screen passes on for booking.
        if (successFlag == 1) {
            Intent intent = new Intent();
            intent.putExtra("data", data.toString());
            intent.putExtra("technicianId", technician.getId());
            intent.putExtra("technicianName", technician.getName());
            intent.putExtra("workFlag", technician.getWorktimeFlag());
            intent.setClass(this, ShangMenAn_JiShi_Choice_XiangMuDetailActivity.class);
            startActivity(intent);
        }
    }

    public void onGukeJudge(View v) {
        // With no reviews a toast is shown and no request is made; otherwise the technician id
        // goes in as the id parameter and LoadingJump opens the review screen.
        if (technician.getJudgeCount() <= 0)
            SayLong("该技师暂时没有评论");
        else {
            if (!CommonUtils.isFastDoubleClick()) {
                UrlMap url = new UrlMap("user/technicianjudgeinfo");
                url.put("id", technician.getId());
                LoadingJump(url.toString(), JudgeJiShiActivity.class);
            }
        }
    }

    public void OnShare(View v) {
        // The share image address is the fixed host with the technician's image path appended.
        ShowShareDlg("按一按", "http://share-host.example/" + technician.getImgUrl(),
                "这个技师很好哦，服务很不错，价格实惠", "http://sharesdk.cn");
    }

    public void onZigeSure(View v) {
        jump(JiShiSureActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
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
