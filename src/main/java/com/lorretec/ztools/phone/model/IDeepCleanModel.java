/*
 * Contract for loading deep-clean entries; results arrive through Callback as a bean or as a
 * failure message.
 */
package com.lorretec.ztools.phone.model;

public interface IDeepCleanModel<T> {
    interface Callback<T> {
        void loadSuccess(T bean);

        void loadFailure(String msg);
    }

    void loadMainEntry(Callback<T> callback);

    void loadListEntry(Callback<T> callback);
}
