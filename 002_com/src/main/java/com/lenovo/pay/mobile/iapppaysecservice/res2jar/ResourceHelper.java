/*
 * Loads drawables, strings, string arrays and ids for the payment screens. Drawables come from the
 * app's "iapppay/" asset folder or from ImageResourceLoader, chosen by PublishMode.DEBUG_MODE.
 * They are loaded through one shared instance that holds the first Context it was given. Strings,
 * string arrays and ids are static lookups that read public fields of the String_List and Id_List
 * classes by name through reflection. Each lookup catches its own errors, logs them and returns
 * null, an empty string or 0 instead of throwing.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.lenovo.mpay.ifmgr.PublishMode;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ImageResourceLoader;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

public final class ResourceHelper {
	
	private Context context;
	private String baseDir = "";
	/**
	 * Created once by getInstance; later calls return it and ignore their own Context, so the
	 * first caller's context serves all asset access.
	 */
	private static ResourceHelper instance = null;
	
	private ResourceHelper(Context context){
		this.context = context;
		// Path of an "iapppay" directory under the app's private files directory, ending in a
		// separator.
		baseDir = context.getFilesDir().getAbsolutePath() + File.separator + "iapppay" +  File.separator ;
	}
	
	public static synchronized ResourceHelper getInstance(Context context){
		if (instance == null) {
			instance = new ResourceHelper(context);
		}
		return instance;
	}
	
	/** Takes the activity's context for the lookups that follow (001's screens call it first). */
	public static void init(Activity activity) {
		getInstance(activity);
	}

	public final Drawable getDrawable(String resource){
		Drawable drawable = null;
		try {
			// With DEBUG_MODE 0 the picture is read from assets as iapppay/<name>.png; any other
			// value lets ImageResourceLoader supply it. Either way a failure gives null, so
			// callers must handle a missing drawable.
			if (PublishMode.DEBUG_MODE == 0){
				drawable = ResourceHelper.getInstance(context).loadPngDrawable(resource);
			} else {
				drawable = ImageResourceLoader.getInstance(context).loadDrawable(resource);				
			}
		 } catch (Exception e) {
			 Logger.error("not found drawable " + resource);
		 }
		 return drawable;
	}
	
	public final Drawable getNinePatchDrawable(String resource){
		Drawable drawable = null;
		try {			
			// Same switch as getDrawable, but the asset branch reads the .9.png file and builds a
			// NinePatchDrawable.
			if (PublishMode.DEBUG_MODE == 0){
				drawable = ResourceHelper.getInstance(context).loadNinePatch(resource);
			} else {
				drawable = ImageResourceLoader.getInstance(context).loadDrawable(resource);				
			}
		 } catch (Exception e) {
			 Logger.error("not found drawable " + resource);
		 }
		 return drawable;
	}

	private Drawable loadNinePatch(String resource){
		Drawable drawable = null;
		Bitmap bmp = null;
		try{
			InputStream in = context.getAssets().open("iapppay/" + resource + ".9.png");
			bmp = BitmapFactory.decodeStream(in);
			// If decoding fails, bmp is null and the resulting exception is caught, so the method
			// returns null. The empty Rect gives the drawable zero padding.
			byte[] chunk = bmp.getNinePatchChunk();
			drawable = new NinePatchDrawable(bmp, chunk, new Rect(), null);
		} catch (Exception err){
			Logger.error(err.toString());
		}
		return drawable;
	}
	
	public final Drawable loadPngDrawable(String resource){		
		Drawable drawable = null;
		try {
			InputStream in = context.getAssets().open("iapppay/" + resource + ".png");
			// The resource name is passed as the drawable's source name.
			drawable = Drawable.createFromStream(in, resource);	
			in.close();
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return drawable;
	}
	
	@SuppressWarnings("rawtypes")
	public static String[] getStringArray(String name){
		try {
			// For a static field the object passed to get is ignored, so the name string only
			// fills that argument. A missing class or field, or a value that is not a String
			// array, ends in null.
			Class cls = Class.forName("com.lenovo.pay.mobile.iapppaysecservice.res2jar.String_List");
			Field matchField = cls.getField(name);
			String[] value = (String[]) matchField.get(matchField.getName());
			return value;
		} catch (Exception err){
			Logger.error("not fount string: " + name);
		}
		return null;
	}
	
	
	@SuppressWarnings("rawtypes")
	public static String getString(String name,Object... args) {
		try {
			Class cls = Class.forName("com.lenovo.pay.mobile.iapppaysecservice.res2jar.String_List");
			Field matchField = cls.getField(name);
			String value = (String) matchField.get(matchField.getName()).toString();
			if(args != null && args.length > 0){
				// Fill the positional %n$s placeholders in order with the given arguments
				int index = 1;
				for (Object obj : args){
					// The (\n|.)* parts let the match cross line breaks, and \d takes one digit,
					// so only %1$s to %9$s count. Example: "Pay %1$s to %2$s" with ("5", "shop")
					// becomes "Pay 5 to shop". When no such placeholder is left the loop stops and
					// extra arguments are dropped. A null argument throws, so the method returns
					// "".
					if(value.matches("(\n|.)*%\\d\\$s(\n|.)*")){
						if (index <= args.length){
							value = value.replaceFirst("%" + index + "\\$s", (String) obj.toString());
							index++;
						}else {
							break;
						}								
					}else {
						break;
					}
				}
			}
			return value;
		} catch (Exception err){
			Logger.error("not fount string: " + name);
		}
		return "";
	}
	
	@SuppressWarnings("rawtypes")
	public static int getId(String name) {
		try {
			Class cls = Class.forName("com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List");
			Field matchField = cls.getField(name);
			// The value goes through toString and parseInt, so it may be an int or a numeric
			// string; 0 means not found or not a number.
			String value = matchField.get(matchField.getName()).toString();
			return Integer.parseInt(value);
		} catch (Exception err){
			Logger.error("not fount id: " + name);
		}
		return 0;
	}
}
