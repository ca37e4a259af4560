/*
 * Goods record with two shapes. The list constructor fills one image and leaves name, description
 * and the favourite flag unset, while the detail constructor fills all five images. The detail
 * page address is set separately through setDetailurl.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义商品类
public class Goods {
	private int Id;
	private String ImgUrl1;
	private String ImgUrl2;
	private String ImgUrl3;
	private String ImgUrl4;
	private String ImgUrl5;
	private String Description;
	private String Name;
	private String Title;
	private int SaleNum;
	private float Price;
	/**是否收藏
	 */
	private boolean keepflag;
	/**产品详情页的相对地址，不在构造函数里
	 */
	private String detailurl;

	/**商品列表：只有一张图片，其余图片地址置为空串
	 */
	public Goods(int id, String imgUrl, String title, int saleNum, float price) {
		this.Id = id;
		this.ImgUrl1 = imgUrl;
		// Empty strings rather than null, so getImageUrl(1) to getImageUrl(4) return "" for a list
		// item.
		this.ImgUrl2 = "";
		this.ImgUrl3 = "";
		this.ImgUrl4 = "";
		this.ImgUrl5 = "";
		this.Title = title;
		this.SaleNum = saleNum;
		this.Price = price;
	}

	/**商品详细信息
	 */
	public Goods(int id, String imgUrl1, String imgUrl2, String imgUrl3,
			String imgUrl4, String imgUrl5, String description, String name,
			String title, int saleNum, float price, boolean keepflag) {
		this.Id = id;
		// Image addresses are taken as given, so null entries stay null here, unlike in the list
		// constructor.
		ImgUrl1 = imgUrl1;
		ImgUrl2 = imgUrl2;
		ImgUrl3 = imgUrl3;
		ImgUrl4 = imgUrl4;
		ImgUrl5 = imgUrl5;
		Description = description;
		Name = name;
		Title = title;
		SaleNum = saleNum;
		Price = price;
		this.keepflag = keepflag;
	}

	/**
	 * 0到4对应ImgUrl1到ImgUrl5，其他值返回ImgUrl1
	 */
	public String getImageUrl(int num){
		String url;
		// For example, getImageUrl(4) gives ImgUrl5, while getImageUrl(5) or getImageUrl(-1) falls
		// back to ImgUrl1.
		switch(num){
		case 0:url=ImgUrl1;break;
		case 1:url=ImgUrl2;break;
		case 2:url=ImgUrl3;break;
		case 3:url=ImgUrl4;break;
		case 4:url=ImgUrl5;break;
		default:url=ImgUrl1;break;
		}
		return url;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Same result as getImageUrl(0).
	 */
	public String getImgUrl() {
		return ImgUrl1;
	}

	public String getDescription() {
		return Description;
	}

	public String getName() {
		return Name;
	}

	public String getTitle() {
		return Title;
	}

	public int getSaleNum() {
		return SaleNum;
	}

	public float getPrice() {
		return Price;
	}

	public boolean isKeepflag() {
		return keepflag;
	}

	/**
	 * Null until setDetailurl is called, since neither constructor sets it.
	 */
	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}
}
