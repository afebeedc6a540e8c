/*
 * Stand-in for Meizu Flyme Push's notification message (com.meizu.cloud.pushsdk.handler.MzPushMessage): a type the
 * app's receiver only logs. Only the members the app calls.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
