/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.obtavel.zmanager;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obtavel.zmanager.permission.JPUSH_MESSAGE";
  }
}
