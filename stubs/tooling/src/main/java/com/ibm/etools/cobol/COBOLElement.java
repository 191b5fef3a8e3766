// Stand-in for the COBOL language model's COBOLElement: the type of a COBOL model element handed to the importer.
package com.ibm.etools.cobol;

public interface COBOLElement {
}
