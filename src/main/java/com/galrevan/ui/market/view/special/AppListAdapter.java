/*
 * Declares an empty class with no fields or methods.
 */
package com.galrevan.ui.market.view.special;

public class AppListAdapter {
}
