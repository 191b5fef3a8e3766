/*
 * Static helpers that run BaseURI inside the Eclipse runtime for BaseURITest and return each
 * result as a String that the test can compare. relative and absolute build a new BaseURI on the
 * base for every call, so nothing carries over between calls. project builds the workspace that
 * the platform:/resource cases resolve against, so it must run before them.
 */
package com.ibm.lang.common.writer.tests;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

import com.ibm.lang.common.writer.BaseURI;

/**
 * Inside the framework, for BaseURITest.
 */
public class BaseURICalls {

	static String relative(String base, String uri) {
		return new BaseURI(base).getRelativeURI(uri);
	}

	static String absolute(String base, String uri) {
		return new BaseURI(base).getAbsoluteURI(uri);
	}

	static String makeURL(String uri) {
		// String.valueOf turns a null URL into "null", which is what the test expects for xy:z.
		return String.valueOf(BaseURI.makeURL(uri));
	}

	// the Java project uris with the source folders src and src2
	static String project() throws CoreException, IOException {
		IJavaProject javaProject = Workspace.createJavaProject("uris");
		IProject project = javaProject.getProject();
		// The files are made with java.nio straight on disk, outside the workspace API.
		for (String file : new String[] { "src/com/x/a.xsd", "src/com/y/b.xsd", "src2/com/x/c.xsd" }) {
			Path path = Path.of(project.getLocation().append(file).toOSString());
			Files.createDirectories(path.getParent());
			Files.createFile(path);
		}
		// Without this refresh the workspace would not see the files just written to disk.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		// Keeps only the first two raw entries, with src2 placed between them, so the raw
		// classpath must hold at least two entries.
		javaProject.setRawClasspath(new IClasspathEntry[] { entries[0], JavaCore.newSourceEntry(project.getFullPath().append("src2")), entries[1] }, null);
		return project.getFullPath().toString();
	}
}
