/*
 * Resource bundle returning constant version strings under the keys full, jdk and release.
 */
package com.sun.tools.javah.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {

    @Override
    protected final Object[][] getContents() {
        // Rows are key and value pairs, served by ResourceBundle lookups such as getString.
        return new Object[][] {
            {"full", "1.7.0-builder_2019_02_07_16_35-b00"},
            {"jdk", "1.7.0"},
            {"release", "1.7.0-internal"},
        };
    }

}
