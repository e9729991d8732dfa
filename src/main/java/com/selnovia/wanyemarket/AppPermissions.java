/*
 * Holds the app-specific permission names for C2D and JPush messaging, grouped in the nested
 * Permission class.
 */
package com.selnovia.wanyemarket;

public final class AppPermissions {

  public static final class Permission {

    public static final String C2D_MESSAGE_PERMISSION = "com.selnovia.mll.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE_PERMISSION = "com.selnovia.mll.permission.JPUSH_MESSAGE";
  }
}
