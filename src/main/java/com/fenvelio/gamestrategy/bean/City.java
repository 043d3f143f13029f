/*
 * Plain bean pairing a city key with its name. Both fields start null until set.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 城市（本地省市表）
 */
public class City {
	private String keyCity; // 城市编号
	private String nameCity; // 城市名

	public String getKeyCity() {
		return keyCity;
	}

	public String getNameCity() {
		return nameCity;
	}

	public void setKeyCity(String keyCity) {
		this.keyCity = keyCity;
	}

	public void setNameCity(String nameCity) {
		this.nameCity = nameCity;
	}

}
