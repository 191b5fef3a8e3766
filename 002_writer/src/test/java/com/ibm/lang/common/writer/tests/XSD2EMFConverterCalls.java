package com.ibm.lang.common.writer.tests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.ecore.XSDEcoreBuilder;

import com.ibm.lang.common.writer.XSD2EMFConverter;

/**
 * Inside the framework, for XSD2EMFConverterTest.
 */
public class XSD2EMFConverterCalls {

	/**
	 * Writes the schema (with the given schema attributes) to the file in the source folder of
	 * project emf, converts it from the IFile, or from its XSDSchema when viaSchema is "true", and
	 * returns what printEMFModel prints.
	 */
	static String convert(String fileName, String attributes, String viaSchema) throws CoreException {
		IProject project = Workspace.createJavaProject("emf").getProject();
		IFile file = project.getFile("src/" + fileName);
		file.create(new ByteArrayInputStream(("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:ecore='http://www.eclipse.org/emf/2002/Ecore' "
				+ attributes + "><xsd:complexType name='customer-info' ecore:name='Cust'><xsd:sequence>"
				+ "<xsd:element name='first-name' ecore:name='fn' type='xsd:string'/><xsd:element name='order_count' type='xsd:int'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:schema>").getBytes(StandardCharsets.UTF_8)), true, null);
		XSD2EMFConverter converter = new XSD2EMFConverter();
		XSDEcoreBuilder builder;
		if (Boolean.parseBoolean(viaSchema))
			builder = converter.convertXSDToEMF((XSDSchema) new ResourceSetImpl()
					.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true).getContents().get(0));
		else
			builder = converter.convertXSDToEMF(file);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			converter.printEMFModel(builder);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
