// Stand-in for the ORB runtime's PartnerVersionUtil: the ORB major version that tools compiled against it inline.
package com.ibm.rmi.util;

public class PartnerVersionUtil {

  public static final short ORB_MAJOR = 1;
}
