/*
 * Supplies the C-specific import command and type list to the inherited createSchemaFile run. The
 * generation style is left at the base default of 0. The C type model given to the constructor is
 * read back through getTypeList during that run.
 */
package com.ibm.lang.common.writer.xsd;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.adapter.typesimport.api.ITypesImportCommand;
import com.ibm.etools.ctc.c2xsd.typesimport.CTypes2XSDCommand;
import com.ibm.etools.tdlang.TDLangModelElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Encapsulates behavior for creating XSD file for an C BO.
 * 
 */
public class CreateCSchemaFile extends CreateLanguageSchemaFile
{
  private static final String copyright =
    "Licensed Material - Property of IBM " + " 5724-I66 " + //$NON-NLS-1$ //$NON-NLS-2$
    "(C) Copyright IBM Corporation 2005 - All Rights Reserved. " + //$NON-NLS-1$
    "Note to U.S. Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * The one C model element to convert; it may be null, in which case getTypeList returns an empty
   * list.
   */
  private TDLangModelElement cTypes_ = null;
  
  private CTypes2XSDCommand importCommand_ = null;

  public CreateCSchemaFile(String targetNamespace, IFile schemaFile, String BOName,
    TDLangModelElement cTypes, IEnvironment environment) throws BaseException
  {
    super(targetNamespace, schemaFile, BOName,environment);
    this.cTypes_ = cTypes;
  }
  
  protected ITypesImportCommand getImportCommand()
  {
    // Unlike the COBOL variant, no annotation namespace or prefix is set here, so the command's
    // own defaults apply.
    importCommand_ = new CTypes2XSDCommand();
    return importCommand_;
  }
  
  protected List getTypeList()
  {
    ArrayList typeList = new ArrayList();
    // A null model adds nothing, so the command receives an empty list.
    if (this.cTypes_ != null)
      typeList.add(this.cTypes_);
    return typeList;
  }
  
  public String getLanguageType()
  {
    return "C";
  }
}
