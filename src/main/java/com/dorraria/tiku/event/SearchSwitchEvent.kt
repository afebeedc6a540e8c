package com.dorraria.tiku.event

/**
 * 检索框切换
 */
data class SearchSwitchEvent(val showSearch:Boolean)
