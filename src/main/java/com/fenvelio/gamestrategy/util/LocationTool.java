/*
 * Translates a province id and a city id into display names using a province/city table parsed
 * from a raw JSON resource. The table is loaded on the first getLocation call through the static
 * context set by getLocationTools or setContext, then kept in a static list for all later calls.
 * getLocation keeps its last match in instance fields and returns "未知" when nothing matched.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.City;
import com.fenvelio.gamestrategy.bean.Province;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTool {
	private static ArrayList<Province> provinceList = null;
	private static Context context = null;
	private static LocationTool instance = null;
	private String provinceStr = "";
	private String cityStr = "";

	/**
	 * Shared singleton. Every call replaces the static context, even when the instance already
	 * exists, so the table is loaded with whichever context was passed last.
	 */
	public static LocationTool getLocationTools(Context context) {
		LocationTool.context = context;
		if (instance == null) {
			instance = new LocationTool();
		}
		return instance;
	}

	/**
	 * Copies the whole stream in 1024-byte chunks, closes both streams and decodes the bytes as
	 * UTF-8.
	 */
	public static String readStream(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
		output.close();
		input.close();
		return new String(output.toByteArray(), "UTF-8");
	}

	public String getLocation(String province, String city) {
		if (provinceList == null) {
			provinceList = getProvinceList();
		}
		// 清除上一次查询的结果
		provinceStr = "";
		cityStr = "";
		boolean isCorrectProvince = true;
		// The flag stops the scan at the first province whose id matches. A null or empty province
		// id leaves both names empty for every entry, which yields "未知".
		for (int i = 0; i < provinceList.size() && isCorrectProvince; i++) {
			Province provinceInfo = provinceList.get(i);
			if (province != null && !"".equals(province)) {
				if (province.equals(provinceInfo.getKey1())) {
					provinceStr = provinceInfo.getName1();
					ArrayList<City> cityList = provinceInfo.getCityList();
					for (int j = 0; j < cityList.size(); j++) {
						City cityInfo = cityList.get(j);
						if (city != null && !"".equals(city)) {
							if (city.equals(cityInfo.getKeyCity())) {
								cityStr = cityInfo.getNameCity();
								break;
							}
						}
					}
					// Set whether or not a city matched, so a known province with an unknown city
					// returns the province name followed by a space.
					isCorrectProvince = false;
				} else {
					provinceStr = "";
					cityStr = "";
				}
			}
		}
		String ret = "";
		if ("".equals(provinceStr) && "".equals(cityStr)) {
			ret = "未知";
		} else {
			ret = provinceStr + " " + cityStr;
		}
		return ret;
	}

	/**
	 * Expects an object whose "province" array holds entries with id, name and a "city" array of
	 * id/name objects. Any read or parse failure is printed, and the provinces parsed up to that
	 * point are returned.
	 */
	public ArrayList<Province> getProvinceList() {
		ArrayList<Province> provinceList = new ArrayList<Province>();
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.province);
		try {
			String jsonString = LocationTool.readStream(inputStream);
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray provinceArray = jsonObject.getJSONArray("province");
			for (int i = 0; i < provinceArray.length(); i++) {
				String key1 = provinceArray.getJSONObject(i).getString("id");
				String name1 = provinceArray.getJSONObject(i).getString("name");
				Province province = new Province();
				province.setKey1(key1);
				province.setName1(name1);
				JSONArray cityArray = provinceArray.getJSONObject(i)
						.getJSONArray("city");
				ArrayList<City> cityList = new ArrayList<City>();
				for (int j = 0; j < cityArray.length(); j++) {
					String keyCity = cityArray.getJSONObject(j).getString("id");
					String nameCity = cityArray.getJSONObject(j).getString(
							"name");
					City city = new City();
					city.setKeyCity(keyCity);
					city.setNameCity(nameCity);
					cityList.add(city);
					province.setCityList(cityList);
				}
				provinceList.add(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinceList;
	}

	public void setContext(Context context) {
		LocationTool.context = context;
	}
}
