// Stand-in for the type descriptor model's IntegerTD: a binary integer type, with its sign coding.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public class IntegerTD extends NumberTD {

	public boolean isSetSignCoding() {
		return isSet("signCoding");
	}

	public Enumerator getSignCoding() {
		return (Enumerator) get("signCoding");
	}
}
