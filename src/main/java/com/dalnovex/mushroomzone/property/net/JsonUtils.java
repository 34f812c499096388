/*
 * Turns JSON text and org.json objects into raw Maps and Lists of Maps. parseResponseData splits a
 * reply into rtnCode, rtnMsg and the remaining payload. parseJsonWithKeys then turns chosen array
 * fields into lists through parseJsonArray and flattens the other object fields through
 * parseNestedJson.
 */
package com.dalnovex.mushroomzone.property.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数据解析工具类
 */
@SuppressWarnings("rawtypes")
public class JsonUtils {
	
	/**
	 * 将JSON对象解析为一个Map对象
	 * @throws JSONException 
	 */
	public static Map parseJsonToMap(String json) throws JSONException {
		Map originData = new HashMap();
		JSONObject jsonData = new JSONObject(json);
		Iterator<String> keys = jsonData.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			// Values keep their org.json types, so a nested object stays a JSONObject, which
			// parseResponseData relies on.
			originData.put(key, jsonData.get(key));
		}
		return originData;
	}
	
	/**
	 * 将JSON对象中的所有非空值都添加到Map列表中
	 * @throws JSONException 
	 */
	public static Map parseNestedJson(JSONObject jsonData) throws JSONException {
		Map map = new HashMap();
		
		Iterator<String> keys = jsonData.keys();
		while (keys.hasNext()) {
			// Every top-level value must be an object, or getJSONObject throws. Inner keys from
			// all of them merge into one map, and a repeated key keeps the last value seen.
			JSONObject data = jsonData.getJSONObject(keys.next());
			Iterator<String> subkeys = data.keys();

			while (subkeys.hasNext()) {
				String key = subkeys.next();
				String val = data.getString(key);
				// Values are stored as strings, and any whose text is "null" are left out.
				if (val != null && !val.equals("null")) {
					map.put(key, val);
				}
			}
		}
		return map;
	}

	/**
	 * 将JSON对象解析成一个Map列表，数组类型的解析成列表项
	 * @param jsonData	需要解析的json数据
	 * @param layerKeys	需要解析的数组类型关键字
	 */
	public static Map parseJsonWithKeys(JSONObject jsonData, String[] layerKeys) throws JSONException {
		Map map = new HashMap();
			
		for (String key : layerKeys) {
			JSONObject tempJson = new JSONObject();
			// remove takes the array out of jsonData, changing the caller's object, so
			// parseNestedJson later sees only the remaining fields; wrapping the array under its
			// key gives parseJsonArray the one-entry object it expects.
			tempJson.accumulate(key, jsonData.remove(key));
			map.put(key, parseJsonArray(tempJson));
		}
		map.putAll(parseNestedJson(jsonData));
		return map;
	}

	/**
	 * 将一个JSON对象解析成一个Map列表
	 * jsonData必须只有一个key:value对,且value是一个数组
	 * 数组的每一项是一个json对象
	 */
	public static List parseJsonArray(JSONObject jsonData) throws JSONException {
		Iterator<String> keys = jsonData.keys();
		// Only the first key is read, and every element of the array must be an object.
		JSONArray array = jsonData.getJSONArray(keys.next());
		List list = new ArrayList();

		// 挨个解析数组内容
		for (int i = 0; i < array.length(); i++) {
			Map map = new HashMap();
			JSONObject data = array.getJSONObject(i);
			Iterator<String> subkeys = data.keys();

			while (subkeys.hasNext()) {
				String key = subkeys.next();
				String val = data.getString(key);
				if (val != null && !val.equals("null")) {
					map.put(key, val);
				}
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 将JSON中的responseData内容解析出来
	 * @throws JSONException 
	 */
	public static Map parseResponseData(String json) throws JSONException {
		Map result = new HashMap();
		// "responseData" must hold an object; removing the two status fields leaves innerData with
		// only the payload.
		JSONObject buffer = (JSONObject) parseJsonToMap(json).get("responseData");
		result.put("rtnCode", buffer.remove("rtnCode"));
		result.put("rtnMsg", buffer.remove("rtnMsg"));
		result.put("innerData", buffer);
		return result;
	}
}
