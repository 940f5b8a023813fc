/*
 * Converts byte arrays to and from standard Base64 text with '=' padding. encode reads the input
 * three bytes at a time and splits the 24 bits into four 6-bit indexes into BASE_64_ALPHABET.
 * decode reverses this four characters at a time, using BASE_64_INDEXES, a reverse table filled
 * once in the static block. Both methods return null for null input and an empty result for empty
 * input. The two tables must stay inverse to each other for a round trip to give back the same
 * bytes.
 */
package com.cybebex.encoding;

import java.io.ByteArrayOutputStream;

public class Base64 {

    /**
     * Holds 64 character codes, where the position is the 6-bit value being encoded;
     * BASE_64_INDEXES must map each code back to its position.
     */
    final static byte[] BASE_64_ALPHABET = {
            0x41,0x42,0x43,0x44,0x45,0x46,0x47,0x48,0x49,0x4a,
            0x4b,0x4c,0x4d,0x4e,0x4f,0x50,0x51,0x52,0x53,0x54,
            0x55,0x56,0x57,0x58,0x59,0x5a,0x61,0x62,0x63,0x64,
            0x65,0x66,0x67,0x68,0x69,0x6a,0x6b,0x6c,0x6d,0x6e,
            0x6f,0x70,0x71,0x72,0x73,0x74,0x75,0x76,0x77,0x78,
            0x79,0x7a,0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,
            0x38,0x39,0x2B,0x2F };

    /**
     * Checked by decode against the raw third and fourth characters of the last group only; encode
     * writes the '=' literal directly.
     */
    final static byte BASE_64_PADDING = 61;

    /**
     * The 128 entries cover ASCII; any entry not set below stays 0, and a character code of 128 or
     * more throws ArrayIndexOutOfBoundsException in decode.
     */
    final static byte[] BASE_64_INDEXES = new byte[128];
    static {
        // 'A' is not set because its index is 0, the array default; '=' also reads as 0, which is
        // why decode tests for padding on the raw characters.
        BASE_64_INDEXES['+'] = 62;
        BASE_64_INDEXES['/'] = 63;
        BASE_64_INDEXES['0'] = 52;
        BASE_64_INDEXES['1'] = 53;
        BASE_64_INDEXES['2'] = 54;
        BASE_64_INDEXES['3'] = 55;
        BASE_64_INDEXES['4'] = 56;
        BASE_64_INDEXES['5'] = 57;
        BASE_64_INDEXES['6'] = 58;
        BASE_64_INDEXES['7'] = 59;
        BASE_64_INDEXES['8'] = 60;
        BASE_64_INDEXES['9'] = 61;
        BASE_64_INDEXES['B'] = 1;
        BASE_64_INDEXES['C'] = 2;
        BASE_64_INDEXES['D'] = 3;
        BASE_64_INDEXES['E'] = 4;
        BASE_64_INDEXES['F'] = 5;
        BASE_64_INDEXES['G'] = 6;
        BASE_64_INDEXES['H'] = 7;
        BASE_64_INDEXES['I'] = 8;
        BASE_64_INDEXES['J'] = 9;
        BASE_64_INDEXES['K'] = 10;
        BASE_64_INDEXES['L'] = 11;
        BASE_64_INDEXES['M'] = 12;
        BASE_64_INDEXES['N'] = 13;
        BASE_64_INDEXES['O'] = 14;
        BASE_64_INDEXES['P'] = 15;
        BASE_64_INDEXES['Q'] = 16;
        BASE_64_INDEXES['R'] = 17;
        BASE_64_INDEXES['S'] = 18;
        BASE_64_INDEXES['T'] = 19;
        BASE_64_INDEXES['U'] = 20;
        BASE_64_INDEXES['V'] = 21;
        BASE_64_INDEXES['W'] = 22;
        BASE_64_INDEXES['X'] = 23;
        BASE_64_INDEXES['Y'] = 24;
        BASE_64_INDEXES['Z'] = 25;
        BASE_64_INDEXES['a'] = 26;
        BASE_64_INDEXES['b'] = 27;
        BASE_64_INDEXES['c'] = 28;
        BASE_64_INDEXES['d'] = 29;
        BASE_64_INDEXES['e'] = 30;
        BASE_64_INDEXES['f'] = 31;
        BASE_64_INDEXES['g'] = 32;
        BASE_64_INDEXES['h'] = 33;
        BASE_64_INDEXES['i'] = 34;
        BASE_64_INDEXES['j'] = 35;
        BASE_64_INDEXES['k'] = 36;
        BASE_64_INDEXES['l'] = 37;
        BASE_64_INDEXES['m'] = 38;
        BASE_64_INDEXES['n'] = 39;
        BASE_64_INDEXES['o'] = 40;
        BASE_64_INDEXES['p'] = 41;
        BASE_64_INDEXES['q'] = 42;
        BASE_64_INDEXES['r'] = 43;
        BASE_64_INDEXES['s'] = 44;
        BASE_64_INDEXES['t'] = 45;
        BASE_64_INDEXES['u'] = 46;
        BASE_64_INDEXES['v'] = 47;
        BASE_64_INDEXES['w'] = 48;
        BASE_64_INDEXES['x'] = 49;
        BASE_64_INDEXES['y'] = 50;
        BASE_64_INDEXES['z'] = 51;
    }

    public static String encode(byte[] input) {
        StringBuilder result = new StringBuilder();
        if (input == null)
            return null;
        else {
            int len = input.length;
            if (len > 0) {
                Boolean finish = false;
                // Counts the '=' characters needed: length 4 gives (3-1)%3 = 2, length 5 gives 1,
                // and length 6 gives 0.
                int paddingLength = (3 - (len % 3)) % 3;
                for (int offset = 0; !finish; offset += 3) {
                    int offset2 = offset+1;
                    int offset3 = offset+2;
                    // The & 255 turns a signed byte into 0..255, so negative bytes do not shift
                    // sign bits into the indexes; positions past the end read as 0.
                    int aux1 = offset >= len ? 0 : input[offset] & 255;
                    int aux2 = offset2 >= len ? 0 : input[offset2] & 255;
                    int aux3 = offset3 >= len ? 0 : input[offset3] & 255;
                    // True for the group that holds the last input byte, so padding is applied
                    // only there.
                    finish = offset+3 >= len;

                    // Example "Ma" (77, 97, then 0 past the end): indexes 77>>2=19,
                    // (1<<4)|(97>>4)=22, ((97&15)<<2)|0=4, then one pad character, giving "TWE=".
                    result.append((char)BASE_64_ALPHABET[aux1 >> 2]);
                    result.append((char)BASE_64_ALPHABET[((aux1 & 3) << 4) | (aux2 >> 4)]);
                    // The third character is a pad only when the last group holds one real byte.
                    result.append(((finish && (paddingLength == 2)) ? '=' : (char)BASE_64_ALPHABET[((aux2 & 15) << 2) | (aux3 >> 6)]));
                    // The fourth character is a pad whenever the last group is short by one or two
                    // bytes.
                    result.append(((finish && (paddingLength != 0))  ? '=' : (char)BASE_64_ALPHABET[aux3 & 63]));
                }
            }
        }
        return result.toString();
    }

    public static byte[] decode(CharSequence input) {
        if (input == null)
            return null;
        else {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int inputLength = input.length();
            // An empty input skips the loop and returns an empty array.
            if (inputLength > 0) {
                Boolean finish = false;
                int offset = 0, charCode2, charCode3, aux1, aux2, aux3, aux4;

                // Each pass reads four characters, so the length must be a multiple of four;
                // otherwise charAt past the end throws StringIndexOutOfBoundsException.
                while (!finish) {
                    // The raw characters are kept because '=' and 'A' both map to index 0, so only
                    // the character itself shows padding.
                    charCode2 = input.charAt(offset+2);
                    charCode3 = input.charAt(offset+3);
                    aux1 = BASE_64_INDEXES[input.charAt(offset)];
                    aux2 = BASE_64_INDEXES[input.charAt(offset+1)];
                    aux3 = BASE_64_INDEXES[charCode2];
                    aux4 = BASE_64_INDEXES[charCode3];
                    offset += 4;
                    finish = offset >= inputLength;

                    // ByteArrayOutputStream.write keeps only the low 8 bits, which drops the bits
                    // shifted above them. Example "TWE=" (19, 22, 4, 0): (76|1)=77, then
                    // (352|1)=353, whose low byte is 97, then the pad stops the loop, giving bytes
                    // 77, 97.
                    output.write((aux1 << 2) | (aux2 >> 4));
                    // Padding counts only in the final group, where "xx==" yields one byte and
                    // "xxx=" yields two.
                    if (finish && (charCode2 == BASE_64_PADDING))
                        break;
                    output.write(((aux2 << 4) | (aux3 >> 2)));
                    if (finish && (charCode3 == BASE_64_PADDING))
                        break;
                    output.write(((aux3 << 6) | aux4));
                }
            }

            return output.toByteArray();
        }
    }
}
