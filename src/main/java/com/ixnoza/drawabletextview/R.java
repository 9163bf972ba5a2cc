package com.ixnoza.drawabletextview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int drawableBottomHeight = 2130968987;

    public static final int drawableBottomWidth = 2130968988;

    public static final int drawableEndHeight = 2130968990;

    public static final int drawableEndWidth = 2130968991;

    public static final int drawableStartHeight = 2130968996;

    public static final int drawableStartWidth = 2130968997;

    public static final int drawableTopHeight = 2130969001;

    public static final int drawableTopWidth = 2130969002;

    public static final int enableCenterDrawables = 2130969020;

    public static final int enableTextInCenter = 2130969024;

    public static final int radius = 2130969628;

    private attr() {
    }
  }

  public static final class styleable {
    public static final int DrawableTextView_drawableBottomHeight = 0;

    public static final int DrawableTextView_drawableBottomWidth = 1;

    public static final int DrawableTextView_drawableEndHeight = 2;

    public static final int DrawableTextView_drawableEndWidth = 3;

    public static final int DrawableTextView_drawableStartHeight = 4;

    public static final int DrawableTextView_drawableStartWidth = 5;

    public static final int DrawableTextView_drawableTopHeight = 6;

    public static final int DrawableTextView_drawableTopWidth = 7;

    public static final int DrawableTextView_enableCenterDrawables = 8;

    public static final int DrawableTextView_enableTextInCenter = 9;

    public static final int DrawableTextView_radius = 10;

    public static final int[] DrawableTextView = new int[] {
      2130968987, 2130968988, 2130968990, 2130968991, 2130968996, 2130968997, 2130969001, 2130969002, 2130969020, 2130969024, 2130969628};

    private styleable() {
    }
  }
}
