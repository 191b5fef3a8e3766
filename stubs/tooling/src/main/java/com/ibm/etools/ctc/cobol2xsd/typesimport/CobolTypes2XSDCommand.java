// Stand-in for the COBOL importer's CobolTypes2XSDCommand: the shared stand-in command for COBOL types, which also
// declares the prefix of the type descriptor annotations in the schema it makes.
package com.ibm.etools.ctc.cobol2xsd.typesimport;

import com.ibm.adapter.typesimport.api.TypesImportCommand;

public class CobolTypes2XSDCommand extends TypesImportCommand {

	protected String getLanguage() {
		return "COBOL";
	}

	public void setAnnotationNS(String annotationNS) {
		annotationNS_ = annotationNS;
	}

	public void setAnnotationNSPrefix(String annotationNSPrefix) {
		annotationNSPrefix_ = annotationNSPrefix;
	}

	// The app info source of the annotations matters only to the annotations a real importer writes.
	public void setAppInfoSourceURI(String appInfoSourceURI) {
	}
}
