package com.ibm.lang.common.writer;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public abstract class BaseGenerationAdapter {
	/**
	 * Base offset of the enclosing record, as a number or formula text. It is subtracted so
	 * generated offsets index buffer_ relative to the record.
	 */
	protected String recordBaseOffset_ = "0";
	protected Map<String, String> setterBodyMap_ = new HashMap<String, String>();

	/**
	 * Bytes per character, used to scale byte offsets and sizes for char containers.
	 */
	protected int charSize_ = 1;

	/**
	 * @param info the information about the property for which accessors are to be generated. 
	 * @param setterMethodName the name of the setter method to be generated.
	 * @param dataTypeName the name of the type of array for which setter is generated e.g. int, String, BigDecimal
	 * @param lowerCasePropertyName the name of the property for which the setter is to be generated.
	 */
	protected void generateComplexArraySetCodeForNDimensionalArray(
			PropertyInfo info,
			String setterMethodName,
			String dataTypeName,
			String lowerCasePropertyName)
	{
		EList<ArrayTD> list = info.tdBase.getArrayDescr();
		// The array descriptor list must hold at least one dimension, or get(0) throws.
		ArrayTD baseArrayTD = list.get(0);
		int numDimensions = list.size();
		boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
		boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
		// The formula flags for stride and upper bound come from the first dimension only and are
		// applied to every dimension.
		boolean strideFormula = CodeGenUtils.isFormula(baseArrayTD.getStride());
		boolean upperBoundFormula = CodeGenUtils.isFormula(baseArrayTD.getUpperBound());
		boolean contentSizeFormula = CodeGenUtils.isFormula(info.tdBase.getContentSize());
		
		String baseOffsetString = null;
		String contentSizeString = null;
		
		ArrayList <String> strides = new ArrayList <String> (numDimensions);
		ArrayList <String> upperBounds = new ArrayList <String> (numDimensions);
		
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			ArrayTD arrayTD = (ArrayTD)iterator.next();
			
			String strideString = null;
			
			if (strideFormula)
			{
				strideString = "evaluateFormula (" + "\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
			}
			else
			{
				strideString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getStride()));
			}
			strides.add (strideString);
			
			String upperBoundString = null;
			if (upperBoundFormula)
			{
				upperBoundString = "evaluateFormula (" + "\"" + arrayTD.getUpperBound() + "\", valFieldNameMap_)";
			}
			else
			{
				upperBoundString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
			}
			upperBounds.add (upperBoundString);
		}
		
		if (contentSizeFormula)
		{
			contentSizeString = "evaluateFormula (" + "\"" + info.tdBase.getContentSize() + "\", valFieldNameMap_)";
		}
		else
		{
			contentSizeString = Integer.toString (ConversionUtils.evaluateFormula(info.tdBase.getContentSize()));
		}
	
		if (offsetFormula || recordBaseOffsetFormula)
		{
			if (offsetFormula)
			{
				baseOffsetString = "evaluateFormula (" + "\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
			}
			else
			{
				// The field offset is literal here, so its text goes into the generated expression
				// as it stands.
				baseOffsetString = info.tdBase.getOffset();
			}
			
			if (recordBaseOffsetFormula)
			{
				baseOffsetString += (" - evaluateFormula (" + "\"" + recordBaseOffset_ + "\", valFieldNameMap_)");
			}
			else if (Integer.parseInt (recordBaseOffset_) != 0)
			{
				baseOffsetString += (" - " + recordBaseOffset_);
			}
		}
		else
		{
			// With literal offsets the subtraction is done now. An offset of 120 in a record based
			// at 100 gives baseOffset 20.
			baseOffsetString = Integer.toString (ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt (recordBaseOffset_));
		}
		
		int contentSize = evaluateFormula (info.tdBase.getContentSize());
		int stride = evaluateFormula (baseArrayTD.getStride());
		// A stride of 0 throws ArithmeticException here. For contentSize 25 and stride 10, the
		// remainder is 5, so the last element may be short.
		boolean notPaddedAtEnd = (contentSize % stride != 0);
		
		// No special handling of the last element if all elements fit within the content size.
		if (notPaddedAtEnd)
		{
			int result = 0;
			
			for (int i=0; i<strides.size(); i++)
			{
				// This sums stride * upperBound over all dimensions. If the whole array fits in
				// the content size, the shortened last copy is not needed.
				result += (Integer.parseInt (strides.get(i)) * Integer.parseInt(upperBounds.get(i)));
			}
			
			if (result <= contentSize)
			{
			    notPaddedAtEnd = false;	
			}
		}
			
		StringBuffer sb = new StringBuffer();
		
		String indent = "\t\t";
		
		if (notPaddedAtEnd)
		{
			sb.append(indent);
			sb.append("int contentSize = ");
			sb.append(contentSizeString).append(";\n");
		}
		sb.append(indent).append("int baseOffset = " + baseOffsetString + ";\n");
		
		for (int i=0; i<numDimensions; i++)
		{
			sb.append(indent).append("int stride").append(i+1).append(" = ").append(strides.get(i)).append(";\n");
			sb.append(indent).append("int upperBound").append(i+1).append(" = ").append(upperBounds.get(i)).append(";\n");
		}
		
		// The generated setter does nothing for a null array.
		sb.append(indent).append("if (").append(lowerCasePropertyName).append(" == null)\n");
		sb.append(indent).append("\t").append("return;\n\n");

		String propertyVariableName = lowerCasePropertyName;
		
		for (int i=0; i<numDimensions; i++)
		{
			sb.append(indent);
			ArrayTD arrayTD = (ArrayTD)list.get(i);
			boolean isSetMaxOccurs = arrayTD.isSetUpperBound();
			boolean isSetMinOccurs = arrayTD.isSetLowerBound();

			if (isSetMinOccurs)
			{
				sb.append(indent).append("if (").append(propertyVariableName).append(".length < ").append(arrayTD.getLowerBound()).append(")\n");
				sb.append(indent).append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0122E, \"").append(propertyVariableName).append("\", \"").append(arrayTD.getLowerBound()).append("\"));\n");
			}

			if (isSetMaxOccurs)
			{
				String upperBoundName = new StringBuffer().append("upperBound").append(i+1).toString();
				sb.append(indent).append("if (").append(propertyVariableName).append(".length > ").append(upperBoundName).append(")\n");
				sb.append(indent).append("\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0123E, \"").append(propertyVariableName).append("\", Integer.toString(").append(upperBoundName).append(")));\n");
			}
			
			// Clamping to upperBound means elements past the bound are never written, even when no
			// max check was generated.
			sb.append(indent).append("int numElems").append(i+1).append(" = Math.min (").append(propertyVariableName).append(".length, upperBound").append(i+1).append(");\n");
			sb.append(indent).append("for (int index").append(i+1).append(" = 0; index").append(i+1).append(" < numElems").append(i+1).append("; index").append(i+1).append("++)\n");
			sb.append(indent).append("{\n");
			indent += "\t";
			// The element expression grows by one index per dimension, e.g.
			// "items[index1][index2]".
			propertyVariableName = new StringBuffer(propertyVariableName).append("[index").append(i+1).append("]").toString();
		}

		sb.append(indent);
		sb.append("if (").append(propertyVariableName).append(" == null)\n");
		// Null sub-elements are skipped and leave their slot in buffer_ unchanged.
		sb.append(indent).append("\tcontinue;\n");
		sb.append(indent);
		sb.append("\tint offset = baseOffset");

		for (int i=0; i<numDimensions; i++)
		{
			sb.append(" + (stride").append(i+1).append(" * index").append(i+1).append(")");
		}
		
		sb.append(";\n");
		sb.append(indent).append("\tint bytesToCopy = ");
	
		String strideVar = new StringBuffer().append("stride").append(numDimensions).toString();
		if (notPaddedAtEnd)
		{
			sb.append("(");
			for (int i=0; i<numDimensions; i++)
			{
				sb.append("(index").append(i+1).append(" != (upperBound").append(i+1).append(" - 1))");
				if (i+1 < numDimensions) sb.append(" || " );
			}
			// The last element copies only the bytes left in the content size: contentSize -
			// (stride1 * upperBound1) + strideN. With contentSize 25, stride 10 and upperBound 3,
			// that is 25 - 30 + 10 = 5 bytes. It applies only when every index is at its last
			// value.
			sb.append(") ? stride").append(numDimensions).append(" : " + "contentSize - (stride1 * upperBound1) + stride").append(numDimensions).append(";\n");
		}
		else
		{
			sb.append(strideVar).append(";\n");
		}
	
		sb.append(indent).append("\tbyte[] subBuffer = ").append(propertyVariableName).append(".getBytes();\n");
		sb.append(indent).append("\tSystem.arraycopy (subBuffer, 0, buffer_, offset, bytesToCopy);\n");
		
		sb.append(indent);
		StringBuffer indentBuf = new StringBuffer(indent);
			
		for (int i=0; i<numDimensions; i++)
		{
			// One tab is removed per level, so each closing brace lines up with the loop it ends.
			indentBuf.deleteCharAt(indentBuf.length() - 1);
			sb.append(indentBuf).append("}\n");				
		}
		
		// The "[]" suffix keys the whole-array setter apart from the indexed setter stored under
		// the plain name.
		setterBodyMap_.put(setterMethodName + "[]", sb.toString());
	}
	
	/**
	*	Method to generate the setter method body for a complex array containing character data.
	*/
	protected void generateComplexArraySetCodeForCharContainer(
			PropertyInfo info,
			String setterMethodName,
			String dataTypeName,
			String lowerCasePropertyName)
	{
		StringBuffer sb = new StringBuffer();
		EList<ArrayTD> list = info.tdBase.getArrayDescr();

		ListIterator<ArrayTD> li = list.listIterator();
		ArrayTD arrayTD = li.next();

		// Stride, content size and offset are divided by charSize_ to turn bytes into char
		// positions; the upper bound is an element count and is not divided. A 20-byte stride with
		// charSize_ 2 gives 10.
		String strideString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()) / charSize_);
		String upperBoundString = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
		String contentSizeString = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getContentSize()) / charSize_);
		String baseOffsetString = Integer.toString ((ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt (recordBaseOffset_))/charSize_);
		String indent = "\t\t";
		String originalIndent = indent;

		int contentSize = evaluateFormula (info.tdBase.getContentSize());
		int stride = evaluateFormula (arrayTD.getStride());
		boolean notPaddedAtEnd = (contentSize % stride != 0);
		
		// No special handling of the last element if all elements fit within the content size.
		if (notPaddedAtEnd)
		{
			int result = Integer.parseInt(strideString) * Integer.parseInt(upperBoundString);
			
			if (result <= contentSize)
			{
			    notPaddedAtEnd = false;	
			}
		}
		
		sb.append(indent).append("int baseOffset = " + baseOffsetString + ";\n");
		sb.append(indent).append("int stride = " + strideString + ";\n");
		sb.append(indent).append("int upperBound = " + upperBoundString + ";\n");
		StringBuffer validationBuffer = new StringBuffer();
		// Returns true when the validation code opened a null-check block. The following code is
		// then indented one level deeper and closed with an extra brace.
		boolean nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, false, null, "upperBound", info, indent, validationBuffer);
		sb.append(validationBuffer.toString());
		if (nullCheckAdded)
			indent += "\t";
		sb.append(indent).append("int numElems = Math.min (").append(lowerCasePropertyName).append(".length, upperBound);\n");
		sb.append(indent);
		if (notPaddedAtEnd)
		{
			sb.append(indent).append("int contentSize = ");
			sb.append(contentSizeString).append(";\n");
		}
		sb.append("for (int i = 0; i < numElems; i++)\n");
		sb.append(indent).append("{\n");
		sb.append(indent).append("\tif (").append(lowerCasePropertyName).append("[i] == null)\n");
		sb.append(indent).append("\t\tcontinue;\n");
		sb.append(indent).append("\tint offset = baseOffset + (stride*i);\n");
		sb.append(indent).append("\tchar[] subBuffer = ").append(lowerCasePropertyName).append("[i].getString().toCharArray();\n");
		sb.append(indent).append("\tint charsToCopy = ");
		if (notPaddedAtEnd)
			sb.append("Math.min (subBuffer.length, (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);\n");
		else
			sb.append("Math.min (subBuffer.length, stride);\n");
		sb.append(indent).append("\tSystem.arraycopy (subBuffer, 0, buffer_, offset, charsToCopy);\n");
		sb.append(indent).append("}\n");
		
		if (nullCheckAdded)
		{
			sb.append(originalIndent).append("}\n");
		}

		setterBodyMap_.put(setterMethodName + "[]", sb.toString());
		
		// Second body: the setter for a single element at "index".
		sb = new StringBuffer();
		indent = originalIndent;
		sb.append(indent).append("int upperBound = " + upperBoundString + ";\n");
        
        validationBuffer = new StringBuffer();
        nullCheckAdded = generateValidationCode(lowerCasePropertyName, dataTypeName, false, "index", "upperBound", info, indent, validationBuffer);
        sb.append(validationBuffer.toString());
        
		if (nullCheckAdded)
			indent += "\t";
		sb.append(indent).append("int baseOffset = " + baseOffsetString + ";\n");
		sb.append(indent).append("int stride = " + strideString + ";\n");
		sb.append(indent).append("int offset = baseOffset + (stride*index);\n");
		sb.append(indent).append("\tchar[] subBuffer = ").append(lowerCasePropertyName).append(".getString().toCharArray();\n");
		if (notPaddedAtEnd)
		{
			sb.append(indent).append("int contentSize = ");
			sb.append(contentSizeString).append(";\n");
		}
		sb.append(indent).append("\tint charsToCopy = ");
		if (notPaddedAtEnd)
			sb.append("Math.min (subBuffer.length, (index != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);\n");
		else
			sb.append("Math.min (subBuffer.length, stride);\n");
		sb.append(indent).append("System.arraycopy (subBuffer, 0, buffer_, offset, charsToCopy);\n");

		if (nullCheckAdded)
		{
			sb.append(originalIndent).append("}\n");
		}
		
		setterBodyMap_.put(setterMethodName, sb.toString());
	}
		
	/**
	 * Method which returns a string containing the passed value wrapped with the correct syntax for Strings, BigDecimals, BigIntegers, shorts, longs, floats and doubles
	 */
	protected String getValueTypeWrapperString(String valueType, String value) {
		String startType = value;
		// if a string then wrap
		if (valueType.equals("String")) {
			// Escapes embedded quotes so the generated literal stays valid, e.g. a"b becomes
			// "a\"b".
			value = value.replaceAll("\"", "\\\\\"");
			startType = "\"" + value + "\"";
		}
		else if (valueType.equals("BigDecimal") || valueType.equals("BigInteger")) {
			startType = "(new "+valueType+"(\""+value+"\"))";
		}
		else if (valueType.equals("short")) {
			// The cast is needed because a bare integer literal is an int.
			startType = "("+valueType+")"+value;
		} 
		else if (valueType.equals("long")) {
			startType = value + "L";
		} 
		else if (valueType.equals("float")) {
			startType = value + "F";
		} 
		else if (valueType.equals("double")) {
			startType = value + "D";
		}
		// Other types, such as int, are returned unchanged.
		return startType;
	}

}
