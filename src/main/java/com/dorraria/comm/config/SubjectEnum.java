/*
 * Maps subject ids to Chinese names and back by scanning values(). Declaration order differs from
 * id order (CHINESE is 6, MATH is 1), so values() position or ordinal() must not be taken as the
 * id.
 */
package com.dorraria.comm.config;

import android.text.TextUtils;

public enum SubjectEnum {
    CHINESE(6, "语文"),
    MATH(1, "数学"),
    ENGLISH(2, "英语"),
    PHYSICAL(5, "物理"),
    CHEMICAL(8, "化学"),
    HISTORY(3, "历史"),
    GEOGRAPHY(7, "地理"),
    BIOLOGY(9, "生物"),
    POLITICS(4, "政治");

    private int id;
    private String name;

    SubjectEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns -1 for no match, while getNameById returns "" for an unknown id; e.g. "物理" gives 5.
     */
    public static int getIdByName(String name) {
        for (SubjectEnum subjectEnum : SubjectEnum.values()) {
            if (TextUtils.equals(subjectEnum.getName(), name)) {
                return subjectEnum.getId();
            }
        }
        return -1;
    }

    public static String getNameById(int id) {
        for (SubjectEnum subjectEnum : SubjectEnum.values()) {
            if (subjectEnum.getId() == id) {
                return subjectEnum.getName();
            }
        }
        return "";
    }
}
