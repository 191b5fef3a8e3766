package com.ibm.lang.common.writer;

import com.ibm.etools.marshall.MarshallParms;
import com.ibm.etools.marshall.codegen.CodeGenStringUtils;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.UTF16;
import com.ibm.icu.util.StringTokenizer;
import java.beans.Introspector;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.ICompilationUnit;

/**
 * Base for generators that build getter and setter bodies as Java source text. Bodies are stored
 * in getterBodyMap_ and setterBodyMap_, keyed by method name.
 *
 * Abstract base for generating Java source text for record getters. Finished method bodies go into
 * getterBodyMap_, and the generated text relies on the names buffer_, valFieldNameMap_,
 * evaluateFormula, evaluateMap and setBytes in the class being generated.
 *
 * Base for code generators. Holds the generated level 88 getter and tester bodies, record and CICS
 * flags, and the names chosen for BigDecimal and BigInteger constants.
 */
public abstract class BaseGenerationAdapter {

	/**
	 * Initializer code accumulated across all properties.
	 */
	protected StringBuffer initialValueBuffer_ = new StringBuffer();
	/**
	 * Field checks accumulated across properties. Its emptiness decides whether the match method
	 * checks the length.
	 */
	protected StringBuffer matchMethodBuffer_ = new StringBuffer();
	protected String initializeRecordSize_ = "0";
	protected String contentSize_ = "0";
	/**
	 * Record base offset, subtracted from every field offset. "0" means the record starts at the
	 * buffer start.
	 */
	protected String recordBaseOffset_ = "0";
  // If generating code for a subrecord this will be true.
	protected boolean generatingSubrecord_ = false;

	protected Map<String, String> ODODependentMap_ = new HashMap<>();
	protected Map<String, String> valFormulaMaxSizeMap_ = new HashMap<>();

	protected Map<String, String> builtInJavaTypeToDefaultValueMap_ = new HashMap<>();
	//name to java fully qualified type name mapping
	protected Map<String, String> builtInJavaTypeToJavaClassMap_ = new HashMap<>();

	protected List<Level88> level88List_ = new ArrayList<>();

	/**
	 * Generated bodies keyed by method name. A later property with the same name replaces the
	 * earlier body.
	 */
	protected Map<String, String> getterBodyMap_ = new HashMap<>();
  /**
   * This maps setter names to generated Java method bodies. Whole-array setters use the key suffix
   * "[]".
   */
	protected Map<String, String> setterBodyMap_ = new HashMap<>();
	//map of is method name to its generated level 88 method body
	protected Map<String, String> isBodyMap_ = new HashMap<>();

	protected ICompilationUnit compilationUnit_ = null;
	//boolean value to check whether it's a CICS channel or container
	protected boolean isCICSChannel_ = false;
  // Whether or not we are working with the special CICS character container.
	protected boolean isCICSCharContainer_ = false;
	protected boolean isTrimWhitespace_ = false;
	/**
	 * Divisor that turns byte offsets and sizes into char units for char containers.
	 */
	protected int charSize_ = 1;

	//name of the record
	protected String recordName_ = null;

	//map of BigDecimal constants to their declared variable names String
	protected Map<String, String> bdValueMap_ = new HashMap<>();

	//map of BigInteger constants to their declared variable names String
	protected Map<String, String> biValueMap_ = new HashMap<>();

	//map of pre-defined BigDecimal constants
	protected Map<String, String> preDefinedBDValueMap_ = new HashMap<>();
	//map of pre-defined BigInteger constants
	protected Map<String, String> preDefinedBIValueMap_ = new HashMap<>();

	//map of character to its textual representation
	protected Map<String, String> charToTextMap_ = new HashMap<>();

	private static String[] defaultBuiltInJavaTypeToDefaultValueMap = { "boolean", "false", "float", "0.0F", "double",
			"0.0D", "long", "0", "int", "0", "short", "0", "byte", "0", "byte[]", "null" };

	private static String[] defaultBuiltInJavaTypeToJavaClassMap = { "boolean", "java.lang.Boolean", "float",
			"java.lang.Float", "double", "java.lang.Double", "long", "java.lang.Long", "int", "java.lang.Integer",
			"short", "java.lang.Short", "byte", "java.lang.Byte" };

	/**
	 * Creates a new instance of BaseGenerationAdapter
	 */
	public BaseGenerationAdapter() {
		for (int i = 0; i < defaultBuiltInJavaTypeToDefaultValueMap.length; i += 2) {
			builtInJavaTypeToDefaultValueMap_.put(defaultBuiltInJavaTypeToDefaultValueMap[i],
					defaultBuiltInJavaTypeToDefaultValueMap[i + 1]);
		}
		for (int i = 0; i < defaultBuiltInJavaTypeToJavaClassMap.length; i += 2) {
			builtInJavaTypeToJavaClassMap_.put(defaultBuiltInJavaTypeToJavaClassMap[i],
					defaultBuiltInJavaTypeToJavaClassMap[i + 1]);
		}

		preDefinedBDValueMap_.put("0", "BigDecimal.ZERO");
		preDefinedBDValueMap_.put("1", "BigDecimal.ONE");
		preDefinedBDValueMap_.put("10", "BigDecimal.TEN");

		preDefinedBIValueMap_.put("0", "BigInteger.ZERO");
		preDefinedBIValueMap_.put("1", "BigInteger.ONE");
		preDefinedBIValueMap_.put("10", "BigInteger.TEN");

		charToTextMap_.put(".", "DOT");
		charToTextMap_.put("-", "NEG");
		charToTextMap_.put("+", "POS");
		charToTextMap_.put("0", "ZERO");
		charToTextMap_.put("1", "ONE");
		charToTextMap_.put("2", "TWO");
		charToTextMap_.put("3", "THREE");
		charToTextMap_.put("4", "FOUR");
		charToTextMap_.put("5", "FIVE");
		charToTextMap_.put("6", "SIX");
		charToTextMap_.put("7", "SEVEN");
		charToTextMap_.put("8", "EIGHT");
		charToTextMap_.put("9", "NINE");
	}

	/**
	 * Fills valFormulaMaxSizeMap_ by inverting the "maxOccurs:valFormula" values
	 * of the ODODependentMap, so each VAL formula maps to its maximum occurs.
	 */
	protected void populateValFormulaMaxSizeMap() {
		if (ODODependentMap_.size() == 0) {
			// Nothing to do.
			return;
		}

		Collection<String> values = ODODependentMap_.values();
		for (String aVal : values) {
			int index = aVal.indexOf(':');
			if (index != -1) {
				String maxOccurs = aVal.substring(0, index);
				String valFormula = aVal.substring(index + 1);
				valFormulaMaxSizeMap_.put(valFormula, maxOccurs);
			}
		}
	}

	/**
	 * Derive the package name from the compilation unit.
	 */
	public String getPackageName() {
		return CodegenUtil.getPackageName(compilationUnit_);
	}

	/**
	 * Derive the simple class name from the compilation unit.
	 */
	public String getClassName() {
		return CodegenUtil.getClassName(compilationUnit_);
	}

	/**
	 * Returns the text of the getSize method for this generated source.
	 * 
	 * @return The body of the getSize method.
	 */
	public String getGetSizeMethodBody() {
		String initialSize = Integer.toString(evaluateFormula(contentSize_));
		String sizeStr = new StringBuilder("return (").append(initialSize).append(");\n").toString();

		String indent = "\t\t";
		if (!CodeGenUtils.isFormula(contentSize_)) {
			return new StringBuilder(String.valueOf(indent)).append(sizeStr).toString();
		}

		StringBuffer sb = new StringBuffer();
		sb.append(indent);
		sb.append("if ((buffer_ == null) || (valFieldNameMap_ == null))\n");
		sb.append(indent);
		sb.append(new StringBuilder("\t").append(sizeStr).append("\n\n").toString());
		sb.append(indent);
		sb.append(new StringBuilder("String formula = \"").append(contentSize_).append("\";\n").toString());
		sb.append(indent);
		sb.append("int size = evaluateFormula (formula, valFieldNameMap_);\n");
		sb.append(indent);
		sb.append("return (size);\n");
		return sb.toString();
	}

	/**
	 * Recursively evaluates a size formula (add, mpy, sub, div, max, min, mod,
	 * neg, val) down to a constant value. A val( ) term resolves to its maximum
	 * size, or 0 when it is unknown.
	 * 
	 * @param formula
	 *            - formula to evaluate
	 */
	protected int evaluateFormula(String formula) {
		int result = 0;

		int index = formula.indexOf("(");
		if (index == -1) {
			return Integer.parseInt(formula);
		}

		String function = formula.substring(0, index);
		if (function.equalsIgnoreCase("val")) {
			String strResult = valFormulaMaxSizeMap_.get(formula);
			if (strResult == null) {
				return 0;
			}

			result = Integer.parseInt(strResult);
		} else if (function.equalsIgnoreCase("neg")) {
			formula = formula.substring(index + 1, formula.length() - 1);
			result = -1 * evaluateFormula(formula);
		} else {
			formula = formula.substring(index + 1, formula.length() - 1);
			char[] formulaChars = formula.toCharArray();
			int brackets = 0;
			int i = 0;
			for (i = 0; i < formulaChars.length; i++) {
				if (formulaChars[i] == '(') {
					brackets++;
				} else if (formulaChars[i] == ')') {
					brackets--;
				} else if (formulaChars[i] == ',' && brackets == 0) {
					break;
				}
			}

			String leftSide = "0";
			String rightSide = "0";

			leftSide = formula.substring(0, i);
			rightSide = formula.substring(i + 1);

			if (function.equalsIgnoreCase("add")) {
				result = evaluateFormula(leftSide) + evaluateFormula(rightSide);
			} else if (function.equalsIgnoreCase("mpy")) {
				result = evaluateFormula(leftSide) * evaluateFormula(rightSide);
			} else if (function.equalsIgnoreCase("sub")) {
				result = evaluateFormula(leftSide) - evaluateFormula(rightSide);
			} else if (function.equalsIgnoreCase("div")) {
				result = evaluateFormula(leftSide) / evaluateFormula(rightSide);
			} else if (function.equalsIgnoreCase("max")) {
				result = Math.max(evaluateFormula(leftSide), evaluateFormula(rightSide));
			} else if (function.equalsIgnoreCase("min")) {
				result = Math.min(evaluateFormula(leftSide), evaluateFormula(rightSide));
			} else if (function.equalsIgnoreCase("mod")) {
				result = evaluateFormula(leftSide) % evaluateFormula(rightSide);
			}
		}
		return result;
	}

	/**
	 * Returns the value of the record size for this generated record.
	 * 
	 * @return The initial record size.
	 */
	public String getInitialRecordSize() {
		return initializeRecordSize_;
	}

	public String getUppercaseName(String name) {
		return CodegenUtil.getUppercaseName(name);
	}

	public String getLowercaseName(String name) {
		return CodegenUtil.getLowercaseName(name);
	}

	/**
	 * Returns the text of the initialize method for this generated source.
	 * 
	 * @return The body of the initialize method.
	 */
	public String getInitializeMethodBody() {
		StringBuffer sb = new StringBuffer();
		String indent = "\t\t";
		sb.append(indent);
		if (isCICSCharContainer_) {
			// Set the pad character in the generated code. If string is DBCS, the
			// character size is > 1. In that case, re-calculate the initialize size.
			String padCharString = " ";
			String initializeRecordSize = initializeRecordSize_;
			if (charSize_ > 1) { // DBCS
				padCharString = "\\u3000";
				int recSize = Integer.parseInt(initializeRecordSize) / charSize_;
				initializeRecordSize = Integer.toString(recSize);
			}

			sb.append("padCharacter_ = '");
			sb.append(padCharString);
			sb.append("';\n");
			sb.append(indent);
			sb.append("StringBuffer sb = new StringBuffer(");
			sb.append(initializeRecordSize);
			sb.append(");\n");
			sb.append(indent);
			sb.append("sb.setLength (");
			sb.append(initializeRecordSize);
			sb.append(");\n");
			sb.append(indent);
			sb.append("String str = sb.toString().replace ('\\u0000', padCharacter_);\n");
			sb.append(indent);
			sb.append("buffer_ = str.toCharArray();");

			if (initialValueBuffer_.length() != 0) {
				sb.append("\n");
				sb.append(initialValueBuffer_.toString());
			}
			return sb.toString();
		}

		sb.append("buffer_ = new byte[bufferSize_];\n\n");

		/*
		 * Only generate the following if there are ODO to handle
		 */
		if (ODODependentMap_.size() != 0) {
			sb.append(indent);
			sb.append("if (valFieldNameMap_ == null)\n");
			sb.append(indent);
			sb.append("{\n");
			sb.append(indent);
			sb.append("\tjava.util.HashMap valFieldNameMap = new java.util.HashMap();\n");
			Set<Map.Entry<String, String>> entrySet = ODODependentMap_.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				String fieldName = entry.getKey();
				String value = entry.getValue();

				int index = value.indexOf(':');
				if (index != -1) {
					if (generatingSubrecord_) {
						String valFormula = value.substring(index + 1);
						String maxValue = value.substring(0, index);
						sb.append(indent);
						sb.append(new StringBuilder("\tvalFieldNameMap.put (\"").append(valFormula)
								.append("\", new Integer(\"").append(maxValue).append("\"));\n").toString());
					} else {
						String valFormula = value.substring(index + 1);
						sb.append(indent);
						sb.append(new StringBuilder("\tvalFieldNameMap.put (\"").append(valFormula).append("\", \"")
								.append(fieldName).append("\");\n").toString());
					}
				}
			}
			sb.append(indent);
			sb.append("\tvalFieldNameMap_ = valFieldNameMap;\n");
			sb.append(indent);
			sb.append("}\n");
		}

		sb.append(indent);
		sb.append("System.arraycopy (initializedBuffer_, 0, buffer_, 0, bufferSize_);\n");
		return sb.toString();
	}

	/**
	 * Returns the text of the static initializer for this generated source.
	 * 
	 * @return The body of the static initializer.
	 */
	public String getStaticInitializerBody() {
		StringBuffer sb = new StringBuffer();
		String indent = "\t\t";
		String initialSize = initializeRecordSize_;
		if (CodeGenUtils.isFormula(initializeRecordSize_)) {
			initialSize = Integer.toString(evaluateFormula(initializeRecordSize_));
		}
		sb.append(indent);
		sb.append(new StringBuilder("bufferSize_ = ").append(initialSize).append(";\n").toString());
		sb.append(indent);
		sb.append("initializedBuffer_ = new byte[bufferSize_];\n");

		if (initialValueBuffer_.length() != 0) {
			sb.append(initialValueBuffer_.toString());
		}
		return sb.toString();
	}

	/*
	 * This constructs the associated initial value code for each property or
	 * sub-structure of a class
	 */
	protected void generateInitialValueCode(PropertyInfo info, String dataTypeName, String lowerCasePropertyName,
			String javaBeanPropertyName, String setterMethodName) {
		String initialValue = null;

		String kindAttribute = info.initialValueKind;
		String valueAttribute = info.initialValueVal;
		SimpleInstanceTD simpleTD = (SimpleInstanceTD) info.tdBase;
		String value = ODODependentMap_.get(javaBeanPropertyName);
		if (value != null) {
			int index = value.indexOf(':');
			if (index != -1) {
				initialValue = value.substring(0, index);
			} else if (kindAttribute == null) {
				return;
			}
		} else if (kindAttribute == null) {
			return;
		}

		if (initialValue == null) {
			if ((kindAttribute == null) && (valueAttribute == null)) {
				return;
			}

			initialValue = "";
			int maxStringSize = CodeGenUtils.getMaximumStringSize(simpleTD);
			boolean fixedLengthSpacePad = false;
			BaseTDType baseTD = simpleTD.getSharedType();
			boolean DBCSOnly = false;
			if (baseTD instanceof StringTD) {
				StringTD stringTD = (StringTD) baseTD;
				if (MarshallParms.getDBCSOnly(stringTD)) {
					maxStringSize = maxStringSize / 2;
					DBCSOnly = true;
				} else {
					maxStringSize = maxStringSize / MarshallParms.getCharacterSize(stringTD);
				}
				if (MarshallParms.getEncodingStyle(stringTD) == 0) { // Fixed length mode supported only
					String padChar = MarshallParms.getPaddingCharacter(stringTD);
					if ((padChar != null) && padChar.equals(" ")) {
						fixedLengthSpacePad = true;
					}
				}
			}
			if (kindAttribute.equals("quotes")) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < maxStringSize; i++) {
					sb.append("\\\"");
				}
				initialValue = sb.toString();
			} else if (kindAttribute.equals("SPACE")) {
				if (isCICSCharContainer_) {
					// Initial Value is set while initializing the record.
					return;
				}
				if (DBCSOnly) {
					if (baseTD instanceof StringTD) {
						String codePage = MarshallParms.getCodePage((StringTD) baseTD, simpleTD);
						if (CodeGenStringUtils.isCodepageDBUnicode(codePage)) {
							initialValue = " ";
						} else {
							if (fixedLengthSpacePad) {
								initialValue = "\\u3000";
							} else {
								initialValue = createDBCSSpaceInitializeString(maxStringSize);
							}
						}
					} else {
						initialValue = createDBCSSpaceInitializeString(maxStringSize);
					}
				} else {
					if (fixedLengthSpacePad) {
						initialValue = " ";
					} else {
						initialValue = createStringFromPattern(" ", maxStringSize);
					}
				}
			} else if (kindAttribute.equals("ZERO")) {
				initialValue = createStringFromPattern("0", maxStringSize);
			} else if (kindAttribute.equals("ALL")) {
				if (valueAttribute == null) {
					return;
				}
				/* Escape any double quotes contained in valueAttribute. */
				valueAttribute = valueAttribute.replaceAll("\"", "\\\\\"");
				if (valueAttribute.startsWith("\\u")) {
					String codePage = "UTF-8";
					if (baseTD instanceof StringTD) {
						codePage = MarshallParms.getCodePage((StringTD) baseTD, simpleTD);
					}
					initialValue = createHexStringFromPattern(valueAttribute, maxStringSize, codePage);
				} else {
					initialValue = createStringFromPattern(valueAttribute, maxStringSize);
				}
			} else if (kindAttribute.equals("string_value")) {
				if (valueAttribute == null) {
					return;
				}

				/* Escape any double quotes contained in valueAttribute. */
				valueAttribute = valueAttribute.replaceAll("\"", "\\\\\"");

				if (valueAttribute.startsWith("\\u")) {
					String codePage = "UTF-8";
					if (baseTD instanceof StringTD) {
						codePage = MarshallParms.getCodePage((StringTD) baseTD, simpleTD);
					}
					initialValue = createHexString(valueAttribute, maxStringSize, codePage);
				} else {
					initialValue = valueAttribute;
				}
			} else {
				return;
			}
		}

		if (simpleTD.getSharedType() instanceof BinaryTD) {
			return; // No initialization required for BinaryTD
		}

		String indent = "\t\t";
		String initValueVar = new StringBuilder(String.valueOf(lowerCasePropertyName)).append("InitialValue")
				.toString();

		initialValueBuffer_.append(indent);
		initialValueBuffer_.append(new StringBuilder(String.valueOf(dataTypeName)).append(" ").append(initValueVar)
				.append(" = ").toString());

		if (dataTypeName.equals("String")) {
			initialValueBuffer_.append(new StringBuilder("\"").append(initialValue).append("\";\n").toString());
		} else if (dataTypeName.startsWith("Big") || dataTypeName.startsWith("java.math.Big")) {
			initialValueBuffer_.append(
					new StringBuilder("new ").append(dataTypeName).append("(\"").append(initialValue).append("\");\n")
							.toString());
		} else {
			initialValueBuffer_
					.append(new StringBuilder("(").append(dataTypeName).append(")").append(initialValue).append(";\n")
							.toString());
		}

		/*
		 * Once the initial value variable has been determined, generate the methods to
		 * stuff the variable into initializedBuffer_.
		 */

		String baseOffset = Integer.toString(evaluateFormula(simpleTD.getOffset()) - evaluateFormula(recordBaseOffset_));

		EList<ArrayTD> list = simpleTD.getArrayDescr();
		if ((list != null) && (list.size() != 0)) {
			int numDimensions = list.size();
			ArrayList<String> strides = new ArrayList<String>(numDimensions);
			ArrayList<String> upperBounds = new ArrayList<String>(numDimensions);
			Iterator<ArrayTD> it = list.iterator();
			while (it.hasNext()) {
				ArrayTD arrayTD = it.next();
				String strideString = Integer.toString(evaluateFormula(arrayTD.getStride()));
				strides.add(strideString);

				String upperBoundString = Integer.toString(evaluateFormula(arrayTD.getUpperBound()));
				upperBounds.add(upperBoundString);
			}

			StringBuffer offsetBuf = new StringBuffer(baseOffset);
			for (int i = 0; i < numDimensions; i++) {
				offsetBuf.append("+(");
				offsetBuf.append(strides.get(i));
				offsetBuf.append(" * index");
				offsetBuf.append(i + 1);
				offsetBuf.append(")");
			}
			String offsetString = offsetBuf.toString();

			String[] gendMethods = null;
			if (isCICSCharContainer_) {
				StringBuffer sb = new StringBuffer();
				sb.append(setterMethodName);
				sb.append(" (index1, ");
				sb.append(initValueVar);
				sb.append(");");
				gendMethods = new String[] { sb.toString() };
			} else {
				gendMethods = CodeGenUtils.generateMarshallMethod(initValueVar, "initializedBuffer_", offsetString,
						simpleTD, dataTypeName);
			}
			/*
			 * Start at the first dimension and work forward to the last.
			 */
			for (int i = 0; i < numDimensions; i++) {
				initialValueBuffer_.append(indent);
				initialValueBuffer_.append("for (int index");
				initialValueBuffer_.append(i + 1);
				initialValueBuffer_.append(" = 0; index");
				initialValueBuffer_.append(i + 1);
				initialValueBuffer_.append(" < ");
				initialValueBuffer_.append(upperBounds.get(i));
				initialValueBuffer_.append("; index");
				initialValueBuffer_.append(i + 1);
				initialValueBuffer_.append("++)\n");
				if (i + 1 < numDimensions) {
					indent = new StringBuilder(String.valueOf(indent)).append("\t").toString();
				}
			}

			if (gendMethods.length > 1) {
				initialValueBuffer_.append(indent);
				initialValueBuffer_.append("{\n");
			}
			for (int i = 0; i < gendMethods.length; i++) {
				initialValueBuffer_.append(indent);
				initialValueBuffer_.append("\t");
				initialValueBuffer_.append(gendMethods[i]);
				initialValueBuffer_.append("\n");
			}
			if (gendMethods.length > 1) {
				initialValueBuffer_.append(indent);
				initialValueBuffer_.append("}\n");
			}
		} else {
			String[] gendMethods = null;
			if (!isCICSCharContainer_) {
				gendMethods = CodeGenUtils.generateMarshallMethod(initValueVar, "initializedBuffer_", baseOffset,
						simpleTD, dataTypeName);

				for (int i = 0; i < gendMethods.length; i++) {
					initialValueBuffer_.append(indent);
					initialValueBuffer_.append(gendMethods[i]);
					initialValueBuffer_.append("\n");
				}
			} else {
				initialValueBuffer_.append(indent);
				initialValueBuffer_.append(setterMethodName);
				initialValueBuffer_.append(" (");
				initialValueBuffer_.append(initValueVar);
				initialValueBuffer_.append(");\n");
			}
		}
	}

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
		unicodePatternArray = unicodePatterns.toArray(unicodePatternArray);
		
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
			numbers.add(splitString.substring(2, 4+2));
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

			// Pads to at least four hex digits, so a code of 0x9 becomes "0009".
			while (sb.length() < 4)
				sb.insert(0, "0");
			
			sb.insert(0, "\\u");
			
			unicodePatterns.add(sb.toString());
		}
		
		return unicodePatterns;
	}

	protected String createHexStringFromPattern(String pattern, int maxStringSize, String codepage) {
		
		ArrayList<String> unicodePatterns = getUnicodePatternsForCodepage(pattern, codepage);

		StringBuffer buf = new StringBuffer();
		
		String unicodePatternArray[] = new String[unicodePatterns.size()];
		unicodePatternArray = unicodePatterns.toArray(unicodePatternArray);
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
		// first-dimension strides and the first stride times its bound overruns it. Example:
		// content 95, stride 10, bound 10 gives 95 % 10 = 5 and a total of 100 > 95, so it stays true.
		boolean notPaddedAtEnd = contentSize % stride != 0;
		if (notPaddedAtEnd) {
			int totalSize = stride * Integer.parseInt(upperBounds.get(0));
			if (totalSize <= contentSize) {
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
					initialValueBuffer_.append(isCICSCharContainer_ ? stride / charSize_ : stride);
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

    /**
     * For an array item, one element's stride is the limit rather than the whole size. Integer
     * division truncates, so a size of 64 with charSize_ 2 gives 32, and 65 also gives 32.
     */
    protected int getMaxChars (
        SimpleInstanceTD instanceTD)
    {
        // Data item is a char container.
        //
        int maxSize = 0;
        if (MarshallParms.isArray(instanceTD))
        {
            maxSize    = MarshallParms.getStride (instanceTD);
        }
        else
        {
            maxSize    = MarshallParms.getSize (instanceTD);
        }
        return maxSize / charSize_;
    }
    // Create code for getting a character container
    protected void generateSimpleGetMethodForCharContianer(
            PropertyInfo info,
            String methodName,
            String dataTypeName,
            String lowerCasePropertyName)
    {
        SimpleInstanceTD td = (SimpleInstanceTD)info.tdBase;

        // A non-string type returns without storing a getter body, so no entry appears in
        // getterBodyMap_.
        if (!(td.getSharedType() instanceof StringTD)) return;  // this should not happen

        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        // Types without a built-in default start as null, so the generated local is always
        // initialized.
        String defaultValue = builtInJavaTypeToDefaultValueMap_.get(dataTypeName);
        if (defaultValue == null)
            defaultValue = "null";

        // Begin the method with a declaration of the local data item.
        //
        sb.append(indent); sb.append(dataTypeName);
        sb.append(" "); sb.append(lowerCasePropertyName); sb.append(" = ");
        sb.append(defaultValue); sb.append(";\n");

        // Include a call to a method to retrieve the character container.
        //
        String baseOffset = Integer.toString(( ConversionUtils.evaluateFormula (info.tdBase.getOffset()) -
                                Integer.parseInt (recordBaseOffset_))/charSize_);
        int maxChars   = getMaxChars ( td);

        sb.append(generateRetrieveStringAtMethod(lowerCasePropertyName, indent, baseOffset, maxChars));

        sb.append(indent); sb.append("return (");

        // Add the local char container return and end-of-statement syntax.
        //
        sb.append(lowerCasePropertyName);

        // Trimming applies only to String properties, and only when isTrimWhitespace_ is set.
        if (("String".equals(dataTypeName)) && (isTrimWhitespace_))
        {
            sb.append(".trim()");
        }

        sb.append(");\n");

        // Assoc the contents of the StringBuffer with the Java Bean
        // property name.
        //
        getterBodyMap_.put(methodName, sb.toString());
    }

    protected void generateSimpleSetMethod(
            PropertyInfo info,
            String methodName,
            String dataTypeName,
            String lowerCasePropertyName,
            String javaBeanPropertyName)
    {
        // Char containers write through insertStringAt instead of the byte marshaller.
        if (isCICSCharContainer_)
        {
            generateSimpleSetMethodForCharContainer ( info, methodName, dataTypeName,
                                                     lowerCasePropertyName, javaBeanPropertyName);
            return;
        }
        StringBuffer sb = new StringBuffer();

        String  indent     = "\t\t";
        String  originalIndent = indent;
        boolean isODOCtrl = false;

        // For ODO controlled properties, set the upper bound. Note that this upper bound might be
        // valid for just this marshall
        //
        String value = ODODependentMap_.get(javaBeanPropertyName);
        if (value != null)
        {
            int index = value.indexOf(':');
            if (index != -1)
            {
                isODOCtrl = true;
                String maxValue = value.substring(0, index);
                info.upperBound = maxValue;
            }
        }
        // generate validation code
        //
        StringBuffer validationBuffer = new StringBuffer();
        boolean nullCheckAdded  = generateValidationCode (lowerCasePropertyName, dataTypeName, true, null, null, info, indent, validationBuffer);
        sb.append(validationBuffer.toString());

        // A true result means the validation code opened a block. Its body is indented one more
        // tab and is closed at originalIndent below.
        if (nullCheckAdded)
            indent += "\t";

        boolean offsetFormula = CodeGenUtils.isFormula (info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula (recordBaseOffset_);
        String baseOffset = null;

        // When both offsets are literal, the difference is computed now. Otherwise the generated
        // code computes it at run time through evaluateFormula and valFieldNameMap_.
        if (!offsetFormula && !recordBaseOffsetFormula)
            baseOffset = Integer.toString ((ConversionUtils.evaluateFormula (info.tdBase.getOffset()) - Integer.parseInt (recordBaseOffset_)));
        else
        {
            String offsetString = null;

            if (offsetFormula)
                offsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)";
            else
                offsetString = info.tdBase.getOffset();

            if (recordBaseOffsetFormula)
                offsetString += " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            else
                if (Integer.parseInt (recordBaseOffset_) != 0)
                    offsetString += " - " + recordBaseOffset_;

            sb.append(indent); sb.append("int offset = " + offsetString + ";\n");
            baseOffset = "offset";
        }

        String[] gendMethods = CodeGenUtils.generateMarshallMethod(
                lowerCasePropertyName, "buffer_", baseOffset, (SimpleInstanceTD)info.tdBase, dataTypeName);
        for (int i = 0; i < gendMethods.length; i++)
        {
            sb.append(indent);
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }

        // This grows buffer_ to bufferSize_ and keeps the existing bytes. It never shrinks the
        // buffer.
        if (isODOCtrl)
        {
            // For an ODO controlled Structure, ensure the size of the buffer to be big enough.
            sb.append(indent); sb.append("if (buffer_.length < bufferSize_)\n");
            sb.append(indent); sb.append("{\n");
            sb.append(indent); sb.append("\tbyte[] newBuffer = new byte[bufferSize_];\n");
            sb.append(indent); sb.append("\tSystem.arraycopy (buffer_, 0, newBuffer, 0, buffer_.length);\n");
            sb.append(indent); sb.append("\tbuffer_ = newBuffer;\n");
            sb.append(indent); sb.append("}\n");
        }

        if (nullCheckAdded)
        {
            sb.append(originalIndent); sb.append("}\n");
        }

        // Assoc the contents of the StringBuffer with the Java Bean
        // property name.
        //
        if (dataTypeName.equals("byte[]"))
            methodName += "[]";
        setterBodyMap_.put(methodName, sb.toString());
    }

    protected void generateSimpleSetMethodForCharContainer(
            PropertyInfo info,
            String methodName,
            String dataTypeName,
            String lowerCasePropertyName,
            String javaBeanPropertyName)
    {
        SimpleInstanceTD td = (SimpleInstanceTD)info.tdBase;

        if (!(td.getSharedType() instanceof StringTD)) return;  // this should not happen

        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";
        String originalIndent = indent;

        // Include a call to a method to set the character container.
        //
        StringBuffer validationBuffer = new StringBuffer();
        boolean nullCheckAdded = generateValidationCode (lowerCasePropertyName, dataTypeName, true, null, null, info, indent, validationBuffer);
        sb.append(validationBuffer.toString());

        if (nullCheckAdded)
            indent += "\t";

        // The same character-relative offset as in the getter. For example, (40 - 8) / 2 = 16.
        String baseOffset = Integer.toString(( ConversionUtils.evaluateFormula (info.tdBase.getOffset()) -
                                               Integer.parseInt (recordBaseOffset_))/charSize_);
        // The char container receives at most this many characters.
        int maxChars   = getMaxChars ( td);

        sb.append(generateInsertStringAtMethod(lowerCasePropertyName, indent, baseOffset, maxChars));

        if (nullCheckAdded)
        {
            sb.append(originalIndent); sb.append("}\n");
        }

        // Assoc the contents of the StringBuffer with the Java Bean
        // property name.
        //
        setterBodyMap_.put(methodName, sb.toString());
    }

    /**
     * This method returns the code for inserting a string into the character container.
     *
     * For example, when given a formal parameter named "input" and assuming the
     * property offset to be 12, the method will return - <br>
     * insertStringAt (input, 12, 32);
     *
     * @param lowerCasePropertyName - The name of the property or method parm
     * @param indent - The current indent level in the code string.
     * @param baseOffset - The offset to the property (Note that this may be specified via a formula).
     * @param maxChars - The maximum number of characters which may be stored in the character container.
     */
    protected String generateInsertStringAtMethod (
            String lowerCasePropertyName,
            String indent,
            String baseOffset,
            int maxChars)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(indent); sb.append("insertStringAt (");
        sb.append(lowerCasePropertyName); sb.append(", "); sb.append(baseOffset); sb.append(", "); sb.append(maxChars);
        sb.append(");\n");
        return sb.toString();
    }

    protected void generateSimpleArrayGetCode(
            PropertyInfo info,
            String getterMethodName,
            String dataTypeName,
            String lowerCasePropertyName)
    {
        if (isCICSCharContainer_)
        {
            generateSimpleArrayGetCodeForCharContainer (info, getterMethodName, dataTypeName, lowerCasePropertyName);
            return;
        }
        // Return all items contained in the array.
        //
        EList<ArrayTD> list = info.tdBase.getArrayDescr ();

        // Only single-dimension arrays are handled below. An empty descriptor list would make
        // next() throw NoSuchElementException.
        if (list.size () > 1)
        {
            // The array dimensionality is greater than a single dimension so
            // call the method which generates code based on an N dimensional
            // collection.
            //
            generateSimpleArrayGetCodeForNDimensionalArray (info, getterMethodName, dataTypeName, lowerCasePropertyName);
            return;
        }
        ListIterator<ArrayTD> iterator = list.listIterator ();

        ArrayTD arrayTD = iterator.next ();

        boolean offsetFormula = CodeGenUtils.isFormula (info.tdBase.getOffset());
        boolean recordBaseOffsetFormula = CodeGenUtils.isFormula (recordBaseOffset_);
        boolean strideFormula = CodeGenUtils.isFormula (arrayTD.getStride ());
        boolean upperBoundFormula = CodeGenUtils.isFormula (arrayTD.getUpperBound ());
        String baseOffsetString = null;
        String strideString = null;
        String upperBoundString = null;

        // Formula values are emitted as run-time evaluateFormula calls. Literal values are
        // evaluated now and emitted as numbers.
        if (strideFormula)
            strideString = "evaluateFormula (\"" + arrayTD.getStride () + "\", valFieldNameMap_)";
        else
            strideString = Integer.toString (ConversionUtils.evaluateFormula (arrayTD.getStride ()));

        if (upperBoundFormula)
            upperBoundString = "evaluateFormula (\"" + arrayTD.getUpperBound () + "\", valFieldNameMap_)";
        else
            upperBoundString = Integer.toString (ConversionUtils.evaluateFormula (arrayTD.getUpperBound ()));

        if (!offsetFormula && !recordBaseOffsetFormula)
            baseOffsetString = Integer.toString ((ConversionUtils.evaluateFormula (info.tdBase.getOffset()) - Integer.parseInt (recordBaseOffset_)));
        else
        {
            if (offsetFormula)
                baseOffsetString = "evaluateFormula (\"" + info.tdBase.getOffset() + "\", valFieldNameMap_)\n";
            else
                baseOffsetString = info.tdBase.getOffset();

            if (recordBaseOffsetFormula)
                baseOffsetString += " - evaluateFormula (\"" + recordBaseOffset_ + "\", valFieldNameMap_)";
            else
                if (Integer.parseInt (recordBaseOffset_) != 0)
                    baseOffsetString += " - " + recordBaseOffset_;
        }

        // Include a call to a method to unmarshall the
        // array, on demand.
        //
        StringBuffer sb = new StringBuffer();
        String indent = "\t\t";

        // The whole-array getter decodes every element into a new array sized upperBound.
        sb.append(indent); sb.append("int baseOffset = " + baseOffsetString + ";\n") ;
        sb.append(indent); sb.append("int stride = " + strideString + ";\n");
        sb.append(indent); sb.append("int upperBound = " + upperBoundString + ";\n");
        sb.append(indent); sb.append(dataTypeName); sb.append("[] "); sb.append(lowerCasePropertyName);
        sb.append(" = new "); sb.append(dataTypeName);
        sb.append("[upperBound];\n");

        // Write a loop to unmarshall all array items.
        //
        sb.append(indent); sb.append("for (int i = 0; i < upperBound; i++)\n");
        sb.append(indent); sb.append("{\n");
        sb.append(indent); sb.append("\t"); sb.append(dataTypeName); sb.append(" value;\n");
        // Element i sits at baseOffset + stride * i. For example, base 10 and stride 4 put element
        // 3 at 22.
        String offsetString = "baseOffset+(stride*i)";
        String[] gendMethods = CodeGenUtils.generateUnmarshallMethod(
                "value", "buffer_", offsetString, (SimpleInstanceTD) info.tdBase, dataTypeName);
        for (int i = 0; i < gendMethods.length; i++)
        {
            sb.append(indent); sb.append("\t");
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }        
        sb.append(indent); sb.append("\t"); sb.append(lowerCasePropertyName);
        // Each String element is trimmed separately when isTrimWhitespace_ is set.
        if (("String".equals(dataTypeName)) && (isTrimWhitespace_))
        {
            sb.append("[i] = value.trim();\n");
        }
        else
        {
            sb.append("[i] = value;\n");
        }
        sb.append(indent); sb.append("}\n");

        sb.append(indent); sb.append("return ("); sb.append(lowerCasePropertyName); sb.append(");\n");

        // Remember the generated Java get method for this
        // property.
        //
        getterBodyMap_.put(getterMethodName + "[]", sb.toString());

        // Create get method for retrieving one element
        //
        sb = new StringBuffer();
        // upperBound is evaluated before the index check, so a formula bound reflects the current
        // field values. Valid indexes run from 0 to upperBound - 1.
        sb.append(indent); sb.append("int upperBound = " + upperBoundString + ";\n");
        sb.append(indent); sb.append("if ((index < 0) || (index > upperBound-1))\n");
        sb.append(indent); sb.append("\tthrow new ArrayIndexOutOfBoundsException(index);\n");
        sb.append(indent); sb.append("int baseOffset = " + baseOffsetString + ";\n") ;
        sb.append(indent); sb.append("int stride = " + strideString + ";\n");

        // Generate the local variable declaration and force it to a default
        // value so the compiler doesn't complain if the property is not set.
        //
        String value = builtInJavaTypeToDefaultValueMap_.get(dataTypeName);
        if (value == null)
            value = "null";
        sb.append(indent); sb.append(dataTypeName); sb.append(" "); sb.append(lowerCasePropertyName);
        sb.append(" = "); sb.append(value); sb.append(";\n");

        // Same layout as the loop above, with the caller's index in place of i.
        offsetString = "baseOffset+(stride*index)";
        gendMethods = CodeGenUtils.generateUnmarshallMethod(lowerCasePropertyName, "buffer_", offsetString, (SimpleInstanceTD) info.tdBase, dataTypeName);
        for (int i = 0; i < gendMethods.length; i++)
        {
            sb.append(indent);
            sb.append(gendMethods[i].toString());
            sb.append("\n");
        }
        sb.append(indent); sb.append("return (");
        sb.append(lowerCasePropertyName); sb.append(");\n");

        // Remember the generated Java get method for this
        // array element.
        //
        getterBodyMap_.put(getterMethodName, sb.toString());
    }

	protected void generateSimpleArrayGetCodeForNDimensionalArray(PropertyInfo info, String methodName, String dataTypeName, String propertyName)
	{
		// Generate code to unmarshall a simple array from a byte array buffer, where the array may be an
		// N dimensional array
		// Assume:
		//  stride is in bytes

		EList<ArrayTD> arrayDescrList = info.tdBase.getArrayDescr();
		// A formula stride or upper bound in the first descriptor makes that of every dimension a
		// runtime formula; any other dimension's own formula stays one too. The descriptor list
		// must be non-empty, or get(0) throws.
		ArrayTD arrayTD = arrayDescrList.get(0);
		int stackDepth = arrayDescrList.size();
		boolean isOffsetFormula = CodeGenUtils.isFormula(info.tdBase.getOffset());
		boolean isRecordOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
		boolean isStrideFormula = CodeGenUtils.isFormula(arrayTD.getStride());
		boolean isUpperBoundFormula = CodeGenUtils.isFormula(arrayTD.getUpperBound());
		String baseOffset = null;
		ArrayList <String>strideList = new ArrayList<String>(stackDepth);
		ArrayList<String>upperBoundList = new ArrayList<String>(stackDepth);

		Iterator<ArrayTD> arrayDescrIter = arrayDescrList.iterator();
		while (arrayDescrIter.hasNext())
		{
			arrayTD = arrayDescrIter.next();

			String stride = null;
			if (isStrideFormula || CodeGenUtils.isFormula(arrayTD.getStride()))
			{
				stride = new StringBuilder("evaluateFormula (\"").append(arrayTD.getStride()).append("\", valFieldNameMap_)").toString();
			}
			else
			{
				stride = Integer.toString(ConversionUtils.evaluateFormula(arrayTD.getStride()));
			}
			strideList.add(stride);
			String upperBound = null;
			if (isUpperBoundFormula || CodeGenUtils.isFormula(arrayTD.getUpperBound()))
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
		StringBuffer closingTabs = new StringBuffer(tabs);
		for (int i=0; i<stackDepth; i++)
		{
			closingTabs.deleteCharAt(closingTabs.length() - 1);
			code.append(closingTabs).append("}").append("\n");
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
		if (!(simpleTD.getSharedType() instanceof StringTD))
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

  protected void generateSimpleArraySetCodeForNDimensionalArray(PropertyInfo propertyInfo, String setterMethodName, String propertyTypeName, String lowerCasePropName) {
    // Get properties
    EList<ArrayTD> arrayDescriptions = propertyInfo.tdBase.getArrayDescr();
    // At least one array description is required, because get(0) on an empty list throws
    // IndexOutOfBoundsException.
    ArrayTD initalArrayDescription = arrayDescriptions.get(0);
    int numDimensions = arrayDescriptions.size();

    // Check if offset, record base offset, stride and upper bound are dynamic or static
    boolean fIsOffsetFormula = CodeGenUtils.isFormula(propertyInfo.tdBase.getOffset());
    boolean fIsRecordBaseOffsetFormula = CodeGenUtils.isFormula(recordBaseOffset_);
    boolean fIsInitialStrideFormula = CodeGenUtils.isFormula(initalArrayDescription.getStride());
    boolean fIsInitialUpperBoundFormula = CodeGenUtils.isFormula(initalArrayDescription.getUpperBound());

    String initialBaseOffset = null;
    ArrayList<String> arrayDimensionStrides = new ArrayList<String>(numDimensions);
    ArrayList<String> arrayDimensionMaxOccurs = new ArrayList<String>(numDimensions);

    // Construct array dimension strides and max occurs
    for (Iterator<ArrayTD> iterator = arrayDescriptions.iterator(); iterator.hasNext();)
    {
      ArrayTD currentArrayDescription = iterator.next();
      String strideString = null;
      // A formula first stride makes every dimension's stride a runtime formula call; otherwise
      // each stride is one only when it is a formula itself, and is folded to a constant now if not.
      if (fIsInitialStrideFormula || CodeGenUtils.isFormula(currentArrayDescription.getStride()))
      {
        strideString = "evaluateFormula (\""+ currentArrayDescription.getStride() + "\", valFieldNameMap_)";
      }
      else
      {
        strideString = Integer.toString(ConversionUtils.evaluateFormula(currentArrayDescription.getStride()));
      }
      arrayDimensionStrides.add(strideString);

      String maxOccursString = null;
      // Upper bounds take their form as the strides do.
      if (fIsInitialUpperBoundFormula || CodeGenUtils.isFormula(currentArrayDescription.getUpperBound()))
      {
        maxOccursString = "evaluateFormula (\""+ currentArrayDescription.getUpperBound() + "\", valFieldNameMap_)";
      }
      else
      {
        maxOccursString = Integer.toString(ConversionUtils.evaluateFormula(currentArrayDescription.getUpperBound()));
      }

      arrayDimensionMaxOccurs.add(maxOccursString);
    }

    // The base offset is computed at run time if either the field offset or the record base offset
    // is a formula. It is folded to a constant only when both are static.
    if (fIsOffsetFormula || fIsRecordBaseOffsetFormula)
    {
      if (fIsOffsetFormula)
      {
        initialBaseOffset = "evaluateFormula (\""+ propertyInfo.tdBase.getOffset() + "\", valFieldNameMap_)\n";
      }
      else
      {
        initialBaseOffset = propertyInfo.tdBase.getOffset();
      }

      if (fIsRecordBaseOffsetFormula)
      {
        initialBaseOffset = initialBaseOffset + " - evaluateFormula (\""+ recordBaseOffset_ + "\", valFieldNameMap_)";
      }
      else
      {
        // A zero record base adds no "- 0" to the generated expression.
        if (Integer.parseInt(recordBaseOffset_) != 0)
        {
          initialBaseOffset = initialBaseOffset + " - " + recordBaseOffset_;  
        }
      }
    }
    else
    {
      // Both values are static, so the relative offset is folded now. For example, offset 120 and
      // record base 20 give "int baseOffset = 100;".
      initialBaseOffset = Integer.toString(ConversionUtils.evaluateFormula(propertyInfo.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_));
    }

    StringBuffer setterMethodCode = new StringBuffer();
    String typeValidationCode = null;

    String saveIndent = "		";
    String indent = saveIndent;
    setterMethodCode.append (indent);
    setterMethodCode.append ("int baseOffset = " + initialBaseOffset + ";" + "\n");

    for (int i = 0; i < numDimensions; i++)
    {
      setterMethodCode.append (indent);
      setterMethodCode.append ("int stride");
      setterMethodCode.append (i+1);
      setterMethodCode.append (" = ");
      setterMethodCode.append (arrayDimensionStrides.get(i));
      setterMethodCode.append (";");
      setterMethodCode.append ("\n");
      setterMethodCode.append (indent);
      setterMethodCode.append ("int upperBound");
      setterMethodCode.append (i+1);
      setterMethodCode.append (" = ");
      setterMethodCode.append (arrayDimensionMaxOccurs.get(i));
      setterMethodCode.append (";");
      setterMethodCode.append ("\n");
    }

    // Check for null property
    setterMethodCode.append (indent);
    setterMethodCode.append ("if (");
    setterMethodCode.append (lowerCasePropName);
    setterMethodCode.append (" == null)\n");
    setterMethodCode.append (indent);
    setterMethodCode.append ("	");
    setterMethodCode.append ("return;\n\n");

    // Generate loops for array values
    String lowerCasePropNameWithAccessors = lowerCasePropName;
    for (int i = 0; i < numDimensions; i++)
    {
      setterMethodCode.append (indent);
      ArrayTD currentArrayTD = arrayDescriptions.get(i);

      boolean fTypeSetMaxOccurs = currentArrayTD.isSetUpperBound();
      boolean fTypeSetMinOccurs = currentArrayTD.isSetLowerBound();

      if (fTypeSetMinOccurs)
      {
        setterMethodCode.append (indent);
        setterMethodCode.append ("if (");
        setterMethodCode.append (lowerCasePropNameWithAccessors);
        setterMethodCode.append (".length < ");
        setterMethodCode.append (currentArrayTD.getLowerBound());
        setterMethodCode.append (")\n");
        setterMethodCode.append (indent);
        setterMethodCode.append ("	");
        setterMethodCode.append ("throw new IllegalArgumentException");
        setterMethodCode.append ("(MarshallResource.instance().getString(MarshallResource.IWAA0122E, ");
        setterMethodCode.append ("\"");
        setterMethodCode.append (lowerCasePropNameWithAccessors);
        setterMethodCode.append ("\"");
        setterMethodCode.append (", ");
        setterMethodCode.append ("\"");
        setterMethodCode.append (currentArrayTD.getLowerBound());
        setterMethodCode.append ("\"));\n");
      }
      // The max check refers to the generated upperBoundN variable, so a formula bound is checked
      // and reported with its runtime value. The min check above uses the literal lower bound.
      if (fTypeSetMaxOccurs)
      {
        String upperBound = new StringBuffer("upperBound").append(i+1).toString();
        setterMethodCode.append (indent);
        setterMethodCode.append ("if (");
        setterMethodCode.append (lowerCasePropNameWithAccessors);
        setterMethodCode.append (".length > ");
        setterMethodCode.append (upperBound);
        setterMethodCode.append (")\n");
        setterMethodCode.append (indent);
        setterMethodCode.append ("	");
        setterMethodCode.append ("throw new IllegalArgumentException");
        setterMethodCode.append ("(MarshallResource.instance().getString(MarshallResource.IWAA0123E, ");
        setterMethodCode.append ("\"");
        setterMethodCode.append (lowerCasePropNameWithAccessors);
        setterMethodCode.append ("\"");
        setterMethodCode.append (", ");
        setterMethodCode.append ("Integer.toString(");
        setterMethodCode.append (upperBound);
        setterMethodCode.append (")));\n");
      }

      // Only up to upperBoundN elements are written. If no upper bound check is emitted, longer
      // arrays are silently truncated.
      setterMethodCode.append (indent);
      setterMethodCode.append ("int numElems");
      setterMethodCode.append (i+1);
      setterMethodCode.append (" = ");
      setterMethodCode.append ("Math.min (");
      setterMethodCode.append (lowerCasePropNameWithAccessors);                   
      setterMethodCode.append (".length");
      setterMethodCode.append (", upperBound");
      setterMethodCode.append (i+1);
      setterMethodCode.append (")");
      setterMethodCode.append (";\n");

      setterMethodCode.append (indent);
      setterMethodCode.append ("for (int index");
      setterMethodCode.append (i+1);
      setterMethodCode.append (" = 0; index");
      setterMethodCode.append (i+1);
      setterMethodCode.append (" < numElems");
      setterMethodCode.append (i+1);
      setterMethodCode.append ("; index");
      setterMethodCode.append (i+1);
      setterMethodCode.append ("++)" + "\n");
      setterMethodCode.append (indent);
      setterMethodCode.append ("{" + "\n");

      // Each dimension nests one loop deeper, adds one tab and appends one "[indexN]" accessor.
      // After the loop the name denotes a single element, for example "prop[index1][index2]".
      indent = indent + "	";

      lowerCasePropNameWithAccessors = new StringBuffer(lowerCasePropNameWithAccessors).append("[index").append(i+1).append("]").toString();
    }

    StringBuffer typeValidationBuff = new StringBuffer();
    generateTypeValidationCode (lowerCasePropNameWithAccessors,
        propertyInfo,
        indent,
        setterMethodCode,
        lowerCasePropNameWithAccessors,
        lowerCasePropNameWithAccessors,
        propertyTypeName,
        true,
        true,
        saveIndent,
        typeValidationBuff);

    typeValidationCode = typeValidationBuff.toString();

    if (typeValidationCode != null)
    {
      if (!"".equals(typeValidationCode))
        setterMethodCode.append (typeValidationCode);
    }

    // For boxed element types, a null element is skipped and nothing is marshalled at its
    // position.
    if (isPrimitiveObjectClass(propertyTypeName))
    {
      setterMethodCode.append (indent);
      setterMethodCode.append ("if (");
      setterMethodCode.append (lowerCasePropNameWithAccessors);
      setterMethodCode.append (" == null)\n");
      setterMethodCode.append (indent);
      setterMethodCode.append ("	");
      setterMethodCode.append ("continue;\n");
    }

    // This builds the element offset. For two dimensions it is "baseOffset + (stride1 * index1) +
    // (stride2 * index2)". With baseOffset 100, strides 40 and 4 and indices 2 and 3, it gives 100
    // + 80 + 12 = 192.
    StringBuffer dynamicOffsetBuf = new StringBuffer("baseOffset");

    for (int i = 0; i < numDimensions; i++)
    {
      dynamicOffsetBuf.append(" + (stride");
      dynamicOffsetBuf.append(i+1);
      dynamicOffsetBuf.append(" * index");
      dynamicOffsetBuf.append(i+1);
      dynamicOffsetBuf.append(")");
    }

    String dynamicOffsetString = dynamicOffsetBuf.toString();

    String gendMarshallMethods[] = CodeGenUtils.generateMarshallMethod (lowerCasePropNameWithAccessors,
        "buffer_", dynamicOffsetString,
        (SimpleInstanceTD)propertyInfo.tdBase,
        propertyTypeName);

    for (int i = 0; i < gendMarshallMethods.length; i++)
    {
      setterMethodCode.append (indent);
      setterMethodCode.append (gendMarshallMethods[i].toString());
      setterMethodCode.append ("\n");
    }

    // This closes one brace per dimension and drops one tab each time. It relies on the indent
    // being built only from tabs, so that it returns to the starting two-tab level.
    StringBuffer savedIndentBuff = new StringBuffer(indent);
    for (int i = 0; i < numDimensions; i++)
    {
      savedIndentBuff.deleteCharAt(savedIndentBuff.length() -1);
      setterMethodCode.append (savedIndentBuff);
      setterMethodCode.append ("}" + "\n");
    }

    setterBodyMap_.put (setterMethodName + "[]", setterMethodCode.toString());
  }

  protected void generateSimpleArraySetCodeForCharContainer(PropertyInfo propertyInfo, String setterMethodName, String propertyTypeName, String lowerCasePropertyName) {
    SimpleInstanceTD simpleInstanceTD = (SimpleInstanceTD)propertyInfo.tdBase;    
    // Only string element types are handled. For any other type nothing is stored.
    if (!(simpleInstanceTD.getSharedType() instanceof StringTD))
      return;

    // Get properties
    EList<ArrayTD> arrayDescriptions = propertyInfo.tdBase.getArrayDescr();
    ListIterator<ArrayTD> iterator = arrayDescriptions.listIterator();
    // Only the first array dimension is used here. An empty description list throws
    // NoSuchElementException.
    ArrayTD arrayDescription = iterator.next();
    // Stride and offset are converted from bytes to character positions by integer division, so
    // charSize_ must not be zero. For example, with charSize_ 2, stride 20 becomes 10 and offset
    // 120 minus base 20 becomes 50. The upper bound is an element count and is not divided.
    String strideString = Integer.toString(ConversionUtils.evaluateFormula(arrayDescription.getStride()) / charSize_);
    String maxOccursString = Integer.toString(ConversionUtils.evaluateFormula(arrayDescription.getUpperBound()));
    String initialBaseOffset = Integer.toString((ConversionUtils.evaluateFormula(propertyInfo.tdBase.getOffset()) - Integer.parseInt(recordBaseOffset_)) / charSize_);

    // Generate set[] method body for all array positions
    StringBuffer setterMethodCode = new StringBuffer();

    String originalIndent = "		";
    String indent = originalIndent;
    boolean addedNullCheck = false;
    setterMethodCode.append(indent);
    setterMethodCode.append ("int baseOffset = " + initialBaseOffset + ";" + "\n");
    setterMethodCode.append(indent);
    setterMethodCode.append("int stride = " + strideString + ";\n");
    setterMethodCode.append(indent);
    // upperBound must be declared before the validation code, because that code refers to it by
    // name.
    setterMethodCode.append("int upperBound = " + maxOccursString + ";\n");

    StringBuffer validationCode = new StringBuffer();

    addedNullCheck = generateValidationCode (lowerCasePropertyName,
        propertyTypeName,
        true,
        null,
        "upperBound",
        propertyInfo,
        indent,
        validationCode);

    setterMethodCode.append(validationCode.toString());

    // A true result means the validation opened "if (... != null) {". That block is closed with a
    // brace at the original indent further down.
    if (addedNullCheck)
    {
      indent = indent + "	";
    }

    setterMethodCode.append(indent);
    setterMethodCode.append("int numElems = Math.min (");
    setterMethodCode.append (lowerCasePropertyName);
    setterMethodCode.append (".length, upperBound);\n");

    setterMethodCode.append(indent);
    setterMethodCode.append("for (int i = 0; i < numElems; i++)\n");
    setterMethodCode.append(indent);
    setterMethodCode.append("{\n");

    if (isPrimitiveObjectClass(propertyTypeName))
    {
      setterMethodCode.append (indent);
      setterMethodCode.append ("	");
      setterMethodCode.append ("if (");
      setterMethodCode.append (lowerCasePropertyName);
      setterMethodCode.append ("[i] == null)\n");
      setterMethodCode.append (indent);
      setterMethodCode.append ("		");
      setterMethodCode.append ("continue;\n");
    }

    String dynamicOffsetString = "baseOffset+(stride*i)";

    int maxChars = getMaxChars(simpleInstanceTD);
    setterMethodCode.append(generateInsertStringAtMethod(lowerCasePropertyName + "[i]", indent+"	", dynamicOffsetString, maxChars));

    setterMethodCode.append(indent);
    setterMethodCode.append("}\n");

    if (addedNullCheck)
    {  
      setterMethodCode.append(originalIndent);
      setterMethodCode.append("}\n");
    }

    // The whole-array setter is stored under the name plus "[]" and the single-element setter
    // under the bare name. A later put with the same key replaces the earlier body.
    setterBodyMap_.put (setterMethodName + "[]", setterMethodCode.toString());

    // Generate set method body
    setterMethodCode = new StringBuffer();
    indent = originalIndent;

    setterMethodCode.append(indent);
    // This body sets a single element at "index". The index check emitted by the validation reads
    // upperBound, so upperBound is declared first.
    setterMethodCode.append("int upperBound = " + maxOccursString + ";\n");

    validationCode = new StringBuffer();

    addedNullCheck = generateValidationCode (lowerCasePropertyName,
        propertyTypeName,
        true,
        "index",
        "upperBound",
        propertyInfo,
        indent,
        validationCode);

    setterMethodCode.append(validationCode.toString());

    if (addedNullCheck)
    {
      indent = indent + "	";
    }

    setterMethodCode.append(indent);
    // These are declared after validation, which places them inside the null-check block when one
    // was opened.
    setterMethodCode.append ("int baseOffset = " + initialBaseOffset + ";" + "\n");
    setterMethodCode.append(indent);
    setterMethodCode.append("int stride = " + strideString + ";\n");

    dynamicOffsetString = "baseOffset+(stride*index)";

    setterMethodCode.append(generateInsertStringAtMethod(lowerCasePropertyName, indent, dynamicOffsetString, maxChars));

    if (addedNullCheck)
    {  
      setterMethodCode.append(originalIndent);
      setterMethodCode.append("}\n");
    }

    setterBodyMap_.put (setterMethodName, setterMethodCode.toString());
  }

  /**
   * Appends array validation code for the first dimension to returnBuffer. With an index, it emits
   * an index bounds check; without one, it emits a null guard and length checks. It returns true
   * only when a check was written and the caller must close a null-check block.
   */
  protected boolean generateValidationCode(String lowerCasePropertyName, String propertyTypeName, boolean fIsPrimitive, String index, String upperBound, PropertyInfo propertyInfo, String saveIndent, StringBuffer returnBuffer)
  {
    boolean addedCheck = false;
    boolean addedNullCheck = false;
    boolean addedForLoop = false;

    String indent = saveIndent;
    String validIndexBase = lowerCasePropertyName;
    String errorMessageIndexBase = lowerCasePropertyName;

    String valueTypeName = propertyTypeName;

    EList<ArrayTD> arrayDescription = propertyInfo.tdBase.getArrayDescr();
    if (arrayDescription != null && !arrayDescription.isEmpty())
    {
      ArrayTD arrayTDLength = arrayDescription.get(0);
      boolean fTypeSetMaxOccurs = arrayTDLength.isSetUpperBound();
      boolean fTypeSetMinOccurs = arrayTDLength.isSetLowerBound();

      if (index != null)
      {
        addedCheck = true;
        returnBuffer.append (indent);
        // This accepts indices from 0 to upperBound-1. For example, with upperBound 5, index 5 or
        // -1 throws.
        returnBuffer.append("if (" + "(" + index + " < 0) || (" + index + " > " + upperBound + "-1))" + "\n");
        returnBuffer.append (indent);
        returnBuffer.append ("	");
        returnBuffer.append ("throw new ArrayIndexOutOfBoundsException(" + index + ");\n"); 

      }
      else
      {
        // The "if (... != null) {" opened here is left open. The caller closes it when this method
        // returns true.
        addedNullCheck = true;
        returnBuffer.append (indent);
        returnBuffer.append("if (" + lowerCasePropertyName + " != null) {\n");

        // Increase indent for following statements by one tab.
        indent = indent + "	";

        if (fTypeSetMinOccurs)
        {
          addedCheck = true;
          returnBuffer.append (indent);
          returnBuffer.append ("if (");
          returnBuffer.append (lowerCasePropertyName);
          returnBuffer.append (".length < ");
          returnBuffer.append (arrayTDLength.getLowerBound());
          returnBuffer.append (")\n");
          returnBuffer.append (indent);
          returnBuffer.append ("	");
          returnBuffer.append ("throw new IllegalArgumentException");
          returnBuffer.append ("(MarshallResource.instance().getString(MarshallResource.IWAA0122E, ");
          returnBuffer.append ("\"");
          returnBuffer.append (lowerCasePropertyName);
          returnBuffer.append ("\"");
          returnBuffer.append (", ");
          returnBuffer.append ("\"");
          returnBuffer.append (arrayTDLength.getLowerBound());
          returnBuffer.append ("\"));\n");
        }

        if (fTypeSetMaxOccurs)
        {
          addedCheck = true;
          returnBuffer.append (indent);
          returnBuffer.append ("if (");
          returnBuffer.append (lowerCasePropertyName);
          returnBuffer.append (".length > ");
          returnBuffer.append (upperBound);
          returnBuffer.append (")\n");
          returnBuffer.append (indent);
          returnBuffer.append ("	");
          returnBuffer.append ("throw new IllegalArgumentException");
          returnBuffer.append ("(MarshallResource.instance().getString(MarshallResource.IWAA0123E, ");
          returnBuffer.append ("\"");
          returnBuffer.append (lowerCasePropertyName);
          returnBuffer.append ("\"");
          returnBuffer.append (", ");
          returnBuffer.append ("Integer.toString(");
          returnBuffer.append (upperBound);
          returnBuffer.append (")));\n");
        }
        // This text is spliced inside a quoted message, so the generated string reads "prop[" +
        // Integer.toString(i) + "]" with the runtime index.
        errorMessageIndexBase = lowerCasePropertyName + "[\"+Integer.toString(i)+\"]";
        validIndexBase = lowerCasePropertyName + "[i]";

        // The loop header is emitted only if type validation later produces text.
        addedForLoop = true;
        indent = indent + "	";
      }
    }

    // Types that are neither primitive nor boxed get no type validation. The result is true only
    // if both a check and the null-check block were written.
    if (!fIsPrimitive && !isPrimitiveObjectClass(propertyTypeName))
    {
      if (addedCheck)
      {
        if (addedNullCheck)
          return true;
        else
          return false;
      }

      return false;
    }

    StringBuffer typeValidationBuff = new StringBuffer();
    // The null-check flag takes the type validation's result from here on.
    addedNullCheck = generateTypeValidationCode (lowerCasePropertyName,
        propertyInfo,
        indent,
        returnBuffer,
        validIndexBase,
        errorMessageIndexBase,
        valueTypeName,
        addedForLoop,
        addedNullCheck,
        saveIndent,
        typeValidationBuff);

    String validString = typeValidationBuff.toString();
    if (validString != null && !validString.equals(""))
    {
      addedCheck = true;

      if (addedForLoop)
      {
        returnBuffer.append (saveIndent + "	");
        returnBuffer.append("for (int i = 0; i < " + lowerCasePropertyName + ".length; i++)\n");
      }

      returnBuffer.append(validString);
    }

    if (addedCheck)
    {
      if (addedNullCheck)
        return true;
      else  
        return false;
    }

    return false;  
  }

    // Builds the source text that checks a value against its facets (length limits and numeric or
    // big-number bounds). Where a null check on the property is needed, it is opened in content
    // once; the returned flag tells whether that check has been opened.
    protected boolean generateTypeValidationCode(String getterName, PropertyInfo property, String spaces,
            StringBuffer content, String listParamName, String indexName, String propertyClassType,
            boolean isForLoop, boolean nullCheckAdded, String spacesLoop, StringBuffer simpleTypeVal) {
        // A facet counts as present when its text is non-null. The text is later spliced unescaped
        // into generated source and into string literals, so it must be plain numeric text.
        boolean bOutputHasMaxLength = property.maxLength != null;
        boolean bOutputHasMinLength = property.minLength != null;
        boolean bOutputHasMax = property.upperBound != null;
        boolean bOutputHasMin = property.lowerBound != null;
        // This is computed from the raw facets. The byte, short, int and long branches recompute
        // it after dropping bounds equal to the type's limits, but float, double and char keep it
        // as is.
        boolean bOutputBoth = bOutputHasMax && bOutputHasMin;
        boolean bOutputBothLength = bOutputHasMaxLength && bOutputHasMinLength;
        // Only these exact spellings match. A name such as "java.lang.String" falls into the
        // branch below, matches none of its types and gets no check.
        if (propertyClassType.equals("String")) {
            if ((bOutputHasMaxLength) || (bOutputHasMinLength)) {
                // The null check is opened at most once across calls. A caller that passes true
                // gets no second check, and the flag comes back unchanged.
                if (!nullCheckAdded) {
                    nullCheckAdded = true;
                    content.append(spaces);
                    // The null check goes into content, not simpleTypeVal, and this method never
                    // closes its brace. The returned flag is how the caller learns that a block is
                    // open.
                    content.append("if (" + getterName + " != null) {\n");
                    // Only this call's local spaces grows, so the checks generated below sit one
                    // level inside the new block. The caller's own indentation is untouched.
                    spaces = spaces + "\t";
                }
                String maxLength = null;
                String minLength = null;
                if (bOutputHasMaxLength) {
                    maxLength = property.maxLength;
                }
                if (bOutputHasMinLength) {
                    minLength = property.minLength;
                }
                // both checks inside a loop get their own block
                if ((isForLoop) && (bOutputBothLength)) {
                    simpleTypeVal.append(spacesLoop);
                    simpleTypeVal.append("\t{\n");
                }
                simpleTypeVal.append(spaces);
                if (isForLoop) {
                    // Inside a loop the checked value itself is guarded. The extra ")" appended
                    // after the limit closes the "&& (" group, giving for example "if ((s != null)
                    // && (s.length() < 2))".
                    simpleTypeVal.append("if ((" + listParamName + " != null) && (");
                } else {
                    simpleTypeVal.append("if (");
                }
                if (bOutputHasMinLength) {
                    simpleTypeVal.append(listParamName + ".length() < " + minLength + ")");
                    if (isForLoop) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    // The generated if has no braces, so the throw, one tab deeper, must stay its
                    // only statement. IWAA0126E gets the value, the limit and the index name in
                    // that order, while the bound messages below put the index name second.
                    simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                            + ".getString(MarshallResource.IWAA0126E, " + listParamName + ", \""
                            + minLength + "\", \"" + indexName + "\"));\n");
                }
                // maxLength is non-null exactly when the max facet is present, so this matches
                // bOutputHasMaxLength.
                if (maxLength != null) {
                    // The opening "if (" written above is used up only when a min-length check was
                    // written. With a max limit alone, the max condition completes that opening
                    // instead of starting a new if.
                    if (bOutputBothLength) {
                        simpleTypeVal.append(spaces);
                        if (isForLoop) {
                            simpleTypeVal.append("if ((" + listParamName + " != null) && (");
                        } else {
                            simpleTypeVal.append("if (");
                        }
                    }
                    // With a max limit alone and maxLength "10", this yields "if (s.length() >
                    // 10)".
                    simpleTypeVal.append(listParamName + ".length() > " + maxLength + ")");
                    if (isForLoop) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                            + ".getString(MarshallResource.IWAA0124E, " + listParamName + ", \""
                            + maxLength + "\", \"" + indexName + "\"));\n");
                }
                if ((isForLoop) && (bOutputBothLength)) {
                    simpleTypeVal.append(spacesLoop);
                    simpleTypeVal.append("\t}\n");
                }
            }
        } else if (!propertyClassType.equals("BigDecimal") && !propertyClassType.equals("BigInteger")
                && !propertyClassType.equals("java.math.BigDecimal")
                && !propertyClassType.equals("java.math.BigInteger")) {
            if (propertyClassType.equals("byte")) {
                // bounds equal to the type's own limits need no check
                bOutputHasMin = bOutputHasMin && Byte.parseByte(property.lowerBound) != (byte)0x80;
                // Each parse runs only when its facet is present, because of the && short-circuit.
                // A bound outside -128..127, such as "200", throws NumberFormatException while
                // generating.
                bOutputHasMax = bOutputHasMax && Byte.parseByte(property.upperBound) != (byte)0x7f;
                // This must be recomputed after a bound is dropped, or the both-bounds parentheses
                // and message would wrap a single check. For example, lowerBound "-128" with
                // upperBound "10" leaves only "if (b > 10)" with IWAA0129E.
                bOutputBoth = bOutputHasMax && bOutputHasMin;
                // Primitive values cannot be null, so these branches emit neither the getter null
                // check nor the loop guard, and they leave content alone.
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    // With both bounds the comparisons are wrapped so the parentheses balance: "if
                    // (" + "(" + "b < 1)" + " || (" + "b > 9)" + ")" gives "if ((b < 1) || (b >
                    // 9))". With one bound, the ")" after the bound closes the if condition.
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Byte.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Byte.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Byte.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("short")) {
                // -32768 and 32767 count as no bound. A bound outside the short range throws
                // NumberFormatException here.
                bOutputHasMin = bOutputHasMin && Short.parseShort(property.lowerBound) != (short)0x8000;
                bOutputHasMax = bOutputHasMax && Short.parseShort(property.upperBound) != (short)0x7fff;
                bOutputBoth = bOutputHasMax && bOutputHasMin;
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Short.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Short.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Short.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("int")) {
                // As an int literal, 0x80000000 is Integer.MIN_VALUE, -2147483648. A bound beyond
                // the int range throws NumberFormatException.
                bOutputHasMin = bOutputHasMin && Integer.parseInt(property.lowerBound) != 0x80000000;
                bOutputHasMax = bOutputHasMax && Integer.parseInt(property.upperBound) != 0x7fffffff;
                bOutputBoth = bOutputHasMax && bOutputHasMin;
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Integer.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Integer.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Integer.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("long")) {
                // These are Long.MIN_VALUE and Long.MAX_VALUE. A bound beyond the long range
                // throws NumberFormatException.
                bOutputHasMin = bOutputHasMin && Long.parseLong(property.lowerBound) != 0x8000000000000000L;
                bOutputHasMax = bOutputHasMax && Long.parseLong(property.upperBound) != 0x7fffffffffffffffL;
                bOutputBoth = bOutputHasMax && bOutputHasMin;
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        // The L suffix lets a bound beyond the int range compile in the generated
                        // code. Without it, "3000000000" would be an int literal too large to
                        // compile.
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + "L)");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + "L)");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Long.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Long.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Long.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("float")) {
                // Unlike the integral types, float, double and char keep every stated bound,
                // including ones equal to the type's limits.
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        // The F suffix compares against the bound rounded to float. With
                        // upperBound "0.1", a value of 0.1F passes "x > 0.1F", but it would fail
                        // "x > 0.1", because 0.1F widened to double is slightly above 0.1.
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + "F)");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + "F)");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Float.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Float.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Float.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("double")) {
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + "D)");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + "D)");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Double.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Double.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Double.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("char")) {
                if (bOutputHasMin || bOutputHasMax) {
                    simpleTypeVal.append(spaces);
                    simpleTypeVal.append("if (");
                    if (bOutputBoth) {
                        simpleTypeVal.append("(");
                    }
                    if (bOutputHasMin) {
                        // The bound text is inserted into the comparison as written, so it has to
                        // be something Java accepts when compared with a char.
                        simpleTypeVal.append(listParamName + " < " + property.lowerBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(" || (");
                    }
                    if (bOutputHasMax) {
                        simpleTypeVal.append(listParamName + " > " + property.upperBound + ")");
                    }
                    if (bOutputBoth) {
                        simpleTypeVal.append(")");
                    }
                    simpleTypeVal.append("\n");
                    simpleTypeVal.append(spaces);
                    if (bOutputBoth) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0127E, Character.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\", \"" + property.upperBound + "\"));\n");
                    } else if (bOutputHasMin) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0128E, Character.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.lowerBound
                                + "\"));\n");
                    } else if (bOutputHasMax) {
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0129E, Character.toString(" + listParamName
                                + "), \"" + indexName + "\", \"" + property.upperBound
                                + "\"));\n");
                    }
                }
            } else if (propertyClassType.equals("byte[]")) {
                // This mirrors the String branch, with the same null check, block and if layout,
                // but uses the array's length field.
                if ((bOutputHasMaxLength) || (bOutputHasMinLength)) {
                    if (!nullCheckAdded) {
                        nullCheckAdded = true;
                        content.append(spaces);
                        content.append("if (" + getterName + " != null) {\n");
                        spaces = spaces + "\t";
                    }
                    String maxLength = null;
                    String minLength = null;
                    if (bOutputHasMaxLength) {
                        maxLength = property.maxLength;
                    }
                    if (bOutputHasMinLength) {
                        minLength = property.minLength;
                    }
                    if ((isForLoop) && (bOutputBothLength)) {
                        simpleTypeVal.append(spacesLoop);
                        simpleTypeVal.append("\t{\n");
                    }
                    simpleTypeVal.append(spaces);
                    if (isForLoop) {
                        simpleTypeVal.append("if ((" + listParamName + " != null) && (");
                    } else {
                        simpleTypeVal.append("if (");
                    }
                    if (bOutputHasMinLength) {
                        simpleTypeVal.append(listParamName + ".length < " + minLength + ")");
                        if (isForLoop) {
                            simpleTypeVal.append(")");
                        }
                        simpleTypeVal.append("\n");
                        simpleTypeVal.append(spaces);
                        // This message gets the variable's name as quoted text rather than its
                        // contents, and no index name, unlike the String messages.
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0122E, \"" + listParamName
                                + "\", \"" + minLength + "\"));\n");
                    }
                    if (maxLength != null) {
                        if (bOutputBothLength) {
                            simpleTypeVal.append(spaces);
                            if (isForLoop) {
                                simpleTypeVal.append("if ((" + listParamName + " != null) && (");
                            } else {
                                simpleTypeVal.append("if (");
                            }
                        }
                        simpleTypeVal.append(listParamName + ".length > " + maxLength + ")");
                        if (isForLoop) {
                            simpleTypeVal.append(")");
                        }
                        simpleTypeVal.append("\n");
                        simpleTypeVal.append(spaces);
                        simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                                + ".getString(MarshallResource.IWAA0123E, \"" + listParamName
                                + "\", \"" + maxLength + "\"));\n");
                    }
                    if ((isForLoop) && (bOutputBothLength)) {
                        simpleTypeVal.append(spacesLoop);
                        simpleTypeVal.append("\t}\n");
                    }
                }
            } else {
                // The result is discarded, so boolean and any type not matched above produce no
                // check.
                propertyClassType.equals("boolean");
            }
        } else if (bOutputHasMin || bOutputHasMax) {
            // this is a big number - it is either a BigInteger or a BigDecimal
            if (!nullCheckAdded) {
                nullCheckAdded = true;
                content.append(spaces);
                content.append("if (" + getterName + " != null) {\n");
                spaces = spaces + "\t";
            }
            simpleTypeVal.append(spaces);
            if (isForLoop) {
                simpleTypeVal.append("if ((" + listParamName + " != null) && (");
            } else {
                simpleTypeVal.append("if (");
            }
            if (bOutputBoth) {
                simpleTypeVal.append("(");
            }
            if (bOutputHasMin) {
                // compareTo on BigInteger and BigDecimal returns exactly -1, 0 or 1, so "== -1"
                // means below the bound. BigDecimal's compareTo ignores scale, so 2.00 passes a
                // lower bound of 2. The bound is written as whatever
                // getVariableNameForBigMathConstant returns for it and the type.
                simpleTypeVal.append(listParamName
                        + ".compareTo(" + getVariableNameForBigMathConstant(property.lowerBound,
                                                                            propertyClassType) + ") == -1)");
            }
            if (bOutputBoth) {
                simpleTypeVal.append(" || (");
            }
            if (bOutputHasMax) {
                simpleTypeVal.append(listParamName
                        + ".compareTo(" + getVariableNameForBigMathConstant(property.upperBound,
                                                                            propertyClassType) + ") == 1)");
            }
            if (bOutputBoth) {
                simpleTypeVal.append(")");
            }
            // This closes the "&& (" group of the loop guard. With both bounds the result is "if
            // ((v != null) && ((v.compareTo(lo) == -1) || (v.compareTo(hi) == 1)))".
            if (isForLoop) {
                simpleTypeVal.append(")");
            }
            simpleTypeVal.append("\n");
            simpleTypeVal.append(spaces);
            if (bOutputBoth) {
                simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                        + ".getString(MarshallResource.IWAA0127E, " + listParamName + ".toString(), \""
                        + indexName + "\", \"" + property.lowerBound + "\", \""
                        + property.upperBound + "\"));\n");
            } else if (bOutputHasMin) {
                simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                        + ".getString(MarshallResource.IWAA0128E, " + listParamName + ".toString(), \""
                        + indexName + "\", \"" + property.lowerBound + "\"));\n");
            } else if (bOutputHasMax) {
                simpleTypeVal.append("\tthrow new IllegalArgumentException(MarshallResource.instance()"
                        + ".getString(MarshallResource.IWAA0129E, " + listParamName + ".toString(), \""
                        + indexName + "\", \"" + property.upperBound + "\"));\n");
            }
        }
        // This is true when a null check was opened in this call or an earlier one. The caller has
        // to pass it back to later calls for the same getter.
        return nullCheckAdded;
    }

  /**
   * Create code to get an array of complex data types.
   */
  protected void generateComplexArrayGetCode(PropertyInfo info, String getterMethodName,
                                             String dataTypeName,
                                             String lowerCasePropertyName)
  {
    // Check for the CICS character container.
    if (isCICSCharContainer_)
    {
        generateComplexArrayGetCodeForCharContainer(info, getterMethodName,
                                                    dataTypeName, lowerCasePropertyName);
        return;
    }

    EList<ArrayTD> list = info.tdBase.getArrayDescr();
    // Two or more descriptors mean a multi-dimensional array, which is generated separately. That
    // path only produces the whole-array getter.
    if (list.size () > 1)
    {
      generateComplexArrayGetCodeForNDimensionalArray(info,
                                                      getterMethodName,
                                                      dataTypeName,
                                                      lowerCasePropertyName);
      return;
    }

    // At least one array descriptor is expected here. More than one would already have gone to the
    // n-dimensional path.
    ArrayTD arrayTD = list.get (0);

    boolean offsetFormula = CodeGenUtils.isFormula (info.tdBase.getOffset ());
    boolean recordBaseOffsetFormula = CodeGenUtils.isFormula (recordBaseOffset_);
    boolean strideFormula = CodeGenUtils.isFormula (arrayTD.getStride ());
    boolean upperBoundFormula = CodeGenUtils.isFormula (arrayTD.getUpperBound ());
    boolean contentSizeFormula = CodeGenUtils.isFormula (info.tdBase.getContentSize ());

    // If this is a formula, we need to evaluate it at runtime
    // otherwise we need to evaluate it now and place the resulting constant
    // int in the method.
    // If we are evaluating the base offset of this record when it is a subrecord
    // then if it is not a formula we need to subtract away the base offset
    // because the base offset will have been incorporated into the offset
    // generation step, otherwise the evaluated offsets will not be correct.
    String baseOffsetString = null;
    String strideString = null;
    String upperBoundString = null;
    String contentSizeString = null;

    if (strideFormula)
      strideString = new StringBuilder ("")
      .append ("evaluateFormula (\"")
      .append (arrayTD.getStride ())
      .append ("\", valFieldNameMap_)").toString ();
    else
      strideString = Integer.toString(ConversionUtils.evaluateFormula (arrayTD.getStride ()));
    if (upperBoundFormula)
      upperBoundString = new StringBuilder("")
      .append ("evaluateFormula (\"")
      .append (arrayTD.getUpperBound ())
      .append ("\", valFieldNameMap_)").toString ();
    else
      upperBoundString = Integer.toString(ConversionUtils.evaluateFormula (arrayTD.getUpperBound ()));
    if (contentSizeFormula)
      contentSizeString = new StringBuilder("")
      .append ("evaluateFormula (\"")
      .append (info.tdBase.getContentSize ())
      .append ("\", valFieldNameMap_)").toString ();
    else
      contentSizeString = Integer.toString(ConversionUtils.evaluateFormula (info.tdBase.getContentSize ()));

    // If the TD offset is a formula then we must generate code that will evaluate it
    // at runtime.  The existing method needs to evaluate an offset based on a runtime
    // value of stride (which may also be a formula) so base our computation off whether
    // those types of 'a  formulas' require evaluation.
    if (offsetFormula || recordBaseOffsetFormula)
    {
      // Either the offset of this array, or the current record's base offset
      // is a formula, so it requires evaluation, so begin the baseOffsetString
      // with the formula.
      if (offsetFormula)
        baseOffsetString = new StringBuilder ("")
        .append ("evaluateFormula (\"")
        .append (info.tdBase.getOffset ())
        .append ("\", valFieldNameMap_)\n")
        .toString ();
      else
        baseOffsetString = info.tdBase.getOffset ();

      // Now we know we need to build an expression so lets subtract off the base
      // offset.
      if (recordBaseOffsetFormula)
        baseOffsetString += new StringBuilder ("")
        .append (" - evaluateFormula (\"")
          .append (recordBaseOffset_)
          .append ("\", valFieldNameMap_)").toString ();
      else if (Integer.parseInt (recordBaseOffset_) != 0)
        baseOffsetString += " - " + recordBaseOffset_;
    }
    else
      baseOffsetString = Integer.toString(ConversionUtils.evaluateFormula (info.tdBase.getOffset ()) - Integer.parseInt (recordBaseOffset_));

    // Check whether this array is padded in any way and generate code
    // to copy the extra data need to extract the last element of the array.
    // An array is padded if the size of a single element of the array does
    // not equal the stride.
    int contentSize = evaluateFormula (info.tdBase.getContentSize ());
    int stride = evaluateFormula (arrayTD.getStride ());
    // The remainder test uses the compile-time values. Example: content size 30, stride 8 and
    // upper bound 4 give 30 % 8 = 6, so the array counts as padded. Since 8 * 4 = 32 is greater
    // than 30, it stays padded. A stride of zero makes this modulo throw ArithmeticException.
    boolean notPaddedAtEnd = contentSize % stride != 0;

    // This final check ensures that we are not padded, even though we are not
    // stride aligned if the content size of the array is not big enough
    // to hold one additional stride.
    if (notPaddedAtEnd &&
        stride * evaluateFormula (arrayTD.getUpperBound ()) <= contentSize)
      notPaddedAtEnd = false;

    // Generating code to support get[] method.
    StringBuffer sb = new StringBuffer ();

    String indent = "\t\t";
    sb.append (indent);
    // The base offset is relative to the enclosing record's buffer. An offset of 120 inside a
    // record based at 100 becomes 20. A top-level record has a base of "0", so no subtraction is
    // emitted. When neither value is a formula, the difference is baked in as a constant.
    sb.append (new StringBuilder ("")
      .append ("int baseOffset = ")
      .append (baseOffsetString)
      .append (";\n")
      .toString ());
    sb.append (indent);
    sb.append (new StringBuilder ("")
      .append ("int stride = ")
      .append (strideString)
      .append (";\n")
      .toString ());
    sb.append (indent);
    sb.append (new StringBuilder ("")
      .append ("int upperBound = ")
      .append (upperBoundString)
      .append (";\n")
      .toString ());
    sb.append (indent);
    sb.append (dataTypeName);
    sb.append ("[] ");
    sb.append (lowerCasePropertyName);
    sb.append (" = new ");
    sb.append (dataTypeName);
    sb.append ("[upperBound];\n");

    // If we are not a subrecord then we have a root record so lets
    // evaluate the value id map now as this operation will be used below.
    if (!generatingSubrecord_)
    {
      // For a root record the map is evaluated once, before the loop, and the same result is
      // passed to every element's constructor. A subrecord passes valFieldNameMap_ through
      // unevaluated.
      sb.append (indent);
      sb.append ("java.util.HashMap evaluatedMap = evaluateMap (valFieldNameMap_);\n");
    }

    if (notPaddedAtEnd)
    {
      sb.append (indent);
      sb.append ("int contentSize = ");
      sb.append (contentSizeString);
      sb.append (";\n");
    }

    sb.append (indent);
    sb.append ("for (int i = 0; i < upperBound; i++)\n");
    sb.append (indent);
    sb.append ("{\n");

    sb.append (indent);
    sb.append ("\tint offset = baseOffset + (stride*i);\n");
    sb.append (indent);
    sb.append ("\tint bytesToCopy = ");
    if (notPaddedAtEnd)
      sb.append ("(i != (upperBound - 1)) ? stride : " +
                 "contentSize - (stride * upperBound) + stride;\n");
    else
      sb.append ("stride;\n");
    sb.append (indent);
    // The sub-buffer is always one full stride long. When bytesToCopy is shorter for the last
    // element, the remaining bytes are left as zeros. With the numbers above, the last element
    // copies 30 - 32 + 8 = 6 bytes into an 8-byte buffer.
    sb.append ("\tbyte[] subBuffer = new byte[stride];\n");
    sb.append (indent);
    sb.append ("\tSystem.arraycopy (buffer_, offset, subBuffer, 0, bytesToCopy);\n");

    sb.append (indent);
    if (!generatingSubrecord_)
      sb.append (new StringBuilder ("")
        .append ("\t")
        .append (dataTypeName)
        .append (" subRecord = new ")
        .append (dataTypeName)
        .append ("(evaluatedMap);\n")
        .toString ());
    else
      sb.append (new StringBuilder ("")
        .append ("\t")
        .append (dataTypeName)
        .append (" subRecord = new ")
        .append (dataTypeName)
        .append ("(valFieldNameMap_);\n")
        .toString ());

    sb.append (indent);
    sb.append ("\tsubRecord.setBytes (subBuffer);\n");
    sb.append (indent);
    sb.append ("\t");
    sb.append (lowerCasePropertyName);
    sb.append ("[i] = subRecord;\n");
    sb.append (indent);
    sb.append ("}\n");
    sb.append (indent);
    sb.append ("return (");
    sb.append (lowerCasePropertyName);
    sb.append (");\n");
    // The "[]" suffix keys the whole-array getter, while the plain getter name keys the
    // single-index getter below. Both share the same offset, stride and padding rules.
    getterBodyMap_.put (getterMethodName+"[]", sb.toString ());

    // Generate code to support get method.
    sb = new StringBuffer ();

    sb.append (indent);
    sb.append (new StringBuilder ("")
      .append ("int upperBound = ")
      .append (upperBoundString)
      .append (";\n")
      .toString ());
    sb.append (indent);
    // The index is checked against the upper bound before any offset is computed, so arraycopy is
    // never reached with an out-of-range index.
    sb.append ("if ((index < 0) || (index > upperBound-1))\n");
    sb.append (indent);
    sb.append ("\tthrow new ArrayIndexOutOfBoundsException(index);\n");

    sb.append (indent);
    sb.append (new StringBuilder ("")
      .append ("int baseOffset = ")
      .append (baseOffsetString)
      .append (";\n")
      .toString ());
    sb.append (indent);
    sb.append (new StringBuilder ("")
      .append ("int stride = ")
      .append (strideString)
      .append (";\n")
      .toString ());
    sb.append (indent);
    sb.append ("int offset = baseOffset + (stride*index);\n");

    if (notPaddedAtEnd)
    {
      sb.append (indent);
      sb.append ("int contentSize = ");
      sb.append (contentSizeString);
      sb.append (";\n");
    }

    sb.append (indent);
    sb.append ("\tint bytesToCopy = ");
    if (notPaddedAtEnd)
      sb.append ("(index != (upperBound - 1)) ? stride : " +
                 "contentSize - (stride * upperBound) + stride;\n");
    else
      sb.append ("stride;\n");

    sb.append (indent);
    sb.append ("byte[] subBuffer = new byte[stride];\n");
    sb.append (indent);
    sb.append ("System.arraycopy (buffer_, offset, subBuffer, 0, bytesToCopy);\n");
    sb.append (indent);

    // There is no loop in the indexed getter, so the map is evaluated inline for the one element
    // it builds.
    if (!generatingSubrecord_)
      sb.append (new StringBuilder ("")
        .append (dataTypeName)
        .append (" ")
        .append (lowerCasePropertyName)
        .append (" = new ")
        .append (dataTypeName)
        .append ("(evaluateMap(valFieldNameMap_));\n")
        .toString ());
    else
      sb.append (new StringBuilder ("")
        .append (dataTypeName)
        .append (" ")
        .append (lowerCasePropertyName)
        .append (" = new ")
        .append (dataTypeName)
        .append ("(valFieldNameMap_);\n")
        .toString ());

    sb.append (indent);
    sb.append (lowerCasePropertyName);
    sb.append (".setBytes (subBuffer);\n");
    sb.append (indent);
    sb.append ("return (");
    sb.append (lowerCasePropertyName);
    sb.append (");\n");
    getterBodyMap_.put (getterMethodName, sb.toString ());
  }

  /**
   * Create code to get an n-dimensional array of complex data types.
   */
  protected void generateComplexArrayGetCodeForNDimensionalArray(PropertyInfo info,
                                                                 String getterMethodName,
                                                                 String dataTypeName,
                                                                 String lowerCasePropertyName)
  {
    EList<ArrayTD> list = info.tdBase.getArrayDescr ();
    ArrayTD baseArrayTD = list.get (0);
    int numDimensions = list.size ();

    boolean offsetFormula = CodeGenUtils.isFormula (info.tdBase.getOffset ());
    boolean recordBaseOffsetFormula = CodeGenUtils.isFormula (recordBaseOffset_);
    // A formula stride or upper bound in the first dimension makes that of every dimension a
    // runtime formula in the loop below, which also keeps any other dimension's own formula.
    boolean strideFormula = CodeGenUtils.isFormula (baseArrayTD.getStride ());
    boolean upperBoundFormula = CodeGenUtils.isFormula (baseArrayTD.getUpperBound ());
    boolean contentSizeFormula = CodeGenUtils.isFormula (info.tdBase.getContentSize ());
    String baseOffsetString = null;
    String contentSizeString = null;

    // Evaluate all the strides and upper bounds for all
    // the dimensions of the multi-dimensional array.
    ArrayList<String> strides = new ArrayList<String> (numDimensions);
    ArrayList<String> upperBounds = new ArrayList<String> (numDimensions);
    // The entry at position i holds the values for the generated variables stride(i+1) and
    // upperBound(i+1), so both lists must stay in dimension order.
    for (Iterator<ArrayTD> iterator = list.iterator (); iterator.hasNext ();)
    {
      ArrayTD arrayTD = iterator.next ();
      String strideString = null;
      if (strideFormula || CodeGenUtils.isFormula (arrayTD.getStride ()))
        strideString = new StringBuilder ("")
        .append ("evaluateFormula (\"")
        .append (arrayTD.getStride ())
        .append ("\", valFieldNameMap_)").toString ();
      else
        strideString = Integer.toString(ConversionUtils.evaluateFormula (arrayTD.getStride ()));
      strides.add (strideString);

      String upperBoundString = null;
      if (upperBoundFormula || CodeGenUtils.isFormula (arrayTD.getUpperBound ()))
        upperBoundString = new StringBuilder ("")
        .append ("evaluateFormula (\"")
        .append (arrayTD.getUpperBound ())
        .append ("\", valFieldNameMap_)").toString ();
      else
        upperBoundString = Integer.toString(ConversionUtils.evaluateFormula (arrayTD.getUpperBound ()));
      upperBounds.add (upperBoundString);
    }
    if (contentSizeFormula)
      contentSizeString = new StringBuilder ("")
      .append ("evaluateFormula (\"")
      .append (info.tdBase.getContentSize ())
      .append ("\", valFieldNameMap_)").toString ();
    else
      contentSizeString = Integer.toString(ConversionUtils.evaluateFormula (info.tdBase.getContentSize ()));

    // If the TD offset is a formula then we must generate code that will evaluate it
    // at runtime.  The existing method needs to evaluate an offset based on a runtime
    // value of stride (which may also be a formula) so base our computation off whether
    // those types of 'a  formulas' require evaluation.
    if (offsetFormula || recordBaseOffsetFormula)
    {
      // Either the offset of this array, or the current record's base offset
      // is a formula, so it requires evaluation, so begin the baseOffsetString
      // with the formula.
      if (offsetFormula)
        baseOffsetString = new StringBuilder ("")
        .append ("evaluateFormula (\"")
        .append (info.tdBase.getOffset ())
        .append ("\", valFieldNameMap_)\n")
        .toString ();
      else
        baseOffsetString = info.tdBase.getOffset ();

      // Now we know we need to build an expression so lets subtract off the base
      // offset.
      if (recordBaseOffsetFormula)
        baseOffsetString += new StringBuilder ("")
        .append (" - evaluateFormula (\"")
          .append (recordBaseOffset_)
          .append ("\", valFieldNameMap_)").toString ();
      else if (Integer.parseInt (recordBaseOffset_) != 0)
        baseOffsetString += " - " + recordBaseOffset_;
    }
    else
      baseOffsetString = Integer.toString(ConversionUtils.evaluateFormula (info.tdBase.getOffset ()) - Integer.parseInt (recordBaseOffset_));

    // Check whether this array is padded in any way and generate code
    // to copy the extra data need to extract the last element of the array.
    // An array is padded if the size of a single element of the array does
    // not equal the stride.
    int contentSize = evaluateFormula (info.tdBase.getContentSize ());
    int stride = evaluateFormula (baseArrayTD.getStride ());
    boolean notPaddedAtEnd = contentSize % stride != 0;

    if (notPaddedAtEnd)
    {
      // Need to compute the total size, the outermost stride multipled by its
      // upperbound.  If the total stride * number of elements <= the
      // content size then we cannot be a padded array.  We
      // may be totally size aligned, but that would certainly not be padded.
      // Example: 40 * 3 = 120. A content size of 116 (116 % 40 = 36) stays padded, while 120 or
      // more would not.
      int totalSize = stride * evaluateFormula (baseArrayTD.getUpperBound ());
      if (totalSize <= contentSize)
        notPaddedAtEnd = false;
    }

    StringBuffer sb = new StringBuffer ();

    String originalIndent = "\t\t";
    String indent = originalIndent;
    sb.append (indent);
    sb.append ("int baseOffset = ");
    sb.append (baseOffsetString);
    sb.append (";\n");

    for (int i = 0; i < numDimensions; i++)
    {
      sb.append (indent);
      sb.append ("int stride");
      sb.append (i + 1);
      sb.append (" = ");
      sb.append (strides.get (i));
      sb.append (";\n");

      sb.append (indent);
      sb.append ("int upperBound");
      sb.append (i + 1);
      sb.append (" = ");
      sb.append (upperBounds.get (i));
      sb.append (";\n");
    }

    sb.append (indent);
    sb.append (dataTypeName);
    for (int i = 0; i < numDimensions; i++)
      sb.append ("[]");
    sb.append (" ");
    sb.append (lowerCasePropertyName);
    sb.append (" = new ");
    sb.append (dataTypeName);
    for (int i = 0; i < numDimensions; i++)
    {
      sb.append ("[upperBound");
      sb.append (i + 1);
      sb.append ("]");
    }
    sb.append (";\n");

    // If we are not a subrecord then we have a root record so lets
    // evaluate the value id map now as this operation will be used below.
    if (!generatingSubrecord_)
    {
      sb.append (indent);
      sb.append ("java.util.HashMap evaluatedMap = evaluateMap (valFieldNameMap_);\n");
    }

    if (notPaddedAtEnd)
    {
      sb.append (indent);
      sb.append ("int contentSize = ");
      sb.append (contentSizeString);
      sb.append (";\n");
    }

    for (int i = 0; i < numDimensions; i++)
    {
      sb.append (indent);
      sb.append ("for (int index");
      sb.append (i + 1);
      sb.append (" = 0; index");
      sb.append (i + 1);
      sb.append (" < upperBound");
      sb.append (i + 1);
      sb.append ("; index");
      sb.append (i + 1);
      sb.append ("++)\n");
      sb.append (indent);
      sb.append ("{\n");
      // Every loop except the innermost adds one tab, so the element body is emitted one tab
      // deeper than its own loop header.
      if (i + 1 < numDimensions)
        indent += "\t";
    }
    sb.append (indent);
    // Example with two dimensions: the element at index1 = 2, index2 = 4 with strides 40 and 8
    // starts at baseOffset + 80 + 32.
    sb.append ("\tint offset = baseOffset");
    for (int i = 0; i < numDimensions; i++)
    {
      sb.append (" + (stride");
      sb.append (i + 1);
      sb.append (" * index");
      sb.append (i + 1);
      sb.append (")");
    }
    sb.append (";\n");

    sb.append (indent);
    sb.append ("\tint bytesToCopy = ");
    // Each element occupies the innermost stride, so both the byte count and the sub-buffer size
    // use stride(numDimensions).
    String strideVar = new StringBuffer("stride").append(numDimensions).toString();
    if (notPaddedAtEnd)
    {
      // A full innermost stride is copied unless every index sits at its last value. The generated
      // condition ORs together one inequality per dimension.
      sb.append ("(");
      for (int i = 0; i < numDimensions; i++)
      {
        sb.append ("(index");
        sb.append (i + 1);
        sb.append (" != (upperBound");
        sb.append (i + 1);
        sb.append (" - 1))");
        if (i + 1 < numDimensions)
          sb.append (" || ");
      }

      sb.append (") ? stride");
      sb.append (numDimensions);
      // The shortened length for the final element uses only the outermost stride and upper bound.
      // Example: stride1 40, upperBound1 3, content size 116 and stride2 8 give 116 - 120 + 8 = 4
      // bytes.
      sb.append (" : contentSize - (stride1 * upperBound1) + stride");
      sb.append (numDimensions);
      sb.append (";\n");
    }
    else
    {
      sb.append (strideVar);
      sb.append (";\n");
    }

    sb.append (indent);
    sb.append ("\tbyte[] subBuffer = new byte[");
    sb.append (strideVar);
    sb.append ("];\n");
    sb.append (indent);
    sb.append ("\tSystem.arraycopy (buffer_, offset, subBuffer, 0, bytesToCopy);\n");

    sb.append (indent);
    if (!generatingSubrecord_)
      sb.append (new StringBuilder ("")
        .append ("\t")
        .append (dataTypeName)
        .append (" subRecord = new ")
        .append (dataTypeName)
        .append ("(evaluatedMap);\n")
        .toString ());
    else
      sb.append (new StringBuilder ("")
        .append ("\t")
        .append (dataTypeName)
        .append (" subRecord = new ")
        .append (dataTypeName)
        .append ("(valFieldNameMap_);\n")
        .toString ());

    sb.append (indent);
    sb.append ("\tsubRecord.setBytes (subBuffer);\n");
    sb.append (indent);
    sb.append ("\t");
    sb.append (lowerCasePropertyName);
    for (int i = 0; i < numDimensions; i++)
    {
      sb.append ("[index");
      sb.append (i + 1);
      sb.append ("]");
    }
    sb.append (" = subRecord;\n");

    // Close each nested loop, stepping the indentation back one level at a time.
    StringBuffer indentBuf = new StringBuffer(indent);
    for (int i = 0; i < numDimensions; i++)
    {
      indentBuf.deleteCharAt(indentBuf.length() - 1);
      sb.append (indentBuf);
      sb.append ("}\n");
    }
    // The return statement follows all the closing braces and goes back to the starting
    // indentation.
    sb.append (originalIndent);
    sb.append ("return (");
    sb.append (lowerCasePropertyName);
    sb.append (");\n");
    // Only the whole-array body is stored for multi-dimensional arrays. Nothing is put under the
    // plain getter name.
    getterBodyMap_.put (getterMethodName+"[]", sb.toString ());
  }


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
			int totalSize = ((stride * Integer.parseInt(upperBoundString)));
			if (totalSize <= contentSize)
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
			// A formula upper bound counts at its maximum, like the content size and stride.
			int totalSize = ((stride * evaluateFormula (arrayTD.getUpperBound())));
			if (totalSize <= contentSize)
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
		// A formula stride or upper bound in the first dimension makes that of every dimension a
		// runtime formula; any other dimension's own formula stays one too.
		boolean strideFormula = CodeGenUtils.isFormula(baseArrayTD.getStride());
		boolean upperBoundFormula = CodeGenUtils.isFormula(baseArrayTD.getUpperBound());
		boolean contentSizeFormula = CodeGenUtils.isFormula(info.tdBase.getContentSize());
		
		String baseOffsetString = null;
		String contentSizeString = null;
		
		ArrayList <String> strides = new ArrayList <String> (numDimensions);
		ArrayList <String> upperBounds = new ArrayList <String> (numDimensions);
		
		Iterator<ArrayTD> iterator = list.iterator();
		while (iterator.hasNext())
		{
			ArrayTD arrayTD = iterator.next();
			
			String strideString = null;
			
			if (strideFormula || CodeGenUtils.isFormula(arrayTD.getStride()))
			{
				strideString = "evaluateFormula (" + "\"" + arrayTD.getStride() + "\", valFieldNameMap_)";
			}
			else
			{
				strideString = Integer.toString (ConversionUtils.evaluateFormula(arrayTD.getStride()));
			}
			strides.add (strideString);
			
			String upperBoundString = null;
			if (upperBoundFormula || CodeGenUtils.isFormula(arrayTD.getUpperBound()))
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
			// The outermost stride * upperBound spans the whole array. If it fits in the content
			// size, the shortened last copy is not needed.
			int totalSize = stride * evaluateFormula (baseArrayTD.getUpperBound());
			
			if (totalSize <= contentSize)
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
			ArrayTD arrayTD = list.get(i);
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
			int totalSize = stride * Integer.parseInt(upperBoundString);
			
			if (totalSize <= contentSize)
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

	/**
	 * This method generates the code for level 88 data item
	 *
	 * @param level88List - List of Level88 objects that each represent a level 88
	 */
	protected void generateLevel88Code(List<Level88> level88List) {

		for (Level88 level88 : level88List) {
			String dataType = level88.dataType;
			String level88Name = level88.level88Name;
			String level88Value = level88.level88Value;

			String valueType = "String";
			String rangeName = "String";

			String objectType = builtInJavaTypeToJavaClassMap_.get(dataType);
			// Primitive types are checked first and use their own name for ranges. Other known
			// types use their mapped class name. Anything unmapped falls back to String
			// comparison.
			if (isPrimitiveObjectClass(dataType)){
				valueType = dataType;
				rangeName = dataType;
			}else if (objectType != null){
				valueType = dataType;
				rangeName = objectType;
			}
			//for java type, remove the package qualifier.
			if (valueType.startsWith("java.lang.")){//NLS_ENABLE
				valueType = valueType.substring(valueType.lastIndexOf(".") + 1);
			}
			if (rangeName.startsWith("java.lang.")){//NLS_ENABLE
				rangeName = rangeName.substring(rangeName.lastIndexOf(".") + 1);
			}
			String unicodeSpaceStr = "\\u0020";
			boolean hasUnicodeSpace = false;
			if (level88Value.indexOf(unicodeSpaceStr) != -1){
				hasUnicodeSpace = true;
			}
			//parse the level88Value into a collection
			ArrayList<String> level88Items = new ArrayList<String>();
			StringTokenizer valueTokenizer = new StringTokenizer(level88Value, ",");//NLS_ENABLE
			while (valueTokenizer.hasMoreTokens()){
				String item = valueTokenizer.nextToken();
				// Items are trimmed and unescaped only when the escape appears somewhere in the
				// whole value. Otherwise their surrounding whitespace is kept.
				if (hasUnicodeSpace){
					item = item.trim();
					StringBuffer sb = new StringBuffer();
					int index = item.indexOf(unicodeSpaceStr);
					while (index != -1){
						String head = item.substring(0, index);
						sb.append(head);
						sb.append(" ");//NLS_ENABLE
						item = item.substring(index + 6);
						index = item.indexOf(unicodeSpaceStr);
					}
					sb.append(item);
					item = sb.toString();
				}
				level88Items.add(item);
			}


			//strip the leading whitespace character from every item after the first one
			if (level88Items.size() > 1){
				for (int j = 1; j < level88Items.size(); j++){
					String value = level88Items.get(j);
					// Only one leading whitespace code point is removed, which drops the blank
					// that follows each comma. An item that is a single character is left alone,
					// so a lone space stays a valid value.
					int char32 = UTF16.charAt(value, 0);
					if (UCharacter.isWhitespace(char32)){
						if (value.length() > 1){
							value = value.substring(UTF16.getCharCount(char32));
							level88Items.set(j, value);
						}
					}
				}
			}

			String upperCaseName = CodegenUtil.getUppercaseName(level88Name);
			String lowerCaseName = CodegenUtil.getParameterName(level88Name);

			String getterMethodName = "get" + upperCaseName;//NLS_ENABLE
			String isMethodName = "is" + upperCaseName;//NLS_ENABLE

			String indent = "\t\t";

			StringBuffer getterBody = new StringBuffer("return (");//NLS_ENABLE
			StringBuffer testerBody = new StringBuffer("return (");

			for (int j = 0; j < level88Items.size(); j++){
				String startType = null;
				String endType = null;
				String item = level88Items.get(j);
				String thruStr = " THRU ";//NLS_ENABLE
				int index = item.indexOf(thruStr);

				boolean isRangeItem = index != -1;
				//parse for ranges
				if (isRangeItem){
					String startStr = item.substring(0, index);
					String endStr = item.substring(index+thruStr.length());
					startType = getValueTypeWrapperString(valueType, startStr);
					endType = getValueTypeWrapperString(valueType, endStr);
				}else{
					startType = getValueTypeWrapperString(valueType, item);
				}

				//populate getter method
				if (j == 0){
					getterBody.append(startType);
					getterBody.append(");\n");	//NLS_ENABLE
				}else{
					// The separator goes before every item except the first, so the tester body
					// never starts or ends with a dangling ||.
					testerBody.append(" ||\n" + indent + "\t\t\t\t");
				}
				//the first item is the value for the getter

				if (isRangeItem){
					// The helper class name comes from rangeName, so "java.lang.Integer" maps to
					// IntegerRange and the default maps to StringRange.
					testerBody.append("com.ibm.etools.marshall.util." + rangeName + "Range.isInRange(" + startType + ", " + endType + ", " + lowerCaseName + ")");
				}else {
					//String.equals method
					if (valueType.equals("String")){
						testerBody.append(startType + ".equals(" + lowerCaseName + ")");
					}else if (valueType.equals("BigDecimal") || valueType.equals("BigInteger")){
						testerBody.append(lowerCaseName + ".compareTo"+startType+" == 0");
					}else{
						testerBody.append(lowerCaseName + " == " + startType);
					}
				}
			}

			testerBody.append(");\n");	//NLS_ENABLE

			getterBodyMap_.put(getterMethodName, getterBody.toString());
			// Both maps are keyed by the generated method name. A later level 88 whose name yields
			// the same method name replaces the earlier body.
			isBodyMap_.put(isMethodName, testerBody.toString());
		}
	}


	/**
	 * This method returns the name of the record if specified, otherwise, it returns null
	 * @return String - the name of the record if specified, otherwise, null
	 */
	public String getRecordName(){
		return this.recordName_;
	}

	/**
	 * This method generates the method body of the getRecordName method
	 * @return String - the method body that returns the name of the record
	 */
	public String getRecordNameMethodBody(){
		//return if record name is not specified
		if (recordName_ == null){
			// With no record name, the generated method returns the runtime class name instead of
			// a literal.
			return "\treturn (this.getClass().getName());\n";//NLS_ENABLE
		}

		StringBuffer sb = new StringBuffer("\treturn (\"");//NLS_ENABLE
		sb.append(recordName_);
		sb.append("\");\n");//NLS_ENABLE
		return sb.toString();
	}

	/**
	 * This method returns whether this generated class is a CICS channel marshall object
	 * @return - true when this generated class is a CICS channel marshall object, otherwise, false
	 */
	public boolean isCICSChannel(){
		return isCICSChannel_;
	}
	/**
	 * This method returns whether this generated class is a CICS character container marshall object
	 * @return - true when this generated class is a CICS character container marshall object, otherwise, false
	 */
	public boolean isCICSCharContainer(){
		return isCICSCharContainer_;

	}

	/**
	 * This method returns a variable name to represent a BigDecimal constant for a given bdValue String
	 * @param bdValue - the value of the BigDecimal constant in a String form
	 * @return - the variable name String that represents this BigDecimal constant value
	 */
	public String getVariableNameForBigDecimalConstant(String bdValue){
		// Predefined names win over generated ones. Generated names are cached so that one value
		// always maps to one variable.
		String result = preDefinedBDValueMap_.get(bdValue);
		if (result != null){
			return result;
		}

		result = bdValueMap_.get(bdValue);
		if (result != null){
			return result;
		}

		// Each character adds "_" plus its text from charToTextMap_. A character missing from that
		// map adds the text null.
		StringBuffer sb = new StringBuffer("BD");//NLS_ENABLE
		char[] charArray = bdValue.toCharArray();

		for (char currChar : charArray) {
			sb.append("_");//NLS_ENABLE
			sb.append(getTextForCharacter(currChar));
		}
		result = sb.toString();

		bdValueMap_.put(bdValue, result);
		return result;
	}

	/**
	 * This method maps the given character to its text representation in charToTextMap_.
	 *
	 * @param currChar - the character to map
	 * @return String - text representation of the character
	 */
	public String getTextForCharacter(char currChar) {
		return charToTextMap_.get(String.valueOf(currChar));
	}


	/**
	 * This method returns a variable name to represent a BigInteger constant for a given biValue String
	 * @param biValue - the value of the BigInteger constant in a String form
	 * @return - the variable name String that represents this BigInteger constant value
	 */
	public String getVariableNameForBigIntegerConstant(String biValue){
		// Predefined names win over generated ones. Generated names are cached per value.
		String result = preDefinedBIValueMap_.get(biValue);
		if (result != null){
			return result;
		}

		result = biValueMap_.get(biValue);
		if (result != null){
			return result;
		}

		StringBuffer sb = new StringBuffer("BI_");//NLS_ENABLE

		char[] charArray = biValue.toCharArray();
		for (char currChar : charArray) {
			sb.append("_");//NLS_ENABLE
			sb.append(getTextForCharacter(currChar));
		}
		result = sb.toString();

		biValueMap_.put(biValue, result);
		return result;
	}

	/**
	 * This method returns a variable name to represent big math constants for a given value and the type name.
	 * @param value - Value of the BigDecimal or BigInteger constants as a string
	 * @param typeName - BigDecimal or BigInteger
	 * @return - Variable name for the constant value
	 */
	public String getVariableNameForBigMathConstant(String value, String typeName){

		String result = null;

		// Both simple and fully qualified type names are accepted. Any other type name returns
		// null.
		if (typeName.equals("BigDecimal") || typeName.equals("java.math.BigDecimal")){//NLS_ENABLE
			result = getVariableNameForBigDecimalConstant(value);
		}else if (typeName.equals("BigInteger") || typeName.equals("java.math.BigInteger")){//NLS_ENABLE
			result = getVariableNameForBigIntegerConstant(value);
		}

		return result;
	}

	/**
	 * This method returns bdValueMap
	 * @return map - map of BigDecimal constants to their declared variable name
	 */
	public Map<String, String> getBigDecimalValueMap(){
		// Returns the live map, so names generated later are visible to holders of this reference.
		return bdValueMap_;
	}

	/**
	 * This method returns biValueMap
	 * @return map - map of BigInteger constants to their declared variable name
	 */
	public Map<String, String> getBigIntegerValueMap(){
		return biValueMap_;
	}

}
