// Stand-in for the type descriptor model's InstanceTDBase: the base of the instance descriptors, with a field's
// offset, sizes, accessor and array dimensions.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;

public abstract class InstanceTDBase extends TDObject {

	public boolean isSetOffset() {
		return isSet("offset");
	}

	public String getOffset() {
		return (String) get("offset");
	}

	public boolean isSetContentSize() {
		return isSet("contentSize");
	}

	public String getContentSize() {
		return (String) get("contentSize");
	}

	public boolean isSetSize() {
		return isSet("size");
	}

	public String getSize() {
		return (String) get("size");
	}

	public boolean isSetAccessor() {
		return isSet("accessor");
	}

	public Enumerator getAccessor() {
		return (Enumerator) get("accessor");
	}

	public boolean isSetAttributeInBit() {
		return isSet("attributeInBit");
	}

	public Boolean getAttributeInBit() {
		return (Boolean) get("attributeInBit");
	}

	@SuppressWarnings("unchecked")
	public EList<ArrayTD> getArrayDescr() {
		return (EList<ArrayTD>) get("arrayDescr");
	}
}
