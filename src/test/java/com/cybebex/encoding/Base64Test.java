/*
 * Checks Base64 against the JDK's standard encoder and decoder in both directions.
 */
package com.cybebex.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class Base64Test {

    @Test
    public void encodesAndDecodesAsTheJdkDoes() {
        Random random = new Random(7);
        // Lengths cover the empty array and every remainder mod 3, so no, one and two padding
        // characters.
        for (int length = 0; length < 40; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String jdk = java.util.Base64.getEncoder().encodeToString(data);
            assertEquals(jdk, Base64.encode(data));
            assertArrayEquals(data, Base64.decode(jdk));
        }
    }
}
