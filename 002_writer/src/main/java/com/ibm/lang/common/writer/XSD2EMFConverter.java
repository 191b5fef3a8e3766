package com.ibm.lang.common.writer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.ecore.XSDEcoreBuilder;

/**
 * Builds EMF packages from an XML schema, then renames packages, classes and features through
 * NamingUtils.
 */
public class XSD2EMFConverter {


	public XSD2EMFConverter() {
		
	}
	
	/**
	 * Only .xsd and .wsdl files are generated. Any other extension returns a builder that
	 * generated nothing, so its namespace map is empty.
	 */
	public XSDEcoreBuilder convertXSDToEMF(IFile schemaFile) {
		XSDEcoreBuilder xsdEcoreBuilder = new XSDEcoreBuilder();

		//ensure that we have a valid extension as specified
		if (!"xsd".equals(schemaFile.getFileExtension()) && //$NON-NLS-1$
				!"wsdl".equals(schemaFile.getFileExtension())) //$NON-NLS-1$
			return xsdEcoreBuilder;

		URI xsdURI = URI.createFileURI(schemaFile.getLocation().toOSString());
		xsdEcoreBuilder.generate(xsdURI);

		//rename stuff that we want
		nameMangleEMFModel(xsdEcoreBuilder);

		return xsdEcoreBuilder;
	}
	
	/**
	 * Same as the file variant, but starts from a loaded schema and has no extension check.
	 */
	public XSDEcoreBuilder convertXSDToEMF(XSDSchema xsdSchema) {
		XSDEcoreBuilder xsdEcoreBuilder = new XSDEcoreBuilder();

		xsdEcoreBuilder.generate(xsdSchema);

		//rename stuff that we want
		nameMangleEMFModel(xsdEcoreBuilder);

		return xsdEcoreBuilder;
	}

	//rename EPackages, EClasses and EFeatures according to our naming strategy
	public Collection<EPackage> nameMangleEMFModel(XSDEcoreBuilder xsdEcoreBuilder) {
		// Each target namespace maps to one package, and that package takes its new name from the
		// namespace URI. The renamed packages are returned in map iteration order.
		Map<String, EPackage> nsToPkgMap = xsdEcoreBuilder.getTargetNamespaceToEPackageMap();
		Set<Entry<String, EPackage>> nsPkgSet = null;
		String ns = null;
		EPackage pkg = null;

		ArrayList<EPackage> results = new ArrayList<EPackage>();

		//<part 1> get list of packages and their associated namespaces

		nsPkgSet = nsToPkgMap.entrySet();
		for (Entry<String, EPackage> element : nsPkgSet) {
			ns = element.getKey();
			pkg = element.getValue();

			String renamedPkg = NamingUtils.getPackageNameFromNamespaceURI(ns);
			
			pkg.setName(renamedPkg);
			results.add(pkg);
		}
		//</part 1>

		// <part 2> get the list of EClasses in the EPackages and rename them as well

		for (EPackage pkg2 : results) {

			// Only EClasses are renamed. Data types in the package keep their generated names.
			EList<EClassifier> eClassifiers = pkg2.getEClassifiers();

			for (EClassifier eClassifier : eClassifiers) {

				if (eClassifier instanceof EClass) {
					
					EClass aClass = (EClass) eClassifier;		  
					
					//xml name for the class and java name for the class
					String classXMLName= ExtendedMetaData.INSTANCE.getName(aClass);				
					
					if(null == classXMLName || "".equals(classXMLName)) { //$NON-NLS-1$
						//do not touch classes and eFeatures that do not specify an xmlName
						continue;
					}
					
					String renamedClassName = NamingUtils.getJavaClassNameFromXMLName(classXMLName);
					aClass.setName(renamedClassName);
										  
					// This includes inherited features, so a supertype's features are renamed
					// again from the same XML name while each subclass is visited.
					EList<EStructuralFeature> structFeatures = aClass.getEAllStructuralFeatures();
					
					for (EStructuralFeature sf : structFeatures) {
						
						String sfXMLName = ExtendedMetaData.INSTANCE.getName(sf);
						String renamedFeatureName = NamingUtils.getJavaNameFromXMLName(sfXMLName);
						sf.setName(renamedFeatureName);
						
					}			  


				} // if .. check if we have an EClass
			} // for loop to iterate thru each EClassifier
		} // for loop to iterate thru each EPackage in results

		//</part 2>

		return results;
	}

	/*
	 * Prints the packages, classes and features of the EMF model to standard output.
	 */
	public void printEMFModel(XSDEcoreBuilder xsdEcoreBuilder) {
		// Reads names as they are now, so calling this after nameMangleEMFModel shows the renamed
		// model. Nothing is modified.
		Map<String, EPackage> nsToPkgMap = xsdEcoreBuilder.getTargetNamespaceToEPackageMap();
		Set<Entry<String, EPackage>> nsPkgSet = null;
		String ns = null;
		EPackage pkg = null;

		ArrayList<EPackage> results = new ArrayList<EPackage>();

		//<part 1> get list of packages and their associated namespaces

		nsPkgSet = nsToPkgMap.entrySet();
		for (Entry<String, EPackage> element : nsPkgSet) {
			ns = element.getKey();
			pkg = element.getValue();

			System.out.println("Schema Namespace: " + ns); //$NON-NLS-1$
			System.out.println("PackageName: " + pkg.getName()); //$NON-NLS-1$
			System.out.println();

			results.add(pkg);
		}
		//</part 1>

		// <part 2> get the list of EClasses in the EPackages

		for (EPackage pkg2 : results) {

			EList<EClassifier> eClassifiers = pkg2.getEClassifiers();

			for (EClassifier eClassifier : eClassifiers) {

				if (eClassifier instanceof EClass) {
					EClass aClass = (EClass) eClassifier;		  
					String className= aClass.getName() ; 
					System.out.println("Class Name: " + className); //$NON-NLS-1$
					System.out.println();

					//<part 3> for each EClass, print out its features and their respective data types
					EList<EStructuralFeature> structFeatures = aClass.getEAllStructuralFeatures();

					for (EStructuralFeature sf : structFeatures) {

						String name = sf.getName();
						System.out.println("Feature Name: " + name); //$NON-NLS-1$
						EClassifier cf = sf.getEType();

						// Features typed by an EDataType or EClass print type details. Any other
						// or missing type prints only the feature name.
						if (cf instanceof EDataType) {
							EDataType dt = (EDataType)cf;
							System.out.println("Data Type Name: " + dt.getName()); //$NON-NLS-1$
							System.out.println("Instance Class Name: " + dt.getInstanceClassName()); //$NON-NLS-1$

						} else if (cf instanceof EClass) {
							System.out.println("Data Type Name: " + cf.getName()); //$NON-NLS-1$
							System.out.println("Instance Class Name: " + cf.getInstanceClassName()); //$NON-NLS-1$			            	
						}     

					} // for loop to iterate thru all the features

					//</part 3>

					System.out.println();

				}

			} // for loop to iterate thru each EClassifier

		}

		//</part 2>

		System.out.println();
	}
}
