package com.kw13.lib;

/**
 * Binding variable ids of com.kw13.lib. As in the app build, they take the numbers of the app module: app bindings
 * compare the numbers inline and lib code (BusinessDecorator, DataBindFragment) sets its variables on them through this class.
 */
public class BR {
  public static final int _all = 0;
  public static final int checked = 7;
  public static final int decorator = 15;
  public static final int itemData = 38;
  public static final int navigationClickHandler = 51;
  public static final int toolbarTitle = 80;
  public static final int vm = 86;
}
