/*
 * Lazily created single instance that hands out sequential IDs, each the value of the shared
 * static counter formatted with a DecimalFormat pattern.
 */
package onyx.framework.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class PageIDGenerator {

    /**
     * Public and static, so code outside this class can read or reset the next ID.
     */
    public static int count = 0;

    private static PageIDGenerator theInstance;
    public static PageIDGenerator instance() {
        if (theInstance == null) {
            theInstance = new PageIDGenerator();
        }

        return theInstance;
    }

    private PageIDGenerator() {
    }


    private NumberFormat nf = new DecimalFormat(ActiveObjectDelegateLoop.decodeText("123456789"));

    public String getID() {
        // Formats before incrementing, so the first ID comes from 0.
        String s = nf.format(count);
        count ++;
        return s;
    }
}
