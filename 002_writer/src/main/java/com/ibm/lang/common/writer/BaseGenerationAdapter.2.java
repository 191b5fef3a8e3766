package com.ibm.lang.common.writer;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.icu.text.UTF16;

import java.beans.Introspector;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public abstract class BaseGenerationAdapter
{

	/**
	 * Initializer code accumulated across all properties.
	 */
	protected StringBuffer initialValueBuffer_ = new StringBuffer();
	/**
	 * Field checks accumulated across properties. Its emptiness decides whether the match method
	 * checks the length.
	 */
	protected StringBuffer matchMethodBuffer_ = new StringBuffer();
	
	/**
	 * Record base offset, subtracted from every field offset. "0" means the record starts at the
	 * buffer start.
	 */
	protected String recordBaseOffset_ = "0";

	protected Map<String, String> builtInJavaTypeToDefaultValueMap_ = new HashMap<String,String>();
	protected Map<String, String> builtInJavaTypeToJavaClassMap_ = new HashMap<String,String>();
	
	/**
	 * Generated bodies keyed by method name. A later property with the same name replaces the
	 * earlier body.
	 */
	protected Map<String, String> getterBodyMap_ = new HashMap<String,String>();
	protected Map<String, String> setterBodyMap_ = new HashMap<String,String>();
	
	protected boolean isCICSCharContainer_ = false;
    protected boolean isTrimWhitespace_ = false;

	/**
	 * Divisor that turns byte offsets and sizes into char units for char containers.
	 */
	protected int charSize_ = 1;
	
    protected String createStringFromPattern(String pattern, int maxStringSize) {
        // TODO this is not exceptionally efficient.

    	StringBuffer sb = new StringBuffer(maxStringSize);
    	
    	int patternLength = pattern.length();
    	// The strict < stops before an exact fit, so the tail step below finishes the string.
    	// Example: pattern "ab" with max 5 gives "abab", then one more char gives "ababa".
    	while (sb.length() + patternLength < maxStringSize) {
    		sb.append(pattern);
    	}
    	
    	if (sb.length() != maxStringSize)
    	{
    		char[] patternChars = pattern.toCharArray();
    		sb.append(patternChars, 0, maxStringSize - sb.length());
    	}
    	
    	return sb.toString();
	}

	protected String createHexString(String valueAttribute, int maxStringSize, String codepage) {
		
		ArrayList<String> unicodePatterns = getUnicodePatternsForCodepage(valueAttribute, codepage);
		
		StringBuffer buf = new StringBuffer();
		
		String unicodePatternArray[] = new String[unicodePatterns.size()];
		unicodePatternArray = (String[]) unicodePatterns.toArray(unicodePatternArray);
		
		// At most maxStringSize escapes, one per entry. A shorter value gives a shorter result
		// with no padding.
		for (int i = 0; i < unicodePatternArray.length && i < maxStringSize; i++)
			buf.append(unicodePatternArray[i]);
		
		return buf.toString();
		
	}

	protected ArrayList<String> getUnicodePatternsForCodepage(String valueAttribute, String codepage) {
		
		// Split the value into six-character entries; the number is the four characters after the first two
		ArrayList<String> numbers = new ArrayList<String>();
		String splitString = valueAttribute;
		while (splitString.length() > 0) {
			// Each entry is six characters, and characters 2 to 5 hold the hex number, so the
			// length must be a multiple of six or substring throws.
			String s = splitString.substring(2, 4+2);
			numbers.add(s);
			splitString = splitString.substring(6);
		}
		
		ArrayList<String> unicodePatterns = new ArrayList<String>();
		Iterator<String> numbersIter = numbers.iterator();
		while (numbersIter.hasNext()) {
			StringBuffer sb = new StringBuffer();
			String aNum = numbersIter.next();
			int hex = Integer.parseInt(aNum, 16);
			// Only the low eight bits of the parsed number survive the byte cast, so each entry is
			// decoded as a single byte in the given codepage.
			byte[] b = {(byte)hex};
			String s = "";
			try {
				s = new String(b, codepage);
			} catch (UnsupportedEncodingException e) {
				// OK
			}
			int aChar = UTF16.charAt(s, 0);
			sb.append(Integer.toHexString(aChar));

			// Pads to at least two hex digits, so a code of 0x9 becomes "09".
			while (sb.length() < 2)
				sb.insert(0, "0");
			
			sb.insert(0, "\\u00");
			
			unicodePatterns.add(sb.toString());
		}
		
		return unicodePatterns;
	}

	protected String createHexStringFromPattern(String pattern, int maxStringSize, String codepage) {
		
		ArrayList<String> unicodePatterns = getUnicodePatternsForCodepage(pattern, codepage);

		StringBuffer buf = new StringBuffer();
		
		String unicodePatternArray[] = new String[unicodePatterns.size()];
		unicodePatternArray = (String[]) unicodePatterns.toArray(unicodePatternArray);
		for (int i = 0; i < maxStringSize; i++)
			buf.append(unicodePatternArray[i % unicodePatternArray.length]);
		
		return buf.toString();
		
	}

    protected String createDBCSSpaceInitializeString(int maxStringSize) {

        StringBuffer sb = new StringBuffer(maxStringSize);
        
        // This is the escape text for the ideographic space, six source characters per position.
        // The buffer capacity is only a starting size.
        String pattern = "\\u3000";

        for (int i = 0; i < maxStringSize; i++)
        {
            sb.append(pattern);
        }
        
        return sb.toString();
    }
	
	/*
	 * Generate code specific to the buffer initial value and subsidiary buffer management for
	 * a complex array type.  
	 */
    protected void generateComplexArrayInitialValueCode(PropertyInfo info, String dataTypeName, String lowerCasePropertyName) {
		// Properties with an explicit initial value kind get no array initializer here.
		if (info.initialValueKind != null) {
			return;
		}

		EList<ArrayTD> list = info.tdBase.getArrayDescr();
		int numDimensions = list.size();
		ArrayList<String> strides = new ArrayList<String>(numDimensions);
		ArrayList<String> upperBounds = new ArrayList<String>(numDimensions);
		for (ArrayTD arrayTD : list) {
			String strideString = Integer.toString(evaluateFormula(arrayTD.getStride()));
			strides.add(strideString);
			String upperBoundString = Integer.toString(evaluateFormula(arrayTD.getUpperBound()));
			upperBounds.add(upperBoundString);
		}

		// Offsets are relative to the record base. For char containers byte offsets become char
		// offsets by integer division by charSize_.
		int baseOffsetInt = evaluateFormula(info.tdBase.getOffset()) - evaluateFormula(recordBaseOffset_);
		if (isCICSCharContainer_) {
			baseOffsetInt /= charSize_;
		}

		// Offset of the current element as an expression of the loop indexes
		StringBuffer offsetBuf = new StringBuffer(Integer.toString(baseOffsetInt));
		for (int i = 0; i < numDimensions; i++) {
			offsetBuf.append("+(");
			int stride = Integer.parseInt(strides.get(i));
			if (isCICSCharContainer_) {
				stride /= charSize_;
			}
			offsetBuf.append(stride);
			offsetBuf.append(" * index");
			offsetBuf.append(i + 1);
			offsetBuf.append(")");
		}
		String offsetString = offsetBuf.toString();

		String initValueVarBytes = null;
		if (isCICSCharContainer_) {
			initValueVarBytes = new StringBuilder(String.valueOf(lowerCasePropertyName)).append("Chars").toString();
		} else {
			initValueVarBytes = new StringBuilder(String.valueOf(lowerCasePropertyName)).append("Bytes").toString();
		}

		initialValueBuffer_.append(new StringBuilder("\t\t").append(dataTypeName).append(" ").append(lowerCasePropertyName).append(" = new ").append(dataTypeName).append("();\n").toString());
		if (isCICSCharContainer_) {
			initialValueBuffer_.append(new StringBuilder("\t\tchar[] ").append(initValueVarBytes).append(" = ").append(lowerCasePropertyName).append(".getString().toCharArray();\n").toString());
		} else {
			initialValueBuffer_.append(new StringBuilder("\t\tbyte[] ").append(initValueVarBytes).append(" = ").append(lowerCasePropertyName).append(".getBytes();\n").toString());
		}

		// The last element may be shorter when the content does not fill whole strides
		int contentSize = evaluateFormula(info.tdBase.getContentSize());
		int stride = evaluateFormula(strides.get(0));
		// The last element is cut short only when the content size is not a whole number of
		// first-dimension strides and the strides times bounds overrun it. Example: content 95,
		// stride 10, bound 10 gives 95 % 10 = 5 and a total of 100 > 95, so it stays true.
		boolean notPaddedAtEnd = contentSize % stride != 0;
		if (notPaddedAtEnd) {
			int result = 0;
			for (int i = 0; i < strides.size(); i++) {
				result += Integer.parseInt(strides.get(i)) * Integer.parseInt(upperBounds.get(i));
			}
			if (result <= contentSize) {
				notPaddedAtEnd = false;
			}
		}
		// Scaled only after the padding test, which needs the byte size.
		if (isCICSCharContainer_) {
			contentSize /= charSize_;
		}

		String indent = "\t\t";
		int i = 0;
		while (true) {
			if (i >= numDimensions) {
				if (notPaddedAtEnd) {
					initialValueBuffer_.append(indent); initialValueBuffer_.append("int bytesToCopy = ");
					initialValueBuffer_.append(initValueVarBytes); initialValueBuffer_.append(".length;\n");
					initialValueBuffer_.append(indent); initialValueBuffer_.append("if ");
					if (numDimensions > 1) {
						initialValueBuffer_.append("(");
					}
					for (int i1 = 0; i1 < numDimensions; i1++) {
						initialValueBuffer_.append("(index");
						initialValueBuffer_.append(i1 + 1);
						initialValueBuffer_.append(" == ");
						int upperBound = Integer.parseInt(upperBounds.get(i1));
						upperBound--;
						initialValueBuffer_.append(upperBound);
						initialValueBuffer_.append(")");
						if (i1 + 1 < numDimensions) {
							initialValueBuffer_.append(" && ");
						}
					}
					if (numDimensions > 1) {
						initialValueBuffer_.append(")");
					}
					initialValueBuffer_.append("\n");
					// At the last element this copies the content minus the full span plus the
					// element length. With 95, 10 and 10 and an element of 10, that is 95 - 100 +
					// 10 = 5 bytes.
					initialValueBuffer_.append(indent); initialValueBuffer_.append("\tbytesToCopy = ");
					initialValueBuffer_.append(contentSize);
					initialValueBuffer_.append(" - (");
					initialValueBuffer_.append(strides.get(0));
					initialValueBuffer_.append(" * ");
					initialValueBuffer_.append(upperBounds.get(0));
					initialValueBuffer_.append(") + ");
					initialValueBuffer_.append("bytesToCopy;\n");
				} else {
					initialValueBuffer_.append(indent); initialValueBuffer_.append("int bytesToCopy = ");
					initialValueBuffer_.append(initValueVarBytes); initialValueBuffer_.append(".length;\n");
				}
				initialValueBuffer_.append(indent);
				if (isCICSCharContainer_) {
					// Char containers copy into buffer_, byte records into initializedBuffer_.
					initialValueBuffer_.append(new StringBuilder("System.arraycopy (").append(initValueVarBytes).append(", 0, buffer_, ").append(offsetString).append(", bytesToCopy);\n").toString());
				} else {
					initialValueBuffer_.append(new StringBuilder("System.arraycopy (").append(initValueVarBytes).append(", 0, initializedBuffer_, ").append(offsetString).append(", bytesToCopy);\n").toString());
				}
				// Close the generated loops
				StringBuffer indentBuf = new StringBuffer(indent);
				for (int i1 = 0; i1 < numDimensions; i1++) {
					indentBuf.deleteCharAt(indentBuf.length() - 1);
					initialValueBuffer_.append(indentBuf);
					initialValueBuffer_.append("}\n");
				}
				return;
			}
			initialValueBuffer_.append(indent); initialValueBuffer_.append("for (int index");
			initialValueBuffer_.append(i + 1);
			initialValueBuffer_.append(" = 0; index");
			initialValueBuffer_.append(i + 1);
			initialValueBuffer_.append(" < ");
			initialValueBuffer_.append(upperBounds.get(i));
			initialValueBuffer_.append("; index");
			initialValueBuffer_.append(i + 1);
			initialValueBuffer_.append("++)\n");
			initialValueBuffer_.append(indent); initialValueBuffer_.append("{\n");
			indent = new StringBuilder(String.valueOf(indent)).append("\t").toString();
			i++;
		}
    }

	public String getMatchMethodBody() {
		
		StringBuffer sb = new StringBuffer();
	
		String indent = "\t\t";
		sb.append(indent); sb.append("if (obj == null)"); sb.append("\n");
		sb.append(indent); sb.append("\treturn (false);"); sb.append("\n");
		sb.append(indent); sb.append("if (obj.getClass().isArray())"); sb.append("\n");
		sb.append(indent); sb.append("{");  sb.append("\n");
		sb.append(indent); sb.append("\tbyte[] currBytes = buffer_;");  sb.append("\n");
		sb.append(indent); sb.append("\ttry");  sb.append("\n");
		sb.append(indent); sb.append("\t{");  sb.append("\n");
		sb.append(indent); sb.append("\t\tbyte[] objByteArray = (byte[])obj;");  sb.append("\n");
		// With field checks present, the array length is not compared.
		if (matchMethodBuffer_.length() == 0) {
			// Only check the length when no fields are checked
			sb.append(indent); sb.append("\t\tif (objByteArray.length != buffer_.length)");  sb.append("\n");
			sb.append(indent); sb.append("\t\t\treturn (false);");  sb.append("\n");
		}
		// The field checks call getters that read buffer_, so buffer_ is pointed at the candidate
		// array for the checks. The finally block restores it on every exit.
		sb.append(indent); sb.append("\t\tbuffer_ = objByteArray;");  sb.append("\n");
		sb.append(matchMethodBuffer_.toString());
		
		sb.append(indent); sb.append("\t}");  sb.append("\n");
		// A non-byte array fails the cast and is reported as no match.
		sb.append(indent); sb.append("\tcatch (ClassCastException exc)");  sb.append("\n");
		sb.append(indent); sb.append("\t{");  sb.append("\n");
		sb.append(indent); sb.append("\t\treturn (false);");  sb.append("\n");
		sb.append(indent); sb.append("\t}");  sb.append("\n");
		sb.append(indent); sb.append("\tfinally");  sb.append("\n");
		sb.append(indent); sb.append("\t{");  sb.append("\n");
		sb.append(indent); sb.append("\t\tbuffer_ = currBytes;");  sb.append("\n");
		sb.append(indent); sb.append("\t}");  sb.append("\n");
		sb.append(indent); sb.append("}");  sb.append("\n");
		sb.append(indent); sb.append("else");  sb.append("\n");
		sb.append(indent); sb.append("\treturn (false);");  sb.append("\n");
	
		sb.append(indent); sb.append("\n");
		sb.append(indent); sb.append("return (true);"); sb.append("\n");
		
		return sb.toString();
	}

	protected void generateMatchMethodCode(PropertyInfo info, String methodName, String dataTypeName, boolean isPrimitiveType) {
		
		String pattern = info.recognitonPattern;
		// A property with no recognition pattern adds no check.
		if (pattern == null) {
			return;
		}
		
		// Escape quotes so the pattern can be placed inside a generated string literal
		pattern = pattern.replaceAll("\"", "\\\\\"");

		// Four tabs place the check inside the try block emitted by getMatchMethodBody.
		String indent = "\t\t\t\t";
		matchMethodBuffer_.append(indent); 

		matchMethodBuffer_.append("if (!(\"");
		matchMethodBuffer_.append(pattern);
		matchMethodBuffer_.append("\".equals(");
		// Primitive values are boxed through their class name so toString can be called. The
		// comparison is against the trimmed text.
		if (!isPrimitiveType) {
			matchMethodBuffer_.append(methodName); matchMethodBuffer_.append("()");
		} else {
			matchMethodBuffer_.append("new "); matchMethodBuffer_.append(builtInJavaTypeToJavaClassMap_.get(dataTypeName));
			matchMethodBuffer_.append("(");
			matchMethodBuffer_.append(methodName);
			matchMethodBuffer_.append("())");
		}
		matchMethodBuffer_.append(".toString().trim())))");
		matchMethodBuffer_.append("\n");
		matchMethodBuffer_.append(indent); matchMethodBuffer_.append("\treturn (false);"); matchMethodBuffer_.append("\n");
		matchMethodBuffer_.append("\n");
		
	}

    protected boolean isPrimitiveObjectClass(String typeName) {
        
        // These object types use the same simple get, set and initial-value path as primitives.
        if ("String".equals(typeName) ||
            "java.lang.String".equals(typeName)||
            "BigDecimal".equals(typeName) ||
            "BigInteger".equals(typeName) ||
            "java.math.BigDecimal".equals(typeName) ||
            "java.math.BigInteger".equals(typeName))
            return true;
                
        return false;
    }
    

	/*
	 * Creates the getter and setter bodies for a property, and for simple types also the
	 * initial value code and, where needed, the match code.
	 * 
	 * @param dataTypeName
	 * @param isPrimitiveType
	 * @param info
	 * @param propertyName
	 */
	protected void generateMethodBodies(String dataTypeName, boolean isPrimitiveType, PropertyInfo info, String propertyName) {
		// A property counts as an array when it has at least one array descriptor.
		boolean isArrayAccessMethod = !info.tdBase.getArrayDescr().isEmpty();

		// Names used by the generated methods
		String lowerCasePropertyName = CodegenUtil.getParameterName(propertyName);
		String upperCasePropertyName = getUppercaseName(propertyName);
		String getterMethodName = new StringBuilder("get").append(upperCasePropertyName).toString();
		String setterMethodName = new StringBuilder("set").append(upperCasePropertyName).toString();
		// Introspector leaves names whose first two letters are uppercase unchanged, so "URL"
		// stays "URL".
		String javaBeanPropertyName = Introspector.decapitalize(upperCasePropertyName);

		if (isArrayAccessMethod == false) {

			if (isPrimitiveType || isPrimitiveObjectClass(dataTypeName))
			{
			    generateSimpleGetMethod(info, getterMethodName, dataTypeName, lowerCasePropertyName);
				generateSimpleSetMethod(info, setterMethodName, dataTypeName, lowerCasePropertyName, javaBeanPropertyName);
				generateInitialValueCode(info, dataTypeName, lowerCasePropertyName, javaBeanPropertyName, setterMethodName);
				// Match checks come only from non-array simple properties.
				generateMatchMethodCode(info, getterMethodName, dataTypeName, isPrimitiveType);
			}
			else
			{
				generateComplexSetCode(info, setterMethodName, dataTypeName, lowerCasePropertyName);
				generateComplexGetCode(info, getterMethodName, dataTypeName, lowerCasePropertyName);
			}
		}
		else 
		{
		
			if (isPrimitiveType || isPrimitiveObjectClass(dataTypeName))
			{
				generateSimpleArrayGetCode(info, getterMethodName, dataTypeName, lowerCasePropertyName);
				generateSimpleArraySetCode(info, setterMethodName, dataTypeName, lowerCasePropertyName);
				generateInitialValueCode(info, dataTypeName, lowerCasePropertyName, javaBeanPropertyName, setterMethodName);
			}
			else
			{
				generateComplexArrayGetCode(info, getterMethodName, dataTypeName, lowerCasePropertyName);
				generateComplexArraySetCode(info, setterMethodName, dataTypeName, lowerCasePropertyName);
				generateComplexArrayInitialValueCode(info, dataTypeName, lowerCasePropertyName);
			}
		}
	}
	
	/*
	 * Builds the body of the get method for a complex property.
	 */
	protected void generateComplexGetCode(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {
		
		StringBuffer sb = new StringBuffer();
		
		String indent = "\t\t";
		sb.append(indent); sb.append(dataTypeName); sb.append(" ");
		sb.append(lowerCasePropertyName); sb.append(" = new ");
		sb.append(dataTypeName); sb.append("();"); sb.append("\n");
		
		// The getter returns null when the buffer does not match the type.
		sb.append(indent); sb.append("if ("); sb.append(lowerCasePropertyName); sb.append(".match("); 
		sb.append("buffer_"); sb.append("))"); sb.append("\n");
		
		sb.append(indent); sb.append("{");  sb.append("\n");
		sb.append(indent);sb.append("\t"); sb.append(lowerCasePropertyName); sb.append(".populate(");
		sb.append("buffer_");
		sb.append(");"); sb.append("\n");
		sb.append(indent);sb.append("\t");
		sb.append("return ("); sb.append(lowerCasePropertyName); sb.append(");");sb.append("\n");

		sb.append(indent); sb.append("}"); sb.append("\n");
		sb.append(indent); sb.append("else"); sb.append("\n");
		
		sb.append(indent);sb.append("\t");
		sb.append("return (null);"); sb.append("\n");
		
		getterBodyMap_.put(methodName, sb.toString());

	}
    
    protected void generateComplexSetCode(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {
        
        StringBuffer sb = new StringBuffer();

        String indent = "\t\t";
        // A null argument leaves buffer_ unchanged.
        sb.append(indent); sb.append("if ("); sb.append(lowerCasePropertyName); sb.append(" != null)"); sb.append("\n");
        
        sb.append(indent);sb.append("\t");
        sb.append(
                "buffer_"); sb.append(" = "); sb.append(lowerCasePropertyName); sb.append(".getBytes();"); sb.append("\n");
        
        setterBodyMap_.put(methodName, sb.toString());
 
    }

    protected void generateSimpleGetMethod(PropertyInfo info, String methodName, String dataTypeName, String lowerCasePropertyName) {

		if (isCICSCharContainer_) {
			// Char containers use a separate getter.
			generateSimpleGetMethodForCharContianer(info, methodName, dataTypeName, lowerCasePropertyName);
			return;
		}
    	
        StringBuffer sb = new StringBuffer();

        String indent = "\t\t";

        String defaultValue = builtInJavaTypeToDefaultValueMap_.get(dataTypeName);
        // Types with no mapped default start as null.
        if (defaultValue == null)
            defaultValue = "null";

        sb.append(indent); sb.append(dataTypeName); sb.append(" "); sb.append(lowerCasePropertyName); sb.append(" = "); sb.append(defaultValue); sb.append(";\n");

        boolean offsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);

        String baseOffset = null;
        // When either offset is a formula, the generated code evaluates it at run time against
        // valFieldNameMap_. A constant base of zero adds no subtraction.
        if (offsetFormula || recordBaseOffsetFormula) {
            String offsetString = null;
            if (offsetFormula) {
                offsetString = new StringBuilder("evaluateFormula (\"").append(info.tdBase.getOffset()).append("\", valFieldNameMap_)").toString();
            } else {
                offsetString = info.tdBase.getOffset();
            }
            if (recordBaseOffsetFormula) {
                offsetString = new StringBuilder(String.valueOf(offsetString)).append(" - evaluateFormula (\"").append(recordBaseOffset_).append("\", valFieldNameMap_)").toString();
            } else if (Integer.parseInt(recordBaseOffset_) != 0) {
                offsetString = new StringBuilder(String.valueOf(offsetString)).append(" - ").append(recordBaseOffset_).toString();
            }
            sb.append(indent).append("int offset = ").append(offsetString).append(";\n");
            baseOffset = "offset";

        } else {
            // Absolute offset - just use constant
            baseOffset = Integer.toString(ConversionUtils.evaluateFormula(info.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
        }

        String[] gendMethods = CodeGenUtils.generateUnmarshallMethod(lowerCasePropertyName, ("buffer_"), baseOffset, (SimpleInstanceTD) info.tdBase, dataTypeName);
        for (int i=0; i<gendMethods.length; i++)
        {
            sb.append(indent);sb.append(gendMethods[i].toString()); sb.append("\n");
        }

        sb.append(indent);
		sb.append("return (");
        sb.append(lowerCasePropertyName);
        // Only String results are trimmed, and only when isTrimWhitespace_ is set.
        if ("String".equals(dataTypeName) && isTrimWhitespace_)
        {
            sb.append(".trim()");
        }
        sb.append(");\n");

        // byte[] getters are stored under the name with "[]" appended.
        if (dataTypeName.equals("byte[]"))
                methodName = new StringBuilder(methodName).append("[]").toString();
                
		getterBodyMap_.put(methodName, sb.toString());
    }

}
