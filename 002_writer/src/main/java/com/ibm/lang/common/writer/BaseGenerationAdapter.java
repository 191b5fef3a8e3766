package com.ibm.lang.common.writer;

import com.ibm.etools.marshall.MarshallParms;
import com.ibm.etools.marshall.codegen.CodeGenStringUtils;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.ICompilationUnit;

public abstract class BaseGenerationAdapter {

	protected StringBuffer initialValueBuffer_ = new StringBuffer();
	protected StringBuffer matchMethodBuffer_ = new StringBuffer();
	protected String initializeRecordSize_ = "0";
	protected String contentSize_ = "0";
	protected String recordBaseOffset_ = "0";
	protected boolean generatingSubrecord_ = false;

	protected Map<String, String> ODODependentMap_ = new HashMap<>();
	protected Map<String, String> valFormulaMaxSizeMap_ = new HashMap<>();

	protected Map<String, String> builtInJavaTypeToDefaultValueMap_ = new HashMap<>();
	protected Map<String, String> builtInJavaTypeToJavaClassMap_ = new HashMap<>();

	protected List<Level88> level88List_ = new ArrayList<>();

	protected Map<String, String> getterBodyMap_ = new HashMap<>();
	protected Map<String, String> setterBodyMap_ = new HashMap<>();
	protected Map<String, String> isBodyMap_ = new HashMap<>();

	protected ICompilationUnit compilationUnit_ = null;
	protected boolean isCICSChannel_ = false;
	protected boolean isCICSCharContainer_ = false;
	protected boolean isTrimWhitespace_ = false;
	protected int charSize_ = 1;

	protected String recordName_ = null;

	protected Map<String, String> bdValueMap_ = new HashMap<>();

	protected Map<String, String> biValueMap_ = new HashMap<>();

	protected Map<String, String> preDefinedBDValueMap_ = new HashMap<>();
	protected Map<String, String> preDefinedBIValueMap_ = new HashMap<>();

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
				sb.append(" (index, ");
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

}
