/*
 * Turns org.json objects and arrays into the app's entity objects, such as cities, adverts,
 * coupons, stores, technicians, service items, reviews, users, orders, goods, addresses and cart
 * lines, and also URL-encodes strings. Each entity has a toObject mapper that reads named keys
 * with the strict getters and passes them by position to an entity constructor. A matching toArray
 * method walks a JSONArray in index order and calls that mapper on each element. Some mappers
 * nest: technician detail builds its item list, and goods orders build their item lists through
 * private helpers. Every method is static, and a missing key, or a value its getter cannot
 * convert, ends the whole parse with a JSONException.
 */
package com.ralsalor.zuliao_kehu.tool;

import com.ralsalor.zuliao_kehu.entity.Address;
import com.ralsalor.zuliao_kehu.entity.Advertisement;
import com.ralsalor.zuliao_kehu.entity.Cart;
import com.ralsalor.zuliao_kehu.entity.City;
import com.ralsalor.zuliao_kehu.entity.Coupon;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
import com.ralsalor.zuliao_kehu.entity.GoodsOrderItem;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.entity.ItemOrder;
import com.ralsalor.zuliao_kehu.entity.Judge;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.entity.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTools {

	// 将字符串按UTF-8进行URL编码
	public static String getUTF8XMLString(String xml) {
		// A StringBuffer Object
		StringBuffer sb = new StringBuffer();
		// A null argument is appended as the four characters "null", so null is encoded to "null"
		// instead of failing.
		sb.append(xml);
		String xmlUTF8 = "";
		try {
			// The text goes to UTF-8 bytes and is decoded back with the platform default charset,
			// which gives the same text where that default is UTF-8, as on Android. URLEncoder
			// then percent-encodes the UTF-8 bytes of every character outside letters, digits and
			// ".-*_", and turns spaces into '+': "a b&c" becomes "a+b%26c" and "é" becomes
			// "%C3%A9".
			xmlUTF8 = URLEncoder.encode(
					new String(sb.toString().getBytes("UTF-8")), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The value is "" only when encoding threw, and the "UTF-8" charset name is required on
		// every Java platform.
		return xmlUTF8;
	}

	/* 城市 */

	public static City toObjectCity(JSONObject city) throws JSONException {
		// getInt converts a numeric value to int, so an id sent as 3.7 would become 3.
		return new City(city.getInt("id"), city.getString("name"));
	}

	/**
	 * Order is kept and an empty array gives an empty list. If one element is not an object or
	 * fails a field, a JSONException is thrown and the entries built so far are dropped.
	 */
	public static List<City> toArrayCity(JSONArray array) throws JSONException {
		List<City> listcity = new ArrayList<City>();
		for (int i = 0; i < array.length(); i++) {
			listcity.add(toObjectCity(array.getJSONObject(i)));
		}
		return listcity;
	}

	/* ============轮播============= */

	public static Advertisement toObjectAdvertisement(JSONObject advertisement)
			throws JSONException {
		// jumpFlag is read as an int next to the target url, and neither value is checked here.
		return new Advertisement(advertisement.getString("imgUrl"),
				advertisement.getInt("jumpFlag"), advertisement
						.getString("url"));
	}

	public static List<Advertisement> toArrayAdvertisement(JSONArray array)
			throws JSONException {
		List<Advertisement> listAdvertisement = new ArrayList<Advertisement>();
		for (int i = 0; i < array.length(); i++) {
			listAdvertisement.add(toObjectAdvertisement(array.getJSONObject(i)));
		}
		return listAdvertisement;
	}

	/* ========优惠券================= */
	public static Coupon toObjectCoupon(JSONObject coupon) throws JSONException {
		// startTime, endTime, sender, city and state stay strings as sent. money and minMoney are
		// ints, so an amount of 5.5 would arrive as 5.
		return new Coupon(coupon.getInt("id"),
				coupon.getString("startTime"),
				coupon.getString("endTime"),
				coupon.getString("sender"),
				coupon.getString("city"),
				coupon.getString("state"),
				coupon.getInt("money"),
				coupon.getInt("minMoney"));
	}

	public static List<Coupon> toArrayCoupon(JSONArray array)
			throws JSONException {
		List<Coupon> listCoupon = new ArrayList<Coupon>();
		for (int i = 0; i < array.length(); i++) {
			listCoupon.add(toObjectCoupon(array.getJSONObject(i)));
		}
		return listCoupon;
	}

	/* ============商店列表相关============= */
	// 商店列表信息解析
	public static List<Store> toArrayStore(JSONArray jsonArray)
			throws JSONException {
		// Uses the list-form mapper, so these stores carry one imgUrl and none of the detail
		// fields.
		List<Store> list = new ArrayList<Store>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectStoreList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	public static Store toObjectStoreList(JSONObject store)
			throws JSONException {

		// The last constructor argument is a fixed 4.0f for every store in a list, not a value
		// read from the JSON. locationX and locationY are kept as doubles.
		return new Store(store.getInt("id"), store.getString("name"),
				store.getString("imgUrl"),
				store.getString("address"),
				store.getDouble("locationX"),
				store.getDouble("locationY"),
				store.getString("telephone"),
				store.getInt("technicianNum"),
				store.getInt("reservedNum"),
				(float) 4.0);
	}

	// 商店详细信息解析
	public static Store toObjectStoreDetail(JSONObject data)
			throws JSONException {

		// The detail form needs the numbered image keys imgUrl1 to imgUrl5, plus description,
		// judgeCount and a boolean keepflag. The Store constructors are told apart only by their
		// parameter lists, so the argument order here must match the detail constructor.
		return new Store(data.getInt("id"), data.getString("name"),
				data.getString("imgUrl1"), data.getString("imgUrl2"),
				data.getString("imgUrl3"), data.getString("imgUrl4"),
				data.getString("imgUrl5"), 
				data.getString("address"),
				data.getInt("reservedNum"), 
				data.getDouble("locationX"),
				data.getDouble("locationY"), 
				data.getString("telephone"),
				data.getInt("technicianNum"), 
				data.getString("description"),
				data.getInt("judgeCount"), 
				data.getBoolean("keepflag"));
	}

	/* ============技术员列表相关============= */

	public static Technician toObjectTechnicianList(JSONObject jsonObject)
			throws JSONException {
		// The list form passes fields in a different order from the detail form, with id and level
		// near the end. averagePrice and averageScore are narrowed from double to float, so a
		// score of 4.85 is stored as the nearest float, 4.849999904….
		return new Technician(jsonObject.getString("name"),
				jsonObject.getString("imgUrl"),
				jsonObject.getString("worktimeFlag"),
				(float) jsonObject.getDouble("averagePrice"),
				jsonObject.getString("info"),
				jsonObject.getInt("totalReservedNum"),
				(float) jsonObject.getDouble("averageScore"),
				jsonObject.getDouble("locationX"),
				jsonObject.getDouble("locationY"),
				jsonObject.getString("sex"), jsonObject.getInt("id"),
				jsonObject.getString("level"), jsonObject.getInt("levelFlag"));
	}

	public static List<Technician> toArrayTechnician(JSONArray jsonArray)
			throws JSONException {
		List<Technician> list = new ArrayList<Technician>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectTechnicianList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	/* ============技术员详细信息============= */

	public static Technician toObjectTechnicianDetail(JSONObject jsonObject)
			throws JSONException {
		// itemInfo must be an array. It is converted through toArrayItem before the constructor
		// runs, so one bad item fails the whole technician.
		return new Technician(jsonObject.getInt("id"),
				jsonObject.getString("name"), 
				jsonObject.getString("imgUrl"),
				(float) jsonObject.getDouble("averageScore"),
				(float) jsonObject.getDouble("averagePrice"),
				jsonObject.getInt("reservedNum"),
				jsonObject.getDouble("locationX"),
				jsonObject.getDouble("locationY"), 
				jsonObject.getString("contact"),
				jsonObject.getString("serviceRange"),
				jsonObject.getString("worktimeFlag"),
				jsonObject.getInt("judgeCount"),
				jsonObject.getBoolean("keepflag"),
				toArrayItem(jsonObject.getJSONArray("itemInfo")),
				jsonObject.getString("level"),
				jsonObject.getInt("levelFlag"), 
				jsonObject.getString("info"));
	}

	/**
	 * Public because technician detail reuses it for its nested itemInfo list.
	 */
	public static List<Item> toArrayItem(JSONArray jsonArray)
			throws JSONException {
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectItemList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	private static Item toObjectItemList(JSONObject jsonObject)
			throws JSONException {
		// The list form reads one imgUrl and the int key "mintues" exactly as written. falsePrice
		// and price are both narrowed to float.
		return new Item(jsonObject.getInt("id"), jsonObject.getString("name"),
				jsonObject.getString("imgUrl"),
				jsonObject.getString("description"),
				jsonObject.getInt("mintues"), 
				(float) jsonObject.getDouble("falsePrice"),
				(float) jsonObject.getDouble("price"),
				jsonObject.getInt("reservedNum"),
				jsonObject.getString("level"),
				jsonObject.getInt("levelFlag"));
	}

	public static Item toObjectItemDetail(JSONObject jsonObject)
			throws JSONException {
		// Uses the same keys as the list form, except that it reads five numbered images and also
		// needs the boolean keepflag.
		return new Item(jsonObject.getInt("id"), jsonObject.getString("name"),
				jsonObject.getString("imgUrl1"), jsonObject.getString("imgUrl2"),
				jsonObject.getString("imgUrl3"), jsonObject.getString("imgUrl4"),
				jsonObject.getString("imgUrl5"),
				jsonObject.getString("description"),
				jsonObject.getInt("mintues"),
				(float) jsonObject.getDouble("falsePrice"),
				(float) jsonObject.getDouble("price"),
				jsonObject.getInt("reservedNum"),
				jsonObject.getBoolean("keepflag"),
				jsonObject.getString("level"),
				jsonObject.getInt("levelFlag"));
	}

	/* 评论 */
	public static Judge toObjectJudge(JSONObject jsonObject)
			throws JSONException {
		// The reviewer's image and name come from imgUrl and name, and the score is narrowed to
		// float.
		return new Judge(jsonObject.getString("imgUrl"),
				jsonObject.getString("name"),
				jsonObject.getString("judgeTime"),
				jsonObject.getString("content"),
				(float) jsonObject.getDouble("score"));
	}

	public static List<Judge> toArrayJudge(JSONArray jsonArray)
			throws JSONException {
		List<Judge> list = new ArrayList<Judge>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectJudge(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	/* 个人信息 */

	public static User toObjectUserInfo(JSONObject jsonObject)
			throws JSONException {
		// The short profile holds name, telephone, image and an integer score. The detail form
		// below also reads sex as text and sexFlag as an int.
		return new User(jsonObject.getString("name"),
				jsonObject.getString("telephone"),
				jsonObject.getString("imgUrl"),
				jsonObject.getInt("score"));
	}

	public static User toObjectUserDetail(JSONObject jsonObject)
			throws JSONException {
		return new User(jsonObject.getString("name"),
				jsonObject.getString("telephone"),
				jsonObject.getString("imgUrl"),
				jsonObject.getString("sex"),
				jsonObject.getInt("sexFlag"), 
				jsonObject.getInt("score"));
	}

	/* ============项目订单列表============= */

	public static List<ItemOrder> toArrayItemOrder(JSONArray jsonArray)
			throws JSONException {
		List<ItemOrder> list = new ArrayList<ItemOrder>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectItemOrderList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	private static ItemOrder toObjectItemOrderList(JSONObject jsonObject)
			throws JSONException {
		// Each coded value is read twice, as a text label and as an int flag (state with
		// stateFlag, serviceKind with serviceKindFlag). price and priceReal are both narrowed to
		// float.
		return new ItemOrder(
				jsonObject.getString("imgUrl"),
				jsonObject.getString("serviceStartTime"),
				jsonObject.getString("itemName"),
				jsonObject.getInt("serviceTime"), jsonObject.getInt("id"),
				jsonObject.getInt("stateFlag"),
				jsonObject.getString("state"),
				jsonObject.getString("servicer"),
				(float) jsonObject.getDouble("price"),
				jsonObject.getString("serviceKind"),
				jsonObject.getInt("serviceKindFlag"), 
				jsonObject.getInt("servicerId"),
				jsonObject.getString("servicerPhone"),
				(float) jsonObject.getDouble("priceReal"));
	}

	/* ===========商品订单=================== */

	public static List<GoodsOrder> toArrayGoodsOrder(JSONArray jsonArray)
			throws JSONException {
		List<GoodsOrder> list = new ArrayList<GoodsOrder>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectGoodsOrderList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	private static GoodsOrder toObjectGoodsOrderList(JSONObject jsonObject)
			throws JSONException {
		// The nested goodslist array goes through the list-item helper, whose fifth value is the
		// int goodsid.
		return new GoodsOrder(
				jsonObject.getInt("stateFlag"), jsonObject.getString("state"),
				jsonObject.getString("time"), jsonObject.getInt("id"),
				(float) jsonObject.getDouble("price"),
				toArrayGoodsOrderItem(jsonObject.getJSONArray("goodslist")));
	}

	/* =======商品订单中的商品项=========== */
	private static List<GoodsOrderItem> toArrayGoodsOrderItem(
			JSONArray jsonArray) throws JSONException {
		List<GoodsOrderItem> list = new ArrayList<GoodsOrderItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectGoodsOrderItemList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	private static GoodsOrderItem toObjectGoodsOrderItemList(JSONObject jsonObject)
			throws JSONException {
		// Passing the int goodsid fifth selects the int overload of the GoodsOrderItem
		// constructor. The detail helper passes a String title in that slot instead.
		return new GoodsOrderItem(
				jsonObject.getString("imgUrl"),
				jsonObject.getInt("id"),
				jsonObject.getString("name"),
				jsonObject.getInt("num"),
				jsonObject.getInt("goodsid"),
				jsonObject.getInt("stateFlag"));

	}

	/* =========商品列表=============== */
	public static List<Goods> toArrayGoods(JSONArray jsonArray)
			throws JSONException {
		List<Goods> list = new ArrayList<Goods>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectGoodsList(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	private static Goods toObjectGoodsList(JSONObject jsonObject)
			throws JSONException {
		// The list form reads title, not name, together with saleNum and a float price.
		return new Goods(
				jsonObject.getInt("id"),
				jsonObject.getString("imgUrl"),
				jsonObject.getString("title"),
				jsonObject.getInt("saleNum"),
				(float) jsonObject.getDouble("price"));
	}

	/*===============商品详细信息===========*/
	public static Goods toObjectGoodsDetail(JSONObject jsonObject)
			throws JSONException {
		// The detail form reads both name and title, and also five numbered images and the boolean
		// keepflag.
		return new Goods(
				jsonObject.getInt("id"),
				jsonObject.getString("imgUrl1"), 
				jsonObject.getString("imgUrl2"),
				jsonObject.getString("imgUrl3"),
				jsonObject.getString("imgUrl4"),
				jsonObject.getString("imgUrl5"),
				jsonObject.getString("description"),
				jsonObject.getString("name"), 
				jsonObject.getString("title"),
				jsonObject.getInt("saleNum"),
				(float) jsonObject.getDouble("price"), 
				jsonObject.getBoolean("keepflag"));
	}

	/* ==========配送地址========= */
	public static List<Address> toArrayAddress(JSONArray jsonArray)
			throws JSONException {
		List<Address> list = new ArrayList<Address>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectAddress(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	public static Address toObjectAddress(JSONObject jsonObject)
			throws JSONException {
		return new Address(jsonObject.getInt("id"), jsonObject.getString("name"),
				jsonObject.getString("addressDetail"),
				jsonObject.getString("telephone"));
	}

	/* ==========购物车========== */
	public static Cart toObjectCart(JSONObject jsonObject) throws JSONException {
		// The id comes from the key goodsId, not id. price is narrowed to float and num is read as
		// an int.
		return new Cart(
				jsonObject.getInt("goodsId"),
				jsonObject.getString("imgUrl"),
				jsonObject.getString("name"),
				(float) jsonObject.getDouble("price"),
				jsonObject.getInt("num"));
	}

	public static List<Cart> toArrayCart(JSONArray jsonArray)
			throws JSONException {
		List<Cart> list = new ArrayList<Cart>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectCart(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	/* ===========商品订单详情================ */

	public static GoodsOrder toObjectGoodOrderDetail(JSONObject jsonObject)
			throws JSONException {
		// The first five values match the list form. After them come goodslist, mapped by the
		// detail helper, and the shipping fields. postalCode, expressCompany and expressNumber are
		// required strings, so the parse fails whenever any of those keys is absent.
		return new GoodsOrder(jsonObject.getInt("stateFlag"),
				jsonObject.getString("state"), 
				jsonObject.getString("time"),
				jsonObject.getInt("id"), 
				(float) jsonObject.getDouble("price"),
				toArrayGoodsOrderItemDetail(jsonObject.getJSONArray("goodslist")),
				jsonObject.getString("addressDetail"),
				jsonObject.getString("name"), 
				jsonObject.getString("postalCode"),
				jsonObject.getString("expressCompany"),
				jsonObject.getString("expressNumber"),
				jsonObject.getString("telephone"));
	}

	private static List<GoodsOrderItem> toArrayGoodsOrderItemDetail(
			JSONArray jsonArray) throws JSONException {
		List<GoodsOrderItem> list = new ArrayList<GoodsOrderItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(toObjectGoodsOrderItemDetail(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	private static GoodsOrderItem toObjectGoodsOrderItemDetail(
			JSONObject jsonObject) throws JSONException {
		// The String title in fifth position selects the String overload of the constructor, and
		// no goodsid is read.
		return new GoodsOrderItem(
				jsonObject.getString("imgUrl"), 
				jsonObject.getInt("id"),
				jsonObject.getString("name"), 
				jsonObject.getInt("num"),
				jsonObject.getString("title"), 
				jsonObject.getInt("stateFlag"));
	}
}
