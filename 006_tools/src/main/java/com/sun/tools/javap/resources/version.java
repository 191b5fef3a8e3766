/*
 * Constant resource bundle giving version strings for the keys full, jdk and release.
 */
package com.sun.tools.javap.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {

    @Override
    protected final Object[][] getContents() {
        // Row order does not matter, since lookups go by key.
        return new Object[][] {
            {"full", "1.7.0-builder_2019_02_07_16_35-b00"},
            {"jdk", "1.7.0"},
            {"release", "1.7.0-internal"},
        };
    }

}
