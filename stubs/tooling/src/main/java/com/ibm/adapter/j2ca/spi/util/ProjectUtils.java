// Stand-in for the connector tooling's ProjectUtils: finds where a Java project keeps its sources.
package com.ibm.adapter.j2ca.spi.util;

import com.ibm.adapter.framework.IEnvironment;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

public class ProjectUtils {

	/**
	 * Returns the project's first source folder root, or null when it has none.
	 */
	public static IPackageFragmentRoot getSourcePackage(IJavaProject project, IEnvironment environment)
			throws JavaModelException {
		IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
		for (int i = 0; i < roots.length; i++) {
			if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
				return roots[i];
			}
		}
		return null;
	}
}
