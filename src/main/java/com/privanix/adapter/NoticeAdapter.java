/*
 * Feeds a list of NoticeBean items to an Android list view, one row per notice showing its time,
 * title and content. Each position's row View is inflated once and kept in a map. Every later call
 * for that position gets the same View back, with its three text fields refilled from the current
 * list. freshList swaps in a new list and notifies observers so the list view asks for its rows
 * again.
 */
package com.privanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privanix.activity.R;
import com.privanix.bean.NoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeAdapter extends BaseAdapter{
	ArrayList<NoticeBean> noticeInfo;
    private LayoutInflater lay;
    /**
     * Maps a position to the row View built for it. The convertView handed in by the list view is
     * not reused, and entries are only ever added, never removed.
     */
    private final Map<Integer, View> viewCache = new HashMap<Integer, View>();
    public NoticeAdapter(ArrayList<NoticeBean> list,Context context)   
    {  
    	noticeInfo=list;
        lay = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    }  
	
	@Override
	public int getCount() {
		return noticeInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void freshList(ArrayList<NoticeBean> list) {
		// 刷新公告列表
		noticeInfo = list;
		//先让集合数据失效
		this.notifyDataSetInvalidated();
		//更新集合数据
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView= viewCache.get(position);  
		if(convertView==null){
			convertView = lay.inflate(R.layout.notice_listitem,parent, false);	
			viewCache.put(position, convertView);  
		}
		// Text is set on every call, not only at inflation, so a cached row shows whatever
		// noticeInfo now holds at that position, including after freshList.
		TextView time = (TextView) convertView.findViewById(R.id.time);
		time.setText(noticeInfo.get(position).getTime());
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(noticeInfo.get(position).getTitle());
		TextView content = (TextView) convertView.findViewById(R.id.content);
		content.setText(noticeInfo.get(position).getContent());
		return convertView;
	}

}
