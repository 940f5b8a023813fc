/*
 * Maps the schema long and unsignedLong types to a Java long. Text is parsed with Long.parseLong
 * and written as decimal text, and errors from reading, parsing or writing become
 * SerializerException.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class LongSerializer implements ISimpleTypeSerializer
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			// Text outside the signed 64-bit range can't be parsed by Long.parseLong; it throws
			// NumberFormatException, which is wrapped below.
			return Long.parseLong(deserializer.readText());
		}
		catch (NumberFormatException e) 
		{
			throw SerializerException.create(e);
		}
		catch (XmlDeserializerException e) 
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object object)  throws SerializerException 
	{
		try
		{
			// Long.toString yields only digits and an optional minus sign, so lowercasing leaves
			// the text unchanged: 42L is written as "42".
			serializer.text(((Long)object).toString().toLowerCase());
		}
		catch(Exception e)
		{
			throw new SerializerException(e.getMessage(), e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// With DISALLOW the primitive long.class is returned; any other style gives Long.class so
		// the value can be null.
		return style == NullStyle.DISALLOW ? long.class : Long.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.longType);
		list.add(SimpleType.unsignedLongType);
		return list;
	}
}
