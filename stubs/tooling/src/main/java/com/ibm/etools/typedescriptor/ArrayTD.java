// Stand-in for the type descriptor model's ArrayTD: one array dimension, with its stride and bounds.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

public class ArrayTD extends TDObject {

	public boolean isSetAlignmentKind() {
		return isSet("alignmentKind");
	}

	public Enumerator getAlignmentKind() {
		return (Enumerator) get("alignmentKind");
	}

	public boolean isSetStride() {
		return isSet("stride");
	}

	public String getStride() {
		return (String) get("stride");
	}

	public boolean isSetStrideInBit() {
		return isSet("strideInBit");
	}

	public Boolean getStrideInBit() {
		return (Boolean) get("strideInBit");
	}

	public boolean isSetUpperBound() {
		return isSet("upperBound");
	}

	public String getUpperBound() {
		return (String) get("upperBound");
	}

	public boolean isSetLowerBound() {
		return isSet("lowerBound");
	}

	public String getLowerBound() {
		return (String) get("lowerBound");
	}
}
