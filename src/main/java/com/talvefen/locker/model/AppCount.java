/*
 * Mutable pair of a name and an integer count, exposed through plain getters and setters.
 */
package com.talvefen.locker.model;

public class AppCount {

  private String name;
  private int count;

  public String getName() {
    return name;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getCount() {
    return count;
  }
}
