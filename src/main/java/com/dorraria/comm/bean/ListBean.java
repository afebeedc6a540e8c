package com.dorraria.comm.bean;

import java.util.List;

/**
 * A page of a list from the JSON-POST stack: its items and the address their images are relative to.
 */
public class ListBean<T> {
    /**
     * Null until set; no empty list is put in its place.
     */
    private List<T> list;
    private String domain;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
