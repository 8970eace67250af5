/*
 * Fills a new instance of the requested type from JSON text. Each public, non-static field whose
 * name is a key in the object is set from that key, and only String, boolean and int fields are
 * read. This is the BaseParse step that StApi runs on each response.
 */
package com.example.api;

import com.fenvavik.api.http.BaseParse;
import com.fenvavik.types.StBaseType;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads a JSON object into the public fields of the type asked for; fields the JSON lacks keep
 * their defaults, as do fields of other types than String, boolean and int.
 */
public class JsonParse implements BaseParse {

	@Override
	public StBaseType parse(String content, Class<? extends StBaseType> type) throws Exception {
		// Malformed content throws here, before any instance is made.
		JSONObject json = new JSONObject(content);
		// newInstance needs a public no-argument constructor; if it fails, the exception goes to
		// the caller.
		StBaseType obj = type.newInstance();
		for (Field field : type.getFields()) {
			String name = field.getName();
			// Static fields and keys missing from the JSON are skipped, so those fields keep what
			// the constructor set.
			if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
				continue;
			}
			Class<?> t = field.getType();
			if (t == String.class) {
				field.set(obj, json.getString(name));
			} else if (t == boolean.class) {
				field.setBoolean(obj, json.getBoolean(name));
			} else if (t == int.class) {
				// A value that cannot be read as the field's kind makes the org.json getter throw,
				// which ends the whole parse.
				field.setInt(obj, json.getInt(name));
			}
		}
		return obj;
	}
}
