/*
 * Converts between Date and the schema dateTime, date and time types through ISO8601DateParser.
 * read wraps anything thrown while reading or parsing, and write wraps any failure from the
 * writer.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.datetime.ISO8601DateParser;
import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;

import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class DateTimeSerializer implements ISimpleTypeSerializer
{
	@Override
	public Object read(XmlDeserializer reader) throws SerializerException 
	{
		try 
		{
			return ISO8601DateParser.parse(reader.readText());
		}
		catch(Throwable e)
		{
			// Catching Throwable wraps every parse failure, whatever type ISO8601DateParser
			// throws.
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object object) throws SerializerException 
	{
		try
		{
			// All three schema types are written through the same getDate call, so the text does
			// not depend on which type the field declared.
			serializer.text(ISO8601DateParser.getDate((Date) object));
		}
		catch(Exception e)
		{
			throw new SerializerException(e.getMessage(), e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// Date.class is returned for every null style, as Date has no primitive form.
		return Date.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.dateTimeType);
		list.add(SimpleType.dateType);
		list.add(SimpleType.timeType);
		return list;
	}
}
