package com.elverix.doctor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
