// Stand-in for the marshalling code generator's CodeGenStringUtils: facts about code pages.
package com.ibm.etools.marshall.codegen;

import java.nio.charset.Charset;

public class CodeGenStringUtils {

	/**
	 * Whether the code page is one of the UTF-16 family, a double-byte Unicode encoding. An unknown name is not.
	 */
	public static boolean isCodepageDBUnicode(String codepage) {
		try {
			return Charset.forName(codepage).name().toUpperCase().contains("UTF-16");
		}
		catch (IllegalArgumentException exc) {
			return false;
		}
	}
}
