/*
 * Serializable result record: a message, result id, tag and a boolean ret flag.
 */
package com.fenvavik.types;

import java.io.Serializable;

public class ResultObj implements StBaseType, Serializable {
    private static final long serialVersionUID = 79399;
    public String msg;
    public String resultid;
    public String tag;
    public boolean ret;
}
