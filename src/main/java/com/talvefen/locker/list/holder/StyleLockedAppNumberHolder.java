/*
 * Shows the header line for the locked section: the item's count formatted into a string resource,
 * with the number itself highlighted.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.list.item.LockedAppNumberItemType;
import com.talvefen.locker.util.AppUtils;

import java.util.List;

public class StyleLockedAppNumberHolder extends BaseViewHolder<LockedAppNumberItemType> {
    private TextView numberText;

    public StyleLockedAppNumberHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        numberText = itemView.findViewById(R.id.tv_style_locked_number);
    }

    @Override
    public void onBindData(List<LockedAppNumberItemType> items, int position, Context context) {
        int count = items.get(position).getCount();
        String strCount = context.getString(R.string.how_many_app_locked, count);
        // The same count is formatted into the text and passed as the substring to render bold;
        // e.g. count 5 gives a line whose "5" is bold.
        numberText.setText(AppUtils.highlightText(strCount, String.valueOf(count), Typeface.BOLD));
    }
}
