/*
 * Selects the stream wrapper TypedSerializer applies: none, zlib deflate or gzip.
 */
package com.cybebex.xml;

public enum SerializerCompression {

    NONE,
    ZLIB,
    GZIP
    
}
