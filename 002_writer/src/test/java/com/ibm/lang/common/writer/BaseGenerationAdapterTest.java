package com.ibm.lang.common.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.typedescriptor.AggregateInstanceTD;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.etools.typedescriptor.IntegerTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.etools.typedescriptor.TDObject;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Record accessor generation through BaseGenerationAdapter, with a subclass in the caller's place.
 */
class BaseGenerationAdapterTest {

	/** The caller plug-in's generator. */
	static class Caller extends BaseGenerationAdapter {
	}

	Caller gen = new Caller();

	static <T extends TDObject> T td(T td, String... values) {
		for (int i = 0; i < values.length; i += 2) {
			td.set(values[i], values[i + 1]);
		}
		return td;
	}

	static SimpleInstanceTD field(BaseTDType type, String... values) {
		SimpleInstanceTD field = td(new SimpleInstanceTD(), values);
		field.set("sharedType", type);
		return field;
	}

	static <T extends InstanceTDBase> T dims(T field, String... strideBounds) {
		for (int i = 0; i < strideBounds.length; i += 2) {
			field.getArrayDescr().add(td(new ArrayTD(), "stride", strideBounds[i], "upperBound", strideBounds[i + 1]));
		}
		return field;
	}

	static PropertyInfo info(InstanceTDBase td, String initialValueKind) {
		PropertyInfo info = new PropertyInfo();
		info.tdBase = td;
		info.initialValueKind = initialValueKind;
		return info;
	}

	static void has(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text.contains(part), () -> "no <" + part + "> in\n" + text);
		}
	}

	static final IntegerTD INT = td(new IntegerTD(), "width", "4");
	static final String UTF8 = "java.nio.charset.Charset.forName(\"UTF-8\")";

	@Test
	void callerGetsRecordAccessors() {
		gen.recordBaseOffset_ = "4";
		gen.isTrimWhitespace_ = true;
		PropertyInfo name = info(field(new StringTD(), "offset", "14", "size", "10"), "SPACE");
		name.recognitonPattern = "A\"B";
		gen.generateMethodBodies("String", false, name, "Name");
		PropertyInfo count = info(field(INT, "offset", "add(4,val(X))", "size", "4"), null);
		count.recognitonPattern = "7";
		gen.generateMethodBodies("int", true, count, "count");

		assertEquals("\t\tString name = null;\n\t\tname = new String(buffer_, 10, 10, " + UTF8 + ");\n"
				+ "\t\treturn (name.trim());\n", gen.getterBodyMap_.get("getName"));
		assertEquals("\t\tSystem.arraycopy(java.util.Arrays.copyOf(String.format(\"%-10.10s\", name).getBytes(" + UTF8
				+ "), 10), 0, buffer_, 10, 10);\n", gen.setterBodyMap_.get("setName"));
		has(gen.getterBodyMap_.get("getCount"), "\t\tint count = 0;\n",
				"\t\tint offset = evaluateFormula (\"add(4,val(X))\", valFieldNameMap_) - 4;\n", "(buffer_, offset, (offset) + 4)");
		has(gen.setterBodyMap_.get("setCount"), "int offset = evaluateFormula (\"add(4,val(X))\", valFieldNameMap_) - 4;");
		has(gen.initialValueBuffer_.toString(), "\t\tString nameInitialValue = \"          \";\n",
				"(\"%-10.10s\", nameInitialValue)", ", 0, initializedBuffer_, 10, 10);");
		String match = gen.getMatchMethodBody();
		has(match, "\t\t\t\tif (!(\"A\\\"B\".equals(getName().toString().trim())))\n\t\t\t\t\treturn (false);\n",
				"if (!(\"7\".equals(new java.lang.Integer(getCount()).toString().trim())))", "buffer_ = currBytes;");
		assertFalse(match.contains("objByteArray.length != buffer_.length"));
		has(new Caller().getMatchMethodBody(), "\t\t\t\tif (objByteArray.length != buffer_.length)\n\t\t\t\t\treturn (false);\n");
	}

	@Test
	void bytesAndComplexProperties() {
		gen.generateMethodBodies("byte[]", true, info(field(td(new BinaryTD()), "offset", "20", "size", "6"), "ZERO"), "raw");
		assertEquals("\t\tbyte[] raw = null;\n\t\traw = java.util.Arrays.copyOfRange(buffer_, 20, (20) + 6);\n\t\treturn (raw);\n",
				gen.getterBodyMap_.get("getRaw[]"));
		assertEquals("\t\tSystem.arraycopy(java.util.Arrays.copyOf(raw, 6), 0, buffer_, 20, 6);\n", gen.setterBodyMap_.get("setRaw[]"));
		assertEquals("", gen.initialValueBuffer_.toString());

		gen.generateMethodBodies("Sub", false, info(td(new AggregateInstanceTD(), "offset", "0"), null), "sub");
		assertEquals("\t\tSub sub = new Sub();\n\t\tif (sub.match(buffer_))\n\t\t{\n\t\t\tsub.populate(buffer_);\n"
				+ "\t\t\treturn (sub);\n\t\t}\n\t\telse\n\t\t\treturn (null);\n", gen.getterBodyMap_.get("getSub"));
		assertEquals("\t\tif (sub != null)\n\t\t\tbuffer_ = sub.getBytes();\n", gen.setterBodyMap_.get("setSub"));
	}

	@Test
	void simpleArrays() {
		gen.generateMethodBodies("String", false, info(dims(field(new StringTD(), "offset", "8", "size", "30"), "10", "3"), "ZERO"), "names");
		has(gen.getterBodyMap_.get("getNames[]"), "\t\tint baseOffset = 8;\n\t\tint stride = 10;\n\t\tint upperBound = 3;\n",
				"\t\t\tvalue = new String(buffer_, baseOffset+(stride*i), 10, ", "\t\t\tnames[i] = value;\n");
		has(gen.getterBodyMap_.get("getNames"), "if ((index < 0) || (index > upperBound-1))", "names = new String(buffer_, baseOffset+(stride*index), 10");
		has(gen.setterBodyMap_.get("setNames[]"), "\t\tif (names != null) {\n", "\t\t\t\tif (names[i] == null)\n\t\t\t\t\tcontinue;\n",
				"0, buffer_, baseOffset+(stride*i), 10);\n\t\t\t}\n\t\t}\n");
		has(gen.setterBodyMap_.get("setNames"), "(\"%-10.10s\", names)", "buffer_, baseOffset+(stride*index), 10);");
		has(gen.initialValueBuffer_.toString(), "\t\tString namesInitialValue = \"0000000000\";\n\t\tfor (int index1 = 0; index1 < 3; index1++)\n",
				"initializedBuffer_, 8+(10 * index1), 10);");

		gen.generateMethodBodies("int", true, info(dims(field(INT, "offset", "0", "size", "24"), "4", "val(N)"), null), "odo");
		has(gen.getterBodyMap_.get("getOdo[]"), "int upperBound = evaluateFormula (\"val(N)\", valFieldNameMap_);");
		has(gen.setterBodyMap_.get("setOdo"), "int upperBound = evaluateFormula (\"val(N)\", valFieldNameMap_);");

		gen.recordBaseOffset_ = "val(B)";
		gen.generateMethodBodies("int", true, info(dims(field(INT, "offset", "16", "size", "24"), "12", "2", "4", "3"), null), "grid");
		String get = gen.getterBodyMap_.get("getGrid[]");
		has(get, "\t\tint baseOffset = 16 - evaluateFormula (\"val(B)\", valFieldNameMap_);\n\t\tint stride1 = 12;\n\t\tint upperBound1 = 2;\n",
				"int[][] grid = new int[upperBound1][upperBound2];", "\t\t\tfor (int index2 = 0; index2 < upperBound2; index2++)\n",
				"buffer_, baseOffset + (stride1 * index1) + (stride2 * index2), ", "\t\t\t\tgrid[index1][index2] = value;\n");
		has(gen.setterBodyMap_.get("setGrid[]"), "\t\tif (grid == null)\n\t\t\treturn;\n",
				"if (grid[index1].length > upperBound2)", "int numElems2 = Math.min (grid[index1].length, upperBound2);",
				"(long) grid[index1][index2]).array(), 4, buffer_, baseOffset + (stride1 * index1) + (stride2 * index2), 4);");
		assertNull(gen.getterBodyMap_.get("getGrid"));
	}

	@Test
	void complexArrays() {
		// 25 bytes of content in strides of 10: the last element holds 5
		gen.generateMethodBodies("Item", false, info(dims(td(new AggregateInstanceTD(), "offset", "8", "contentSize", "25"), "10", "3"), null), "items");
		has(gen.getterBodyMap_.get("getItems[]"), "java.util.HashMap evaluatedMap = evaluateMap (valFieldNameMap_);\n\t\tint contentSize = 25;\n",
				"int bytesToCopy = (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride;", "Item subRecord = new Item(evaluatedMap);");
		has(gen.getterBodyMap_.get("getItems"), "Item items = new Item(evaluateMap(valFieldNameMap_));", "items.setBytes (subBuffer);");
		has(gen.setterBodyMap_.get("setItems[]"), "byte[] subBuffer = items[i].getBytes();",
				"Math.min (subBuffer.length, (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);");
		has(gen.setterBodyMap_.get("setItems"), "throw new ArrayIndexOutOfBoundsException(index);", "byte[] subBuffer = items.getBytes();");
		has(gen.initialValueBuffer_.toString(), "\t\tItem items = new Item();\n\t\tbyte[] itemsBytes = items.getBytes();\n",
				"\t\t\tif (index1 == 2)\n\t\t\t\tbytesToCopy = 25 - (10 * 3) + bytesToCopy;\n", "initializedBuffer_, 8+(10 * index1), bytesToCopy);");

		gen.generatingSubrecord_ = true;
		gen.generateMethodBodies("Item", false, info(dims(td(new AggregateInstanceTD(), "offset", "val(Y)", "contentSize", "60"), "30", "2", "10", "3"), null), "grid");
		has(gen.getterBodyMap_.get("getGrid[]"), "int baseOffset = evaluateFormula (\"val(Y)\", valFieldNameMap_)\n;",
				"int offset = baseOffset + (stride1 * index1) + (stride2 * index2);\n", "int bytesToCopy = stride2;",
				"Item subRecord = new Item(valFieldNameMap_);", "grid[index1][index2] = subRecord;");
		has(gen.setterBodyMap_.get("setGrid[]"), "if (grid[index1][index2] == null)", "byte[] subBuffer = grid[index1][index2].getBytes();");

		// an ODO bound of at most 3 elements of 10 bytes in 25 bytes of content
		gen.ODODependentMap_.put("n", "3:val(N)");
		gen.populateValFormulaMaxSizeMap();
		gen.generateMethodBodies("Item", false, info(dims(td(new AggregateInstanceTD(), "offset", "8", "contentSize", "25"), "10", "val(N)"), null), "odo");
		for (String body : new String[] { gen.getterBodyMap_.get("getOdo[]"), gen.setterBodyMap_.get("setOdo[]") })
			has(body, "int upperBound = evaluateFormula (\"val(N)\", valFieldNameMap_);", "contentSize - (stride * upperBound) + stride");
	}

	@Test
	void cicsCharContainers() {
		gen.isCICSCharContainer_ = true;
		gen.charSize_ = 2;
		gen.initializeRecordSize_ = "140";
		StringTD dbcs = td(new StringTD(), "characterSize", "2");
		gen.generateMethodBodies("String", false, info(field(dbcs, "offset", "8", "size", "20"), "ZERO"), "name");
		gen.generateMethodBodies("String", false, info(dims(field(dbcs, "offset", "28", "size", "60"), "20", "3"), "ZERO"), "names");
		// 50 bytes (25 chars) in strides of 20 bytes (10 chars): the last element holds 5 chars
		gen.generateMethodBodies("Item", false, info(dims(td(new AggregateInstanceTD(), "offset", "88", "contentSize", "50"), "20", "3"), null), "items");

		assertEquals("\t\tString name = null;\n\t\tname = retrieveStringAt (4, 10);\n\t\treturn (name);\n", gen.getterBodyMap_.get("getName"));
		assertEquals("\t\tinsertStringAt (name, 4, 10);\n", gen.setterBodyMap_.get("setName"));
		has(gen.getterBodyMap_.get("getNames[]"), "int baseOffset = 14;\n\t\tint stride = 10;", "value = retrieveStringAt (baseOffset+(stride*i), 10);");
		has(gen.setterBodyMap_.get("setNames"), "insertStringAt (names, baseOffset+(stride*index), 10);");
		has(gen.getterBodyMap_.get("getItems[]"), "int baseOffset = 44;\n\t\tint stride = 10;", "\t\tint contentSize = 25;\n",
				"int charsToCopy = (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride;", "subRecord.setString (new String(subBuffer));");
		has(gen.setterBodyMap_.get("setItems[]"), "char[] subBuffer = items[i].getString().toCharArray();",
				"Math.min (subBuffer.length, (i != (upperBound - 1)) ? stride : contentSize - (stride * upperBound) + stride);");
		assertEquals("\t\tpadCharacter_ = '\\u3000';\n\t\tStringBuffer sb = new StringBuffer(70);\n\t\tsb.setLength (70);\n"
				+ "\t\tString str = sb.toString().replace ('\\u0000', padCharacter_);\n\t\tbuffer_ = str.toCharArray();\n"
				+ "\t\tString nameInitialValue = \"0000000000\";\n\t\tsetName (nameInitialValue);\n"
				+ "\t\tString namesInitialValue = \"0000000000\";\n\t\tfor (int index1 = 0; index1 < 3; index1++)\n\t\t\tsetNames (index1, namesInitialValue);\n"
				+ "\t\tItem items = new Item();\n\t\tchar[] itemsChars = items.getString().toCharArray();\n\t\tfor (int index1 = 0; index1 < 3; index1++)\n\t\t{\n"
				+ "\t\t\tint bytesToCopy = itemsChars.length;\n\t\t\tif (index1 == 2)\n\t\t\t\tbytesToCopy = 25 - (10 * 3) + bytesToCopy;\n"
				+ "\t\t\tSystem.arraycopy (itemsChars, 0, buffer_, 44+(10 * index1), bytesToCopy);\n\t\t}\n", gen.getInitializeMethodBody());

		Caller single = new Caller();
		single.isCICSCharContainer_ = true;
		single.initializeRecordSize_ = "30";
		single.generateMethodBodies("String", false, info(field(new StringTD(), "offset", "0", "size", "30"), "SPACE"), "text");
		assertEquals("\t\tinsertStringAt (text, 0, 30);\n", single.setterBodyMap_.get("setText"));
		assertEquals("\t\tpadCharacter_ = ' ';\n\t\tStringBuffer sb = new StringBuffer(30);\n\t\tsb.setLength (30);\n"
				+ "\t\tString str = sb.toString().replace ('\\u0000', padCharacter_);\n\t\tbuffer_ = str.toCharArray();", single.getInitializeMethodBody());
	}

	String initialValue(String dataType, BaseTDType type, String kind, String value) {
		gen.initialValueBuffer_.setLength(0);
		PropertyInfo info = info(field(type, "offset", "0", "size", "6"), kind);
		info.initialValueVal = value;
		gen.generateInitialValueCode(info, dataType, "v", "v", "setV");
		String code = gen.initialValueBuffer_.toString();
		return code.substring(code.indexOf(" = ") + 3, code.indexOf(";\n"));
	}

	@Test
	void initialValues() {
		StringTD plain = new StringTD();
		assertEquals("\"\\\"\\\"\\\"\\\"\\\"\\\"\"", initialValue("String", plain, "quotes", null));
		assertEquals("\" \"", initialValue("String", td(new StringTD(), "paddingCharacter", " "), "SPACE", null));
		assertEquals("\"ABCDAB\"", initialValue("String", plain, "ALL", "ABCD"));
		assertEquals("\"\\u0041\\u0041\\u0041\\u0041\\u0041\\u0041\"", initialValue("String", plain, "ALL", "\\u0041"));
		assertEquals("\"say \\\"hi\\\"\"", initialValue("String", plain, "string_value", "say \"hi\""));
		// a byte of the code page whose character lies above U+00FF
		assertEquals("\"\\u0041\\u20ac\"", initialValue("String", td(new StringTD(), "codepage", "windows-1252"), "string_value", "\\u0041\\u0080"));
		assertEquals("\"\\u3000\\u3000\\u3000\"", initialValue("String", td(new StringTD(), "DBCSOnly", "true"), "SPACE", null));
		assertEquals("\" \"", initialValue("String", td(new StringTD(), "DBCSOnly", "true", "codepage", "UTF-16BE"), "SPACE", null));
		assertEquals("new java.math.BigDecimal(\"000000\")", initialValue("java.math.BigDecimal", plain, "ZERO", null));

		// an ODO object starts at its maximum count
		gen.ODODependentMap_.put("v", "5:val(V)");
		assertEquals("(int)5", initialValue("int", INT, null, null));
		has(gen.initialValueBuffer_.toString(), "(long) vInitialValue).array(), 4, initializedBuffer_, 0, 4);");
	}

	@Test
	void recordBodiesAndFormulas() {
		assertEquals("\t\tbuffer_ = new byte[bufferSize_];\n\n\t\tSystem.arraycopy (initializedBuffer_, 0, buffer_, 0, bufferSize_);\n",
				gen.getInitializeMethodBody());
		gen.contentSize_ = "12";
		assertEquals("\t\treturn (12);\n", gen.getGetSizeMethodBody());

		gen.ODODependentMap_.put("count", "5:val(COUNT)");
		gen.populateValFormulaMaxSizeMap();
		assertEquals(6, gen.evaluateFormula("add(sub(max(7,min(9,val(COUNT))),mod(div(neg(-9),2),3)),mpy(val(OTHER),3))"));
		gen.contentSize_ = "add(10,mpy(2,val(COUNT)))";
		assertEquals("\t\tif ((buffer_ == null) || (valFieldNameMap_ == null))\n\t\t\treturn (20);\n\n\n"
				+ "\t\tString formula = \"add(10,mpy(2,val(COUNT)))\";\n\t\tint size = evaluateFormula (formula, valFieldNameMap_);\n"
				+ "\t\treturn (size);\n", gen.getGetSizeMethodBody());
		gen.initializeRecordSize_ = gen.contentSize_;
		gen.initialValueBuffer_.append("\t\tinit();\n");
		assertEquals("\t\tbufferSize_ = 20;\n\t\tinitializedBuffer_ = new byte[bufferSize_];\n\t\tinit();\n", gen.getStaticInitializerBody());

		has(gen.getInitializeMethodBody(), "\t\tif (valFieldNameMap_ == null)\n\t\t{\n\t\t\tjava.util.HashMap valFieldNameMap = new java.util.HashMap();\n"
				+ "\t\t\tvalFieldNameMap.put (\"val(COUNT)\", \"count\");\n\t\t\tvalFieldNameMap_ = valFieldNameMap;\n\t\t}\n"
				+ "\t\tSystem.arraycopy (initializedBuffer_, 0, buffer_, 0, bufferSize_);\n");
		gen.generatingSubrecord_ = true;
		has(gen.getInitializeMethodBody(), "valFieldNameMap.put (\"val(COUNT)\", new Integer(\"5\"));");

		assertEquals("\treturn (this.getClass().getName());\n", gen.getRecordNameMethodBody());
		gen.recordName_ = "REC1";
		assertEquals("\treturn (\"REC1\");\n", gen.getRecordNameMethodBody());
	}

	@Test
	void level88Code() {
		gen.generateLevel88Code(Arrays.asList(new Level88("String", "open", "Y, N"), new Level88("String", "blank", "\\u0020"),
				new Level88("int", "small", "1 THRU 5"), new Level88("BigDecimal", "rate", "1.5")));
		assertEquals("return (\"Y\");\n", gen.getterBodyMap_.get("getOpen"));
		assertEquals("return (\"Y\".equals(open) ||\n\t\t\t\t\t\t\"N\".equals(open));\n", gen.isBodyMap_.get("isOpen"));
		assertEquals("return (\" \".equals(blank));\n", gen.isBodyMap_.get("isBlank"));
		assertEquals("return (1);\n", gen.getterBodyMap_.get("getSmall"));
		assertEquals("return (com.ibm.etools.marshall.util.IntegerRange.isInRange(1, 5, small));\n", gen.isBodyMap_.get("isSmall"));
		assertEquals("return (rate.compareTo(new BigDecimal(\"1.5\")) == 0);\n", gen.isBodyMap_.get("isRate"));
	}

	@Test
	void validationCode() {
		PropertyInfo name = info(field(new StringTD(), "offset", "0", "size", "10"), null);
		name.maxLength = "10";
		gen.generateMethodBodies("String", false, name, "name");
		has(gen.setterBodyMap_.get("setName"), "\t\tif (name != null) {\n\t\t\tif (name.length() > 10)\n"
				+ "\t\t\t\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0124E, name, \"10\", \"name\"));\n",
				"0, buffer_, 0, 10);\n\t\t}\n");

		SimpleInstanceTD list = dims(field(new StringTD(), "offset", "0", "size", "30"), "10", "3");
		list.getArrayDescr().get(0).set("lowerBound", "1");
		PropertyInfo names = info(list, null);
		names.minLength = "2";
		names.maxLength = "8";
		gen.generateMethodBodies("String", false, names, "names");
		has(gen.setterBodyMap_.get("setNames[]"), "\t\t\tif (names.length < 1)\n\t\t\t\tthrow new IllegalArgumentException(MarshallResource.instance().getString(MarshallResource.IWAA0122E, \"names\", \"1\"));\n",
				"\t\t\tif (names.length > upperBound)\n",
				"\t\t\tfor (int i = 0; i < names.length; i++)\n\t\t\t{\n\t\t\t\tif ((names[i] != null) && (names[i].length() < 2))\n",
				"IWAA0126E, names[i], \"2\", \"names[\"+Integer.toString(i)+\"]\"));\n\t\t\t\tif ((names[i] != null) && (names[i].length() > 8))\n");

		PropertyInfo count = info(field(INT, "offset", "0", "size", "4"), null);
		count.lowerBound = "-2147483648";
		count.upperBound = "99";
		gen.generateMethodBodies("int", true, count, "count");
		assertTrue(gen.setterBodyMap_.get("setCount").startsWith("\t\tif (count > 99)\n\t\t\tthrow new IllegalArgumentException(MarshallResource.instance()"
				+ ".getString(MarshallResource.IWAA0129E, Integer.toString(count), \"count\", \"99\"));\n\t\tSystem.arraycopy("));

		PropertyInfo rate = info(field(INT, "offset", "0", "size", "4"), null);
		rate.lowerBound = "0";
		rate.upperBound = "99.5";
		gen.generateMethodBodies("BigDecimal", false, rate, "rate");
		has(gen.setterBodyMap_.get("setRate"), "\t\tif (rate != null) {\n\t\t\tif ((rate.compareTo(BigDecimal.ZERO) == -1) || (rate.compareTo(BD_NINE_NINE_DOT_FIVE) == 1))\n",
				"IWAA0127E, rate.toString(), \"rate\", \"0\", \"99.5\"));\n");
	}

	@Test
	void bigMathConstantNames() {
		assertEquals("BigDecimal.TEN", gen.getVariableNameForBigMathConstant("10", "java.math.BigDecimal"));
		assertEquals("BigInteger.ONE", gen.getVariableNameForBigMathConstant("1", "BigInteger"));
		assertEquals("BD_NEG_ONE_DOT_FIVE", gen.getVariableNameForBigMathConstant("-1.5", "BigDecimal"));
		assertEquals("BD_NEG_ONE_DOT_FIVE", gen.getVariableNameForBigMathConstant("-1.5", "BigDecimal"));
		assertEquals("BI__ONE_TWO", gen.getVariableNameForBigMathConstant("12", "BigInteger"));
		assertEquals(1, gen.getBigDecimalValueMap().size());
		assertNull(gen.getVariableNameForBigMathConstant("12", "long"));
	}
}
