/*
 * Writes type descriptors as appinfo annotations into a schema and returns the saved text, for the
 * three scenarios of TypeDescriptorAnnotationWriterTest. Each scenario builds its components and
 * descriptors and hands them to write(). write() puts the schema into src/annotations/T.xsd of a
 * fresh project named annotations, loads it through an XSD resource and maps each named component
 * to its descriptor by name. It then runs TypeDescriptorAnnotationWriter with Rec as top type,
 * saves, and reads the file back through the workspace. Because every call recreates the same
 * project, the scenarios must not overlap in time.
 */
package com.ibm.lang.common.writer.tests;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;

import com.ibm.etools.typedescriptor.AddressTD;
import com.ibm.etools.typedescriptor.AggregateInstanceTD;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.BaseTDType;
import com.ibm.etools.typedescriptor.Bi_DirectionStringTD;
import com.ibm.etools.typedescriptor.BinaryTD;
import com.ibm.etools.typedescriptor.DateTD;
import com.ibm.etools.typedescriptor.ExternalDecimalTD;
import com.ibm.etools.typedescriptor.FloatTD;
import com.ibm.etools.typedescriptor.IntegerTD;
import com.ibm.etools.typedescriptor.PackedDecimalTD;
import com.ibm.etools.typedescriptor.PlatformCompilerInfo;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.etools.typedescriptor.TDObject;
import com.ibm.etools.typedescriptor.UnicodeExternalDecimalTD;
import com.ibm.lang.common.writer.xsd.TypeDescriptorAnnotationWriter;

/**
 * Inside the framework, for TypeDescriptorAnnotationWriterTest: type descriptor annotations written into a schema
 * file of a new Java project.
 */
public class TypeDescriptorAnnotationWriterCalls {

	/**
	 * Serves twice: as the namespace bound to the td prefix in the schema, and as the appinfo
	 * source that marks the older descriptor annotations in merge().
	 */
	static final String TD = "http://www.ibm.com/cam/2005/typedescriptor";

	// the descriptor with the features given as name, value pairs
	private static <T extends TDObject> T td(T td, Object... values) {
		// Values come in name, value pairs: a non-String at an even index throws
		// ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException on the last
		// values[i + 1].
		for (int i = 0; i < values.length; i += 2)
			td.set((String) values[i], values[i + 1]);
		// The descriptor itself is returned, so td() calls can nest, as in the platform info that
		// holds its bidi attributes.
		return td;
	}

	// Writes the descriptors, each given after the name of its component, into src/annotations/T.xsd
	// holding the schema's content, with Rec as top type (if any), and answers the saved text.
	private static String write(String content, Object... namesTDs) throws Exception {
		// createJavaProject deletes any earlier annotations project, so the file is always created
		// fresh and create() never meets an existing T.xsd.
		IFile file = SchemaFiles.put(Workspace.createJavaProject("annotations").getProject(), "src/annotations/T.xsd",
				"<schema xmlns='http://www.w3.org/2001/XMLSchema' xmlns:td='" + TD + "' targetNamespace='urn:annotations'>" + content + "</schema>");
		// The resource reads and writes the file through its path on disk, outside the workspace
		// API; this is why refreshLocal is needed after the save.
		XSDResourceImpl resource = new XSDResourceImpl(URI.createFileURI(file.getLocation().toString()));
		resource.load(null);
		XSDSchema schema = resource.getSchema();
		Map<EObject, Object> descriptors = new HashMap<EObject, Object>();
		// eAllContents visits every nested component, not just top-level ones, so the elements
		// inside Rec's sequence are found too.
		for (Iterator<EObject> all = schema.eAllContents(); all.hasNext();) {
			EObject component = all.next();
			// Each component is checked against every pair. A name matched by several components
			// gives all of them the descriptor, and for a name given twice the later pair's
			// descriptor replaces the earlier in the map.
			for (int i = 0; i < namesTDs.length; i += 2)
				if (component instanceof XSDNamedComponent && namesTDs[i].equals(((XSDNamedComponent) component).getName()))
					descriptors.put(component, namesTDs[i + 1]);
		}
		// The map is keyed by the loaded components themselves, so the writer must run on this
		// same schema instance; the text is only saved after it returns.
		new TypeDescriptorAnnotationWriter(schema, descriptors, SchemaFiles.ENV).writeAnnotations(schema.resolveComplexTypeDefinition("Rec"));
		resource.save(null);
		// Without this refresh the workspace would find the file out of sync with the disk after
		// the save, and SchemaFiles.text reads through the workspace.
		file.refreshLocal(IResource.DEPTH_ZERO, null);
		return SchemaFiles.text(file);
	}

	// a top type Rec with a simple and an array element, another type and a model group
	static String writeAnnotations() throws Exception {
		// The test expects textType to appear as orderingScheme and defaultHostCodepage as
		// hostCodepage, and this info to appear only under Rec, not under Sub's own platform info.
		PlatformCompilerInfo info = td(new PlatformCompilerInfo(), "language", "COBOL", "defaultBigEndian", "true", "defaultAddressSize", "bit31",
				"defaultHostCodepage", "IBM-037", "bidiAttributes", td(new Bi_DirectionStringTD(), "orientation", "rtl", "textType", "visual"));
		// name has no type and items refers to Sub through the td prefix. The group G gets a
		// descriptor as well, and the test expects it to receive no annotation.
		return write("<complexType name='Rec'><sequence><element name='name'/><element name='items' type='td:Sub'/></sequence></complexType>"
				+ "<complexType name='Sub'/><group name='G'><sequence/></group>",
				"Rec", td(new AggregateInstanceTD(), "size", "14", "platformInfo", info),
				"name", td(new SimpleInstanceTD(), "offset", "0", "format", "X", "sharedType", td(new StringTD(), "codepage", "IBM-037")),
				"items", td(new AggregateInstanceTD(), "offset", "10", "arrayDescr", List.of(td(new ArrayTD(), "stride", "2", "upperBound", "3"))),
				"Sub", td(new AggregateInstanceTD(), "accessor", "readOnly", "platformInfo", td(new PlatformCompilerInfo(), "language", "C")),
				"G", new SimpleInstanceTD());
	}

	// elements e0, e1, ... with a shared type of each kind
	static String sharedTypes() throws Exception {
		// the reference type with an IntegerTD feature too
		BaseTDType[] types = { td(new AddressTD(), "absolute", "true", "bitModePad", "bit64",
				"referenceType", td(new IntegerTD(), "width", "4", "signed", "true")),
				td(new StringTD(), "characterSize", "2", "DBCSOnly", "false", "lengthEncoding", "lengthPrefix", "prefixLength", "2",
						"stringJustification", "right", "paddingCharacter", " ", "bidiAttributes", td(new Bi_DirectionStringTD(), "numeralShapes", "national", "symmetric", "true", "textShape", "shaped")),
				td(new ExternalDecimalTD(), "base", "10", "signFormat", "leading", "externalDecimalSign", "ebcdic", "hostCodepage", "IBM-037"),
				td(new UnicodeExternalDecimalTD(), "virtualDecimalPoint", "2", "signFormat", "trailingSeparate", "encoding", "utf16BigEndian"),
				td(new PackedDecimalTD(), "baseInAddr", "1", "baseUnits", "2", "baseWidth", "3"),
				td(new IntegerTD(), "signed", "false", "signCoding", "onesComplement", "addrUnit", "bit", "alignment", "word", "bigEndian", "true", "nickname", "n"),
				td(new FloatTD(), "floatType", "hexadecimal"),
				td(new BinaryTD(), "width", "8"),
				td(new DateTD(), "codepage", "UTF-8") };
		// Builds one element per shared type kind. For example, i = 2 appends e2 and fills
		// namesTDs[4] = "e2" and namesTDs[5] with the ExternalDecimalTD; the nine kinds thus fill
		// 18 slots.
		StringBuffer content = new StringBuffer();
		Object[] namesTDs = new Object[2 * types.length];
		for (int i = 0; i < types.length; i++) {
			content.append("<element name='e" + i + "'/>");
			namesTDs[2 * i] = "e" + i;
			namesTDs[2 * i + 1] = td(new SimpleInstanceTD(), "sharedType", types[i]);
		}
		// No Rec exists in this schema, so the writer gets no top type component from it.
		return write(content.toString(), namesTDs);
	}

	// an element whose two appinfos of the source hold old recognition descriptions, a type with
	// a root, and the schema's annotation sets for another namespace and the source
	static String merge() throws Exception {
		// Two appinfos of this source on 'old' are separated by one of source urn:x. The test
		// expects both to be merged into one typeDescriptorElement placed before the urn:x
		// appinfo, with the patterns turned into element text.
		String appinfo = "<appinfo source='" + TD + "'>";
		// The schema already has an annotation set for the TD namespace, and T already holds a
		// typeDescriptorCT with a child y; the test expects both to be kept with no duplicate
		// added.
		return write("<element name='old'><annotation>" + appinfo + "<td:recognitionDesc pattern='A*'/></appinfo><appinfo source='urn:x'/>"
				+ appinfo + "<td:recognitionDesc pattern=''/><td:x/></appinfo></annotation></element>"
				+ "<annotation><appinfo source='commonj.connector.asi'><asi:annotationSet xmlns:asi='commonj.connector.asi' asiNSURI='urn:other'/>"
				+ "<asi:annotationSet xmlns:asi='commonj.connector.asi' asiNSURI='" + TD + "'/></appinfo></annotation>"
				+ "<complexType name='T'><annotation>" + appinfo + "<td:typeDescriptorCT><td:y/></td:typeDescriptorCT></appinfo></annotation></complexType>",
				"old", td(new SimpleInstanceTD(), "contentSize", "1"), "T", td(new AggregateInstanceTD(), "attributeInBit", "false"));
	}
}
