/*
 * Passes element text straight through for the schema string type, with no conversion in either
 * direction. Read errors and writer failures become SerializerException.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class StringSerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			return deserializer.readText();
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
			// The cast throws ClassCastException for a non-String object, which is wrapped below.
			serializer.text((String)object);
		}
		catch(Exception e)
		{
			throw new SerializerException(e.getMessage(), e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// String.class is returned for every null style, since strings are references and have no
		// primitive form.
		return String.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.stringType);
		return list;
	}

}
