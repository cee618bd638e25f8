/*
 * Holds no data; an instance conveys nothing beyond its type.
 */
package com.pellenia.ztools.bean.event;

public class FragmentEvent {
}
