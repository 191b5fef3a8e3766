package com.ibm.lang.common.writer.xsd;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * Loads the schema file at a URI.
 */
class XSDFileHelper {

	private XSDSchema schema_ = null;

	/**
	 * The file is read as a schema whatever its extension. A file that cannot be read throws the
	 * loading error.
	 */
	XSDFileHelper(URI schemaURI) {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XSDResourceFactoryImpl()); //$NON-NLS-1$
		XSDResourceImpl resource = (XSDResourceImpl) resourceSet.getResource(schemaURI, true);
		schema_ = resource.getSchema();
	}

	XSDSchema getSchema() {
		return schema_;
	}
}
