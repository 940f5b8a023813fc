/*
 * Wraps a WSDL document, loaded from a URI by its XPathDocument base, and exposes two cached views
 * of it: the service elements as Service objects, and the xsd:schema elements under wsdl:types as
 * an XmlSchemaCollection. Each getter builds its result on the first call, stores it in a field
 * and returns that same object afterwards. If a build fails, the field stays null, so the next
 * call tries again. Schemas are built through a provider that maps a target namespace to its
 * schema, creating it on first request and reusing it after that. Any Throwable from either getter
 * surfaces as a ServiceDescriptionException.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.IXmlSchemaProvider;
import com.cybebex.schema.XmlSchema;
import com.cybebex.schema.XmlSchemaCollection;
import com.cybebex.xml.xpath.XPathDocument;
import com.cybebex.xml.xpath.XPathNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class ServiceDescription extends XPathDocument {

    public enum OperationStyle {
        DOCUMENT,
        RPC
    }

    /**
     * Null until getServices first succeeds; after that it holds the cached list.
     */
    ArrayList<Service> services;
    
    public ServiceDescription(URI uri) throws ServiceDescriptionException {
        super(uri);
    }

    public ServiceDescription(String uri) throws ServiceDescriptionException, URISyntaxException {
        super(uri);
    }
    
    public ArrayList<Service> getServices() throws ServiceDescriptionException {
        try {
            if (services == null) {
                // Collected in a local and published only after the loop, so an exception partway
                // through never leaves a partial list cached.
                ArrayList<Service> services = new ArrayList<Service>();
                
                for (XPathNode serviceNode : getNodes("//wsdl:definitions/wsdl:service"))  {
                    services.add(new Service(this, serviceNode));
                }
                
                this.services = services;
            }
        
            return services;
        } catch (Throwable t) {
            throw ServiceDescriptionException.create(t);
        }
    }
    
    /**
     * Pairs one xsd:schema node with its targetNamespace and the XmlSchema built from it, which
     * stays null until something builds it.
     */
    class XmlSchemaInfo {
        XPathNode node;
        String namespace;
        XmlSchema xmlSchema;
    }
    
    XmlSchemaCollection schemas;
    public XmlSchemaCollection getSchemas() throws ServiceDescriptionException {
        try {
            if (schemas == null) {
                XmlSchemaCollection schemas = new XmlSchemaCollection();
                
                // Keyed by target namespace, so when two schema nodes share a targetNamespace only
                // the later one is kept and each namespace yields one schema.
                final HashMap<String, XmlSchemaInfo> schemaInfos = new HashMap<String, ServiceDescription.XmlSchemaInfo>();
                for (XPathNode schemaNode : getNodes("/wsdl:definitions/wsdl:types/xsd:schema")) {
                    
                    XmlSchemaInfo info = new XmlSchemaInfo();
                    info.namespace = schemaNode.getAttribute("targetNamespace");
                    info.node = schemaNode;
                    
                    schemaInfos.put(info.namespace, info);
                }
                
                // Maps a namespace to its schema, building and memoizing the schema on first
                // request; an unknown namespace returns null. Inside this anonymous class, this is
                // the provider itself, and it is handed to each XmlSchema it builds.
                IXmlSchemaProvider xmlSchemaProvider = new IXmlSchemaProvider() {
                    
                    @Override
                    public XmlSchema get(String namespace) {
                        XmlSchemaInfo xmlSchemaInfo = schemaInfos.get(namespace);
                        
                        XmlSchema schema;
                        if (xmlSchemaInfo == null)
                            schema = null;
                        else {
                            if (xmlSchemaInfo.xmlSchema == null)
                                xmlSchemaInfo.xmlSchema = new XmlSchema(xmlSchemaInfo.node, this);
                            
                            schema = xmlSchemaInfo.xmlSchema;
                        }
                        
                        return schema;
                    }
                };
                
                // Entries the provider has already built are left as they are, so no namespace is
                // built twice.
                for (XmlSchemaInfo xmlSchemaInfo : schemaInfos.values()) {
                    if (xmlSchemaInfo.xmlSchema == null)
                        xmlSchemaInfo.xmlSchema = new XmlSchema(xmlSchemaInfo.node, xmlSchemaProvider);
                }
                
                // Added only after every schema is built; the collection follows HashMap iteration
                // order, not document order.
                for (XmlSchemaInfo xmlSchemaInfo : schemaInfos.values())
                    schemas.add(xmlSchemaInfo.xmlSchema);
                
                this.schemas = schemas;
            }
        
            return schemas;
        } catch (Throwable t) {
            throw ServiceDescriptionException.create(t);
        }
    }
    
}
