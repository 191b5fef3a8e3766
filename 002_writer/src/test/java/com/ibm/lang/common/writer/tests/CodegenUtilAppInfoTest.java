package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The appInfo text, its elements' text and level-88 conditions.
 */
@ExtendWith(EclipseRuntime.class)
class CodegenUtilAppInfoTest {

	@Test
	void level88OfAnAppInfoFragment() throws Exception {
		assertEquals("88 STATUS-OK value 'Y'|88 STATUS-OK|'Y';", call("CodegenUtilAppInfoCalls", "read", "<d>88 STATUS-OK value 'Y'</d>"));
	}

	// direct text and CDATA joined and trimmed, nested elements skipped; null without children
	@Test
	void elementText() throws Exception {
		assertEquals("a <b>|null|null;null|null|null;", call("CodegenUtilAppInfoCalls", "read", "<d> a <x>c</x><![CDATA[<b>]]> </d><d/>"));
	}

	// escaped CR dropped, LF and the indent after it one space, a comma right after the break kept on
	// the line; "value" must follow white space
	@Test
	@Timeout(value = 60, threadMode = ThreadMode.SEPARATE_THREAD)
	void level88ValueOverLinesAfterWhiteSpaceOrNone() throws Exception {
		assertEquals("88 M value 'A',\n  'B'|88 M|'A', 'B';88 W value 'SAT'\n, 'SUN'|88 W|'SAT'  , 'SUN';"
				+ "88 NOvalue value 1|88 NOvalue|1;88 N|null|null;",
				call("CodegenUtilAppInfoCalls", "read", "<d>88 M value 'A',&#xD;&#xA;  'B'</d><d>88 W value 'SAT'&#xA;, 'SUN'</d>"
						+ "<d>88 NOvalue value 1</d><d>88 N</d>"));
	}

	@Test
	void malformedFragmentIsRefusedAndLogged() throws Exception {
		Exception exc = assertThrows(Exception.class, () -> call("CodegenUtilAppInfoCalls", "read", "<d>"));
		assertEquals("com.ibm.adapter.framework.BaseException", exc.getClass().getName());
		assertEquals("The XML fragment could not be parsed: <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DocumentRoot>\n<d></DocumentRoot>",
				exc.getMessage());
		assertTrue(Files.readString(EclipseRuntime.WORKSPACE.resolve(".metadata/.log")).contains(exc.getMessage()));
	}
}
