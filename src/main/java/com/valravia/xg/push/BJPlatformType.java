package com.valravia.xg.push;

/**
 * The push channels, each with the id the app server knows it by (account/bindDevice's vendor; TPNS is 9, the vendor
 * BJXGPushReceiver reports receipts with) and PlatformPreferences stores.
 */
public enum BJPlatformType {
    Xiaomi(1),
    Huawei(2),
    Meizu(3),
    OPPO(4),
    VIVO(5),
    TPNS(9);

    /**
     * Ids are persisted and sent to the server, so changing one breaks platforms already stored.
     */
    private final int id;

    BJPlatformType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an id no channel has, such as the 0 of a platform not chosen yet.
     */
    public static BJPlatformType getPlatformTypeById(int id) {
        for (BJPlatformType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
