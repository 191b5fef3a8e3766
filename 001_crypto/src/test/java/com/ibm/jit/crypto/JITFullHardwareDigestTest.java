/*
 * Runs DigestExample, or this class's own main, in a child JVM whose boot class path is extended,
 * and compares what it prints with MessageDigest results or with fixed text. java() builds that
 * command and returns the child's merged output. digestsEqualMessageDigest builds its expected
 * text in the example's own loop order. The last test calls getDigest in this JVM instead, from
 * the application class path.
 */
package com.ibm.jit.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class JITFullHardwareDigestTest {

	private static final String STUBS = "../stubs/vm/target/";
	private static final String EXAMPLE = "com.ibm.jit.crypto.example.DigestExample";
	private static final String[] ALGORITHMS = {"SHA-1", "SHA-256", "SHA-512"};
	// Empty, short, one block of SHA-1/SHA-256, one of SHA-512, then rests either side of the padding's one or two
	// blocks: 55 and 56 bytes for SHA-1/SHA-256 (119, 120), 111 and 112 for SHA-512 (239, 240).
	private static final String[] INPUTS = {"", "abc", "a".repeat(64), "b".repeat(128), "c".repeat(119),
			"d".repeat(120), "0123456789".repeat(24).substring(1), "0123456789".repeat(24)};

	/** Runs java with the stand-ins, the classes on the boot class path, and the options given. */
	private static String java(String bootPath, String... options) throws Exception {
		// The boot path starts with target/classes and the stubs classes. bootPath is appended
		// with no separator, so it must be empty or begin with File.pathSeparator, as
		// unknownAlgorithm passes it.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
				"-Djitcrypto.library=" + STUBS + "libjitcrypto.so", "--patch-module",
				"jdk.unsupported=" + STUBS + "jdk.unsupported",
				"-Xbootclasspath/a:target/classes" + File.pathSeparator + STUBS + "classes" + bootPath));
		command.addAll(List.of(options));
		// Stderr is merged into stdout, so an exception trace from the child ends up in the
		// compared text and shows in the assertion's diff. The exit code is never checked.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Run from the boot class path by unknownAlgorithm, a caller that getDigest admits. */
	public static void main(String[] args) {
		// The library comes from -Djitcrypto.library, which java() sets, and is loaded before the
		// first call into JITFullHardwareDigest.
		System.load(new File(System.getProperty("jitcrypto.library")).getAbsolutePath());
		// Prints the hardware check and the digest object for args[0] on one line. For MD5 the
		// test expects "false null".
		System.out.println(JITFullHardwareDigest.isSupportedByHardware(args[0]) + " "
				+ JITFullHardwareDigest.getDigest(args[0]));
	}

	@ParameterizedTest
	@ValueSource(strings = {"s390x", "ppc64le"})
	void digestsEqualMessageDigest(String arch) throws Exception {
		StringBuilder expected = new StringBuilder();
		for (String input : INPUTS) {
			for (String algorithm : ALGORITHMS) {
				byte[] hash = MessageDigest.getInstance(algorithm).digest(input.getBytes(StandardCharsets.UTF_8));
				// Inputs form the outer loop and algorithms the inner one, as in the example. On
				// ppc64le the expected line for SHA-1 is the unsupported message, not a hex
				// digest.
				expected.append(algorithm).append(arch.equals("ppc64le") && algorithm.equals("SHA-1")
						? " is not supported by the hardware\n" : " " + HexFormat.of().formatHex(hash) + "\n");
			}
		}
		List<String> options = new ArrayList<>(List.of("-Dos.arch=" + arch, EXAMPLE));
		options.addAll(List.of(INPUTS));
		assertEquals(expected.toString(), java("", options.toArray(new String[0])));
	}

	@ParameterizedTest
	@ValueSource(strings = {"-Dos.arch=amd64", "-Dcom.ibm.jit.crypto.nohardwaredigest=true"})
	void noHardwareDigest(String option) throws Exception {
		// Each option follows -Dos.arch=s390x. With amd64, the later os.arch setting is the one
		// that applies. Either option makes all three algorithms report unsupported for "abc".
		assertEquals("SHA-1 is not supported by the hardware\nSHA-256 is not supported by the hardware\n"
				+ "SHA-512 is not supported by the hardware\n", java("", "-Dos.arch=s390x", option, EXAMPLE, "abc"));
	}

	@Test
	void unknownAlgorithm() throws Exception {
		// Adding target/test-classes puts this class's main on the boot class path, where
		// getDigest does not refuse it. MD5 then yields false and null.
		assertEquals("false null\n", java(File.pathSeparator + "target/test-classes", "-Dos.arch=s390x",
				JITFullHardwareDigestTest.class.getName(), "MD5"));
	}

	@Test
	void refusesCallerOnApplicationClassPath() {
		// Called here from the application class path, getDigest must throw SecurityException.
		assertThrows(SecurityException.class, () -> JITFullHardwareDigest.getDigest("SHA-256"));
	}
}
