package com.talvefen.locker.task;

import com.talvefen.locker.listener.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class ListReportTask implements Runnable{
    private SelectionListener listener;
    private List<String> packageList = new ArrayList<>();
    public ListReportTask(SelectionListener listener){
        this.listener = listener;
    }

    private void prepare(){
    }

    /**
     * Reports packageList through onPackagesToLockLoaded; the same list instance goes out on every
     * run.
     */
    @Override
    public void run() {
        prepare();
        if(listener != null){
            listener.onPackagesToLockLoaded(packageList);
        }
    }
}
