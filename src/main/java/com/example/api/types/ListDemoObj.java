/*
 * Plain data record that ListDemoActivity fills and renders as one list row.
 */
package com.example.api.types;

import com.fenvavik.types.StBaseType;

public class ListDemoObj implements StBaseType {
	public String title;
	public String pic;
	public String local;
}
