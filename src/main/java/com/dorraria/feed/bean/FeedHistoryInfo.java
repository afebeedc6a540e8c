/*
 * Data holder for one history entry. Besides its stored fields, it exposes a formatted date
 * derived from createTime.
 */
package com.dorraria.feed.bean;

import com.dorraria.comm.util.TimeUtils;

public class FeedHistoryInfo {

	private long	createTime;

	private String	domain;

	private long	fid;

	private String	image;

	private int		type;

	private long	uid;

	private String	word;

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Not backed by a field: each call formats createTime anew with TimeUtils.formatDateSmart, so
	 * the result follows any later setCreateTime.
	 */
	public String getDate() {
		return TimeUtils.formatDateSmart(createTime);
	}

	public String getDomain() {
		return domain;
	}

	public long getFid() {
		return fid;
	}

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public long getUid() {
		return uid;
	}

	public String getWord() {
		return word;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setFid(long fid) {
		this.fid = fid;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
