/*
 * Carries one size string, set at construction, in a public field.
 */
package com.pellenia.ztools.bean.event;

public class BigFileEvent {

  public String size;

  public BigFileEvent(String size){
      this.size = size;
  }
}
