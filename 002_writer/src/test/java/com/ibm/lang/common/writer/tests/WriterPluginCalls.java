/*
 * Static String methods run inside the runtime through EclipseRuntime.call for WriterPluginTest;
 * each returns text the test compares with what it expects.
 */
package com.ibm.lang.common.writer.tests;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

import com.ibm.lang.common.writer.LogFacility;
import com.ibm.lang.common.writer.MessageResource;
import com.ibm.lang.common.writer.WriterPlugin;

/**
 * Inside the framework, for WriterPluginTest.
 */
public class WriterPluginCalls {

	public static String pluginId() {
		return WriterPlugin.getPluginID();
	}

	// the keys of MessageResource that the bundle's properties file does not hold
	public static String missingMessages() throws IllegalAccessException {
		StringBuffer missing = new StringBuffer();
		// The fields are static, so get(null) reads them. Eclipse NLS fills a key missing from the
		// properties file with text starting "NLS missing message".
		for (Field field : MessageResource.class.getFields())
			if (((String) field.get(null)).startsWith("NLS missing message"))
				missing.append(field.getName()).append(' ');
		// Each missing name is followed by a space, so the result is empty exactly when no key is
		// missing.
		return missing.toString();
	}

	public static String compUnitMessage(String className, String projectName) {
		return NLS.bind(MessageResource.ERR_CREATING_COMP_UNIT, className, projectName);
	}

	public static String logError(String message) {
		LogFacility.logErrorMessage(new Status(IStatus.ERROR, WriterPlugin.getPluginID(), message));
		// The message is returned so the test can search the log for the exact text it logged.
		return message;
	}
}
