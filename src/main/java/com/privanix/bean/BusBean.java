/*
 * Carries one bus-line query result: a status text and, for each of two directions (shang and
 * xia), a title and two string lists, plus a list of related line names. Implementing Parcelable
 * lets it pass between Android components. writeToParcel writes the fields in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * list fields start as empty lists, so a bean from the no-arg constructor returns non-null lists
 * until a setter replaces them.
 */
package com.privanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusBean implements Parcelable{
	
	
	private String status;
	private String shang_title;
	/**
	 * Field initializers run before the Parcel constructor body, so these lists already exist when
	 * readStringList fills them in place.
	 */
	private ArrayList<String> shang_busNum = new ArrayList<String>();
	private ArrayList<String> shang_busStat = new ArrayList<String>();
	private String xia_title;
	private ArrayList<String> xia_busNum = new ArrayList<String>();
	private ArrayList<String> xia_busStat = new ArrayList<String>();
	private ArrayList<String> like_busLine = new ArrayList<String>();
	
	
	/**
	 * Android uses this to rebuild a BusBean from a Parcel and to allocate arrays of them. The
	 * field must be public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<BusBean> CREATOR = new Creator<BusBean>() {
		public BusBean[] newArray(int size) {
			return new BusBean[size];
		}
		public BusBean createFromParcel(Parcel source) {
			return new BusBean(source);
		}
	};
    private BusBean(Parcel in) {
        readFromParcel(in);
    }
    // 读取顺序与 writeToParcel 的写入顺序一致
    private void readFromParcel(Parcel in){
    	shang_title=in.readString();
    	in.readStringList(shang_busNum);
    	in.readStringList(shang_busStat);
    	xia_title=in.readString();
    	in.readStringList(xia_busNum);
    	in.readStringList(xia_busStat);
    	in.readStringList(like_busLine);
    	status = in.readString();
    }
	
	public BusBean() {
		
	}
		 
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ArrayList<String> getLike_busLine() {
		return like_busLine;
	}
	/**
	 * Setters store the given list itself, so later changes the caller makes to it show through
	 * the getters.
	 */
	public void setLike_busLine(ArrayList<String> like_busLine) {
		this.like_busLine = like_busLine;
	}
	public String getShang_title() {
		return shang_title;
	}
	public void setShang_title(String shang_title) {
		this.shang_title = shang_title;
	}
	public ArrayList<String> getShang_busNum() {
		return shang_busNum;
	}
	public void setShang_busNum(ArrayList<String> shang_busNum) {
		this.shang_busNum = shang_busNum;
	}
	public ArrayList<String> getShang_busStat() {
		return shang_busStat;
	}
	public void setShang_busStat(ArrayList<String> shang_busStat) {
		this.shang_busStat = shang_busStat;
	}
	public String getXia_title() {
		return xia_title;
	}
	public void setXia_title(String xia_title) {
		this.xia_title = xia_title;
	}
	public ArrayList<String> getXia_busNum() {
		return xia_busNum;
	}
	public void setXia_busNum(ArrayList<String> xia_busNum) {
		this.xia_busNum = xia_busNum;
	}
	public ArrayList<String> getXia_busStat() {
		return xia_busStat;
	}
	public void setXia_busStat(ArrayList<String> xia_busStat) {
		this.xia_busStat = xia_busStat;
	}
	
	
	/**
	 * Returns 0 because the bean holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The field order here is the parcel format, with status written last. A new field has to be
	 * added at the same place in readFromParcel, or every field after it is read from the wrong
	 * slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shang_title);
		dest.writeStringList(shang_busNum);
		dest.writeStringList(shang_busStat);
		dest.writeString(xia_title);
		dest.writeStringList(xia_busNum);
		dest.writeStringList(xia_busStat);
		dest.writeStringList(like_busLine);
		dest.writeString(status);
		
	}
}
