// Stand-in for the marshalling code generator's CodeGenUtils: facts about size formulas and string fields, and the
// Java statement that moves a field's value to or from a byte buffer. A real generator converts every host data
// type; this one moves a string as text in its code page, padded with blanks to its size, a binary field as its
// bytes, a float as an IEEE value of its width, and any other number as a big-endian integer of its width.
package com.ibm.etools.marshall.codegen;

import com.ibm.etools.marshall.MarshallParms;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.FloatTD;
import com.ibm.etools.typedescriptor.NumberTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;

public class CodeGenUtils {

	/**
	 * Whether the text is a formula, that is, anything but a plain integer.
	 */
	public static boolean isFormula(String text) {
		try {
			Integer.parseInt(text);
			return false;
		}
		catch (NumberFormatException exc) {
			return true;
		}
	}

	/**
	 * A string field's size in bytes; for an array, one element's.
	 */
	public static int getMaximumStringSize(SimpleInstanceTD instanceTD) {
		return MarshallParms.isArray(instanceTD) ? MarshallParms.getStride(instanceTD) : MarshallParms.getSize(instanceTD);
	}

	/**
	 * The statement that writes the value of valueExpr, of type dataTypeName, into bufferName at offsetExpr.
	 */
	public static String[] generateMarshallMethod(String valueExpr, String bufferName, String offsetExpr,
			SimpleInstanceTD instanceTD, String dataTypeName) {
		BaseTDType type = instanceTD.getSharedType();
		String bytes;
		int size;
		int from = 0;
		if (type instanceof StringTD) {
			size = getMaximumStringSize(instanceTD);
			int chars = size / MarshallParms.getCharacterSize((StringTD) type);
			bytes = "java.util.Arrays.copyOf(String.format(\"%-" + chars + "." + chars + "s\", " + valueExpr
					+ ").getBytes(" + charset(instanceTD) + "), " + size + ")";
		}
		else if (type instanceof BinaryTD) {
			size = getMaximumStringSize(instanceTD);
			bytes = "java.util.Arrays.copyOf(" + valueExpr + ", " + size + ")";
		}
		else if (type instanceof FloatTD) {
			size = type.getWidth();
			bytes = "java.nio.ByteBuffer.allocate(" + size + ").put" + (size == 4 ? "Float(" : "Double(")
					+ primitive(valueExpr, size == 4 ? "float" : "double", dataTypeName) + ").array()";
		}
		else {
			// the low bytes of the value as a long
			size = type.getWidth();
			bytes = "java.nio.ByteBuffer.allocate(8).putLong(" + primitive(valueExpr, "long", dataTypeName) + ").array()";
			from = 8 - size;
		}
		return new String[] { "System.arraycopy(" + bytes + ", " + from + ", " + bufferName + ", " + offsetExpr + ", "
				+ size + ");" };
	}

	/**
	 * The statement that reads the field at offsetExpr in bufferName into targetVar, of type dataTypeName.
	 */
	public static String[] generateUnmarshallMethod(String targetVar, String bufferName, String offsetExpr,
			SimpleInstanceTD instanceTD, String dataTypeName) {
		BaseTDType type = instanceTD.getSharedType();
		String value;
		if (type instanceof StringTD) {
			value = "new String(" + bufferName + ", " + offsetExpr + ", " + getMaximumStringSize(instanceTD) + ", "
					+ charset(instanceTD) + ")";
		}
		else if (type instanceof BinaryTD) {
			value = "java.util.Arrays.copyOfRange(" + bufferName + ", " + offsetExpr + ", (" + offsetExpr + ") + "
					+ getMaximumStringSize(instanceTD) + ")";
		}
		else if (type instanceof FloatTD) {
			value = converted("java.nio.ByteBuffer.wrap(" + bufferName + ").get"
					+ (type.getWidth() == 4 ? "Float(" : "Double(") + offsetExpr + ")", dataTypeName);
		}
		else {
			boolean unsigned = type instanceof NumberTD && Boolean.FALSE.equals(((NumberTD) type).getSigned());
			value = converted("new java.math.BigInteger(" + (unsigned ? "1, " : "") + "java.util.Arrays.copyOfRange("
					+ bufferName + ", " + offsetExpr + ", (" + offsetExpr + ") + " + type.getWidth() + ")).longValue()",
					dataTypeName);
		}
		return new String[] { targetVar + " = " + value + ";" };
	}

	private static String charset(SimpleInstanceTD instanceTD) {
		return "java.nio.charset.Charset.forName(\""
				+ MarshallParms.getCodePage((StringTD) instanceTD.getSharedType(), instanceTD) + "\")";
	}

	private static boolean isPrimitive(String dataTypeName) {
		return dataTypeName.indexOf('.') == -1 && Character.isLowerCase(dataTypeName.charAt(0));
	}

	// The value as the given primitive type: a primitive value cast, a Number object asked for it.
	private static String primitive(String valueExpr, String primitiveType, String dataTypeName) {
		return isPrimitive(dataTypeName) ? "(" + primitiveType + ") " + valueExpr
				: valueExpr + "." + primitiveType + "Value()";
	}

	// A primitive value as the given type: cast to a primitive type, or made from its text.
	private static String converted(String value, String dataTypeName) {
		if (isPrimitive(dataTypeName)) {
			return "(" + dataTypeName + ") " + value;
		}
		if (dataTypeName.startsWith("Big") || dataTypeName.startsWith("java.math.Big")) {
			return "new " + dataTypeName + "(String.valueOf(" + value + "))";
		}
		return dataTypeName + ".valueOf(String.valueOf(" + value + "))";
	}
}
