/*
 * Empty marker class whose instances carry no data, only their type.
 */
package com.dorraria.feed.event;

public class PageFinishEvent {
}
