// Stand-in for the adapter framework's IEnvironment: what a caller hands in to give the tooling its progress monitor.
package com.ibm.adapter.framework;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IEnvironment {

	IProgressMonitor getProgressMonitor();
}
