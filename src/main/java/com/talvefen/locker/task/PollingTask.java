/*
 * Polls on its own thread: every 300 ms it asks the subclass for the current package and passes it
 * to the listener's onInput, until stop is called or the listener is null.
 */
package com.talvefen.locker.task;

import android.content.Context;

import com.talvefen.locker.listener.TextListener;

/**
 * 轮询任务：每300毫秒将解析结果回调给监听器
 */
public abstract class PollingTask implements Runnable {
    protected Context context;
    protected TextListener callback;
    /**
     * Volatile so that a stop call from another thread is seen by the loop; the loop ends only
     * after its current sleep and callback finish.
     */
    protected volatile boolean running = false;

    public PollingTask(Context context, TextListener listener) {
        this.context = context;
        this.callback = listener;
    }

    protected abstract String resolveCurrentPackage(Context context);

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
       return running;
    }

    @Override
    public void run() {
        // Set at the start of run, so a stop made before run begins does not prevent the loop.
        running =  true;
        while (running) {
            try {
                Thread.sleep(300);
            }catch (InterruptedException e){
                // An interrupt only cuts the sleep short; the loop keeps going.
                e.printStackTrace();
            }
            if (callback == null) {
                running =  false;
                break;
            } else {
                String currentPackage = resolveCurrentPackage(context);
                callback.onInput(currentPackage);
            }
        }
    }
}
