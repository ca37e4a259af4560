/*
 * Holds one technician as plain data: a profile, a work-time flag, scores and prices, reservation
 * counts, coordinates, identity card and bank details, a service range, a level, and the list of
 * Item objects they offer. Three constructors fill different subsets of these fields. The first is
 * a short contact and verification record, the second a listing record with location and sex, and
 * the third a detail record with items, service range and review count. Any field a constructor
 * skips keeps its Java default until a setter fills it. The card, bank, address, SexFlag and
 * thisReservedNum fields are set only through setters.
 */
package com.ralsalor.zuliao_kehu.entity;

import java.util.List;

//定义技师类
public class Technician {

	 private String Name;
	 private String ImgUrl;
	 /**
	  * Kept as text rather than a number despite its flag name. Both of the longer constructors
	  * take it.
	  */
	 private String WorktimeFlag;
	 private String Info;
	 private float AveragePrice;
	 private int TotalReservedNum; /**历史被预订总次数*/
	 private float AverageScore;/**技师平均评分*/
	 private String Sex;
	 private int SexFlag;/*性别的标志*/
	 private int Id;
	 private String Contact;
	 /*表示技师是否已通过审核*/
	 private boolean Verify;
	 private String cardNumber;  /*身份证号*/
	 private String cardKind;
	 /**
	  * Numeric companion to cardKind, just as bankNameFlag is to bankName. Each pair is set by
	  * separate setters and never compared.
	  */
	 private int cardKindFlag;
	 private String bankName;   /*开户行*/
	 private String bankNumber;
	 private int bankNameFlag;
	 private String address;  /*通信地址*/
	 private String serviceRange; /*服务范围*/
	 /**
	  * Items this technician offers. Only the detail constructor and setItemInfo set it, so it is
	  * null after the other constructors.
	  */
	 private List<Item>itemInfo;
	 private int judgeCount;
	 /**
	  * Separate from TotalReservedNum. No constructor sets it, so it reads 0 until
	  * setThisReservedNum is called.
	  */
	 private int thisReservedNum;
	 /**
	  * The constructors fill LocationX from longitude and LocationY from latitude.
	  */
	 private double LocationX;
	 private double LocationY;
	 private boolean keepflag;
	 //等级（初级技师）
	 private String level;
	 private int levelFlag; 
	 
	 public int getThisReservedNum() {
		return thisReservedNum;
	}

	public void setThisReservedNum(int thisReservedNum) {
		this.thisReservedNum = thisReservedNum;
	}

	public String getCardKind() {
		return cardKind;
	}

	public void setCardKind(String cardKind) {
		this.cardKind = cardKind;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getServiceRange() {
		return serviceRange;
	}

	public void setServiceRange(String serviceRange) {
		this.serviceRange = serviceRange;
	}
	 /**简单技师信息：联系方式、审核状态和等级
	  */
	 public Technician(int id,String name,String imgUrl,String contact,boolean isverify,String level,int levelflag){
		 // Leaves the location at 0.0, scores and prices at 0, and itemInfo null. This is the only
		 // constructor that sets Verify.
		 this.Id=id;
		 this.Name=name;
		 this.ImgUrl=imgUrl;
		 this.Contact=contact;
		 this.Verify=isverify;
		 this.level=level;
		 this.levelFlag = levelflag;
	 }
	 
	 /**
	  * Sets Sex but not SexFlag, Contact, keepflag or itemInfo. In this parameter list id comes
	  * after sex, unlike in the other two constructors.
	  */
	 public Technician(String name,String imgUrl,String worktimeFlag,float averagePrice,String info,int totalReservedNum,float averageScore
			 ,double longitude,double latitude,String sex,int id,String level,int levelFlag){
		 this.Name=name;
		 this.ImgUrl=imgUrl;
		 this.WorktimeFlag=worktimeFlag;
		 this.AveragePrice=averagePrice;
		 this.setInfo(info);
		 this.TotalReservedNum=totalReservedNum;
		 this.AverageScore=averageScore;
		 this.setLocationX(longitude);
		 this.setLocationY(latitude);
		 this.Sex=sex;
		 this.Id=id;
		 this.level=level;
		 this.levelFlag = levelFlag;
	 }
	 /**
	  * Sets everything the listing form does except Sex, and adds Contact, serviceRange,
	  * judgeCount, keepflag and itemInfo. The list is stored as the caller passed it, so later
	  * changes to that list show through getItemInfo.
	  */
	 public Technician(int id,String name,String imgUrl,float averageScore,float averagePrice,int totalNum,
			 double longitude,double latitude,String contact,String serviceRange,String worktimeFlag,int judgeCount,
			 boolean keepflag,List<Item> listItem,String level,int levelflag,String info){
		 this.Name=name;
		 this.ImgUrl=imgUrl;
		 this.WorktimeFlag=worktimeFlag;
		 this.AveragePrice=averagePrice;
		 this.AverageScore=averageScore;
		 this.setLocationX(longitude);
		 this.setLocationY(latitude);
		 this.Id=id;
		 this.TotalReservedNum=totalNum;
		 this.Contact=contact;
		 this.serviceRange=serviceRange;
		 this.judgeCount = judgeCount;
		 this.setKeepflag(keepflag);
		 this.itemInfo=listItem;
		 this.level = level;
		 this.levelFlag = levelflag;
		 this.Info = info;
	 }
	 public float getAveragePrice() {
		return AveragePrice;
	}

	public void setAveragePrice(float averagePrice) {
		AveragePrice = averagePrice;
	}

	public int getTotalReservedNum() {
		return TotalReservedNum;
	}

	public void setTotalReservedNum(int totalReservedNum) {
		TotalReservedNum = totalReservedNum;
	}

	public float getAverageScore() {
		return AverageScore;
	}

	public void setAverageScore(float averageScore) {
		AverageScore = averageScore;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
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
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	
	public String getWorktimeFlag() {
		return WorktimeFlag;
	}

	public void setWorktimeFlag(String worktimeFlag) {
		WorktimeFlag = worktimeFlag;
	}

	public boolean isVerify() {
		return Verify;
	}

	public void setVerify(boolean verify) {
		Verify = verify;
	}

	public int getSexFlag() {
		return SexFlag;
	}

	public void setSexFlag(int sexFlag) {
		SexFlag = sexFlag;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public int getCardKindFlag() {
		return cardKindFlag;
	}

	public void setCardKindFlag(int cardKindFlag) {
		this.cardKindFlag = cardKindFlag;
	}

	public int getBankNameFlag() {
		return bankNameFlag;
	}

	public void setBankNameFlag(int bankNameFlag) {
		this.bankNameFlag = bankNameFlag;
	}

	public int getJudgeCount() {
		return judgeCount;
	}

	public void setJudgeCount(int judgeCount) {
		this.judgeCount = judgeCount;
	}

	public double getLocationX() {
		return LocationX;
	}

	public void setLocationX(double locationX) {
		LocationX = locationX;
	}

	public double getLocationY() {
		return LocationY;
	}

	public void setLocationY(double locationY) {
		LocationY = locationY;
	}

	public boolean isKeepflag() {
		return keepflag;
	}

	public void setKeepflag(boolean keepflag) {
		this.keepflag = keepflag;
	}

	/**
	 * Returns the stored list itself rather than a copy, so callers that modify it change this
	 * technician's items.
	 */
	public List<Item> getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(List<Item> itemInfo) {
		this.itemInfo = itemInfo;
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
