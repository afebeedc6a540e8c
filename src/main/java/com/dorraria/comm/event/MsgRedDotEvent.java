/*
 * Value object carrying a single hasMsg flag, given through its constructor.
 */
package com.dorraria.comm.event;

public class MsgRedDotEvent {

    public boolean hasMsg = false;
    public MsgRedDotEvent(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

}
