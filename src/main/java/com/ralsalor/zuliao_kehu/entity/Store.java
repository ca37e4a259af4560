/*
 * Holds one store as serializable plain data: a name, up to five image addresses, an address, a
 * coordinate pair, a telephone, a technician count, a description, reservation and review counts,
 * an average score and a favourite flag. Two constructors serve different views. The short one
 * takes one image and a score; the full one takes all images, the description, the review count
 * and keepflag. getImageUrl selects an image by index.
 */
package com.ralsalor.zuliao_kehu.entity;

import java.io.Serializable;

public class Store implements Serializable{
	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized Store
	 * objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int Id;
	private String Name;
	private String ImgUrl1;
	private String ImgUrl2;
	private String ImgUrl3;
	private String ImgUrl4;
	private String ImgUrl5;
	private String Address;
	/**
	 * Filled from the longitude argument in the short constructor and from locationX in the full
	 * one. LocationY likewise takes latitude or locationY.
	 */
	private double LocationX;
	private double LocationY;
	private String Telephone;
	private int TechnicianNum;
	private String Description;
	private int ReservedNum;
	private int JudgeCount;
	private float AverageScore;
	private boolean keepflag;
	
	/**
	 * Leaves Description null, JudgeCount 0 and keepflag false. It sets ImgUrl2 to ImgUrl5 to
	 * empty strings, so getImageUrl(1) to getImageUrl(4) return "" rather than null.
	 */
	public Store(int id,String name,String ImageUrl,String address,double longitude,double latitude,String telephone,
			int techNum,int reservedNum,float averageScore){
		this.Id=id;
		this.Name=name;
		this.ImgUrl1=ImageUrl;
		this.ImgUrl2="";
		this.ImgUrl3="";
		this.ImgUrl4="";
		this.ImgUrl5="";
		this.Address=address;
		this.setLocationX(longitude);
		this.setLocationY(latitude);
		this.Telephone=telephone;
		this.TechnicianNum=techNum;
		this.ReservedNum=reservedNum;
		this.AverageScore=averageScore;
	}
	/**
	 * Unlike the short form, this one does not set AverageScore, which stays 0.0. Here reservedNum
	 * comes before the coordinates, while in the short form it comes after them.
	 */
	public Store(int id, String name, String imgUrl1, String imgUrl2,
			String imgUrl3, String imgUrl4, String imgUrl5, String address,
			int reservedNum, double locationX, double locationY,
			String telephone, int techNum, String description,int judgeCount,boolean keepflag) {
		Id = id;
		Name = name;
		ImgUrl1 = imgUrl1;
		ImgUrl2 = imgUrl2;
		ImgUrl3 = imgUrl3;
		ImgUrl4 = imgUrl4;
		ImgUrl5 = imgUrl5;
		Address = address;
		ReservedNum = reservedNum;
		this.setLocationX(locationX);
		this.setLocationY(locationY);
		Telephone = telephone;
		TechnicianNum = techNum;
		this.setDescription(description);
		this.setJudgeCount(judgeCount);
		this.setKeepflag(keepflag);
	}
	
	/**
	 * Uses the same mapping as in Item: 0 to 4 select ImgUrl1 to ImgUrl5, and any other value
	 * returns ImgUrl1.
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
	public String getImgUrl1() {
		return ImgUrl1;
	}
	public void setImgUrl1(String imgUrl1) {
		ImgUrl1 = imgUrl1;
	}
	/**
	 * Reads and writes ImgUrl1, the same field as getImgUrl1 and setImgUrl1.
	 */
	public String getImgUrl() {
		return ImgUrl1;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl1 = imgUrl;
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
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public int getTechnicianNum() {
		return TechnicianNum;
	}
	public void setTechnicianNum(int technicianNum) {
		TechnicianNum = technicianNum;
	}
	public int getReservedNum() {
		return ReservedNum;
	}
	public void setReservedNum(int reservedNum) {
		ReservedNum = reservedNum;
	}
	public float getAverageScore() {
		return AverageScore;
	}
	public void setAverageScore(float averageScore) {
		AverageScore = averageScore;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getJudgeCount() {
		return JudgeCount;
	}
	public void setJudgeCount(int judgeCount) {
		JudgeCount = judgeCount;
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
	

}
