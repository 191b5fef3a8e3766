// Stand-in for the type descriptor model's BinaryTD: an uninterpreted binary type.
package com.ibm.etools.typedescriptor;

public class BinaryTD extends BaseTDType {
}
