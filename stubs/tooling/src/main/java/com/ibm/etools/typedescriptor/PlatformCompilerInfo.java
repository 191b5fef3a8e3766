// Stand-in for the type descriptor model's PlatformCompilerInfo: the platform and compiler that a structure's layout
// comes from.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Reads the platform and compiler attributes by name through the inherited isSet and get, casting
 * each value to its getter's type. Each key is the name that follows get or isSet, with a
 * lower-case first letter except in OSVersion. bidiAttributes has only a getter.
 */
public class PlatformCompilerInfo extends TDObject {

	public boolean isSetCompilerFlags() {
		return isSet("compilerFlags");
	}

	public String getCompilerFlags() {
		return (String) get("compilerFlags");
	}

	public boolean isSetCompilerName() {
		return isSet("compilerName");
	}

	public String getCompilerName() {
		return (String) get("compilerName");
	}

	public boolean isSetCompilerVersion() {
		return isSet("compilerVersion");
	}

	public String getCompilerVersion() {
		return (String) get("compilerVersion");
	}

	public boolean isSetDefaultAddressSize() {
		return isSet("defaultAddressSize");
	}

	public Enumerator getDefaultAddressSize() {
		return (Enumerator) get("defaultAddressSize");
	}

	public boolean isSetDefaultBigEndian() {
		return isSet("defaultBigEndian");
	}

	public Boolean getDefaultBigEndian() {
		return (Boolean) get("defaultBigEndian");
	}

	public boolean isSetDefaultCodepage() {
		return isSet("defaultCodepage");
	}

	public String getDefaultCodepage() {
		return (String) get("defaultCodepage");
	}

	public boolean isSetDefaultExternalDecimalSign() {
		return isSet("defaultExternalDecimalSign");
	}

	public Enumerator getDefaultExternalDecimalSign() {
		return (Enumerator) get("defaultExternalDecimalSign");
	}

	public boolean isSetDefaultFloatType() {
		return isSet("defaultFloatType");
	}

	public Enumerator getDefaultFloatType() {
		return (Enumerator) get("defaultFloatType");
	}

	public boolean isSetHardwarePlatform() {
		return isSet("hardwarePlatform");
	}

	public String getHardwarePlatform() {
		return (String) get("hardwarePlatform");
	}

	public boolean isSetLanguage() {
		return isSet("language");
	}

	public String getLanguage() {
		return (String) get("language");
	}

	public boolean isSetOperatingSystem() {
		return isSet("operatingSystem");
	}

	public String getOperatingSystem() {
		return (String) get("operatingSystem");
	}

	public boolean isSetOSVersion() {
		return isSet("OSVersion");
	}

	public String getOSVersion() {
		return (String) get("OSVersion");
	}

	public boolean isSetPlatformCompilerType() {
		return isSet("platformCompilerType");
	}

	public String getPlatformCompilerType() {
		return (String) get("platformCompilerType");
	}

	public boolean isSetDefaultHostCodepage() {
		return isSet("defaultHostCodepage");
	}

	public String getDefaultHostCodepage() {
		return (String) get("defaultHostCodepage");
	}

	public Bi_DirectionStringTD getBidiAttributes() {
		return (Bi_DirectionStringTD) get("bidiAttributes");
	}
}
