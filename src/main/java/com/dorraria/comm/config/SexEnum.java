/*
 * Maps sex ids 1, 2 and 10 to Chinese names and back. Unlike the other lookup enums, both lookups
 * fall back to UNKNOWN instead of a sentinel, so getIdByName(null) returns 10 and getNameById(0)
 * returns "未知"; callers can't tell an unknown input from a stored UNKNOWN.
 */
package com.dorraria.comm.config;

import android.text.TextUtils;

public enum SexEnum {
    MALE(1, "男"),
    FEMALE(2, "女"),
    UNKNOWN(10, "未知");

    private int id;
    private String name;

    SexEnum(int id, String name) {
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
        for (SexEnum sexEnum : SexEnum.values()) {
            if (TextUtils.equals(sexEnum.getName(), name)) {
                return sexEnum.getId();
            }
        }
        return UNKNOWN.getId();
    }

    public static String getNameById(int id) {
        for (SexEnum sexEnum : SexEnum.values()) {
            if (sexEnum.getId() == id) {
                return sexEnum.getName();
            }
        }
        return UNKNOWN.getName();
    }
}
