/*
 * Carries one int flag; the no-argument constructor leaves it at 0 until setFlag is called.
 */
package com.pellenia.ztools.bean.event;

public class CommonEvent {

    private int flag;

    public CommonEvent(int flag){
        this.flag = flag;
    }

    public CommonEvent(){

    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
