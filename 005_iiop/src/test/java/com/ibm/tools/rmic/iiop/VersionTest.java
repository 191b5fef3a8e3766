/*
 * Tests Version's printed build line and its checks against the ORB runtime, both with the runtime
 * visible and through a loader that cannot see it.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;

class VersionTest {

  @Test
  void mainPrintsFull() {
    // System.out is restored in finally, so a throwing main cannot leave later output captured.
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      Version.main(new String[0]);
    } finally {
      System.setOut(old);
    }
    // The expected text ends with the platform line separator, so the check holds on any operating
    // system.
    assertEquals(Version.PROJECT_NAME + " build orb727-20180718.00" + System.lineSeparator(), out.toString());
  }

  @Test
  void runtimePresent() {
    assertTrue(Version.runtimeIsLoadable());
    assertEquals(com.ibm.rmi.util.Version.getBuildLevel(), Version.getRuntimeBuildLevel());
    assertTrue(Version.runtimeAndToolsAreCompatible());
    assertEquals(Version.getVersionMajor(), Version.getRuntimeVersionMajor());
  }

  /** A loader that sees this module's classes but not the ORB runtime (ORB_MAJOR is inlined). */
  @Test
  void runtimeAbsent() throws Exception {
    // The location holding Version's compiled classes, a directory or a jar, which the new loader
    // is given alone.
    URL classes = Version.class.getProtectionDomain().getCodeSource().getLocation();
    // The platform loader as parent leaves out the application class path, so the ORB runtime
    // classes cannot be found, while JDK platform classes still load.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
      // A separate Version class is defined by this loader, so its static methods run without the
      // runtime; they are reached by reflection because the class differs from the test's own
      // Version.
      Class<?> v = loader.loadClass(Version.class.getName());
      assertEquals(false, v.getMethod("runtimeIsLoadable").invoke(null));
      assertNull(v.getMethod("getRuntimeBuildLevel").invoke(null));
      // With no runtime the major version comes back as 0, so it cannot equal the tools' major
      // version, and compatibility is false.
      assertEquals((short) 0, v.getMethod("getRuntimeVersionMajor").invoke(null));
      assertEquals(false, v.getMethod("runtimeAndToolsAreCompatible").invoke(null));
    }
  }
}
