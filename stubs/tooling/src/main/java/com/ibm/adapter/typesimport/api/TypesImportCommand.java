// Stand-in for the language importers behind ITypesImportCommand, shared by the COBOL, C and PL/I commands. A real
// importer would turn every language type into schema components and descriptors; this one makes, for the type
// name it is given, one complex type in a new schema (when it was given a language element) and its aggregate
// descriptor naming the language.
package com.ibm.adapter.typesimport.api;

import com.ibm.etools.typedescriptor.AggregateInstanceTD;
import com.ibm.etools.typedescriptor.PlatformCompilerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDConstants;
import org.eclipse.xsd.util.XSDResourceImpl;

public abstract class TypesImportCommand implements ITypesImportCommand {

	private String targetNamespace_ = null;
	private IFile schemaFile_ = null;
	private ResourceSet resourceSet_ = null;
	private String xsdTypeName_ = null;
	private List types_ = null;
	private Map<String, XSDComplexTypeDefinition> xsdTypes_ = new HashMap<String, XSDComplexTypeDefinition>();
	private Map<XSDComplexTypeDefinition, AggregateInstanceTD> tdBasePairs_ =
			new HashMap<XSDComplexTypeDefinition, AggregateInstanceTD>();

	// Prefix and namespace of the type descriptor annotations, when the command was given them.
	protected String annotationNSPrefix_ = null;
	protected String annotationNS_ = null;

	/**
	 * The language named in the descriptors' platform information.
	 */
	protected abstract String getLanguage();

	public void setSchemaTargetNS(String targetNamespace) {
		targetNamespace_ = targetNamespace;
	}

	public void setTypes(List types) {
		types_ = types;
	}

	// The overwrite, generation style and flat settings shape the content a real importer writes; the one type
	// made here has none.

	public void setSchemaFile(IFile schemaFile) {
		schemaFile_ = schemaFile;
	}

	public void setModelResourceSet(ResourceSet resourceSet) {
		resourceSet_ = resourceSet;
	}

	public void setOverwriteTypes(boolean overwriteTypes) {
	}

	public void setXSDTypeName(String xsdTypeName) {
		xsdTypeName_ = xsdTypeName;
	}

	public void setVAJGenerationStyle(int generationStyle) {
	}

	public void setGenerateFlat(boolean generateFlat) {
	}

	public void createResource(IProgressMonitor monitor) {
		XSDResourceImpl resource = new XSDResourceImpl(URI.createFileURI(schemaFile_.getLocation().toString()));
		resourceSet_.getResources().add(resource);

		XSDSchema schema = XSDFactory.eINSTANCE.createXSDSchema();
		schema.setSchemaForSchemaQNamePrefix("xsd");
		schema.getQNamePrefixToNamespaceMap().put("xsd", XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001);
		if (annotationNS_ != null) {
			schema.getQNamePrefixToNamespaceMap().put(annotationNSPrefix_, annotationNS_);
		}
		schema.setTargetNamespace(targetNamespace_);
		resource.getContents().add(schema);

		if (types_.isEmpty()) {
			return;
		}
		// Schema type names are made from the XSD type name without hyphens, upper case first.
		String name = xsdTypeName_.replace("-", "");
		XSDComplexTypeDefinition type = XSDFactory.eINSTANCE.createXSDComplexTypeDefinition();
		type.setName(Character.toUpperCase(name.charAt(0)) + name.substring(1));
		schema.getContents().add(type);
		xsdTypes_.put(type.getName(), type);

		PlatformCompilerInfo platformInfo = new PlatformCompilerInfo();
		platformInfo.set("language", getLanguage());
		AggregateInstanceTD typeTD = new AggregateInstanceTD();
		typeTD.set("platformInfo", platformInfo);
		tdBasePairs_.put(type, typeTD);
	}

	public Map getXSDTypes() {
		return xsdTypes_;
	}

	public Map getXSDTypesTdBasePair() {
		return tdBasePairs_;
	}
}
