/*
 * Serializable item record with id, name, tag, icon, a string params map that starts empty,
 * showArrow defaulting to true, a child group, a class, a detail object and a view.
 */
package com.fenvavik.types;

import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StItemObj implements StBaseType, Serializable {
    private static final long serialVersionUID = 79399;
    public Group<StItemObj> childGroup;
    public String id;
    public String name;
    public String tag;
    public Map<String, String> params = new HashMap<>();
    public boolean showArrow = true;
    public String icon;
    public Class cls;
    public Object object_detail;
    public View view;
}
