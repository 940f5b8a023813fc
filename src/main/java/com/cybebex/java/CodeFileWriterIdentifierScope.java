/*
 * Hands out unique Java identifiers per object: the first request for an object fixes its name,
 * and later requests return that same name.
 */
package com.cybebex.java;

import java.util.HashMap;
import java.util.HashSet;

import javax.xml.xpath.XPathExpressionException;

/**
 * A utility class for a scope to provide unique names to objects that may have
 * duplicate names.
 * 
 */
public class CodeFileWriterIdentifierScope {
	HashSet<String> names = new HashSet<String>();
	HashMap<Object, String> namesHashMap = new HashMap<Object, String>();

	public String getIdentifier(Object object, String name)
			throws XPathExpressionException {
		// Lookup uses the object's equals and hashCode, so equal objects share one name.
		String result = namesHashMap.get(object);
		if (result == null) {
			String validName = CodeFileWriter.makeValidIdentifier(name);
			if (names.add(validName)) {
				namesHashMap.put(object, validName);
				return validName;
			}
			// On a clash, digits are appended counting from 0, e.g. a second "item" gives "item0"
			// and a third gives "item1".
			for (Integer i = 0; i < Integer.MAX_VALUE; i++) {
				String newName = validName + i.toString();
				if (names.add(newName)) {
					namesHashMap.put(object, newName);
					return newName;
				}
			}
		}
		return result;
	}

	public String getIdentifier(Object object) throws XPathExpressionException {
		return getIdentifier(object, object.toString());
	}
}
