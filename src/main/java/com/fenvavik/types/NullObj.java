/*
 * Empty StBaseType with no fields, so it carries no data.
 */
package com.fenvavik.types;

public class NullObj implements StBaseType {
}
