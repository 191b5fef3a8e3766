package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The COBOL, C and PL/I schema writers save the business object's type, named without
 * hyphens, with its type descriptor annotation in place of the file's old text.
 */
@ExtendWith(EclipseRuntime.class)
class CreateLanguageSchemaFileTest {

	// the saved schema of codeset, type name and language (" written as ')
	private static final String SCHEMA = "<?xml version='1.0' encoding='%s' standalone='no'?><xsd:schema xmlns:td='http://www.ibm.com/cam/2005/typedescriptor'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' attributeFormDefault='unqualified' elementFormDefault='qualified' targetNamespace='http://languages.acme.com/'>"
			+ "<xsd:complexType name='%s'><xsd:annotation><xsd:appinfo source='http://www.ibm.com/cam/2005/typedescriptor'><td:typeDescriptorCT><td:aggregateInstanceTD>"
			+ "<td:platformInfo language='%s'/></td:aggregateInstanceTD></td:typeDescriptorCT></xsd:appinfo></xsd:annotation></xsd:complexType>"
			+ "<xsd:annotation><xsd:appinfo source='commonj.connector.asi'><asi:annotationSet asiNSURI='http://www.ibm.com/cam/2005/typedescriptor'"
			+ " asiSchemaLocation='TypeDescriptor.xsd' xmlns:asi='commonj.connector.asi'/></xsd:appinfo></xsd:annotation></xsd:schema>";

	@Test
	void cobolSchemaReplacesFileWithAnnotatedType() throws Exception {
		assertEquals(String.format(SCHEMA, "UTF-8", "ACCTREC", "COBOL"), call("CreateLanguageSchemaFileCalls", "cobol", "ACCT-REC").replace('"', '\''));
	}

	// The command names its type upper case first: the writer finds it so and names it back.
	@Test
	void lowerCaseNameFindsUpperCaseTypeAndCodesetIsThePreference() throws Exception {
		assertEquals(String.format(SCHEMA, "ISO-8859-1", "acctrec", "C"), call("CreateLanguageSchemaFileCalls", "c", "acct-rec", "ISO-8859-1").replace('"', '\''));
	}

	@Test
	void typeNotMadeGivesBaseException() {
		Exception exc = assertThrows(Exception.class, () -> call("CreateLanguageSchemaFileCalls", "pli", "acct-rec"));
		assertEquals("com.ibm.adapter.framework.BaseException", exc.getClass().getName());
		assertEquals("No schema type definition was found for the business object acctrec.", exc.getMessage());
	}
}
