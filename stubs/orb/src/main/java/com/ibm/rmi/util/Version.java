// Stand-in for the ORB runtime's Version: the build level and major version of the runtime on the class path.
package com.ibm.rmi.util;

public class Version {

  private static final String BUILD_LEVEL = "orb-stand-in";

  public static String getBuildLevel() {
    return BUILD_LEVEL;
  }

  public static short getVersionMajor() {
    return PartnerVersionUtil.ORB_MAJOR;
  }
}
