package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Serves both decimal and double as a Java double.
 */
public class DoubleSerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			return Double.parseDouble(deserializer.readText());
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
			// Locale.US keeps '.' as the decimal separator whatever the default locale is. "%f"
			// always gives six decimals, so 1.5 is written as "1.500000".
			serializer.text(String.format(Locale.US, "%f", object));
		}
		catch(Exception e)
		{
			throw new SerializerException(e.getMessage(), e);
		}		
	}
	
	@Override
	public Class<?> getClassType(NullStyle style) 
	{
		// DISALLOW gets the primitive double; other styles get Double so a value can be null.
		return style == NullStyle.DISALLOW ? double.class : Double.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.decimalType);
		list.add(SimpleType.doubleType);
		return list;
	}
}
