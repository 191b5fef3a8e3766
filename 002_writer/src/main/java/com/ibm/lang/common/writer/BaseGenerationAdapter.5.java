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
   * This is either an integer string or a formula. It is subtracted from field offsets so that
   * generated offsets are relative to the record start.
   */
  protected String                                      recordBaseOffset_     = "0";
  /**
   * This maps setter names to generated Java method bodies. Whole-array setters use the key suffix
   * "[]".
   */
  protected Map<String, String>                         setterBodyMap_        = new HashMap<String, String>();
  /**
   * This is the number of bytes per character, used as the divisor for character-container offsets
   * and strides.
   */
  protected int                                         charSize_             = 1;

  protected void generateSimpleArraySetCodeForNDimensionalArray(PropertyInfo propertyInfo, String cappedPropertyName, String propertyTypeName, String lowerCasePropName) {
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
      // The first dimension alone decides whether every dimension's stride is emitted as a runtime
      // formula call or folded to a constant now, so all dimensions must share that form.
      if (fIsInitialStrideFormula)
      {
        strideString = "evaluateFormula (\""+ currentArrayDescription.getStride() + "\", valFieldNameMap_)";
      }
      else
      {
        strideString = Integer.toString(ConversionUtils.evaluateFormula(currentArrayDescription.getStride()));
      }
      arrayDimensionStrides.add(strideString);

      String maxOccursString = null;
      // As with strides, the first dimension's upper bound decides the form used for every
      // dimension.
      if (fIsInitialUpperBoundFormula)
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
    String validChars = null;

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

    validChars = typeValidationBuff.toString();

    if (validChars != null)
    {
      if (!"".equals(validChars))
        setterMethodCode.append (validChars);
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

    setterBodyMap_.put (cappedPropertyName + "[]", setterMethodCode.toString());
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
}
