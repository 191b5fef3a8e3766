/*
 * Supplies the COBOL-specific parts that the inherited createSchemaFile run needs: a configured
 * import command, the list of types to convert and a generation style. The COBOL model and style
 * given to the constructor are kept in fields and read back through getTypeList and
 * getVAJGenerationStyle while createSchemaFile runs. The base class then fills in the rest of the
 * command's settings and writes the file.
 */
package com.ibm.lang.common.writer.xsd;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.adapter.typesimport.api.ITypesImportCommand;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.ctc.cobol2xsd.typesimport.CobolTypes2XSDCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Encapsulates behavior for creating XSD file for an COBOL BO.
 * 
 */
public class CreateCOBOLSchemaFile extends CreateLanguageSchemaFile
{
  private static final String copyright =
    "Licensed Material - Property of IBM " + " 5724-I66 " + //$NON-NLS-1$ //$NON-NLS-2$
    "(C) Copyright IBM Corporation 2005 - All Rights Reserved. " + //$NON-NLS-1$
    "Note to U.S. Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * The one COBOL element turned into a schema; it may be null, which gives an empty type list.
   */
  protected COBOLElement cobolModel_ = null;
  /**
   * Kept unchanged and handed to the import command through getVAJGenerationStyle; 0 equals the
   * base class default.
   */
  protected int genStyle_ = 0;
  
  /**
   * Holds the command from the latest getImportCommand call; each call replaces it.
   */
  private CobolTypes2XSDCommand importCommand_ = null;

  public CreateCOBOLSchemaFile(String targetNamespace, IFile schemaFile, String BOName,
    COBOLElement cobolModel, int genStyle, IEnvironment environment) throws BaseException
  {
    super(targetNamespace, schemaFile, BOName, environment);
    this.cobolModel_ = cobolModel;
    this.genStyle_ = genStyle;
  }
  
  protected ITypesImportCommand getImportCommand()
  {
    // Each call builds a new command. Annotations are written under the prefix td, and the appinfo
    // source URI is set to the same URI as the annotation namespace.
    importCommand_ = new CobolTypes2XSDCommand();
    importCommand_.setAnnotationNS("http://www.ibm.com/cam/2005/typedescriptor");
    importCommand_.setAnnotationNSPrefix("td");
    importCommand_.setAppInfoSourceURI("http://www.ibm.com/cam/2005/typedescriptor");
    return importCommand_;
  }
  
  protected List getTypeList()
  {
    ArrayList typeList = new ArrayList();
    // A null model yields an empty list rather than a list holding null.
    if (this.cobolModel_ != null)
      typeList.add(this.cobolModel_);
    return typeList;
  }
  
  public String getLanguageType()
  {
    return "COBOL";
  }
  
  protected int getVAJGenerationStyle()
  {
    return genStyle_;
  }
}
