package com.ibm.lang.common.writer;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;

/**
 * Converts URIs between their absolute and relative forms with respect to a base URI, resolving platform resources
 * against the workspace.
 */

public class BaseURI {

    /**
     * Default constructor
     */
    public BaseURI() {
    }

    /**
     * Alternate constructor
     * 
     */
    public BaseURI(URI uri) {
        uriObject = uri;
    }

    /**
     * Alternate constructor
     * 
     */
    public BaseURI(String uri) {
        uriObject = URI.createURI(uri);
    }

    /**
     * Alternate constructor
     * 
     */
    public BaseURI(URL url) {
        uriObject = URI.createURI(url.toString());
    }

    /**
     * Get the absolute form of the given URI, which may be relative to the base URI
     * @return the absolute URI
     */
    public String getAbsoluteURI(URI uri) {
        return getAbsoluteURI(uri.toString());
    }

    /**
     * Create a URL from a String. If the String has no protocol or represents just a windows path element, the prefix
     * "file:" is added.
     * @param uriString
     * @return the URL, or null if it cannot be created
     */
    public static URL makeURL(String uriString) {
        URL newURL = null;
        // A single character before the first colon is read as a Windows drive letter, not a
        // scheme, so "C:/data/a.xsd" becomes "file:C:/data/a.xsd". A string with no colon gets the
        // same prefix. Returns null instead of throwing when the result is not a valid URL.
        int index = uriString.indexOf(":"); //$NON-NLS-1$
        if (index == -1 || index == 1) {
            uriString = "file:" + uriString; //$NON-NLS-1$
        }
        try {
            newURL = new URL(uriString);
        } catch (java.lang.Exception exc) {
            //do nothing . Let's return Null
        }
        return newURL;
    }

    /**
     * Get the absolute form of the given URI, which may be relative to the base URI
     * @return the absolute URI
     */
    public String getAbsoluteURI(String uri) {
        URL url = null;
        try {
            // Resolves uri against the base. If the base cannot be made into a URL, the context is
            // null and uri must be absolute on its own. A malformed uri is returned unchanged.
            url = new URL(makeURL(uriObject.toString()), uri);

        } catch (MalformedURLException mue) {
            return uri;
        }

        if ("platform".equals(url.getProtocol())) { //$NON-NLS-1$
            try {
                // For "platform:/resource/proj/dir/a.xsd" the segments are resource, proj, dir,
                // a.xsd; more than two means a file below a project.
                IPath path = new Path(url.getFile());
                IFile file = null;
                if (path.segmentCount() > 2 && "resource".equals(path.segment(0))) { //$NON-NLS-1$
                    // Maps the resolved file-system location back to a workspace file, which is
                    // null when the location lies outside the workspace.
                    file = ResourcesPlugin.getWorkspace().getRoot()
                            .getFileForLocation(new Path(FileLocator.resolve(url).getFile()));
                }

                // Plugin URLs are never remapped to the workspace.
                if (path.segmentCount() > 2 && "plugin".equals(path.segment(0))) { //$NON-NLS-1$
                    return url.toString();
                }
                // A uri starting with "/" is looked up inside the base file's project. If the base
                // cannot be located and no file was found, the path is put under
                // platform:/resource, so "/x/a.xsd" gives "platform:/resource/x/a.xsd".
                if (path.segmentCount() > 0 && uri.startsWith("/")) { //$NON-NLS-1$
                    IProject project = null;
                    try {
                        project = ResourcesPlugin.getWorkspace().getRoot()
                                .getFileForLocation(new Path(FileLocator.resolve(makeURL(uriObject.toString())).getFile()))
                                .getProject();
                        file = project.getFile(path);
                    } catch (Throwable t) {
                    }
                    if (file == null)
                        return "platform:/resource" + path.toString(); //$NON-NLS-1$
                }

                if (file != null) {
                    // Looks first at the same project-relative path, then under every package
                    // fragment root of the project. When nothing exists, the handling below
                    // applies.
                    file = resolve(file);
                    if (file != null) {
                        return "platform:/resource" + file.getFullPath(); //$NON-NLS-1$
                    }
                }
            } catch (Throwable e) {

            }
        }

        if ("platform".equals(url.getProtocol())) { //$NON-NLS-1$
            try {
                IPath path = new Path(url.getFile());
                // Any other unresolved platform URL, including one with no segments, is placed
                // under platform:/resource.
                if (!"resource".equals(path.segment(0)))
                    return "platform:/resource" + path; //$NON-NLS-1$
            } catch (Throwable t) {
            }
        }

        return url.toString();
    }

    /**
     * Get relative URI from the base file
     * 
     * @param uri
     *        the URI of the file to be converted into its relative URI
     * @return the relative URI from the file
     */
    public String getRelativeURI(URI uri) {
        // A URI without a colon has no scheme and is treated as already relative.
        // One whose scheme URL does not know has no relative form either.
        URL url = makeURL(uri.toString());
        if (uri.toString().indexOf(':') == -1 || url == null) {
            return uri.toString();
        }
        return getRelativeURI(url);
    }

    /**
     * Get relative URI from the base file
     * 
     * @param absoluteURI
     *        the URI of the file to be converted into its relative URI
     * @return the relative URI from the file
     */
    public String getRelativeURI(String absoluteURI) {
        return getRelativeURI(URI.createURI(absoluteURI));
    }

    /**
     * Get relative URI from the base file
     * 
     * @param url
     *        the URI of the file to be converted into its relative URI
     * @return the relative URI from the file
     */
    public String getRelativeURI(URL url) {
        URL baseURL = makeURL(uriObject.toString());
        // Scheme, host and port must all match, with nulls comparing equal, or no relative form
        // exists and the absolute text is returned, as it is for a base that URL does not know.
        if (baseURL == null || !(baseURL.getProtocol() == url.getProtocol() || (baseURL.getProtocol() != null && baseURL.getProtocol().equals(url
                .getProtocol())))
                || // 
                !(baseURL.getHost() == url.getHost() || (baseURL.getHost() != null && baseURL.getHost().equals(url.getHost())))
                || //
                baseURL.getPort() != url.getPort())
            return url.toString();

        IPath basePath = new Path(baseURL.getFile());
        IPath path = new Path(url.getFile());
        String baseDevice = basePath.getDevice();
        String device = path.getDevice();
        // The path devices, such as Windows drive letters, must match as well.
        if (!((baseDevice == null && device == null) || (baseDevice != null && baseDevice.equals(device))))
            return url.toString();

        if ("platform".equals(baseURL.getProtocol()) && "platform".equals(url.getProtocol())) { //$NON-NLS-1$ //$NON-NLS-2$
            // Two platform URLs relate only when both have more than one segment and share the
            // first one, so resource and plugin URLs are never mixed.
            if (basePath.segmentCount() <= 1 || path.segmentCount() <= 1 || !basePath.segment(0).equals(path.segment(0))) {
                return url.toString();
            }
        }

        // Between two workspace resources the comparison uses project-relative paths, with a Java
        // source folder prefix removed, so "src/com/x/a.xsd" is compared as "com/x/a.xsd". Any
        // failure here is swallowed.
        if ("platform".equals(baseURL.getProtocol()) && "resource".equals(basePath.segment(0)) //$NON-NLS-1$ //$NON-NLS-2$
                && basePath.segmentCount() > 1 && "platform".equals(url.getProtocol()) //$NON-NLS-1$
                && "resource".equals(path.segment(0)) && path.segmentCount() > 1) { //$NON-NLS-1$
            try {
                IResource baseFile = null;
                IResource file = null;
                if (basePath.segmentCount() > 2) {
                    baseFile = ResourcesPlugin.getWorkspace().getRoot()
                            .getFileForLocation(new Path(FileLocator.resolve(baseURL).getFile()));
                } else {
                    // Two segments name only the project itself.
                    baseFile = ResourcesPlugin.getWorkspace().getRoot().getProject(new Path(baseURL.toString()).lastSegment());
                }
                if (path.segmentCount() > 2) {
                    file = ResourcesPlugin.getWorkspace().getRoot()
                            .getFileForLocation(new Path(FileLocator.resolve(url).getFile()));
                } else {
                    file = ResourcesPlugin.getWorkspace().getRoot().getProject(new Path(url.toString()).lastSegment());
                }
                // Both are read before either path is replaced, so a target that maps to no
                // workspace file leaves the two full paths to be compared.
                IPath filePath = file.getProjectRelativePath();
                basePath = baseFile.getProjectRelativePath();
                try {
                    IJavaElement javaElement = JavaCore.create(baseFile.getParent());
                    // A file inside a package is stepped up to its package fragment root so that
                    // the root's folder can be stripped.
                    if (javaElement instanceof IPackageFragment)
                        javaElement = javaElement.getParent();

                    if (javaElement instanceof IPackageFragmentRoot) {
                        basePath = basePath.removeFirstSegments(basePath.matchingFirstSegments(((IPackageFragmentRoot) javaElement)
                                .getUnderlyingResource().getProjectRelativePath()));
                    }

                } catch (Throwable t) {
                }
                path = filePath;
                try {
                    IJavaElement javaElement = JavaCore.create(file.getParent());
                    if (javaElement instanceof IPackageFragment)
                        javaElement = javaElement.getParent();

                    if (javaElement instanceof IPackageFragmentRoot) {

                        path = path.removeFirstSegments(path.matchingFirstSegments(((IPackageFragmentRoot) javaElement)
                                .getUnderlyingResource().getProjectRelativePath()));
                    }

                } catch (Throwable t) {
                }
            } catch (Throwable t) {
            }

        }
        // The devices were found equal above; the base's is taken so that equal paths compare equal.
        path = path.setDevice(basePath.getDevice());
        // Done normalizing; look for common prefix

        // First, check for an exact match
        if (path.equals(basePath)) {
            return path.lastSegment();
        }

        // Now, set up a path containing the common segments
        int matching = path.matchingFirstSegments(basePath);
        // remove common prefix from the URI (left with segments
        IPath relativePath = path.removeFirstSegments(matching);

        // For each extra
        for (int i = basePath.segmentCount() - 1; i > matching; --i) {
            relativePath = new Path(".."). //$NON-NLS-1$
                    append(relativePath);
        }

        return relativePath.toString();
    }

    /**
     * Finds the file matching file's location within project. It tries the same project-relative
     * path first, then the path below file's source folder under each package fragment root of
     * project. Returns null for a null file or when nothing exists.
     */
    public IFile resolve(IProject project, IFile file) {
        if (file == null)
            return null;

        // Get the relative path of the source file
        IPath relativePath = file.getProjectRelativePath();
        // Does it exist relative to the containing folder?
        try {
            IFile buildFile = project.getFile(relativePath);
            if (buildFile.exists()) {

                return buildFile;
            }
        } catch (Exception ex) {
        }

        try {
            IJavaElement javaElement = JavaCore.create(file.getParent());
            if (javaElement instanceof IPackageFragment)
                javaElement = javaElement.getParent();

            if (javaElement instanceof IPackageFragmentRoot) {
                relativePath = relativePath.removeFirstSegments(relativePath.matchingFirstSegments(((IPackageFragmentRoot) javaElement)
                        .getUnderlyingResource().getProjectRelativePath()));
            }

        } catch (Throwable t) {
        }

        try {
            IJavaProject javaProject = JavaCore.create(project);
            IPackageFragmentRoot[] roots = javaProject.getAllPackageFragmentRoots();
            if (roots == null) {
                return null;
            }
            for (int f = 0; f < roots.length; f++) {
                try {
                    // Roots without a workspace resource, such as external archives, fail here and
                    // are skipped.
                    IPath rpath = roots[f].getCorrespondingResource().getFullPath().append(relativePath);
                    IFile xsdFile = ResourcesPlugin.getWorkspace().getRoot().getFile(rpath);
                    if (xsdFile.exists()) {
                        return xsdFile;
                    }
                } catch (Throwable t) {
                }

            }
        } catch (Throwable t) {
            return null;
        }

        return null;
    }

    /**
     * Searches file's own project, so an existing file resolves to itself. file must not be null.
     */
    public IFile resolve(IFile file) {
        IProject project = file.getProject();
        return resolve(project, file);
    }

    /**
     * Returns the string message for the resolved URI
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Empty text when built with the no-argument constructor.
        if (uriObject != null)
            return uriObject.toString();

        return ""; //$NON-NLS-1$
    }

    /**
     * Base URI for every conversion. It is null only after the no-argument constructor, and the
     * conversion methods need it set.
     */
    private URI uriObject;

    /**
     * the file protocol
     */
    protected static final String fileProtocol = "file"; //$NON-NLS-1$

    private static final String copyright = "Copyright Example Co 2001."; //$NON-NLS-1$
} // BaseURI
