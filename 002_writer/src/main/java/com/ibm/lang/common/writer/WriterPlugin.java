package com.ibm.lang.common.writer;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the writer plug-in. The runtime starts it on the first class loaded from the
 * bundle, so the plug-in id is known to every class of the plug-in.
 */
public class WriterPlugin extends Plugin {

	private static WriterPlugin plugin = null;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * The plug-in id is the bundle's symbolic name. It is used in every Status of the plug-in and
	 * as the prefix of its debug options.
	 */
	public static String getPluginID() {
		return plugin.getBundle().getSymbolicName();
	}
}
