/*
 * Holds one order for an item as plain data: the image, the servicer's name, id and phone, the
 * start time, the item name, the service time, a state as both text and number, a service kind as
 * both text and number, and two prices. A single constructor sets every field, and the rest are
 * unchecked getters and setters.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义项目订单类
public class ItemOrder {
	 private String ImgUrl;
	 private String Servicer;
	 private String ServiceStartTime;
	 private String ItemName;
	 private int ServiceTime;
	 private int Id;
	 /**
	  * Numeric form of State. The two are set independently and never compared here.
	  */
	 private int StateFlag;
	 private String State;
	 private float Price;
	 /**
	  * Kept separately from Price and set from the constructor's last argument.
	  */
	 private float priceReal;
	 /**项目服务类别
	 */
	private String ServiceKind;
	/**
	 * Numeric companion to ServiceKind. The constructor takes both side by side, and nothing here
	 * checks that they agree.
	 */
	private int serviceKindFlag;
	private int servicerId;
	private String SetvicePhone;
	
	public String getSetvicePhone() {
		return SetvicePhone;
	}

	public void setSetvicePhone(String setvicePhone) {
		SetvicePhone = setvicePhone;
	}

	public float getPriceReal() {
		return priceReal;
	}

	public void setPriceReal(float priceReal) {
		this.priceReal = priceReal;
	}

	public String getServiceKind() {
		return ServiceKind;
	}

	public void setServiceKind(String serviceKind) {
		ServiceKind = serviceKind;
	}

	public String getServiceStartTime() {
		return ServiceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		ServiceStartTime = serviceStartTime;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getServiceTime() {
		return ServiceTime;
	}

	public void setServiceTime(int serviceTime) {
		ServiceTime = serviceTime;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getServicer() {
		return Servicer;
	}

	public void setServicer(String servicer) {
		Servicer = servicer;
	}
	
	public int getServiceKindFlag() {
		return serviceKindFlag;
	}

	public void setServiceKindFlag(int serviceKindFlag) {
		this.serviceKindFlag = serviceKindFlag;
	}

	public int getServicerId() {
		return servicerId;
	}

	public void setServicerId(int servicerId) {
		this.servicerId = servicerId;
	}

	/**
	 * The name argument becomes Servicer and item becomes ItemName. ImgUrl and Servicer go through
	 * their setters while the rest are assigned directly, which has the same effect because those
	 * setters only store the value.
	 */
	public ItemOrder(String ImageUrl,String SerTime,String item,int Time,int id,int flag,String state,String name,float price,
			String serKind,int serKindFlag,int sevicerId,String phone,float priceReal){
		    setImgUrl(ImageUrl);
			this.ServiceStartTime=SerTime;
			this.ItemName=item;
			this.ServiceTime=Time;
			this.Id=id;
			this.StateFlag=flag;
			this.State=state;
			setServicer(name);
			this.Price=price;
			this.ServiceKind=serKind;
			this.serviceKindFlag=serKindFlag;
			this.servicerId=sevicerId;
			this.SetvicePhone=phone;
			this.priceReal=priceReal;
	  }
}
