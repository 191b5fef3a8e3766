// Stand-in for the type descriptor model's DateTD: a date type, with its code page.
package com.ibm.etools.typedescriptor;

public class DateTD extends BaseTDType {

	public boolean isSetCodepage() {
		return isSet("codepage");
	}

	public String getCodepage() {
		return (String) get("codepage");
	}
}
