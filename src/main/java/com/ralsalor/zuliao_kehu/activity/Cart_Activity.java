/*
 * Shows a shopping cart parsed from the activity's JSON data and keeps each item's check state and
 * quantity inside its Cart object, recomputing the totals after every change. Row controls carry
 * their Cart as a view tag, so their listeners edit the model directly, while the select-all box
 * and the nochange flag keep row boxes and the header box in step without feedback loops.
 * Clear-all, delete-selected and checkout send requests with flags 1, 2 and 3, and dataCallBack
 * branches on those same values to empty the list, drop checked rows, or open the confirm screen
 * with the checked items.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Cart;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Cart_Activity extends BaseActivity {

    /**
     * Header select-all box; its listener applies its state to every row unless nochange is set.
     */
    private CheckBox allchk = null;
    /**
     * Single source for the adapter, the totals and every request; rows and handlers all index
     * into it.
     */
    private List<Cart> listCart;
    MyAdapter adapter;
    private LayoutInflater inflater;
    private ListView lvProduct;
    /**
     * Checked items gathered by QuJieSuan and sent to the confirm screen when flag 3 comes back;
     * cleared at the start of each checkout.
     */
    List<Cart> listjumpdata = new ArrayList<Cart>();
    private TextView totalprice1, totalprice2;
    /**
     * Set just before the row listener changes allchk, so the header listener skips one bulk
     * select and then resets the flag itself.
     */
    private boolean nochange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        setTitleInfo("购物车");
        try {
            // On a parse failure the screen shows a message and finishes, returning before any
            // view or adapter is set up.
            JSONObject json = new JSONObject(getData());
            listCart = JSONTools.toArrayCart(json.getJSONArray("cartInfo"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            SayLong("数据异常");
            finish();
            return;
        }

        totalprice1 = (TextView) findViewById(R.id.totalprice1);
        totalprice2 = (TextView) findViewById(R.id.totalprice2);
        lvProduct = (ListView) findViewById(R.id.cartlist);

        allchk = (CheckBox) findViewById(R.id.allchk);

        allchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (!nochange) {
                    isSelectAll(arg1);
                    adapter.notifyDataSetChanged();
                    updatePrice();
                } else {
                    nochange = false;
                }

            }
        });

        inflater = LayoutInflater.from(this);
        adapter = new MyAdapter();

        lvProduct.setAdapter(adapter);
        // Initial totals use whatever check flags the parsed Cart objects already carry.
        updatePrice();

    }

    /**
     * Sums quantity times unit price over checked items only; each product is computed in float
     * before it is added to the double total. Example: checked items 2 at 12.5 and 1 at 3 give 28.
     */
    private void updatePrice() {
        double price = 0;
        for (int i = 0; i < listCart.size(); i++) {
            if (listCart.get(i).isCheck()) {

                float price1 = listCart.get(i).getPrice();
                price = price + listCart.get(i).getNum() * price1;
            }
        }
        totalprice1.setText("合计:￥" + Tools.changPrice(price));
        totalprice2.setText("总额:￥" + Tools.changPrice(price));
    }

    /**
     * Only changes the model; the caller must refresh the adapter for the row boxes to follow.
     */
    private void isSelectAll(boolean isok) {
        for (int i = 0; i < listCart.size(); i++) {
            listCart.get(i).setCheck(isok);
            updatePrice();
        }
    }

    public void QuJieSuan(View view) {
        // 结算

        listjumpdata.clear();
        // Both vectors list every row, checked or not, in the same order, so GoodsId[i] matches
        // Num[i] and the server gets all current quantities.
        Vector<Integer> listGoodid = new Vector<Integer>();
        Vector<Integer> listNum = new Vector<Integer>();
        for (int i = 0; i < listCart.size(); i++) {
            listGoodid.add(listCart.get(i).getGoodsId());
            listNum.add(listCart.get(i).getNum());
            if (listCart.get(i).isCheck())
                listjumpdata.add(listCart.get(i));
        }
        // With nothing checked no request is sent, and the user is told to select items.
        if (listjumpdata.isEmpty()) {
            SayDlg("请选择结算项目");
        } else {
            UrlMap url = new UrlMap("user/changecart");
            url.putIntegers("GoodsId", listGoodid);
            url.putIntegers("Num", listNum);
            LoadingGet(url, 3);
        }
    }

    @Override
    public void dataCallBack(int successFlag, JSONObject data) {
        // Flag 1 follows the clear-all request; unchecking allchk then runs its listener over an
        // empty list, which does nothing.
        if (successFlag == 1) {
            listCart.clear();
            adapter.notifyDataSetChanged();
            updatePrice();
            allchk.setChecked(false);
        } else if (successFlag == 2) {
            // Walks backwards so that removing an item does not shift the indexes still to be
            // visited.
            for (int i = listCart.size() - 1; i >= 0; i--) {
                if (listCart.get(i).isCheck()) {
                    listCart.remove(listCart.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            updatePrice();
            // Only when the list is empty is the header unchecked; otherwise its state is left as
            // it was.
            if (listCart.size() == 0)
                allchk.setChecked(false);
        } else if (successFlag == 3) {
            Intent intent = new Intent(
                    Cart_Activity.this,
                    ShangChengSureActivity.class);
            Bundle bundle = new Bundle();
            // listjumpdata is an ArrayList, so the cast to Serializable holds.
            bundle.putSerializable("data", (Serializable) listjumpdata);
            intent.putExtras(bundle);// 发送信息
            startActivity(intent);
        }
    }

    public void onEdit(View view) {
        ShowEditDlg();
    }

    private void ShowEditDlg() {
        // 构造对话框

        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.carteditdlg);

        // set up dialog
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored top-right and pushed down by the title bar's height, so the menu opens just
        // below the bar.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_cartitle);
        int height = rl.getHeight();
        lp.y = height;
        dialogWindow.setAttributes(lp);

        Button menu1 = (Button) dialog.findViewById(R.id.menu1);
        // Deletes only checked items; the dialog closes first, and with nothing checked a prompt
        // is shown instead of a request.
        menu1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vector<Integer> GoodsId = new Vector<Integer>();
                for (int i = 0; i < listCart.size(); i++) {
                    if (listCart.get(i).isCheck()) {
                        GoodsId.add(listCart.get(i).getGoodsId());
                    }
                }

                if (GoodsId.isEmpty()) {
                    SayDlg("请选择要删除的商品");
                } else {
                    UrlMap url = new UrlMap("user/deletecartitems");
                    url.putIntegers("GoodsId", GoodsId);
                    LoadingGet(url, 2);
                }
            }
        });

        Button menu2 = (Button) dialog.findViewById(R.id.menu2);
        // Clear-all is sent only when the cart has items.
        menu2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listCart.size() != 0) {
                    LoadingSimple("user/clearcart", 1);
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);// 设置点击对话框以外可关闭
        dialog.show();
    }

    /**
     * Reads listCart directly, so notifyDataSetChanged must follow any change to that list or its
     * items.
     */
    private class MyAdapter extends BaseAdapter {
        public MyAdapter() {
        }

        @Override
        public int getCount() {
            // How many items are in the data set represented by this Adapter.
            return listCart.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the
            // data set.
            return listCart.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Get the row id associated with the specified position in the list.
            return listCart.get(position).getGoodsId();
        }

        // Get a View that displays the data at the specified position in the
        // data set. You can either create a View manually or inflate it from an
        // XML layout file. When the View is inflated, the parent View
        // (GridView, ListView...) will apply layout parameters defined in the
        // cell's XML file.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Listeners are attached once per inflated row and read the Cart from their tag, so a
            // recycled row acts on whichever item it currently shows.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflate the item layout
                convertView = inflater.inflate(R.layout.cartitem,
                        parent, false);

                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.chkIn = (CheckBox) convertView.findViewById(R.id.chkIn);
                holder.num = (EditText) convertView.findViewById(R.id.num);
                holder.itemprice = (TextView) convertView.findViewById(R.id.itemprice);
                holder.add = (Button) convertView.findViewById(R.id.add);
                holder.sub = (Button) convertView.findViewById(R.id.sub);

                holder.chkIn
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                // The tag is set before each bind, so this toggles the item the
                                // row shows.
                                Cart item = (Cart) buttonView.getTag();
                                item.setCheck(isChecked);
                                adapter.notifyDataSetChanged();
                                updatePrice();
                                boolean ok = true;
                                for (int i = 0; i < listCart.size(); i++) {
                                    if (!listCart.get(i).isCheck()) {
                                        ok = false;
                                        break;
                                    }
                                }

                                // allchk is touched only when its state differs from "all
                                // checked"; nochange stops its listener from re-applying that
                                // state to every row. Example: with 3 items checked, unchecking
                                // one gives ok false, so allchk goes false and the other two stay
                                // checked.
                                if (allchk.isChecked() != ok) {
                                    nochange = true;
                                    allchk.setChecked(ok);
                                }
                            }
                        });

                holder.add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Cart item = (Cart) v.getTag();
                        item.setNum(item.getNum() + 1);
                        adapter.notifyDataSetChanged();
                        updatePrice();
                    }
                });

                holder.sub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Cart item = (Cart) v.getTag();
                        // Quantity cannot drop below 1 through this button.
                        if (item.getNum() > 1) {
                            item.setNum(item.getNum() - 1);
                            adapter.notifyDataSetChanged();
                            updatePrice();
                        }
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Tags must be set before setChecked below, because setChecked can fire the row
            // listener, which writes into the tagged item; since the value equals that item's own
            // flag, nothing changes.
            holder.sub.setTag(listCart.get(position));
            holder.chkIn.setTag(listCart.get(position));
            holder.add.setTag(listCart.get(position));
            holder.chkIn.setChecked(listCart.get(position).isCheck());

            Tools.setImgurl(listCart.get(position).getImgUrl(), holder.image);

            holder.content.setText(listCart.get(position).getName());
            holder.price.setText("￥" + Tools.changPrice(listCart.get(position).getPrice()));

            holder.num.setText("" + listCart.get(position).getNum());
            // Subtotal is the unit price times quantity, e.g. 12.5 × 2 shows 25.
            holder.itemprice.setText("小计:￥"
                    + Tools.changPrice(listCart.get(position).getPrice()
                            * listCart.get(position).getNum()));

            // The sub button cannot bring a quantity below 1, so it is disabled only when the data
            // already holds 0 or less.
            if (listCart.get(position).getNum() <= 0)
                holder.sub.setEnabled(false);
            else
                holder.sub.setEnabled(true);

            return convertView;
        }

        private final class ViewHolder {
            public ImageView image;
            public TextView content;
            public TextView price;
            public TextView itemprice;
            public CheckBox chkIn;
            public EditText num;
            public Button add;
            public Button sub;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking start here and end in onPause under the same PAGETAG.
        MobclickAgent.onPageStart(PAGETAG); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGETAG);
        MobclickAgent.onPause(this);
    }

    private static final String PAGETAG = "购物车页";
}
