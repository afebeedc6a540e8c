/*
 * Deployment stages, each holding a numeric code the enum stores but does not expose.
 */
package com.valravia.hubble.sdk.utils;

public enum HubbleConstants$HubbleDeployType {

        Test(0),

        Beta(1),

        Release(2);
        private int type;

        HubbleConstants$HubbleDeployType(int type) {
            this.type = type;
        }
    }
