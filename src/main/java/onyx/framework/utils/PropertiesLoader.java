/*
 * Loads a properties resource on first use and returns a property value split into tokens.
 */
package onyx.framework.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.StringTokenizer;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class PropertiesLoader {
    private static final String DEFAULT_PROPERTIES = "resources/framework.properties";
    /**
     * Stays null until the first lookup triggers loadAll; after that it is reused and never
     * reloaded.
     */
    private static Properties props;

    public static Collection<String> getProperty(String name) throws NoPropertiesException {
        if (props == null) {
            loadAll();
        }
        String property = props.getProperty(name);
        if (property == null) {
            // A missing key gives null rather than an empty list.
            return null;
        }
        // The delimiter string is given by decodeText, and StringTokenizer skips empty tokens
        // between adjacent delimiters.
        StringTokenizer st = new StringTokenizer(property, ActiveObjectDelegateLoop.decodeText("-"));
        ArrayList<String> list = new ArrayList<String>();
        while(st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return list;
    }

    public static Collection<String> getPropertyFromRuntimeDir(String name) throws NoPropertiesException {
        if (props == null) {
            loadAll();
        }
        String property = props.getProperty(name);
        if (property == null) {
            return null;
        }
        // Each token becomes an absolute path: this system property value, a file separator, then
        // the token with each occurrence of the decoded string replaced by File.separator.
        String curDir = System.getProperty(ActiveObjectDelegateLoop.decodeText(""));
        StringTokenizer st = new StringTokenizer(property, ActiveObjectDelegateLoop.decodeText("-"));
        ArrayList<String> list = new ArrayList<String>();
        while(st.hasMoreTokens()) {
            list.add(curDir + File.separator + st.nextToken().replace(ActiveObjectDelegateLoop.decodeText("]"), File.separator));
        }
        return list;
    }

    private static void loadAll() throws NoPropertiesException {
        try {
            // Both catches map any read failure to NoPropertiesException, so callers see a single
            // checked exception type.
            loadProperties(PropertiesLoader.class.getResourceAsStream(ActiveObjectDelegateLoop.decodeText("")));
        } catch (FileNotFoundException e) {
            throw new NoPropertiesException();
        } catch (IOException e) {
            throw new NoPropertiesException();
        }
    }

    private static void loadProperties(InputStream in) throws IOException {
        try {
            // A missing resource or a stream reporting no available bytes counts as a failure.
            if (in == null || in.available() == 0) throw new IOException();
            // props is set before load runs, so a load that throws still leaves it non-null, and
            // later lookups do not retry.
            props = new Properties();
            props.load(in);
        } finally {
            // The finally closes the stream whether loading succeeds or fails.
            if (in != null) in.close();
        }
    }
}
