package com.ibm.lang.common.writer;

public class CopyRight {
    /**
     * A constant expression, so callers compile its value in directly.
     */
    public static final transient String IBMCopyRight = "\ufffd Copyright Example Vendor Ltd 2004, 2017. All rights reserved.";
}
