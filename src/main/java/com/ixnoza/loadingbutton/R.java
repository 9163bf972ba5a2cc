package com.ixnoza.loadingbutton;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int disableClickOnLoading = 2130968964;

    public static final int drawableBottomHeight = 2130968987;

    public static final int drawableBottomWidth = 2130968988;

    public static final int drawableEndHeight = 2130968990;

    public static final int drawableEndWidth = 2130968991;

    public static final int drawableStartHeight = 2130968996;

    public static final int drawableStartWidth = 2130968997;

    public static final int drawableTopHeight = 2130969001;

    public static final int drawableTopWidth = 2130969002;

    public static final int enableCenterDrawables = 2130969020;

    public static final int enableRestore = 2130969022;

    public static final int enableShrink = 2130969023;

    public static final int enableTextInCenter = 2130969024;

    public static final int endDrawableAppearTime = 2130969025;

    public static final int endDrawableDuration = 2130969026;

    public static final int endFailDrawable = 2130969027;

    public static final int endSuccessDrawable = 2130969036;

    public static final int loadingDrawableColor = 2130969400;

    public static final int loadingDrawablePosition = 2130969401;

    public static final int loadingEndDrawableSize = 2130969402;

    public static final int radius = 2130969628;

    public static final int shrinkDuration = 2130969689;

    public static final int shrinkShape = 2130969691;

    private attr() {
    }
  }

  public static final class id {
    public static final int Bottom = 2131361797;

    public static final int Default = 2131361801;

    public static final int End = 2131361804;

    public static final int Oval = 2131361815;

    public static final int Start = 2131361824;

    public static final int Top = 2131361828;

    private id() {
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

    public static final int LoadingButton_disableClickOnLoading = 0;

    public static final int LoadingButton_enableRestore = 1;

    public static final int LoadingButton_enableShrink = 2;

    public static final int LoadingButton_endDrawableAppearTime = 3;

    public static final int LoadingButton_endDrawableDuration = 4;

    public static final int LoadingButton_endFailDrawable = 5;

    public static final int LoadingButton_endSuccessDrawable = 6;

    public static final int LoadingButton_loadingDrawableColor = 7;

    public static final int LoadingButton_loadingDrawablePosition = 8;

    public static final int LoadingButton_loadingEndDrawableSize = 9;

    public static final int LoadingButton_shrinkDuration = 10;

    public static final int LoadingButton_shrinkShape = 11;

    public static final int[] DrawableTextView = new int[] {
      2130968987, 2130968988, 2130968990, 2130968991, 2130968996, 2130968997, 2130969001, 2130969002, 2130969020, 2130969024, 2130969628};

    public static final int[] LoadingButton = new int[] {
      2130968964, 2130969022, 2130969023, 2130969025, 2130969026, 2130969027, 2130969036, 2130969400, 2130969401, 2130969402, 2130969689, 2130969691};

    private styleable() {
    }
  }
}
