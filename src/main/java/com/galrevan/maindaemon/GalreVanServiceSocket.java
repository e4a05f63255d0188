/*
 * Declares an empty public class with no fields or methods.
 */
package com.galrevan.maindaemon;

public class GalreVanServiceSocket
{
	

}
