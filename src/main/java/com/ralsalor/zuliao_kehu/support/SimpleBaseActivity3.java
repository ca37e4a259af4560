/*
 * Binds domain lists to ListViews for the activities built on it, and wires the action buttons of
 * the item-order rows. Each Bind method creates a CommonAdapter over the caller's list and a row
 * layout, and its convert callback fills one recycled row per element through the ViewHolder. The
 * method then sets the adapter on the ListView and returns it. Order-row buttons either open a
 * confirm or payment dialog, start another activity, or send a GET through the abstract LoadingGet
 * with a request code, so concrete subclasses must supply LoadingGet, LoadingSimple and
 * LoadingJump to handle those requests. Distances are measured from the location held on getApp().
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.PayActivity;
import com.ralsalor.zuliao_kehu.activity.PingLun_GoodsActivity;
import com.ralsalor.zuliao_kehu.activity.PingLun_ItemActivity;
import com.ralsalor.zuliao_kehu.entity.Cart;
import com.ralsalor.zuliao_kehu.entity.Coupon;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.entity.GoodsOrderItem;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.entity.ItemOrder;
import com.ralsalor.zuliao_kehu.entity.Judge;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.tool.Tools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;
import com.ralsalor.zuliao_kehu.tool.commonadapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * List-binding helpers. Each method builds a CommonAdapter over the given list, attaches it to
 * the given ListView and returns it so the caller can refresh it later.
 */
public abstract class SimpleBaseActivity3 extends SimpleBaseActivity2 {
    /**
     * Binds technicians with the listitem_jishi layout, adding a kilometre distance line and a
     * level badge. The list object is used directly by the adapter, so the caller changes it and
     * refreshes through the returned adapter.
     */
    public CommonAdapter<Technician> BindTechniciaList(ListView jishiListView, List<Technician> listTechnician) {
        CommonAdapter<Technician> result = new CommonAdapter<Technician>(this, listTechnician, R.layout.listitem_jishi) {
            @Override
            public void convert(ViewHolder helper, Technician item) {
                // convert runs for every visible row as it is bound or recycled, so each field is
                // set again every time rather than kept from an earlier item.
                helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
                helper.setText(R.id.ItemName, item.getName());
                helper.setText(R.id.ItemSex, item.getSex());
                helper.setRating(R.id.Star, item.getAverageScore());
                helper.setText(R.id.Count, "预约" + item.getTotalReservedNum() + "次");
                // LocationX goes in as the LatLng's first (latitude) argument and LocationY as the
                // second, for both the technician and the app's current location. The code treats
                // the result as metres, since it divides by 1000 before adding "km".
                double distance = DistanceUtil.getDistance(new LatLng(item.getLocationX(), item.getLocationY()), new LatLng(getApp().getLocationX(), getApp().getLocationY()));
                DecimalFormat df = new DecimalFormat(".##");
                // Two patterns are needed because ".##" prints no leading zero. 850 m gives 0.85,
                // which "0.##" formats as "0.85km" where ".##" would give ".85km". From 1000 up,
                // 1234.5 m gives 1.2345, formatted by ".##" as "1.23km".
                DecimalFormat df1 = new DecimalFormat("0.##");
                // An exact zero distance takes this branch and shows "0km" as a fixed string
                // without any formatting.
                if (distance == 0) {
                    helper.setText(R.id.Distance, "距我:0km");
                } else if (distance < 1000) {
                    helper.setText(R.id.Distance, "距我:" + df1.format(distance / 1000) + "km");
                } else {
                    helper.setText(R.id.Distance, "距我:" + df.format(distance / 1000) + "km");
                }
                helper.setText(R.id.info, item.getInfo());
                helper.setText(R.id.averagePrice, "均价：" + item.getAveragePrice());
                // Only level flags 0, 1 and 2 pick a badge drawable; any other value sets no image
                // on Itemlevel for this row.
                switch (item.getLevelFlag()) {
                    case 0:
                        helper.setImageResource(R.id.Itemlevel, R.drawable.technician_level_0);
                        break;
                    case 1:
                        helper.setImageResource(R.id.Itemlevel, R.drawable.technician_level_1);
                        break;
                    case 2:
                        helper.setImageResource(R.id.Itemlevel, R.drawable.technician_level_2);
                        break;
                }

            }
        };
        jishiListView.setAdapter(result);
        return result;
    }

    /**
     * Binds service items with the listitem_xiangmu layout, showing price, reservation count,
     * description, duration and a level badge.
     */
    public CommonAdapter<Item> BindItemList(ListView itemListView, List<Item> listItem) {
        CommonAdapter<Item> result = new CommonAdapter<Item>(this, listItem, R.layout.listitem_xiangmu) {
            @Override
            public void convert(ViewHolder helper, Item item) {
                helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
                helper.setText(R.id.ItemName, item.getName());
                // The price goes through Tools.changPrice and the result is concatenated to "" so
                // that setText gets a String.
                helper.setText(R.id.Price, "" + Tools.changPrice(item.getPrice()));
                helper.setText(R.id.CustomCount, item.getReservedNum() + "人做过");
                helper.setText(R.id.Description, item.getDescription());
                helper.setText(R.id.Minutes, item.getMinutes() + "分钟");
                // The same three-way choice as for technicians, but with the level_0 to level_2
                // drawables; other flag values set nothing on Level.
                switch (item.getLevelFlag()) {
                    case 0:
                        helper.setImageResource(R.id.Level, R.drawable.level_0);
                        break;
                    case 1:
                        helper.setImageResource(R.id.Level, R.drawable.level_1);
                        break;
                    case 2:
                        helper.setImageResource(R.id.Level, R.drawable.level_2);
                        break;
                }
            }
        };
        itemListView.setAdapter(result);
        return result;
    }

    /**
     * Binds stores with the listitem_mendian layout, showing name, reservation and technician
     * counts, a kilometre distance and the address.
     */
    public CommonAdapter<Store> BindStoreList(ListView mendianListView, List<Store> listStore) {
        CommonAdapter<Store> result = new CommonAdapter<Store>(this, listStore, R.layout.listitem_mendian) {
            @Override
            public void convert(ViewHolder helper, Store item) {
                helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
                helper.setText(R.id.ItemName, item.getName());
                // The opening-hours text is a constant written into every row, not read from the
                // Store.
                helper.setText(R.id.ItemTime, "[" + "11:00-23:30" + "]");
                helper.setText(R.id.CustomCount, item.getReservedNum() + "人做过");
                helper.setText(R.id.JiShiCount, "技师数量:" + item.getTechnicianNum() + "人");
                // This uses the same distance calculation and the same two-format rule as the
                // technician list: "0.##" below 1000 m and ".##" from 1000 m up.
                double distance = DistanceUtil.getDistance(new LatLng(item.getLocationX(), item.getLocationY()), new LatLng(getApp().getLocationX(), getApp().getLocationY()));
                DecimalFormat df = new DecimalFormat(".##");
                DecimalFormat df1 = new DecimalFormat("0.##");
                if (distance == 0) {
                    helper.setText(R.id.Distance, "距我:0km");
                } else if (distance < 1000) {
                    helper.setText(R.id.Distance, "距我:" + df1.format(distance / 1000) + "km");
                } else {
                    helper.setText(R.id.Distance, "距我:" + df.format(distance / 1000) + "km");
                }
                helper.setText(R.id.Address, "地址:" + item.getAddress());
                // The Contact view is always hidden in store rows.
                helper.hideView(R.id.Contact);
            }
        };
        mendianListView.setAdapter(result);
        return result;
    }

    /**
     * Binds item orders with the listitem_itemorder layout. Beyond display, each row shows the
     * action buttons that fit its state flag, and every button carries the ItemOrder as its tag so
     * that the listener classes below can read the order from the clicked view.
     */
    public CommonAdapter<ItemOrder> BindItemOrderList(ListView itemOrderListView, List<ItemOrder> listItemOrder) {
        CommonAdapter<ItemOrder> result = new CommonAdapter<ItemOrder>(this, listItemOrder, R.layout.listitem_itemorder) {
            @SuppressLint("NewApi")
            @Override
            public void convert(ViewHolder helper, ItemOrder item) {
                helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());

                helper.setText(R.id.id, "订单号:" + item.getId());
                // Price is filled from getPriceReal and RealPrice from getPrice; both go through
                // Tools.changPrice.
                helper.setText(R.id.Price, "￥" + Tools.changPrice(item.getPriceReal()));
                helper.setText(R.id.MenDianName, item.getServicer());
                helper.setText(R.id.ItemName, item.getItemName());
                helper.setText(R.id.ItemTime, item.getServiceStartTime());
                helper.setText(R.id.Minuts, "时长:" + item.getServiceTime() + "分钟");
                helper.setText(R.id.Methon, "方式:" + item.getServiceKind());
                helper.setText(R.id.RealPrice, "实付:￥" + Tools.changPrice(item.getPrice()));
                helper.setText(R.id.State, item.getState());
                // All seven action buttons are hidden first because rows are recycled. A row
                // reused from an order in another state would otherwise keep that order's buttons.
                // The switch below then wires only the buttons for the current state.
                helper.hideView(R.id.QuXiao);
                helper.hideView(R.id.QuZhiFu);
                helper.hideView(R.id.ShanChu);
                helper.hideView(R.id.KaiShi);
                helper.hideView(R.id.WanCheng);
                helper.hideView(R.id.PingLun);
                helper.hideView(R.id.XiuGaiPingLun);
                // getSetvicePhone must not be null, because isEmpty is called on it directly. An
                // empty number binds callme with a null listener in place of the dial action.
                if (!item.getSetvicePhone().isEmpty())
                    helper.setTagOnClickView(R.id.callme, item, new CallMeBtnListener());
                else
                    helper.setTagOnClickView(R.id.callme, item, null);
                // Flag 0 wires QuXiao and QuZhiFu, 2 wires ShanChu, 3 wires QuXiao and KaiShi, 4
                // wires WanCheng, 5 wires PingLun and ShanChu, and 6 wires XiuGaiPingLun and
                // ShanChu. Any other flag leaves every action button hidden. Only case 4 also
                // calls showView explicitly.
                switch (item.getStateFlag()) {
                    case 2:
                        helper.setTagOnClickView(R.id.ShanChu, item, new ShanChuBtnListener());
                        break;
                    case 0:
                        helper.setTagOnClickView(R.id.QuXiao, item, new QuXiaoBtnListener());
                        helper.setTagOnClickView(R.id.QuZhiFu, item, new QuZhiFuBtnListener());
                        break;
                    case 3:
                        helper.setTagOnClickView(R.id.QuXiao, item, new QuXiaoBtnListener());
                        helper.setTagOnClickView(R.id.KaiShi, item, new KaiShiBtnListener());
                        break;
                    case 4:
                        helper.showView(R.id.WanCheng);
                        helper.setTagOnClickView(R.id.WanCheng, item, new WanChengBtnListener());
                        break;
                    case 5:
                        helper.setTagOnClickView(R.id.PingLun, item, new PingLunBtnListener());
                        helper.setTagOnClickView(R.id.ShanChu, item, new ShanChuBtnListener());
                        break;
                    case 6:
                        helper.setTagOnClickView(R.id.XiuGaiPingLun, item, new XiuGaiPingLunBtnListener());
                        helper.setTagOnClickView(R.id.ShanChu, item, new ShanChuBtnListener());
                        break;
                }
            }

            // Sends user/startorder with the order id through LoadingGet using request code 1,
            // which is the same code the finish, cancel and delete actions use.
            class KaiShiBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    ItemOrder pos = (ItemOrder) v.getTag();
                    UrlMap url = new UrlMap("user/startorder");
                    url.put("id", pos.getId());
                    LoadingGet(url.toString(), 1);
                }

            }

            // Sends user/finishorder for the tagged order, also with request code 1, so the
            // subclass handles its response the same way as the other state changes.
            class WanChengBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    ItemOrder pos = (ItemOrder) v.getTag();

                    UrlMap url = new UrlMap("user/finishorder");
                    url.put("id", pos.getId());
                    LoadingGet(url.toString(), 1);
                }

            }

            // Opens a title-less payment-choice dialog. The clicked button's tag is copied onto
            // both pay buttons because their listeners read the order from their own view, the v
            // that shadows the outer one.
            class QuZhiFuBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.pay_choicedlg);
                    Button wx = (Button) dialog.findViewById(R.id.pay_wx);
                    Button zfb = (Button) dialog.findViewById(R.id.pay_zfb);
                    wx.setTag(v.getTag());
                    zfb.setTag(v.getTag());
                    // The pay_zfb path marks the app's update flag before leaving, then starts
                    // PayDemoActivity. It passes "no" as "f" plus the order id, with name, a
                    // description joined by dashes, and the price converted to a String.
                    zfb.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            ItemOrder pos = (ItemOrder) v.getTag();
                            getApp().setUpdate_data(true);
                            Intent intent = new Intent();
                            intent.putExtra("no", "f" + pos.getId());
                            intent.putExtra("name", pos.getItemName());
                            intent.putExtra("des", pos.getServicer() + "-" + pos.getServiceKind() + "-" + pos.getItemName());
                            intent.putExtra("price", "" + pos.getPrice());
                            intent.setClass(SimpleBaseActivity3.this, PayDemoActivity.class);
                            SimpleBaseActivity3.this.startActivity(intent);
                        }
                    });
                    // The pay_wx path appends the current time in milliseconds to the order
                    // number, so id 57 at t = 123 becomes "f57123", and each attempt gets a
                    // different number. Unlike the other path, price is put as getPrice's own type
                    // and not as a String, so PayActivity must read it with the matching getter.
                    wx.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            ItemOrder pos = (ItemOrder) v.getTag();
                            long t = System.currentTimeMillis();
                            getApp().setUpdate_data(true);
                            Intent intent = new Intent();
                            intent.putExtra("no", "f" + pos.getId() + t);
                            intent.putExtra("name", pos.getItemName());
                            intent.putExtra("price", pos.getPrice());
                            intent.setClass(SimpleBaseActivity3.this, PayActivity.class);
                            SimpleBaseActivity3.this.startActivity(intent);
                        }
                    });
                    // Turning off outside-touch cancel means the dialog closes only through a pay
                    // button or the back key.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            // Asks for confirmation in the needsuredlg layout. Only the sure button carries the
            // order tag and sends user/cancelitemorder with request code 1; the cancel button just
            // closes the dialog.
            class QuXiaoBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.needsuredlg);
                    TextView info = (TextView) dialog.findViewById(R.id.info);
                    info.setText("确定取消订单吗？");
                    Button sure = (Button) dialog.findViewById(R.id.sure);
                    sure.setTag(v.getTag());
                    sure.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            ItemOrder pos = (ItemOrder) v.getTag();
                            UrlMap url = new UrlMap("user/cancelitemorder");
                            url.put("id", pos.getId());
                            LoadingGet(url.toString(), 1);
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            // Uses the same confirm-dialog pattern as cancellation, but the sure button sends
            // user/deleteitemorder for the tagged order.
            class ShanChuBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.needsuredlg);
                    TextView info = (TextView) dialog.findViewById(R.id.info);
                    info.setText("确定删除订单吗？");
                    Button sure = (Button) dialog.findViewById(R.id.sure);
                    sure.setTag(v.getTag());
                    sure.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            ItemOrder pos = (ItemOrder) v.getTag();
                            UrlMap url = new UrlMap("user/deleteitemorder");
                            url.put("id", pos.getId());
                            LoadingGet(url.toString(), 1);
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            // ACTION_DIAL opens the dialer with the service phone filled in through a "tel:" URI
            // and does not place the call. The new-task flag is set on the intent before it
            // starts.
            class CallMeBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    ItemOrder pos = (ItemOrder) v.getTag();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pos.getSetvicePhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            // Starts PingLun_ItemActivity for a result under CONST.SELFMSG, seeding it with an
            // empty review text and a default rating of 3.0f as a float extra.
            class PingLunBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    ItemOrder pos = (ItemOrder) v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("id", pos.getId());
                    intent.putExtra("content", "");
                    intent.putExtra("Star", (float) 3);
                    intent.setClass(SimpleBaseActivity3.this, PingLun_ItemActivity.class);
                    startActivityForResult(intent, CONST.SELFMSG);
                }
            }

            // Fetches the existing review for the order with request code 2, not 1, so that the
            // subclass's LoadingGet handling can tell this response apart from the state-change
            // calls.
            class XiuGaiPingLunBtnListener implements android.view.View.OnClickListener {
                @Override
                public void onClick(View v) {
                    ItemOrder pos = (ItemOrder) v.getTag();
                    UrlMap url = new UrlMap("user/orderjudgeinfo");
                    url.put("id", pos.getId());
                    LoadingGet(url.toString(), 2);
                }
            }
        };
        itemOrderListView.setAdapter(result);
        return result;
    }

    /**
     * Binds goods with the listitem_goods layout. The price is shown raw after "￥" and does not go
     * through Tools.changPrice as the item and cart prices do.
     */
    public CommonAdapter<Goods> BindGoodsList(ListView goodsListView, List<Goods> listGoods) {
        CommonAdapter<Goods> result = new CommonAdapter<Goods>(this, listGoods, R.layout.listitem_goods) {
            @Override
            public void convert(ViewHolder helper, Goods item) {
                helper.setImageByUrl(R.id.Image, item.getImgUrl());
                helper.setText(R.id.Content, item.getTitle());
                helper.setText(R.id.Price, "￥" + item.getPrice());
                helper.setText(R.id.SaleNum, "已售:" + item.getSaleNum());
            }
        };
        goodsListView.setAdapter(result);
        return result;
    }

    /**
     * Binds reviews with the judgetabitem layout: the reviewer image, name, time, text and the
     * score as a rating.
     */
    public CommonAdapter<Judge> BindJudgeList(ListView judgeListView, List<Judge> listJudge) {
        CommonAdapter<Judge> result = new CommonAdapter<Judge>(this, listJudge, R.layout.judgetabitem) {
            @Override
            public void convert(ViewHolder helper, Judge item) {
                helper.setImageByUrl(R.id.image, item.getImage());
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.judgetime, item.getJudgetime());
                helper.setText(R.id.content, item.getContent());
                helper.setRating(R.id.Star, item.getScore());
            }
        };
        judgeListView.setAdapter(result);
        return result;
    }

    /**
     * Binds technicians like BindTechniciaList but with no level badge and a different distance
     * format: metres up to 1000, kilometres above it.
     */
    public CommonAdapter<Technician> BindTechnicianList(ListView jishiListView, List<Technician> listTechnician) {
        CommonAdapter<Technician> result = new CommonAdapter<Technician>(this, listTechnician, R.layout.listitem_jishi) {
            @Override
            public void convert(ViewHolder helper, Technician item) {
                helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
                helper.setText(R.id.ItemName, item.getName());
                helper.setText(R.id.ItemSex, item.getSex());
                helper.setRating(R.id.Star, item.getAverageScore());
                helper.setText(R.id.Count, "预约" + item.getTotalReservedNum() + "次");
                double distance = DistanceUtil.getDistance(new LatLng(item.getLocationX(), item.getLocationY()), new LatLng(getApp().getLocationX(), getApp().getLocationY()));
                DecimalFormat df = new DecimalFormat(".##");

                // The test is strictly greater than 1000, so exactly 1000 shows "1000m". 1500
                // gives 1.5 and shows "1.5km", while 850.456 is formatted directly as "850.46m".
                // Only the ".##" pattern is used here.
                if (distance > 1000) {
                    helper.setText(R.id.Distance, "距我:" + df.format(distance / 1000) + "km");
                } else {
                    helper.setText(R.id.Distance, "距我:" + df.format(distance) + "m");
                }
                helper.setText(R.id.info, item.getInfo());
                helper.setText(R.id.averagePrice, "均价：" + item.getAveragePrice());
            }
        };
        jishiListView.setAdapter(result);
        return result;
    }

    /**
     * Binds cart lines with the goodssureitem layout, showing the unit price and a line subtotal.
     */
    public CommonAdapter<Cart> BindCart(ListView cartListView, List<Cart> listCart) {
        CommonAdapter<Cart> result = new CommonAdapter<Cart>(this, listCart, R.layout.goodssureitem) {
            @Override
            public void convert(ViewHolder helper, Cart item) {
                helper.setImageByUrl(R.id.image, item.getImgUrl());
                helper.setText(R.id.content, item.getName());
                helper.setText(R.id.num, "" + item.getNum());
                helper.setText(R.id.price, "￥" + Tools.changPrice(item.getPrice()));
                // The subtotal multiplies the unit price by the quantity before formatting, so 3
                // units at 12 are shown as Tools.changPrice(36).
                helper.setText(R.id.itemprice, "小计:￥" + Tools.changPrice(item.getPrice() * item.getNum()));
            }
        };
        cartListView.setAdapter(result);
        return result;
    }

    /**
     * Binds the lines of a goods order with the goodsorderitem layout; only lines whose state flag
     * is 5 get an active Pinglun button.
     */
    public CommonAdapter<GoodsOrderItem> BindGoodsOrderItem(ListView listView, List<GoodsOrderItem> listGoodsOrderItem, boolean flag) {
        CommonAdapter<GoodsOrderItem> result = new CommonAdapter<GoodsOrderItem>(this, listGoodsOrderItem, R.layout.goodsorderitem) {
            @Override
            public void convert(ViewHolder helper, final GoodsOrderItem item) {
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.num, "" + item.getNum());
                helper.setImageByUrl(R.id.image, item.getImgUrl());
                if (item.getStateFlag() == 5)
                    helper.setTagOnClickView(R.id.Pinglun, item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // LoadingJump gets a UrlMap for user/shopitemjudgeinfo built with the
                            // line's id, together with PingLun_GoodsActivity as the target class.
                            LoadingJump(new UrlMap("user/shopitemjudgeinfo", item.getId()), PingLun_GoodsActivity.class);
                        }
                    });
                else
                    helper.hideViewV(R.id.Pinglun);
            }
        };
        listView.setAdapter(result);
        return result;
    }


    /**
     * Binds coupons with the item_mycoupon layout: the amount, the minimum spend it needs, the
     * valid period as start and end joined by "到", and the use state.
     */
    public CommonAdapter<Coupon> BindCouponList(ListView itemListView, List<Coupon> listItem) {
        CommonAdapter<Coupon> result = new CommonAdapter<Coupon>(this, listItem, R.layout.item_mycoupon) {
            @Override
            public void convert(ViewHolder helper, Coupon item) {
                helper.setText(R.id.coupon_mianzhi, "" + item.getMoney());
                helper.setText(R.id.coupon_name, "满" + item.getMinMoney() + "可用");
                helper.setText(R.id.coupon_time, item.getStartTime() + "到" + item.getEndTime());
                helper.setText(R.id.coupon_isuse, item.getState());

            }
        };
        itemListView.setAdapter(result);
        return result;
    }

    /**
     * Subclasses issue a GET for the url string and receive the result tagged with what. In this
     * class, code 1 marks order state changes and code 2 the review-info fetch.
     */
    public abstract void LoadingGet(String url, int what);

    /**
     * A further loading hook that concrete subclasses must provide; nothing in this class calls
     * it.
     */
    public abstract void LoadingSimple(String url, int what);

    /**
     * Takes a UrlMap and a target activity class; BindGoodsOrderItem uses it to open
     * PingLun_GoodsActivity with the data loaded from the url.
     */
    public abstract void LoadingJump(UrlMap url, Class<?> class1);
}
