package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * A serialVersionUID field computed from the compiled class, for Serializable classes only.
 */
@ExtendWith(EclipseRuntime.class)
class SerialVersionUIDAdderTest {

	// with the auto-build off, the adder builds the project itself
	@Test
	void fieldForTheSerializableClassOnly() throws Exception {
		String added = call("SerialVersionUIDAdderCalls", "add", "false");
		String uid = added.substring(0, added.indexOf('|'));
		int e = added.lastIndexOf('|');
		assertEquals(uid + "|package p;\npublic class S implements java.io.Serializable {\n\tprivate static final long serialVersionUID = " + uid
				+ "L;\n\tint a;\n}\n|package p;\npublic class N {\n\tint a;\n}\n", added.substring(0, e));
		// the class without members gets the field too, and the units after it are reached
		assertTrue(added.substring(e + 1).matches("package p;\npublic class E implements java.io.Serializable \\{\\s*"
				+ "private static final long serialVersionUID = -?\\d+L;\\s*}\n"), added);
	}

	// with the auto-build on and waited for: the same field
	@Test
	void sameFieldAfterTheAutoBuild() throws Exception {
		assertEquals(call("SerialVersionUIDAdderCalls", "add", "false"), call("SerialVersionUIDAdderCalls", "add", "true"));
	}
}
