package com.ibm.lang.common.writer;

/**
 * Holds the name, value and data type of one level-88 condition name. Every field is public and
 * stays null unless the full constructor or a caller sets it.
 */
public class Level88 {

	public String level88Name= null;
	public String level88Value= null;
	public String dataType= null;
	
	//any subclass that should be used to hold property attributes for Level88 condition names 
	public Level88() {
	}
	
	public Level88(String dataType, String level88Name, String level88Value) {
		this.dataType = dataType;
		this.level88Name = level88Name;
		this.level88Value = level88Value;
	}

	public String toString() {
		// Starts from Object's class@hash form, so two instances with equal fields still print
		// differently.
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append(" ("); //$NON-NLS-1$
		buf.append("level88Name: "); //$NON-NLS-1$
		buf.append(level88Name);
		buf.append(", level88Value: "); //$NON-NLS-1$
		buf.append(level88Value);
		buf.append(", dataType: "); //$NON-NLS-1$
		buf.append(dataType);
		buf.append(")"); //$NON-NLS-1$
		return buf.toString();
	}
	
}
