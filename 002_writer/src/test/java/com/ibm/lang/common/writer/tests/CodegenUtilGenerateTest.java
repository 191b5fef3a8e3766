/*
 * Runs CodegenUtilGenerateCalls inside the Eclipse runtime. Each expected string joins the
 * emitter's returned text with the file read back in UTF-16BE. The leading é in both parts shows
 * that the file was written in the project's charset, not in a default one.
 */
package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * An emitter's text, through JETEmitter, into a unit or a file in the project's charset.
 */
@ExtendWith(EclipseRuntime.class)
class CodegenUtilGenerateTest {

	@Test
	void generatedIntoAUnitUnderNewFolders() throws Exception {
		// The emitter puts é before its argument "A"; the second part is the new file under the
		// package folders p/q.
		assertEquals("\u00e9A|\u00e9A", call("CodegenUtilGenerateCalls", "toUnit"));
	}

	@Test
	void existingFileReplacedNoFileTextOnly() throws Exception {
		// "old contents" is replaced by éB, and C has no file, so only its text is returned.
		assertEquals("\u00e9B|\u00e9B|\u00e9C", call("CodegenUtilGenerateCalls", "overFileAndToNone"));
	}

	// the refusal is logged and wrapped in the error of the file's generation
	@Test
	void emitterWithoutGenerateMethodIsRefusedAndLogged() throws Exception {
		Exception exc = assertThrows(Exception.class, () -> call("CodegenUtilGenerateCalls", "withoutGenerateMethod"));
		assertEquals("com.ibm.adapter.framework.BaseException", exc.getClass().getName());
		// The outer message names the file's absolute location under the workspace.
		assertEquals("An error occurred while generating the file " + EclipseRuntime.WORKSPACE.resolve("generated/A.txt").toAbsolutePath() + ".",
				exc.getMessage());
		String refusal = "The emitter class java.lang.String declares no generate(Object) method.";
		// The emitter given is a String, which has no generate(Object), and that refusal is the
		// cause.
		assertEquals(refusal, exc.getCause().getMessage());
		assertTrue(Files.readString(EclipseRuntime.WORKSPACE.resolve(".metadata/.log")).contains(refusal));
	}
}
