// Stand-in for the PL/I language model's PLIElement: the type of a PL/I model element handed to the importer.
package com.ibm.ccl.pli;

public interface PLIElement {
}
