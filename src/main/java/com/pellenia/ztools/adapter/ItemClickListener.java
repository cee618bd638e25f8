/*
 * Callback receiving a tapped row's adapter position and its item.
 */
package com.pellenia.ztools.adapter;

public interface ItemClickListener<T> {

    void onClick(int position, T item);
}
