/*
 * Fixed resource bundle mapping the keys full, jdk and release to version strings.
 */
package com.sun.tools.javac.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {

    @Override
    protected final Object[][] getContents() {
        // Each row pairs a key with its value; ListResourceBundle rejects a null in either.
        return new Object[][] {
            {"full", "1.7.0-builder_2019_02_07_16_35-b00"},
            {"jdk", "1.7.0"},
            {"release", "1.7.0-internal"},
        };
    }

}
