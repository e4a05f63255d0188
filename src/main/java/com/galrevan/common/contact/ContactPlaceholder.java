/*
 * Declares an empty public class with no fields or methods.
 */
package com.galrevan.common.contact;

public class ContactPlaceholder
{
}
