/*
 * Looks up UI resources without Android's R class. Images come from PNG files in the app's
 * assets/fastpay folder. Strings, string arrays and ids are read by reflection from public fields
 * of String_List and Id_List, found by field name. The drawable path needs a Context and goes
 * through the singleton, while the string and id lookups are static. Every lookup logs a miss and
 * returns a fallback (null, empty string or 0) instead of throwing.
 */
package com.lanmevia.sdk.activity.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanmevia.sdk.activity.utils.DebugLog;

import java.io.InputStream;
import java.lang.reflect.Field;

public final class ResourceLoader {
	private Context context;
	
	private static ResourceLoader instance;
	
	private ResourceLoader(Context context){
		this.context = context;
	}
	
	/**
	 * 获取资源加载类实例
	 * @param context
	 * @return
	 */
	public static synchronized ResourceLoader getInstance(Context context){
		// The first caller's Context is kept for the life of the process; later calls return the
		// same object and ignore the context they pass.
		if(instance == null){
			instance = new ResourceLoader(context);
		}
		return instance;
	}
	
	/**
	 * 加载图片
	 * @param resourceName
	 * @return 失败返回null
	 */
	public final Drawable loadDrawable(String resourceName){
		Drawable drawable = null;
		try{
			drawable = getInstance(context).readDrawable(resourceName);
		}catch (Exception e) {
			DebugLog.logError("not found drawable " + resourceName);
		}
		return drawable;
	}
	
	/**
	 * 从assets中读取图片
	 * @param resourceName
	 * @return
	 */
	private Drawable readDrawable(String resourceName){
		InputStream ins = null;
		try{
			// The folder prefix and the .png suffix are added here, so callers pass the bare name,
			// e.g. "close" opens fastpay/close.png.
			ins = context.getAssets().open("fastpay/" + resourceName + ".png");
			Drawable  drawable = Drawable.createFromStream(ins, resourceName);			
			ins.close();
			return drawable;
		}catch (Exception e) {
			DebugLog.logError(e.toString());
		}
		return null;
	}
	
	/**
	 * 获取字符串数组资源
	 * @param resourceName
	 * @return 失败返回null
	 */
	public static String[] getStringArray(String resourceName){
		try{
			Field field;
			
			field = Class.forName("com.lanmevia.sdk.activity.res2jar.String_List").getField(resourceName);
			// Field.get ignores its argument for static fields, so this only works for static
			// fields; a non-array field fails the cast, and the catch returns null.
			String[] values = (String[])field.get(field.getName());
			return values;
		}catch (Exception e) {
			DebugLog.logError("not fount string: " + resourceName);
		}
		return null;
	}
	
	/**
	 * 获取字符串资源
	 * @param resourceName
	 * @param args 
	 * @return 失败返回空字符串
	 */
	public static String getString(String resourceName, Object... args){
		try{
			Field field;
			
			field = Class.forName("com.lanmevia.sdk.activity.res2jar.String_List").getField(resourceName);
			String value = field.get(field.getName()).toString();
			if(args != null && args.length > 0){
				String regex = null;
				int index = 1, length = args.length;
				// Placeholders %1$s to %9$s (one digit only) are filled in order, and (\n|.)* lets
				// the match span line breaks. For example, "Paid %1$s of %2$s" with args
				// ("5","10") becomes "Paid 5 of 10". The loop stops when no placeholder is left or
				// the arguments run out.
				while(value.matches("(\n|.)*%\\d\\$s(\n|.)*") && index <= length){
					regex = "%" + index + "\\$s";
					value = value.replaceFirst(regex, args[index - 1].toString());
					index ++;
				}
			}
			return value;
		}catch (Exception e) {
			DebugLog.logError("not fount string: " + resourceName);
		}
		return "";
	}
	
	/**
	 * 获取id资源
	 * @param resourceName
	 * @return 失败返回0
	 */
	public static int getId(String resourceName){
		try{
			Field field = null;
			field = Class.forName("com.lanmevia.sdk.activity.res2jar.Id_List").getField(resourceName);
			// Going through toString and parseInt accepts a field of any numeric type; any
			// failure, including a missing field, gives 0.
			int value = Integer.parseInt(field.get(field.getName()).toString());
			return value;
		}catch (Exception e) {
			DebugLog.logError("not fount id: " + resourceName);
		}
		return 0;
	}

}
