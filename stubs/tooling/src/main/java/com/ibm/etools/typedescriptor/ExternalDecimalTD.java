// Stand-in for the type descriptor model's ExternalDecimalTD: an external (zoned) decimal type, with its sign and
// host code page.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public class ExternalDecimalTD extends NumberTD {

	public boolean isSetExternalDecimalSign() {
		return isSet("externalDecimalSign");
	}

	public Enumerator getExternalDecimalSign() {
		return (Enumerator) get("externalDecimalSign");
	}

	public boolean isSetSignFormat() {
		return isSet("signFormat");
	}

	public Enumerator getSignFormat() {
		return (Enumerator) get("signFormat");
	}

	public boolean isSetHostCodepage() {
		return isSet("hostCodepage");
	}

	public String getHostCodepage() {
		return (String) get("hostCodepage");
	}
}
