package com.ibm.lang.common.writer;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public abstract class BaseGenerationAdapter
{
	/**
	 * Kept as a string because it may hold a formula. It is subtracted so that generated offsets
	 * are relative to the record. The char-container path parses it as an int, so it must be
	 * numeric there.
	 */
	protected String recordBaseOffset_ = "0";

	/**
	* Contains a map (by method name) of complex array getter method bodies (the values)
	*/
	protected Map<String, String> getterBodyMap_ = new HashMap<>();


	/**
	* Contains a map (by method name) of complex array setter method bodies (the values)
	*/
	protected Map<String, String> setterBodyMap_ = new HashMap<>();

	/**
	* Is the container we're generating a CICS Character Container?
	*/
	protected boolean isCICSCharContainer_ = false;

	/**
	* The size of the char
	*/
	protected int charSize_ = 1;

	/**
	 * Generates the required getter code for a container field that
	 * is a complex array, but is not N-Dimensional  and is a CICS Character Container
	 * @param info The property to generate the getter for.
	 * @param getterMethodName The name of the getter method.
	 * @param dataTypeName The data type name of the array elements.
	 * @param lowerCasePropertyName The 'lowercase' name of the Field name.
	 */
	protected void generateComplexArrayGetCodeForCharContainer (PropertyInfo info,
															    String getterMethodName,
															    String dataTypeName,
															    String lowerCasePropertyName)
	{
		EList<ArrayTD> list = info.tdBase.getArrayDescr();
		ListIterator<ArrayTD> iterator = list.listIterator ();

		// Assumes at least one array descriptor; an empty list makes next() throw
		// NoSuchElementException.
		ArrayTD arrayTD = iterator.next();

		// Need to divide by the size of the character, because this is a CICSCharacterContainer
		String strideString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getStride()) / charSize_);
		String upperBoundString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));

		// Sizes and offsets are converted from bytes to chars here. For example, offset 40, record
		// base 20 and charSize_ 2 give baseOffset 10.
		String contentSizeString = Integer.toString (ConversionUtils.evaluateFormula(info.tdBase.getContentSize()) / charSize_);
		// Need to divide by the size of the character, because this is a CICSCharacterContainer
		String baseOffsetString =
			Integer.toString ((ConversionUtils.evaluateFormula(info.tdBase.getOffset()) -
							   Integer.parseInt(recordBaseOffset_)) / charSize_);

		// Check for padding at end of array
		int contentSize = evaluateFormula (info.tdBase.getContentSize());
		int stride = evaluateFormula (arrayTD.getStride());
		// The flag is true when the content size is not a whole multiple of the stride. For
		// example, contentSize 25 with stride 10 leaves 5, so it is true.
		boolean notPaddedAtEnd = (contentSize % stride != 0);

		// If there's padding at the end of the array, then only process the
		// amount of the array, without the padding.
		if (notPaddedAtEnd)
		{
			// If stride times upperBound fits within the content size, every element can take a
			// full stride, so the flag is cleared. For example, stride 10 and upperBound 3 give
			// 30, which exceeds 25, so the flag stays set.
			int result = ((Integer.parseInt(strideString) * Integer.parseInt(upperBoundString)));
			if (result <= contentSize)
				notPaddedAtEnd = false;
		}

		StringBuffer sb = new StringBuffer ();
		String indent = "\t\t";

		sb.append (indent);
		sb.append ("int baseOffset = ").append (baseOffsetString).append (";\n");
		sb.append (indent);
		sb.append ("int stride = ").append (strideString).append (";\n");
		sb.append (indent);
		sb.append("int upperBound = ").append (upperBoundString).append (";\n");
		sb.append (indent);
		sb.append (dataTypeName).append("[] ").append(lowerCasePropertyName)
		.append(" = new ").append(dataTypeName).append("[upperBound]")
		.append(";\n");
		if (notPaddedAtEnd)
		{
			sb.append (indent);
			sb.append ("int contentSize = ").append (contentSizeString).append(";\n");
		}
		sb.append (indent);
		sb.append ("for (int i = 0; i < upperBound; i++)\n");
		sb.append (indent);
		sb.append ("{\n");
		sb.append (indent); sb.append ("\tint offset = baseOffset + (stride*i);\n");
		sb.append (indent); sb.append ("\tint charsToCopy = ");

		if (notPaddedAtEnd)
			sb.append ("(i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride;\n");
		else
			sb.append ("stride;\n");

		sb.append (indent); sb.append ("\tchar[] subBuffer = new char[stride];\n");
		sb.append (indent); sb.append ("\tSystem.arraycopy (buffer_, offset, subBuffer, 0, charsToCopy);\n");

		sb.append (indent); sb.append ("\t").append (dataTypeName).append (" subRecord = new ").append (dataTypeName).append ("();\n");
		sb.append (indent); sb.append ("\tsubRecord.setString (new String(subBuffer));\n");

		sb.append (indent); sb.append ("\t").append (lowerCasePropertyName).append("[i] = subRecord;\n");
		sb.append (indent); sb.append ("}\n");

		sb.append (indent); sb.append ("return (").append (lowerCasePropertyName).append(");\n");

		// The "[]" suffix keys the whole-array body; the plain name keys the indexed body below.
		// Both bodies share one map, so the suffix keeps them apart.
		getterBodyMap_.put (getterMethodName + "[]", sb.toString ());

		// Now the indexed case
		sb = new StringBuffer ();
		sb.append (indent); sb.append("int upperBound = ").append (upperBoundString).append (";\n");
		// Valid indices run from 0 to upperBound-1.
		sb.append (indent); sb.append ("if ((index < 0) || (index > upperBound-1))\n");
		sb.append (indent); sb.append ("\tthrow new ArrayIndexOutOfBoundsException(index);\n");
		sb.append (indent); sb.append ("int baseOffset = ").append (baseOffsetString).append (";\n");
		sb.append (indent); sb.append ("int stride = ").append (strideString).append (";\n");
		sb.append (indent); sb.append ("int offset = baseOffset + (stride*index);\n");
		if (notPaddedAtEnd)
		{
			sb.append (indent); sb.append ("int contentSize = ").append (contentSizeString).append(";\n");
		}

		sb.append (indent); sb.append ("\tint charsToCopy = ");

		if (notPaddedAtEnd)
			sb.append ("(index != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride;\n");
		else
			sb.append ("stride;\n");

		sb.append (indent); sb.append ("char[] subBuffer = new char[stride];\n");
		sb.append (indent); sb.append ("System.arraycopy (buffer_, offset, subBuffer, 0, charsToCopy);\n");

		sb.append (indent); sb.append (dataTypeName).append (" ").append (lowerCasePropertyName).append (" = new ").append (dataTypeName).append ("();\n");
		sb.append (indent); sb.append (lowerCasePropertyName).append (".setString (new String(subBuffer));\n");

		sb.append (indent); sb.append ("return (").append (lowerCasePropertyName).append(");\n");

		getterBodyMap_.put (getterMethodName, sb.toString ());
	}


	/**
	 * Generates the required setter code for a container field that
	 * is a complex array and is not N-Dimensional
	 * @param info The property to generate the setter for.
	 * @param setterMethodName The name of the setter method.
	 * @param dataTypeName The data type name of the array elements.
	 * @param lowerCasePropertyName The 'lowercase' name of the Field name.
	 */
	protected void generateComplexArraySetCode (PropertyInfo info, String setterMethodName,
											    String dataTypeName,
											    String lowerCasePropertyName)
	{
		// Character containers are handled before the N-dimensional check, so that branch wins for
		// any dimension count.
		if (isCICSCharContainer_)
		{
			generateComplexArraySetCodeForCharContainer (info, setterMethodName, dataTypeName,
                                                         lowerCasePropertyName);
			return;
		}
		EList<ArrayTD> list = info.tdBase.getArrayDescr();
		// More than one array descriptor means an N-dimensional array, which has its own
		// generator.
		if (list.size() > 1)
		{ // if this is true, we have an N-Dimensional array
			generateComplexArraySetCodeForNDimensionalArray (info, setterMethodName, dataTypeName,
                                                             lowerCasePropertyName);
			return;
		}
		// Assumes at least one descriptor; an empty list throws IndexOutOfBoundsException.
		ArrayTD arrayTD = list.get(0);

		boolean offsetFormula = CodeGenUtils.isFormula (info.tdBase.getOffset());
		boolean recordBaseOffsetFormula = CodeGenUtils.isFormula (recordBaseOffset_);
		boolean strideFormula = CodeGenUtils.isFormula (arrayTD.getStride());
		boolean upperBoundFormula = CodeGenUtils.isFormula (arrayTD.getUpperBound());
		boolean contentSizeFormula = CodeGenUtils.isFormula (info.tdBase.getContentSize());

		String baseOffsetString = null;
		String strideString = null;
		String upperBoundString = null;
		String contentSizeString = null;
		// A formula is emitted as an evaluateFormula call so it is resolved at run time against
		// valFieldNameMap_. Constants are folded into literals now.
		if (strideFormula)
			strideString = "evaluateFormula (\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
		else
			strideString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getStride()));

		if (upperBoundFormula)
			upperBoundString = "evaluateFormula (\"" + arrayTD.getUpperBound() + "\", valFieldNameMap_)";
		else
			upperBoundString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));

		if (contentSizeFormula)
			contentSizeString = "evaluateFormula (\"" + info.tdBase.getContentSize() + "\", valFieldNameMap_)";
		else
			contentSizeString = Integer.toString (ConversionUtils.evaluateFormula(info.tdBase.getContentSize()));

		// If either offset part is a formula, the subtraction is written into the generated code.
		// A literal zero record base adds no term.
		if (offsetFormula || recordBaseOffsetFormula)
		{
			if (offsetFormula)
				baseOffsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
			else
				baseOffsetString = info.tdBase.getOffset();

			if (recordBaseOffsetFormula)
				baseOffsetString += " - " + "evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
			else if (Integer.parseInt(recordBaseOffset_) != 0)
				baseOffsetString += " - " + recordBaseOffset_;
		}
		else
			baseOffsetString = Integer.toString (ConversionUtils.evaluateFormula(info.tdBase.getOffset()) -
                                                Integer.parseInt(recordBaseOffset_));

		// Check for padding at end of array
		int contentSize = evaluateFormula (info.tdBase.getContentSize());
		int stride = evaluateFormula (arrayTD.getStride());
		boolean notPaddedAtEnd = (contentSize % stride != 0);

		// If there's padding at the end of the array, then only process the
		// amount of the array, without the padding.
		if (notPaddedAtEnd)
		{
			// This needs a constant upper bound; a formula string would make parseInt throw
			// NumberFormatException.
			int result = ((stride * Integer.parseInt (upperBoundString)));
			if (result <= contentSize)
				notPaddedAtEnd = false;
		}

		StringBuffer sb = new StringBuffer ();
		String originalIndent;
		String indent = originalIndent = "\t\t";

		sb.append (indent);
		sb.append ("int baseOffset = ").append (baseOffsetString).append (";\n");
		sb.append (indent);
		sb.append ("int stride = ").append (strideString).append (";\n");
		sb.append (indent);
		sb.append("int upperBound = ").append (upperBoundString).append (";\n");

		StringBuffer validationBuffer = new StringBuffer ();
		boolean nullCheckAdded =
			generateValidationCode (lowerCasePropertyName, dataTypeName, false, null, "upperBound", info,
                                    indent, validationBuffer);
		sb.append (validationBuffer.toString ());

		// The validation code opened a block, so the body is indented one level deeper, and the
		// block is closed below at the original indent.
		if (nullCheckAdded)
		{
			indent += "\t";
		}

		sb.append (indent);
		// Elements beyond upperBound are ignored. A shorter array leaves the remaining slots in
		// buffer_ unchanged.
		sb.append ("int numElems = Math.min (");
		sb.append (lowerCasePropertyName).append(".length, upperBound);\n");
		sb.append (indent);

		if (notPaddedAtEnd)
		{
			sb.append (indent);
			sb.append ("int contentSize = ").append (contentSizeString).append(";\n");
		}
		sb.append ("for (int i = 0; i < numElems; i++)\n");
		sb.append (indent); sb.append ("{\n");
		// Null elements are skipped, so their slots keep whatever bytes buffer_ already held.
		sb.append (indent); sb.append ("\tif (");
		sb.append    (lowerCasePropertyName).append("[i] == null)\n");
		sb.append (indent); sb.append ("\t\tcontinue;\n");

		sb.append (indent); sb.append ("\tint offset = baseOffset + (stride*i);\n");
		sb.append (indent); sb.append ("\tbyte[] subBuffer = ").append (lowerCasePropertyName).append("[i].getBytes();\n");

		sb.append (indent); sb.append ("\tint bytesToCopy = ");

		if (notPaddedAtEnd)
			sb.append ("Math.min (subBuffer.length, (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);\n");
		else
			sb.append ("subBuffer.length;\n");

		sb.append (indent); sb.append ("\tSystem.arraycopy (subBuffer, 0, buffer_, offset, bytesToCopy);\n");
		sb.append (indent); sb.append ("}\n");

		if (nullCheckAdded)
		{
			sb.append (originalIndent);
			sb.append ("}\n");
		}
		// The "[]" suffix keys the whole-array setter; the indexed setter uses the plain name.
		setterBodyMap_.put (setterMethodName + "[]", sb.toString ());

		// Now we do the array element setter
		sb = new StringBuffer();
		// The indent is reset because the array setter may have deepened it.
		indent = originalIndent;

		sb.append (indent);
		sb.append("int upperBound = ").append (upperBoundString).append (";\n");

		validationBuffer = new StringBuffer ();
		nullCheckAdded = generateValidationCode (lowerCasePropertyName, dataTypeName, false, "index",
                                                 "upperBound", info, indent, validationBuffer);
		sb.append (validationBuffer.toString ());
		if (nullCheckAdded)
		{
			indent += "\t";
		}

		sb.append (indent);
		sb.append ("int baseOffset = ").append (baseOffsetString).append (";\n");
		sb.append (indent);
		sb.append ("int stride = ").append (strideString).append (";\n");
		sb.append (indent); sb.append ("int offset = baseOffset + (stride*index);\n");
		sb.append (indent); sb.append ("\tbyte[] subBuffer = ").append (lowerCasePropertyName).append(".getBytes();\n");
		if (notPaddedAtEnd)
		{
			sb.append (indent); sb.append ("int contentSize = ").append (contentSizeString).append(";\n");
		}

		sb.append (indent); sb.append ("\tint bytesToCopy = ");

		if (notPaddedAtEnd)
			sb.append ("Math.min (subBuffer.length, (index != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);\n");
		else
			sb.append ("subBuffer.length;\n");

		sb.append (indent); sb.append ("System.arraycopy (subBuffer, 0, buffer_, offset, bytesToCopy);\n");

		if (nullCheckAdded)
		{
			sb.append (originalIndent);
			sb.append ("}\n");
		}

		setterBodyMap_.put (setterMethodName, sb.toString ());
	}
}
