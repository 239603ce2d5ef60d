package com.gardenix.bok.youlong.resources;

public final class R
{
  public R()
  {
  }

  public static final class string
  {
	  public static final int app_id=2131492901;
  }
}
