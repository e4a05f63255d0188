/*
 * Declares a class in this package with no fields or methods.
 */
package com.galrevan.common.sd;

public class SDConstant {

}
