package com.dorraria.comm.base;

/**
 * 全局界面封装
 */
public interface BaseView {
}
