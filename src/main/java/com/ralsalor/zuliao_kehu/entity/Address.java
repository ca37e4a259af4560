/*
 * Delivery address record built once. Name and phone are kept but have no getters, and toString
 * yields the detail text, or null if none was given.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义配送地址类
public class Address {
	private int Id;
	private String Name;
	private String AddressDetail;
	private String Telephone;

	public Address(int id, String name, String addressDetail, String telephone) {
		this.Id = id;
		this.Name = name;
		this.AddressDetail = addressDetail;
		this.Telephone = telephone;
	}

	public int getId() {
		return Id;
	}

	public String getAddressDetail() {
		return AddressDetail;
	}

	/**
	 * 下拉列表显示的就是详细地址
	 */
	@Override
	public String toString() {
		return AddressDetail;
	}
}
