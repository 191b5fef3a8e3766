package com.ibm.lang.common.writer.tests;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.tdlang.TDLangModelElement;
import com.ibm.lang.common.writer.xsd.CreateCOBOLSchemaFile;
import com.ibm.lang.common.writer.xsd.CreateCSchemaFile;
import com.ibm.lang.common.writer.xsd.CreatePliSchemaFile;

/**
 * Inside the framework, for CreateLanguageSchemaFileTest: the language schema writers on src/languages/Rec.xsd of a
 * new Java project, a file that already holds other text; each answers the saved text.
 */
public class CreateLanguageSchemaFileCalls {

	static final String NS = "com.acme.languages";

	private static IFile file() throws Exception {
		return SchemaFiles.put(Workspace.createJavaProject("languages").getProject(), "src/languages/Rec.xsd", "old");
	}

	static String cobol(String boName) throws Exception {
		return SchemaFiles.text(new CreateCOBOLSchemaFile(NS, file(), boName, new COBOLElement() {}, 0, SchemaFiles.ENV).createSchemaFile());
	}

	// with the XML output codeset preference set to the codeset
	static String c(String boName, String codeset) throws Exception {
		IEclipsePreferences xml = InstanceScope.INSTANCE.getNode("org.eclipse.wst.xml.core");
		xml.put("outputCodeset", codeset);
		try {
			return SchemaFiles.text(new CreateCSchemaFile(NS, file(), boName, new TDLangModelElement() {}, SchemaFiles.ENV).createSchemaFile());
		} finally {
			xml.remove("outputCodeset");
		}
	}

	// without a PL/I model, so the import command makes no type
	static String pli(String boName) throws Exception {
		return SchemaFiles.text(new CreatePliSchemaFile(NS, file(), boName, null, SchemaFiles.ENV).createSchemaFile());
	}
}
