/*
 * Maps the guid schema type to java.util.UUID. Text is parsed with UUID.fromString, and values are
 * written as UUID.toString's hyphenated 36-character form. Read failures and malformed text both
 * become SerializerException.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

public class GuidSerializer implements ISimpleTypeSerializer
{
	@Override
	public Object read(XmlDeserializer deserializer)
			throws SerializerException 
	{
		try 
		{
			// Malformed text throws IllegalArgumentException from UUID.fromString, which is
			// wrapped below.
			return UUID.fromString(deserializer.readText());
		}
		catch (IllegalArgumentException e) 
		{
			throw SerializerException.create(e);
		}
		catch (XmlDeserializerException e) 
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object object)
			throws SerializerException
	{
		try
		{
			// A null or non-UUID object writes nothing, so the element ends up with no text.
			if(object != null)
			{
				if(object instanceof UUID)
				{
					serializer.text(((UUID)object).toString());
				}
			}
		}
		catch(Exception e)
		{
			throw new SerializerException(e.getMessage(), e);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// UUID.class is returned for every null style, since a UUID reference can already be null.
		return UUID.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.guidType);
		return list;
	}
}
