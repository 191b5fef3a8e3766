package com.ibm.lang.common.writer.tests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.ExtensionContext.Namespace;
import org.junit.jupiter.api.extension.ExtensionContext.Store.CloseableResource;

import com.ibm.lang.common.writer.launch.Launcher;

/**
 * Outside the framework: a test class with @ExtendWith(EclipseRuntime.class) runs in the Eclipse
 * runtime, started once per test JVM on a new workspace (target/workspace) with the Maven-resolved
 * bundles, the plug-in (target/classes) and the test bundle (target/test-classes), and stopped after
 * the last test. Its tests run the inside classes of this package through call().
 */
public class EclipseRuntime implements BeforeAllCallback {

	static final String TESTS = "com.ibm.lang.common.writer.tests";
	static final Path TARGET = Path.of(System.getProperty("build.directory", "target"));
	static final Path WORKSPACE = TARGET.resolve("workspace");
	static Launcher launcher;

	public void beforeAll(ExtensionContext context) {
		context.getRoot().getStore(Namespace.GLOBAL).getOrComputeIfAbsent(EclipseRuntime.class, key -> start(), CloseableResource.class);
	}

	/**
	 * Calls the static String method of the inside class (its simple name) in the test bundle.
	 */
	static String call(String className, String methodName, String... args) throws Exception {
		return launcher.call(TESTS, TESTS + "." + className, methodName, args);
	}

	private static CloseableResource start() {
		try {
			if (Files.exists(WORKSPACE))
				try (Stream<Path> files = Files.walk(WORKSPACE)) {
					files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
				}
			launcher = new Launcher(TARGET.resolve("bundles.txt"), WORKSPACE, Map.of(), TARGET.resolve("classes"), TARGET.resolve("test-classes"));
			return launcher::stop;
		} catch (Exception exc) {
			throw new IllegalStateException(exc);
		}
	}
}
