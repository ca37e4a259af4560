/*
 * Cart line that is Serializable, so it can travel in an Intent or Bundle. Goods id, image, name
 * and price are fixed after construction, while the count and the selection flag can change.
 */
package com.ralsalor.zuliao_kehu.entity;

import java.io.Serializable;

//定义购物车项类
public class Cart implements Serializable {
	/**
	 * Keeping this at 1 keeps instances serialized earlier readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private int GoodsId;
	private String ImgUrl;
	private String Name;
	private float Price;
	private int Num;
	/**是否选中，本地状态，默认不选
	 */
	private boolean check;

	public Cart(int goodsId, String imgUrl, String name, float price, int num) {
		this.GoodsId = goodsId;
		this.ImgUrl = imgUrl;
		this.Name = name;
		this.Price = price;
		this.Num = num;
	}

	public int getGoodsId() {
		return GoodsId;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getName() {
		return Name;
	}

	public float getPrice() {
		return Price;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
