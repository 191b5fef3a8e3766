package com.ibm.lang.common.writer;

import com.ibm.etools.marshall.MarshallParms;
import com.ibm.etools.marshall.codegen.CodeGenUtils;
import com.ibm.etools.marshall.util.ConversionUtils;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Base for generators that build getter and setter bodies as Java source text. Bodies are stored
 * in getterBodyMap_ and setterBodyMap_, keyed by method name.
 */
public abstract class BaseGenerationAdapter
{
    /**
     * Held as text because it may be a formula. In the non-formula branches it must be a plain
     * integer, or Integer.parseInt throws NumberFormatException.
     */
    protected String                    recordBaseOffset_              = "0";
    protected Map<String,String>        ODODependentMap_               = new HashMap<String,String> ();
    protected Map<String,String>        builtInJavaTypeToDefaultValueMap_ = new HashMap<String,String> ();
    protected Map<String,String>        getterBodyMap_                 = new HashMap<String,String> ();
    protected Map<String,String>        setterBodyMap_                 = new HashMap<String,String> ();
    protected boolean                   isCICSCharContainer_           = false;
    protected boolean                   isTrimWhitespace_              = false;
    /**
     * Bytes per character, used to turn byte offsets and sizes into character counts. It must stay
     * nonzero because it is a divisor.
     */
    protected int                       charSize_ =1;

    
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
        int maxChars   = maxSize / charSize_;
        return maxChars;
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
}
