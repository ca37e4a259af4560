/*
 * Builds list adapters that show technicians, service items, stores, shop goods, reviews, service
 * orders and goods orders in ListViews, for fragments that extend this abstract class. Each Bind
 * method wraps the given list in a CommonAdapter, installs it on the ListView and returns it. The
 * adapter's convert fills one row through the ViewHolder. The two order adapters also wire per-row
 * buttons chosen by the order's state flag. Each button carries its order as the view tag, and its
 * listener opens a confirm or payment dialog, starts another activity, or hands a UrlMap to the
 * abstract Loading methods that subclasses implement.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.PayActivity;
import com.ralsalor.zuliao_kehu.activity.PingLun_ItemActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengGoodsOrderDetailActivity;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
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

/*
 * 列表绑定：技师，项目，门店，商品，评价，项目订单，商品订单
 */

@SuppressLint("NewApi")
public abstract class SimpleBaseFragment3 extends SimpleBaseFragment2 {

	/**
	 * Fills technician rows exactly as BindTechnicianList below does, including the distance
	 * label.
	 */
	public CommonAdapter<Technician> BindTechniciaList(ListView jishiListView,final List<Technician> listTechnician){
		CommonAdapter<Technician> result= new CommonAdapter<Technician>(getActivity(),listTechnician,R.layout.listitem_jishi){
			@Override
			public void convert(ViewHolder helper, Technician item) {
				helper.setImageByUrl(R.id.ItemImg,item.getImgUrl());
				helper.setText(R.id.ItemName,item.getName());
				helper.setText(R.id.ItemSex,item.getSex());
				helper.setRating(R.id.Star,item.getAverageScore());
				helper.setText(R.id.Count,"预约"+item.getTotalReservedNum()+"次");
				// Distance between the technician and the position held by the app object. LatLng
				// takes latitude then longitude, so locationX is passed as latitude. The result is
				// in metres, which the km branch below relies on.
				double distance= DistanceUtil.getDistance(new LatLng(item.getLocationX(), item.getLocationY()),
						new LatLng(getApp().getLocationX(),getApp().getLocationY()));
				// The ".##" pattern keeps at most two decimals and forces no integer digit. For
				// example, 1534.2 m gives 1.5342, shown as "1.53km"; 850 m shows "850m"; 0.5 m
				// shows ".5m".
				DecimalFormat df=new DecimalFormat(".##"); 
				// Exactly 1000 m is not greater than 1000, so it stays in metres as "1000m";
				// kilometres start only above that.
				if(distance>1000){
					helper.setText(R.id.Distance,"距我:"+df.format(distance/1000)+"km");
				}else{
					helper.setText(R.id.Distance,"距我:"+df.format(distance)+"m");
				}
				helper.setText(R.id.info,item.getInfo());
				helper.setText(R.id.averagePrice,"均价："+ Tools.changPrice(item.getAveragePrice()));
			}
		};
		jishiListView.setAdapter(result);
		return result;
	}
	
	/**
	 * Service-item rows: image, name, price, how many people booked it, description and duration
	 * in minutes.
	 */
	public CommonAdapter<Item> BindItemList(ListView itemListView,final List<Item> listItem){
		CommonAdapter<Item> result= new CommonAdapter<Item>(getActivity(),listItem,R.layout.listitem_xiangmu){
			@Override
			public void convert(ViewHolder helper, Item item) {
				helper.setImageByUrl(R.id.ItemImg,item.getImgUrl());
				helper.setText(R.id.ItemName,item.getName());
				helper.setText(R.id.Price,""+Tools.changPrice(item.getPrice()));
				helper.setText(R.id.CustomCount,""+item.getReservedNum()+"人做过");
				helper.setText(R.id.Description,item.getDescription());
				helper.setText(R.id.Minutes,item.getMinutes()+"分钟");
			}
		};
		itemListView.setAdapter(result);
		return result;
	}
	
	/**
	 * Store rows follow the technician pattern, with the same metre/kilometre distance label, plus
	 * technician count and address.
	 */
	public CommonAdapter<Store> BindStoreList(ListView mendianListView,final List<Store> listStore){
		CommonAdapter<Store> result= new CommonAdapter<Store>(getActivity(),listStore,R.layout.listitem_mendian){
			@Override
			public void convert(ViewHolder helper, Store item) {
				helper.setImageByUrl(R.id.ItemImg,item.getImgUrl());
				helper.setText(R.id.ItemName,item.getName());
				// Opening hours are a fixed string, the same for every store, not read from the
				// Store.
				helper.setText(R.id.ItemTime,"[11:00-23:30]");
				helper.setText(R.id.CustomCount,item.getReservedNum()+"人做过");
				helper.setText(R.id.JiShiCount,"技师数量:"+item.getTechnicianNum()+"人");
				double distance= DistanceUtil.getDistance(new LatLng(item.getLocationX(), item.getLocationY()),
						new LatLng(getApp().getLocationX(),getApp().getLocationY()));
				DecimalFormat df=new DecimalFormat(".##"); 
				if(distance>1000){
					helper.setText(R.id.Distance,"距我:"+df.format(distance/1000)+"km");
				}else{
					helper.setText(R.id.Distance,"距我:"+df.format(distance)+"m");
				}
				helper.setText(R.id.Address,"地址:"+item.getAddress());
				// The contact view in this layout is hidden on every store row.
				helper.hideView(R.id.Contact);
			}
		};
		mendianListView.setAdapter(result);
		return result;
	}
	
	
	/**
	 * Goods rows show image, title, price with a yuan sign and the sold count.
	 */
	public CommonAdapter<Goods> BindGoodsList(ListView goodsListView,final List<Goods> listGoods){
		CommonAdapter<Goods> result= new CommonAdapter<Goods>(getActivity(),listGoods,R.layout.listitem_goods){
			@Override
			public void convert(ViewHolder helper, Goods item) {
				helper.setImageByUrl(R.id.Image,item.getImgUrl());
				helper.setText(R.id.Content,item.getTitle());
				helper.setText(R.id.Price,"￥"+Tools.changPrice(item.getPrice()));
				helper.setText(R.id.SaleNum,"已售:"+item.getSaleNum());
			}
		};
		goodsListView.setAdapter(result);
		return result;
	}
	
	/**
	 * Review rows show reviewer image, name, time, text and the score as a star rating.
	 */
	public CommonAdapter<Judge> BindJudgeList(ListView judgeListView,final List<Judge> listJudge){
		CommonAdapter<Judge> result= new CommonAdapter<Judge>(getActivity(),listJudge,R.layout.judgetabitem){
			@Override
			public void convert(ViewHolder helper, Judge item) {
				helper.setImageByUrl(R.id.image,item.getImage());
				helper.setText(R.id.name,item.getName());
				helper.setText(R.id.judgetime,item.getJudgetime());
				helper.setText(R.id.content,item.getContent());
				helper.setRating(R.id.Star,item.getScore());
			}
		};
		judgeListView.setAdapter(result);
		return result;
	}

	/**
	 * These are hooks that concrete fragments implement. The listeners below pass either a URL
	 * string or a UrlMap, with a callback code or a target activity class, and leave the request
	 * and its result handling to the subclass.
	 */
	public abstract void LoadingGet(String url,int msgcall);
	public abstract void LoadingSpecil(UrlMap url,int msgcall);
	public abstract void LoadingJump(UrlMap url,Class<?> jumpClass);
	public abstract void LoadingSimple(String url,int msgcall);
	
	public CommonAdapter<Technician> BindTechnicianList(ListView jishiListView,final List<Technician> listTechnician){
		CommonAdapter<Technician> result= new CommonAdapter<Technician>(getActivity(),listTechnician,R.layout.listitem_jishi){
			@Override
			public void convert(ViewHolder helper, Technician item) {
				helper.setImageByUrl(R.id.ItemImg,item.getImgUrl());
				helper.setText(R.id.ItemName,item.getName());
				helper.setText(R.id.ItemSex,item.getSex());
				helper.setRating(R.id.Star,item.getAverageScore());
				helper.setText(R.id.Count,"预约"+item.getTotalReservedNum()+"次");
				double distance= DistanceUtil.getDistance(new LatLng(item.getLocationX(), item.getLocationY()),
						new LatLng(getApp().getLocationX(),getApp().getLocationY()));
				DecimalFormat df=new DecimalFormat(".##"); 
				if(distance>1000){
					helper.setText(R.id.Distance,"距我:"+df.format(distance/1000)+"km");
				}else{
					helper.setText(R.id.Distance,"距我:"+df.format(distance)+"m");
				}
				helper.setText(R.id.info,item.getInfo());
				helper.setText(R.id.averagePrice,"均价："+Tools.changPrice(item.getAveragePrice()));
			}
		};
		jishiListView.setAdapter(result);
		return result;
	}
	
	/**
	 * Item-order rows show the order fields, a call button and action buttons that depend on the
	 * order's state flag.
	 */
	public CommonAdapter<ItemOrder> BindItemOrderList(ListView itemOrderListView,List<ItemOrder> listItemOrder){
		CommonAdapter<ItemOrder> result= new CommonAdapter<ItemOrder>(getActivity(),listItemOrder,R.layout.listitem_itemorder){
			@Override
			public void convert(ViewHolder helper, final ItemOrder item) {
				helper.setImageByUrl(R.id.ItemImg,item.getImgUrl());
				helper.setText(R.id.id,"订单号:"+item.getId());
				helper.setText(R.id.Price,"￥"+Tools.changPrice(item.getPriceReal()));
				helper.setText(R.id.MenDianName,item.getServicer());
				helper.setText(R.id.ItemName,item.getItemName());
				helper.setText(R.id.ItemTime,item.getServiceStartTime());
				helper.setText(R.id.Minuts,"时长:"+item.getServiceTime()+"分钟");
				helper.setText(R.id.Methon,"方式:"+item.getServiceKind());
				helper.setText(R.id.RealPrice,"实付:￥"+Tools.changPrice(item.getPrice()));
				helper.setText(R.id.State,item.getState());
				// All seven action buttons are hidden first, so each row starts from one state
				// before the switch below wires only the buttons its flag allows.
				helper.hideView(R.id.QuXiao);
				helper.hideView(R.id.QuZhiFu);
				helper.hideView(R.id.ShanChu);
				helper.hideView(R.id.KaiShi);
				helper.hideView(R.id.WanCheng);
				helper.hideView(R.id.PingLun);
				helper.hideView(R.id.XiuGaiPingLun);
				// getSetvicePhone() must not return null here, or isEmpty() throws. An empty
				// number leaves the call button without a listener.
				if(!item.getSetvicePhone().isEmpty()){
					// The order itself is stored as the button's tag. Listeners keep no state and
					// read the order back with v.getTag(), so one listener class serves every row.
					helper.setTagOnClickView(R.id.callme,item,new CallMeBtnListener());
				}else{
					helper.setTagOnClickView(R.id.callme,item,null);
				}
				// State flags map to actions as follows: 0 cancel or pay, 2 delete, 3 cancel or
				// start, 4 finish, 5 review or delete, 6 edit review or delete. Any other flag,
				// such as 1, wires no action button beyond the call button.
				switch(item.getStateFlag()){
				case 0:
					helper.setTagOnClickView(R.id.QuXiao,item,new QuXiaoBtnListener());
					helper.setTagOnClickView(R.id.QuZhiFu,item,new QuZhiFuBtnListener());
					break;
				case 2:
					helper.setTagOnClickView(R.id.ShanChu,item,new ShanChuBtnListener());
					break;
				case 3:
					helper.setTagOnClickView(R.id.QuXiao,item,new QuXiaoBtnListener());
					helper.setTagOnClickView(R.id.KaiShi,item,new KaiShiBtnListener());
					break;
				case 4:
					// Finish is the only button this switch makes visible explicitly before
					// attaching its listener.
					helper.showView(R.id.WanCheng);
					helper.setTagOnClickView(R.id.WanCheng,item,new WanChengBtnListener());
					break;
				case 5:
					helper.setTagOnClickView(R.id.PingLun,item,new PingLunBtnListener());
					helper.setTagOnClickView(R.id.ShanChu,item,new ShanChuBtnListener());
					break;
				case 6:
					helper.setTagOnClickView(R.id.XiuGaiPingLun,item,new XiuGaiPingLunBtnListener());
					helper.setTagOnClickView(R.id.ShanChu,item,new ShanChuBtnListener());
					break;
				}
			}
			
			// Opens the dialer with the order's service phone prefilled via the DIAL action, which
			// leaves placing the call to the user.
			class CallMeBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					ItemOrder pos=(ItemOrder)v.getTag();
					Intent intent=new Intent("android.intent.action.DIAL",Uri.parse("tel:"+pos.getSetvicePhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
					startActivity(intent); 
				}
			}
			
			// Asks for confirmation in a dialog with no title. The sure button copies the clicked
			// button's tag so its own listener reads the same order.
			class QuXiaoBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.needsuredlg);
					((TextView)dialog.findViewById(R.id.info)).setText("确定取消订单吗？");
					Button sure=(Button)dialog.findViewById(R.id.sure);
					sure.setTag(v.getTag());
					sure.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							ItemOrder pos=(ItemOrder)v.getTag();
							UrlMap url=new UrlMap("user/cancelitemorder");
							url.put("id",pos.getId());
							// Item-order requests pass callback code 1, while the goods-order
							// requests further down pass 2.
							LoadingSpecil(new UrlMap("user/cancelitemorder",pos.getId()),1);
						}
					});
					Button cancel=(Button)dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					// Touching outside does not close the dialog, so only its two buttons or the
					// system back key dismiss it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
			// Same confirm flow as cancel, but sends the delete request for the tagged order.
			class ShanChuBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.needsuredlg);
					((TextView)dialog.findViewById(R.id.info)).setText("确定删除订单吗？");
					Button sure=(Button)dialog.findViewById(R.id.sure);
					sure.setTag(v.getTag());
					sure.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							ItemOrder pos=(ItemOrder)v.getTag();
							LoadingSpecil(new UrlMap("user/deleteitemorder",pos.getId()),1);
						}
					});
					Button cancel=(Button)dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
			// Starts the order at once, with no confirmation dialog.
			class KaiShiBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					ItemOrder pos=(ItemOrder)v.getTag();
					LoadingSpecil(new UrlMap("user/startorder",pos.getId()),1);
				}
			}
			
			// Finishes the order at once, with no confirmation dialog.
			class WanChengBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					ItemOrder pos=(ItemOrder)v.getTag();
					LoadingSpecil(new UrlMap("user/finishorder",pos.getId()),1);
				}
			}
			
			// Opens the review screen for this order with empty text and a 3-star starting rating.
			// The result returns to this fragment under request code CONST.SELFMSG.
			class PingLunBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					ItemOrder pos=(ItemOrder)v.getTag();
					Intent intent=new Intent();
					intent.putExtra("id", pos.getId());
					intent.putExtra("content","");
					intent.putExtra("Star",3f);
					intent.setClass(getActivity(),PingLun_ItemActivity.class);
					startActivityForResult(intent, CONST.SELFMSG);
				}
			}
			
			// Editing a review first fetches the existing review for the order through LoadingGet
			// with code 2, sending the UrlMap as a plain string.
			class XiuGaiPingLunBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					ItemOrder pos=(ItemOrder)v.getTag();
					UrlMap url=new UrlMap("user/orderjudgeinfo");
					url.put("id",pos.getId());
					LoadingGet(url.toString(), 2);
				}
			}
			
			class QuZhiFuBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					
					MyApp myapp=getApp();
					// The shared app flag is set as soon as the payment dialog opens, before any
					// payment method is chosen.
					myapp.setUpdate_data(true);
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.pay_choicedlg);
					Button wx=(Button)dialog.findViewById(R.id.pay_wx);
					Button zfb=(Button)dialog.findViewById(R.id.pay_zfb);
					wx.setTag(v.getTag());
					zfb.setTag(v.getTag());
					zfb.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							ItemOrder pos=(ItemOrder)v.getTag();
							Intent intent=new Intent();
							// The order number for this payment screen is "f" plus the id, so id
							// 57 gives "f57". The price is sent as a string.
							intent.putExtra("no", "f"+pos.getId());
							intent.putExtra("name",pos.getItemName());
							intent.putExtra("des",pos.getServicer()+"-"+pos.getServiceKind()+"-"+pos.getItemName());
							intent.putExtra("price",""+pos.getPrice());
							intent.setClass(getActivity(),PayDemoActivity.class);
							startActivity(intent);
						}
					});
					
					wx.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							ItemOrder pos=(ItemOrder)v.getTag();
							// The other payment screen gets the current milliseconds appended to
							// the number. For example, id 57 at t=123456 gives "f57123456", so
							// attempts at different times on one order carry different numbers.
							// The price keeps its own type here.
							long t=System.currentTimeMillis();
							Intent intent=new Intent();
							intent.putExtra("no", "f"+pos.getId()+t);
							intent.putExtra("name",pos.getItemName());
							intent.putExtra("price",pos.getPrice());
							intent.setClass(getActivity(),PayActivity.class);
							startActivity(intent);
							// This button closes the dialog after starting the activity, while the
							// other payment button closes it first.
							dialog.cancel();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
		};
		itemOrderListView.setAdapter(result);
		return result;
	}
	
	/**
	 * Goods-order rows show summary fields, an inner grid of the order's goods, an order-detail
	 * button in every state, and actions that depend on the state flag.
	 */
	public CommonAdapter<GoodsOrder> BindGoodsOrderList(ListView jishiListView,final List<GoodsOrder> listGoodsOrder){
		CommonAdapter<GoodsOrder> result= new CommonAdapter<GoodsOrder>(getActivity(),listGoodsOrder,R.layout.listitem_goodsorder){
			@Override
			public void convert(ViewHolder helper, final GoodsOrder item) {
				helper.setText(R.id.time,"下单时间:"+item.getTime());
				helper.setText(R.id.state,item.getState());
				helper.setText(R.id.price,"￥"+Tools.changPrice(item.getPrice()));
				helper.setText(R.id.id,"订单号:"+item.getId());
				// A new inner adapter is built for every row over that order's own goods list. It
				// is final so the grid's click listener can look up the tapped goods by position.
				final CommonAdapter<GoodsOrderItem> goodsAdapt=new CommonAdapter<GoodsOrderItem>(getActivity(),item.getGoodsOrderItem(),R.layout.listitem_goodsorderitem){
					@Override
					public void convert(ViewHolder helper, GoodsOrderItem item) {
						helper.setImageByUrl(R.id.imgUrl,item.getImgUrl());
						helper.setText(R.id.name,item.getName());
						helper.setText(R.id.num,"数量:"+item.getNum());		
					}
				};
				helper.setGridViewAdapt(R.id.GridView1,goodsAdapt);
				GridView view=(GridView)helper.getView(R.id.GridView1);
				view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						GoodsOrderItem itemOrder=(GoodsOrderItem)goodsAdapt.getItem(position);
						UrlMap url=new UrlMap("user/goodsinfo",itemOrder.getGoodsid());
						// Tapping a goods cell opens that goods' detail page by goods id through
						// LoadingJump.
						LoadingJump(url,ShangChengDetailActivity.class);
					}
				});
				helper.hideView(R.id.QuXiao);
				helper.hideView(R.id.FuKuan);
				helper.hideView(R.id.QueRen);
				helper.hideView(R.id.ShanChu);
				helper.hideView(R.id.PingLun);
				// Order detail is wired in every state, apart from the hide-then-enable switch.
				helper.setTagOnClickView(R.id.DingDanXiangQing,item,new DingDanXiangQingBtnListener());
				// Flags map to actions as follows: 0 cancel or pay, 2 delete, 3 cancel, 4 confirm
				// receipt, 5 delete or review, 6 delete. Other flags get only the detail button.
				switch(item.getStateFlag()){
				case 0:
					helper.setTagOnClickView(R.id.QuXiao,item,new QuXiaoBtnListener());
					helper.setTagOnClickView(R.id.FuKuan,item,new FuKuanBtnListener());
					break;
				case 2:
					helper.setTagOnClickView(R.id.ShanChu,item,new ShanChuBtnListener());
					break;
				case 3:
					helper.setTagOnClickView(R.id.QuXiao,item,new QuXiaoBtnListener());
					break;
				case 4:
					helper.setTagOnClickView(R.id.QueRen,item,new QueRenBtnListener());
					break;
				case 5:
					helper.setTagOnClickView(R.id.ShanChu,item,new ShanChuBtnListener());
					helper.setTagOnClickView(R.id.PingLun,item,new PingLunBtnListener());
					break;
				case 6:
					helper.setTagOnClickView(R.id.ShanChu,item,new ShanChuBtnListener());
					break;
				}
			}
			
			// Opens the goods-order detail screen for the tagged order through LoadingJump.
			class DingDanXiangQingBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					GoodsOrder pos=(GoodsOrder)v.getTag();
					LoadingJump(new UrlMap("user/goodsorderinfo",pos.getId()),ShangChengGoodsOrderDetailActivity.class);
				}
			}
			
			// Same confirm dialog as the item-order cancel, but sends the goods-order cancel
			// request with code 2.
			class QuXiaoBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.needsuredlg);
					((TextView)dialog.findViewById(R.id.info)).setText("确定取消订单吗？");
					Button sure=(Button)dialog.findViewById(R.id.sure);
					sure.setTag(v.getTag());
					sure.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							GoodsOrder pos=(GoodsOrder)v.getTag();
							LoadingSpecil(new UrlMap("user/cancelshopitemorder",pos.getId()),2);
						}
					});
					Button cancel=(Button)dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
			// Confirms, then sends the goods-order delete request with code 2.
			class ShanChuBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.needsuredlg);
					((TextView)dialog.findViewById(R.id.info)).setText("确定删除订单吗？");
					Button sure=(Button)dialog.findViewById(R.id.sure);
					sure.setTag(v.getTag());
					sure.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							GoodsOrder pos=(GoodsOrder)v.getTag();
							LoadingSpecil(new UrlMap("user/deleteshopitemorder",pos.getId()),2);
						}
					});
					Button cancel=(Button)dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
			// Confirms receipt of the goods after a yes/no dialog, then sends the request with
			// code 2.
			class QueRenBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.needsuredlg);
					((TextView)dialog.findViewById(R.id.info)).setText("确定收货吗？");
					Button sure=(Button)dialog.findViewById(R.id.sure);
					sure.setTag(v.getTag());
					sure.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							GoodsOrder pos=(GoodsOrder)v.getTag();
							LoadingSpecil(new UrlMap("user/sureshopitemorder",pos.getId()),2);
						}
					});
					Button cancel=(Button)dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
			// Reviewing a goods order opens the same order-detail screen as the detail button.
			class PingLunBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					GoodsOrder pos=(GoodsOrder)v.getTag();
					LoadingJump(new UrlMap("user/goodsorderinfo",pos.getId()),ShangChengGoodsOrderDetailActivity.class);
				}
			}
			
			// Offers the same two payment screens as the item-order pay dialog, built from the
			// goods order instead.
			class FuKuanBtnListener implements View.OnClickListener{
				public void onClick(View v) {
					final Dialog dialog=new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.pay_choicedlg);
					Button wx=(Button)dialog.findViewById(R.id.pay_wx);
					Button zfb=(Button)dialog.findViewById(R.id.pay_zfb);
					wx.setTag(v.getTag());
					zfb.setTag(v.getTag());
					zfb.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							GoodsOrder pos=(GoodsOrder)v.getTag();
							Intent intent=new Intent();
							// Goods orders use the "s" prefix where item orders use "f", so id 9
							// gives "s9". The name is a fixed label rather than a goods title.
							intent.putExtra("no", "s"+pos.getId());
							intent.putExtra("name","商品单");
							String name="";
							// The description joins every goods name, each followed by a space.
							// Names A and B give "A B ", and an order with no goods gives "".
							for(GoodsOrderItem goodsOrderItem:pos.getGoodsOrderItem()){
								name+=goodsOrderItem.getName()+" ";
							}
							intent.putExtra("des",name);
							intent.putExtra("price",""+pos.getPrice());
							intent.setClass(getActivity(),PayDemoActivity.class);
							startActivity(intent);
						}
					});
					
					wx.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.cancel();
							GoodsOrder pos=(GoodsOrder)v.getTag();
							long t=System.currentTimeMillis();
							Intent intent=new Intent();
							// Same number as the other payment button, with milliseconds appended:
							// id 9 at t=123456 gives "s9123456".
							intent.putExtra("no", "s"+pos.getId()+t);
							intent.putExtra("name","商品单");
							String name="";
							for(GoodsOrderItem goodsOrderItem:pos.getGoodsOrderItem()){
								name+=goodsOrderItem.getName()+" ";
							}
							intent.putExtra("des",name);
							intent.putExtra("price",pos.getPrice());
							intent.setClass(getActivity(),PayActivity.class);
							startActivity(intent);
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		};
		jishiListView.setAdapter(result);
		return result;
	}
}
