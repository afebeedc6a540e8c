package com.valravia.hubble.utils;

/**
 * The Messenger protocol between DeviceIdClient and IDService: message codes in arg1 and the keys
 * of the reply's Bundle.
 */
public class IdentifierKeys {
    /** Request, client to IDService: fetch the did and the OAID. */
    public static final int typeTwo = 2;
    /** Reply, IDService to client, with the Bundle below. */
    public static final int typeThree = 3;

    /**
     * Both sides read and write these exact strings, so a change must be made for both.
     */
    public static final String didKey = "did";
    public static final String oaidKey = "oaid";
    public static final String isSupportKey = "isSupport";
}
