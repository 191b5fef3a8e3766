// Stand-in for the connector tooling's ConnectorProjectHelper: the class path of a workspace Java project as URLs.
package com.ibm.adapter.j2ca.spi.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class ConnectorProjectHelper {

	/**
	 * Returns the URLs of the project's output folders and of the libraries on its resolved class path,
	 * so that its compiled classes can be loaded.
	 */
	public static URL[] getURLsFromProject(IProject project) throws JavaModelException, MalformedURLException {
		IJavaProject javaProject = JavaCore.create(project);
		List<URL> urls = new ArrayList<URL>();
		urls.add(toFolderURL(javaProject.getOutputLocation()));
		IClasspathEntry[] entries = javaProject.getResolvedClasspath(true);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE && entries[i].getOutputLocation() != null) {
				urls.add(toFolderURL(entries[i].getOutputLocation()));
			}
			else if (entries[i].getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
				urls.add(toURL(entries[i].getPath()));
			}
		}
		return urls.toArray(new URL[urls.size()]);
	}

	// A path names a workspace resource, or else a file outside the workspace.
	private static URL toURL(IPath path) throws MalformedURLException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(path);
		File file = resource != null ? resource.getLocation().toFile() : path.toFile();
		return file.toURI().toURL();
	}

	// An output folder, which the build may not have made yet: its URL ends in "/", the mark of a folder of classes.
	private static URL toFolderURL(IPath path) throws MalformedURLException {
		IPath projectLocation = ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0)).getLocation();
		String uri = projectLocation.append(path.removeFirstSegments(1)).toFile().toURI().toString();
		return new URL(uri.endsWith("/") ? uri : uri + "/");
	}
}
