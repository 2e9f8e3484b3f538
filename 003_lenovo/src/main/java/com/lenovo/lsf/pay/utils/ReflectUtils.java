/*
 * Looks up a public static method by name and exact parameter types, then invokes it with a null
 * receiver. Every failure, including an exception thrown inside the method, is logged and becomes
 * null.
 */
package com.lenovo.lsf.pay.utils;

import java.lang.reflect.Method;

/** Calls a static method of a class that may not be there. */
public class ReflectUtils {

	/** The result of the static method, or null when the class or method is missing or fails. */
	public static Object invokeClass(String className, String methodName, Class<?>[] types, Object... args) {
		try {
			Method method = Class.forName(className).getMethod(methodName, types);
			// A void method also returns null here, so null alone does not tell failure from
			// success.
			return method.invoke(null, args);
		} catch (Exception e) {
			LogUtil.e("ReflectUtils", className + "." + methodName + " " + e);
			return null;
		}
	}
}
