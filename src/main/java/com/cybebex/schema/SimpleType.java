package com.cybebex.schema;

import com.cybebex.xml.Namespaces;

/**
 * An XML Schema simple type. The constants are the built-in types that the serializer maps to
 * Java types.
 */
public class SimpleType {
    public static final SimpleType base64BinaryType = new SimpleType(Namespaces.XML_SCHEMA, "base64Binary");
    public static final SimpleType booleanType = new SimpleType(Namespaces.XML_SCHEMA, "boolean");
    public static final SimpleType byteType = new SimpleType(Namespaces.XML_SCHEMA, "byte");
    public static final SimpleType unsignedByteType = new SimpleType(Namespaces.XML_SCHEMA, "unsignedByte");
    public static final SimpleType dateTimeType = new SimpleType(Namespaces.XML_SCHEMA, "dateTime");
    public static final SimpleType dateType = new SimpleType(Namespaces.XML_SCHEMA, "date");
    public static final SimpleType timeType = new SimpleType(Namespaces.XML_SCHEMA, "time");
    public static final SimpleType decimalType = new SimpleType(Namespaces.XML_SCHEMA, "decimal");
    public static final SimpleType doubleType = new SimpleType(Namespaces.XML_SCHEMA, "double");
    public static final SimpleType floatType = new SimpleType(Namespaces.XML_SCHEMA, "float");
    public static final SimpleType guidType = new SimpleType(Namespaces.MS_WSDL_TYPES, "guid");
    public static final SimpleType integerType = new SimpleType(Namespaces.XML_SCHEMA, "integer");
    public static final SimpleType intType = new SimpleType(Namespaces.XML_SCHEMA, "int");
    public static final SimpleType unsignedIntType = new SimpleType(Namespaces.XML_SCHEMA, "unsignedInt");
    public static final SimpleType longType = new SimpleType(Namespaces.XML_SCHEMA, "long");
    public static final SimpleType unsignedLongType = new SimpleType(Namespaces.XML_SCHEMA, "unsignedLong");
    public static final SimpleType shortType = new SimpleType(Namespaces.XML_SCHEMA, "short");
    public static final SimpleType unsignedShortType = new SimpleType(Namespaces.XML_SCHEMA, "unsignedShort");
    public static final SimpleType stringType = new SimpleType(Namespaces.XML_SCHEMA, "string");

    private final String namespace;
    private final String name;

    public SimpleType(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }
}
