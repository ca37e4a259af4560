/*
 * User profile with two shapes. The short constructor leaves Sex null and SexFlag 0, and the
 * detailed one fills both. Only the image address can change after construction.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义用户类
public class User {
	private String Name;
	private String Telephone;
	private String ImgUrl;
	private String Sex;
	private int SexFlag;
	/**积分
	 */
	private int Score;

	/**简单用户信息：没有性别
	 */
	public User(String name, String telephone, String imgUrl, int score) {
		this.Name = name;
		this.Telephone = telephone;
		this.ImgUrl = imgUrl;
		this.Score = score;
	}

	/**详细用户信息
	 */
	public User(String name, String telephone, String imgUrl, String sex,
			int sexFlag, int score) {
		this.Name = name;
		this.Telephone = telephone;
		this.ImgUrl = imgUrl;
		this.Sex = sex;
		this.SexFlag = sexFlag;
		this.Score = score;
	}

	public String getName() {
		return Name;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	/**
	 * This is the only setter, so a new image address can replace the old one without rebuilding
	 * the object.
	 */
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getSex() {
		return Sex;
	}

	public int getScore() {
		return Score;
	}
}
