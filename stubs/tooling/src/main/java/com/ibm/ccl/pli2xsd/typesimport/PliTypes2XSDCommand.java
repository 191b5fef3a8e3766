// Stand-in for the PL/I importer's PliTypes2XSDCommand: the shared stand-in command for PL/I types.
package com.ibm.ccl.pli2xsd.typesimport;

import com.ibm.adapter.typesimport.api.TypesImportCommand;

public class PliTypes2XSDCommand extends TypesImportCommand {

	protected String getLanguage() {
		return "PLI";
	}
}
