package com.ibm.jit.crypto.example;

import com.ibm.jit.crypto.JITFullHardwareDigest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Does the crypto provider's part: digests each argument (its UTF-8 bytes) with SHA-1, SHA-256 and SHA-512
 * through JITFullHardwareDigest and prints the hex digests. Run it from the boot class path, like the provider,
 * with the natives' library in -Djitcrypto.library; -Dos.arch chooses the z or the Power path.
 */
public final class DigestExample {

	private static final String[] ALGORITHMS = {"SHA-1", "SHA-256", "SHA-512"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final int[] BLOCK_SIZES = {64, 64, 128};
	// The initial hash values of FIPS 180-4, 5.3.
	private static final String[] INITIAL_VALUES = {
		"67452301efcdab8998badcfe10325476c3d2e1f0", //$NON-NLS-1$
		"6a09e667bb67ae853c6ef372a54ff53a510e527f9b05688c1f83d9ab5be0cd19", //$NON-NLS-1$
		"6a09e667f3bcc908bb67ae8584caa73b3c6ef372fe94f82ba54ff53a5f1d36f1" //$NON-NLS-1$
			+ "510e527fade682d19b05688c2b3e6c1f1f83d9abfb41bd6b5be0cd19137e2179"}; //$NON-NLS-1$

	public static void main(String[] args) {
		// The VM supplies the natives; here a boot class loads them, so that the boot class finds them.
		System.load(new File(System.getProperty("jitcrypto.library")).getAbsolutePath()); //$NON-NLS-1$
		for (String arg : args) {
			byte[] input = arg.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < ALGORITHMS.length; ++i) {
				if (!JITFullHardwareDigest.isSupportedByHardware(ALGORITHMS[i])) {
					System.out.println(ALGORITHMS[i] + " is not supported by the hardware"); //$NON-NLS-1$
					continue;
				}
				JITFullHardwareDigest digest = JITFullHardwareDigest.getDigest(ALGORITHMS[i]);
				digest.init(HexFormat.of().parseHex(INITIAL_VALUES[i]));
				// update takes the whole blocks, digestFinal the rest and the total length.
				int whole = input.length - input.length % BLOCK_SIZES[i];
				digest.update(input, whole, 0);
				digest.digestFinal(input, input.length - whole, whole, input.length);
				byte[] hash = digest.getIV(new byte[digest.getIVSize()], 0);
				System.out.println(ALGORITHMS[i] + " " + HexFormat.of().formatHex(hash)); //$NON-NLS-1$
			}
		}
	}
}
