// Stand-in for the C importer's CTypes2XSDCommand: the shared stand-in command for C types.
package com.ibm.etools.ctc.c2xsd.typesimport;

import com.ibm.adapter.typesimport.api.TypesImportCommand;

public class CTypes2XSDCommand extends TypesImportCommand {

	protected String getLanguage() {
		return "C";
	}
}
