package com.ibm.lang.common.writer;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.adapter.j2ca.spi.util.ProjectUtils;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.BreakIterator;
import com.ibm.icu.text.UTF16;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.codegen.jet.JETEmitter;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.osgi.util.NLS;
import org.eclipse.text.edits.TextEdit;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Static helpers for generating Java sources and reading appInfo text; the source folder lookup
 * comes from ProjectUtils.
 */
public class CodegenUtil extends ProjectUtils {

    /**
     * Return the text content of a DOM element.
     * 
     * @param element the element to get the content of
     * @return the text content
     */
    public static String getElementText(Element element) {

        // Null only when the element has no children. Otherwise the direct text and CDATA children
        // are joined and trimmed, so whitespace-only content gives an empty string. Text inside
        // nested elements is ignored.
        String result = null;

        if (!element.hasChildNodes())
            return result;

        StringBuffer sb = new StringBuffer();
        Node currNode = element.getFirstChild();
        while (currNode != null) {
            if (currNode.getNodeType() == Node.TEXT_NODE) {
                Text text = (Text) currNode;
                sb.append(text.getNodeValue());
            } else if (currNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                CDATASection text = (CDATASection) currNode;
                sb.append(text.getNodeValue());
            }
            currNode = currNode.getNextSibling();
        }
        result = sb.toString().trim();
        return result;
    }

    /**
     * Ensure that the first character of a string is a capital letter.
     * (also capitializes any Unicode letters that can be capitalized)
     *  
     * @param name original value
     * @return new value with first letter capitalized
     */
    public static String getUppercaseName(String name) {

        // Null becomes an empty string, while an empty string comes back as is.
        if (name == null) {
            return ""; //$NON-NLS-1$
        }

        if (name.length() == 0) {
            return name;
        }

        // The first character is read as a code point, so a surrogate pair is changed as one
        // letter.
        int char32 = UTF16.charAt(name, 0);

        // avoid creating a new object if there is no change
        if (UCharacter.isUpperCase(char32)) {
            return name;
        }

        StringBuffer sb = new StringBuffer();
        char32 = UCharacter.toUpperCase(char32);
        UTF16.append(sb, char32);
        sb.append(name.substring(UTF16.getCharCount(char32)));

        return sb.toString();
    }

    /**
     * Ensure that the first character of a string is a lower case letter.
     * (also lowercases any Unicode letters that can be lowercased)
     *  
     * @param name original value
     * @return new value with first letter lowercased
     */
    public static String getLowercaseName(String name) {
        if (name == null) {
            return ""; //$NON-NLS-1$
        }

        if (name.length() == 0) {
            return name;
        }

        int char32 = UTF16.charAt(name, 0);

        // avoid creating a new object if there is no change
        if (UCharacter.isLowerCase(char32)) {
            return name;
        }

        StringBuffer sb = new StringBuffer();
        char32 = UCharacter.toLowerCase(char32);
        UTF16.append(sb, char32);
        sb.append(name.substring(UTF16.getCharCount(char32)));

        return sb.toString();
    }

    /**
     * returns a valid parameter name from a string. The function makes sure that
     * the returned string can be used as a parameter name in any java code.
     * 
     * @param name
     *            is used as the basis for the return value.
     * @return return a string which is a valid java identifier.
     */
    public static String getParameterName(String name) {
        // Builds a Java identifier. "Class" becomes "class", which is a keyword and so becomes
        // "_class"; "1st Name" becomes "_1stName".
        if (name == null) {
            return ""; //$NON-NLS-1$
        }

        if (name.length() == 0) {
            return name;
        }

        StringBuffer sb = new StringBuffer(name);
        int char32 = UTF16.charAt(name, 0);
        // first, lowercase the first character
        if (!UCharacter.isLowerCase(char32)) {
            char32 = UCharacter.toLowerCase(char32);

            for (int i = 0; i < UTF16.getCharCount(char32); i++) {
                sb.deleteCharAt(0);
            }

            UTF16.insert(sb, 0, char32);
        }
        // second, make sure the starting character is valid
        if (!UCharacter.isJavaIdentifierStart(char32)) {
            // Prefixing "_" makes the start valid, so the filter below never removes the first
            // character.
            sb.insert(0, '_');
        }
        // Third, scan through the rest of the string and leave out any
        // "illegal" characters
        if (sb.length() > 1) {
            StringBuffer sb2 = new StringBuffer();
            for (int offset16 = 0, c = 0; offset16 < sb.length(); offset16 += UTF16
                    .getCharCount(c)) {
                c = UTF16.charAt(sb, offset16);

                if (UCharacter.isJavaIdentifierPart(c)) {
                    UTF16.append(sb2, c);
                }
            }

            sb = sb2;
        }

        if (sb.length() == 0) {
            // no valid char?!
            sb.append("_"); //$NON-NLS-1$
        }

        String identifierName = sb.toString();
        // Validated at source level 1.3, where assert and enum are not yet keywords, so those
        // names pass unchanged. Other keywords fail and get a leading underscore.
        IStatus status = JavaConventions.validateTypeVariableName(identifierName, "1.3", "1.3"); //$NON-NLS-1$ //$NON-NLS-2$

        if (status.isOK()) {
            return identifierName;
        }
        // prepend an underscore to the attribute name
        sb.insert(0, '_');
        return sb.toString();
    }

    /**
     * Find the class name for this compilation unit
     * 
     * @param compilationUnit
     *               the ICompilationUnit
     * @return the class name
     */
    public static String getClassName(ICompilationUnit compilationUnit) {

        String className = compilationUnit.getElementName();

        // Cuts at the last ".java", so "A.java" gives "A"; a name without it is returned
        // unchanged.
        int index = className.lastIndexOf(".java"); //$NON-NLS-1$
        if (index != -1) {
            className = className.substring(0, index);
        }

        return className;
    }

    /**
     * Return the package name for this compilation unit
     * 
     * @param compilationUnit
     *               the ICompilationUnit
     * @return the package name
     */
    public static String getPackageName(ICompilationUnit compilationUnit) {

        String packageName = ""; //$NON-NLS-1$

        // Empty when the parent is not a package fragment.
        IJavaElement parent = compilationUnit.getParent();
        if (parent instanceof IPackageFragment) {

            packageName = ((IPackageFragment) parent).getElementName();
        }

        return packageName;
    }

    /**
     * Return the level-88 name and value corresponding to the appInfo element text
     * <element def = "88 LEVEL-NAME value VALUE" />
     *                ^..............^  ^....^  ^...^    <-- parts. There can be spaces on either side of "value"
     * 
     * If the name and value cannot be found, an empty Level88 is returned
     * 
     * @param element
     *               the appInfo DOM element
     * @return the Level88 name-value pair
     */
    public static Level88 getLevel88Text(Element element) {

        // Both fields keep their defaults when the text is empty or has no whitespace-preceded
        // "value".
        Level88 level88 = new Level88();

        String level88Text = getElementText(element);

        if (level88Text == null || level88Text.equals("")) //$NON-NLS-1$
            return level88;

        // find first whitespace-delimited occurrence of the literal "value"
        int valueIndex = level88Text.indexOf("value"); //$NON-NLS-1$
        if (valueIndex == -1)
            return level88;
        boolean found = false;
        // The match is case-sensitive. In "88 NOvalue value 1" the first hit is skipped because it
        // follows 'O'.
        while (!found && valueIndex != -1) {
            // use break iterator to determine if "value" literal is preceded by whitespace
            BreakIterator iter = BreakIterator.getCharacterInstance();
            iter.setText(level88Text);
            // Moves to the character just before "value", whose code point is then tested for
            // whitespace.
            iter.preceding(valueIndex);

            int char32 = UTF16.charAt(level88Text, iter.current());

            if (UCharacter.isWhitespace(char32)) {
                found = true;
                continue;
            }

            valueIndex = level88Text.indexOf("value", valueIndex + 1); //$NON-NLS-1$
        }

        if (!found)
            return level88;

        // The name is everything before that whitespace, trimmed, including the level number. "88
        // STATUS-OK value 'Y'" gives the name "88 STATUS-OK" and the value "'Y'".
        String name = level88Text.substring(0, valueIndex - 1);
        name = name.trim(); // trim off surrounding spaces
        level88.level88Name = name;

        try {
            // Skips "value" and the single separator after it. When "value" ends the text, charAt
            // fails and the value becomes a single space.
            int nextIndex = valueIndex + "value".length() + 1; //$NON-NLS-1$
            // in some cases line feed (0x0A) is showing up in the level88 text
            // it is an error, so handle here
            if (level88Text.charAt(nextIndex - 1) == (char) 0x0A)
                nextIndex--;
            level88Text = level88Text.substring(nextIndex);
        } catch (Exception exc) {
            level88Text = " "; //$NON-NLS-1$
        }

        // Each line break plus the whitespace run after it becomes one space, dropped entirely at
        // the start or end. A value split over lines therefore reads as one line.
        int newLineIndex = level88Text.indexOf('\n');
        while (newLineIndex != -1) {
            char[] level88Chars = level88Text.toCharArray();

            level88Chars[newLineIndex] = ' ';
            int j = newLineIndex;
            int char32 = UTF16.charAt(level88Text, j);
            while (j < level88Chars.length && UCharacter.isWhitespace(char32)) {
                j += UTF16.getCharCount(char32);
                if (j < level88Text.length()) {
                    char32 = UTF16.charAt(level88Text, j);
                }
            }
            if (j != level88Chars.length && level88Chars[j] == ',')
                j--;
            String head = level88Text.substring(0, newLineIndex);
            String tail = new String(level88Chars).substring(j);
            if ("".equals(tail)) //$NON-NLS-1$
                level88Text = head;
            else if ("".equals(head)) //$NON-NLS-1$
                level88Text = tail;
            else
                level88Text = head + ' ' + tail;
            newLineIndex = level88Text.indexOf('\n');
        }

        level88.level88Value = level88Text;
        return level88;
    }

    /**
     * Modifies a Java source file using the given ASTVisitor (see
     * <code>org.eclipse.jdt.core.dom.ASTVisitor</code>). The Java source <code>ICompilationUnit</code>
     * can be a working copy, or a regular <code>CompilationUnit</code>. If the
     * latter is passed, this method will create a working copy, then modify it
     * and immediately save the changes.
     * 
     * @param cu
     *               (<code>ICompilationUnit</code>) The Java source to be
     *               modified.
     * @param visitor
     *               (<code>org.eclipse.jdt.core.dom.ASTVisitor</code>) The
     *               visitor to use in the modification.
     * @see org.eclipse.jdt.core.dom.ASTVisitor
     */
    public static void modifyJavaSource(ICompilationUnit cu, ASTVisitor visitor)
        throws JavaModelException, BadLocationException {
        // Was a working copy passed in? If not, make one
        boolean workingCopyPassed = cu.isWorkingCopy();
        // Create a null progress monitor
        NullProgressMonitor monitor = new NullProgressMonitor();

        if (!workingCopyPassed) {
            // Create a working copy
            cu = cu.getWorkingCopy(monitor);
        }

        // Create a document based on the source
        Document doc = new Document(cu.getSource());

        // Set up the AST to modify the Java source. This is the AST that
        // the supplied AST visitor will alter.
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        // Bindings are not requested, so the visitor must work from syntax alone.
        parser.setSource(doc.get().toCharArray());
        CompilationUnit astCU = (CompilationUnit) parser.createAST(null);
        // Recording must start before the visitor runs, because rewrite() only turns recorded
        // changes into the text edit.
        astCU.recordModifications();

        // Now, actually modify the AST using the provided visitor...
        astCU.accept(visitor);

        // Now that the AST has been modified, recreate/update the source.
        TextEdit te = astCU.rewrite(doc, null /* options */);
        te.apply(doc);

        // Clean up/format the source code, starting from the project's settings
        Map options = cu.getJavaProject().getOptions(true);

        // [1] Format javadoc comments...
        options.put(
                "org.eclipse.jdt.core.formatter.comment.format_javadoc_comments", //$NON-NLS-1$
                String.valueOf(true));

        // [2] Don't format the header; just leave it alone...
        options.put("org.eclipse.jdt.core.formatter.comment.format_header", //$NON-NLS-1$
                String.valueOf(false));

        // Create the formatted and apply it to the document
        CodeFormatter cf = ToolFactory.createCodeFormatter(options);
        TextEdit cfte = cf.format(CodeFormatter.K_COMPILATION_UNIT, doc
                .get(), 0, doc.get().length(), 0, null);

        // format() returns null when it cannot format the text; the rewritten but unformatted
        // source is then kept.
        if (cfte != null) {
            cfte.apply(doc);
        }

        // The buffer is written only when the text changed, so an unchanged unit stays unmodified.
        if (!cu.getSource().equals(doc.get())) {
            cu.getBuffer().setContents(doc.get());
        }

        // A working copy supplied by the caller is left uncommitted for the caller to commit or
        // discard. A copy made here is reconciled, committed, saved and discarded in that order.
        if (!workingCopyPassed) {
            // Reconcile auto imports and such
            cu.reconcile(ICompilationUnit.NO_AST, false /* don't force problem detection */,
                    null /* use primary owner */, monitor);
            // Commit the changes to the CU
            cu.commitWorkingCopy(true /* force */, monitor);
            // Save the changes
            cu.save(monitor, true /* force */);
            // Get rid of any allocated working copy resources
            cu.discardWorkingCopy();
        }
    }

    /**
     * Create the stub Java source file as a Java Element in the given project
     * 
     * @param project
     *               the project
     * @param packageName
     *               the package name for the interaction
     * @param className
     *               the class name for the interaction
     * @param environment
     *               the CWY environment
     * @return the compilation unit, null if it can't be created
     */
    public static ICompilationUnit createCompilationUnit(IJavaProject project, String packageName,
            String className, IEnvironment environment) throws BaseException {

        // Any null argument gives null, not an exception.
        if (project == null || packageName == null || className == null)
            return null;

        ICompilationUnit unit = null;

        try {
            IPackageFragmentRoot root = ProjectUtils.getSourcePackage(project, environment);
            IPackageFragment pkgFragment = root.createPackageFragment(packageName, false, null);

            // force is true, so an existing file of this name is replaced with empty contents.
            unit = pkgFragment.createCompilationUnit(className + ".java", "", true, //$NON-NLS-1$ //$NON-NLS-2$
                    new NullProgressMonitor());

        } catch (JavaModelException exc) {

            // Failures are logged and rethrown with the qualified class name and the project name
            // in the message.
            String qualifiedName = packageName + "." + className; //$NON-NLS-1$
            String message = NLS.bind(MessageResource.ERR_CREATING_COMP_UNIT, qualifiedName, project
                    .getProject().getName());
            IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,
                    message, exc);

            LogFacility.logErrorMessage(status);

            throw new BaseException(status);
        }

        return unit;
    }

    /**
     * Generate a JETEmitter initialized from the given JET emitter template
     * and using the given template argument to the CWY environment. The generated
     * file will be placed in the location specified by the compilation unit
     * 
     * @param compilationUnit
     *               the compilation unit where the generated file will be placed, or <code>null</code>
     * @param emitterInstance
     *               an object that implements <code>generate(Object)</code>, or <code>null</code>
     * @param templateArgument
     *               the value passed to the template as the custom argument
     * @param environment
     *               the CWY environment
     * @return the contents of the generated file
     */
    public static String generate(ICompilationUnit compilationUnit, Object emitterInstance,
            Object templateArgument, IEnvironment environment) throws BaseException {

        // Without a compilation unit the text is generated but nothing is written.
        if (compilationUnit == null)
            return generate((IFile) null, emitterInstance, templateArgument, environment);

        // The unit's path is workspace-relative, so it maps straight to a workspace file.
        IFile javaFile = ResourcesPlugin.getWorkspace().getRoot().getFile(
                compilationUnit.getPath());

        return generate(javaFile, emitterInstance, templateArgument, environment);
    }

    /**
     * Generate a JETEmitter initialized from the given JET emitter template
     * and using the given template argument to the CWY environment. The generated
     * file will be placed in the location specified by the file
     * 
     * @param targetFile
     *               the file where the generated file will be placed, or <code>null</code>
     * @param emitterInstance
     *               an object that implements <code>generate(Object)</code>, or <code>null</code>
     * @param templateArgument
     *               the value passed to the template as the global argument
     * @param environment
     *               the CWY environment
     * @return the contents of the generated file
     */
    public static String generate(IFile targetFile, Object emitterInstance, Object templateArgument,
            IEnvironment environment) throws BaseException {

        JETEmitter emitter = null;
        String emitterResult = null;

        try {
            // keep the monitor without starting it, let parent finish the job
            IProgressMonitor progressMonitor = environment.getProgressMonitor();

            // Only a subtask label is set; the caller begins and ends the monitor.
            progressMonitor.subTask(NLS.bind(MessageResource.DISP_PROG_MSG_GENERATING_FILE,
                    ((targetFile == null) ? "" : targetFile.getLocation().toOSString()))); //$NON-NLS-1$

            if (emitter == null) {

                emitter = new JETEmitter(null);
                if (emitterInstance != null) {
                    try {
                        // get the generate() method of the emitterInstance
                        Method generateMethod = emitterInstance.getClass().getDeclaredMethod(
                                "generate", Object.class);//$NON-NLS-1$
                        emitter.setMethod(generateMethod);

                    } catch (NoSuchMethodException exc) {

                        String message = NLS.bind(MessageResource.ERR_CANNOT_FIND_GENERATE_METHOD,
                                emitterInstance.getClass().getName());
                        IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(),
                                IStatus.ERROR, message, exc);

                        LogFacility.logErrorMessage(status);

                        throw new BaseException(status);
                    }
                }
            }

            // perform the JET generation
            emitterResult = emitter.generate(progressMonitor, new Object[] { templateArgument });

            // A null target returns the generated text without touching the workspace.
            if (targetFile == null)
                return emitterResult;

            // encode with the project's default charset, falling back to the platform default
            String charset = targetFile.getProject().getDefaultCharset();
            byte[] bytes = null;
            try {
                bytes = emitterResult.getBytes(charset);
            } catch (UnsupportedEncodingException exc) {
                bytes = emitterResult.getBytes();
            }

            InputStream contents = new ByteArrayInputStream(bytes);

            if (!targetFile.exists()) // target file doesn't exist -- this is a
            // new
            {
                // Create any necessary folders in the project necessary to mirror
                // the new package structure of the java file we're generating
                IPath path = targetFile.getProjectRelativePath();
                IProject project = targetFile.getProject();
                // Creates each missing ancestor folder top down; for "src/com/x/A.java" these are
                // src, src/com and src/com/x.
                int n = path.segmentCount();
                for (int i = 1; i < n; i++) {
                    IFolder folder = project.getFolder(path.uptoSegment(i));
                    if (!folder.exists())
                        folder.create(true, true, progressMonitor);
                }

                targetFile.create(contents, true, // force, even if already exists in
                        // file system due to local history
                        progressMonitor);
                return emitterResult;
            }

            // target java file already exists, just set new contents
            targetFile.setContents(contents, true, true, progressMonitor);

            return emitterResult;
        } catch (Exception exc) {

            // if an invocation target exception, use the nested exception
            Throwable targetException = exc;
            if (targetException instanceof InvocationTargetException) {
                targetException = ((InvocationTargetException) targetException)
                        .getTargetException();
            }

            // Any exception from the steps above is logged and rethrown as a BaseException naming
            // the target file's location, or a blank name when there is none.
            String message = NLS.bind(MessageResource.ERR_ERROR_GENERATING_FILE,
                    ((targetFile == null) ? "" : targetFile.getLocation().toOSString())); //$NON-NLS-1$
            IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,
                    message, targetException);

            LogFacility.logErrorMessage(status);

            throw new BaseException(status);
        }
    }

    /**
     * Construct a DOM document rooted at the given xml fragment.
     * 
     * @param appInfoString the xml fragment
     * @return the list of child nodes of the root element
     */
    public static NodeList parseXMLFragment(String appInfoString, IEnvironment environment)
            throws BaseException {

        // Wrapping the fragment in a single root lets it hold several top-level elements.
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DocumentRoot>\n"; //$NON-NLS-1$
        String xmlFooter = "</DocumentRoot>"; //$NON-NLS-1$
        // Escaped carriage returns are removed and escaped line feeds become real line breaks
        // before parsing.
        appInfoString = appInfoString.replaceAll("&#xD;", ""); //$NON-NLS-1$ //$NON-NLS-2$
        appInfoString = appInfoString.replaceAll("&#xA;", "\n"); //$NON-NLS-1$ //$NON-NLS-2$

        String xmlDoc = xmlHeader + appInfoString + xmlFooter;

        NodeList nodes = null;

        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setIgnoringElementContentWhitespace(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // Encoded as UTF-8 to match the encoding declared in the header.
            ByteArrayInputStream is = new ByteArrayInputStream(xmlDoc.getBytes("UTF-8")); //$NON-NLS-1$
            org.w3c.dom.Document doc = docBuilder.parse(is);
            Element rootElement = doc.getDocumentElement();
            // get the DOM nodes
            nodes = rootElement.getChildNodes();

        } catch (Exception exc) {

            // The message carries the whole wrapped document.
            String message = NLS.bind(MessageResource.ERR_PARSING_XML_FRAGMENT, xmlDoc);
            IStatus status = new Status(IStatus.ERROR, WriterPlugin.getPluginID(), IStatus.ERROR,
                    message, exc);

            LogFacility.logErrorMessage(status);

            throw new BaseException(status);
        }

        // These are the children of the wrapping root element, in document order.
        return nodes;
    }

}
