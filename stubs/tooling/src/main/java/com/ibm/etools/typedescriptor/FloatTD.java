// Stand-in for the type descriptor model's FloatTD: a floating point type, with its float format.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public class FloatTD extends BaseTDType {

	public boolean isSetFloatType() {
		return isSet("floatType");
	}

	public Enumerator getFloatType() {
		return (Enumerator) get("floatType");
	}
}
