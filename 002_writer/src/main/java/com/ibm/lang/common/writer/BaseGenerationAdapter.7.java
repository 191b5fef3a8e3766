package com.ibm.lang.common.writer;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Abstract base for generating Java source text for record getters. Finished method bodies go into
 * getterBodyMap_, and the generated text relies on the names buffer_, valFieldNameMap_,
 * evaluateFormula, evaluateMap and setBytes in the class being generated.
 */
public abstract class BaseGenerationAdapter
{
  // The current offset from the start of the buffer, set to 0 for a top-level
  // record but may be an actual offset when the record is a sub-record of
  // another.
  protected String recordBaseOffset_ = "0";

  // If generating code for a subrecord this will be true.
  protected boolean generatingSubrecord_ = false;

  // A map from property names, or method names, to body statements for that
  // property's get method.
  protected Map<String, String> getterBodyMap_ = new HashMap<String, String>();

  // Whether or not we are working with the special CICS character container.
  protected boolean isCICSCharContainer_ = false;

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
    ArrayTD arrayTD = (ArrayTD)list.get (0);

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
        stride * Integer.parseInt (upperBoundString) <= contentSize)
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
    ArrayTD baseArrayTD = (ArrayTD)list.get (0);
    int numDimensions = list.size ();

    boolean offsetFormula = CodeGenUtils.isFormula (info.tdBase.getOffset ());
    boolean recordBaseOffsetFormula = CodeGenUtils.isFormula (recordBaseOffset_);
    // Whether strides and upper bounds become runtime formulas is decided from the first dimension
    // only. The loop below then applies that choice to every dimension.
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
    for (Iterator iterator = list.iterator (); iterator.hasNext ();)
    {
      ArrayTD arrayTD = (ArrayTD)iterator.next ();
      String strideString = null;
      if (strideFormula)
        strideString = new StringBuilder ("")
        .append ("evaluateFormula (\"")
        .append (arrayTD.getStride ())
        .append ("\", valFieldNameMap_)").toString ();
      else
        strideString = Integer.toString(ConversionUtils.evaluateFormula (arrayTD.getStride ()));
      strides.add (strideString);

      String upperBoundString = null;
      if (upperBoundFormula)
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
      // Need to compute the total stride multipled by the upperbound of
      // each dimension.  If the total stride * number of elements <= the
      // content size then we cannot be a padded array.  We
      // may be totally size aligned, but that would certainly not be padded.
      int result = 0;
      // This sums stride times upper bound across all dimensions. Example: 40 * 3 + 8 * 5 = 160. A
      // content size of 116 (116 % 40 = 36) stays padded, while 160 or more would not.
      for (int i = 0; i < strides.size (); i++)
        result += Integer.parseInt (strides.get (i)) * Integer.parseInt(upperBounds.get (i));
      if (result <= contentSize)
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

}
