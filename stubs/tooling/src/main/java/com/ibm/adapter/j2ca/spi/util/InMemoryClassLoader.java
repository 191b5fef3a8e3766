// Stand-in for the connector tooling's InMemoryClassLoader: loads a project's compiled classes from its class path
// URLs, with the JDK's classes from the platform class loader.
package com.ibm.adapter.j2ca.spi.util;

import java.net.URL;
import java.net.URLClassLoader;

public class InMemoryClassLoader extends URLClassLoader {

	public InMemoryClassLoader(URL[] urls) {
		super(urls, ClassLoader.getPlatformClassLoader());
	}
}
