/*
 * Stand-in for Meizu Flyme Push's PushSwitchStatus (com.meizu.cloud.pushsdk.platform.message): a result type the app's receiver
 * only logs. Only the members the app calls.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
