/*
 * Holds IDs of custom attributes in type 0x7f01: the buttonBar entries take 0x0000 and 0x0001, and
 * the twelve psts entries take 0x0002 through 0x000d.
 */
package com.galrevan.maindaemon;

public final class R$attr {
	public static final int buttonBarButtonStyle = 0x7f010001;
	public static final int buttonBarStyle = 0x7f010000;

	/**
	 * The values must match the resource table exactly, because an ID that no longer matches
	 * resolves to another attribute or to none.
	 */
	public static final int pstsDividerColor = 0x7f010004;
	public static final int pstsDividerPadding = 0x7f010007;
	public static final int pstsIndicatorColor = 0x7f010002;
	public static final int pstsIndicatorHeight = 0x7f010005;
	public static final int pstsScrollOffset = 0x7f010009;
	public static final int pstsShouldExpand = 0x7f01000b;
	public static final int pstsTabBackground = 0x7f01000a;
	public static final int pstsTabPaddingLeftRight = 0x7f010008;
	public static final int pstsTabTextColor = 0x7f01000d;
	public static final int pstsTextAllCaps = 0x7f01000c;
	public static final int pstsUnderlineColor = 0x7f010003;
	public static final int pstsUnderlineHeight = 0x7f010006;
}
