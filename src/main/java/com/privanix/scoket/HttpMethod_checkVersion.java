/*
 * Fetches version information from Contants.DOWN_URL and maps the JSON reply onto an APKbean. The
 * request waits at most 8 seconds to connect and 10 seconds for data. Failures in the request or
 * in parsing are logged and swallowed, and the bean is returned anyway. Fields set before the
 * failure keep their values, and the rest stay as the new APKbean left them.
 */
package com.privanix.scoket;

import android.util.Log;

import com.privanix.bean.APKbean;
import com.privanix.util.Contants;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMethod_checkVersion {

	public static APKbean getContentFromService() {
		String baseUrl=Contants.DOWN_URL;
		APKbean apkBean = new APKbean();
		try {
			
			HttpGet getMethod = new HttpGet(baseUrl);
			HttpClient httpClient = new DefaultHttpClient();
			//HTTP 请求在进行连接时，设置超时时间 
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 8000); 
			HttpConnectionParams.setSoTimeout(httpParams, 10000); 
			HttpResponse response = httpClient.execute(getMethod);
			
			// UTF-8 is used only when the response does not declare its own charset.
			String result = EntityUtils.toString(response.getEntity(),"utf-8");
			System.out.println("=-================");
			System.out.println(result);
			System.out.println("=-================");
			
			JSONObject jsonObject = new JSONObject(result);
			
			// getInt and getString throw JSONException when a key is missing. Because the setters
			// run in this order, a missing key leaves its field and every later one unset.
			apkBean.setVersionCode(jsonObject.getInt("versionCode"));
			apkBean.setApkName(jsonObject.getString("apkName"));
			apkBean.setVersionIntroduce(jsonObject.getString("versionIntroduce"));
			apkBean.setVersionName(jsonObject.getString("versionName"));
			apkBean.setApkSize(jsonObject.getString("apkSize"));
			apkBean.setApkURL(jsonObject.getString("apkURL"));
		} catch (Exception e) {
				Log.e("HttpMethod_checkVersion", "" + e.getLocalizedMessage());
		}
		return apkBean;
	}
	
	private static ArrayList<String> jsonArr2ArrayList(JSONArray jsonArr) {
		ArrayList<String> list = new ArrayList<String>();
		if (jsonArr != null || jsonArr.length() != 0) {
			for (int i = 0; i < jsonArr.length(); i++) {
				try {
					String item = (String) jsonArr.get(i);
					System.out.println(item);
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

}
