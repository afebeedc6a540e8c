/*
 * Value object holding one hasMsg flag, given when it is constructed.
 */
package com.dorraria.comm.event;

public class AskRedDotEvent {

    public boolean hasMsg = false;
    public AskRedDotEvent(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

}
