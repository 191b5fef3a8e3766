// Stand-in for the type descriptor model's AggregateInstanceTD: the descriptor of a structure, with its platform and
// compiler information.
package com.ibm.etools.typedescriptor;

public class AggregateInstanceTD extends InstanceTDBase {

	public PlatformCompilerInfo getPlatformInfo() {
		return (PlatformCompilerInfo) get("platformInfo");
	}
}
