/*
 * Callbacks a host receives when a fragment closes or when the shown fragment changes.
 */
package com.dorraria.comm.base;

public interface FragmentListener {
    void onClose();

    void onFragmentChanged(BaseFragment fragment, boolean isRootFragment);
}
