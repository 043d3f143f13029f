/*
 * One province from the local table, with a key, a name and the ArrayList of City entries inside
 * it, each stored as given and null until set.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 省份（本地省市表）
 */
public class Province {
	private String key1; // 省编号
	private String name1; // 省名
	private ArrayList<City> cityList; // 省内城市

	public String getKey1() {
		return key1;
	}

	public String getName1() {
		return name1;
	}

	public ArrayList<City> getCityList() {
		return cityList;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public void setCityList(ArrayList<City> cityList) {
		this.cityList = cityList;
	}

}
