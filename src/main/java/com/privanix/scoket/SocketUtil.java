/*
 * Sends string parameters to a URL by HTTP POST or GET and returns the response body as a String.
 * Both methods set 10-second connect and read timeouts. Instead of throwing for failures of the
 * request itself, they return one of three message constants, which callers can compare against to
 * tell an error from a real reply.
 */
package com.privanix.scoket;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SocketUtil{
	/**
	 * Returned for connect timeouts, and by get also for an unknown host.
	 */
	public static final String CONNECTION_ERROR = "无法连接到网络，请检查网络配置";
	/**
	 * Returned when the read timeout expires while waiting for data.
	 */
	public static final String SERVER_ERROR = "服务器闹脾气了，请重试";
	/**
	 * Returned for any other exception raised while building or sending the request or reading the
	 * body.
	 */
	public static final String OTHER_ERROR = "服务器繁忙，请重试";

	
	/**
	 * post请求
	 */
	public static String post(HashMap<String,String> mapArgs, String baseURL){
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		// Unlike get, this loop has no null check, so mapArgs must not be null.
		Iterator<Map.Entry<String, String>> iterator = mapArgs.entrySet().iterator(); 
		
		Map.Entry<String, String> entry;  
		while (iterator.hasNext()) {  
			entry = iterator.next(); 
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		String result = "";
		try {
			HttpPost postMethod = new HttpPost(baseURL);  
				
			// Parameters go in the body as form-urlencoded UTF-8, in the HashMap's iteration
			// order, which is unspecified.
			postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		    
			HttpClient httpClient = new DefaultHttpClient();
			//HTTP 请求在进行连接时，设置超时时间 
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000); 
			HttpConnectionParams.setSoTimeout(httpParams, 10000); 
		    HttpResponse response = httpClient.execute(postMethod);  
		    result = EntityUtils.toString(response.getEntity(),"utf-8");
	    } catch (ConnectTimeoutException ex){
			result = CONNECTION_ERROR;
			ex.printStackTrace();
		}catch (SocketTimeoutException ex){
			result = SERVER_ERROR;
			ex.printStackTrace();
		} catch (Exception ex) {
			result = OTHER_ERROR;
			ex.printStackTrace();
		}
		return result;
	}
	/*
	 * 这段代码的功能是:get 请求
	*/
	public static String get(HashMap<String,String> mapArgs, String baseURL) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// A null map sends no parameters, and the URL then ends with a bare ?, so a base of /p
		// becomes /p?.
		if (mapArgs != null) {
			Iterator<Map.Entry<String, String>> iterator = mapArgs.entrySet().iterator(); 
			Map.Entry<String, String> entry;  
			while (iterator.hasNext()) {  
				entry = iterator.next(); 
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}

		// Keys and values are percent-encoded as UTF-8 and joined with &. For example, key q with
		// value a b becomes q=a+b.
		String param = URLEncodedUtils.format(params, "utf-8");
		System.out.println(baseURL+"?"+param);
		HttpGet getMethod = new HttpGet(baseURL+"?"+param);
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		try {
				HttpParams httpParams = httpClient.getParams();
				//HTTP 请求在进行连接时，设置超时时间 
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000); 
				HttpConnectionParams.setSoTimeout(httpParams, 10000); 
				HttpResponse response = httpClient.execute(getMethod);
				result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (ConnectTimeoutException ex){
			result = CONNECTION_ERROR;
			ex.printStackTrace();
		}catch (SocketTimeoutException ex){
			result = SERVER_ERROR;
			ex.printStackTrace();
		} catch (UnknownHostException ex){
			result = CONNECTION_ERROR;
			ex.printStackTrace();
		} catch (Exception ex) {
			result = OTHER_ERROR;
			ex.printStackTrace();
		} finally{
			// 当HttpClient实例不再需要时，关闭连接管理器以保证释放所有占用的系统资源
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}
	
}
