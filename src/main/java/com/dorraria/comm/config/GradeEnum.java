/*
 * Maps numeric grade ids to their Chinese display names and back by a linear scan over values().
 * Ids are not contiguous: 1 to 14, then 21 to 29, then 99, so a simple range check on ids would
 * not match this table.
 */
package com.dorraria.comm.config;

import android.text.TextUtils;

public enum GradeEnum {
    NIANJI_YI(1, "一年级"),
    NIANJI_ER(2, "二年级"),
    NIANJI_SAN(3, "三年级"),
    NINAJI_SI(4, "四年级"),
    NIANJI_WU(5, "五年级"),
    NIANJI_LIU(6, "六年级"),

    CHU_YI(7, "初一"),
    CHU_ER(8, "初二"),
    CHU_SAN(9, "初三"),

    GAO_YI(10, "高一"),
    GAO_ER(11, "高二"),
    GAO_SAN(12, "高三"),

    KINDERGARTEN(13, "学龄前"),
    ADULT(14, "成人"),

    DAYI(21, "大一"),
    DAER(22, "大二"),
    DASAN(23, "大三"),
    DASI(24, "大四"),
    DAWU(25, "大五"),
    YANYI(26, "研一"),
    YANER(27, "研二"),
    YANSAN(28, "研三"),
    YANSI(29, "研四"),
    OTHER(99, "其他");


    private int id;
    private String name;

    GradeEnum(int id, String name) {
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
     * Returns 0 when no name matches, an id no constant uses; TextUtils.equals makes a null name a
     * plain miss. Example: "初一" gives 7.
     */
    public static int getIdByName(String name) {
        for (GradeEnum gradeEnum : GradeEnum.values()) {
            if (TextUtils.equals(gradeEnum.getName(), name)) {
                return gradeEnum.getId();
            }
        }
        return 0;
    }

    public static String getNameById(int id) {
        for (GradeEnum gradeEnum : GradeEnum.values()) {
            if (gradeEnum.getId() == id) {
                return gradeEnum.getName();
            }
        }
        return "";
    }
}
