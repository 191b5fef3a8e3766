/*
 * Carries the metadata about one generated property as public mutable fields that callers set and
 * read directly. It holds its type descriptor, value and length constraints kept as plain strings,
 * level-88 condition entries, the related JDT method declaration, and CICS channel, container and
 * whitespace options. Every field starts as null or false, except the level-88 list, which starts
 * empty so callers can add to it without a null check. toString writes every field in declaration
 * order for debugging.
 */
package com.ibm.lang.common.writer;

import com.ibm.etools.typedescriptor.InstanceTDBase;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.MethodDeclaration;

public class PropertyInfo {
	
	public InstanceTDBase tdBase= null;
	public String dependentField= null;
	public String initialValueKind= null;
	public String initialValueVal= null;
	public String recognitonPattern= null;
	
	public String upperBound= null;
	public String lowerBound= null;

	public String maxLength= null;
	public String minLength= null;
	
	/**
	 * Holds one entry per condition name. Its order is the order in which callers added the
	 * entries.
	 */
	public List<Level88> level88List = new ArrayList<Level88>();
	public MethodDeclaration methodDecl = null;
	
	public boolean isMultipleOutput = false;
	public boolean isCICSChannel = false;
	public String channelName = null;

	public boolean isCICSCharContainer = false;
	public String containerName = null;
	
	public boolean trimWhitespace = false;
	
	
	
	
	public String toString() {
		// The Object prefix adds the class name and identity hash, so two instances with equal
		// fields still print differently.
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append(" ("); //$NON-NLS-1$
		buf.append("tdBase: "); //$NON-NLS-1$
		buf.append(tdBase);
		buf.append(", dependentField: "); //$NON-NLS-1$
		buf.append(dependentField);
		buf.append(", initialValueKind: "); //$NON-NLS-1$
		buf.append(initialValueKind);
		buf.append(", initialValueVal: "); //$NON-NLS-1$
		buf.append(initialValueVal);
		
		buf.append(", recognitonPattern: "); //$NON-NLS-1$
		buf.append(recognitonPattern);
				
		buf.append(", upperBound: "); //$NON-NLS-1$
		buf.append(upperBound);
		buf.append(", lowerBound: "); //$NON-NLS-1$
		buf.append(lowerBound);

		buf.append(", maxLength: "); //$NON-NLS-1$
		buf.append(maxLength);
		buf.append(", minLength: "); //$NON-NLS-1$
		buf.append(minLength);

		buf.append(", level88List: "); //$NON-NLS-1$
		// Unlike the fields appended directly, which print "null", this call throws if a caller
		// has set the list itself to null.
		buf.append(level88List.toString());
		
		buf.append(", methodDecl: "); //$NON-NLS-1$
		buf.append(methodDecl);
		
		buf.append(", isMultipleOutput: "); //$NON-NLS-1$
		buf.append(isMultipleOutput);

		buf.append(", isCICSChannel: "); //$NON-NLS-1$
		buf.append(isCICSChannel);
		buf.append(", channelName: "); //$NON-NLS-1$
		buf.append(channelName);
		
		buf.append(", isCICSCharContainer: "); //$NON-NLS-1$
		buf.append(isCICSCharContainer);

		buf.append(", containerName: "); //$NON-NLS-1$
		buf.append(containerName);		
		
		buf.append(", trimWhitespace: "); //$NON-NLS-1$
		buf.append(trimWhitespace);		

		buf.append(")"); //$NON-NLS-1$
		return buf.toString();
	}	

}
