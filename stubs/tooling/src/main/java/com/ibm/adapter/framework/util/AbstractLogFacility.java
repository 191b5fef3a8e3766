// Stand-in for the adapter framework's AbstractLogFacility: the base of a plug-in's log facility, writing errors to
// the Eclipse log.
package com.ibm.adapter.framework.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class AbstractLogFacility {

	public static void logErrorMessage(IStatus status) {
		Platform.getLog(AbstractLogFacility.class).log(status);
	}

	public static void logErrorMessage(String message, Throwable exception) {
		logErrorMessage(new Status(IStatus.ERROR, AbstractLogFacility.class, message, exception));
	}
}
