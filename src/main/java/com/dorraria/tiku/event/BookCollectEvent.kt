package com.dorraria.tiku.event

/**
 * 书籍收藏
 */
class BookCollectEvent
