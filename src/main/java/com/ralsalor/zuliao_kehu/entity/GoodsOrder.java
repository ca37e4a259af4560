/*
 * Goods order with two shapes. The list constructor fills state, time, id, price and items. The
 * detail constructor chains to it and adds the delivery and express fields, which stay null for
 * list orders.
 */
package com.ralsalor.zuliao_kehu.entity;

import java.util.List;

//定义商品订单类
public class GoodsOrder {
	/**
	 * StateFlag holds a number and State a text; nothing here keeps the two consistent.
	 */
	private int StateFlag;
	private String State;
	private String Time;
	private int Id;
	private float Price;
	/**
	 * The list passed in is stored as the same reference, and getGoodsOrderItem returns that
	 * reference, so changes through either side are shared.
	 */
	private List<GoodsOrderItem> GoodsOrderItem;
	/**以下为订单详情才有的配送信息
	 */
	private String AddressDetail;
	private String Name;
	private String PostalCode;
	private String ExpressCompany;
	private String ExpressNumber;
	private String Telephone;

	/**订单列表
	 */
	public GoodsOrder(int stateFlag, String state, String time, int id,
			float price, List<GoodsOrderItem> goodsOrderItem) {
		this.StateFlag = stateFlag;
		this.State = state;
		this.Time = time;
		this.Id = id;
		this.Price = price;
		this.GoodsOrderItem = goodsOrderItem;
	}

	/**订单详情
	 */
	public GoodsOrder(int stateFlag, String state, String time, int id,
			float price, List<GoodsOrderItem> goodsOrderItem,
			String addressDetail, String name, String postalCode,
			String expressCompany, String expressNumber, String telephone) {
		// Chaining sets the shared fields in one place.
		this(stateFlag, state, time, id, price, goodsOrderItem);
		this.AddressDetail = addressDetail;
		this.Name = name;
		this.PostalCode = postalCode;
		this.ExpressCompany = expressCompany;
		this.ExpressNumber = expressNumber;
		this.Telephone = telephone;
	}

	public int getStateFlag() {
		return StateFlag;
	}

	public String getState() {
		return State;
	}

	public String getTime() {
		return Time;
	}

	public int getId() {
		return Id;
	}

	public float getPrice() {
		return Price;
	}

	public List<GoodsOrderItem> getGoodsOrderItem() {
		return GoodsOrderItem;
	}

	public String getAddressDetail() {
		return AddressDetail;
	}

	public String getName() {
		return Name;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public String getExpressCompany() {
		return ExpressCompany;
	}

	public String getExpressNumber() {
		return ExpressNumber;
	}

	public String getTelephone() {
		return Telephone;
	}
}
