package onyx.framework.utils;

import onyx.framework.activeobject.ActiveObjectDelegate$1;

public class NoPropertiesException extends Exception {

    public NoPropertiesException() {
    }

    public String toString() {
        return ActiveObjectDelegate$1.A_B_C_D("");
    }
}
