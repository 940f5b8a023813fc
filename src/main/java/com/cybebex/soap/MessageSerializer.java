/*
 * Keeps one serializer per message class and uses it to write a message object as an XML document
 * or to read one back. The header and body layout comes from the metadata built by the Serializer
 * base. get is the entry point. Each serialize or deserialize call creates a new pull-parser
 * serializer or parser and wraps any failure in SerializerException.
 */
package com.cybebex.soap;

import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerConstructionContext;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;

import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes a SOAP 1.1 envelope for a class marked with Message: Header fields go into
 * soap:Header, Body fields into an element named by the Message annotation.
 */
public class MessageSerializer extends Serializer {

    /**
     * In this class it is read and written only inside the synchronized get, which holds the class
     * lock.
     */
    static HashMap<Class<?>, MessageSerializer> messageSerializers = new HashMap<Class<?>, MessageSerializer>();

    public static synchronized MessageSerializer get(Class<?> type) throws SerializerException {
        MessageSerializer result = messageSerializers.get(type);
        if (result == null) {
            // A class without the Message annotation yields null here, and the constructor then
            // throws NullPointerException when it reads the annotation's values.
            result = new MessageSerializer(type, type.getAnnotation(Message.class));
            messageSerializers.put(type, result);
        }
        return result;
    }

    MessageSerializer(Class<?> type, Message message) throws SerializerException {
        super(type, new SerializerConstructionContext(message.namespace(), message.name(), message.action(), null, SerializationContext.Message));
    }

    /**
     * The action of the Message annotation, or the namespace and operation name joined by "/".
     */
    public String getAction(String operation) {
        String action = rootTypeMetadata.getAction();
        if (action == null) {
            String namespace = rootTypeMetadata.getQualifiedName().namespace;
            // For example, namespace "urn:svc" with operation "Echo" gives "urn:svc/Echo", and
            // "urn:svc/" gives the same result without a doubled slash.
            action = namespace.endsWith("/") ? namespace + operation : namespace + "/" + operation;
        }
        return action;
    }

    public void serialize(Object message, Writer writer) throws SerializerException {
        try {
            XmlSerializer xmlSerializer = xmlPullParserFactory.newSerializer();
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument(DEFAULT_XML_ENCODING, null);
            // The metadata writes the whole envelope between startDocument and endDocument, so
            // both calls must bracket it for the output to be a complete document.
            rootTypeMetadata.serializeMessage(xmlSerializer, message);
            xmlSerializer.endDocument();
        } catch (Throwable t) {
            // Any Throwable, errors included, is converted by create into the one exception type
            // this method declares.
            throw SerializerException.create(t);
        }
    }

    public Object deserialize(Reader reader) throws SerializerException {
        try {
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(reader);
            // The parser is not advanced here; reading starts from its initial state inside
            // deserializeMessage.
            return rootTypeMetadata.deserializeMessage(new XmlDeserializer(xmlPullParser));
        } catch (Throwable t) {
            throw SerializerException.create(t);
        }
    }
}
