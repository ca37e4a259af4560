/*
 * Immutable city id and name pair; toString gives the bare name, or null if the city was built
 * with null.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义城市类
public class City {
	private int Id;
	private String Name;

	public City(int id, String name) {
		this.Id = id;
		this.Name = name;
	}

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	/**
	 * 城市下拉列表显示的就是城市名
	 */
	@Override
	public String toString() {
		return Name;
	}
}
