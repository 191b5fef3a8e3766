package com.ibm.lang.tools;

import java.util.ResourceBundle;

/**
 * Java 17 has no javah, so this reads the javah version bundle by its base name, as javah did.
 */
public final class JavahVersion {

    public static void main(String[] args) {
        ResourceBundle bundle = ResourceBundle.getBundle("com.sun.tools.javah.resources.version");
        for (String key : new String[] {"full", "jdk", "release"}) {
            System.out.println(key + "=" + bundle.getString(key));
        }
    }

}
