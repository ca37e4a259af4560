/*
 * Holds one bookable item as plain data: a name, up to five image addresses, a description, a
 * duration in minutes, two prices, a reservation count, a favourite flag and a level with a
 * numeric flag. Two constructors fill it, one from a single image and one from all five.
 * getImageUrl picks an image by zero-based index, and the rest are unchecked getters and setters.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义项目类
public class Item {
	private int Id;
	private String Name;
	private String ImgUrl1;
	private String ImgUrl2;
	private String ImgUrl3;
	private String ImgUrl4;
	private String ImgUrl5;
	private String Description;
	private int Minutes;
	private float Price;
	/**
	 * Filled from the constructors' fakePrice argument and kept apart from Price.
	 */
	float falsePrice;
	private int ReservedNum;
	/**是否收藏
	 */
	private boolean keepflag;
	//等级（初级技师）
	private String level;
	private int levelFlag;
	
	public float getFalsePrice() {
		return falsePrice;
	}

	public void setFalsePrice(float falsePrice) {
		this.falsePrice = falsePrice;
	}

	/**只有一张图片、没有keepflag的项目，其余图片地址置为空串
	 */
	public Item(int id,String name,String imgUrl,String desc,int minutes,float fakePrice,float price,int reservedNum,String level,int levelflag){
		// keepflag is not assigned here, so it keeps the default false. fakePrice comes before
		// price, and both are float, so swapping them at a call site still compiles.
		this.Id=id;
		this.Name=name;
		this.ImgUrl1=imgUrl;
		this.ImgUrl2="";
		this.ImgUrl3="";
		this.ImgUrl4="";
		this.ImgUrl5="";
		this.Description=desc;
		this.Minutes=minutes;
		this.Price=price;
		this.ReservedNum=reservedNum;
		this.level = level;
		this.levelFlag = levelflag;
		this.falsePrice = fakePrice;
	}

	/**
	 * Takes every field, including keepflag. fakePrice again comes before price.
	 */
	public Item(int id, String name, String imgUrl1, String imgUrl2,
			String imgUrl3, String imgUrl4, String imgUrl5,
			String description, int minutes, float fakePrice,float price, int reservedNum,
			boolean keepflag,String level,int levelflag) {
		this.Id = id;
		Name = name;
		ImgUrl1 = imgUrl1;
		ImgUrl2 = imgUrl2;
		ImgUrl3 = imgUrl3;
		ImgUrl4 = imgUrl4;
		ImgUrl5 = imgUrl5;
		Description = description;
		Minutes = minutes;
		Price = price;
		ReservedNum = reservedNum;
		this.keepflag=keepflag;
		this.level = level;
		this.levelFlag = levelflag;
		this.falsePrice = fakePrice;
	}
	
	/**
	 * Maps a zero-based index to an image address: 0 gives ImgUrl1 through 4, which gives ImgUrl5.
	 * Any other value, negative or above 4, falls back to ImgUrl1, so getImageUrl(7) equals
	 * getImageUrl(0). After the single-image constructor, indices 1 to 4 return an empty string.
	 */
	public String getImageUrl(int num){
		String url;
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
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * Alias for ImgUrl1, so setImgUrl below writes the same field as setImgUrl1.
	 */
	public String getImgUrl() {
		return ImgUrl1;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl1 = imgUrl;
	}
	public String getImgUrl1() {
		return ImgUrl1;
	}
	public void setImgUrl1(String imgUrl1) {
		ImgUrl1 = imgUrl1;
	}
	public String getImgUrl2() {
		return ImgUrl2;
	}
	public void setImgUrl2(String imgUrl2) {
		ImgUrl2 = imgUrl2;
	}
	public String getImgUrl3() {
		return ImgUrl3;
	}
	public void setImgUrl3(String imgUrl3) {
		ImgUrl3 = imgUrl3;
	}
	public String getImgUrl4() {
		return ImgUrl4;
	}
	public void setImgUrl4(String imgUrl4) {
		ImgUrl4 = imgUrl4;
	}
	public String getImgUrl5() {
		return ImgUrl5;
	}
	public void setImgUrl5(String imgUrl5) {
		ImgUrl5 = imgUrl5;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getMinutes() {
		return Minutes;
	}
	public void setMinutes(int minutes) {
		Minutes = minutes;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public int getReservedNum() {
		return ReservedNum;
	}
	public void setReservedNum(int reservedNum) {
		ReservedNum = reservedNum;
	}
	public boolean isKeepflag() {
		return keepflag;
	}

	public void setKeepflag(boolean keepflag) {
		this.keepflag = keepflag;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getLevelFlag() {
		return levelFlag;
	}

	public void setLevelFlag(int levelFlag) {
		this.levelFlag = levelFlag;
	}
	
	
}
