/*
 * Stands in for the type com.ibm.oti.vm.VM.getVMLangAccess() returns, with the one member 001_crypto calls.
 */
package com.ibm.oti.vm;

public interface VMLangAccess {

	/**
	 * Returns the extension class loader. Java 17 has none; its successor is the platform class loader.
	 * @return the extension class loader
	 */
	ClassLoader getExtClassLoader();
}
