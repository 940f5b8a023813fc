/*
 * Maps the schema short and unsignedShort types to a Java short. Short.parseShort only takes
 * -32768 to 32767, so unsignedShort text such as 40000 fails and is wrapped as a
 * SerializerException. Write emits the decimal text.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class ShortSerializer implements ISimpleTypeSerializer
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			return Short.parseShort(deserializer.readText());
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
	public void write(XmlSerializer serializer, Object object) throws SerializerException 
	{ 
		try
		{
			serializer.text(((Short)object).toString());
		}
		catch(Exception e)
		{
			throw SerializerException.create(e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// With DISALLOW the primitive short.class is returned; any other style gives Short.class
		// so the value can be null.
		return style == NullStyle.DISALLOW ? short.class : Short.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.shortType);
		list.add(SimpleType.unsignedShortType);
		return list;
	}
}
