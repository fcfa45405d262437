/*
 * Callback base for PackageListStore: onResult is required, while the delete and insert results
 * default to no-ops.
 */
package com.talvefen.locker.locklist;

import java.util.List;

public abstract class ResultCallback {

    public abstract void onResult(List<String> packages);

    public void onDeleted(long count) {

    }

    public void onInserted(long id) {

    }
}
