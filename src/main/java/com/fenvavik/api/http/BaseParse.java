/*
 * Declares the one parse step that StApi depends on; JsonParse implements it by reading JSON.
 */
package com.fenvavik.api.http;

import com.fenvavik.types.StBaseType;

/**
 * Turns a server's answer into an object of the type asked for.
 */
public interface BaseParse {
	StBaseType parse(String content, Class<? extends StBaseType> type) throws Exception;
}
