/*
 * Converts between bytes and hexadecimal text using lookup tables built once in the static block.
 * encode writes two uppercase digits per byte from the nibble tables and can drop a final zero
 * byte. decode accepts digits in either case and needs an even length. It throws
 * IllegalArgumentException at the first character outside 0-9, A-F and a-f.
 */
package com.android.privacy;

public class Hex {

    /**
     * Sized to cover character codes up to 'f'. -1 marks a non-digit, and higher codes are
     * rejected before any lookup.
     */
    private static final byte[] DECODE_TABLE;

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Holds the digit for the high four bits of each byte value from 0 to 255, while
     * LOW_NIBBLE_CHARS holds the low four bits, so 0x3C maps to '3' and 'C'.
     */
    private static final char[] HIGH_NIBBLE_CHARS;

    private static final char[] LOW_NIBBLE_CHARS;

    static {
        HIGH_NIBBLE_CHARS = new char[0x100];
        LOW_NIBBLE_CHARS = new char[0x100];
        for (int i = 0; i < 0x100; ++i) {
            HIGH_NIBBLE_CHARS[i] = HEX_DIGITS[(i >> 4) & 0x0F];
            LOW_NIBBLE_CHARS[i] = HEX_DIGITS[i & 0x0F];
        }

        DECODE_TABLE = new byte[0x67];
        for (int i = 0; i < DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = -1;
        }

        for (byte i = 0; i < 10; ++i) {
            DECODE_TABLE['0' + i] = i;
        }

        for (byte i = 0; i < 6; ++i) {
            DECODE_TABLE['A' + i] = (byte) (i + 10);
            DECODE_TABLE['a' + i] = (byte) (i + 10);
        }
    }

    public static String encode(byte[] bytes, boolean omitTrailingZero) {
        char[] stringBytes = new char[bytes.length * 2];
        int index = 0;
        for (int i = 0; i < bytes.length; ++i) {
            int byteValue = bytes[i] & 0xFF;
            // Only a zero in the last position is dropped: {0x1F, 0x00} gives "1F", while {0x00,
            // 0x1F} gives "001F".
            if (omitTrailingZero && (byteValue == 0) && (i == bytes.length - 1)) {
                break;
            }
            stringBytes[index++] = HIGH_NIBBLE_CHARS[byteValue];
            stringBytes[index++] = LOW_NIBBLE_CHARS[byteValue];
        }
        // The string is cut to the filled length, so a dropped byte leaves no trailing characters.
        return new String(stringBytes, 0, index);
    }

    public static byte[] decode(String hex) {
        int hexLength = hex.length();
        // Checked first, so each loop pass can read two characters without running past the end.
        if ((hexLength & 0x01) != 0) {
            throw new IllegalArgumentException("Odd number of characters: " + hex);
        }

        byte[] result = new byte[hexLength >> 1];

        boolean bIsInvalidHexString = true;
        int resultOffsetBytes = 0;
        for (int i = 0;;) {
            // only reaching the end of the string marks it as valid
            if (i >= hexLength) {
                bIsInvalidHexString = false;
                break;
            }

            byte half1Value;
            byte half2Value;

            char half1Char = hex.charAt(i++);
            // The 'f' bound keeps the table index in range; an illegal digit breaks out of the
            // loop with the invalid flag still set.
            if (half1Char > 'f' || (half1Value = DECODE_TABLE[half1Char]) == -1) {
                break;
            }

            char half2Char = hex.charAt(i++);
            if (half2Char > 'f' || (half2Value = DECODE_TABLE[half2Char]) == -1) {
                break;
            }

            // Example: "3c" gives 3 << 4 | 12 = 0x3C.
            result[resultOffsetBytes++] = (byte) ((half1Value << 4) | half2Value);
        }

        if (bIsInvalidHexString) {
            throw new IllegalArgumentException("Invalid hexadecimal digit: " + hex);
        }

        return result;
    }

}
