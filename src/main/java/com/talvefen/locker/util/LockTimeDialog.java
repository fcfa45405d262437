/*
 * Shows a single-choice dialog of lock delays: a first option worth zero minutes, then 1, 3 and 15
 * minutes. The chosen delay is stored in milliseconds through LockPreferences.setLastSeen, and
 * getSelectedIndex reads it back to preselect the matching row. The row order in getTimeLabels and
 * the minute values in both switches must stay aligned.
 */
package com.talvefen.locker.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.talvefen.locker.R;

import java.util.ArrayList;
import java.util.List;

public class LockTimeDialog {
    public static void show(final Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.menu_set_lock_time).setSingleChoiceItems(getTimeLabels(context), getSelectedIndex(context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int minutes = 0;
                // Row 0 and any unlisted index leave minutes at 0.
                switch (which) {
                    case 1:
                        minutes = 1;
                        break;
                    case 2:
                        minutes = 3;
                        break;
                    case 3:
                        minutes = 15;
                        break;
                }
                // Example: which = 2 gives minutes = 3, stored as 60 * 3 * 1000 = 180000.
                LockPreferences.setLastSeen(context, 60 * minutes * 1000);
                dialog.dismiss();
            }
        }).show();
    }

    private static int getSelectedIndex(Context context) {
        // Integer division turns stored milliseconds into whole minutes: 180000 / 60000 = 3
        // returns index 2, while 0 or any unlisted minute count returns index 0.
        switch (((int) LockPreferences.getLastSeen(context)) / 60000) {
            case 1:
                return 1;
            case 3:
                return 2;
            case 15:
                return 3;
            default:
                return 0;
        }
    }

    @NonNull
    private static String[] getTimeLabels(Context context) {
        List<String> labels = new ArrayList();
        labels.add(context.getResources().getString(R.string.applock_time_set1));
        labels.add(context.getResources().getString(R.string.applock_time_set2, new Object[]{Integer.valueOf(1)}));
        labels.add(context.getResources().getString(R.string.applock_time_set2, new Object[]{Integer.valueOf(3)}));
        labels.add(context.getResources().getString(R.string.applock_time_set2, new Object[]{Integer.valueOf(15)}));
        return labels.toArray(new String[labels.size()]);
    }
}
