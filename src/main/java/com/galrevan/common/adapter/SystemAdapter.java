/*
 * Declares an empty interface with no methods, so it adds a type and asks nothing of implementers.
 */
package com.galrevan.common.adapter;

public interface SystemAdapter {
}
