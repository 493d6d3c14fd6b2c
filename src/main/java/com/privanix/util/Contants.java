/*
 * Holds shared server endpoints, user-facing error texts and popup and cache settings. Each URL is
 * built by appending a path to BASE_URL.
 */
package com.privanix.util;

public class Contants {
	
	//服务器得URL
	public static final String BASE_URL="http://gzbus.example/";
	/**
	 * FreshResult sends its lookups through SocketUtil.get to this endpoint.
	 */
	public static final String URL=BASE_URL+"privaNix/busdata";
	
	//通知
	public static final String NOTICE_URL=BASE_URL+"xingzuo_everyday/notice";
	
	//下載路徑
	public static final String DOWN_URL=BASE_URL+"privaNix/version";
	
	//网络请求failed
	public static final String ERROR_CLOSE_NETWORK="\t\t\t连接失败,\n请确保手机网络通畅!!";
	public static final String ERROR_SERVER_BUSY="\t\t\t连接失败,\n请确保手机网络通畅!!";
	public static final String ERROR_TIMEOUT="搜索繁忙,再试试看!";
	public static final String ERROR_LINE="服务器繁忙,再试试看!!\n或者路线不存在";
	
	//弹出对话框背景的透明度
	public static final int POPALPHA=150;
	
	//缓存数据保存时间
	public static final int CACHE_SAVE_TIME=45;
}
