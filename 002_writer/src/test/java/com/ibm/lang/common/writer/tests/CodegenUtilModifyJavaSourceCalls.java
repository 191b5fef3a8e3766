package com.ibm.lang.common.writer.tests;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

import com.ibm.lang.common.writer.CodegenUtil;

/**
 * Inside the framework, for CodegenUtilModifyJavaSourceTest: a field x renamed to y in an unformatted unit.
 */
public class CodegenUtilModifyJavaSourceCalls {

	static final ASTVisitor RENAME = new ASTVisitor() {
		public boolean visit(VariableDeclarationFragment fragment) {
			fragment.getName().setIdentifier("y");
			return false;
		}
	};

	static ICompilationUnit unit() throws Exception {
		IJavaProject project = Workspace.createJavaProject("modified");
		return project.getPackageFragmentRoot(project.getProject().getFolder("src")).createPackageFragment("p", true, null)
				.createCompilationUnit("A.java", "package p;class A{int x;}", true, null);
	}

	static String read(ICompilationUnit unit) throws Exception {
		return new String(((IFile) unit.getResource()).getContents().readAllBytes());
	}

	// the file, after modifying a unit that is no working copy
	static String modify() throws Exception {
		ICompilationUnit unit = unit();
		CodegenUtil.modifyJavaSource(unit, RENAME);
		return read(unit);
	}

	// the source of the caller's working copy, then the file
	static String modifyWorkingCopy() throws Exception {
		ICompilationUnit copy = unit().getWorkingCopy(null);
		CodegenUtil.modifyJavaSource(copy, RENAME);
		String result = copy.getSource() + "|" + read(copy);
		copy.discardWorkingCopy();
		return result;
	}
}
