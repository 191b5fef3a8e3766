// Stand-in for the types import API's ITypesImportCommand: a command that turns language types into an XSD schema
// resource, with the type descriptor of each schema component.
package com.ibm.adapter.typesimport.api;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.ResourceSet;

public interface ITypesImportCommand {

	void setSchemaTargetNS(String targetNamespace);

	void setTypes(List types);

	void setSchemaFile(IFile schemaFile);

	void setModelResourceSet(ResourceSet resourceSet);

	void setOverwriteTypes(boolean overwriteTypes);

	void setXSDTypeName(String xsdTypeName);

	void setVAJGenerationStyle(int generationStyle);

	void setGenerateFlat(boolean generateFlat);

	/**
	 * Creates the schema resource in the resource set.
	 */
	void createResource(IProgressMonitor monitor);

	/**
	 * Maps each created type name to its XSDComplexTypeDefinition.
	 */
	Map getXSDTypes();

	/**
	 * Maps each created schema component to its type descriptor (an InstanceTDBase).
	 */
	Map getXSDTypesTdBasePair();
}
