/*
 * Value object carrying a loginFrom code, which stays 0 unless the second constructor sets it.
 */
package com.dorraria.comm.event;

public class UserInfoChangedEvent {

    public int loginFrom = 0;

    public UserInfoChangedEvent() {

    }

    public UserInfoChangedEvent(int loginFrom) {
        this.loginFrom = loginFrom;
    }
}
