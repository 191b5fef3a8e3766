/*
 * Builds an XML schema that declares one complex type, named after the business object, whose
 * content is a choice with one element per input schema file, and writes it to the output file.
 * createSchemaFile drives the work: createSchema deletes and recreates the target resource,
 * createMPOComplexType adds the choice type with a td:multipleOutput annotation, and
 * addElementsToMPOType adds the elements and wires in the input files. Input files that share the
 * generated schema's namespace are included directly. For any other namespace, a single file is
 * imported; several files are gathered into an extra schema for that namespace, which includes
 * them and is itself imported. Instance fields set once in the constructor carry the project,
 * namespace, file list and output file through these calls, and each call to createSchemaFile
 * recreates the output file.
 */
package com.ibm.lang.common.writer.xsd;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.lang.common.writer.BaseURI;
import com.ibm.lang.common.writer.LogFacility;
import com.ibm.lang.common.writer.MessageResource;
import com.ibm.lang.common.writer.NamespaceUtils;
import com.ibm.lang.common.writer.WriterPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDForm;
import org.eclipse.xsd.XSDImport;
import org.eclipse.xsd.XSDInclude;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.impl.XSDFactoryImpl;
import org.eclipse.xsd.impl.XSDImportImpl;
import org.eclipse.xsd.impl.XSDIncludeImpl;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class CreateMPOSchemaFile {
	private static final String copyright = new StringBuffer("Licensed Material - Property" + 
			" of Acme  5724-I66 (C) Copyright Acme Corporation 2005 - All Rights Reserved." + 
			" Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure ").append("restricted by GSA ADP Schedule Contract with Acme Corp.".intern()).toString();
	
	/**
	 * Project in which the extra per-namespace schema files are created; it is used only when a
	 * foreign namespace has more than one input file.
	 */
	private IProject wbiModule_ = null;
	private String targetNamespace_= null;
	/**
	 * Input schema files as IFile objects; each becomes one choice element in the generated type.
	 * An empty list yields a choice with no elements and no includes or imports.
	 */
	private List schemaFileList_ = null;
	/**
	 * Name given to the generated complex type.
	 */
	private String BOName_ = null;
	/**
	 * Output file; its project-relative path also supplies the directory, base name and extension
	 * for the extra per-namespace files.
	 */
	private IFile MPOSchemaFile_ = null;
	private IEnvironment environment_ = null;
	
	private CreateMPOSchemaFile()
	{
		
	}
	
	/**
	 * Creates an instance. 
	 * @param wbiModule
	 * @param targetNamespace
	 * @param schemaFileList
	 * @param BOName
	 * @param MPOSchemaFile
	 * @param environment
	 */
	public CreateMPOSchemaFile(IProject wbiModule, String targetNamespace, List schemaFileList, String BOName, IFile MPOSchemaFile, IEnvironment environment) throws BaseException{
	    wbiModule_ = wbiModule;
		// The namespace is stored in the form returned by NamespaceUtils.convertNamespaceToUri,
		// and that value becomes the generated schema's target namespace.
		targetNamespace_ = NamespaceUtils.convertNamespaceToUri(targetNamespace);
		schemaFileList_ = schemaFileList;
		BOName_ = BOName;
		MPOSchemaFile_ = MPOSchemaFile;
		environment_ = environment;
	}
	
	/**
	 * Runs the four steps in order and returns the saved output file. The type must exist before
	 * elements are added to its choice, and saving comes last so that the includes and imports
	 * added to the model are in the file. Every failure is logged and surfaces as BaseException.
	 */
	public IFile createSchemaFile() throws BaseException 
	{
		//Step 1
		//Create Schema Object
		XSDSchema schema = createSchema(MPOSchemaFile_, targetNamespace_);         
		// The type-descriptor annotation is written through TypeDescriptorAnnotationWriter under
		// the same namespace used for the multipleOutput marker on the type.
		TypeDescriptorAnnotationWriter.createEMDAnnotation(schema, "http://www.ibm.com/cam/2005/typedescriptor");
		
		//Step 2 
		//Create MPO Complex Type(and associated choice)
        XSDComplexTypeDefinition complexType = createMPOComplexType(schema);
        
        //Step 3
        //Add Sub Type elements
        try{
        // Any exception here, including an unreadable schema file or a file name with no dot, is
        // logged and rethrown as BaseException naming the output file location. Extra
        // per-namespace files already saved by this step stay on disk.
        addElementsToMPOType(complexType);
        } catch (Exception exc) {
			String message = NLS.bind(MessageResource.ERR_CREATING_SCHEMA, MPOSchemaFile_.getLocation().toOSString());
			IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,message,exc); 
			LogFacility.logErrorMessage(status);
			throw new BaseException(status);
		}
		
        //Step 4
        //save the schema file
		schema.setIncrementalUpdate(true);
		 try {
		        // The resource URI is a plain file URI built from the OS location, so save writes
		        // straight to disk and the workspace must then be refreshed to see the new
		        // content.
		        schema.eResource().save(Collections.EMPTY_MAP);
			    MPOSchemaFile_.refreshLocal(IResource.DEPTH_INFINITE,new NullProgressMonitor());
		    } catch (IOException exc) {
				String message = NLS.bind(MessageResource.ERR_SAVING_SCHEMA, MPOSchemaFile_.getName());
				IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,message,exc);
				LogFacility.logErrorMessage(status);
				throw new BaseException(status);
			} catch (CoreException exc) {
				// A refresh failure is logged and rethrown with the platform's own status rather
				// than a new message.
				LogFacility.logErrorMessage(exc.getStatus());
			throw new BaseException(exc.getStatus());
			}
			return MPOSchemaFile_;
	}
	
	/**
	 * Creates a new schema, deleting the schema file first if it exists
	 * @param schemaFile
	 * @param targetNamespace
	 * @return the new schema
	 * @throws BaseException
	 */
	private XSDSchema createSchema(IFile schemaFile, String targetNamespace) throws BaseException
	{
		XSDSchema schema = null;
		// Any existing file is force-deleted first, so the schema is built from scratch rather
		// than merged with old content. A delete failure aborts with the platform status.
		if(schemaFile.exists()){
			try{
			schemaFile.delete(true, new NullProgressMonitor());
			}catch(CoreException exc){
				LogFacility.logErrorMessage(exc.getStatus());
				throw new BaseException(exc.getStatus());
			}
		}
			
			URI schemaFileURI = URI.createFileURI(schemaFile.getLocation().toOSString());
			XSDResourceFactoryImpl factory = new XSDResourceFactoryImpl();
			// The resource is created but not loaded, so it starts empty and holds only the schema
			// added next.
			XSDResourceImpl resource = (XSDResourceImpl) factory.createResource(schemaFileURI);
			
				schema = XSDFactoryImpl.eINSTANCE.createXSDSchema();
				resource.getContents().add(schema);
			
			if(schema == null){
				String message = NLS.bind(MessageResource.ERR_CREATING_SCHEMA, schemaFile.getLocation().toOSString());
				IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,message,null); 
				LogFacility.logErrorMessage(status);
				throw new BaseException(status);
			}
			
			//don't allow the namespace prefixes to be made up by the XSDEditor.
			schema.setIncrementalUpdate(false);
			schema.setTargetNamespace(targetNamespace);
			schema.setAttributeFormDefault(XSDForm.UNQUALIFIED_LITERAL);
			schema.setElementFormDefault(XSDForm.QUALIFIED_LITERAL);
			// The prefix map is edited directly, and an entry is added only when its namespace is
			// not already mapped to some prefix.
			Map prefixNSMap = schema.getQNamePrefixToNamespaceMap();
			
			if(!prefixNSMap.containsValue("http://www.w3.org/2001/XMLSchema"))
				prefixNSMap.put(schema.getSchemaForSchemaQNamePrefix(), "http://www.w3.org/2001/XMLSchema");
				
			// The target namespace gets prefix xsd1, which is why addElementsToMPOType searches
			// upward from xsd1 for a free prefix for other namespaces.
			if(!prefixNSMap.containsValue(schema.getTargetNamespace()))
				prefixNSMap.put("xsd1", schema.getTargetNamespace());
			
			// These two calls run after the earlier form settings, so the saved schema ends with
			// unqualified element form and qualified attribute form.
			schema.setElementFormDefault(XSDForm.UNQUALIFIED_LITERAL);
			schema.setAttributeFormDefault(XSDForm.QUALIFIED_LITERAL);
	
            return schema;
	}

	/**
	 * This method will create the MPO Complex type. The MPO Complex type is a choice. All the typed will be added under the
	 * choice.
	 * @param schema
	 * @return the MPO complex type
	 */
	private XSDComplexTypeDefinition createMPOComplexType(XSDSchema schema)
	{
		//Create complex type of choice with the business object name
		XSDFactory xsdFactory = XSDFactoryImpl.eINSTANCE;
		// The type is named after the business object and added to the schema before its content
		// is set.
		XSDComplexTypeDefinition newCT = xsdFactory.createXSDComplexTypeDefinition();
		newCT.setName(BOName_);
		schema.getContents().add(newCT);
		XSDParticle part =  xsdFactory.createXSDParticle();
		
		//Create a choice, add it to the particle and the particle to the CT
		XSDModelGroup modelGroup = xsdFactory.createXSDModelGroup();
	
		// addElementsToMPOType later finds this choice group by casting the type's content
		// particle and that particle's content, so this shape must not change without updating
		// that code.
		modelGroup.setCompositor(XSDCompositor.CHOICE_LITERAL);
		part.setContent(modelGroup);
		newCT.setContent(part);	
		
		
		XSDAnnotation annotation = xsdFactory.createXSDAnnotation();
		newCT.setAnnotation(annotation);
		
		//Create the annotation for this to indicate it is to be considered a selection  
		if(schema.getElement() == null)
			schema.updateElement();
			Element annotationElement = annotation.getElement();
			Element appInfoElement = annotation.createApplicationInformation("http://www.ibm.com/cam/2005/typedescriptor");
			annotationElement.appendChild(appInfoElement);

			Document doc = schema.getDocument();
			// The resulting appinfo holds td:typeDescriptorCT with a td:multipleOutput child whose
			// text is true, marking the choice type as multiple output.
			Element typeDescriptorCTElement = doc.createElementNS("http://www.ibm.com/cam/2005/typedescriptor", "td:typeDescriptorCT");
			appInfoElement.appendChild(typeDescriptorCTElement);
			
			Element multipleOutput = doc.createElementNS("http://www.ibm.com/cam/2005/typedescriptor", "td:multipleOutput");
			typeDescriptorCTElement.appendChild(multipleOutput);
			
            Text text = doc.createTextNode("true");
            multipleOutput.appendChild(text);
		   
			return newCT;
	}
	/**
	 * Makes one pass over the input files to register prefixes, group files by namespace and add
	 * one choice element for each file. It then adds includes for same-namespace files and imports
	 * for the other namespaces, and for a namespace with several files it creates, fills and saves
	 * an extra schema file.
	 */
	private void addElementsToMPOType(XSDComplexTypeDefinition complexType) throws Exception
	{
		Map nsMap = new HashMap();
	    //for files which have same namespace, just stick it in the list.
		List includeList = new ArrayList();
		//create element map used to make sure that each element name is unique
		HashSet elementNameSet = new HashSet();
		for(Iterator iter = schemaFileList_.iterator(); iter.hasNext();)
		{
		   IFile schemaFile = (IFile) iter.next();
		   // Each input file is opened through XSDFileHelper here only to read its target
		   // namespace.
		   XSDFileHelper helper = new XSDFileHelper(URI.createFileURI(schemaFile.getLocation().toOSString()));
		   XSDSchema aSchema = helper.getSchema();
		   String typeTargetNamespace = aSchema.getTargetNamespace();
		   Map qNamePrefixToNamespaceMap = complexType.getSchema().getQNamePrefixToNamespaceMap();
		   // A namespace without a prefix gets the lowest free xsdN; for example, if xsd1 holds
		   // the target namespace and xsd2 is taken, the new namespace gets xsd3.
		   if(!qNamePrefixToNamespaceMap.containsValue(typeTargetNamespace))
		   {
			   int namespaceCounter = 1;
			   while(qNamePrefixToNamespaceMap.containsKey("xsd"+String.valueOf(namespaceCounter)))
			   {
				   namespaceCounter++;
			   }
			   qNamePrefixToNamespaceMap.put("xsd"+String.valueOf(namespaceCounter), typeTargetNamespace);
		   }
		   //group files of other namespaces by namespace
		   if(!complexType.getTargetNamespace().equals(typeTargetNamespace)){
			   List typeList = (List) nsMap.get(typeTargetNamespace);
			   if(typeList == null)
			   {
				   typeList = new ArrayList();
				   nsMap.put(typeTargetNamespace, typeList);
			   }
			   typeList.add(schemaFile);
		   }else
		   {
			   //Namespace and mpo typed must be same. When file is created from same package, it must be added to the  
			   //list and added as an include.
			   includeList.add(schemaFile);
		   }
		
		//Create an element for the schema file
		XSDFactory xsdFactory = XSDFactoryImpl.eINSTANCE;
        XSDElementDeclaration element = xsdFactory.createXSDElementDeclaration();
        XSDParticle elementParticle =  xsdFactory.createXSDParticle();
        // The element name is the file name without its extension, so Order.xsd gives Order. A
        // name with no dot makes substring throw, and that exception reaches createSchemaFile.
        String elementName = schemaFile.getName();
        int index = elementName.lastIndexOf('.');
        elementName = elementName.substring(0, index);
        //compute complex type name
        String ctName = elementName;
        //the next unique number to be appended to duplicate element names
        int j = 1;
        // Duplicate names get a numeric suffix: if Order and Order1 are already used, a third
        // Order tries Order1 and then takes Order2. The counter restarts for each file.
        while(!elementNameSet.add(elementName))
        {
             elementName = ctName + Integer.toString(j);
        	 j++;
        }
		element.setName(elementName);
		XSDComplexTypeDefinition ct = xsdFactory.createXSDComplexTypeDefinition();
	    // The type name stays unsuffixed, so two Order.xsd files produce elements Order and Order1
	    // that both refer to type Order, each in its own file's namespace.
	    ct.setName(ctName);
	    ct.setTargetNamespace(typeTargetNamespace);
	    // This type is not added to any schema's contents; it only supplies the name and namespace
	    // that the element's type refers to.
	    element.setTypeDefinition(ct);
        elementParticle.setContent(element);
        XSDParticle particle = (XSDParticle) complexType.getContent();
        XSDModelGroup modelGroup  = (XSDModelGroup) particle.getContent();
        // Elements are appended to the choice in input-file order.
        modelGroup.getContents().add(elementParticle);
	  }
	  
	  //add includes
	  for(Iterator iter = includeList.iterator(); iter.hasNext();)
	  {
		  IFile file = (IFile) iter.next();
		  addIncludeToSchema(file, complexType.getSchema());
	  }
	  
	  //import the rest
	  for(Iterator iter = nsMap.entrySet().iterator(); iter.hasNext();)
	  {
             Map.Entry entry = (Map.Entry) iter.next();
             String namespace = (String) entry.getKey();
             List typeList = (List) entry.getValue();
             // A lone file is imported directly from its own location.
             if(typeList.size() == 1)
             {
            	 IFile sf = (IFile) typeList.get(0);
		         addImportToSchema(namespace, complexType.getSchema(), sf);
             }else
             {
            	//create a new schema
            	 IPath newFilePath = MPOSchemaFile_.getProjectRelativePath();
            	 String fileExt = newFilePath.getFileExtension();
            	 newFilePath = newFilePath.removeFileExtension();
            	 String newFileName = newFilePath.lastSegment();
            	 newFilePath = newFilePath.removeLastSegments(1);
            	 //compute newfile name
            	 String fileName = namespace;
            	 if(fileName.startsWith("http://"))
            		 fileName = fileName.substring(7);
            	 if(fileName.endsWith("/"))
            		 fileName = fileName.substring(0, fileName.length()-1);
            	 fileName = fileName.replace('/', '_');
            	 fileName = fileName.replace('.', '_');
            	 newFileName = newFileName + "_" + fileName;
            	 newFilePath = newFilePath.append(newFileName);
            	 newFilePath = newFilePath.addFileExtension(fileExt);
            	 // The project-relative path is resolved in wbiModule_, and createSchema then
            	 // deletes any file already at that path.
            	 IFile newSchemaFile = wbiModule_.getFile(newFilePath);
            	 XSDSchema newSchema = createSchema(newSchemaFile, namespace);
            	 //add import to main
            	 addImportToSchema(namespace, complexType.getSchema(), newSchemaFile); 
            	 //add includes to new file
            	 for(Iterator iterator = typeList.iterator(); iterator.hasNext();)
                 {
            		 IFile sf = (IFile) iterator.next();
            		 addIncludeToSchema(sf, newSchema);
                 }
        		 try {
			        // The extra schema is saved here, during step 3, while createSchemaFile saves
			        // the main schema later.
			        newSchema.eResource().save(Collections.EMPTY_MAP);
					newSchemaFile.refreshLocal(IResource.DEPTH_INFINITE,new NullProgressMonitor());
			    } catch (IOException exc) {
					String message = NLS.bind(MessageResource.ERR_SAVING_SCHEMA, newSchemaFile.getName());
					IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,message,exc);
					LogFacility.logErrorMessage(status);
					throw new BaseException(status);
				} catch (CoreException exc) {
					LogFacility.logErrorMessage(exc.getStatus());
				throw new BaseException(exc.getStatus());
				}	
             } 
	   }	  
	}
  
   /** 
    * Import this schema into the destination schema  
    * @param targetNamespace
    * @param xsdSchema
    * @param schemaLocation
    */
   public void addImportToSchema(String targetNamespace, XSDSchema xsdSchema,
			IFile schemaLocation) {
		// The schemaLocation is the file's path relative to the importing schema's resource URI.
		// It is computed before the duplicate check, even when no import ends up being added.
		String schemaRelativeLocation = getRelativeFileLocation(xsdSchema.eResource().getURI(),schemaLocation);

		EList contents = xsdSchema.getContents();
		boolean importFound = false;
		// An import is skipped when any existing import's DOM namespace attribute equals the given
		// namespace, so repeated calls for one namespace add it once and the first location wins.
		if (contents != null && !contents.isEmpty()) {
			for (Iterator iter = contents.iterator(); iter.hasNext();) {
				Object elem = iter.next();
				if (elem instanceof XSDImport) {
					XSDImport importNode = (XSDImport) elem;
					// Get the namespace attribute
					Element element = importNode.getElement();
					String schemaNSAttribute = element
							.getAttribute("namespace");
					if ((schemaNSAttribute != null)
							&& schemaNSAttribute.equals(targetNamespace)) {
						importFound = true;
						break;
					}
				}
			}
		}

		// if the import wasn't present, add it to the schemafile
		if (!importFound) {
			Element importElem = xsdSchema.getDocument().createElementNS(
					"http://www.w3.org/2001/XMLSchema",
					"import");
			importElem.setAttributeNS(null, "namespace", targetNamespace);
			importElem.setAttributeNS(null, "schemaLocation", schemaRelativeLocation);			
			XSDImport xsdImport = XSDImportImpl.createImport(importElem);
			// Inserting at index 0 keeps composition elements ahead of the type definitions, as
			// XML Schema requires.
			xsdSchema.getContents().add(0,xsdImport);
		}
	}
   
	
   /** 
    * Include this schema into the destination schema  
    * @param schemaToAdd
    * @param schemaTargetNamespace
    * @param schemaFile
    * @throws Exception
    * @throws BaseException
    */
	public void addIncludeToSchema(IFile schemaToAdd,
			String schemaTargetNamespace, IFile schemaFile) throws Exception,
			BaseException {

		// Unlike the private overload, this method loads or creates the schema file itself, checks
		// for a duplicate include, and saves the file before returning.
		XSDSchema xsdSchema = null;
		XSDResourceFactoryImpl xsdResFact = new XSDResourceFactoryImpl();
		ResourceSet xsdResSet = new ResourceSetImpl();
		XSDResourceImpl xsdRes = null;
		URI schemaURI = URI.createFileURI(schemaFile.getLocation().toOSString());
		// An existing file is loaded as is and keeps its own target namespace;
		// schemaTargetNamespace is used only when the file is new.
		if (schemaFile.exists()) {
			// get the current schema from the sourceFile
			ResourceSet resourceSet = new ResourceSetImpl();
			Resource resource = xsdResSet.createResource(schemaURI);
			resourceSet.getResources().add(resource);
			resource.load(Collections.EMPTY_MAP);
			if (resource instanceof XSDResourceImpl) {
				xsdRes = (XSDResourceImpl) resource;
				xsdSchema = xsdRes.getSchema();
			}
		} else {
			// create the schema..the file doesnt exist
			XSDResourceImpl resource = (XSDResourceImpl) xsdResFact.createResource(schemaURI);
			xsdRes = resource;
			resource.getContents().add(XSDFactoryImpl.eINSTANCE.createXSDSchema());
			xsdSchema = resource.getSchema();
			if (xsdSchema == null) {
				String message = NLS.bind(
						MessageResource.ERR_CREATING_SCHEMA,
						MPOSchemaFile_.getLocation().toOSString());
				IStatus status = new Status(IStatus.ERROR, WriterPlugin
						.getPluginID(), IStatus.ERROR, message, null);
				LogFacility.logErrorMessage(status);
				throw new BaseException(status);
			}
			// don't allow the XSD editor to make up the namespace
			// prefix
			xsdSchema.setElementFormDefault(XSDForm.UNQUALIFIED_LITERAL);
			xsdSchema.setAttributeFormDefault(XSDForm.QUALIFIED_LITERAL);
			xsdSchema.setTargetNamespace(schemaTargetNamespace);
			Map prefixNSMap = xsdSchema.getQNamePrefixToNamespaceMap();
			if (!prefixNSMap.containsValue("http://www.w3.org/2001/XMLSchema"))
				prefixNSMap.put(xsdSchema.getSchemaForSchemaQNamePrefix(),
						"http://www.w3.org/2001/XMLSchema");
			xsdSchema.updateDocument();
		}

		EList contents = xsdSchema.getContents();
		boolean includeFound = false;
		if (contents != null && !contents.isEmpty()) {
			for (Iterator iter = contents.iterator(); iter.hasNext();) {
				Object elem = iter.next();
				if (elem instanceof XSDInclude) {
					XSDInclude include = (XSDInclude) elem;
					// Get the schemaLocation attribute
					Element element = include.getElement();
					String location = element
							.getAttribute("schemaLocation");
					// The duplicate check and the new include both use the bare file name, so the
					// include resolves only when the included file sits in the same folder as the
					// schema file.
					if ((location != null)
							&& location.equals(schemaToAdd.getName())) {
						includeFound = true;
						break;
					}
				}
			}
		}

		// if the include wasn't present, add it to the schemafile
		if (!includeFound) {
			Element includeElem = xsdSchema.getDocument()
					.createElementNS(
							"http://www.w3.org/2001/XMLSchema", "include");
			includeElem
					.setAttributeNS(
							null,
							"schemaLocation",
							schemaToAdd.getName());
			XSDInclude xsdInclude = XSDIncludeImpl
					.createInclude(includeElem);
			xsdSchema.getContents().add(0, xsdInclude);
		}

		// The schema is saved even when the include already existed.
		xsdRes.save(Collections.EMPTY_MAP);

	}
	/** 
	 * <p>Include the file to the schema </p>
	 * @param file
	 * @param xsdSchema
	 */
	private void addIncludeToSchema(IFile file,
			XSDSchema xsdSchema)
	{

		// No duplicate check is made here, so each call adds another include. The location is
		// relative to the target schema's resource.
		String schemaRelativeLocation = getRelativeFileLocation(xsdSchema.eResource().getURI(), file);
			
		// The DOM document must exist before the include element can be created from it.
		if (xsdSchema.getDocument() == null)
			xsdSchema.updateDocument();
		Element includeElem = xsdSchema.getDocument().createElementNS("http://www.w3.org/2001/XMLSchema", "include");
		includeElem.setAttributeNS(null, "schemaLocation", schemaRelativeLocation);			
		XSDInclude xsdInclude = XSDIncludeImpl.createInclude(includeElem);
		xsdSchema.getContents().add(0,xsdInclude);
	}
	
	private String getRelativeFileLocation(URI baseFileURI, IFile file)
	{
		// The file's workspace location is turned into a file URI so that it matches the form of
		// the file-URI resources created in this class.
		BaseURI baseURI = new BaseURI(baseFileURI);
		URI fileURI = URI.createFileURI(file.getLocation().toString());
		return baseURI.getRelativeURI(fileURI);
	}
}
