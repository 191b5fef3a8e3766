package com.ibm.lang.common.writer.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xsd.util.XSDResourceImpl;

import com.ibm.lang.common.writer.xsd.CreateMPOSchemaFile;

/**
 * Inside the framework, for CreateMPOSchemaFileTest: the MPO schema writer in a new Java project.
 */
public class CreateMPOSchemaFileCalls {

	private static final String SCHEMA = "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='%s'/>";

	// the writer of src/mpo/Order.xsd in the namespace com.acme.mpo over the files at the paths,
	// each given after its target namespace
	private static CreateMPOSchemaFile writer(IProject project, String... nsPaths) throws Exception {
		List<IFile> files = new ArrayList<IFile>();
		for (int i = 0; i < nsPaths.length; i += 2)
			files.add(SchemaFiles.put(project, nsPaths[i + 1], String.format(SCHEMA, nsPaths[i])));
		return new CreateMPOSchemaFile(project, "com.acme.mpo", files, "Order", project.getFile("src/mpo/Order.xsd"), SchemaFiles.ENV);
	}

	// the saved Order.xsd and the wrapper schema of the namespace http://multi.acme.com/
	static String createSchemaFile() throws Exception {
		IProject project = Workspace.createJavaProject("mpo").getProject();
		IFile order = writer(project, "http://mpo.acme.com/", "src/mpo/Customer.xsd", "http://other.acme.com/", "src/other/Customer.xsd",
				"http://multi.acme.com/", "src/multi/A.xsd", "http://multi.acme.com/", "src/multi/B.xsd").createSchemaFile();
		return SchemaFiles.text(order) + "\n" + SchemaFiles.text(project.getFile("src/mpo/Order_multi_acme_com.xsd"));
	}

	// Order.xsd, holding an import of http://b/, after imports of http://b/ (another file) and http://c/
	static String addImportToSchema() throws Exception {
		IProject project = Workspace.createJavaProject("mpo").getProject();
		IFile order = SchemaFiles.put(project, "src/mpo/Order.xsd", "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='http://mpo.acme.com/'>"
				+ "<import namespace='http://b/' schemaLocation='B.xsd'/></schema>");
		XSDResourceImpl resource = new XSDResourceImpl(URI.createFileURI(order.getLocation().toString()));
		resource.load(null);
		CreateMPOSchemaFile writer = writer(project);
		writer.addImportToSchema("http://b/", resource.getSchema(), project.getFile("src/b/B2.xsd"));
		writer.addImportToSchema("http://c/", resource.getSchema(), project.getFile("src/c/C.xsd"));
		resource.save(null);
		order.refreshLocal(IResource.DEPTH_ZERO, null);
		return SchemaFiles.text(order);
	}

	// src/w/W.xsd (new) after includes of A.xsd, A.xsd and B.xsd, refreshed after each
	static String addIncludeToSchema() throws Exception {
		IProject project = Workspace.createJavaProject("mpo").getProject();
		IFile wrapper = project.getFile("src/w/W.xsd");
		CreateMPOSchemaFile writer = writer(project);
		for (String name : new String[] { "A", "A", "B" }) {
			writer.addIncludeToSchema(project.getFile("src/w/" + name + ".xsd"), "http://w/", wrapper);
			wrapper.refreshLocal(IResource.DEPTH_ZERO, null);
		}
		return SchemaFiles.text(wrapper);
	}
}
