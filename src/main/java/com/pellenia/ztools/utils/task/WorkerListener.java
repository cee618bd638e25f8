/*
 * Callbacks a Worker fires before work() and after it returns normally.
 */
package com.pellenia.ztools.utils.task;

public  interface  WorkerListener {
    void onWorkStart(Worker who);
    void onWorkFinished(Worker who);
}
