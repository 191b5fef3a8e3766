// Stand-in for the type descriptor model's BaseTDType: the base of the shared types, with addressing, alignment,
// byte order, nickname and width.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public abstract class BaseTDType extends TDObject {

	public boolean isSetAddrUnit() {
		return isSet("addrUnit");
	}

	public Enumerator getAddrUnit() {
		return (Enumerator) get("addrUnit");
	}

	public boolean isSetAlignment() {
		return isSet("alignment");
	}

	public Enumerator getAlignment() {
		return (Enumerator) get("alignment");
	}

	public boolean isSetBigEndian() {
		return isSet("bigEndian");
	}

	public Boolean getBigEndian() {
		return (Boolean) get("bigEndian");
	}

	public boolean isSetNickname() {
		return isSet("nickname");
	}

	public String getNickname() {
		return (String) get("nickname");
	}

	public boolean isSetWidth() {
		return isSet("width");
	}

	public int getWidth() {
		return (Integer) get("width");
	}
}
