/*
 * Lets a list of results travel where an StBaseType is expected, adding only a string tag that
 * callers set and read.
 */
package com.fenvavik.types;

import java.util.ArrayList;

/**
 * A list of results that is itself an StBaseType, so requestApi can return it. type tags the
 * group; StListActivity reads it.
 */
public class Group<T> extends ArrayList<T> implements StBaseType {
    /**
     * A fixed id keeps serialized groups readable across builds of the class.
     */
    private static final long serialVersionUID = 79399;
    private String mType;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
