/*
 * Checked exception thrown by PropertiesLoader when its properties cannot be loaded; its text
 * comes from decodeText.
 */
package onyx.framework.utils;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class NoPropertiesException extends Exception {

    public NoPropertiesException() {
    }

    public String toString() {
        return ActiveObjectDelegateLoop.decodeText("");
    }
}
