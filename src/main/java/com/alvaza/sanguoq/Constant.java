package com.alvaza.sanguoq;

public class Constant {
	  public static int SCREEN_WIDTH;
	  public static int SCREEN_HEIGHT;
	public static String getKeyName;
	public static String getKeyValue;
	public static boolean isSoundPlay;
}
