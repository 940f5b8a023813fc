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
 * Reads and writes xs:float as a Float or a float.
 */
public class FloatSerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			// The schema's "INF" and "-INF" are Java's "Infinity" and "-Infinity".
			return Float.parseFloat(deserializer.readText().replace("INF", "Infinity"));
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
			// A finite value is written in plain digits, as many as read back the same float:
			// 2.25f is "2.25" and 1E-7f is "0.00000010". NaN and the infinities keep Java's names.
			Float value = (Float)object;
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
		// The primitive is used only when null is disallowed.
		return style == NullStyle.DISALLOW ? float.class : Float.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() 
	{
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.floatType);
		return list;
	}
}
