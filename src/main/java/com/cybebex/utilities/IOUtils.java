/*
 * Reads a stream to its end into a byte array, copying through an 8 KB buffer.
 */
package com.cybebex.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at end of stream; the stream is not closed here.
        while ((count = inputStream.read(buffer)) != -1)
            output.write(buffer, 0, count);
        return output.toByteArray();
    }
}
