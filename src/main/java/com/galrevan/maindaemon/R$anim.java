/*
 * Holds IDs for seven animation resources, all sharing the 0x7f04 prefix, so they form one type
 * with entries 0x0000 to 0x0006.
 */
package com.galrevan.maindaemon;

public final class R$anim {
	public static final int comanim = 0x7f040000;
	public static final int goanim = 0x7f040001;
	public static final int relative_go = 0x7f040002;
	public static final int zoomin_left = 0x7f040003;
	public static final int zoomin_right = 0x7f040004;
	public static final int zoomout_left = 0x7f040005;
	public static final int zoomout_right = 0x7f040006;
}
