/*
 * Settings row that binds its title, version and switch children once inflation finishes, then
 * offers small helpers. The helpers flip or set the switch, add or remove an update mark on the
 * title's right side, and show the app's version name. The helpers rely on those bound child
 * views, so they work only after the row's children are inflated. A row whose layout lacks one of
 * these ids leaves that view null.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.util.AppUtils;

/**
 * A settings row; its title, toggle and version views come from the layout.
 */
public class SettingsItemView extends LinearLayout {
    private TextView titleView;
    private TextView versionView;
    private CompoundButton toggleView;

    public SettingsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here rather than in the constructor, because XML children are added only after
        // the constructor returns.
        titleView = findViewById(R.id.tv_settings_item_title);
        versionView = findViewById(R.id.tv_settings_item_version);
        toggleView = findViewById(R.id.switch_settings_item);
    }

    public void toggle() {
        // Flips the switch's checked state, which notifies any checked-change listener set on it.
        toggleView.toggle();
    }

    public boolean isToggleOn() {
        return toggleView.isChecked();
    }

    public void setToggleOn(boolean on) {
        toggleView.setChecked(on);
    }

    public void setDrawableRight(Context context) {
        // Replaces all four compound drawables of the title, leaving only the update mark on the
        // right.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_settings_update_mark), null);
    }

    public void clearDrawableRight(Context context) {
        // Removes every compound drawable of the title, not just the right one. The context
        // argument is unused.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setVersion(Context context) {
        // Fills the version string's placeholder with the version name of this app's own package.
        versionView.setText(context.getString(R.string.text_settings_version, AppUtils.getVersionName(context, context.getPackageName())));
    }
}
