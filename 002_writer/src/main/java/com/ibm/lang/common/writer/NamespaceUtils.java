package com.ibm.lang.common.writer;

import java.util.regex.Pattern;

/**
 * Target namespaces in the form the schema writers store and compare.
 */
public class NamespaceUtils {

	// a URI starts with its scheme, as in "http:" or "urn:"
	private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*:"); //$NON-NLS-1$

	/**
	 * A namespace that already is a URI, or none, is returned as it is. Any other namespace is
	 * read as a package name and turned into a URI the way JAX-WS does: "com.acme.foo" gives
	 * "http://foo.acme.com/".
	 */
	public static String convertNamespaceToUri(String namespace) {
		if (namespace == null || namespace.length() == 0 || SCHEME.matcher(namespace).lookingAt())
			return namespace;

		String[] tokens = namespace.split("\\."); //$NON-NLS-1$
		StringBuffer uri = new StringBuffer("http://"); //$NON-NLS-1$
		for (int i = tokens.length - 1; i >= 0; i--) {
			uri.append(tokens[i]);
			if (i > 0)
				uri.append('.');
		}
		return uri.append('/').toString();
	}
}
