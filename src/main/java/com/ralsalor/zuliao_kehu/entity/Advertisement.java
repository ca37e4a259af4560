/*
 * Immutable carousel entry. Callers must check JumpFlag before reading Url, since the same string
 * is either a web address or an id.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义轮播广告类
public class Advertisement {
	private String ImgUrl;
	/**
	 * 0网页，1技师，2门店，3项目，4商品
	 */
	private int JumpFlag;
	/**
	 * 网页地址，或者跳转对象的id
	 */
	private String Url;

	public Advertisement(String imgUrl, int jumpFlag, String url) {
		this.ImgUrl = imgUrl;
		this.JumpFlag = jumpFlag;
		this.Url = url;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public int getJumpFlag() {
		return JumpFlag;
	}

	public String getUrl() {
		return Url;
	}
}
