package com.ibm.lang.common.writer.launch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts the headless Eclipse runtime (Equinox) that hosts the writer plug-in in this JVM, and
 * calls into it from outside. Only JDK and org.osgi.framework types cross the framework's border:
 * the Eclipse classes seen outside are not the ones inside.
 */
public class Launcher {

	private final Framework framework;

	/**
	 * Starts the runtime with every bundle of the list and the extra bundles.
	 * 
	 * @param bundleList
	 *            a file of jar paths joined by the path separator, as the dependency plug-in's
	 *            build-classpath writes them; jars that are no bundles and the framework itself
	 *            are skipped
	 * @param workspace
	 *            the workspace folder, holding the log in .metadata/.log; the runtime's
	 *            configuration folder is the one beside it, named after it with ".configuration"
	 *            added, and is cleaned on each start
	 * @param properties
	 *            more framework properties, for example osgi.debug (an .options file) or
	 *            eclipse.consoleLog
	 * @param bundles
	 *            more bundles: jars or folders such as target/classes holding
	 *            META-INF/MANIFEST.MF
	 */
	public Launcher(Path bundleList, Path workspace, Map<String, String> properties, Path... bundles) throws Exception {
		Map<String, String> configuration = new HashMap<>(properties);
		String area = workspace.toAbsolutePath().toString();
		configuration.put("osgi.instance.area", area); //$NON-NLS-1$
		configuration.put("osgi.configuration.area", area + ".configuration"); //$NON-NLS-1$ //$NON-NLS-2$
		// the workspace's log from the start, not only once the workspace's data area is set up
		Path metadata = Files.createDirectories(workspace.resolve(".metadata")); //$NON-NLS-1$
		configuration.put("osgi.logfile", metadata.resolve(".log").toAbsolutePath().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(configuration);
		framework.start();

		List<Path> locations = new ArrayList<>();
		for (String jar : Files.readString(bundleList).trim().split(File.pathSeparator))
			locations.add(Path.of(jar));
		locations.addAll(Arrays.asList(bundles));
		List<Bundle> installed = new ArrayList<>();
		for (Path location : locations) {
			String name = symbolicName(location);
			if (name != null && !name.equals("org.eclipse.osgi")) //$NON-NLS-1$
				installed.add(framework.getBundleContext().installBundle("reference:" + location.toUri())); //$NON-NLS-1$
		}
		// Lazy bundles, the plug-in among them, start on the first class loaded from them.
		for (Bundle bundle : installed)
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null)
				bundle.start(Bundle.START_ACTIVATION_POLICY);
	}

	/**
	 * The installed bundle of that symbolic name.
	 */
	public Bundle bundle(String symbolicName) {
		for (Bundle bundle : framework.getBundleContext().getBundles())
			if (symbolicName.equals(bundle.getSymbolicName()))
				return bundle;
		throw new IllegalArgumentException("No bundle " + symbolicName); //$NON-NLS-1$
	}

	/**
	 * Loads the class through the bundle and calls its static method that takes as many String
	 * parameters as there are arguments and answers a String. An exception thrown by the method is
	 * thrown as it is (its class is the bundle's).
	 */
	public String call(String symbolicName, String className, String methodName, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = bundle(symbolicName).loadClass(className).getDeclaredMethod(methodName, types);
		method.setAccessible(true);
		try {
			return (String) method.invoke(null, (Object[]) args);
		} catch (InvocationTargetException exc) {
			if (exc.getCause() instanceof Error)
				throw (Error) exc.getCause();
			throw (Exception) exc.getCause();
		}
	}

	/**
	 * Saves the workspace inside the runtime, then stops the runtime and waits for it.
	 */
	public void stop() throws Exception {
		Bundle resources = bundle("org.eclipse.core.resources"); //$NON-NLS-1$
		Object workspace = resources.loadClass("org.eclipse.core.resources.ResourcesPlugin").getMethod("getWorkspace").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
		Class<?> monitor = resources.loadClass("org.eclipse.core.runtime.IProgressMonitor"); //$NON-NLS-1$
		resources.loadClass("org.eclipse.core.resources.IWorkspace").getMethod("save", boolean.class, monitor).invoke(workspace, true, null); //$NON-NLS-1$ //$NON-NLS-2$
		framework.stop();
		framework.waitForStop(0);
	}

	// the symbolic name without its attributes, or null for a jar that is no bundle
	private static String symbolicName(Path location) throws IOException {
		Manifest manifest;
		if (Files.isDirectory(location)) {
			try (InputStream in = Files.newInputStream(location.resolve("META-INF/MANIFEST.MF"))) { //$NON-NLS-1$
				manifest = new Manifest(in);
			}
		} else {
			try (JarFile jar = new JarFile(location.toFile())) {
				manifest = jar.getManifest();
			}
		}
		String name = (manifest == null) ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
		return (name == null) ? null : name.split(";")[0].trim(); //$NON-NLS-1$
	}
}
