package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.math.BigDecimal;
import java.util.ArrayList;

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
			// The schema's "INF" and "-INF" are Java's "Infinity" and "-Infinity".
			return Double.parseDouble(deserializer.readText().replace("INF", "Infinity"));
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
			// A finite value is written in plain digits, as many as read back the same double, with
			// no exponent, which decimal does not take: 1.5 is "1.5" and 1E-7 is "0.00000010".
			// NaN and the infinities keep Java's names.
			Double value = (Double)object;
			serializer.text(value.isNaN() || value.isInfinite() ? value.toString() : new BigDecimal(value.toString()).toPlainString());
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
