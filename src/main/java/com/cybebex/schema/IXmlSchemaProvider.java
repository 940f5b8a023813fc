package com.cybebex.schema;

/**
 * Gives the schema of a namespace, or null when there is none.
 */
public interface IXmlSchemaProvider {
    XmlSchema get(String namespace);
}
