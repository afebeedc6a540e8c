/*
 * Stand-in for the MSA OAID SDK's listener type (com.bun.miitmdid.interfaces.IIdentifierListener),
 * told whether the device supports OAID and given the id supplier. Only the member the app
 * implements.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
