package com.ibm.lang.common.writer.xsd;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.adapter.typesimport.api.ITypesImportCommand;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli2xsd.typesimport.PliTypes2XSDCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * This is the PL/I flavour of the language schema writer. It supplies the PLI types import command
 * and the one PLI model to convert.
 */
public class CreatePliSchemaFile extends CreateLanguageSchemaFile
{
	// The PLI model representing the interface definition.
	protected PLIElement pliModel_ = null;
	// The PLI Types to XSD Command
	protected PliTypes2XSDCommand importCommand_ = null;

	/**
	 * Creates an instance. 
	 * @param targetNamespace
	 * @param schemaFile
	 * @param BOName
	 * @param pliModel
	 * @param environment
	 */
	public CreatePliSchemaFile(String targetNamespace, IFile schemaFile,
								String BOName, PLIElement pliModel,
								IEnvironment environment) throws BaseException
	{
		super(targetNamespace, schemaFile, BOName,environment);
		pliModel_ = pliModel;

	}
	
	protected ITypesImportCommand getImportCommand()
	{
		// A new command is created on every call and replaces the one held in importCommand_.
		importCommand_ = new PliTypes2XSDCommand();
		return importCommand_;
	}
	
		
	/**
	 * Returns the implementation language type.
	 * @return the language type
	 */
	public String getLanguageType()
	{
		return "PLI"; //$NON-NLS-1$
	}
	
	/**
	 * Returns a list containing the passed in pli model, or an empty list if there is none.
	 */
	protected List getTypeList()
	{
		// This is never null: the list holds the single model, or is empty when no model was
		// given.
		ArrayList typeList = new ArrayList();
		if(pliModel_ != null)
		{
			typeList.add(pliModel_);
		}
		return typeList;
	}
	
}
