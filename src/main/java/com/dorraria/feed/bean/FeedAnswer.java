/*
 * Serializable holder for one answer, with a shallow clone.
 */
package com.dorraria.feed.bean;

import java.io.Serializable;

public class FeedAnswer implements Serializable, Cloneable {

	private String	aid;

	private String	answer;

	private boolean	collect;

	private String	stem_html;

	public String getAid() {
		return aid;
	}

	public String getAnswer() {
		return answer;
	}

	public String getStem_html() {
		return stem_html;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public void setStem_html(String stem_html) {
		this.stem_html = stem_html;
	}

	/**
	 * super.clone copies every field, and since they are Strings and a boolean, the shallow copy
	 * is enough for FeedInfo.clone to give each answer its own instance. The class implements
	 * Cloneable, so the catch that would return null is not reached.
	 */
	@Override
	public FeedAnswer clone() {
		FeedAnswer answer = null;
		try {
			answer = (FeedAnswer) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return answer;
	}
}
