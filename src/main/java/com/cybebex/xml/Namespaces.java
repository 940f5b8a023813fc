/*
 * Holds the namespace URIs used for SOAP and WSDL processing, plus one shared NamespaceContext
 * that binds short prefixes such as soap, wsdl and xsd to them. The context is a single static
 * instance filled once by the static initializer. NAMESPACE_CONTEXT exposes that same object, so
 * lookups through it see every registration. Lookups work both ways: prefix to namespace and
 * namespace to prefix.
 */
package com.cybebex.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

public class Namespaces {

    public static String WSDL_SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
    public static String WSDL_SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";
    public static String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    public static String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    public static String XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
    public static String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    public static String MIME = "http://schemas.xmlsoap.org/wsdl/mime/";
    public static String WSDL = "http://schemas.xmlsoap.org/wsdl/";
    public static String WSDL_ADDR = "http://www.w3.org/2006/05/addressing/wsdl";
    /**
     * Not registered with the namespace context below, so no prefix resolves to it.
     */
    public static String MS_WSDL_TYPES = "http://microsoft.com/wsdl/types/";
    
    /**
     * SimpleNamespaceContext is an inner class, so it needs an enclosing Namespaces instance, and
     * a throwaway one is created for that. Static fields initialize in textual order, so the URI
     * constants above are already set when the static block below registers them.
     */
    static SimpleNamespaceContext simpleNamespaceContext = (new Namespaces()).new SimpleNamespaceContext();
    public static NamespaceContext NAMESPACE_CONTEXT = simpleNamespaceContext;
    
    static {
        simpleNamespaceContext.add("soap", SOAP);
        simpleNamespaceContext.add("soap12", SOAP12);
        simpleNamespaceContext.add("wsdlsoap", WSDL_SOAP);
        simpleNamespaceContext.add("wsdlsoap12", WSDL_SOAP12);
        simpleNamespaceContext.add("xsi", XML_SCHEMA_INSTANCE);
        simpleNamespaceContext.add("xsd", XML_SCHEMA);
        simpleNamespaceContext.add("mime", MIME);
        simpleNamespaceContext.add("wsdl", WSDL);
        simpleNamespaceContext.add("wsaw", WSDL_ADDR);
    }
    
    class SimpleNamespaceContext implements NamespaceContext {
        
        /**
         * Keeps registration order for getPrefixes; a prefix added twice appears twice.
         */
        ArrayList<String> prefixes;
        HashMap<String, String> prefixToNamespace;
        HashMap<String, String> namespaceToPrefix;
        
        public SimpleNamespaceContext() {
            prefixes = new ArrayList<String>();
            prefixToNamespace = new HashMap<String, String>();
            namespaceToPrefix = new HashMap<String, String>();
        }
        
        protected void add(String prefix, String namespace) {
            prefixes.add(prefix);
            prefixToNamespace.put(prefix, namespace);
            // When a namespace is added under a second prefix, this entry is overwritten:
            // getPrefix then returns the newest prefix, while getPrefixes still lists both.
            namespaceToPrefix.put(namespace, prefix);
        }

        @Override
        public String getNamespaceURI(String prefix) {
            // Unknown prefixes give null.
            return prefixToNamespace.get(prefix);
        }

        @Override
        public String getPrefix(String namespaceURI) {
            return namespaceToPrefix.get(namespaceURI);
        }

        @Override
        public Iterator getPrefixes(String namespaceURI) {
            // Only the prefixes bound to namespaceURI.
            ArrayList<String> result = new ArrayList<String>();
            for (String prefix : prefixes)
                if (namespaceURI.equals(prefixToNamespace.get(prefix)))
                    result.add(prefix);
            return result.iterator();
        }
        
    }

}
