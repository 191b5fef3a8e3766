// Stand-in for the type descriptor model's UnicodeExternalDecimalTD: a Unicode external decimal type, with its sign
// format and encoding.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public class UnicodeExternalDecimalTD extends NumberTD {

	public boolean isSetSignFormat() {
		return isSet("signFormat");
	}

	public Enumerator getSignFormat() {
		return (Enumerator) get("signFormat");
	}

	public boolean isSetEncoding() {
		return isSet("encoding");
	}

	public Enumerator getEncoding() {
		return (Enumerator) get("encoding");
	}
}
