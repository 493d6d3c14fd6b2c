/*
 * Holds one notice as three strings, time, title and content, with a getter and a setter for each
 * and no checks.
 */
package com.privanix.bean;

public class NoticeBean {

	private String time;
	private String title;
	private String content;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
