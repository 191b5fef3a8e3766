// Stand-in for the type descriptor model's StringTD: a string type, with its character size, code page, length
// encoding and padding.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Reads the string attributes by name through the inherited isSet and get; getCharacterSize and
 * getPrefixLength unbox an Integer, and bidiAttributes has only a getter.
 */
public class StringTD extends BaseTDType {

	public boolean isSetCharacterSize() {
		return isSet("characterSize");
	}

	public int getCharacterSize() {
		return (Integer) get("characterSize");
	}

	public boolean isSetCodepage() {
		return isSet("codepage");
	}

	public String getCodepage() {
		return (String) get("codepage");
	}

	public boolean isSetDBCSOnly() {
		return isSet("DBCSOnly");
	}

	public Boolean getDBCSOnly() {
		return (Boolean) get("DBCSOnly");
	}

	public boolean isSetLengthEncoding() {
		return isSet("lengthEncoding");
	}

	public Enumerator getLengthEncoding() {
		return (Enumerator) get("lengthEncoding");
	}

	public boolean isSetPaddingCharacter() {
		return isSet("paddingCharacter");
	}

	public String getPaddingCharacter() {
		return (String) get("paddingCharacter");
	}

	public boolean isSetPrefixLength() {
		return isSet("prefixLength");
	}

	public int getPrefixLength() {
		return (Integer) get("prefixLength");
	}

	public boolean isSetStringJustification() {
		return isSet("stringJustification");
	}

	public Enumerator getStringJustification() {
		return (Enumerator) get("stringJustification");
	}

	public Bi_DirectionStringTD getBidiAttributes() {
		return (Bi_DirectionStringTD) get("bidiAttributes");
	}
}
