/*
 * Names the SDK's deployment stages, each paired with a fixed integer code.
 */
package com.valravia.hubble.sdk.utils;

public class HubbleConstants {

    public enum HubbleDeployType {

        Test(0),

        Beta(1),

        Release(2);
        private int type;

        HubbleDeployType(int type) {
            this.type = type;
        }
    }
}
