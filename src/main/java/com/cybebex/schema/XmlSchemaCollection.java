package com.cybebex.schema;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * The schemas of one document.
 */
public class XmlSchemaCollection {
    ArrayList<XmlSchema> schemas = new ArrayList<XmlSchema>();

    public void add(XmlSchema schema) {
        schemas.add(schema);
    }

    /**
     * The named types of every schema, schema by schema.
     */
    public ArrayList<SchemaType> getTypes() throws XPathExpressionException {
        ArrayList<SchemaType> types = new ArrayList<SchemaType>();
        for (XmlSchema schema : schemas)
            types.addAll(schema.getTypes());
        return types;
    }

    /**
     * The top-level element of that name, or null.
     */
    public Element getElement(QualifiedName name) throws XPathExpressionException {
        for (XmlSchema schema : schemas)
            if (name.namespace != null && name.namespace.equals(schema.getTargetNamespace()))
                return schema.getElement(name.name);
        return null;
    }
}
