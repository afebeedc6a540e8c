/*
 * Holds one lookup result: its answers, an image location, and a status code with a description.
 * It can deep-copy itself, so a copy's answer list can change without touching the original.
 */
package com.dorraria.feed.bean;

import com.dorraria.comm.annotation.RouteGroup;
import com.dorraria.comm.util.Logger;

import java.util.ArrayList;
import java.util.List;

@RouteGroup("answers")
public class FeedInfo implements Cloneable {

	private final static String	TAG				= FeedInfo.class.getSimpleName();

	/**
	 * Status codes for the status field. They are plain ints, and nothing here enforces that
	 * status holds one of them.
	 */
	public static final int		STATUS_FAILE	= 2;

	public static final int		STATUS_ING		= 1;

	public static final int		STATUS_EMPTY	= 3;

	public static final int		STATUS_SUCCESS	= 4;

	/**
	 * 当出现网络错误时候
	 */
	public static final int		STATUS_NETWORK_ERROR = 5;

	private List<FeedAnswer>	answers;

	private String				domain;

	private String				fid;

	private String				imgUrl;

	private String				localImg;

	private int					status;

	private String				statusDsc;

	public List<FeedAnswer> getAnswers() {
		return answers;
	}

	public String getDomain() {
		return domain;
	}

	public String getFid() {
		return fid;
	}

	/**
	 * Joins domain and the stored path by string concatenation, so a null domain yields text
	 * starting with null.
	 */
	public String getImgUrl() {
		return getDomain() + imgUrl;
	}

	public String getLocalImg() {
		return localImg;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusDsc() {
		return statusDsc;
	}

	public void setAnswers(List<FeedAnswer> answers) {
		this.answers = answers;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLocalImg(String localImg) {
		this.localImg = localImg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusDsc(String statusDsc) {
		this.statusDsc = statusDsc;
	}

	@Override
	public FeedInfo clone() {
		FeedInfo info = null;
		try {
			info = (FeedInfo) super.clone();
			// A new list of cloned answers is built so that edits in the copy leave this object's
			// answers alone. Null entries are dropped, so the copy's list can be shorter.
			if (answers != null) {
				List<FeedAnswer> answerList = new ArrayList<>();
				for (FeedAnswer ans : answers) {
					if (ans != null) {
						answerList.add(ans.clone());
					}
				}
				info.setAnswers(answerList);
			} else {
				info.setAnswers(null);
			}
		} catch (CloneNotSupportedException e) {
			Logger.logThrowable(TAG, e);
		}
		return info;
	}
}
