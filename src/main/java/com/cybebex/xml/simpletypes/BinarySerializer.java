/*
 * Converts between byte arrays and base64 text for the base64Binary schema type. It reads element
 * text through the XmlDeserializer and writes it with the XmlPull serializer, and failures on
 * either side surface as SerializerException.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.encoding.Base64;
import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class BinarySerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			return Base64.decode(deserializer.readText());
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
			// A null or non-byte[] object is skipped, so the element gets no text at all instead
			// of causing a failure.
			if(object != null)
			{
				if(object instanceof byte[])
				{
					serializer.text(Base64.encode((byte[])object));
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
		// The same array class is returned for every null style, because an array reference can
		// already hold null.
		return byte[].class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.base64BinaryType);
		return list;
	}
}
