/*
 * Helpers that rewrite line breaks in a string and URL-encode or decode it, with overloads using a
 * default charset from decodeText.
 */
package onyx.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class StringUtils {

    public static String parseLineBreaks(String str) {
    
        if (str != null) {
      		// replaceAll treats the first decoded string as a regular expression; a null input
      		// returns null.
      		return str.replaceAll(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
        } else {
            return null;
        }
    }

    public static String encodeURL(String value, String charset) {
    	String newValue = null;
    	try {
			newValue = URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException uee) {
			// When the charset is not supported, the value is returned unchanged instead of
			// throwing.
			newValue = value;
		}
		
		return newValue;
    }
    
    public static String encodeURL(String value) {
    	// Delegates to the two-argument form with a charset name from decodeText.
    	return encodeURL(value, ActiveObjectDelegateLoop.decodeText(""));
    }
    
    public static String decodeURL(String value, String charset) {
    	String newValue = null;
    	try {
			newValue = URLDecoder.decode(value, charset);
		} catch (UnsupportedEncodingException uee) {
			// As with encoding, an unsupported charset makes the value come back unchanged.
			newValue = value;
		}
		
		return newValue;
    }
    
    public static String decodeURL(String value) {
    	return decodeURL(value, ActiveObjectDelegateLoop.decodeText(""));
    }
    
}
