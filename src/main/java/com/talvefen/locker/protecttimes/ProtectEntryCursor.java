/*
 * Turns the cursor's current row into a ProtectEntry; the caller must position the cursor on a row
 * before calling readRecord.
 */
package com.talvefen.locker.protecttimes;

import android.database.Cursor;
import android.database.CursorWrapper;

public class ProtectEntryCursor extends CursorWrapper {

    public ProtectEntryCursor(Cursor cursor) {
        super(cursor);
    }

    public ProtectEntry readRecord() {
        String packagename = getString(getColumnIndex("protectPackagename"));
        int times = getInt(getColumnIndex("protectTimes"));
        return new ProtectEntry(packagename, times);
    }
}
