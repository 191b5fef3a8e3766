// Stand-in for the type descriptor model's EMF package and object implementation: one dynamic EPackage built here
// with an EClass per type descriptor class, named as the class, and the way to give a descriptor its values.
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class TDObject extends DynamicEObjectImpl {

	/**
	 * Unlike a generated EMF package, which registers itself under its namespace URI when it is
	 * initialized, this package is never put in EPackage.Registry, so only code that holds this
	 * field can find its classes.
	 */
	public static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

	static {
		PACKAGE.setName("typedescriptor");
		PACKAGE.setNsPrefix("td");
		PACKAGE.setNsURI("http://www.ibm.com/cam/2005/typedescriptor");

		EDataType string = EcorePackage.Literals.ESTRING;
		EDataType integer = EcorePackage.Literals.EINT;
		EDataType bool = EcorePackage.Literals.EBOOLEAN_OBJECT;
		EEnum alignment = eEnum("AlignmentKind", "byte", "halfword", "word", "doubleword");
		EEnum addressSize = eEnum("AddressSize", "bit24", "bit31", "bit32", "bit64");
		EEnum decimalSign = eEnum("ExternalDecimalSign", "ebcdic", "ascii");
		EEnum floatType = eEnum("FloatType", "ieee", "hexadecimal");
		EEnum signFormat = eEnum("SignFormat", "trailing", "leading", "trailingSeparate", "leadingSeparate");

		EClass arrayTD = eClass("ArrayTD", null, "alignmentKind", alignment, "stride", string, "strideInBit", bool,
				"upperBound", string, "lowerBound", string);
		EClass bidiTD = eClass("Bi_DirectionStringTD", null,
				"numeralShapes", eEnum("NumeralShapes", "nominal", "national", "contextual"),
				"orientation", eEnum("Orientation", "ltr", "rtl", "contextualLtr", "contextualRtl"), "symmetric", bool,
				"textShape", eEnum("TextShape", "nominal", "shaped"), "textType", eEnum("TextType", "implicit", "visual"));
		EClass platformInfo = eClass("PlatformCompilerInfo", null, "compilerFlags", string, "compilerName", string,
				"compilerVersion", string, "defaultAddressSize", addressSize, "defaultBigEndian", bool,
				"defaultCodepage", string, "defaultExternalDecimalSign", decimalSign, "defaultFloatType", floatType,
				"hardwarePlatform", string, "language", string, "operatingSystem", string, "OSVersion", string,
				"platformCompilerType", string, "defaultHostCodepage", string);
		reference(platformInfo, "bidiAttributes", bidiTD, false, true);

		EClass baseTD = eClass("BaseTDType", null, "addrUnit", eEnum("AddrUnit", "byte", "bit"), "alignment", alignment,
				"bigEndian", bool, "nickname", string, "width", integer);
		reference(eClass("AddressTD", baseTD, "absolute", bool, "bitModePad", addressSize, "permission", string),
				"referenceType", baseTD, false, false);
		EClass stringTD = eClass("StringTD", baseTD, "characterSize", integer, "codepage", string, "DBCSOnly", bool,
				"lengthEncoding", eEnum("LengthEncoding", "fixedLength", "lengthPrefix", "nullTerminated"),
				"paddingCharacter", string, "prefixLength", integer,
				"stringJustification", eEnum("StringJustification", "left", "right"));
		reference(stringTD, "bidiAttributes", bidiTD, false, true);
		EClass numberTD = eClass("NumberTD", baseTD, "base", integer, "baseInAddr", integer, "baseUnits", integer,
				"baseWidth", integer, "signed", bool, "virtualDecimalPoint", integer);
		eClass("ExternalDecimalTD", numberTD, "externalDecimalSign", decimalSign, "signFormat", signFormat,
				"hostCodepage", string);
		eClass("UnicodeExternalDecimalTD", numberTD, "signFormat", signFormat,
				"encoding", eEnum("UnicodeEncoding", "utf16BigEndian", "utf16LittleEndian"));
		eClass("PackedDecimalTD", numberTD);
		eClass("IntegerTD", numberTD, "signCoding", eEnum("SignCoding", "twosComplement", "onesComplement", "signMagnitude"));
		eClass("FloatTD", baseTD, "floatType", floatType);
		eClass("BinaryTD", baseTD);
		eClass("DateTD", baseTD, "codepage", string);

		EClass instanceTD = eClass("InstanceTDBase", null, "offset", string, "contentSize", string, "size", string,
				"accessor", eEnum("AccessorKind", "readWrite", "readOnly", "writeOnly"), "attributeInBit", bool);
		reference(instanceTD, "arrayDescr", arrayTD, true, true);
		reference(eClass("SimpleInstanceTD", instanceTD, "format", string), "sharedType", baseTD, false, false);
		reference(eClass("AggregateInstanceTD", instanceTD), "platformInfo", platformInfo, false, true);
	}

	// An EClass with the given supertype (or none) and attributes given as name, type pairs. Every attribute is
	// unsettable, so it counts as set once it was given a value, even its default.
	private static EClass eClass(String name, EClass superType, Object... attributes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		if (superType != null) {
			eClass.getESuperTypes().add(superType);
		}
		for (int i = 0; i < attributes.length; i += 2) {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName((String) attributes[i]);
			attribute.setEType((EClassifier) attributes[i + 1]);
			attribute.setUnsettable(true);
			eClass.getEStructuralFeatures().add(attribute);
		}
		PACKAGE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static void reference(EClass eClass, String name, EClass type, boolean many, boolean containment) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setUpperBound(many ? EStructuralFeature.UNBOUNDED_MULTIPLICITY : 1);
		reference.setContainment(containment);
		eClass.getEStructuralFeatures().add(reference);
	}

	// An enumeration whose literals have the given names and the values 0, 1, 2, ...
	private static EEnum eEnum(String name, String... literals) {
		EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
		eEnum.setName(name);
		for (int i = 0; i < literals.length; i++) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setName(literals[i]);
			literal.setValue(i);
			eEnum.getELiterals().add(literal);
		}
		PACKAGE.getEClassifiers().add(eEnum);
		return eEnum;
	}

	/**
	 * A descriptor of the EClass named as its class.
	 */
	protected TDObject() {
		eSetClass((EClass) PACKAGE.getEClassifier(getClass().getSimpleName()));
	}

	/**
	 * Gives the named feature its value. A String given to an attribute of another type is read as a value of that
	 * type: an enumeration literal's name, a number, or true / false.
	 */
	public void set(String featureName, Object value) {
		EStructuralFeature feature = eClass().getEStructuralFeature(featureName);
		// EMF's eSet stores a value as it is given, but here a String meant for a non-String
		// attribute is first parsed by the attribute's type. For example, "word" given to
		// alignment becomes the AlignmentKind literal, an EEnumLiteral and so an Enumerator, which
		// is what the getters cast to.
		if (feature instanceof EAttribute && value instanceof String) {
			value = EcoreUtil.createFromString((EDataType) feature.getEType(), (String) value);
		}
		eSet(feature, value);
	}

	protected Object get(String featureName) {
		return eGet(eClass().getEStructuralFeature(featureName));
	}

	protected boolean isSet(String featureName) {
		return eIsSet(eClass().getEStructuralFeature(featureName));
	}
}
