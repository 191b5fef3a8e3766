package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * W6: a serialVersionUID field computed from the compiled class, for Serializable classes only.
 */
@ExtendWith(EclipseRuntime.class)
class W6SerialVersionTest {

	// with the auto-build off, the adder builds the project itself
	@Test
	void fieldForTheSerializableClassOnly() throws Exception {
		String added = call("W6SerialVersion", "add", "false");
		String uid = added.substring(0, added.indexOf('|'));
		assertEquals(uid + "|package p;\npublic class S implements java.io.Serializable {\n\tprivate static final long serialVersionUID = " + uid
				+ "L;\n\tint a;\n}\n|package p;\npublic class N {\n\tint a;\n}\n", added);
	}

	// with the auto-build on and waited for: the same field
	@Test
	void sameFieldAfterTheAutoBuild() throws Exception {
		assertEquals(call("W6SerialVersion", "add", "false"), call("W6SerialVersion", "add", "true"));
	}
}
