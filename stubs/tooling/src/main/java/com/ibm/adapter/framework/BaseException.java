// Stand-in for the adapter framework's BaseException: an exception made from an IStatus, whose message is the
// status message and whose cause is the status exception.
package com.ibm.adapter.framework;

import org.eclipse.core.runtime.IStatus;

public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException(IStatus status) {
		super(status.getMessage(), status.getException());
	}
}
