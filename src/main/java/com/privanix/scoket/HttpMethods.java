/*
 * Looks up bus-line data for a key, using ACache as a short-lived store for the raw JSON text. A
 * cached reply is used if present and not containing 没有返回. Otherwise a GET with key and password
 * goes to Contants.URL, and the body is cached for Contants.CACHE_SAVE_TIME. Either way the text
 * is parsed, and the titles, lists of both directions and related lines are copied into a BusBean.
 * Errors do not escape: connection failures set a fixed status text, any other failure puts the
 * reply text in status, and the finally block shuts the client down.
 */
package com.privanix.scoket;

import android.util.Log;

import com.privanix.bean.BusBean;
import com.privanix.util.ACache;
import com.privanix.util.Contants;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMethods {

	public static BusBean getContentFromService(String key,String pswd,ACache aCache) {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// Each value is percent-encoded here and again by URLEncodedUtils.format, so it reaches
		// the server encoded twice. For example, a space becomes + here and then %2B.
		params.add(new BasicNameValuePair("key", URLEncoder.encode(key)));
		params.add(new BasicNameValuePair("password", URLEncoder.encode(pswd)));
		String param = URLEncodedUtils.format(params, "utf-8");
		String baseUrl = Contants.URL;	
		BusBean busBean = new BusBean();
		String result = "";
		HttpGet getMethod = new HttpGet(baseUrl+"?"+param);
		HttpClient httpClient = new DefaultHttpClient();
		Log.i("ck", baseUrl);
		try {
			// 缓存中有有效数据时直接使用，否则请求服务器并缓存45秒
			if(aCache.getAsString(key)!=null&&!aCache.getAsString(key).contains("没有返回")){
	            result=aCache.getAsString(key);
			}else{
				HttpParams httpParams = httpClient.getParams();
				// 设置网络连接超时
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				// 设置网络数据超时：
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				HttpResponse response = httpClient.execute(getMethod);
				
				result = EntityUtils.toString(response.getEntity(), "utf-8");
				// Any reply body is cached, including one that then fails to parse. Only a cached
				// reply containing 没有返回 is fetched again on the next call.
				aCache.put(key, result,Contants.CACHE_SAVE_TIME);
			}
			
			System.out.println("=-================");
			System.out.println("=-================");
			// Cached and freshly fetched text take the same parsing path, so cached text that is
			// not a JSON object fails here and ends in the generic catch.
			JSONObject jsonObject = new JSONObject(result);
			
			String shang_title = jsonObject.getString("shang_title");
			// get throws JSONException if the key is missing, and the cast throws
			// ClassCastException if it holds something other than an array. Both end in the
			// generic catch with status set to the reply text.
			JSONArray json_shang_busNum = (JSONArray) jsonObject.get("shang_busNum");
			ArrayList<String> shang_busNum = jsonArr2ArrayList(json_shang_busNum);
			JSONArray json_shang_busStat = (JSONArray) jsonObject.get("shang_busStat");
			ArrayList<String> shang_busStat = jsonArr2ArrayList(json_shang_busStat);
			
			String xia_title = jsonObject.getString("xia_title");
			JSONArray json_xia_busNum = (JSONArray) jsonObject.get("xia_busNum");
			ArrayList<String> xia_busNum = jsonArr2ArrayList(json_xia_busNum);
			JSONArray json_xia_busStat = (JSONArray) jsonObject.get("xia_busStat");
			ArrayList<String> xia_busStat = jsonArr2ArrayList(json_xia_busStat);
			
			JSONArray json_like_busLine =  (JSONArray) jsonObject.get("like_busLine");
			ArrayList<String> like_busLine = jsonArr2ArrayList(json_like_busLine);
			
			// The setters run only after every field has parsed. A parse failure therefore leaves
			// all lists empty and both titles null.
			busBean.setShang_title(shang_title);
			busBean.setShang_busNum(shang_busNum);
			busBean.setShang_busStat(shang_busStat);
			busBean.setXia_title(xia_title);
			busBean.setXia_busNum(xia_busNum);
			busBean.setXia_busStat(xia_busStat);
			busBean.setLike_busLine(like_busLine);
		} catch (HttpHostConnectException ex){
			System.out.println("HttpMethods: "+ex.getLocalizedMessage());
			busBean.setStatus("\t\t\t连接失败,\n请确保手机网络通畅!!");
			ex.printStackTrace();
		} catch (ConnectTimeoutException ex){
			busBean.setStatus("\t\t\t连接失败,\n请确保手机网络通畅!!");
			System.out.println("HttpMethods: "+ex.getLocalizedMessage());
			ex.printStackTrace();
		}catch (SocketTimeoutException ex){
			busBean.setStatus("\t\t\t连接失败,\n请确保手机网络通畅!!");
			System.out.println("HttpMethods: "+ex.getLocalizedMessage());
			ex.printStackTrace();
		} catch (Exception ex) {
			System.out.println("HttpMethods: "+ex.getLocalizedMessage());
			// Status carries whatever text was read, which stays at its initial value if the
			// failure came before any reply, such as an unknown host.
			busBean.setStatus(result);
			ex.printStackTrace();
		} finally{
			// 当HttpClient实例不再需要时，关闭连接管理器以保证释放所有占用的系统资源
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
		return busBean;
	}

	/**
	 * Each element is cast to String. A non-String element throws ClassCastException, which this
	 * catch does not take, so it propagates to the caller's generic catch.
	 */
	private static ArrayList<String> jsonArr2ArrayList(JSONArray jsonArr) {
		ArrayList<String> list = new ArrayList<String>();
		if (jsonArr != null || jsonArr.length() != 0) {
			for (int i = 0; i < jsonArr.length(); i++) {
				try {
					String item = (String) jsonArr.get(i);
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

}
