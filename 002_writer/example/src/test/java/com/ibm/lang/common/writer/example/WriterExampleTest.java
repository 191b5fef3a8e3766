/*
 * Runs WriterExample.main in this JVM on a temporary workspace with one schema and one Java class,
 * captures System.out, and checks the printed text with one ordered regex.
 */
package com.ibm.lang.common.writer.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The README command: the example prints the schemas, the EMF model and the Java source it wrote.
 */
class WriterExampleTest {

	@Test
	void printsWhatItWrote(@TempDir Path dir) throws Exception {
		// The complexType Item lies in urn:t, the namespace passed to main. Its element item-no is
		// expected to become the feature itemNo.
		Path xsd = Files.writeString(dir.resolve("Item.xsd"), "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'>"
				+ "<complexType name='Item'><sequence><element name='item-no' type='int'/></sequence></complexType></schema>");
		Path java = Files.writeString(dir.resolve("Rec.java"), "package p; public class Rec implements java.io.Serializable { int n; }");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Everything main prints, including Launcher.call's result, goes into the buffer. The
		// finally restores the real stream even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			WriterExample.main(new String[] { dir.resolve("ws").toString(), "REC-1", "urn:t", java.toString(), xsd.toString() });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// The (?s) flag lets .* span lines, so the pieces must appear in this order: REC-1.xsd,
		// the Item element, the COBOL, C and PLI entries, the EMF names, Rec.java, and a
		// serialVersionUID.
		assertTrue(text.matches("(?s).*REC-1\\.xsd\n.*<element name=\"Item\" type=\"xsd1:Item\"/>.*language=\"COBOL\".*language=\"C\".*language=\"PLI\""
				+ ".*Class Name: Item.*Feature Name: itemNo.*Rec\\.java\n.*private static final long serialVersionUID = -?\\d+L;.*"), text);
	}
}
