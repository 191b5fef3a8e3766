package com.ibm.lang.preference.internal;

/**
 * Holds the copyright notice
 */
public class CopyRight
{
	/**
	 * Compile-time constant, so referencing classes copy its value when compiled.
	 */
	public static final transient String IBMCopyRight = "\ufffd Copyright Example Corp. 2004, 2017. All rights reserved.";
}
