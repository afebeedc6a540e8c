/*
 * Stand-in for vivo Push's notification message (com.vivo.push.model.UPSNotificationMessage): a type the app's
 * receiver only logs. Only the members the app calls.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
}
