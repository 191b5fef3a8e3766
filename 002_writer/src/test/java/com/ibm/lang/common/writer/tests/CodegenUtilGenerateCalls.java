package com.ibm.lang.common.writer.tests;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;

import com.ibm.adapter.framework.IEnvironment;
import com.ibm.lang.common.writer.CodegenUtil;

/**
 * Inside the framework, for CodegenUtilGenerateTest. The project's charset is UTF-16BE; files are read back
 * in it.
 */
public class CodegenUtilGenerateCalls {

	/** A caller's emitter: JETEmitter calls generate on an instance it makes itself. */
	public static class Emitter {
		public String generate(Object argument) {
			return "\u00e9" + argument;
		}
	}

	static final IEnvironment ENVIRONMENT = () -> new NullProgressMonitor();

	static IJavaProject project() throws Exception {
		IJavaProject project = Workspace.createJavaProject("generated");
		project.getProject().setDefaultCharset("UTF-16BE", null);
		return project;
	}

	static String read(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), "UTF-16BE");
	}

	// the text and the file of a unit in a package whose folders do not exist
	static String toUnit() throws Exception {
		IJavaProject project = project();
		ICompilationUnit unit = project.getPackageFragmentRoot(project.getProject().getFolder("src")).getPackageFragment("p.q")
				.getCompilationUnit("A.java");
		return CodegenUtil.generate(unit, new Emitter(), "A", ENVIRONMENT) + "|" + read((IFile) unit.getResource());
	}

	// the text and the file when generated over an existing file, then the text for no file
	static String overFileAndToNone() throws Exception {
		IFile file = project().getProject().getFile("A.txt");
		file.create(new ByteArrayInputStream("old contents".getBytes()), true, null);
		return CodegenUtil.generate(file, new Emitter(), "B", ENVIRONMENT) + "|" + read(file) + "|"
				+ CodegenUtil.generate((ICompilationUnit) null, new Emitter(), "C", ENVIRONMENT);
	}

	static String withoutGenerateMethod() throws Exception {
		return CodegenUtil.generate(project().getProject().getFile("A.txt"), "a String", null, ENVIRONMENT);
	}
}
