/*
 * Parses an appInfo fragment and flattens each element's text, level-88 name and level-88 value
 * into one string for comparison.
 */
package com.ibm.lang.common.writer.tests;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.lang.common.writer.CodegenUtil;
import com.ibm.lang.common.writer.Level88;

/**
 * Inside the framework, for CodegenUtilAppInfoTest.
 */
public class CodegenUtilAppInfoCalls {

	// "text|level-88 name|level-88 value;" for each element of the appInfo fragment
	static String read(String fragment) throws Exception {
		NodeList nodes = CodegenUtil.parseXMLFragment(fragment, null);
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element) {
				Element element = (Element) nodes.item(i);
				Level88 level88 = CodegenUtil.getLevel88Text(element);
				// StringBuffer writes a null String as "null", which is how the test sees absent
				// values.
				result.append(CodegenUtil.getElementText(element)).append('|').append(level88.level88Name).append('|')
						.append(level88.level88Value).append(';');
			}
		return result.toString();
	}
}
