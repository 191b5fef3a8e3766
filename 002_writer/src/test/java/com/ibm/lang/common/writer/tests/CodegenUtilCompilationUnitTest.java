/*
 * Runs CodegenUtilCompilationUnitCalls inside the Eclipse runtime. It checks that
 * createCompilationUnit puts the unit under src with its package and class names, empties an
 * existing unit, answers null without a class name, and refuses a bad package name with a
 * BaseException.
 */
package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * A compilation unit in a Java project's source folder.
 */
@ExtendWith(EclipseRuntime.class)
class CodegenUtilCompilationUnitTest {

	@Test
	void unitInTheSourceFolder() throws Exception {
		assertEquals("/units/src/p/q/A.java|p.q|A|true", call("CodegenUtilCompilationUnitCalls", "create", "p.q"));
	}

	@Test
	void existingUnitEmptiedNullArgumentGivesNullInvalidNameRefused() throws Exception {
		// The empty text before "|" shows that the old "class A {}" was emptied.
		assertEquals("|null", call("CodegenUtilCompilationUnitCalls", "replace"));
		// "1p" starts with a digit, so it is no valid package name.
		Exception exc = assertThrows(Exception.class, () -> call("CodegenUtilCompilationUnitCalls", "create", "1p"));
		assertEquals("com.ibm.adapter.framework.BaseException", exc.getClass().getName());
		assertEquals("The compilation unit 1p.A could not be created in the project units.", exc.getMessage());
	}
}
