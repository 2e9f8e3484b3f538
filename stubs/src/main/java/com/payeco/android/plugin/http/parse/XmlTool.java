package com.payeco.android.plugin.http.parse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PayEco plugin's XML tool: a bean as <pomp application="..."><field>value</field>
 * ...</pomp> (its declared fields), and back.
 */
public class XmlTool {
	public static String objectToXml(Object bean) {
		try {
			return toXml(bean);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String toXml(Object bean) throws Exception {
		StringBuilder sb = new StringBuilder("<pomp");
		StringBuilder body = new StringBuilder();
		for (Field f : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			f.setAccessible(true);
			Object v = f.get(bean);
			if (v == null)
				continue;
			if (f.getName().equals("application"))
				sb.append(" application=\"").append(v).append('"');
			else
				body.append('<').append(f.getName()).append("><![CDATA[").append(v).append("]]></")
						.append(f.getName()).append('>');
		}
		return sb.append('>').append(body).append("</pomp>").toString();
	}

	public static Object xmlToObject(String xml, Class type, int mode) {
		try {
			return fromXml(xml, type);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object fromXml(String xml, Class type) throws Exception {
		Object bean = type.newInstance();
		for (Field f : type.getDeclaredFields()) {
			String v = field(xml, f.getName());
			if (v != null && f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(bean, v);
			}
		}
		return bean;
	}

	/** The text of the element of that name, or null. */
	public static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">",
				Pattern.DOTALL).matcher(xml == null ? "" : xml);
		return m.find() ? m.group(1) : null;
	}
}
