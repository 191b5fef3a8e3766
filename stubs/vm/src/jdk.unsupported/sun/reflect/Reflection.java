/*
 * Stands in for the Java 8 class sun.reflect.Reflection, which Java 17 no longer has, with the one member
 * 001_crypto calls. Patched into module jdk.unsupported, which holds package sun.reflect:
 * --patch-module jdk.unsupported=<these classes>.
 */
package sun.reflect;

public class Reflection {

	private static final StackWalker walker = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	/**
	 * Returns the class that called the method that calls this one. Reflection and lambda frames are
	 * skipped.
	 * @return the caller's class
	 */
	public static Class<?> getCallerClass() {
		// Frame 0 is this method, frame 1 the caller-sensitive method, frame 2 its caller.
		return walker.walk(frames -> frames.skip(2).findFirst()).get().getDeclaringClass();
	}
}
