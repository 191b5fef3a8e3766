package com.ibm.lang.common.writer.tests;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;

import com.ibm.lang.common.writer.CodegenUtil;

/**
 * Inside the framework, for CodegenUtilCompilationUnitTest.
 */
public class CodegenUtilCompilationUnitCalls {

	static String create(String packageName) throws Exception {
		ICompilationUnit unit = CodegenUtil.createCompilationUnit(Workspace.createJavaProject("units"), packageName, "A", null);
		return unit.getPath() + "|" + CodegenUtil.getPackageName(unit) + "|" + CodegenUtil.getClassName(unit) + "|" + unit.exists();
	}

	// the file of a unit created over one with text, then the unit asked for without a class name
	static String replace() throws Exception {
		IJavaProject project = Workspace.createJavaProject("units");
		project.getPackageFragmentRoot(project.getProject().getFolder("src")).createPackageFragment("p", true, null)
				.createCompilationUnit("A.java", "class A {}", true, null);
		IFile file = (IFile) CodegenUtil.createCompilationUnit(project, "p", "A", null).getResource();
		return new String(file.getContents().readAllBytes()) + "|" + CodegenUtil.createCompilationUnit(project, "p", null, null);
	}
}
