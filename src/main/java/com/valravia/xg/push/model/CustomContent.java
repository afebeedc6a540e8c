package com.valravia.xg.push.model;

/**
 * The custom content of a TPNS message: cc is the receipt code reported to the server.
 */
public class CustomContent {

    /**
     * Nothing in this class assigns cc, so it stays null unless set by reflection.
     */
    private String cc;

    public String getCc() {
        return cc;
    }
}
