/*
 * Shows a list of strings, one per row in the record_listitem layout, and lets callers drop one
 * entry by index or replace the whole list. Each row View is built once per position and kept in a
 * map. Its single text field is rewritten on every getView call, so cached rows follow the current
 * list contents.
 */
package com.privanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privanix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordAdapter extends BaseAdapter{
	ArrayList<String> busNames;
    private LayoutInflater lay;
    private final Map<Integer, View> viewCache = new HashMap<Integer, View>();
    public RecordAdapter(ArrayList<String> busNames,Context context)   
    {  
    	this.busNames=busNames;
        lay = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    }  
	
	@Override
	public int getCount() {
		return busNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the string stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * id is a list index passed to ArrayList.remove(int), so a value outside 0..size-1 throws
	 * IndexOutOfBoundsException. Later entries shift down one place, and because getView rewrites
	 * the text each time, cached rows pick up their new strings.
	 */
	public void removeItem(int id) {
		// 移除记录
		busNames.remove(id);
		//先让集合数据失效
		this.notifyDataSetInvalidated();
		//更新集合数据
		this.notifyDataSetChanged();
	} 
	
	public void freshListItem(ArrayList<String> list) {
		// 刷新记录列表
		busNames = list;
		//先让集合数据失效
		this.notifyDataSetInvalidated();
		//更新集合数据
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView= viewCache.get(position);  
		System.out.println("reAdapter position: "+position);
		System.out.println("reAdapter: "+busNames.get(position));
		if(convertView==null){
			convertView = lay.inflate(R.layout.record_listitem,parent, false);	
			viewCache.put(position, convertView);  
		}
		TextView busName = (TextView) convertView.findViewById(R.id.busName);
		busName.setText(busNames.get(position));
		return convertView;
	}

}
