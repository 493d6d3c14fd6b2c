/*
 * Lists stops with the bus numbers at each, from two parallel lists where index i of busNums
 * belongs to index i of busNames. A row's text and red colouring are set only when its View is
 * first inflated for a position. After that the cached View is returned unchanged. Every getView
 * call stores its position in a static field that any code can read through getPosition.
 */
package com.privanix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privanix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultAdapter extends BaseAdapter{
	ArrayList<String> busNames;
	ArrayList<String> busNums;
    private LayoutInflater lay;
    /**
     * Shared by all instances. It holds the position passed to the latest getView call on any of
     * them.
     */
    static int itemPosition=0;
    private final Map<Integer, View> viewCache = new HashMap<Integer, View>();
    /**
     * getCount uses busNames alone but getView indexes both lists, so busNums must be at least as
     * long as busNames.
     */
    public ResultAdapter(ArrayList<String> busNames, ArrayList<String> busNums, Context context)   
    {  
    	this.busNames=busNames;	
    	this.busNums=busNums;
        lay = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    }  
	
	@Override
	public int getCount() {
		return busNames.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("位置："+position);
		itemPosition=position;
		convertView= viewCache.get(position);  
		if(convertView==null){
			convertView = lay.inflate(R.layout.result_shangxing_listitem,parent, false);
			TextView busNum = (TextView) convertView.findViewById(R.id.busNum);
			busNum.setText(busNums.get(position));
			TextView busName = (TextView) convertView.findViewById(R.id.busName);
			busName.setText(busNames.get(position));
			// 有车辆的站点标红
			if(!busNums.get(position).equals(" ")){
					busNum.setTextColor(Color.RED);
					busName.setTextColor(Color.RED);
			}
		}
		viewCache.put(position, convertView);  
		return convertView;
	}
	public static int getPosition(){
		return	itemPosition;
	}

}
