// Stand-in for the marshalling runtime's ConversionUtils: evaluates constant size and offset formulas.
package com.ibm.etools.marshall.util;

public class ConversionUtils {

	/**
	 * Returns the value of a plain integer, or of a formula in the notation that the type descriptors use:
	 * add, sub, mpy, div, max, min and mod of two terms, and neg of one, as in "add(4,mpy(2,val(X)))". A formula
	 * with a val term depends on a field's value and has no constant value (NumberFormatException).
	 */
	public static int evaluateFormula(String formula) {
		int index = formula.indexOf('(');
		if (index == -1) {
			return Integer.parseInt(formula.trim());
		}
		String function = formula.substring(0, index).trim();
		String arguments = formula.substring(index + 1, formula.lastIndexOf(')'));
		if (function.equalsIgnoreCase("neg")) {
			return -evaluateFormula(arguments);
		}
		// the comma that separates the two terms is the first one outside any parentheses
		int brackets = 0;
		int comma = 0;
		while (comma < arguments.length() && (arguments.charAt(comma) != ',' || brackets != 0)) {
			if (arguments.charAt(comma) == '(') {
				brackets++;
			}
			else if (arguments.charAt(comma) == ')') {
				brackets--;
			}
			comma++;
		}
		if (comma == arguments.length()) {
			throw new NumberFormatException(formula);
		}
		int left = evaluateFormula(arguments.substring(0, comma));
		int right = evaluateFormula(arguments.substring(comma + 1));
		switch (function.toLowerCase()) {
		case "add":
			return left + right;
		case "sub":
			return left - right;
		case "mpy":
			return left * right;
		case "div":
			return left / right;
		case "max":
			return Math.max(left, right);
		case "min":
			return Math.min(left, right);
		case "mod":
			return left % right;
		default:
			throw new NumberFormatException(formula);
		}
	}
}
