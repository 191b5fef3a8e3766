/*
 * Checks inside the runtime that the writer plug-in reports its id and is active, that every
 * message key has text and binds its arguments, and that an error logged through LogFacility lands
 * in the workspace log.
 */
package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.osgi.framework.Bundle;

/**
 * The plug-in starts in the Eclipse runtime, with its id, its messages and its log.
 */
@ExtendWith(EclipseRuntime.class)
class WriterPluginTest {

	@Test
	void pluginStartsWithItsMessagesAndLog() throws Exception {
		assertEquals("com.ibm.lang.common.writer", call("WriterPluginCalls", "pluginId"));
		assertEquals(Bundle.ACTIVE, EclipseRuntime.launcher.bundle("com.ibm.lang.common.writer").getState());

		assertEquals("", call("WriterPluginCalls", "missingMessages"));
		assertEquals("The compilation unit p.Record could not be created in the project demo.",
				call("WriterPluginCalls", "compUnitMessage", "p.Record", "demo"));

		// nanoTime makes the logged text unique, so the match can only come from this call's
		// entry.
		String message = call("WriterPluginCalls", "logError", "plug-in error " + System.nanoTime());
		String log = Files.readString(EclipseRuntime.WORKSPACE.resolve(".metadata/.log"));
		// (?s) lets the dots span lines. Severity 4 is IStatus.ERROR and 0 the status code; [^\n]*
		// skips the rest of the ENTRY line, and \R accepts any line break after the message.
		assertTrue(log.matches("(?s).*!ENTRY com\\.ibm\\.lang\\.common\\.writer 4 0 [^\n]*\n!MESSAGE " + message + "\\R.*"), log);
	}
}
