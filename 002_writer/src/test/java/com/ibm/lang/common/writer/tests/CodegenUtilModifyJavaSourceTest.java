package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * A Java source changed by an ASTVisitor, formatted, and saved or left in the working copy.
 */
@ExtendWith(EclipseRuntime.class)
class CodegenUtilModifyJavaSourceTest {

	static final String FORMATTED = "package p;\n\nclass A {\n\tint y;\n}";

	@Test
	void changeFormattedAndSaved() throws Exception {
		assertEquals(FORMATTED, call("CodegenUtilModifyJavaSourceCalls", "modify"));
	}

	@Test
	void changeLeftInTheCallersWorkingCopy() throws Exception {
		assertEquals(FORMATTED + "|package p;class A{int x;}", call("CodegenUtilModifyJavaSourceCalls", "modifyWorkingCopy"));
	}
}
