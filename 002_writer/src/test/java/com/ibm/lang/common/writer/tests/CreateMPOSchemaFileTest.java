package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The MPO schema writer: a choice of one element per schema file, the files included or
 * imported at locations relative to the schema; its import and include of single files.
 */
@ExtendWith(EclipseRuntime.class)
class CreateMPOSchemaFileTest {

	// the start of a saved schema, and its form defaults (" written as ')
	private static final String HEAD = "<?xml version='1.0' encoding='UTF-8' standalone='no'?><schema xmlns='http://www.w3.org/2001/XMLSchema' ";
	private static final String FORMS = "attributeFormDefault='qualified' elementFormDefault='unqualified' targetNamespace=";

	private static String savedText(String method) throws Exception {
		return call("CreateMPOSchemaFileCalls", method).replace('"', '\'');
	}

	// Customer.xsd of the target namespace, Customer.xsd of another and A.xsd, B.xsd of a third
	@Test
	void mpoSchemaChoosesAmongTheFilesElements() throws Exception {
		assertArrayEquals(new String[] {
				HEAD + "xmlns:xsd1='http://mpo.acme.com/' xmlns:xsd2='http://other.acme.com/' xmlns:xsd3='http://multi.acme.com/' " + FORMS + "'http://mpo.acme.com/'>"
				+ "<import namespace='http://other.acme.com/' schemaLocation='../other/Customer.xsd'/>"
				+ "<import namespace='http://multi.acme.com/' schemaLocation='Order_multi_acme_com.xsd'/><include schemaLocation='Customer.xsd'/>"
				+ "<annotation><appinfo source='commonj.connector.asi'><asi:annotationSet asiNSURI='http://www.ibm.com/cam/2005/typedescriptor'"
				+ " asiSchemaLocation='TypeDescriptor.xsd' xmlns:asi='commonj.connector.asi'/></appinfo></annotation><complexType name='Order'>"
				+ "<annotation><appinfo source='http://www.ibm.com/cam/2005/typedescriptor'><td:typeDescriptorCT xmlns:td='http://www.ibm.com/cam/2005/typedescriptor'>"
				+ "<td:multipleOutput>true</td:multipleOutput></td:typeDescriptorCT></appinfo></annotation>"
				+ "<choice><element name='Customer' type='xsd1:Customer'/><element name='Customer1' type='xsd2:Customer'/><element name='A' type='xsd3:A'/>"
				+ "<element name='B' type='xsd3:B'/></choice></complexType></schema>",
				HEAD + "xmlns:xsd1='http://multi.acme.com/' " + FORMS + "'http://multi.acme.com/'>"
						+ "<include schemaLocation='../multi/B.xsd'/><include schemaLocation='../multi/A.xsd'/></schema>" },
				savedText("createSchemaFile").split("\n"));
	}

	// the include of A.xsd is found in the saved file when it is loaded again
	@Test
	void importOncePerNamespaceAndIncludeOncePerFile() throws Exception {
		assertEquals(HEAD + "targetNamespace='http://mpo.acme.com/'><import namespace='http://c/' schemaLocation='../c/C.xsd'/>"
				+ "<import namespace='http://b/' schemaLocation='B.xsd'/></schema>", savedText("addImportToSchema"));
		assertEquals(HEAD + FORMS + "'http://w/'><include schemaLocation='B.xsd'/><include schemaLocation='A.xsd'/></schema>", savedText("addIncludeToSchema"));
	}
}
