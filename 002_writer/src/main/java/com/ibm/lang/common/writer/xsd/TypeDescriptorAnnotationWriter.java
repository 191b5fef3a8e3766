/*
 * Writes type-descriptor annotations into an XSD schema. Each schema component in a map gets an
 * appinfo element under its annotation, and the component's instance type descriptor is written
 * beneath it as DOM elements and attributes in a configured namespace and prefix. The constructor
 * binds that namespace on the schema and makes sure a DOM document exists. writeAnnotations then
 * adds a schema-level annotation-set marker once, walks the map, and sends simple and aggregate
 * descriptors to separate serializers. Each serializer writes only fields whose isSet flag is
 * true, and nested descriptors become child elements.
 */
package com.ibm.lang.common.writer.xsd;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.etools.typedescriptor.AddressTD;
import com.ibm.etools.typedescriptor.AggregateInstanceTD;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.Bi_DirectionStringTD;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.DateTD;
import com.ibm.etools.typedescriptor.ExternalDecimalTD;
import com.ibm.etools.typedescriptor.FloatTD;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.etools.typedescriptor.IntegerTD;
import com.ibm.etools.typedescriptor.NumberTD;
import com.ibm.etools.typedescriptor.PackedDecimalTD;
import com.ibm.etools.typedescriptor.PlatformCompilerInfo;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.etools.typedescriptor.UnicodeExternalDecimalTD;
import com.ibm.lang.common.writer.CodegenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDSchema;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * An instance is tied to one schema and one component-to-descriptor map. topLevelType_ is reset on
 * each writeAnnotations call, so calls should not overlap on one instance.
 */
public class TypeDescriptorAnnotationWriter {
	/**
	 * sourceURI_ is the source value used to find or create appinfo elements on each component
	 * annotation. namespace_ and prefix_ qualify every element made by createElement.
	 */
	private String sourceURI_ = "http://www.ibm.com/cam/2005/typedescriptor"; //$NON-NLS-1$
	private String namespace_ = "http://www.ibm.com/cam/2005/typedescriptor";  //$NON-NLS-1$
	/**
	 * May be replaced in initializeSchema by a prefix the schema already binds to namespace_.
	 */
	private String prefix_ = "td" ; //$NON-NLS-1$
	private XSDSchema schema_ = null;
	/**
	 * Keys are cast to XSDComponent and values to InstanceTDBase in writeAnnotations.
	 */
	private Map xsdToTDMap_ = null;
	private IEnvironment environment_ = null;
	/**
	 * Compared by identity in serializeAnnotation to decide where platform compiler info goes.
	 */
	private XSDComplexTypeDefinition topLevelType_ = null;
	/**
	 * Factory for every element createElement builds.
	 */
	private org.w3c.dom.Document document_ = null;

	public TypeDescriptorAnnotationWriter(XSDSchema schema, Map XSDTypesTdBasePair, IEnvironment environment) {
		schema_ = schema;
		xsdToTDMap_ = XSDTypesTdBasePair;
		environment_ = environment;
		
		// Runs before the document is resolved, so the prefix map is settled before any DOM is
		// built.
		initializeSchema();
		
		document_ = schema.getDocument();
		// A schema without a DOM document gets one from updateDocument; createElement needs it for
		// createElementNS.
		if (document_ == null) {
			document_ = schema.updateDocument();
		}
	}

	public TypeDescriptorAnnotationWriter(XSDSchema schema, Map XSDTypesTdBasePair, String sourceURI, String namespace, String prefix, IEnvironment environment) {
		this(schema, XSDTypesTdBasePair, environment);
		sourceURI_ = sourceURI;
		namespace_ = namespace;
		prefix_ = prefix;
		
		// Runs again so the caller's namespace and prefix are looked up and bound; the delegated
		// constructor's run used the default values.
		initializeSchema();
	}
	
	private void initializeSchema () {
		
		// If any prefix already maps to namespace_, that prefix is adopted so new elements reuse
		// the existing binding; the first match in iteration order wins. For example, with "x"
		// bound to namespace_, prefix_ becomes "x" and the map is left unchanged.
		java.util.Map prefixMap = schema_.getQNamePrefixToNamespaceMap();
		boolean found = false;
		// can't assume that the namespace will not be defined.
		java.util.Set entrySet = prefixMap.entrySet();
		java.util.Iterator iter = entrySet.iterator();
		while (iter.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			String namespace = (String)entry.getValue();
			if (namespace.equals(namespace_)) {
				String prefix = (String)entry.getKey();
				prefix_ = prefix;
				found = true;
				break;
			}
		}
		// Otherwise prefix_ is bound to namespace_; Map.put replaces any namespace that prefix_
		// was already bound to.
		if (!found)
			prefixMap.put(prefix_, namespace_);
	}

	public String getNamespace() {
		return namespace_;
	}
	
	public String getPrefix () {
		return prefix_;
	}
	
	public String getSourceURI() {
		return sourceURI_;
	}
	
	public void writeAnnotations(XSDComplexTypeDefinition topLevelType) throws BaseException {
		// Incremental update is off during the bulk DOM edits below and is switched back on only
		// after every entry has been written.
		schema_.setIncrementalUpdate(false);

		// Adds the schema-level marker first; it is skipped if one for this namespace already
		// exists.
		createEMDAnnotation(schema_, namespace_);
		
		// Must be set before the loop, since the aggregate serializer compares each component
		// against it.
		topLevelType_ = topLevelType;

		java.util.Set entrySet = xsdToTDMap_.entrySet();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			// Annotations for XSDModelGroupDefinition is not necessary. So don't do it.
			XSDComponent xsdComp = (XSDComponent)entry.getKey();
			// Model group definitions get no annotation at all.
			if (xsdComp instanceof XSDModelGroupDefinition) continue;
			
			InstanceTDBase tdBase = (InstanceTDBase) entry.getValue();
			// Any value that is not a SimpleInstanceTD is cast to AggregateInstanceTD, so a value
			// of another type fails with ClassCastException.
			if (tdBase instanceof SimpleInstanceTD) {
				serializeAnnotation(xsdComp, (SimpleInstanceTD)tdBase);
			}
			else {
				serializeAnnotation(xsdComp, (AggregateInstanceTD)tdBase);
			}
		}
		
		schema_.setIncrementalUpdate(true);
	}
	
	//
	// Create a root Element to hold all the properties in an
	// Annotation.
	//
	  public static void createEMDAnnotation(XSDSchema schema, String namespace) {
		  
		// Searches every schema annotation for an appinfo with the connector source whose
		// annotationSet child, in that same namespace, has asiNSURI equal to namespace. The three
		// nested loops all stop once found is set, so repeated calls never add a second marker for
		// one namespace.
		boolean found = false;
	    String emdSourceURI = "commonj.connector.asi"; //$NON-NLS-1$
	    String annotationSetAttr = "annotationSet"; //$NON-NLS-1$
	    String asiNSURIAttr = "asiNSURI"; //$NON-NLS-1$
	    EList annotations = schema.getAnnotations();
	    Iterator iter = annotations.iterator();
	    while (iter.hasNext() && !found) {
	    	XSDAnnotation annot = (XSDAnnotation)iter.next();
	    	EList appInfos = annot.getApplicationInformation(emdSourceURI);
	    	Iterator iterator = appInfos.iterator();
	    	while (iterator.hasNext() && !found) {
	    		Element element = (Element)iterator.next();
		    	NodeList nodes = element.getChildNodes();
		    	for (int i=0; i < nodes.getLength() && !found; i++) {
		    		Node n = nodes.item(i);
		    		if (n.getNodeType() == Node.ELEMENT_NODE) {
		    			Element elemNode = (Element)n;
		    			if (annotationSetAttr.equals(elemNode.getLocalName())
		    					&& emdSourceURI.equals(elemNode.getNamespaceURI()) ) {
				    		String asiNS = elemNode.getAttribute(asiNSURIAttr);
				    		if (namespace.equals(asiNS)) {
				    			found = true;
				    		}	    				
		    			}
		    		}
		    	}
	    	}
	    }
	    if (found)
	    	return;
	    
	    
	        // The new annotation is added both to the schema's contents and to its annotation
	        // list.
	        XSDAnnotation annotation = XSDFactory.eINSTANCE.createXSDAnnotation();
	        schema.getContents().add(annotation);
	        EList annotationList = schema.getAnnotations();
	        annotationList.add(annotation);
	
	        // The annotation needs a DOM element before the appinfo can be appended to it.
	        if (annotation.getElement() == null) {
	            annotation.updateElement();
	        }
	        Element annotationElement = annotation.getElement();
	        Element appInfoElement = annotation.createApplicationInformation(emdSourceURI);
	        annotationElement.appendChild(appInfoElement);
	        // The element uses the connector namespace with a literal "asi" prefix; its attributes
	        // name the annotated namespace and a schema location.
	        Element annotationSetElement = schema.getDocument().createElementNS(emdSourceURI, "asi:" + annotationSetAttr);
	        appInfoElement.appendChild(annotationSetElement);
	        annotationSetElement.setAttribute(asiNSURIAttr,namespace);
	        annotationSetElement.setAttribute("asiSchemaLocation","TypeDescriptor.xsd"); //$NON-NLS-1$ //$NON-NLS-2$
	  }
	  
	  /**
	   * Writes the descriptor element under the component's type-descriptor root, then adds
	   * platform info to that same element when required.
	   */
	  private void serializeAnnotation(XSDComponent xsdComp, AggregateInstanceTD instanceTD) {
			Element appInfoElement = getAppInfoElement(xsdComp);
			Element tdElement = serializeAggregateInstanceTD(instanceTD, appInfoElement);
			
			// Identity test: only the exact object passed to writeAnnotations gets platform info,
			// not an equal copy.
			if (xsdComp == topLevelType_) {
				// serialize PlatformCompilerInfo
				serializePlatformCompilerInfo(instanceTD.getPlatformInfo(), tdElement);
			}
			
	}

	private void serializePlatformCompilerInfo (PlatformCompilerInfo platformInfo, Element tdElement) {

		// One platformInfo child holds every set compiler and platform field as an attribute. Enum
		// values are written with getName and Booleans with toString.
		Element infoElement = createElement("platformInfo", tdElement);
		
		if (platformInfo.isSetCompilerFlags()) {
			infoElement.setAttribute("compilerFlags", platformInfo.getCompilerFlags()); //$NON-NLS-1$
		}
		if (platformInfo.isSetCompilerName()) {
			infoElement.setAttribute("compilerName", platformInfo.getCompilerName()); //$NON-NLS-1$
		}
		if (platformInfo.isSetCompilerVersion()) {
			infoElement.setAttribute("compilerVersion", platformInfo.getCompilerVersion()); //$NON-NLS-1$
		}
		if (platformInfo.isSetDefaultAddressSize()) {
			infoElement.setAttribute("defaultAddressSize", platformInfo.getDefaultAddressSize().getName()); //$NON-NLS-1$
		}
		if (platformInfo.isSetDefaultBigEndian()) {
			infoElement.setAttribute("defaultBigEndian", platformInfo.getDefaultBigEndian().toString()); //$NON-NLS-1$
		}
		if (platformInfo.isSetDefaultCodepage()) {
			infoElement.setAttribute("defaultCodepage", platformInfo.getDefaultCodepage()); //$NON-NLS-1$
		}
		if (platformInfo.isSetDefaultExternalDecimalSign()) {
			infoElement.setAttribute("defaultExternalDecimalSign", platformInfo.getDefaultExternalDecimalSign().getName()); //$NON-NLS-1$
		}
		if (platformInfo.isSetDefaultFloatType()) {
			infoElement.setAttribute("defaultFloatType", platformInfo.getDefaultFloatType().getName()); //$NON-NLS-1$
		}
		if (platformInfo.isSetHardwarePlatform()) {
			infoElement.setAttribute("hardwarePlatform", platformInfo.getHardwarePlatform()); //$NON-NLS-1$
		}
		if (platformInfo.isSetLanguage()) {
			infoElement.setAttribute("language", platformInfo.getLanguage()); //$NON-NLS-1$
		}
		if (platformInfo.isSetOperatingSystem()) {
			infoElement.setAttribute("operatingSystem", platformInfo.getOperatingSystem()); //$NON-NLS-1$
		}
		if (platformInfo.isSetOSVersion()) {
			infoElement.setAttribute("OSVersion", platformInfo.getOSVersion()); //$NON-NLS-1$
		}
		if (platformInfo.isSetPlatformCompilerType()) {
			infoElement.setAttribute("platformCompilerType", platformInfo.getPlatformCompilerType()); //$NON-NLS-1$
		}
		if (platformInfo.isSetDefaultHostCodepage()) {
			// The default host codepage is written under the shorter attribute name hostCodepage.
			infoElement.setAttribute("hostCodepage", platformInfo.getDefaultHostCodepage()); //$NON-NLS-1$
		}
		
		// Bidi settings go into a nested child element, not into attributes on platformInfo, and
		// only when present.
		Bi_DirectionStringTD bidiTD = platformInfo.getBidiAttributes();
		if (bidiTD != null) {
			Element bidiElement = createElement("bidiAttributes", infoElement);
			serializeBidiTD(bidiTD, bidiElement);
		}
	}

	private void serializeBidiTD(Bi_DirectionStringTD bidiTD, Element bidiElement) {
		
		if (bidiTD.isSetNumeralShapes()) {
			bidiElement.setAttribute("numeralShapes", bidiTD.getNumeralShapes().getName());	//$NON-NLS-1$
		}
		if (bidiTD.isSetOrientation()) {
			bidiElement.setAttribute("orientation", bidiTD.getOrientation().getName());	//$NON-NLS-1$
		}
		if (bidiTD.isSetSymmetric()) {
			bidiElement.setAttribute("symmetric", bidiTD.getSymmetric().toString());	//$NON-NLS-1$
		}
		if (bidiTD.isSetTextShape()) {
			bidiElement.setAttribute("textShape", bidiTD.getTextShape().getName());	//$NON-NLS-1$
		}
		if (bidiTD.isSetTextType()) {
			// The text type is stored under the attribute name orderingScheme, not textType.
			bidiElement.setAttribute("orderingScheme", bidiTD.getTextType().getName());	//$NON-NLS-1$
		}
	}
	
	
	private Element serializeAggregateInstanceTD(AggregateInstanceTD instanceTD, Element appInfoElement) {
		
		// The element name comes from the descriptor's EClass name, run through
		// CodegenUtil.getLowercaseName.
		Element tdElement = createElement(instanceTD, appInfoElement);
		
		serializeInstanceTDBase(instanceTD, tdElement);
		
		return tdElement;
		
	}

	private Element createElement (String elementName, Element parentElement) {
		// Qualified as prefix_ plus the name in namespace_, and appended as the parent's last
		// child. The child is returned so callers can nest further elements under it.
		Element childElement = document_.createElementNS(
														namespace_,
														prefix_ + ":" + elementName); //$NON-NLS-1$
		parentElement.appendChild(childElement);
		
		return childElement;
	}
	
	private Element createElement (EObject eobject, Element parentElement) {
		// getEObjectName picks the name; a named element contributes its own name rather than its
		// class name.
		String elementName = CodegenUtil.getLowercaseName(getEObjectName(eobject));

		return createElement(elementName, parentElement);
	}
	
	/**
	 * Shared by simple and aggregate descriptors. Offset, contentSize and size are already strings
	 * and are written unchanged.
	 */
	private void serializeInstanceTDBase(InstanceTDBase instanceTD, Element tdElement) {
		
		if (instanceTD.isSetOffset()) {
			tdElement.setAttribute("offset", instanceTD.getOffset()); //$NON-NLS-1$
		}
		if (instanceTD.isSetContentSize()) {
			tdElement.setAttribute("contentSize", instanceTD.getContentSize()); //$NON-NLS-1$
		}
		if (instanceTD.isSetSize()) {
			tdElement.setAttribute("size", instanceTD.getSize()); //$NON-NLS-1$
		}
		if (instanceTD.isSetAccessor()) {
			tdElement.setAttribute("accessor", instanceTD.getAccessor().getName()); //$NON-NLS-1$
		}
		if (instanceTD.isSetAttributeInBit()) {
			tdElement.setAttribute("attributeInBit", instanceTD.getAttributeInBit().toString()); //$NON-NLS-1$
		}
		
		// Each ArrayTD gets its own arrayDescr child in list order; a list of two descriptors
		// yields two arrayDescr siblings in that order.
		EList arrayDescr = instanceTD.getArrayDescr();
		if (!arrayDescr.isEmpty()) {
			Iterator iter = arrayDescr.iterator();
			while (iter.hasNext()) {
				ArrayTD arrayTD = (ArrayTD) iter.next();
				Element arrayElement = createElement("arrayDescr", tdElement); //$NON-NLS-1$
				serializeArrayTD(arrayTD, arrayElement);
			}
			
		}
	}

	private void serializeArrayTD(ArrayTD arrayTD, Element arrayElement) {
		
		if (arrayTD.isSetAlignmentKind()) {
			arrayElement.setAttribute("alignmentKind", arrayTD.getAlignmentKind().getName());	//$NON-NLS-1$
		}
		if (arrayTD.isSetStride()) {
			// Stride and the bounds are strings and are copied unchanged; alignment kind is an
			// enum written by name.
			arrayElement.setAttribute("stride", arrayTD.getStride());	//$NON-NLS-1$
		}
		if (arrayTD.isSetStrideInBit()) {
			arrayElement.setAttribute("strideInBit", arrayTD.getStrideInBit().toString());	//$NON-NLS-1$
		}
		if (arrayTD.isSetUpperBound()) {
			arrayElement.setAttribute("upperBound", arrayTD.getUpperBound());	//$NON-NLS-1$
		}
		if (arrayTD.isSetLowerBound()) {
			arrayElement.setAttribute("lowerBound", arrayTD.getLowerBound());	//$NON-NLS-1$
		}
	}

	private void serializeAnnotation(XSDComponent xsdComp, SimpleInstanceTD instanceTD) {
		
		// Unlike the aggregate variant, this one never adds platform info.
		Element appInfoElement = getAppInfoElement(xsdComp);
		serializeSimpleInstanceTD(instanceTD, appInfoElement);
		
	}
	
	private void serializeSimpleInstanceTD(SimpleInstanceTD instanceTD, Element appInfoElement) {
		
		Element tdElement = createElement(instanceTD, appInfoElement);
		
		serializeInstanceTDBase(instanceTD, tdElement);
		
		// Format is written as an attribute. The shared type goes into a sharedType child that
		// wraps an element named after the type descriptor's class.
		if (instanceTD.isSetFormat()) {
			tdElement.setAttribute("format", instanceTD.getFormat()); //$NON-NLS-1$
		}
		
		BaseTDType baseTDType = instanceTD.getSharedType();
		if (baseTDType != null) {
			Element sharedTypeElement = createElement("sharedType", tdElement);
			serializeSharedType(baseTDType, sharedTypeElement);
		}
	}
	
	// Get the root element under which the type descriptor is written, reusing an existing appinfo if there is one.
	private Element getAppInfoElement (XSDComponent xsdComp) {
		// A null component yields null, with no annotation created. For any other component, the
		// element returned is the typeDescriptorElement or typeDescriptorCT root inside the
		// appinfo, not the appinfo itself.
		if (xsdComp == null) {
			return null;
		}

		XSDAnnotation annotation = null;
		Element appInfoElement = null;
		
		boolean created = false;
		// Reuses the component's annotation or attaches a new one. created records a new
		// annotation, which has no older appinfo content to merge or migrate.
		if (xsdComp instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition typeDef = (XSDComplexTypeDefinition)xsdComp;
			annotation = typeDef.getAnnotation();
			if (annotation == null) {
				created = true;
				annotation = XSDFactory.eINSTANCE.createXSDAnnotation();
				typeDef.setAnnotation(annotation);
			}
		}
		else if (xsdComp instanceof XSDElementDeclaration) {
			XSDElementDeclaration element = (XSDElementDeclaration)xsdComp;
			annotation = element.getAnnotation();
			if (annotation == null) {
				created = true;
				annotation = XSDFactory.eINSTANCE.createXSDAnnotation();
				element.setAnnotation(annotation);
			}
		}
		else if (xsdComp instanceof XSDModelGroupDefinition) {
			XSDModelGroupDefinition modelGroup = (XSDModelGroupDefinition)xsdComp;
			annotation = modelGroup.getAnnotation();
			if (annotation == null) {
				created = true;
				annotation = XSDFactory.eINSTANCE.createXSDAnnotation();
				modelGroup.setAnnotation(annotation);
			}
		}

		// Builds the schema's DOM element if it has none yet, before any annotation DOM is read or
		// changed below.
		if (schema_.getElement() == null) {
			schema_.updateElement();
		} 
		
		// merge the children of further appinfo elements into the first one and remove the rest.
		if (created == false) {
			
			// Only appinfo elements whose source equals sourceURI_ are considered.
			EList appInfoList = annotation.getApplicationInformation(sourceURI_);
			if (!appInfoList.isEmpty()) {

				appInfoElement = (Element)appInfoList.get(0);
				// When several appinfos match, the first one absorbs the others. With appinfos A,
				// B and C, the children of B and then of C are appended to A in order, and B and C
				// are removed from their parent.
				if (appInfoList.size() > 1) {
					for (int i=1; i < appInfoList.size(); i++) {
						
						Element currAppInfo = (Element)appInfoList.get(i);
						
						List childNodes = new ArrayList();
						NodeList nodes = currAppInfo.getChildNodes();
						
						// The NodeList is live, so removing item(0) until the length reaches zero
						// drains every child. An index-based loop would skip nodes as the list
						// shrinks.
						while (nodes.getLength() != 0) {
							childNodes.add(currAppInfo.removeChild(nodes.item(0)));
						}
						
						Iterator iter = childNodes.iterator();
						while (iter.hasNext()) {
							Node element = (Node) iter.next();
							appInfoElement.appendChild(element);
						}	
						
						currAppInfo.getParentNode().removeChild(currAppInfo);
					}
				}
			}
		}
		
		// An existing appinfo is checked for a root element and its older content is upgraded in
		// place.
		if (appInfoElement != null) {
			
			NodeList nodes = appInfoElement.getChildNodes();
			boolean rootFound = false;
			for (int i=0; i<nodes.getLength(); i++) {
				Node node = nodes.item(i);
				// check older version info
				if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					Element element = (Element)node;
					String elementName = element.getLocalName();
					// If several root elements are present, the last one scanned becomes the root,
					// because the loop keeps running after a match.
					if ("typeDescriptorElement".equals(elementName) || "typeDescriptorCT".equals(elementName)) { //$NON-NLS-1$ //$NON-NLS-2$
						appInfoElement = element;
						rootFound = true;
					}
					else if ("recognitionDesc".equals(elementName)) { //$NON-NLS-1$
						// Any pattern attribute is removed even when its value is empty, but a
						// text node with the value is added only for a non-empty pattern. For
						// example, pattern="A*" becomes the text content A*.
						if (element.hasAttribute("pattern")) { //$NON-NLS-1$
							// the pattern attribute value moves into a text node
							String pattern = element.getAttribute("pattern"); //$NON-NLS-1$
							element.removeAttribute("pattern"); //$NON-NLS-1$
							if (pattern != null && !"".equals(pattern)) {
								Text textNode = document_.createTextNode(pattern);
								element.appendChild(textNode);
							}
						}
					}
				}
			}
				
			// With no root found, appInfoElement is still the appinfo itself. All its children are
			// detached first, so the new root is not moved with them, and then re-appended inside
			// the root. Children X and Y end up as appinfo, then root, then X and Y.
			if (rootFound == false) {

				// Let's keep the older version of info
				List childNodes = new ArrayList();
				while (nodes.getLength() != 0) {
					childNodes.add(appInfoElement.removeChild(nodes.item(0)));
				}

				// Without a root element, put the older info in a new one.
				if (xsdComp instanceof XSDElementDeclaration) {
					// Element declarations get typeDescriptorElement; every other component kind
					// gets typeDescriptorCT.
					appInfoElement = createElement("typeDescriptorElement", appInfoElement); //$NON-NLS-1$
				}
				else {
					appInfoElement = createElement("typeDescriptorCT", appInfoElement); //$NON-NLS-1$
				}
				
				// Reconstruct
				Iterator iter = childNodes.iterator();
				while (iter.hasNext()) {
					Node element = (Node) iter.next();
					appInfoElement.appendChild(element);
				}
			}

			return appInfoElement;
		}
		
		// Reached when the annotation is new or has no appinfo with sourceURI_. A fresh appinfo is
		// created, appended to the annotation element and given an empty root.
		Element annotationElement = annotation.getElement();
		appInfoElement = annotation.createApplicationInformation(sourceURI_);
		
        //append ApplicationInformation to Annotation
        annotationElement.appendChild(appInfoElement);		
		
		if (xsdComp instanceof XSDElementDeclaration) {
			appInfoElement = createElement("typeDescriptorElement", appInfoElement); //$NON-NLS-1$
		}
		else {
			appInfoElement = createElement("typeDescriptorCT", appInfoElement); //$NON-NLS-1$
		}
		
		return appInfoElement;
	}
	
    /**
     * Named Ecore elements give their own name; any other object gives the name of its EClass.
     */
    protected String getEObjectName(EObject eObject) {
    	String name = ""; //$NON-NLS-1$
    	if (eObject instanceof ENamedElement) {
    		name = ((ENamedElement)eObject).getName();
    	}
    	else {
    		name = eObject.eClass().getName();
    	}
    	
    	return name;
    }
	
    
	private void serializeSharedType(BaseTDType baseTDType, Element sharedTypeElement) {
		
		// The wrapper element is named after the shared type's class and always receives the base
		// attributes first.
		Element tdElement = createElement(baseTDType, sharedTypeElement);
		serializeBaseTDType(baseTDType, tdElement);

		// Only the first matching branch runs, so a type that matches several checks gets only
		// that branch's extra attributes. A type matching none keeps just the base attributes.
		if (baseTDType instanceof AddressTD) {
			serializeAddressTD((AddressTD)baseTDType, tdElement);
		}
		else if (baseTDType instanceof StringTD) {	
			serializeStringTD((StringTD)baseTDType, tdElement);
		}
		else if (baseTDType instanceof ExternalDecimalTD) {
			serializeExternalDecimalTD((ExternalDecimalTD)baseTDType, tdElement);
		}
		else if (baseTDType instanceof UnicodeExternalDecimalTD) {
			serializeUnicodeExternalDecimalTD((UnicodeExternalDecimalTD)baseTDType, tdElement);			
		}
		else if (baseTDType instanceof PackedDecimalTD) {
			serializePackedDecimalTD((PackedDecimalTD)baseTDType, tdElement);			
		}
		else if (baseTDType instanceof IntegerTD) {
			serializeIntegerTD((IntegerTD)baseTDType, tdElement);			
		}
		else if (baseTDType instanceof FloatTD) {
			serializeFloatTD((FloatTD)baseTDType, tdElement);			
		}
		else if (baseTDType instanceof BinaryTD) {
			serializeBinaryTD((BinaryTD)baseTDType, tdElement);			
		}
		else if (baseTDType instanceof DateTD) {
			serializeDateTD((DateTD)baseTDType, tdElement);			
		}
	}

	private void serializeBaseTDType(BaseTDType baseTDType, Element tdElement) {		
		if (baseTDType.isSetAddrUnit()) {
			tdElement.setAttribute("addrUnit", baseTDType.getAddrUnit().getName()); //$NON-NLS-1$  
		}
		if (baseTDType.isSetAlignment()) {
			tdElement.setAttribute("alignment", baseTDType.getAlignment().getName()); //$NON-NLS-1$  
		}
		if (baseTDType.isSetBigEndian()) {
			tdElement.setAttribute("bigEndian", baseTDType.getBigEndian().toString()); //$NON-NLS-1$  
		}
		if (baseTDType.isSetNickname()) {
			tdElement.setAttribute("nickname", baseTDType.getNickname()); //$NON-NLS-1$  
		}
		if (baseTDType.isSetWidth()) {
			// Width is an int and is converted with Integer.toString; the other base fields are
			// enums, Booleans or strings.
			tdElement.setAttribute("width", Integer.toString(baseTDType.getWidth())); //$NON-NLS-1$ 
		}
	}
	
	private void serializeAddressTD(AddressTD addressTD, Element tdElement) {
		if (addressTD.isSetAbsolute()) {
			tdElement.setAttribute("absolute", addressTD.getAbsolute().toString()); //$NON-NLS-1$  
		}
		if (addressTD.isSetBitModePad()) {
			tdElement.setAttribute("bitModePad", addressTD.getBitModePad().getName()); //$NON-NLS-1$  
		}
		if (addressTD.isSetPermission()) {
			tdElement.setAttribute("permission", addressTD.getPermission()); //$NON-NLS-1$  
		}
		
		// The reference type is written with base attributes only, directly on the referenceType
		// element. Unlike a shared type, it has no nested element named after its class and no
		// type-specific attributes.
		BaseTDType referenceType = addressTD.getReferenceType();
		if (referenceType != null) {
			Element referenceTypeElement = createElement("referenceType", tdElement);
			serializeBaseTDType(referenceType, referenceTypeElement);
		}
	}
	
	private void serializeStringTD(StringTD stringTD, Element tdElement) {		
		if (stringTD.isSetCharacterSize()) {
			// Character and prefix sizes are ints converted to text; lengthEncoding and
			// stringJustification are enums written by name.
			tdElement.setAttribute("characterSize", Integer.toString(stringTD.getCharacterSize())); //$NON-NLS-1$ 
		}
		if (stringTD.isSetCodepage()) {
			tdElement.setAttribute("codepage", stringTD.getCodepage()); //$NON-NLS-1$  
		}
		if (stringTD.isSetDBCSOnly()) {
			tdElement.setAttribute("DBCSOnly", stringTD.getDBCSOnly().toString()); //$NON-NLS-1$  
		}
		if (stringTD.isSetLengthEncoding()) {
			tdElement.setAttribute("lengthEncoding", stringTD.getLengthEncoding().getName()); //$NON-NLS-1$  
		}
		if (stringTD.isSetPaddingCharacter()) {
			tdElement.setAttribute("paddingCharacter", stringTD.getPaddingCharacter()); //$NON-NLS-1$  
		}
		if (stringTD.isSetPrefixLength()) {
			tdElement.setAttribute("prefixLength", Integer.toString(stringTD.getPrefixLength())); //$NON-NLS-1$ 
		} 
		if (stringTD.isSetStringJustification()) {
			tdElement.setAttribute("stringJustification", stringTD.getStringJustification().getName()); //$NON-NLS-1$  
		}
		
		// As with platform info, bidi settings become a nested bidiAttributes child rather than
		// attributes.
		Bi_DirectionStringTD bidiTD = stringTD.getBidiAttributes();
		if (bidiTD != null) {
			Element bidiElement = createElement("bidiAttributes", tdElement);
			serializeBidiTD(bidiTD, bidiElement);
		}
	}
		
	/**
	 * Used by the external decimal, Unicode external decimal, packed decimal and integer
	 * serializers; floats do not call it. Numeric fields are ints written with Integer.toString,
	 * so a virtual decimal point of 2 becomes "2".
	 */
	private void serializeNumberTD(NumberTD numberTD, Element tdElement) {		
		if (numberTD.isSetBase()) {
			tdElement.setAttribute("base", Integer.toString(numberTD.getBase())); //$NON-NLS-1$ 
		}
		if (numberTD.isSetBaseInAddr()) {
			tdElement.setAttribute("baseInAddr", Integer.toString(numberTD.getBaseInAddr())); //$NON-NLS-1$ 
		}
		if (numberTD.isSetBaseUnits()) {
			tdElement.setAttribute("baseUnits", Integer.toString(numberTD.getBaseUnits())); //$NON-NLS-1$ 
		}
		if (numberTD.isSetBaseWidth()) {
			tdElement.setAttribute("baseWidth", Integer.toString(numberTD.getBaseWidth())); //$NON-NLS-1$ 
		}
		if (numberTD.isSetSigned()) {
			tdElement.setAttribute("signed", numberTD.getSigned().toString()); //$NON-NLS-1$  
		}
		if (numberTD.isSetVirtualDecimalPoint()) {
			tdElement.setAttribute("virtualDecimalPoint", Integer.toString(numberTD.getVirtualDecimalPoint())); //$NON-NLS-1$ 
		}		
	}

	private void serializeExternalDecimalTD(ExternalDecimalTD externalDecimalTD, Element tdElement) {
		// Number attributes come first, then the sign settings specific to external decimals and a
		// host codepage.
		serializeNumberTD(externalDecimalTD, tdElement);		
		
		if (externalDecimalTD.isSetExternalDecimalSign()) {
			tdElement.setAttribute("externalDecimalSign", externalDecimalTD.getExternalDecimalSign().getName());    //$NON-NLS-1$
		}
		if (externalDecimalTD.isSetSignFormat()) {
			tdElement.setAttribute("signFormat", externalDecimalTD.getSignFormat().getName());    //$NON-NLS-1$
		}
		if (externalDecimalTD.isSetHostCodepage()) {
			tdElement.setAttribute("hostCodepage", externalDecimalTD.getHostCodepage());    //$NON-NLS-1$
		}		
	}

	private void serializeUnicodeExternalDecimalTD(UnicodeExternalDecimalTD unicodeExternalDecimalTD, Element tdElement) {
		// Same number attributes as the external decimal form, plus sign format and an encoding
		// enum, but no sign enum or host codepage.
		serializeNumberTD(unicodeExternalDecimalTD, tdElement);		
		
		if (unicodeExternalDecimalTD.isSetSignFormat()) {
			tdElement.setAttribute("signFormat", unicodeExternalDecimalTD.getSignFormat().getName());    //$NON-NLS-1$
		}
		if (unicodeExternalDecimalTD.isSetEncoding()) {
			tdElement.setAttribute("encoding", unicodeExternalDecimalTD.getEncoding().getName());    //$NON-NLS-1$
		}		
	}

	private void serializePackedDecimalTD(PackedDecimalTD packedDecimalTD, Element tdElement) {
		// Packed decimals carry only the common number attributes.
		serializeNumberTD(packedDecimalTD, tdElement);		
	}

	private void serializeIntegerTD(IntegerTD integerTD, Element tdElement) {
		// Integers add a sign-coding enum to the common number attributes.
		serializeNumberTD(integerTD, tdElement);		
		
		if (integerTD.isSetSignCoding()) {
			tdElement.setAttribute("signCoding", integerTD.getSignCoding().getName());    //$NON-NLS-1$
		}
	}
	
	private void serializeFloatTD(FloatTD floatTD, Element tdElement) {
		// Floats write only their float type, skipping the common number attributes.
		if (floatTD.isSetFloatType()) {
			tdElement.setAttribute("floatType", floatTD.getFloatType().getName());    //$NON-NLS-1$
		}
	}
	
	private void serializeBinaryTD(BinaryTD binaryTD, Element tdElement) {
	}

	private void serializeDateTD(DateTD dateTD, Element tdElement) {
		// Dates add only a codepage string to the base attributes.
		if (dateTD.isSetCodepage()) {
			tdElement.setAttribute("codepage", dateTD.getCodepage()); //$NON-NLS-1$  
		}
	}
 }
