/*
 * Plain data record of an amount and a creation time, rendered as one row by TransListActivity.
 */
package com.example.api.types;

import com.fenvavik.types.StBaseType;

import java.util.Date;

public class TransObj implements StBaseType {
	public int amount;
	public Date createtime;
}
