package com.ibm.lang.common.writer.tests;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.adapter.framework.IEnvironment;

/**
 * Inside the framework: schema files of a project, for the inside classes of the schema writer tests.
 */
class SchemaFiles {

	static final IEnvironment ENV = new IEnvironment() {
		public IProgressMonitor getProgressMonitor() {
			return new NullProgressMonitor();
		}
	};

	// the project's file at the path, holding the text; its folders are made as needed
	static IFile put(IProject project, String path, String text) throws CoreException {
		IFile file = project.getFile(path);
		folder(file.getParent());
		file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		return file;
	}

	private static void folder(IContainer container) throws CoreException {
		if (!container.exists()) {
			folder(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	// the file's text, read through the workspace (so in sync with it), without the white space between tags
	static String text(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes()).replaceAll(">\\s+<", "><").trim();
	}
}
