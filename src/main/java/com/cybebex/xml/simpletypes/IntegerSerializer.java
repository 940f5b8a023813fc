/*
 * Reads and writes the schema integer, int and unsignedInt types as a Java int. Text is parsed
 * with Integer.parseInt and written with toString, and number-format and read errors become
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

public class IntegerSerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			// Integer.parseInt only accepts -2147483648 to 2147483647, so unsignedInt text such as
			// 3000000000, or any larger integer, fails and is wrapped below.
			return Integer.parseInt(deserializer.readText());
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
			serializer.text(((Integer)object).toString());
		}
		catch(Exception e)
		{
			throw SerializerException.create(e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// With DISALLOW the primitive int.class is returned; any other style gives Integer.class
		// so the value can be null.
		return style == NullStyle.DISALLOW ? int.class : Integer.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.integerType);
		list.add(SimpleType.intType);
		list.add(SimpleType.unsignedIntType);
		return list;
	}
}
