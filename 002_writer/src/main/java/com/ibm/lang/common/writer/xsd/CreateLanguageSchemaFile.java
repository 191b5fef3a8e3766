/*
 * Writes an XSD file for one business object from a language type model, with subclasses supplying
 * the import command, the types and the language name. createSchemaFile configures the command,
 * deletes any existing file and lets the command generate a flat schema. It then looks up the root
 * complex type by the business object name, sets form defaults, adds type descriptor annotations,
 * saves with the preferred encoding and refreshes the workspace file. The root type and its schema
 * are kept in fields that stay null until createSchemaFile has found them.
 */
package com.ibm.lang.common.writer.xsd;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.adapter.typesimport.api.ITypesImportCommand;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.UTF16;
import com.ibm.lang.common.writer.CodegenUtil;
import com.ibm.lang.common.writer.LogFacility;
import com.ibm.lang.common.writer.MessageResource;
import com.ibm.lang.common.writer.NamespaceUtils;
import com.ibm.lang.common.writer.WriterPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDForm;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;

public abstract class CreateLanguageSchemaFile
{
	private static final String copyright =
		"Licensed Material - Property of IBM " + " 5724-I66 " + //$NON-NLS-1$ //$NON-NLS-2$
		"(C) Copyright IBM Corporation 2005 - All Rights Reserved. " + //$NON-NLS-1$
		"Note to U.S. Government Users Restricted Rights - " + //$NON-NLS-1$
		"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	protected String targetNamespace_ = null;
	protected IFile schemaFile_ = null;
	protected String BOName_ = null;
	
	protected IEnvironment environment_ = null;
	
	protected XSDComplexTypeDefinition rootTypeDefinition_ = null;
	protected XSDSchema schema_ = null;

	/**
	 * @param targetNamespace
	 *            targetNamespace for new XSDSchema
	 * @param schemaFile
	 *            the schema file to create
	 * @param BOName
	 *            the name of the business object
	 * @param environment
	 *            the environment providing the progress monitor
	 * @throws BaseException
	 */
	public CreateLanguageSchemaFile(String targetNamespace, IFile schemaFile, String BOName,
			IEnvironment environment) throws BaseException
	{
	  // The namespace is converted to URI form once here, and only the converted value reaches the
	  // command.
	  this.targetNamespace_ = com.ibm.lang.common.writer.NamespaceUtils.convertNamespaceToUri(targetNamespace);
	  this.schemaFile_ = schemaFile;
	  this.environment_ = environment;
	  this.BOName_ = BOName;
	}
	
	/**
	 * Called once per createSchemaFile run; the base class then sets the namespace, types, file
	 * and other options on the returned command.
	 */
	protected abstract ITypesImportCommand getImportCommand();
	
	/**
	 * Subclasses override this to pass their style to setVAJGenerationStyle.
	 */
	protected int getVAJGenerationStyle()
	{
	  // default
	  return 0;
	}
	
	protected abstract List getTypeList();
	
	public abstract String getLanguageType();

	/**
	 * create IFile for schema file
	 * 
	 * @return IFile
	 * @throws BaseException
	 */
	public IFile createSchemaFile() throws BaseException
	{
	    	
		IProgressMonitor progressMonitor = environment_.getProgressMonitor();
		// The 100 units are reported in steps of 10, 20, 40 and 30, which add up to the full task.
		progressMonitor.beginTask(MessageResource.DISP_PROG_MSG_PROCESS_META_DATA, 100);
		progressMonitor.worked(10);

		// Create resource for XSD file
		ITypesImportCommand command = getImportCommand();
		command.setSchemaTargetNS(targetNamespace_);
		command.setTypes(getTypeList());
		
		// let the default schema writer generate the base xsd schema
		try
		{
			NullProgressMonitor npm = new NullProgressMonitor();
			// An existing file is force-deleted before the command writes, along with
			// setOverwriteTypes(true) below.
			if(schemaFile_.exists())
			{
			  schemaFile_.delete(true, npm);
			}
			command.setSchemaFile(schemaFile_);
			
			// Each run uses a new resource set, so no model resources loaded in earlier runs are
			// reused.
			ResourceSet resourceSet = new ResourceSetImpl();
			command.setModelResourceSet(resourceSet);
			command.setOverwriteTypes(true);
			command.setXSDTypeName(BOName_); // lets use the BOName
			command.setVAJGenerationStyle(this.getVAJGenerationStyle());
			
			command.setGenerateFlat( true );
			command.createResource( npm );
		}
		catch (Exception exc)
		{
			// If the exception carries no localized message, a generic message naming the file is
			// used; the status keeps the exception as its cause.
			String message = exc.getLocalizedMessage();
            if(message == null)
            {
                message = NLS.bind(MessageResource.ERR_CREATING_SCHEMA, schemaFile_.getName());
            }
			
			IStatus status = new Status( IStatus.ERROR, WriterPlugin.getPluginID(),
			   IStatus.ERROR,
			   message,
			   exc );
			
			LogFacility.logErrorMessage(status);
			throw new BaseException(status);
				
		}
		progressMonitor.worked(20);
			
		// retrieve from command the new XSD type
		Map typeMap = command.getXSDTypes();
		
		// look the generated type up by the BOName with all hyphens removed;
		// if it starts lower case, fall back to its upper case form
		StringBuffer sb = new StringBuffer(BOName_);
		// All hyphens are removed before the lookup, for example "CUST-REC" becomes "CUSTREC".
		// BOName_ itself is overwritten, so later steps and error messages use the hyphen-free
		// form.
		int index = sb.indexOf("-");
		while(index != -1)
		{
		  sb.deleteCharAt(index);
		  index = sb.indexOf("-");
		}
		
		BOName_ = sb.toString();		
		 // A null map leaves the root null, which ends in the not-found error below.
		 if (typeMap != null) {
			 rootTypeDefinition_ = (XSDComplexTypeDefinition) typeMap
			 	.get(BOName_);
		}
		 
		if (rootTypeDefinition_ == null) {
			int char32 = UTF16.charAt(BOName_, 0);
			// Only a lower-case first code point triggers a second lookup under the name from
			// CodegenUtil.getUppercaseName; otherwise the not-found error follows.
			if (typeMap != null && UCharacter.isLowerCase(char32)) {
				rootTypeDefinition_ = (XSDComplexTypeDefinition) typeMap
				  .get(CodegenUtil.getUppercaseName(BOName_));
			}
			if (rootTypeDefinition_ == null) {
				
				String message = NLS.bind(MessageResource.ERR_SCHEMA_TYPE_DEF_NOT_FOUND, BOName_);
				
				IStatus status = new Status( IStatus.ERROR, WriterPlugin.getPluginID(),
				   IStatus.ERROR,
				   message,
				   null);
				
				LogFacility.logErrorMessage(status);
				throw new BaseException(status);
			}
			// A type found under the upper-case key is renamed to the hyphen-free business object
			// name.
			rootTypeDefinition_.setName(BOName_);
		}
		// The schema is taken from the root type itself; attributes are written unqualified and
		// elements qualified.
		schema_ = rootTypeDefinition_.getSchema();
		schema_.setAttributeFormDefault(XSDForm.UNQUALIFIED_LITERAL);
		schema_.setElementFormDefault(XSDForm.QUALIFIED_LITERAL);
		
		// add TD annotation
		TypeDescriptorAnnotationWriter tdWriter = new TypeDescriptorAnnotationWriter(schema_,
			command.getXSDTypesTdBasePair(), environment_);
		// The writer gets the schema and the command's type descriptor pairs and annotates
		// starting from the root type.
		tdWriter.writeAnnotations(rootTypeDefinition_);
		
		progressMonitor.subTask(NLS.bind(MessageResource.DISP_PROG_MSG_SAVING_FILE, 
		   schemaFile_.getProjectRelativePath().toString()) );
		progressMonitor.worked(40);
		// save the new rootTypeDefinition_
		try
		{
			// save with the XML output codeset from the preferences
			Map options = new HashMap();
			// UTF-8 is used when the XML output codeset preference has no value.
			String charSet = "UTF-8";  //$NON-NLS-1$
			charSet = Platform.getPreferencesService().getString(
					"org.eclipse.wst.xml.core", "outputCodeset", //$NON-NLS-1$ //$NON-NLS-2$
					charSet, null);
			options.put(XSDResourceImpl.XSD_ENCODING, charSet);

			Resource rootRes = rootTypeDefinition_.eResource();
			// Saves the resource holding the root type, which is the generated schema;
			// refreshLocal then brings the workspace file in line with what was written.
			rootRes.save(options);
			schemaFile_.refreshLocal(IResource.DEPTH_INFINITE,
					new NullProgressMonitor());
		}
		catch (Exception exc)
		{ 
            // Any failure during saving or refreshing is reported as a saving error naming the
            // file.
            String message = NLS.bind(MessageResource.ERR_SAVING_SCHEMA, this.schemaFile_.getName());
            
			IStatus status = new Status( IStatus.ERROR, WriterPlugin.getPluginID(),
			   IStatus.ERROR,
			   message,
			   exc );
			
			LogFacility.logErrorMessage(status);
			throw new BaseException(status);
		}
		progressMonitor.worked(30);
		progressMonitor.done();
		// Returns the same IFile that was passed to the constructor.
		return this.schemaFile_;
	}
	
	public XSDComplexTypeDefinition getRootTypeDefinition()
	{
	  return rootTypeDefinition_;
	}
	
	public XSDSchema getSchema()
	{
	  return schema_;
	}
}
