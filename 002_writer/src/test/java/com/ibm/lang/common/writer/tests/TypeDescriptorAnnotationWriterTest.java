/*
 * Compares the saved text of each TypeDescriptorAnnotationWriterCalls scenario with the full
 * expected XML, or with the contents of its sharedType elements. The expected strings show what
 * the writer produces: only features that were set, attributes in name order, and the type
 * descriptor annotation set added to the schema once. Whitespace between tags is already removed
 * inside the runtime, so the strings can be compared directly.
 */
package com.ibm.lang.common.writer.tests;

import static com.ibm.lang.common.writer.tests.EclipseRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Type descriptors written as appinfo annotations of the schema components.
 */
@ExtendWith(EclipseRuntime.class)
class TypeDescriptorAnnotationWriterTest {

	// the start of the saved schema, and of a type descriptor annotation (" written as ')
	private static final String HEAD = "<?xml version='1.0' encoding='UTF-8' standalone='no'?><schema xmlns='http://www.w3.org/2001/XMLSchema'"
			+ " xmlns:td='http://www.ibm.com/cam/2005/typedescriptor' targetNamespace='urn:annotations'>";
	/**
	 * The opening of every type descriptor annotation; its root element, typeDescriptorCT for
	 * types or typeDescriptorElement for elements, follows right after it.
	 */
	private static final String TD = "<annotation><appinfo source='http://www.ibm.com/cam/2005/typedescriptor'>";

	private static String savedText(String method) throws Exception {
		// The saved XML uses double quotes; turning them into single quotes lets the expected
		// strings be written without escapes.
		return call("TypeDescriptorAnnotationWriterCalls", method).replace('"', '\'');
	}

	// only the set features are written, the platform info only for the top type; groups get none
	@Test
	void descriptorsWrittenUnderTheirRoots() throws Exception {
		// Rec gets the platform info because it is the top type. Sub's own platform info, set to
		// language C, does not appear, and the group G stays bare. The annotation set for the
		// descriptor namespace is appended at the end of the schema.
		assertEquals(HEAD + "<complexType name='Rec'>" + TD + "<td:typeDescriptorCT><td:aggregateInstanceTD size='14'><td:platformInfo defaultAddressSize='bit31'"
				+ " defaultBigEndian='true' hostCodepage='IBM-037' language='COBOL'><td:bidiAttributes orderingScheme='visual' orientation='rtl'/></td:platformInfo>"
				+ "</td:aggregateInstanceTD></td:typeDescriptorCT></appinfo></annotation><sequence><element name='name'>" + TD + "<td:typeDescriptorElement>"
				+ "<td:simpleInstanceTD format='X' offset='0'><td:sharedType><td:stringTD codepage='IBM-037'/></td:sharedType></td:simpleInstanceTD>"
				+ "</td:typeDescriptorElement></appinfo></annotation></element><element name='items' type='td:Sub'>" + TD + "<td:typeDescriptorElement>"
				+ "<td:aggregateInstanceTD offset='10'><td:arrayDescr stride='2' upperBound='3'/></td:aggregateInstanceTD></td:typeDescriptorElement></appinfo></annotation>"
				+ "</element></sequence></complexType><complexType name='Sub'>" + TD + "<td:typeDescriptorCT><td:aggregateInstanceTD accessor='readOnly'/>"
				+ "</td:typeDescriptorCT></appinfo></annotation></complexType><group name='G'><sequence/></group><annotation><appinfo source='commonj.connector.asi'>"
				+ "<asi:annotationSet asiNSURI='http://www.ibm.com/cam/2005/typedescriptor' asiSchemaLocation='TypeDescriptor.xsd' xmlns:asi='commonj.connector.asi'/>"
				+ "</appinfo></annotation></schema>", savedText("writeAnnotations"));
	}

	/**
	 * The lazy group takes each sharedType's content in document order, so the list follows e0 to
	 * e8, the order of the types array.
	 */
	@Test
	void sharedTypeOfEachKindWithItsOwnFeatures() throws Exception {
		// The address type's reference type shows only width, although its IntegerTD also had
		// signed set; features that were never set, such as signed on the other kinds, do not
		// appear.
		assertEquals(List.of("<td:addressTD absolute='true' bitModePad='bit64'><td:referenceType width='4'/></td:addressTD>",
				"<td:stringTD DBCSOnly='false' characterSize='2' lengthEncoding='lengthPrefix' paddingCharacter=' ' prefixLength='2' stringJustification='right'>"
						+ "<td:bidiAttributes numeralShapes='national' symmetric='true' textShape='shaped'/></td:stringTD>",
				"<td:externalDecimalTD base='10' externalDecimalSign='ebcdic' hostCodepage='IBM-037' signFormat='leading'/>",
				"<td:unicodeExternalDecimalTD encoding='utf16BigEndian' signFormat='trailingSeparate' virtualDecimalPoint='2'/>",
				"<td:packedDecimalTD baseInAddr='1' baseUnits='2' baseWidth='3'/>",
				"<td:integerTD addrUnit='bit' alignment='word' bigEndian='true' nickname='n' signCoding='onesComplement' signed='false'/>",
				"<td:floatTD floatType='hexadecimal'/>", "<td:binaryTD width='8'/>", "<td:dateTD codepage='UTF-8'/>"),
				Pattern.compile("<td:sharedType>(.*?)</td:sharedType>").matcher(savedText("sharedTypes")).results().map(shared -> shared.group(1)).toList());
	}

	// the schema's annotation sets are kept, without one more for the type descriptor namespace
	@Test
	void olderAppinfoMergedUnderTheRootWithPatternsAsText() throws Exception {
		// Both recognitionDesc patterns become element text, the empty one an empty element, and
		// the unknown x is kept. The new simpleInstanceTD comes after the older children, as the
		// new aggregateInstanceTD comes after y in T.
		assertEquals(HEAD + "<element name='old'>" + TD + "<td:typeDescriptorElement><td:recognitionDesc>A*</td:recognitionDesc><td:recognitionDesc/><td:x/>"
				+ "<td:simpleInstanceTD contentSize='1'/></td:typeDescriptorElement></appinfo><appinfo source='urn:x'/></annotation></element>"
				+ "<annotation><appinfo source='commonj.connector.asi'><asi:annotationSet xmlns:asi='commonj.connector.asi' asiNSURI='urn:other'/>"
				+ "<asi:annotationSet xmlns:asi='commonj.connector.asi' asiNSURI='http://www.ibm.com/cam/2005/typedescriptor'/></appinfo></annotation>"
				+ "<complexType name='T'>" + TD + "<td:typeDescriptorCT><td:y/><td:aggregateInstanceTD attributeInBit='false'/></td:typeDescriptorCT></appinfo></annotation>"
				+ "</complexType></schema>", savedText("merge"));
	}
}
