/*
 * Adds a serialVersionUID field to the first type of each given compilation unit. It takes the
 * value from the class already compiled for that unit. Each class is loaded through a class loader
 * built from its project's URLs. The loader is reused while consecutive units share a project. A
 * failed load triggers one incremental build and a retry. A unit is skipped when its project URLs,
 * its class or its source edit fails, and only class and edit failures are logged.
 */
package com.ibm.lang.common.writer;

import com.ibm.adapter.j2ca.spi.util.ConnectorProjectHelper;
import com.ibm.adapter.j2ca.spi.util.InMemoryClassLoader;

import java.io.ObjectStreamClass;
import java.net.URL;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;

public class SerialVersionUIDAdder {
	
	public static void addSerialVersionToClasses(List<ICompilationUnit> compilationUnits, boolean waitForBuild, 
			IProgressMonitor myProgressMonitor)
	{
		// An interruption ends the wait early, and processing continues with whatever class files
		// already exist.
		if (waitForBuild) {
			//wait for the build for completion so when we attempt to load the class file , it will be there.
			IJobManager manager = Job.getJobManager();
			try {
				manager.join(ResourcesPlugin.FAMILY_AUTO_BUILD, myProgressMonitor);
			} catch (InterruptedException e) {
				//ignore
			}
		}
		
		IProject currentProject = null;
		IProject newProject = null;
		InMemoryClassLoader theClassLoader = null;
			
		for (ICompilationUnit compUnit : compilationUnits) {
			newProject = compUnit.getJavaProject().getProject();
			// A loader is rebuilt only when the project changes between consecutive units, so
			// passing units grouped by project avoids rebuilding it.
			if (currentProject == null || currentProject != newProject) {
				URL[] projectURLs = null;
				try {
					projectURLs = ConnectorProjectHelper.getURLsFromProject(newProject);
				} catch (Exception e) {
					// currentProject stays unchanged here, so the next unit of the same project
					// retries getting the URLs.
					continue; //continue to the next class file
				}
				
				theClassLoader = new InMemoryClassLoader(projectURLs);
				currentProject = newProject;
			}
			
			StringBuffer generatedClassName = new StringBuffer();
			generatedClassName.append(CodegenUtil.getPackageName(compUnit));
			generatedClassName.append("."); //$NON-NLS-1$
			generatedClassName.append(CodegenUtil.getClassName(compUnit));
			String qualifiedClassName = generatedClassName.toString();
			Class<?> theClass = null;

			try {
				theClass = theClassLoader.loadClass(qualifiedClassName);
			} catch (Throwable e) {
				// The class may be missing because the build has not yet produced it, so one
				// incremental build is run before a single retry.
				try {
					newProject.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, myProgressMonitor);
				} catch (CoreException exc) {
					
				}
				try {
					theClass = theClassLoader.loadClass(qualifiedClassName);
				}catch (Throwable cnfExc){
					String logMsg = (cnfExc.getLocalizedMessage() == null ? "" : cnfExc.getLocalizedMessage()); //$NON-NLS-1$
					LogFacility.logErrorMessage(logMsg, cnfExc);
					continue;
				}
			}

			// lookup returns null for a class that is not Serializable, so such units are left
			// untouched.
			ObjectStreamClass osCls = ObjectStreamClass.lookup(theClass);
			if(osCls == null){
				continue;
			}
			// This is the declared value if the class has one, otherwise the default hash computed
			// from the class structure.
			long serialVersionUIDLong = osCls.getSerialVersionUID();

			
			// For an ID of -42, this builds "private static final long serialVersionUID = -42L;".
			// The L suffix keeps values beyond the int range a valid literal.
			generatedClassName = new StringBuffer();
			generatedClassName.append("private"); //$NON-NLS-1$
			generatedClassName.append(" "); //$NON-NLS-1$
			generatedClassName.append("static"); //$NON-NLS-1$
			generatedClassName.append(" "); //$NON-NLS-1$
			generatedClassName.append("final"); //$NON-NLS-1$
			generatedClassName.append(" "); //$NON-NLS-1$
			generatedClassName.append("long"); //$NON-NLS-1$
			generatedClassName.append(" "); //$NON-NLS-1$
			generatedClassName.append("serialVersionUID"); //$NON-NLS-1$
			generatedClassName.append(" "); //$NON-NLS-1$
			generatedClassName.append("="); //$NON-NLS-1$
			generatedClassName.append(" "); //$NON-NLS-1$
			generatedClassName.append(Long.toString(serialVersionUIDLong));
			generatedClassName.append("L"); //$NON-NLS-1$
			generatedClassName.append(";"); //$NON-NLS-1$

			try {

				// The field is inserted into a working copy before the first child of the first
				// type, or as its only member. Commit is forced so the change reaches the file.
				compUnit = compUnit.getWorkingCopy(myProgressMonitor);
				IJavaElement[] members = compUnit.getTypes()[0].getChildren();
				// The unit must declare at least one type. With force set to false, an existing
				// field of the same name makes this throw, so it is logged rather than replaced.
				compUnit.getTypes()[0].createField(generatedClassName.toString(), members.length == 0 ? null : members[0], false, myProgressMonitor);
				compUnit.commitWorkingCopy(true, myProgressMonitor);
				compUnit.discardWorkingCopy();
			} catch (JavaModelException e) {
				String logMsg = (e.getLocalizedMessage() == null ? "" : e.getLocalizedMessage()); //$NON-NLS-1$
				LogFacility.logErrorMessage(logMsg, e);
				try {
					// This is discarded here too, so a failed edit does not leave the working copy
					// open.
					compUnit.discardWorkingCopy();
				} catch (JavaModelException exc) {
				}
			}
			
		}	
	}

}
