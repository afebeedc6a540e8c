/*
 * Holds one entry of an ask's status log as parsed by fastjson, with named integer constants for
 * its state values.
 */
package com.dorraria.feed.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AskStateInfo {

	/**
	 * Named state codes. Nothing in this class checks that state holds one of them, so any integer
	 * from the JSON is kept as is.
	 */
	public static final int	ASK_REFUSE			= -1;

	public static final int	ASK_CREATE			= 0;

	public static final int	ASK_CHECK_DOING		= 1;

	public static final int	ASK_CHECK_OK		= 2;

	public static final int	ASK_DISPATCH_DOING	= 3;

	public static final int	ASK_ANSWER_DOING	= 4;

	public static final int	ASK_ANSWER_SUCCESS	= 100;

	private long			createTime;

	/**
	 * Filled from the JSON key msgLog, not msg.
	 */
	@JSONField(name = "msgLog")
	private String			msg;

	private int				qid;

	private long			sid;

	/**
	 * Filled from the JSON key qState, not state.
	 */
	@JSONField(name = "qState")
	private int				state;

	private long			tid;

	public long getCreateTime() {
		return createTime;
	}

	public String getMsg() {
		return msg;
	}

	public int getQid() {
		return qid;
	}

	public long getSid() {
		return sid;
	}

	public int getState() {
		return state;
	}

	public long getTid() {
		return tid;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

}
