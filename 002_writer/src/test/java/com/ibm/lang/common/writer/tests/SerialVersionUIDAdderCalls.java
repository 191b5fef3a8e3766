package com.ibm.lang.common.writer.tests;

import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;

import com.ibm.lang.common.writer.SerialVersionUIDAdder;

/**
 * Inside the framework, for SerialVersionUIDAdderTest.
 */
public class SerialVersionUIDAdderCalls {

	static void setAutoBuilding(boolean autoBuilding) throws Exception {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription description = workspace.getDescription();
		description.setAutoBuilding(autoBuilding);
		workspace.setDescription(description);
	}

	/**
	 * Adds to a memberless Serializable class E, a Serializable class S and a class N, with the
	 * auto-build on and waited for, or off. Gives S's serialVersionUID as the JDK finds it in
	 * bin/p/S.class once no build runs, then the sources of S, N and E. With the auto-build off, S.class is that of the source without the field.
	 */
	static String add(String autoBuild) throws Exception {
		boolean waitForBuild = Boolean.parseBoolean(autoBuild);
		setAutoBuilding(waitForBuild);
		IJavaProject project = Workspace.createJavaProject("serializable");
		IPackageFragment p = project.getPackageFragmentRoot(project.getProject().getFolder("src")).createPackageFragment("p", true, null);
		ICompilationUnit s = p.createCompilationUnit("S.java", "package p;\npublic class S implements java.io.Serializable {\n\tint a;\n}\n", true, null);
		ICompilationUnit n = p.createCompilationUnit("N.java", "package p;\npublic class N {\n\tint a;\n}\n", true, null);
		ICompilationUnit e = p.createCompilationUnit("E.java", "package p;\npublic class E implements java.io.Serializable {\n}\n", true, null);
		SerialVersionUIDAdder.addSerialVersionToClasses(List.of(e, s, n), waitForBuild, null);

		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		URL bin = project.getProject().getFolder("bin").getLocation().toFile().toURI().toURL();
		try (URLClassLoader loader = new URLClassLoader(new URL[] { bin }, null)) {
			long uid = ObjectStreamClass.lookup(loader.loadClass("p.S")).getSerialVersionUID();
			return uid + "|" + s.getSource() + "|" + n.getSource() + "|" + e.getSource();
		} finally {
			setAutoBuilding(true);
		}
	}
}
