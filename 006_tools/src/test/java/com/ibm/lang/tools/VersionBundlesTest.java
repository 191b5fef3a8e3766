/*
 * Checks that the patched version bundles make javac, javap and JavahVersion report a 1.7.0
 * version. javac and javap run as child processes of the running JDK with the bundle jar patched
 * into their module. JavahVersion runs in-process with System.out captured.
 */
package com.ibm.lang.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class VersionBundlesTest {

    /**
     * Expected full version, shared by all three tools' full-version checks.
     */
    static final String FULL = "1.7.0-builder_2019_02_07_16_35-b00";

    static String run(String tool, String module, String option) throws Exception {
        // -J hands --patch-module to the tool's own JVM, so the jar named by bundle.prefix plus
        // tool plus ".jar" overrides that module's classes; javap lives in jdk.jdeps.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", tool).toString(),
                "-J--patch-module=" + module + "=" + System.getProperty("bundle.prefix") + tool + ".jar", option)
                .redirectErrorStream(true).start();
        // Stderr is merged into this stream and read before waitFor, so a full pipe cannot stall
        // the child; the output becomes the message on a nonzero exit.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void javac() throws Exception {
        assertEquals("javac 1.7.0-internal", run("javac", "jdk.compiler", "-version"));
        assertEquals("javac full version \"" + FULL + "\"", run("javac", "jdk.compiler", "-fullversion"));
    }

    @Test
    void javap() throws Exception {
        assertEquals("1.7.0-internal", run("javap", "jdk.jdeps", "-version"));
        assertEquals(FULL, run("javap", "jdk.jdeps", "-fullversion"));
    }

    @Test
    void javah() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            JavahVersion.main(new String[0]);
        } finally {
            // Restored in finally so a throwing main cannot leave other tests writing into the
            // buffer.
            System.setOut(old);
        }
        // %n gives the same line separator as println.
        assertEquals(String.format("full=%s%njdk=1.7.0%nrelease=1.7.0-internal%n", FULL), out.toString());
    }

}
