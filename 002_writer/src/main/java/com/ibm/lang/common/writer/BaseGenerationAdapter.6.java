package com.ibm.lang.common.writer;

public abstract class BaseGenerationAdapter {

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
}
