package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * BaseURI between file: URIs and between platform:/resource URIs of a Java project's files.
 */
@ExtendWith(EclipseRuntime.class)
class BaseURITest {

	static final String BASE = "file:/a/b/c.xsd";

	@Test
	void relativeAndAbsoluteFileUris() throws Exception {
		assertEquals("../d/e.xsd", call("BaseURICalls", "relative", BASE, "file:/a/d/e.xsd"));
		assertEquals("file:/a/d/e.xsd", call("BaseURICalls", "absolute", BASE, "../d/e.xsd"));
	}

	// common prefix only; another scheme or host, or one unknown to URL, has no relative form; no scheme is relative already
	@Test
	void relativeUriRules() throws Exception {
		assertEquals("f/e.xsd", call("BaseURICalls", "relative", BASE, "file:/a/b/f/e.xsd"));
		assertEquals("http://h/a/b/e.xsd", call("BaseURICalls", "relative", BASE, "http://h/a/b/e.xsd"));
		assertEquals("http://h/a/e.xsd", call("BaseURICalls", "relative", "http://g/a/c.xsd", "http://h/a/e.xsd"));
		assertEquals("xy:/a/e.xsd", call("BaseURICalls", "relative", BASE, "xy:/a/e.xsd"));
		assertEquals("file:/a/e.xsd", call("BaseURICalls", "relative", "xy:/a/c.xsd", "file:/a/e.xsd"));
		assertEquals("d/e.xsd", call("BaseURICalls", "relative", BASE, "d/e.xsd"));
	}

	@Test
	void makeURLAddsFileToDriveLetterOrNoScheme() throws Exception {
		assertEquals("file:C:/data/a.xsd", call("BaseURICalls", "makeURL", "C:/data/a.xsd"));
		assertEquals("file:data/a.xsd", call("BaseURICalls", "makeURL", "data/a.xsd"));
		assertEquals("http://h/a.xsd", call("BaseURICalls", "makeURL", "http://h/a.xsd"));
		assertEquals("null", call("BaseURICalls", "makeURL", "xy:z"));
	}

	// files src/com/x/a.xsd, src/com/y/b.xsd, src2/com/x/c.xsd: source folder prefixes are dropped; a file missing beside
	// the base is looked up under every source folder; resource and plugin URIs do not mix
	@Test
	void platformResourceUrisOfSourceFolders() throws Exception {
		call("BaseURICalls", "project");
		String a = "platform:/resource/uris/src/com/x/a.xsd";
		assertEquals("../y/b.xsd", call("BaseURICalls", "relative", a, "platform:/resource/uris/src/com/y/b.xsd"));
		assertEquals("c.xsd", call("BaseURICalls", "relative", a, "platform:/resource/uris/src2/com/x/c.xsd"));
		assertEquals("platform:/plugin/uris/src/com/x/c.xsd", call("BaseURICalls", "relative", a, "platform:/plugin/uris/src/com/x/c.xsd"));
		assertEquals("platform:/resource/uris/src2/com/x/c.xsd", call("BaseURICalls", "absolute", a, "c.xsd"));
		assertEquals("platform:/resource/uris/src/com/y/b.xsd", call("BaseURICalls", "absolute", a, "/com/y/b.xsd"));
		assertEquals("platform:/resource/uris/src/com/x/d.xsd", call("BaseURICalls", "absolute", a, "d.xsd"));
	}
}
