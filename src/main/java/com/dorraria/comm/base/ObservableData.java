package com.dorraria.comm.base;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that starts out holding the given value.
 */
public class ObservableData<T> extends MutableLiveData<T> {

    /**
     * Observers get this value on becoming active, just as after setValue.
     */
    public ObservableData(T value) {
        super(value);
    }
}
