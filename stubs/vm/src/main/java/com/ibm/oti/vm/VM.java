/*
 * Stands in for the VM class com.ibm.oti.vm.VM, of which 001_crypto calls only getVMLangAccess().
 */
package com.ibm.oti.vm;

public final class VM {

	private static final VMLangAccess langAccess = ClassLoader::getPlatformClassLoader;

	/**
	 * Returns the VM's access to the class loaders.
	 * @return the access, never null
	 */
	public static VMLangAccess getVMLangAccess() {
		return langAccess;
	}
}
