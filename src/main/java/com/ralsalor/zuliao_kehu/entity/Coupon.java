/*
 * Immutable coupon record. Dates and state are kept as server text and amounts as whole numbers;
 * sender and city are stored without getters.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义优惠券类
public class Coupon {
	private int Id;
	/**
	 * Start and end times stay strings; nothing here parses or compares them.
	 */
	private String StartTime;
	private String EndTime;
	private String Sender;
	private String City;
	private String State;
	/**面值
	 */
	private int Money;
	/**满多少可用
	 */
	private int MinMoney;

	public Coupon(int id, String startTime, String endTime, String sender,
			String city, String state, int money, int minMoney) {
		this.Id = id;
		this.StartTime = startTime;
		this.EndTime = endTime;
		this.Sender = sender;
		this.City = city;
		this.State = state;
		// Money and MinMoney are whole units, and no check between them is made here.
		this.Money = money;
		this.MinMoney = minMoney;
	}

	public int getId() {
		return Id;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getState() {
		return State;
	}

	public int getMoney() {
		return Money;
	}

	public int getMinMoney() {
		return MinMoney;
	}
}
