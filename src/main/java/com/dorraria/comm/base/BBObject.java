/*
 * Serializable generic response wrapper holding a status code, a message and a typed payload.
 * isSuccess counts only status code 0 as success. toString renders the object as JSON through
 * JsonUtils.
 */
package com.dorraria.comm.base;

import com.dorraria.comm.util.JsonUtils;

import java.io.Serializable;

/**
 * 基本对象
 */
public class BBObject<T> implements Serializable {
	private static final long serialVersionUID = -7007529319848861177L;
	protected int statusCode;
	protected String msg;
	protected T data;

	public T getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		try {
			return JsonUtils.toJsonString2(this);
		}catch (Exception ignore) {
		}
		// Reached only when the JSON conversion throws. It then falls back to Object's
		// class-name-and-hash form.
		return super.toString();
	}
}
