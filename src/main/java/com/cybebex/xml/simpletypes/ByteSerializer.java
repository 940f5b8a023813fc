/*
 * Reads and writes the schema byte and unsignedByte types as a Java byte. Text is parsed as an int
 * and range-checked before narrowing, so the signed and unsigned ranges share one type. Parse and
 * read errors are wrapped into SerializerException.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class ByteSerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			// Only -128 to 255 parse, for byte and unsignedByte; 128 to 255 keep their bits, so
			// 200 is read as -56. Other text throws NumberFormatException, which is wrapped below.
			int value = Integer.parseInt(deserializer.readText());
			if (value < Byte.MIN_VALUE || value > 255)
				throw new NumberFormatException("Value out of range. Value:\"" + value + "\"");
			return (byte)value;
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
			// A null or non-Byte object throws inside the try and is passed to
			// SerializerException.create.
			serializer.text(((Byte)object).toString());
		}
		catch(Exception e)
		{
			throw SerializerException.create(e);
		}
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// With DISALLOW the primitive byte.class is returned; any other style gives Byte.class so
		// the value can be null.
		return style == NullStyle.DISALLOW ? byte.class : Byte.class;		
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.byteType);
		// Both schema types share this serializer, which is why read accepts text up to 255.
		list.add(SimpleType.unsignedByteType);
		return list;
	}
}
