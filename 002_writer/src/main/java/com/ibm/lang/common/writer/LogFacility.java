/*
 * Adds to the shared log facility a trace flag, read once at class load from the plug-in's
 * /debug/trace option.
 */
package com.ibm.lang.common.writer;

import com.ibm.adapter.framework.util.AbstractLogFacility;

import org.eclipse.core.runtime.Platform;

public class LogFacility extends AbstractLogFacility {

	public static final boolean trace = Boolean.valueOf(Platform.getDebugOption(WriterPlugin.getPluginID() + "/debug/trace")).booleanValue(); //$NON-NLS-1$
	public static final String TRACE = "/debug/trace"; //$NON-NLS-1$

}
