/*
 * Plain data holder for one ask record, filled by fastjson from server JSON through its getters
 * and setters, with no logic of its own. Besides its scalar fields it carries the ask's status
 * history as a list of AskStateInfo entries. Values are stored as given, with no checks on ranges
 * or nulls.
 */
package com.dorraria.feed.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AskDetailInfo {

	/**
	 * fastjson maps the JSON key domain_teacher_answer onto this field, while the other fields use
	 * the names taken from their accessors.
	 */
	@JSONField(name = "domain_teacher_answer")
	private String	answerDomain;

	private String	answerImg;

	private long	createTime;

	private String	domain;

	private int		grade;

	private int		id;

	private String	img;

	/**
	 * Read from the JSON key statusLogs. It stays null when that key is absent, so callers must
	 * check it before iterating.
	 */
	@JSONField(name = "statusLogs")
	private List<AskStateInfo> list;

	private String	reminder;

	private long	sid;

	private int		state;

	private String	stateMsg;

	private int		subject;

	private long	tid;

	public String getAnswerDomain() {
		return answerDomain;
	}

	public String getAnswerImg() {
		return answerImg;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDomain() {
		return domain;
	}

	public int getGrade() {
		return grade;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public List<AskStateInfo> getList() {
		return list;
	}

	public String getReminder() {
		return reminder;
	}

	public long getSid() {
		return sid;
	}

	public int getState() {
		return state;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public int getSubject() {
		return subject;
	}

	public long getTid() {
		return tid;
	}

	public void setAnswerDomain(String answerDomain) {
		this.answerDomain = answerDomain;
	}

	public void setAnswerImg(String answerImg) {
		this.answerImg = answerImg;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setList(List<AskStateInfo> list) {
		this.list = list;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

}
