package com.pellenia.ztools.utils.task;

/**
 * Task executed by TaskManager; subclasses only need to implement work().
 * An optional WorkerListener is notified before and after work() runs.
 */
public abstract class Worker implements Runnable {

    private int mWorkID = 0;
    void setID(int id){
        mWorkID = id;
    }
    public int getID(){
        return mWorkID;
    }

    protected WorkerListener mWorkerStatus;
    public void setStatusListener(WorkerListener wl) {
        mWorkerStatus = wl;
    }

    public abstract void work();

    @Override
    public void run() {
        // If work() throws, onWorkFinished is never called.
        if(mWorkerStatus != null)
            mWorkerStatus.onWorkStart(this);
        work();
        if(mWorkerStatus != null)
            mWorkerStatus.onWorkFinished(this);
    }

}
