package com.ibm.lang.common.writer;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public abstract class BaseGenerationAdapter
{


	/**
	 * This is subtracted from every field offset so that generated offsets are relative to the
	 * record start. It holds either a formula or integer text.
	 */
	protected String recordBaseOffset_ = "0";

	protected Map<String, String> builtInJavaTypeToDefaultValueMap_ = new HashMap<String, String>();

	protected Map<String, String> getterBodyMap_ = new HashMap<String, String>();
	protected Map<String, String> setterBodyMap_ = new HashMap<String, String>();

	protected boolean isCICSCharContainer_ = false;
	protected boolean isTrimWhitespace_ = false;

	/**
	 * charSize_ is used as a divisor for char-container offsets and strides, so it must never be
	 * zero.
	 */
	protected int charSize_ = 1;  // SBCS default

	protected void generateSimpleArrayGetCodeForNDimensionalArray(PropertyInfo info, String methodName, String dataTypeName, String propertyName)
	{
		// Generate code to unmarshall a simple array from a byte array buffer, where the array may be an
		// N dimensional array
		// Assume:
		//  stride is in bytes

		EList<ArrayTD> arrayDescrList = info.tdBase.getArrayDescr();
		// The stride and upper bound formula flags are read from the first descriptor only, yet
		// they decide how every dimension is emitted. The descriptor list must be non-empty, or
		// get(0) throws.
		ArrayTD arrayTD = (ArrayTD)arrayDescrList.get(0);
		int stackDepth = arrayDescrList.size();
		boolean isOffsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
		boolean isRecordOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
		boolean isStrideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
		boolean isUpperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());
		String baseOffset = null;
		ArrayList <String>strideList = new ArrayList<String>(stackDepth);
		ArrayList<String>upperBoundList = new ArrayList<String>(stackDepth);

		Iterator arrayDescrIter = arrayDescrList.iterator();
		while (arrayDescrIter.hasNext())
		{
			arrayTD = (ArrayTD)arrayDescrIter.next();

			String stride = null;
			if (isStrideFormula)
			{
				stride = new StringBuilder("evaluateFormula (\"").append(arrayTD.getStride()).append("\", valFieldNameMap_)").toString();
			}
			else
			{
				stride = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
			}
			strideList.add(stride);
			String upperBound = null;
			if (isUpperBoundFormula)
			{
				upperBound = new StringBuilder("evaluateFormula (\"").append(arrayTD.getUpperBound()).append("\", valFieldNameMap_)").toString();
			}
			else
			{
				upperBound = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
			}
			upperBoundList.add(upperBound);
		}

		if (isOffsetFormula || isRecordOffsetFormula)
		{
			if (isOffsetFormula)
			{
				// The emitted text ends in a newline, so any record-offset subtraction added below
				// continues on the next line of the generated expression.
				baseOffset = new StringBuilder("evaluateFormula (\"").append(info.tdBase.getOffset()).append("\", valFieldNameMap_)\n").toString();
			}
			else
			{
				// A literal field offset is kept as text here, so the subtraction from a formula
				// record offset happens at run time in the generated code.
				baseOffset = info.tdBase.getOffset();
			}

			if (isRecordOffsetFormula)
			{
				baseOffset = new StringBuilder(String.valueOf(baseOffset)).append(" - evaluateFormula (\"").append(recordBaseOffset_).append("\", valFieldNameMap_)").toString();
			}
			else if (Integer.parseInt(recordBaseOffset_) != 0)
			{
				baseOffset = new StringBuilder(String.valueOf(baseOffset)).append(" - ").append(recordBaseOffset_).toString();
			}
		}
		else
		{
			// Both offsets are constants, so they are folded at generation time. For example, an
			// offset of 40 with a record base of 8 emits "32".
			baseOffset = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
		}

		StringBuffer code = new StringBuffer();
		String tabs = "\t\t";
		String originalTabs = tabs;
		code.append(tabs).append("int baseOffset = ").append(baseOffset).append(";\n");
		// Dimension i+1 takes its values from descriptor i, so stride1 and upperBound1 belong to
		// the outermost loop.
		for (int i=0; i<stackDepth; i++)
		{
			code.append(tabs).append("int stride").append(i+1).append(" = ").append(strideList.get(i)).append(";\n");
			code.append(tabs).append("int upperBound").append(i+1).append(" = ").append(upperBoundList.get(i)).append(";\n");
		}

		code.append(tabs).append(dataTypeName);
		for (int i=0; i<stackDepth; i++)
		{
			code.append("[]");
		}

		code.append(" ").append(propertyName).append(" = new ").append(dataTypeName);
		for (int i=0; i<stackDepth; i++)
		{
			code.append("[upperBound").append(i+1).append("]");
		}
		code.append(";\n");

		for (int i=0; i<stackDepth; i++)
		{
			code.append(tabs).append("for (int index").append(i+1).append(" = 0; index").append(i+1).append(" < upperBound").append(i+1).append("; index").append(i+1).append("++)\n");
			code.append(tabs).append("{\n");
			tabs += "\t";
		}

		code.append(tabs).append(new StringBuilder(String.valueOf(dataTypeName)).append(" value;").append("\n").toString());

		StringBuffer formula = new StringBuffer("baseOffset");
		for (int i=0; i<stackDepth; i++)
		{
			// For two dimensions this builds "baseOffset + (stride1 * index1) + (stride2 *
			// index2)".
			formula.append(" + (stride").append(i+1).append(" * index").append(i+1).append(")");
		}
		String offsetFormula = formula.toString();

		String[] syncMethods = CodeGenUtils.generateUnmarshallMethod("value", "buffer_", offsetFormula, (SimpleInstanceTD)info.tdBase, dataTypeName);
		for (int i=0; i<syncMethods.length; i++)
		{
			code.append(tabs).append(syncMethods[i].toString()).append("\n");
		}

		code.append(tabs).append(propertyName);
		for (int i=0; i<stackDepth; i++)
		{
			code.append("[index").append(i+1).append("]");
		}
		// Trimming applies only to String elements. Other types are assigned unchanged.
		if ("String".equals(dataTypeName) && isTrimWhitespace_)
			code.append(" = value.trim();\n");
		else
			code.append(" = value;\n");

		// Removing one tab per closed level lines each closing brace up with the loop that opened
		// it.
		StringBuffer tabs2 = new StringBuffer(tabs);
		for (int i=0; i<stackDepth; i++)
		{
			tabs2.deleteCharAt(tabs2.length() - 1);
			code.append(tabs2).append("}").append("\n");
		}

		code.append(originalTabs).append("return (").append(propertyName).append(");").append("\n");

		// The whole-array getter is stored under methodName + "[]". The indexed getter uses the
		// plain methodName.
		getterBodyMap_.put(new StringBuilder(String.valueOf(methodName)).append("[]").toString(), code.toString());
	}

	protected void generateSimpleArrayGetCodeForCharContainer(PropertyInfo info, String methodName, String dataTypeName, String propertyName)
	{
		// For CICS only

		// Generate code to unmarshall a simple array as an array of Strings from a byte array buffer
		// Assume:
		//  stride is in bytes

		SimpleInstanceTD simpleTD = (SimpleInstanceTD)info.tdBase;
		// Only string shared types are handled. Any other type returns without adding anything to
		// getterBodyMap_.
		if (!((Object) simpleTD.getSharedType() instanceof StringTD))
			return;

		EList<ArrayTD> arrayDescrList = info.tdBase.getArrayDescr();
		ListIterator<ArrayTD> arrayDescrIter = arrayDescrList.listIterator();
		ArrayTD arrayTD = arrayDescrIter.next();

		// Stride and offset are converted from bytes to characters by integer division. For
		// example, a stride of 20 bytes with charSize_ 2 gives 10. An offset of 48 with a record
		// base of 8 gives (48 - 8) / 2 = 20. All three values are evaluated at generation time and
		// emitted as constants.
		String stride = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()) / charSize_);
		String upperBound = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
		String baseOffset = Integer.toString((ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_)) / charSize_);

		StringBuffer code = new StringBuffer();
		String tabs = "\t\t";
		code.append(tabs).append(new StringBuilder("int baseOffset = ").append(baseOffset).append(";").append("\n").toString());
		code.append(tabs).append(new StringBuilder("int stride = ").append(stride).append(";").append("\n").toString());
		code.append(tabs).append(new StringBuilder("int upperBound = ").append(upperBound).append(";").append("\n").toString());

		code.append(tabs).append(dataTypeName).append("[] ").append(propertyName).append(" = new ").append(dataTypeName).append("[upperBound];\n");
		code.append(tabs).append("for (int i = 0; i < upperBound; i++)\n");
		code.append(tabs).append("{\n");
		code.append(tabs).append("\t").append(dataTypeName).append(" value;\n");

		String offsetFormula = "baseOffset+(stride*i)";

		int maxChars = getMaxChars(simpleTD);

		// With maxChars 10 this emits "value = retrieveStringAt (baseOffset+(stride*i), 10);".
		code.append(generateRetrieveStringAtMethod("value", tabs + "\t", offsetFormula, maxChars));

		code.append(tabs).append("\t").append(propertyName);
		if (isTrimWhitespace_)
			code.append("[i] = value.trim();\n");
		else
			code.append("[i] = value;\n");
		code.append(tabs).append("}").append("\n");
		code.append(tabs).append("return (").append(propertyName).append(");").append("\n");

		getterBodyMap_.put(new StringBuilder(String.valueOf(methodName)).append("[]").toString(), code.toString());

		// Get method for index value
		code = new StringBuffer();

		code.append(tabs).append(new StringBuilder("int upperBound = ").append(upperBound).append(";").append("\n").toString());
		// The generated indexed getter accepts only 0 through upperBound-1 and throws for anything
		// else.
		code.append(tabs).append("if ((index < 0) || (index > upperBound-1))\n");
		code.append(tabs).append("\tthrow new ArrayIndexOutOfBoundsException(index);\n");
		code.append(tabs).append(new StringBuilder("int baseOffset = ").append(baseOffset).append(";").append("\n").toString());
		code.append(tabs).append(new StringBuilder("int stride = ").append(stride).append(";").append("\n").toString());

		// Built-in Java types start from their mapped default value. Every other type starts as
		// null.
		String defaultValue = builtInJavaTypeToDefaultValueMap_.get(dataTypeName);
		if (defaultValue == null)
			defaultValue = "null";

		code.append(tabs).append(dataTypeName).append(" ").append(propertyName).append(" = ").append(defaultValue).append(";").append("\n");

		offsetFormula = "baseOffset+(stride*index)";

		code.append(generateRetrieveStringAtMethod(propertyName, tabs, offsetFormula, maxChars));

		code.append(tabs).append("return (").append(propertyName).append(");").append("\n");

		getterBodyMap_.put (methodName, code.toString());
	}

	protected String generateRetrieveStringAtMethod (String returnVariable, String tabs, String offsetFormula, int maxChars)
	{
		StringBuffer code = new StringBuffer();

		code.append(tabs).append(returnVariable).append(" = retrieveStringAt (").append(offsetFormula).append(", ").append(maxChars).append(");\n");

		return code.toString();
	}

	protected void generateSimpleArraySetCode(PropertyInfo info, String methodName, String dataTypeName, String propertyName)
	{
		if (isCICSCharContainer_)
		{
			generateSimpleArraySetCodeForCharContainer(info, methodName, dataTypeName, propertyName);
			return;
		}

		// Generate code to marshall a simple array into a byte array buffer
		// Assume:
		//  stride is in bytes

		EList<ArrayTD> arrayDescrList = info.tdBase.getArrayDescr();
		// Arrays with more than one dimension are generated by a separate method. Only the
		// one-dimensional case continues below.
		if (arrayDescrList.size() > 1)
		{
			generateSimpleArraySetCodeForNDimensionalArray(info, methodName, dataTypeName, propertyName);
			return;
		}

		ListIterator<ArrayTD> arrayDescrIter = arrayDescrList.listIterator();
		ArrayTD arrayTD = arrayDescrIter.next();
		boolean isOffsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
		boolean isRecordOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
		boolean isStrideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
		boolean isUpperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());
		String baseOffset = null;
		String stride = null;
		String upperBound = null;

		if (isStrideFormula)
		{
			stride = new StringBuilder("evaluateFormula (\"").append(arrayTD.getStride()).append("\", valFieldNameMap_)").toString();
		}
		else
		{
			stride = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
		}
		if (isUpperBoundFormula)
		{
			upperBound = new StringBuilder("evaluateFormula (\"").append(arrayTD.getUpperBound()).append("\", valFieldNameMap_)").toString();
		}
		else
		{
			upperBound = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getUpperBound()));
		}

		if (isOffsetFormula || isRecordOffsetFormula)
		{
			if (isOffsetFormula)
			{
				baseOffset = new StringBuilder("evaluateFormula (\"").append(info.tdBase.getOffset()).append("\", valFieldNameMap_)\n").toString();
			}
			else
			{
				baseOffset = info.tdBase.getOffset();
			}

			if (isRecordOffsetFormula)
			{
				baseOffset = new StringBuilder(String.valueOf(baseOffset)).append(" - evaluateFormula (\"").append(recordBaseOffset_).append("\", valFieldNameMap_)").toString();
			}
			else if (Integer.parseInt(recordBaseOffset_) != 0)
			{
				baseOffset = new StringBuilder(String.valueOf(baseOffset)).append(" - ").append(recordBaseOffset_).toString();
			}
		}
		else
		{
			baseOffset = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
		}

		// Set array method
		StringBuffer setArrayCode = new StringBuffer();
		String tabs = "\t\t";
		String originalTabs = tabs;
		setArrayCode.append(tabs).append(new StringBuilder("int baseOffset = ").append(baseOffset).append(";").append("\n").toString());
		setArrayCode.append(tabs).append(new StringBuilder("int stride = ").append(stride).append(";").append("\n").toString());
		setArrayCode.append(tabs).append(new StringBuilder("int upperBound = ").append(upperBound).append(";").append("\n").toString());

		StringBuffer validationCode = new StringBuffer();
		// A true result means the validation code opened a null-check block. The loop is indented
		// inside it, and the block is closed below.
		boolean hasNullCheck = generateValidationCode(propertyName, dataTypeName, true, null, "upperBound", info, tabs, validationCode);

		setArrayCode.append(validationCode.toString());
		if (hasNullCheck)
			tabs += "\t";

		// Only min(length, upperBound) elements are written. Extra input elements are dropped, and
		// buffer slots beyond a shorter input keep their old bytes.
		setArrayCode.append(tabs).append("int numElems = Math.min (").append(propertyName).append(".length, upperBound);\n");
		setArrayCode.append(tabs).append("for (int i = 0; i < numElems; i++)\n");
		setArrayCode.append(tabs).append("{\n");

		// For boxed element types, a null element is skipped, so its slot in the buffer is left
		// unchanged.
		if (isPrimitiveObjectClass(dataTypeName))
		{
			// If array element is null, ignore it and go on to next element
			setArrayCode.append(tabs).append("\tif (").append(propertyName).append("[i] == null)\n");
			setArrayCode.append(tabs).append("\t\tcontinue;\n");
		}

		String offsetFormula = "baseOffset+(stride*i)";
		String[] syncMethods = CodeGenUtils.generateMarshallMethod(new StringBuilder(String.valueOf(propertyName)).append("[i]").toString(), "buffer_", offsetFormula, (SimpleInstanceTD)info.tdBase, dataTypeName);
		for (int i=0; i<syncMethods.length; i++)
		{
			setArrayCode.append(tabs).append("\t").append(syncMethods[i].toString()).append("\n");
		}
		setArrayCode.append(tabs).append("}\n");

		// This closes the block opened by the validation code, at the original indentation.
		if (hasNullCheck)
		{
			tabs = originalTabs;
			setArrayCode.append(tabs).append("}\n");
		}

		setterBodyMap_.put(new StringBuilder(String.valueOf(methodName)).append("[]").toString(), setArrayCode.toString());

		// Set method for index value
		StringBuffer setMethodCode = new StringBuffer();
		tabs = originalTabs;

		setMethodCode.append(tabs).append(new StringBuilder("int upperBound = ").append(upperBound).append(";").append("\n").toString());

		validationCode = new StringBuffer();
		// Passing "index" lets the validation code include the index check for the single-element
		// setter.
		hasNullCheck = generateValidationCode(propertyName, dataTypeName, true, "index", "upperBound", info, tabs, validationCode);

		setMethodCode.append(validationCode.toString());
		if (hasNullCheck)
			tabs += "\t";

		setMethodCode.append(tabs).append(new StringBuilder("int baseOffset = ").append(baseOffset).append(";").append("\n").toString());
		setMethodCode.append(tabs).append(new StringBuilder("int stride = ").append(stride).append(";").append("\n").toString());
		offsetFormula = "baseOffset+(stride*index)";
		// Here the whole property value is marshalled, as one element, at the index offset.
		syncMethods = CodeGenUtils.generateMarshallMethod(propertyName, "buffer_", offsetFormula, (SimpleInstanceTD)info.tdBase, dataTypeName);
		for (int i=0; i<syncMethods.length; i++)
		{
			setMethodCode.append(tabs).append(syncMethods[i].toString()).append("\n");
		}

		if (hasNullCheck)
		{
			tabs = originalTabs;
			setMethodCode.append(tabs).append("}\n");
		}

		setterBodyMap_.put(methodName, setMethodCode.toString());
	}

}
