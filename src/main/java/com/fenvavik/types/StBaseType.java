/*
 * Marker interface with no methods, implemented by value types such as ResultObj.
 */
package com.fenvavik.types;

public interface StBaseType {
}
