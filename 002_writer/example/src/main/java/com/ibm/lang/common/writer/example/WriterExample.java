package com.ibm.lang.common.writer.example;

import com.ibm.lang.common.writer.launch.Launcher;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

/**
 * Outside the Eclipse runtime: starts it through the writer's Launcher on the workspace folder, with
 * the writer's bundle list, the writer plug-in and this caller plug-in, runs WriterCaller in it,
 * prints its result and stops the runtime. Arguments: the workspace folder, the business object
 * name, the target namespace, a Java source file and one or more schema files.
 */
public final class WriterExample {

	private static final String BUNDLE = "com.ibm.lang.common.writer.example"; //$NON-NLS-1$

	public static void main(String[] args) throws Exception {
		// the writer's classes (or jar), with the bundle list that its build writes beside them
		Path writer = location(Launcher.class);
		Launcher launcher = new Launcher(writer.resolveSibling("bundles.txt"), Path.of(args[0]), Map.of(), //$NON-NLS-1$
				writer, location(WriterExample.class));
		try {
			String schemaFiles = String.join(File.pathSeparator, Arrays.copyOfRange(args, 4, args.length));
			System.out.println(launcher.call(BUNDLE, BUNDLE + ".WriterCaller", "run", args[1], args[2], args[3], schemaFiles)); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			launcher.stop();
		}
	}

	private static Path location(Class<?> type) throws URISyntaxException {
		return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
	}
}
