/*
 * Serializable result record with message, result id, tag and boolean ret flag, matching ResultObj
 * field for field.
 */
package com.fenvavik.types;

import java.io.Serializable;

public class StResultObj implements StBaseType, Serializable {
    private static final long serialVersionUID = 79399;
    public String msg;
    public String resultid;
    public String tag;
    public boolean ret;
}
