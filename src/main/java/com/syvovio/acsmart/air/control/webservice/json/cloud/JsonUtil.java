/*
 * Parses with a new Gson on every call; taking a Type allows generic targets such as lists.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing of a reply text into the given type.
 */
public class JsonUtil {

	public static <T> T fromJson(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
