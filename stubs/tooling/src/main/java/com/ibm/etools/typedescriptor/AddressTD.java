// Stand-in for the type descriptor model's AddressTD: an address (pointer) type and the type it refers to.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public class AddressTD extends BaseTDType {

	public boolean isSetAbsolute() {
		return isSet("absolute");
	}

	public Boolean getAbsolute() {
		return (Boolean) get("absolute");
	}

	public boolean isSetBitModePad() {
		return isSet("bitModePad");
	}

	public Enumerator getBitModePad() {
		return (Enumerator) get("bitModePad");
	}

	public boolean isSetPermission() {
		return isSet("permission");
	}

	public String getPermission() {
		return (String) get("permission");
	}

	public BaseTDType getReferenceType() {
		return (BaseTDType) get("referenceType");
	}
}
