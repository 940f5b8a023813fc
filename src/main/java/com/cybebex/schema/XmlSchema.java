/*
 * Wraps one xsd:schema node and indexes its top-level types and elements by name the first time
 * each is asked for. ComplexType, Element, Restriction and SimpleType resolve type references
 * through getType. It checks built-in types first, then this schema when the namespace matches,
 * and otherwise the schema the provider gives for that namespace.
 */
package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.xpath.XPathExpressionException;

/**
 * An xsd:schema element. Its named types and elements are read on first use; names in other
 * namespaces are looked up through the provider.
 */
public class XmlSchema {
    XPathNode node;
    IXmlSchemaProvider provider;
    String targetNamespace;
    ArrayList<SchemaType> types;
    HashMap<String, SchemaType> typesByName;
    HashMap<String, Element> elements;

    public XmlSchema(XPathNode node, IXmlSchemaProvider provider) {
        this.node = node;
        this.provider = provider;
        this.targetNamespace = node.getAttribute("targetNamespace");
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    /**
     * The named types, in document order.
     */
    public ArrayList<SchemaType> getTypes() throws XPathExpressionException {
        if (types == null) {
            ArrayList<SchemaType> types = new ArrayList<SchemaType>();
            HashMap<String, SchemaType> typesByName = new HashMap<String, SchemaType>();
            // Complex and simple types are read in one pass in document order. A later type with a
            // repeated name replaces the earlier one in the map, but both stay in the list.
            for (XPathNode typeNode : node.getNodes("xsd:complexType | xsd:simpleType")) {
                SchemaType type = "complexType".equals(typeNode.getLocalName()) ? new ComplexType(this, typeNode) : new SimpleType(this, typeNode);
                types.add(type);
                typesByName.put(type.getName(), type);
            }
            // Both fields are set only after the loop, so an exception caches neither and the next
            // call starts over.
            this.typesByName = typesByName;
            this.types = types;
        }
        return types;
    }

    public Element getElement(String name) throws XPathExpressionException {
        if (elements == null) {
            HashMap<String, Element> elements = new HashMap<String, Element>();
            for (XPathNode elementNode : node.getNodes("xsd:element"))
                elements.put(elementNode.getAttribute("name"), new Element(this, elementNode));
            this.elements = elements;
        }
        // Returns null for a name that no top-level element carries.
        return elements.get(name);
    }

    /**
     * A built-in type, a type of this schema or one of another namespace; null when none is known.
     */
    SchemaType getType(QualifiedName name) throws XPathExpressionException {
        if (name == null)
            return null;
        SchemaType type = SimpleType.knownTypes.get(name);
        if (type == null) {
            // A null namespace is not taken as this schema's own and is passed on to the provider.
            XmlSchema schema = name.namespace != null && name.namespace.equals(targetNamespace) ? this : provider.get(name.namespace);
            if (schema != null) {
                // Called for its side effect: it fills typesByName, which stays null until
                // getTypes has run once on that schema.
                schema.getTypes();
                type = schema.typesByName.get(name.name);
            }
        }
        return type;
    }
}
