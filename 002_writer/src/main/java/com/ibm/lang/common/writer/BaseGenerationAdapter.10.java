package com.ibm.lang.common.writer;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.UTF16;
import com.ibm.icu.util.StringTokenizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for code generators. Holds the generated level 88 getter and tester bodies, record and CICS
 * flags, and the names chosen for BigDecimal and BigInteger constants.
 */
public abstract class BaseGenerationAdapter {
	//name to java fully qualified type name mapping
	protected Map<String, String> builtInJavaTypeToJavaClassMap_ = new HashMap<String, String>();

	//map of getter method name to its generated level 88 method body
	protected Map<String, String> getterBodyMap_ = new HashMap<String, String>();

	//map of is method name to its generated level 88 method body
	protected Map<String, String> isBodyMap_ = new HashMap<String, String>();

	//boolean value to check whether it's a CICS channel or container
	protected boolean isCICSChannel_ = false;
	protected boolean isCICSCharContainer_ = false;

	//name of the record
	protected String recordName_ = null;

	//map of BigDecimal constants to their declared variable names String
	protected Map<String, String> bdValueMap_ = new HashMap<String, String>();

	//map of BigInteger constants to their declared variable names String
	protected Map<String, String> biValueMap_ = new HashMap<String, String>();

	//map of pre-defined BigDecimal constants
	protected Map<String, String> preDefinedBDValueMap_ = new HashMap<String, String>();

	//map of pre-defined BigInteger constants
	protected Map<String, String> preDefinedBIValueMap_ = new HashMap<String, String>();

	//map of character to its textual representation
	protected Map<String, String> charToTextMap_ = new HashMap<String, String>();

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
