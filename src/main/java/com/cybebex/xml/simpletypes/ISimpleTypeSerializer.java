/*
 * Contract for simple-type serializers: read parses element text into a value, write emits one as
 * text, getClassType gives the Java class per null style, and getSimpleTypes lists the schema
 * types served.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public interface ISimpleTypeSerializer
{
	public Object read(XmlDeserializer reader) throws SerializerException;
	public void write(XmlSerializer writer, Object object) throws SerializerException;	
	public Class<?> getClassType(NullStyle style);
	public ArrayList<SimpleType> getSimpleTypes();
}
