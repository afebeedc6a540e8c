/*
 * Only a full page, with a non-zero pageSize equal to its list size, yields a next number, pageNum
 * + 1.
 */
package com.dorraria.comm.httpclient

fun <T> isLastPage(page: Page<T>?): Boolean {
    if(page==null)
        return false
    return page!!.pageSize != 0 && page!!.pageSize == page!!.list.size
}

fun <T> getNextPageNumber(page: Page<T>?): Int? =
    if (isLastPage(page)) page?.pageNum?.plus(1) else null
