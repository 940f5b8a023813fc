/*
 * Wraps an XmlPullParser with tag-level navigation. The read methods advance the parser to the
 * next tag and check it. The ensure and is methods test the current event, namespace and name
 * without moving. The attribute and text helpers read the current element. Tag reduces parser
 * events to START or END, and readTagOrEndDocument also maps the end of the document to END, so a
 * reading loop stops there. Parser errors, I/O errors and failed checks all surface as
 * XmlDeserializerException.
 */
package com.cybebex.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlDeserializer {
    
    public enum Tag {
        START,
        END
    }
    
    XmlPullParser xmlPullParser;
    
    public XmlDeserializer(XmlPullParser xmlPullParser) {
        this.xmlPullParser = xmlPullParser;
    }
    
    public boolean isStartTag() throws XmlDeserializerException {
        try {
            return xmlPullParser.getEventType() == XmlPullParser.START_TAG;
        } catch (XmlPullParserException e) {
            throw XmlDeserializerException.create(e);
        }
        
    }

    public void ensureStartTag() throws XmlDeserializerException {
        try {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG)
                throw new XmlDeserializerException("expected start tag");
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    public void ensureEndTag() throws XmlDeserializerException {
        try {
            if (xmlPullParser.getEventType() != XmlPullParser.END_TAG)
                throw new XmlDeserializerException("expected end tag");
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }

    public void ensureStartTag(String namespace, String name) throws XmlDeserializerException {
        ensureStartTag();
        ensureNamespaceName(namespace, name);
    }
    
    /**
     * An element in no namespace reports an empty string, so callers pass "" to match it; an
     * expected null never matches.
     */
    void ensureNamespace(String namespace) throws XmlDeserializerException {
        String parserNamespace = xmlPullParser.getNamespace();
        if (!parserNamespace.equals(namespace))
            throw new XmlDeserializerException(String.format("expected namespace %1$s, encountered %2$s",
                    namespace, parserNamespace));
    }
    
    void ensureName(String name) throws XmlDeserializerException {
        String parserName = xmlPullParser.getName();
        if (!parserName.equals(name))
            throw new XmlDeserializerException(String.format("expected name %1$s, encountered %2$s",
                    name, parserName));
    }
    
    void ensureNamespaceName(String namespace, String name) throws XmlDeserializerException {
        ensureNamespace(namespace);
        ensureName(name);
    }
    
    /**
     * Same test as ensureNamespaceName, but it returns false instead of throwing.
     */
    boolean isNamespaceName(String namespace, String name) {
        return xmlPullParser.getNamespace().equals(namespace)
        && xmlPullParser.getName().equals(name);
    }

    public void ensureEndTag(String namespace, String name) throws XmlDeserializerException {
        ensureEndTag();
        ensureNamespaceName(namespace, name);
    }
    
    public String readAttributeValue(String name) {
        return xmlPullParser.getAttributeValue(null, name);
    }
    
    public String readAttributeValue(String namespace, String name) {
        return xmlPullParser.getAttributeValue(namespace, name);
    }

    public String readText() throws XmlDeserializerException {
        try {
            // Must be called on a start tag. It returns the element's text, or an empty string for
            // an empty element, and leaves the parser on the matching end tag. Follow it with
            // ensureEndTag, not readEndTag, which would move past that tag.
            return xmlPullParser.nextText();
        } catch (XmlPullParserException e) {
            throw XmlDeserializerException.create(e);            
        } catch (IOException e) {
            throw XmlDeserializerException.create(e); 
        }
    }
    
    public int getDepth() {
        // The root element's start and end tags both report depth 1; outside the root the depth is
        // 0.
        return xmlPullParser.getDepth();
    }

    /**
     * Reads the current event without advancing; a text or document event raises an error.
     */
    public Tag getTag() throws XmlDeserializerException {
        try {
            switch (xmlPullParser.getEventType()) {
                case XmlPullParser.START_TAG:
                    return Tag.START;
                case XmlPullParser.END_TAG:
                    return Tag.END;
            }
        
            throw new XmlDeserializerException("expected tag");
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    private int nextTagOrEndDocument() throws XmlPullParserException, IOException, XmlDeserializerException {
        // advance the parser, skipping one whitespace-only text event
        int tag = xmlPullParser.next();
        // For example, given "<a>\n  <b/>", a call made while on <a> skips the newline-and-spaces
        // text and returns START_TAG for b; text such as "x" fails the check below instead.
        if (tag == XmlPullParser.TEXT && xmlPullParser.isWhitespace())
            tag = xmlPullParser.next();
        if (tag != XmlPullParser.START_TAG && tag != XmlPullParser.END_TAG
                && tag != XmlPullParser.END_DOCUMENT)
            throw new XmlDeserializerException("Expected start or end tag / end document.");
        
        return tag;
    }
    
    public Tag readTagOrEndDocument() throws XmlDeserializerException {
        try {
            switch (nextTagOrEndDocument()) {
                case XmlPullParser.START_TAG:
                    return Tag.START;
                case XmlPullParser.END_TAG:
                // END_DOCUMENT folds into END, so the return value alone cannot tell a closing tag
                // from the end of input; getDepth is 0 only at the end of the document.
                case XmlPullParser.END_DOCUMENT:
                    return Tag.END;
            }
            
            throw new XmlDeserializerException("expected tag");
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    public Tag readTag() throws XmlDeserializerException {
        try {
            // nextTag skips whitespace text and fails on any other content, including the end of
            // the document.
            switch (xmlPullParser.nextTag()) {
                case XmlPullParser.START_TAG:
                    return Tag.START;
                case XmlPullParser.END_TAG:
                    return Tag.END;
            }
            
            throw new XmlDeserializerException("expected tag");
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    public void readStartTag() throws XmlDeserializerException {
        try {
            // The returned Tag is discarded; ensureStartTag checks the event the parser now rests
            // on.
            readTag();
            ensureStartTag();
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    public void readStartTag(String namespace, String name) throws XmlDeserializerException {
        try {
            readTag();
            ensureStartTag(namespace, name);
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    public void readEndTag() throws XmlDeserializerException {
        try {
            readTag();
            ensureEndTag();
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    public void readEndTag(String namespace, String name) throws XmlDeserializerException {
        try {
            readTag();
            ensureEndTag(namespace, name);
        } catch (Throwable t) {
            throw XmlDeserializerException.create(t);
        }
    }
    
    /**
     * Reads xsi:nil on the current start tag. Only the text true, in any letter case, counts: TRUE
     * yields true, while 1 yields false.
     */
    public boolean isNil() {
        String nilAttributeValue = readAttributeValue(Namespaces.XML_SCHEMA_INSTANCE, "nil");
        return nilAttributeValue != null && nilAttributeValue.equalsIgnoreCase("true");
    }
}
