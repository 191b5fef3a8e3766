/*
 * Reports the tool's fixed build string and, once at class load, checks whether the runtime
 * Version class can be loaded, recording its build level and major version so callers can compare
 * that major with the inlined one.
 */
package com.ibm.tools.rmic.iiop;

import com.ibm.rmi.util.PartnerVersionUtil;

/**
 * rmic (iiop) version info
 */

public class Version {

  public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";
  /**
   * BUILD must stay above FULL, because static fields initialize in textual order and FULL would
   * otherwise be built with null.
   */
  public static final String BUILD = getBuildId();
  public static final String FULL = PROJECT_NAME + " build " + BUILD;

  /** Non-null if the runtime Version class can be loaded. */
  private static String runtimeBuildLevel;
  /** Major version number of the runtime. */
  private static short runtimeVersionMajor = 0;
  /** Major version number of the inlined classes. */
  private static short inlineVersionMajor = PartnerVersionUtil.ORB_MAJOR;

  static {
    try {
      // A missing class leaves runtimeBuildLevel null, so runtimeIsLoadable returns false; an
      // older runtime without these methods still counts as loadable.
      Class.forName("com.ibm.rmi.util.Version");

      try {
        runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
      } catch (NoSuchMethodError e) {
        // Okay.  Continue.
        runtimeBuildLevel = "unknown";
      }

      try {
        // Without getVersionMajor the major stays 0, so runtimeAndToolsAreCompatible is true only
        // if the inlined major is also 0.
        runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
      } catch (NoSuchMethodError e) {
        // Okay.  Leave as initialized.
      }
    } catch (ClassNotFoundException e) {
      // Okay
      runtimeBuildLevel = null;
    }
  }

  private static String getBuildId() {
     return "orb727-20180718.00";
        }

  public static String asString() {
    return FULL;
  }

  public static String getBuildLevel() {
    return BUILD;
  }

  public static String getRuntimeBuildLevel() {
    return runtimeBuildLevel;
  }

  public static boolean runtimeIsLoadable() {
    return runtimeBuildLevel != null;
  }

  public static boolean runtimeAndToolsAreCompatible() {
    return runtimeVersionMajor == inlineVersionMajor;
  }

  public static short getVersionMajor() {
    return inlineVersionMajor;
  }

  public static short getRuntimeVersionMajor() {
    return runtimeVersionMajor;
  }

  public static void main(String args[]) {
    System.out.println(FULL);
  } // main
}
