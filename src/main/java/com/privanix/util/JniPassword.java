package com.privanix.util;

/**
 * JNI 回调 C 实现
 */
public class JniPassword {
	
	static {
		// Runs on first use of the class; the native methods need this library loaded.
		System.loadLibrary("pswd");
	}

	/**
	 * 获取从C返回的密码
	 * 
	 * @return
	 */
	public String returnPswd() {
		return getPswd();
	}

	/**
	 * 该 native方法在C 代码中实现
	 */
	public native String getPswd();

	public native String unimplementedGetPswd();

}
