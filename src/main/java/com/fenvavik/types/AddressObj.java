/*
 * Holds one formatted address string as a StBaseType value.
 */
package com.fenvavik.types;

public class AddressObj implements StBaseType {
    public String formatted_address;
}
