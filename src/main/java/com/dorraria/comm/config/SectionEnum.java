/*
 * Maps the three school sections to ids and Chinese names, with ids counting down from primary 3
 * to high 1. Lookups scan values(); an unknown name gives -1 and an unknown id gives an empty
 * string, e.g. getIdByName("高中") returns 1 and getNameById(0) returns "".
 */
package com.dorraria.comm.config;

import android.text.TextUtils;

public enum SectionEnum {
    PRIMARY(3, "小学"),
    MIDDLE(2, "初中"),
    HIGH(1, "高中");
    private int id;
    private String name;

    SectionEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static int getIdByName(String name) {
        for (SectionEnum sectionEnum : SectionEnum.values()) {
            if (TextUtils.equals(sectionEnum.getName(), name)) {
                return sectionEnum.getId();
            }
        }
        return -1;
    }

    public static String getNameById(int id) {
        for (SectionEnum sectionEnum : SectionEnum.values()) {
            if (sectionEnum.getId() == id) {
                return sectionEnum.getName();
            }
        }
        return "";
    }
}
