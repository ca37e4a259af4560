/*
 * Confirms a home-massage order before payment. It fills the order details from the launching
 * Intent and lets the user replace the contact phone and name or pick a coupon through child
 * screens. Those choices come back through onActivityResult into the phone, name and couponsid
 * fields. OnQuZhiFu then sends these fields with the item, technician, address and time slot to
 * user/submittechnicianorder. Each LoadingGet call passes a tag, and dataCallBack branches on it:
 * 1 opens the Alipay payment screen, 2 opens the WeChat payment screen, and 3 opens the coupon
 * list. A submitted order whose reply has stateFlag 3 closes this screen instead of paying.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************************************************************
 * <pre>
 * [上门按订单界面]
 *
 * 逻辑：
 * 1.各项信息默认带入，不可修改（电话姓名可改）；
 * 2.优惠券：默认没有优惠券可使用，可以选择；
 * 3.确定并支付：若未选择支付方式则提示；若选择了则提交订单并跳到支付。
 * </pre>
 *********************************************************************************/
@SuppressLint("NewApi")
public class ShangMenAnSureActivity extends BaseActivity {
    /** 友盟统计页面标识 */
    private static final String PAGETAG = "上门按确认订单";

    private TextView JiShiName = null;
    private ImageView ItemImg = null;
    private TextView ItemName = null;
    private TextView Price = null;
    private TextView Minus = null;
    private TextView Method = null;
    private TextView Contact = null;
    private TextView ItemTime = null;
    private TextView ItemAddress = null;
    private TextView RealPrice = null;
    private TextView Name = null;

    /** 优惠券名称 */
    private TextView couponame = null;
    /**
     * Used only for display. The value actually submitted with the order is couponsid.
     */
    private String couponname;

    /** 订单号 */
    private int currentid;
    /**
     * name, phone and address start empty, are filled in onCreate, and are sent as-is (name and
     * address after encoding) when the order is submitted.
     */
    private String name = "";
    private String phone = "";
    private String address = "";

    /** 技师id */
    private int technicianId;
    /** 时间段 */
    private int timeFlag;
    /** 项目id */
    private int itemId;

    /** 订单状态 */
    private int stateFlag;
    /** 需要支付的总额 */
    private float price;

    /** 单选按钮 */
    private RadioGroup rg;
    /** 点选支付宝时为true */
    private Boolean zfbflag = false;
    /** 点选微信时为true */
    private Boolean wxflag = false;

    /** 优惠券在服务器上的id */
    private int couponsid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangmenansure);
        setTitleInfo("订单确认");
        initViews();

        Intent intent = getIntent();
        // Each id defaults to 0 when the caller omits the extra. These three values are submitted
        // unchanged.
        technicianId = intent.getIntExtra("technicianId", 0);
        timeFlag = intent.getIntExtra("timeFlag", 0);
        itemId = intent.getIntExtra("itemId", 0);
        JiShiName.setText("技师:" + intent.getStringExtra("technicianName"));
        Tools.setImgurl(intent.getStringExtra("itemImage"), ItemImg);
        ItemName.setText("所选项目：" + intent.getStringExtra("itemName"));
        // RealPrice below shows this same item price. Choosing a coupon changes neither label;
        // only the server reply's price is used for payment.
        Price.setText("价格:￥" + Tools.changPrice(intent.getFloatExtra("itemPrice", 0.0f)));
        Minus.setText("时长:" + intent.getIntExtra("itemMinutes", 0) + "分钟");

        // 显示服务方式
        Method.setText("上门按");

        // When the app's isSend flag is set, the contact phone and name come from
        // zengsongTelePhone and zengsongName instead of the logged-in user's profile. Either
        // source can later be overridden from the picker screens.
        if (getApp().isSend) {
            phone = getApp().zengsongTelePhone;
            Contact.setText(phone);
            name = getApp().zengsongName;
            Name.setText(name);
        } else {
            phone = getApp().getMyinfo().getTelephone();
            Contact.setText(phone);
            name = getApp().getMyinfo().getName();
            Name.setText(name);
        }

        Calendar now = Calendar.getInstance();
        // Always shows today's date followed by the label for timeFlag, matching the time chooser,
        // which offers only today's slots.
        ItemTime.setText("预约时间:" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
                + now.get(Calendar.DAY_OF_MONTH) + "  " + Tools.changeTchnicianTime(timeFlag));
        address = intent.getStringExtra("addressStr");
        ItemAddress.setText("服务地址:" + address);
        RealPrice.setText("￥" + Tools.changPrice(intent.getFloatExtra("itemPrice", 0.0f)));
    }

    private void initViews() {
        JiShiName = (TextView) findViewById(R.id.JiShiName);
        ItemImg = (ImageView) findViewById(R.id.ItemImg);
        ItemName = (TextView) findViewById(R.id.ItemName);
        Price = (TextView) findViewById(R.id.Price);
        Minus = (TextView) findViewById(R.id.Minus);
        Method = (TextView) findViewById(R.id.Method);
        Contact = (TextView) findViewById(R.id.Contact);
        ItemTime = (TextView) findViewById(R.id.ItemTime);
        ItemAddress = (TextView) findViewById(R.id.ItemAddress);
        RealPrice = (TextView) findViewById(R.id.RealPrice);
        Name = (TextView) findViewById(R.id.Name);
        couponame = (TextView) findViewById(R.id.choose_coupon);
        // 初始化单选按钮
        rg = (RadioGroup) findViewById(R.id.shangmenan_pay_group);
        // Keeps the two payment flags mutually exclusive, so OnQuZhiFu sends at most one request.
        // A checked id that matches neither case leaves both flags unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sma_zfb:
                        zfbflag = true;
                        wxflag = false;
                        break;
                    case R.id.sma_wxzf:
                        zfbflag = false;
                        wxflag = true;
                        break;
                }
            }
        });
    }

    /** 点右边联系方式里的选择和手动输入，跳转到选择页面 */
    public void OnChoicePhone(View view) {
        // The picked phone comes back as the "data" extra under request code SELFMSG1 and is
        // handled in onActivityResult.
        jumpforresult(Choice_PhoneActivity.class, CONST.SELFMSG1);
    }

    public void OnChoiceName(View view) {
        jumpforresult(Choice_NameActivity.class, CONST.SELFMSG2);
    }

    /**
     * 选择优惠券
     */
    public void OnChoiceCoupon(View view) {
        // 获取可使用的优惠券
        UrlMap url = new UrlMap("user/myusingcoupons");
        url.put("CityId", getApp().getCurrentCityId());
        // Tag 3 routes the coupon list reply to the coupon branch of dataCallBack.
        LoadingGet(url.toString(), 3);
    }

    /** 跳转结果回调函数 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch also requires RESULT_OK, so backing out of a picker keeps the current phone,
        // name or coupon.
        if (requestCode == CONST.SELFMSG1 && resultCode == RESULT_OK) {
            phone = data.getStringExtra("data");
            Contact.setText(phone);
        }
        if (requestCode == CONST.SELFMSG2 && resultCode == RESULT_OK) {
            name = data.getStringExtra("data");
            Name.setText(name);
        }
        if (requestCode == CONST.SELFMSG5 && resultCode == RESULT_OK) {
            couponname = data.getStringExtra("name");
            couponsid = data.getIntExtra("couponsid", -1);
            couponame.setText(couponname);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 去支付按钮
     */
    public void OnQuZhiFu(View view) {
        // Login is checked first, so a logged-out user is sent to login before any payment check
        // or request.
        if (!getApp().isLogin()) {
            jump(LoginActivity.class);
            return;
        }
        // There is no return here, but with both flags false neither branch below runs, so only
        // the prompt appears.
        if (!zfbflag & !wxflag) {
            SayShort("选择支付方式");
        }
        // 支付宝
        if (zfbflag) {
            // The Alipay and WeChat branches build identical queries. Only the LoadingGet tag (1
            // or 2) differs, and it decides which payment screen dataCallBack opens.
            UrlMap url = new UrlMap("user/submittechnicianorder");
            url.put("itemid", itemId);
            url.put("servicerid", technicianId);
            url.put("phone", phone);
            // 提交中文需要转码
            url.put("name", Tools.getUTF8XMLString(name));
            url.put("addressDetail", Tools.getUTF8XMLString(address));
            url.put("servicestarttime", timeFlag);
            // -1 means no coupon was picked, so the parameter is left out of the request.
            if (couponsid != -1) {
                url.put("couponsid", couponsid);
            }
            LoadingGet(url.toString(), 1);
        }
        // 微信支付
        if (wxflag) {
            UrlMap url = new UrlMap("user/submittechnicianorder");
            url.put("itemid", itemId);
            url.put("servicerid", technicianId);
            url.put("phone", phone);
            // 提交中文需要转码
            url.put("name", Tools.getUTF8XMLString(name));
            url.put("addressDetail", Tools.getUTF8XMLString(address));
            url.put("servicestarttime", timeFlag);
            if (couponsid != -1) {
                url.put("couponsid", couponsid);
            }
            LoadingGet(url.toString(), 2);
        }
    }

    @Override
    public void dataCallBack(int successFlag, JSONObject data) {
        if (successFlag == 1) {
            // 支付宝支付
            getApp().setUpdate_data(true);
            try {
                // If parsing fails, no payment starts.
                currentid = data.getInt("id");
                price = (float) data.getDouble("price");
                stateFlag = data.getInt("stateFlag");
            } catch (JSONException e) {
                e.printStackTrace();
                SayLong("数据异常");
                return;
            }
            // 跳转到支付结果界面
            if (stateFlag == 0) {// "0:待付款";
                getApp().setUpdate_data(true);
                Intent intent = new Intent();
                // The order number is the order id with an "f" prefix, which marks it as a
                // home-massage order. Id 57, for example, gives "f57".
                intent.putExtra("no", ("f" + currentid));// "f"、"flag" 标识是上门按订单号
                intent.putExtra("name", ItemName.getText());
                // The price goes to the Alipay screen as a string. The WeChat branch passes a
                // float instead.
                intent.putExtra("price", ("" + price));
                intent.setClass(this, PayDemoActivity.class);
                startActivity(intent);

            } else if (stateFlag == 3) {// 3：带确定
                SayShort("订单已经提交，无需再付钱");
                getApp().setNow_tab(3);
                finish();
            }
        }
        if (successFlag == 2) {
            // 微信付款
            getApp().setUpdate_data(true);
            try {
                currentid = data.getInt("id");
                // In this branch the price is read as a string and then parsed, unlike the
                // getDouble read in the Alipay branch.
                price = Float.parseFloat(data.getString("price"));
                stateFlag = data.getInt("stateFlag");
            } catch (JSONException e) {
                e.printStackTrace();
                SayLong("数据异常");
                return;
            }
            // 跳转到支付结果界面
            if (stateFlag == 0) {// "0:待付款";
                getApp().setUpdate_data(true);
                // 支付订单生成，准备微信支付
                long t = System.currentTimeMillis();
                Intent intent = new Intent();
                // Appends the current time in milliseconds to "f" plus the id, so each payment
                // attempt gets a different number. For example, id 57 and t 1000 give "f571000".
                intent.putExtra("no", "f" + currentid + t);
                intent.putExtra("name", ItemName.getText());
                intent.putExtra("des", JiShiName.getText() + "-上门按-" + ItemName.getText());
                intent.putExtra("price", price);
                intent.setClass(this, PayActivity.class);
                startActivity(intent);

            } else if (stateFlag == 3) {// 3：带确定
                SayShort("订单已经提交，无需再付钱");
                getApp().setNow_tab(3);
                finish();
            }
        }
        // 选择优惠券
        if (successFlag == 3) {
            Intent intent = new Intent();
            // 设置当前界面的array为获取到的数据
            JSONObject data1 = null;
            try {
                // Reparses a copy of the reply. The original data object is what gets passed on to
                // the coupon screen.
                data1 = new JSONObject(data.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                // An empty couponsInfo list shows a dialog and stops, so the coupon picker opens
                // only when there is something to choose.
                if (JSONTools.toArrayCoupon(data1.getJSONArray("couponsInfo")).size() == 0) {
                    ShowSureDlgCallBack("提示", "您暂无可用优惠券");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SayLong("数据异常");
                return;
            }
            intent.setClass(this, Choice_CouponActivity.class);
            // The picker receives the whole reply as a JSON string and answers under SELFMSG5 with
            // "name" and "couponsid" extras.
            intent.putExtra("data", data.toString());
            startActivityForResult(intent, CONST.SELFMSG5);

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
