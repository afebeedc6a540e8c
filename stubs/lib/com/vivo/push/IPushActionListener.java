/*
 * Stand-in for vivo Push's action listener (com.vivo.push.IPushActionListener): state 0 = done. Only the members
 * the app calls.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
