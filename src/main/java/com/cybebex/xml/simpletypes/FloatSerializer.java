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
 * Reads and writes xs:float as a Float or a float.
 */
public class FloatSerializer implements ISimpleTypeSerializer 
{
	@Override
	public Object read(XmlDeserializer deserializer) throws SerializerException 
	{
		try 
		{
			return Float.parseFloat(deserializer.readText());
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
			// Locale.US keeps '.' as the decimal separator. "%f" always gives six decimals, so
			// 2.25f is written as "2.250000".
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
