/*
 * Type-safe front end over Serializer for one root class that carries a Serialize annotation.
 * Every serialize overload funnels down to the package-private BufferedWriter variant, which
 * writes an XML document through an XmlPull serializer and the inherited root type metadata. Every
 * deserialize overload funnels down to the Reader variant, which runs a new pull parser through
 * XmlDeserializer. The byte and stream overloads put optional zlib or gzip compression and a
 * charset, UTF8 by default, between the caller's data and the text layer.
 */
package com.cybebex.xml;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class TypedSerializer<T> extends Serializer {

    /**
     * Builds the root context from the class's own Serialize annotation: its namespace, name and
     * knownTypes, no action, and the Type context. A class without the annotation fails here,
     * before Serializer is constructed.
     */
    static SerializerConstructionContext CreateConstructionContext(Class<?> clazz) throws SerializerException {
        Serialize annotation = clazz.getAnnotation(Serialize.class);
        if (annotation == null)
            throw new SerializerException(String.format("Type %1$s does not contain a Serialize annotation.", clazz.getName()));
        
        return new SerializerConstructionContext(annotation.namespace(), annotation.name(), null, annotation.knownTypes(), SerializationContext.Type);
    }
    
    public TypedSerializer(Class<T> clazz) throws SerializerException {
        super(clazz, CreateConstructionContext(clazz));
    }

    
    /**
     * Goes through the Writer overload; closing a StringWriter has no effect, so its buffer can
     * still be read.
     */
    public String serialize(T instance) throws SerializerException {
        StringWriter stringWriter = new StringWriter();
        serialize(instance, stringWriter);
        return stringWriter.toString();
    }
    
    public byte[] serialize(T instance, SerializerCompression compression) throws SerializerException {
        return serialize(instance, compression, "UTF8");
    }
    
    public byte[] serialize(T instance, SerializerCompression compression, String charsetName) throws SerializerException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            serialize(instance, byteArrayOutputStream, compression, charsetName);
            // The writer chain is already closed by now; ByteArrayOutputStream keeps its bytes
            // after close, so toByteArray still returns the finished output.
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable t){
            throw SerializerException.create(t);
        }
    }
    
    public void serialize(T instance, OutputStream outputStream, SerializerCompression compression) throws SerializerException {
        serialize(instance, outputStream, compression, "UTF8");
    }
    
    public void serialize(T instance, OutputStream outputStream, SerializerCompression compression, String charsetName) throws SerializerException {
        try {
            // NONE has no case and leaves the stream as passed. The compressor sits below the
            // charset writer, so characters are encoded first and then compressed.
            switch (compression) {
                case ZLIB:
                    outputStream = new DeflaterOutputStream(outputStream);
                    break;
                case GZIP:
                    outputStream = new GZIPOutputStream(outputStream);
                    break;
            }
            
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, charsetName);
            try {
                serialize(instance, writer);
            } finally{
                // Closing cascades through any compressor, which finishes its output on close,
                // down to the caller's stream, so the caller's OutputStream is closed when this
                // returns.
                writer.close();
            }
        } catch (IOException e){
            throw SerializerException.create(e);
        }
    }
    public void serialize(T instance, Writer writer) throws SerializerException {
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            try {
                // Resolves to the BufferedWriter overload below because it is the more specific
                // type. Closing the BufferedWriter flushes it and also closes the caller's writer.
                serialize(instance, bufferedWriter);
            } finally{
                bufferedWriter.close();
            }            
        } catch (IOException e) {
            throw SerializerException.create(e);
        }
    }
    void serialize(T instance, BufferedWriter writer) throws SerializerException{
        try {
            XmlSerializer xmlSerializer = xmlPullParserFactory.newSerializer();
            xmlSerializer.setOutput(writer);
            // setPrefix before the first start tag makes the root element declare xmlns:xsi for
            // the whole document.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.setPrefix("xsi", Namespaces.XML_SCHEMA_INSTANCE);
            rootTypeMetadata.serializeObject(xmlSerializer, instance);
            xmlSerializer.endDocument();
        } catch (SerializerException e) {
            // A SerializerException from serializeObject is wrapped again, with the original as
            // its cause.
            throw SerializerException.create(e);
        } catch (IOException e) {
            throw SerializerException.create(e);
        } catch (XmlPullParserException e) {
            throw SerializerException.create(e);
        }
    }
    
    public T deserialize(String xml) throws SerializerException {
        return deserialize(new StringReader(xml));
    }
    
    public T deserialize(byte[] xml, SerializerCompression compression) throws SerializerException {
        return deserialize(xml, compression, "UTF8");
    }
    
    public T deserialize(byte[] xml, SerializerCompression compression, String charsetName) throws SerializerException {
        return deserialize(new ByteArrayInputStream(xml), compression, charsetName);
    }
    
    @SuppressWarnings("unchecked")
    public T deserialize(Reader reader) throws SerializerException {
        try {
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(reader);
            // The reader is left open. The cast to T is unchecked and relies on the root metadata
            // built from the constructor's class.
            return (T)rootTypeMetadata.deserializeObject(new XmlDeserializer(xmlPullParser));
        } catch (XmlPullParserException e) {
            throw SerializerException.create(e);
        }
    }
    
    public T deserialize(InputStream inputStream, SerializerCompression compression) throws SerializerException {
        return deserialize(inputStream, compression, "UTF8");
    }
    
    public T deserialize(InputStream inputStream, SerializerCompression compression, String charsetName) throws SerializerException {
        try {
            
            switch (compression) {
                case ZLIB:
                    // GZIPInputStream reads the gzip header in its constructor, so malformed gzip
                    // input fails here and is wrapped by the catch below.
                    inputStream = new InflaterInputStream(inputStream);
                    break;
                case GZIP:
                    inputStream = new GZIPInputStream(inputStream);
                    break;
            }
            
            InputStreamReader reader = new InputStreamReader(inputStream, charsetName);
            // Neither the decoding reader nor the caller's stream is closed.
            return deserialize(reader);
        } catch (Throwable t) {
            throw SerializerException.create(t);
        }        
    }
}
