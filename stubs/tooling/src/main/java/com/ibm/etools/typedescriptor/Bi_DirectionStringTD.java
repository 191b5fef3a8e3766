// Stand-in for the type descriptor model's Bi_DirectionStringTD: the bidirectional text attributes of strings.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Reads the bidirectional text attributes by name through the inherited isSet and get, casting
 * each value.
 */
public class Bi_DirectionStringTD extends TDObject {

	public boolean isSetNumeralShapes() {
		return isSet("numeralShapes");
	}

	public Enumerator getNumeralShapes() {
		return (Enumerator) get("numeralShapes");
	}

	public boolean isSetOrientation() {
		return isSet("orientation");
	}

	public Enumerator getOrientation() {
		return (Enumerator) get("orientation");
	}

	public boolean isSetSymmetric() {
		return isSet("symmetric");
	}

	public Boolean getSymmetric() {
		return (Boolean) get("symmetric");
	}

	public boolean isSetTextShape() {
		return isSet("textShape");
	}

	public Enumerator getTextShape() {
		return (Enumerator) get("textShape");
	}

	public boolean isSetTextType() {
		return isSet("textType");
	}

	public Enumerator getTextType() {
		return (Enumerator) get("textType");
	}
}
