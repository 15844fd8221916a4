/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.zentaza.zentaza;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.zentaza.zentaza.permission.C2D_MESSAGE";
  }
}
