package com.ibm.jit.crypto;

import com.ibm.oti.vm.VM;

import java.util.Arrays;

import sun.reflect.CallerSensitive;
import sun.reflect.Reflection;

/**
 * Message digests computed with hardware instructions on zSeries (KIMD/KLMD)
 * and PowerLinux.
 */
public final class JITFullHardwareDigest {

	/**
	 * Read once when the class loads, so changing the property later has no effect.
	 */
	static private final boolean disableHardwareAcceleration = System.getProperty(
			"com.ibm.jit.crypto.nohardwaredigest", "false").equalsIgnoreCase("true"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Data fields that are used directly by the native code.
	 */
	private final	String	_algorithmName;
	private final	byte	_mode;

	// The IV (hash values) together with the message length field or the
	// message block buffer.
	private			byte[]	_IV_And_Length;

	// Set by the constructor.
	private final	int		_ivLength;
	private final	int		_lengthOffset;
	private final	int		_messageLengthFieldLength;

	private final	boolean	_isSHA256;

	private static enum hw {zseries, pseries, xseries};

	// Initialized by the class initializer.
	private static byte[]					supportedKIMD;
	private static byte[]					supportedKLMD;
	private static byte[]					supportedKMAC;
	private static JITFullHardwareDigest[]	knownParms;

	private static hw						hardware;

	// PowerLinux related constants

	private static final int SHA_256_BUFFER_SIZE_BYTES = 256;  // 64 32-bit words
	private static final int SHA_512_BUFFER_SIZE_BYTES = 640;  // 80 64-bit words
	private static final int SHA_256_H_VALUES_SIZE_BYTES = 32; // 8 32-bit H value output
	private static final int SHA_512_H_VALUES_SIZE_BYTES = 64; // 8 64-bit H value output

	private static final int CryptoHardwareFeatures_LE = (1<<0);
	private static final int CryptoHardwareFeatures_SHA256 = (1<<1);
	private static final int CryptoHardwareFeatures_SHA512 = (1<<2);

	private static int cryptoHardwareFeatures = 0;

// The class constructor creates all instances of the known digests this
// platform supports.
	static {
		String osArch = System.getProperty("os.arch"); //$NON-NLS-1$
		if (osArch.equals("s390x") || osArch.equals("s390")) { //$NON-NLS-1$ //$NON-NLS-2$
			hardware = hw.zseries;
		} else if (osArch.equals("x86") || osArch.equals("amd64")) { //$NON-NLS-1$ //$NON-NLS-2$
			hardware = hw.xseries;
		} else {
			// Any architecture other than s390, s390x, x86 and amd64 takes the PowerLinux native
			// path.
			hardware = hw.pseries;  // All other hardware is considered to be PowerLinux.
		}

		if (hardware == hw.pseries) {
			cryptoHardwareFeatures = getCryptoHardwareFeatures();

			// Fill the known hash parameter array
			knownParms = new JITFullHardwareDigest[2];

			// On PowerLinux the second argument is the work-area size, not a length field. The H
			// values follow the work area.
			knownParms[0] = new JITFullHardwareDigest("SHA-256", SHA_256_BUFFER_SIZE_BYTES, (byte)2, SHA_256_H_VALUES_SIZE_BYTES); //$NON-NLS-1$
			knownParms[1] = new JITFullHardwareDigest("SHA-512", SHA_512_BUFFER_SIZE_BYTES, (byte)3, SHA_512_H_VALUES_SIZE_BYTES); //$NON-NLS-1$
		} else if (hardware == hw.zseries) {
			// The class constructor finds out what algorithms this platform can
			// support and then creates all instances of the known hashes for use
			// by the JITFullHardwareDigest class.
			supportedKIMD = new byte[16];
			// 16 bytes give 128 bits, one per function code.
			supportedKLMD = new byte[16];
			supportedKMAC = new byte[16];
			z_kimd_supported(supportedKIMD);
			z_klmd_supported(supportedKLMD);
			z_kmac_supported(supportedKMAC);

			// Fill the known hash parameter array
			knownParms = new JITFullHardwareDigest[3];

			// This identification scheme requires algorithm names to be unique.

			knownParms[0] = new JITFullHardwareDigest("SHA-1", 8, (byte)1, 20); //$NON-NLS-1$
			// mode is the KIMD/KLMD function code and the bit tested in the supported masks. The
			// second argument is the length field size: 16 bytes for SHA-512, 8 for the others.
			knownParms[1] = new JITFullHardwareDigest("SHA-256", 8, (byte)2, 32); //$NON-NLS-1$
			knownParms[2] = new JITFullHardwareDigest("SHA-512", 16, (byte)3, 64); //$NON-NLS-1$
		}
	}

	/**
	 * Returns a boolean value, indicating if the hardware supports the
	 * algorithm.
	 * @param algorithm algorithm name
	 * @return a boolean value, indicating if the hardware supports the
	 * algorithm
	 */
	public static boolean isSupportedByHardware(String algorithm) {

		// Besides honouring the switch, this return keeps xSeries from reaching the loop, since
		// knownParms is never set there.
		if (hardware == hw.xseries || disableHardwareAcceleration) {
			return false; // xSeries never supports hardware digest, and it can be switched off.
		}

		JITFullHardwareDigest element = null;

		// Find the known algorithm in our supported parameters array.
		for (int i = 0; i < knownParms.length; ++i) {
			element = knownParms[i];
			if (element._algorithmName.equals(algorithm)) {
				break;
			}
			element = null;
		}

		// Check if we know about this algorithm.
		if (element == null) {
			return false;
		}

		if (hardware == hw.zseries) {
			// Is hardware support available for this digest algorithm? Check with KIMD then KLMD
			if ((supportedKIMD[element._mode / 8] & (byte)(1<<(7 - (element._mode % 8)))) == 0) {
				return false;
			}

			// Both KIMD and KLMD must support the code, because update runs KIMD and digestFinal
			// runs KLMD.
			if ((supportedKLMD[element._mode / 8] & (byte)(1<<(7 - (element._mode % 8)))) != 0) {
				return true;
			}

			return false;
		} else { // PowerLinux
			boolean ret = false;

			if (element._isSHA256) {
				ret = (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_SHA256));
			} else {
				ret = (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_SHA512));
			}
			return ret;
		}
	}

	/**
	 * Returns an IV as a byte array filled within result from the offset
	 * through to the length.
	 * @param result non-null 
	 * @param offset offset
	 * @param length length
	 * @return result
	 */
	public byte[] getIV(byte[] result, int offset, int length) {
		// Only the instance from the empty constructor has _ivLength 0.
		if(_ivLength == 0) return null;
		if (hardware == hw.zseries) {
			System.arraycopy(_IV_And_Length, 0, result, offset, length);
		} else { // PowerLinux
			if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
				// The H values sit after the work area at _messageLengthFieldLength. On
				// little-endian their words are reversed in place before copying out, so the
				// buffer itself changes.
				flipMessageBlockBytesLE(_IV_And_Length, _messageLengthFieldLength, _messageLengthFieldLength, _ivLength);
			}
			System.arraycopy(_IV_And_Length, _messageLengthFieldLength, result, offset, length);
		}
		return result;
	}

	/**
	 * Returns an IV as a byte array fill result from offset to the end of
	 * result.
	 * @param result non-null 
	 * @param offset offset
	 * @return result
	 */
	public byte[] getIV(byte[] result, int offset) {
		if(_ivLength == 0) return null;
		if (hardware == hw.zseries) {
			System.arraycopy(_IV_And_Length, 0, result, offset, result.length - offset);
		} else {
			if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
				flipMessageBlockBytesLE(_IV_And_Length, _messageLengthFieldLength, _messageLengthFieldLength, _ivLength);
			}
			System.arraycopy(_IV_And_Length, _messageLengthFieldLength, result, offset, result.length - offset);
		}
		return result;
	}
	/** 
	 * Returns the IV size.
	 * @return the IV size
	 */
	public int getIVSize() {
		return _ivLength;
	}

	/**
	 * Returns an algorithm by name if we know about it.
	 * @param algorithm algorithm name
	 * @return an algorithm by name if we know about it.
	 */
	@CallerSensitive
	public static JITFullHardwareDigest getDigest(String algorithm) {
		// Only the bootstrap and extension class loaders may use this class
		Class<?> caller = Reflection.getCallerClass();
		ClassLoader callerClassLoader = caller.getClassLoader();

		// A null loader means the bootstrap loader; apart from that, only the extension loader
		// passes.
		if (callerClassLoader != null) {
			ClassLoader extClassLoader = VM.getVMLangAccess().getExtClassLoader();
			// Allow only our own classes
			if (callerClassLoader != extClassLoader) {
				throw new SecurityException(JITFullHardwareDigest.class.getName());
			}
		}


		// Find the known algorithm in our supported parameters array.
		for (int i = 0; i < knownParms.length; ++i) {
			JITFullHardwareDigest element = knownParms[i];
			if (element._algorithmName.equals(algorithm)) {
				// Each caller gets a new instance whose buffer is allocated by init. The templates
				// in knownParms are never handed out.
				return copy(element);
			}
		}
		// Do not know the algorithm requested.
		return null;
	}

	/**
	 * Constructor with all fields empty.
	 */
	private JITFullHardwareDigest() {
		_algorithmName = null;
		_mode = 0;
		_messageLengthFieldLength = 0;
		_ivLength = 0;
		_lengthOffset = 0;
		_IV_And_Length = null;
		_isSHA256 = false;
	}

	/**
	 * Digest constructor.  It initializes the algorithm name, mode, IV size,
	 * message length field length, IV offset, and SHA-256 flag related
	 * values. 
	 * @param algorithm algorithm name
	 * @param messageLengthFieldLength length of the message length field in
	 * bytes
	 * @param mode mode value
	 * @param ivLength length of the IV in bytes
	 * @see #getDigest(String)
	 */
	private JITFullHardwareDigest(String algorithm, 
								int messageLengthFieldLength, 
								byte mode, 
								int ivLength) {
		// These static values are always known.
		_algorithmName = algorithm;
		_mode = mode;

		// On z the length field starts right after the IV. copy passes this value back as the IV
		// length, so the two must stay equal.
		_lengthOffset = ivLength;
		_ivLength = ivLength;

		_messageLengthFieldLength = messageLengthFieldLength;

		// Some flags
		_isSHA256 = _algorithmName.equalsIgnoreCase("SHA-256"); //$NON-NLS-1$
	}

	private static JITFullHardwareDigest copy(JITFullHardwareDigest input) {
		if (hardware != hw.zseries && hardware != hw.pseries) {
			return null;
		}

		return new JITFullHardwareDigest(	input._algorithmName,
											input._messageLengthFieldLength,
											input._mode,
											input._lengthOffset);
	}

	/* Update the digest using the specified array of bytes.
	* @param input the byte array.
	* @param inputLength the number of bytes to use, starting at inputOffset.
	* @param inputOffset the offset to start from in the array of bytes.
	*/
	private void z_update(byte[] input, int inputLength, int inputOffset) {
		z_kimd(input, inputLength, inputOffset, _IV_And_Length, _mode);
	}

	/**
	* Compute this digest by padding the contents of the buffer by using
	* whatever the native message padding mechanism provides as method of
	* completing the digest. The computed H values are kept in the IV.
	* @param input the byte array.
	* @param inputLength the number of bytes to use, starting at inputOffset.
	* @param inputOffset the offset to start from in the array of bytes.
	*/
	private void z_digest(byte[] input, int inputLength, int inputOffset) {
		z_klmd(input, inputLength, inputOffset, _IV_And_Length, _mode);
	}


	/**
	* Update the digest held in IV with the input data using KIMD.
	* @param input   data to be digested
	* @param inputLength number of bytes to use from inputOffset
	* @param inputOffset start index into data
	*/
	private static void z_kimd(byte[] input, int inputLength, int inputOffset, byte[] IV, int mode) {

		z_kimd_native(input,
			inputLength,
			inputOffset,
			IV,
			mode);
	}

	/**
	* Complete the digest held in IV with the last input data using KLMD.
	* @param input   data to be digested
	* @param inputLength number of bytes to use from inputOffset
	* @param inputOffset start index into data
	*/
	private static void z_klmd(byte[] input, int inputLength, int inputOffset, byte[] IV, int mode) {

		z_klmd_native(input,
			inputLength,
			inputOffset,
			IV,
			mode);
	}

	/**
	* Process the input data with KMAC.
	* @param input   data to be used in the MAC
	* @param inputLength number of bytes to use from inputOffset
	* @param inputOffset start index into data
	*/
	private static void zos_kmac(byte[] input, int inputLength, int inputOffset, byte[] IV, int mode) {

		z_kmac_native(input,
			inputLength,
			inputOffset,
			IV,
			mode);
	}

	/**
	* The native KIMD method.
	*/
	private static native void z_kimd_native(byte[] input,
		int inputLength,
		int inputOffset,
		byte[] IV,
		int mode);

	/**
	 * The native KLMD method.
	 */
	private static native void z_klmd_native(byte[] input,
	   int inputLength,
	   int inputOffset,
	   byte[] IV,
	   int mode);

	/**
	* The native KMAC method.
	*/
	private static native void z_kmac_native(byte[] input,
		int inputLength,
		int inputOffset,
		byte[] IV,
		int mode);

	/**
	* Fills the supported byte array with one bit per function code that
	* KIMD supports, most significant bit first.
	* @param supported a byte array which will be filled with support flags.
	*/
	private static native void z_kimd_supported(byte[] supported);


	/**
	* Fills the supported byte array with one bit per function code that
	* KLMD supports, most significant bit first.
	* @param supported a byte array which will be filled with support flags.
	*/
	private static native void z_klmd_supported(byte[] supported);

	/**
	* Fills the supported byte array with one bit per function code that
	* KMAC supports, most significant bit first.
	* @param supported a byte array which will be filled with support flags.
	*/
	private static native void z_kmac_supported(byte[] supported);


	/**
	* Processes the last input bytes and completes the digest, including the
	* padding and the total message length.
	* @param in input bytes
	* @param inLen number of bytes to use
	* @param offset start index into in
	* @param total total message length in bytes
	*/
	public void digestFinal(byte []in, int inLen, int offset, long total) {
		if (hardware == hw.zseries) {
			z_digestFinal(in, inLen, offset, total);
		} else if (hardware == hw.pseries) {
			p_digestFinal(in, inLen, offset, total);
		}
	}

	/**
	* Stores the total message length in bits behind the IV and completes
	* the digest with KLMD.
	*
	* @param input single byte array
	* @param inLen length in bytes
	* @param offset starting offset in bytes
	* @param total total message length in bytes
	*/
	private void z_digestFinal(byte[] input,
					int inLen,
					int offset,
					long total) {
		assert(hardware == hw.zseries);

		// The bit count fills the last 9 bytes of the length field: one high byte, then 8. SHA-256
		// gives 32 + 8 - 9 = 31, which is skipped, so the count goes in 32..39. SHA-512 gives 64 +
		// 16 - 9 = 71, so the high byte is 71 and the rest is 72..79. The earlier field bytes stay
		// zero from z_init.
		final byte []hashMessage = _IV_And_Length;

		// Dump the bit value of the total data we have processed so far into the
		// hash value so it can be processed properly by KLMD.
		int indexOfLength = _ivLength + _messageLengthFieldLength - 9; // -1 for the high byte, - 8 for the 8 byte value.

		// The message length is in bits, so the top 3 bits of the byte count go into the high byte.
		if (_messageLengthFieldLength > 8) {
			// Byte-count bits 61..63 become bit-count bits 64..66, which only the 16-byte SHA-512
			// field has room for.
			hashMessage[indexOfLength++] = (byte)((total >> 61) & 0x07);
		} else {
			// Skip over the unused high byte.
			indexOfLength++;
		}
		dumpTotalMessageLengthAs64BitBinary(indexOfLength, total);
		z_digest(input, inLen, offset);
	}

	/**
	* Writes the message length in bits as a 64-bit big-endian value at
	* indexOfLength.
	* @param indexOfLength where in _IV_And_Length the value starts
	* @param totalProcessed message length in bytes
	*/
	private void dumpTotalMessageLengthAs64BitBinary(int indexOfLength, long totalProcessed) {
		// Every shift is 3 less than for a plain byte value because the
		// byte count is converted to a bit count; the last byte is shifted
		// left by 3 bits.

		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 53) & 0x00FF);
		// The first byte above takes byte-count bits 53..60. Bits 61..63 do not fit a 64-bit bit
		// count and are left out here.
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 45) & 0x00FF);
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 37) & 0x00FF);
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 29) & 0x00FF);
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 21) & 0x00FF);
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 13) & 0x00FF);
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 5) & 0x00FF);
		// The low 5 bits of the byte count become the top 5 bits of the last byte, whose low 3
		// bits are always zero. Example: 1 byte gives 8 bits, written as 00..00 08. 32 bytes gives
		// 256 bits, written as 00..01 00.
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed << 3) & 0x00F8);
	}
	/**
	* Writes the message length in bits as a 128-bit big-endian value at
	* indexOfLength.
	*
	* @param totalProcessed message length in bytes.
	*/
	private void dumpTotalMessageLengthAs128BitBinary(int indexOfLength, long totalProcessed) {

		// Seven zero bytes, one byte with byte-count bits 61..63, then the 8-byte bit count make
		// up the full 16-byte length field.
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = 0;
		_IV_And_Length[indexOfLength++] = (byte)((totalProcessed >> 61) & 0xFF);
		dumpTotalMessageLengthAs64BitBinary(indexOfLength, totalProcessed);
	}

	private void p_padAndDigestFinalBlocks256(int offset, long totalMessageLength) {
			long totalMessageBits = (totalMessageLength * 8) + 1; // Add the initial bit
			// The padding math assumes offset equals totalMessageLength % 64, the bytes of the
			// last partial block already at the buffer start. Example: 3 bytes give modBits 25 and
			// zeroBits 423, so 0x80 goes at byte 3, zeros fill 4..55 and the length fills 56..63.
			long modBits = totalMessageBits % 512;
			/* If the padding bit and the 64-bit length field fit into the current
			 * 512-bit block then one block is processed, otherwise two.
			 */
			if (modBits < (448)) { // 448 = 512 - 64 bits for the length field.
				long zeroBits = (448) - (modBits);
				assert(0 < zeroBits);
				// modBits is always 1 mod 8, so zeroBits + 1 is a whole number of bytes.
				assert(0 == (zeroBits + 1) % 8);

				// Add the one bit to the byte after the last byte in this
				// block with the trailing zeros.
				_IV_And_Length[offset++] = (byte)0x80; // Add the 1 bit that follows the message.

				// Provide an extra place for the +1, between the data and the padding
				for (long i = 0; i < (((zeroBits + 1) / 8) -1); ++i) {
					_IV_And_Length[offset++] = 0;
				}
				dumpTotalMessageLengthAs64BitBinary(offset, totalMessageLength);
				// Process the buffer with leading final zeros and 64 bit hash length
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					// 2 * _ivLength is the block size, 64 bytes for SHA-256. The flip swaps the
					// padded block in place after the data and length were written in big-endian
					// order.
					flipMessageBlockBytesLE(_IV_And_Length, 0, 0, 2 * _ivLength);
				}
				sha256(_IV_And_Length);

			} else {// Out of space in the current block so process this block with as many zeros as will fit then process the
				// second block with mostly zeros and the 64 bit hash length at the end.

				long zeroBits = (448) + (512 - modBits);
				assert(0 < zeroBits);
				assert(0 == (zeroBits + 1) % 8);

				// This counts the 0x80 byte and the zeros up to the block end. Example: 60 bytes
				// give modBits 481 and 4 bytes, filling 60..63. The next block is 56 zeros plus
				// the 8-byte length.
				long bytesInCurrentBlock = (512 - modBits + 1) / 8;
				assert(0 < bytesInCurrentBlock);

				// Add the one bit to the byte after the last byte in this
				// block with the trailing zeros.
				_IV_And_Length[offset++] = (byte)0x80; // Add the extra 1 bit.

				for (long i = 0; i < (bytesInCurrentBlock - 1); ++i) {
					_IV_And_Length[offset++] = 0;
				}
				// Process the buffer with leading final zeros.
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					flipMessageBlockBytesLE(_IV_And_Length, 0, 0, 2 * _ivLength);
				}
				sha256(_IV_And_Length);

				// Reuse the buffer for the last block
				offset = 0;
				// Fill the message buffer with all zeros until we get to
				// the offset where the length is stored.
				for (long i = 0; i < (56); ++i) {
					_IV_And_Length[offset++] = 0;
				}
				dumpTotalMessageLengthAs64BitBinary(offset, totalMessageLength);
				// Process the buffer with the 64 bit hash length.
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					flipMessageBlockBytesLE(_IV_And_Length, 0, 0, 2 * _ivLength);
				}
				sha256(_IV_And_Length);
			}
		}

		private void p_padAndDigestFinalBlocks512(int offset, long totalMessageLength) {
			long totalMessageBits = (totalMessageLength * 8) + 1; // Add the initial bit
			// Same scheme with 1024-bit blocks and a 128-bit length. Example: 200 bytes give
			// offset 72, modBits 577 and zeroBits 319, so 0x80 goes at 72, zeros fill 73..111 and
			// the length fills 112..127.
			long modBits = totalMessageBits % 1024;
			/* If the padding bit and the 128-bit length field fit into the current
			 * 1024-bit block then one block is processed, otherwise two.
			 */
			if (modBits < (896)) { // 896 = 1024 - 128 bits for the length field.
				long zeroBits = (896) - (modBits);
				assert(0 < zeroBits);
				assert(0 == (zeroBits + 1) % 8);

				// Add the one bit to the byte after the last byte in this
				// block with the trailing zeros.
				_IV_And_Length[offset++] = (byte)0x80; // Add the 1 bit that follows the message.

				// Provide an extra place for the +1, between the data and the padding
				for (long i = 0; i < (((zeroBits + 1) / 8) -1); ++i) {
					_IV_And_Length[offset++] = 0;
				}
				dumpTotalMessageLengthAs128BitBinary(offset, totalMessageLength);
				// Process the buffer with leading final zeros and 128 bit hash length
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					flipMessageBlockBytesLE(_IV_And_Length, 0, 0, 2 * _ivLength);
				}
				sha512(_IV_And_Length);

			} else {// Out of space in the current block so process this block with as many zeros as will fit then process the
				// second block with mostly zeros and the 128 bit hash length at the end.

				long zeroBits = (896) + (1024 - modBits);
				assert(0 < zeroBits);
				assert(0 == (zeroBits + 1) % 8);

				// Example: 120 bytes give modBits 961 and (1024 - 961 + 1) / 8 = 8 bytes, filling
				// 120..127. The next block is 112 zeros plus the 16-byte length.
				long bytesInCurrentBlock = (1024 - modBits + 1) / 8;
				assert(0 < bytesInCurrentBlock);

				// Add the one bit to the byte after the last byte in this
				// block with the trailing zeros.
				_IV_And_Length[offset++] = (byte)0x80; // Add the extra 1 bit.

				for (long i = 0; i < (bytesInCurrentBlock - 1); ++i) {
					_IV_And_Length[offset++] = 0;
				}
				// Process the buffer with leading final zeros.
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					flipMessageBlockBytesLE(_IV_And_Length, 0, 0, 2 * _ivLength);
				}
				sha512(_IV_And_Length);

				// Reuse the buffer for the last block
				offset = 0;
				// Fill the message buffer with all zeros until we get to
				// the offset where the length is stored.
				for (long i = 0; i < (112); ++i) {
					_IV_And_Length[offset++] = 0;
				}
				dumpTotalMessageLengthAs128BitBinary(offset, totalMessageLength);
				// Process the buffer with the 128 bit hash length.
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					flipMessageBlockBytesLE(_IV_And_Length, 0, 0, 2 * _ivLength);
				}
				sha512(_IV_And_Length);
			}
		}

		private void p_digestFinal(	byte []in,
									int inputLength,
									int inputOffset,
									long totalMessageLength) {

			int tempInputLen = inputLength;
			int tempInputOffset = inputOffset;

			// z/Linux version adds total bit info for last block which is in the same machine
			// block as all the other data. PowerLinux fills the machine block with message data
			// then pads the rest of the block.

			unrollLoops :  {
				// if entire buffer is filled, run it
				while (tempInputLen >= (2 * _ivLength)) {
					// On little-endian the flip itself copies the block into the buffer, so the
					// plain copy is needed only otherwise.
					if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
						flipMessageBlockBytesLE(in, tempInputOffset, 0, 2 * _ivLength);
					} else {
						System.arraycopy(in, tempInputOffset, _IV_And_Length, 0, 2 * _ivLength);
					}
					if (_isSHA256) {
						sha256(_IV_And_Length);
					} else {
						sha512(_IV_And_Length);
					}
					tempInputLen -= (2 * _ivLength);
					tempInputOffset += (2 * _ivLength);
				}

				// process the remaining data
				if (tempInputLen >= 0) {
					int bytesInCurrentBlock = tempInputLen;

					// The remainder, from 0 up to one block minus 1 bytes, is copied unswapped to
					// the buffer start. The padding step swaps the whole block afterwards.
					System.arraycopy(in, tempInputOffset, _IV_And_Length, 0, tempInputLen);

					if (_isSHA256) {
						p_padAndDigestFinalBlocks256(bytesInCurrentBlock, totalMessageLength);
					} else {
						p_padAndDigestFinalBlocks512(bytesInCurrentBlock, totalMessageLength);
					}
				}
 			}
		}

	/**
	* Update the digest using the specified array of bytes.
	* Updates the digest using the specified array of bytes,
	* starting at the specified offset.
	*
	* @param input the bytes to be used in the digest.
	* @param inputLength the number of bytes to be used in the digest.
	* @param inputOffset where in input to start the update at.
	*/
	public void update(byte[] input, int inputLength, int inputOffset)
	{
		if (hardware == hw.zseries) {
			z_update(input, inputLength, inputOffset);
		} else if (hardware == hw.pseries) {
			p_update(input, inputLength, inputOffset);
		}
	}

		/**
		 * Only whole blocks of 2 * _ivLength bytes are processed. A tail shorter than a block is
		 * neither hashed nor buffered here.
		 */
		private void p_update(byte[] input,
						int inputLength,
						int inputOffset) {

			// if entire buffer is filled, run it
			while (inputLength >= (2 * _ivLength)) {
				if (0 != (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
					flipMessageBlockBytesLE(input, inputOffset, 0, 2 * _ivLength);
				} else {
					System.arraycopy(input, inputOffset, _IV_And_Length, 0, 2 * _ivLength);
				}
				if (_isSHA256) {
					sha256(_IV_And_Length);
				} else {
					sha512(_IV_And_Length);
				}
				inputLength -= (2 * _ivLength);
				inputOffset += (2 * _ivLength);
			}
		}

	/**
	* Initialize the digest with IV data.
	*
	* @param IV initial hash values
	*/
	public void init(byte[] IV) {
		if (hardware == hw.zseries) {
			z_init(IV);
		} else if (hardware == hw.pseries) {
			p_init(IV);
		}
	}

	private void z_init(byte[] IV) {
		assert(IV.length == _ivLength);

		// Allocated on the first init and reused afterwards. On z it holds the IV followed by the
		// length field: 28, 40 or 80 bytes.
		if (null == _IV_And_Length
				|| _messageLengthFieldLength + _ivLength > _IV_And_Length.length) {
			_IV_And_Length = new byte[_messageLengthFieldLength + _ivLength];
		}

		System.arraycopy(IV, 0, _IV_And_Length, 0, _ivLength);
		// Clears a bit count left by an earlier digestFinal. z_digestFinal relies on the field
		// bytes it does not write being zero.
		Arrays.fill(_IV_And_Length, _ivLength, _ivLength + _messageLengthFieldLength, (byte)0);
	}

		/**
		 * This always writes into _IV_And_Length, whatever array message is. It reverses each
		 * 4-byte word for SHA-256 and each 8-byte word otherwise. All bytes of a word are read
		 * before any is written, so in-place use with the same array and offsets is valid. length
		 * must be a multiple of the word size, or the reads run past it.
		 */
		private void flipMessageBlockBytesLE(byte[] message, int inOffset, int outOffset, int length) {
		// Reformat for LittleEndian SHA family ordering.
		if (_isSHA256) {
			for (int j = 0; j < length; j+=4) {
				byte byte0 = message[inOffset + j];
				byte byte1 = message[inOffset + j + 1];
				byte byte2 = message[inOffset + j + 2];
				byte byte3 = message[inOffset + j + 3];
				_IV_And_Length[outOffset + j] = byte3;
				_IV_And_Length[outOffset + j + 1] = byte2;
				_IV_And_Length[outOffset + j + 2] = byte1;
				_IV_And_Length[outOffset + j + 3] = byte0;
			}
		} else {
			for (int j = 0; j < length; j+=8) {
				byte byte0 = message[inOffset + j];
				byte byte1 = message[inOffset + j + 1];
				byte byte2 = message[inOffset + j + 2];
				byte byte3 = message[inOffset + j + 3];
				byte byte4 = message[inOffset + j + 4];
				byte byte5 = message[inOffset + j + 5];
				byte byte6 = message[inOffset + j + 6];
				byte byte7 = message[inOffset + j + 7];

				_IV_And_Length[outOffset + j] = byte7;
				_IV_And_Length[outOffset + j + 1] = byte6;
				_IV_And_Length[outOffset + j + 2] = byte5;
				_IV_And_Length[outOffset + j + 3] = byte4;
				_IV_And_Length[outOffset + j + 4] = byte3;
				_IV_And_Length[outOffset + j + 5] = byte2;
				_IV_And_Length[outOffset + j + 6] = byte1;
				_IV_And_Length[outOffset + j + 7] = byte0;
			}
		}
	}

	private void p_init(byte[] IV) {
		// On PowerLinux the buffer is the 256- or 640-byte work area, whose start holds the
		// current block, followed by the H values. That makes 288 bytes for SHA-256 and 704 for
		// SHA-512. A large enough buffer is reused, not zeroed.
		if (null == _IV_And_Length 
				|| _messageLengthFieldLength + _ivLength > _IV_And_Length.length) {
			_IV_And_Length = new byte[_messageLengthFieldLength + _ivLength];
		}

		if (0 == (cryptoHardwareFeatures & CryptoHardwareFeatures_LE)) {
			System.arraycopy(IV, 0, _IV_And_Length, _messageLengthFieldLength, _ivLength);
			return;
		}
		// Reformat for LE SHA family ordering;
		flipMessageBlockBytesLE(IV, 0, _messageLengthFieldLength, _ivLength);
	}

	private static native void sha256(byte[] processBuffer);
	private static native void sha512(byte[] processBuffer);
	private static native int getCryptoHardwareFeatures();
}
