/*
 * Reads a whole input stream into a String, decoding the bytes with a charset name given by
 * decodeText.
 */
package onyx.framework.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class StreamUtils {

    public static String readInputStream(InputStream inputStream)
                              throws IOException, NullPointerException {

        if (inputStream == null) {
            // A null stream yields a fixed decoded string instead of an exception.
            return ActiveObjectDelegateLoop.decodeText("");
        }
        String encoding = ActiveObjectDelegateLoop.decodeText("");

        int bufferSize = 1024;

        char[] buffer = new char[bufferSize];

        StringBuffer out = new StringBuffer();

        InputStreamReader in = new InputStreamReader(inputStream, encoding);

        try {
            // read returns -1 at end of stream, which ends the loop; chars are copied 1024 at a
            // time.
            for (int numRead; (numRead = in.read(buffer)) > 0; ) {
                out.append(buffer, 0, numRead);
            }
        } finally {
            // Closing the reader also closes the caller's stream.
            in.close();
        }

        return out.toString();

    }
}
