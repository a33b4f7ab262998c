/*
 * Builds a JSON object of device fields from NetworkUtils: the identifier, language, country, app
 * version, network type, phone model and system version, plus a fixed channel of 200. The caller's
 * entries are copied afterwards, so a caller key such as lang overrides the device value.
 */
package com.brirovia.fortune.face.feature.net.params;

import android.content.Context;

import com.brirovia.fortune.face.feature.http.Logger;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {

	public static JSONObject build(Context context, Map<String, Object> params)
			throws JSONException {
		JSONObject device = new JSONObject();
		device.put("aid", NetworkUtils.getAid(context));
		device.put("lang", NetworkUtils.getLanguage(context));
		device.put("country", NetworkUtils.getCountry(context));
		device.put("channel", 200);
		device.put("version_number", NetworkUtils.getVersionNumber(context));
		device.put("net_type", NetworkUtils.getNetType(context));
		device.put("phone_model", NetworkUtils.getPhoneModel());
		device.put("system_version_name",NetworkUtils.getSystemVersionName());
		// An empty map adds nothing, and a null map throws NullPointerException here.
		if(params.size() > 0){
			Set<String> keys = params.keySet();
			for(String key : keys){
				device.put(key, params.get(key));
			}
		}
		if (Logger.isEnabled()) {
			Logger.debugWithTag("device", device.toString());
		}
		return device;
	}
}
