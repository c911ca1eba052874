/*
 * Interprets server JSON replies that carry ResponseID, Message and Data fields, and turns strings
 * into Base64 text through a reversible byte transform keyed by EncryptionData.key. encrypt runs
 * getEnParams and then Base64; decrypt runs Base64 and then getDeParams. Text can therefore only
 * be recovered with the same key bytes.
 */
package com.obtavel.zmanager.utils;

import android.util.Base64;

import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.personal.api.RequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {

	public static void parseFlagJson(String result, RequestListener listener) {
		try {
			JSONObject json = new JSONObject(result);

			// getInt throws JSONException when ResponseID is absent or not numeric, which sends
			// control to the catch below.
			int erroID = json.getInt("ResponseID");

			// An ID of 0 sends the whole trimmed reply to onComplete, so the listener extracts
			// Data itself, for example with getJsonObjData. Any other ID goes to onError with the
			// server's Message.
			if (erroID == 0) {
				listener.onComplete(result.trim());
			} else {
				String msg = json.getString("Message");
				listener.onError(msg.trim(), erroID);
			}

		} catch (JSONException e) {
			// 回复读不出 ResponseID 或 Message 时按一般失败交给 onError
			listener.onError(MApplication.getInstance().getString(R.string.log_in_data_error), 1);
		}

	}
	

	public static JSONObject getJsonObjData(String result) {
		JSONObject json = null;
		JSONObject jsonObj = null;
		try {
			json = new JSONObject(result);
			// Returns null when the reply is not JSON or when Data is missing or not an object;
			// the exception is only printed.
			jsonObj = json.getJSONObject("Data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;

	}
	
	public static JSONArray getJsonArrayData(String result) {
		JSONObject json = null;
		JSONArray jsonArray = null;
		try {
			json = new JSONObject(result);
			jsonArray = json.getJSONArray("Data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;

	}

	public static String encrypt(String data) {
		// data.getBytes() uses the platform default charset while decrypt decodes as UTF-8. On
		// Android the default charset is UTF-8, so the round trip matches.
		return Base64.encodeToString(
				getEnParams(data.getBytes(), EncryptionData.key.getBytes()), Base64.DEFAULT);
	}

	public static String decrypt(String data) {
		// Null or empty input gives "" without any decoding.
		return StringUtils.isEmpty(data) ? "" : EncodingUtils.getString(
				getDeParams(Base64.decode(data, Base64.DEFAULT),
						EncryptionData.key.getBytes()), "UTF-8");
	}

	public static byte[] getDeParams(byte[] data, byte[] key) {
		byte[] newByte = new byte[data.length];
		System.arraycopy(data, 0, newByte, 0, data.length);
		int keyLen = key.length;
		int newLen = newByte.length;
		// Undoes getEnParams step by step in reverse order. Bytes wrap modulo 256, so any overflow
		// from the additions cancels out. For example, with key byte 0x10 and key length 2: 0x77 -
		// 0x10 = 0x67, minus 2 gives 0x65, and XOR 0x24 gives 0x41.
		for (int i = 0; i < newLen; i++) {
			newByte[i] -= key[i % keyLen];
			newByte[i] -= keyLen;
			newByte[i] = (byte) (newByte[i] ^ 0x24);
		}
		return newByte;
	}

	public static byte[] getEnParams(byte[] data, byte[] key) {
		Process p;
		BufferedReader in = null;
		// 读取一行getprop输出，结果不参与加密
		try {
			p = Runtime.getRuntime().exec("getprop");
			in = new BufferedReader(new InputStreamReader(p.getInputStream()),
					1024);
			in.readLine();
			in.close();
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		byte[] newByte = new byte[data.length];
		System.arraycopy(data, 0, newByte, 0, data.length);
		int keyLen = key.length;
		int newLen = newByte.length;
		// For each byte: XOR with 0x24, then add the key byte at i % keyLen, then add the key
		// length. For example, 0x41 ^ 0x24 = 0x65, + 0x10 = 0x75, + 2 = 0x77. The key repeats
		// across data longer than itself.
		for (int i = 0; i < newLen; i++) {
			newByte[i] = (byte) (newByte[i] ^ 0x24);
			newByte[i] += key[i % keyLen];
			newByte[i] += keyLen;
		}
		return newByte;
	}
}
