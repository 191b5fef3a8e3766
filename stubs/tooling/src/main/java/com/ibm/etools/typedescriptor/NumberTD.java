// Stand-in for the type descriptor model's NumberTD: the base of the number types, with base, sign and decimal
// point.
package com.ibm.etools.typedescriptor;

/**
 * Reads the number attributes by name through the inherited isSet and get; the int getters unbox
 * the Integer that get returns.
 */
public abstract class NumberTD extends BaseTDType {

	public boolean isSetBase() {
		return isSet("base");
	}

	public int getBase() {
		return (Integer) get("base");
	}

	public boolean isSetBaseInAddr() {
		return isSet("baseInAddr");
	}

	public int getBaseInAddr() {
		return (Integer) get("baseInAddr");
	}

	public boolean isSetBaseUnits() {
		return isSet("baseUnits");
	}

	public int getBaseUnits() {
		return (Integer) get("baseUnits");
	}

	public boolean isSetBaseWidth() {
		return isSet("baseWidth");
	}

	public int getBaseWidth() {
		return (Integer) get("baseWidth");
	}

	public boolean isSetSigned() {
		return isSet("signed");
	}

	public Boolean getSigned() {
		return (Boolean) get("signed");
	}

	public boolean isSetVirtualDecimalPoint() {
		return isSet("virtualDecimalPoint");
	}

	public int getVirtualDecimalPoint() {
		return (Integer) get("virtualDecimalPoint");
	}
}
