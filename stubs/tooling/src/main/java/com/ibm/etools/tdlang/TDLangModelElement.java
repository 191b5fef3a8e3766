// Stand-in for the C language model's TDLangModelElement: the type of a C model element handed to the importer.
package com.ibm.etools.tdlang;

public interface TDLangModelElement {
}
