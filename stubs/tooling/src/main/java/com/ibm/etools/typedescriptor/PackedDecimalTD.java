// Stand-in for the type descriptor model's PackedDecimalTD: a packed decimal type.
package com.ibm.etools.typedescriptor;

public class PackedDecimalTD extends NumberTD {
}
