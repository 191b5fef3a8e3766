// Stand-in for the marshalling runtime's MarshallParms: the marshalling parameters of a field, read from its type
// descriptors.
package com.ibm.etools.marshall;

import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;

import org.eclipse.emf.common.util.EList;

public class MarshallParms {

	public static boolean getDBCSOnly(StringTD stringTD) {
		return Boolean.TRUE.equals(stringTD.getDBCSOnly());
	}

	/**
	 * Bytes per character; 1 unless the descriptor says otherwise.
	 */
	public static int getCharacterSize(StringTD stringTD) {
		return stringTD.isSetCharacterSize() ? stringTD.getCharacterSize() : 1;
	}

	/**
	 * The value of the length encoding literal: 0 (fixedLength, also when unset), 1 (lengthPrefix) or
	 * 2 (nullTerminated).
	 */
	public static int getEncodingStyle(StringTD stringTD) {
		return stringTD.isSetLengthEncoding() ? stringTD.getLengthEncoding().getValue() : 0;
	}

	public static String getPaddingCharacter(StringTD stringTD) {
		return stringTD.getPaddingCharacter();
	}

	/**
	 * The string's code page, or UTF-8 when it has none.
	 */
	public static String getCodePage(StringTD stringTD, SimpleInstanceTD instanceTD) {
		return stringTD.isSetCodepage() ? stringTD.getCodepage() : "UTF-8";
	}

	public static boolean isArray(SimpleInstanceTD instanceTD) {
		return !instanceTD.getArrayDescr().isEmpty();
	}

	/**
	 * The stride of the innermost (last) array dimension: the size of one element.
	 */
	public static int getStride(SimpleInstanceTD instanceTD) {
		EList<ArrayTD> arrayDescr = instanceTD.getArrayDescr();
		return ConversionUtils.evaluateFormula(arrayDescr.get(arrayDescr.size() - 1).getStride());
	}

	public static int getSize(SimpleInstanceTD instanceTD) {
		return ConversionUtils.evaluateFormula(instanceTD.getSize());
	}
}
