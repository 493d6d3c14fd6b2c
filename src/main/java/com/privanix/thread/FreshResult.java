/*
 * Queries the server for a name on its own thread. Callers must wait for it, for example with
 * join, because result stays null until run finishes.
 */
package com.privanix.thread;

import com.privanix.scoket.SocketUtil;
import com.privanix.util.Contants;

import java.net.URLEncoder;
import java.util.HashMap;

public class FreshResult extends Thread {
	public String result=null;
	private String name;
	
	public FreshResult(String name){
		this.name=name;
	}
	@Override
	public void run() {
		HashMap<String,String> map =new HashMap<String, String>();
		// The one-argument encode uses the platform default charset.
		map.put("key", URLEncoder.encode(name));
		result=SocketUtil.get(map, Contants.URL);
	}
}
