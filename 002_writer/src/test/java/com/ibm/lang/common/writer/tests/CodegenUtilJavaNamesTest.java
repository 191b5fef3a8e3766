package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.CodegenUtil.getLowercaseName;
import static com.ibm.lang.common.writer.CodegenUtil.getParameterName;
import static com.ibm.lang.common.writer.CodegenUtil.getUppercaseName;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Java names from XML names. Pure functions (ICU4J and JDT's JavaConventions), so they run
 * outside the framework.
 */
class CodegenUtilJavaNamesTest {

	@Test
	void namesGetTheirCaseAndValidCharacters() {
		assertEquals("CustomerName", getUppercaseName("customerName"));
		assertEquals("customerName", getLowercaseName("CustomerName"));
		assertEquals("customerName", getParameterName("Customer-Name"));
	}

	// the first letter is a code point: Deseret U+10428 / U+10400 are a surrogate pair each
	@Test
	void caseOfALetterOutsideTheBmpNullAndEmpty() {
		assertEquals("\uD801\uDC00x", getUppercaseName("\uD801\uDC28x"));
		assertEquals("\uD801\uDC28x", getLowercaseName("\uD801\uDC00x"));
		assertEquals("", getUppercaseName(null) + getLowercaseName(null) + getUppercaseName("") + getLowercaseName(""));
	}

	// a keyword (after lower-casing) or a digit first gets "_"
	@Test
	void parameterNamesAvoidKeywordsAndInvalidStarts() {
		assertEquals("_class", getParameterName("Class"));
		assertEquals("_1st", getParameterName("1st"));
	}
}
