/*
 * Static helpers that clamp an int into a range and pack big-endian byte sequences into short, int
 * or long values.
 */
package onyx.framework.utils;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class NumberUtils {

    /**
     * When iMin is greater than iMax the second check wins, so the result is always iMax.
     */
    public static int clipToRange(int i, int iMin, int iMax) {
        int iVal = i;
        if (iVal < iMin) {
            iVal = iMin;
        }
        if (iVal > iMax) {
            iVal = iMax;
        }
        return iVal;
    }

    public static short bytesToShort(byte... b) {

        // More bytes than the type holds would shift the first ones out, so longer input is
        // rejected; an empty array yields 0.
        if (b == null || b.length > 2) {
            throw new IllegalArgumentException(ActiveObjectDelegateLoop.decodeText(""));
        }

        int val = 0;
        for(byte bVal : b) {
            // Each byte is masked to 0..255 before being shifted in, so bytes 0x12, 0x34 give
            // 0x1234 and a single 0xFF gives 255 rather than -1.
            val = (val << 8) | (bVal & 0xFF);
        }

        // Only the low 16 bits are kept, so the bytes 0xFF, 0xFF give the short -1.
        return (short)(val & 0xFFFF);
    }

    public static int bytesToInt(byte... b) {
        if (b == null || b.length > 4) {
            throw new IllegalArgumentException(ActiveObjectDelegateLoop.decodeText(""));
        }

        // Fewer than four bytes are zero-extended, because the mask stops sign bits from filling
        // the high bytes.
        int val = 0;
        for(byte bval : b) {
            val = (val << 8) | (bval & 0xFF);
        }

        return val;
    }

    public static long bytesToLong(byte... b) {
        if (b == null || b.length > 8) {
            throw new IllegalArgumentException(ActiveObjectDelegateLoop.decodeText(""));
        }
        long val = 0;
        for(byte bval : b) {
            val = (val << 8) | (bval & 0xFF);
        }

        return val;
    }
}
