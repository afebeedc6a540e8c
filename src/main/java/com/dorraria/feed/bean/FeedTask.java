/*
 * Serializable description of one lookup task, with a static helper that builds unique task ids.
 */
package com.dorraria.feed.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FeedTask implements Serializable {

	/**
	 * Builds the id from the current date in the default time zone (yyyyMMdd), a dash, a random
	 * UUID and .png, giving 8 + 1 + 36 + 4 = 49 characters. The UUID keeps ids apart for tasks
	 * created on the same day.
	 */
	public static String createTaskId() {
		// A new SimpleDateFormat is made on each call, because that class is not thread-safe and
		// this method is static.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String uuid = UUID.randomUUID().toString();
		String prefix = sdf.format(new Date());
		StringBuffer sb = new StringBuffer(prefix);
		sb.append("-");
		sb.append(uuid).append(".png");
		return sb.toString();
	}

	private int		cameraFrom;

	private long	fid;

	private int		imageFrom;

	private String	imagePath;

	private String	keywords;

	private int		searchType;

	private String	taskId;

	public int getCameraFrom() {
		return cameraFrom;
	}

	public long getFid() {
		return fid;
	}

	public int getImageFrom() {
		return imageFrom;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getKeywords() {
		return keywords;
	}

	public int getSearchType() {
		return searchType;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setCameraFrom(int cameraFrom) {
		this.cameraFrom = cameraFrom;
	}

	public void setFid(long fid) {
		this.fid = fid;
	}

	public void setImageFrom(int imageFrom) {
		this.imageFrom = imageFrom;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

}
