/*
 * Shows the header line for the unlocked section: the item's count formatted into a string
 * resource, with the number itself highlighted.
 */
package com.talvefen.locker.list.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.list.item.UnlockedAppNumberItemType;
import com.talvefen.locker.util.AppUtils;

import java.util.List;

public class StyleUnlockedAppNumberHolder extends BaseViewHolder<UnlockedAppNumberItemType> {
    private TextView numberText;

    public StyleUnlockedAppNumberHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        numberText = itemView.findViewById(R.id.tv_style_unlocked_number);
    }

    @Override
    public void onBindData(List<UnlockedAppNumberItemType> items, int position, Context context) {
        int count = items.get(position).getCount();
        String strCount = context.getString(R.string.how_many_app_unlocked, count);
        // The same count is formatted into the text and passed as the substring to render bold;
        // e.g. count 12 gives a line whose "12" is bold.
        numberText.setText(AppUtils.highlightText(strCount, String.valueOf(count), Typeface.BOLD));
    }
}
