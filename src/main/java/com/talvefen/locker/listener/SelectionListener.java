package com.talvefen.locker.listener;

import com.talvefen.locker.model.AppCount;

import java.util.List;

public interface SelectionListener {
    void onAdd(List<String> list);

    void onRemove(List<String> list);

    void onClear(List<String> list);

    void onBatchChanged(List<AppCount> list);
}
