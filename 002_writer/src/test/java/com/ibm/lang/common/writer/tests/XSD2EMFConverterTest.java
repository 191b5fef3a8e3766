package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * XSD2EMFConverter on a schema of a Java project: the EMF model renamed after the XML names.
 */
@ExtendWith(EclipseRuntime.class)
class XSD2EMFConverterTest {

	// ecore:name gives the builder other names: the package, class and features are renamed after the namespace and XML names
	@Test
	void convertsSchemaFileToRenamedModel() throws Exception {
		assertEquals("Schema Namespace: http://www.acme.com/foo/bar.xsd\nPackageName: com.acme.foo.bar\n\nClass Name: CustomerInfo\n\n"
				+ "Feature Name: firstName\nData Type Name: String\nInstance Class Name: java.lang.String\n"
				+ "Feature Name: orderCount\nData Type Name: Int\nInstance Class Name: int\n\n\n",
				call("XSD2EMFConverterCalls", "convert", "a.xsd", "targetNamespace='http://www.acme.com/foo/bar.xsd'", "false"));
	}

	// from the loaded schema, without target namespace: the unnamed package; a file that is not .xsd or .wsdl: nothing
	@Test
	void schemaWithoutNamespaceAndOtherExtension() throws Exception {
		String printed = call("XSD2EMFConverterCalls", "convert", "b.xsd", "", "true");
		assertTrue(printed.startsWith("Schema Namespace: null\nPackageName: \n\nClass Name: CustomerInfo\n"), printed);
		assertEquals("\n", call("XSD2EMFConverterCalls", "convert", "c.txt", "", "false"));
	}
}
