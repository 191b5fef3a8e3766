/*
 * Loads externalized message strings through Eclipse NLS. The static initializer binds each public
 * static String field to the key of the same name in the message bundle, and the private
 * constructor blocks instances.
 */
package com.ibm.lang.common.writer;

import org.eclipse.osgi.util.NLS;

/*
 * Class to support renderable externalized strings.
 * 
 */
public final class MessageResource extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.lang.common.writer.MessageResourceBundle";//$NON-NLS-1$
	
	static {
		// This runs once at class load, so the fields are filled before any caller reads them.
		// Renaming a field also means renaming its key in the bundle.
		NLS.initializeMessages(BUNDLE_NAME, MessageResource.class);
	}

	// Error messages	
	public static String ERR_CREATING_SCHEMA;
	public static String ERR_SCHEMA_TYPE_DEF_NOT_FOUND;
	public static String ERR_SAVING_SCHEMA;
	public static String ERR_URI_NOT_A_SCHEMA;
	public static String ERR_CANNOT_FIND_GENERATE_METHOD;
	public static String ERR_ERROR_GENERATING_FILE;
	public static String ERR_PARSING_XML_FRAGMENT;
	public static String ERR_CREATING_COMP_UNIT;

	// Display progress messages
	public static String DISP_PROG_MSG_PROCESS_META_DATA;
	public static String DISP_PROG_MSG_SAVING_FILE;
	public static String DISP_PROG_MSG_GENERATING_FILE;

	/**
	 * Creating an instance is not allowed.
	 */
	private MessageResource() {
		super();
	}

}
