/*
 * Mutable holder for one app's package name, label, icon, lock flag, count and selection flag,
 * with plain accessors.
 */
package com.talvefen.locker.model;

import android.graphics.drawable.Drawable;

public class AppInfo {

  private String packageName;
  private String label;
  private Drawable icon;
  /**
   * New instances start unlocked and unselected with a count of 0; package name, label and icon
   * stay null until set.
   */
  private boolean locked = false;
  private int count = 0;
  private boolean selected = false;

  public String getPackageName() {
    return packageName;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public Drawable getIcon() {
    return icon;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getLabel() {
    return label;
  }

  public int getCount() {
    return count;
  }

  public boolean isSelected() {
    return selected;
  }
}
