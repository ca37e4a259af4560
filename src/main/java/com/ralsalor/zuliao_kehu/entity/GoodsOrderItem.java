/*
 * Item of a goods order with two shapes, told apart by the fifth argument: an int goods id for
 * list items or a String title for detail items. Whichever one is not given stays 0 or null.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义商品订单中的商品项类
public class GoodsOrderItem {
	private String ImgUrl;
	private int Id;
	private String Name;
	private int Num;
	/**订单列表里才有：商品id
	 */
	private int goodsid;
	/**订单详情里才有：商品标题
	 */
	private String Title;
	private int StateFlag;

	/**订单列表中的商品项
	 */
	public GoodsOrderItem(String imgUrl, int id, String name, int num,
			int goodsid, int stateFlag) {
		this.ImgUrl = imgUrl;
		this.Id = id;
		this.Name = name;
		this.Num = num;
		this.goodsid = goodsid;
		this.StateFlag = stateFlag;
	}

	/**订单详情中的商品项
	 */
	public GoodsOrderItem(String imgUrl, int id, String name, int num,
			String title, int stateFlag) {
		this.ImgUrl = imgUrl;
		this.Id = id;
		this.Name = name;
		this.Num = num;
		// goodsid stays 0 here, so getGoodsid() cannot tell a detail item from goods id 0.
		this.Title = title;
		this.StateFlag = stateFlag;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public int getNum() {
		return Num;
	}

	public int getGoodsid() {
		return goodsid;
	}

	public String getTitle() {
		return Title;
	}

	public int getStateFlag() {
		return StateFlag;
	}
}
