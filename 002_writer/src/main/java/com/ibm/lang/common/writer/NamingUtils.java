package com.ibm.lang.common.writer;

import org.eclipse.xsd.ecore.NameMangler;

/**
 * Java names for the EMF model built from a schema. The names follow XSDEcoreBuilder's own rules,
 * taken from its base class NameMangler.
 */
class NamingUtils {

	private static final Mangler mangler = new Mangler();

	/**
	 * "http://www.acme.com/foo/bar.xsd" gives "com.acme.foo.bar"; no namespace (null) gives the
	 * unnamed package "".
	 */
	static String getPackageNameFromNamespaceURI(String namespaceURI) {
		return namespaceURI == null ? "" : mangler.qualifiedPackageName(namespaceURI); //$NON-NLS-1$
	}

	/**
	 * "customer-name" gives "CustomerName".
	 */
	static String getJavaClassNameFromXMLName(String xmlName) {
		return mangler.className(xmlName);
	}

	/**
	 * "customer-name" gives "customerName".
	 */
	static String getJavaNameFromXMLName(String xmlName) {
		return mangler.featureName(xmlName);
	}

	// reaches NameMangler's protected validName
	private static class Mangler extends NameMangler {

		String className(String name) {
			return validName(name, true);
		}

		String featureName(String name) {
			return validName(name, false);
		}
	}
}
