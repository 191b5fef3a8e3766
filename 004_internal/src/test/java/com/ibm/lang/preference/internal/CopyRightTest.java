/*
 * Checks that the notice constant of this package and that of the writer package each hold their
 * own text.
 */
package com.ibm.lang.preference.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CopyRightTest
{
	@Test
	void bothPackages()
	{
		assertEquals("\ufffd Copyright Example Corp. 2004, 2017. All rights reserved.", CopyRight.IBMCopyRight);
		assertEquals("\ufffd Copyright Example Vendor Ltd 2004, 2017. All rights reserved.", com.ibm.lang.common.writer.CopyRight.IBMCopyRight);
	}
}
