/*
 * Maps the schema boolean type to Java booleans: "1" or "true" in any case reads as true, and
 * values are written as "true" or "false". getClassType gives the primitive class when nulls are
 * disallowed and the wrapper class otherwise.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class BooleanSerializer implements ISimpleTypeSerializer
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			// This yields true for "1" and for "true" in any letter case; any other text gives false.
			String text = deserializer.readText();
			return text.equals("1") || Boolean.parseBoolean(text);
		}
		catch (XmlDeserializerException e) 
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object object) throws SerializerException 
	{
		try
		{
			// A null object throws NullPointerException inside the try, and it is wrapped into a
			// SerializerException like any other failure.
			serializer.text(((Boolean)object).toString().toLowerCase());
		}
		catch(Exception e)
		{
			throw new SerializerException(e.getMessage(), e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// With DISALLOW the field can't hold null, so boolean.class is returned; any other style
		// gives Boolean.class.
		return (style == NullStyle.DISALLOW) ? boolean.class : Boolean.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.booleanType);
		return list;
	}
}
