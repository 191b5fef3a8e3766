// Stand-in for the type descriptor model's SimpleInstanceTD: the descriptor of a simple field, with its format and
// shared type.
package com.ibm.etools.typedescriptor;

public class SimpleInstanceTD extends InstanceTDBase {

	public boolean isSetFormat() {
		return isSet("format");
	}

	public String getFormat() {
		return (String) get("format");
	}

	public BaseTDType getSharedType() {
		return (BaseTDType) get("sharedType");
	}
}
