/*
 * Looks up resource ids by type name and entry name at run time through Resources.getIdentifier,
 * in the context's own package, instead of the compiled R class. Each public getter fixes one
 * resource type and forwards to getResource. All of them return -1 when the context or key is
 * null. When the name is not found, getIdentifier's 0 is passed back unchanged, so callers must
 * treat both -1 and 0 as "no resource".
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;

/**
 * resource proxy class, resources are looked up by type and name.
 *
 */
public class ResourceProxy {
	/**
	 * get the resource proxy by type and name
	 * */
	private static int getResource(Context context , String type , String name){
		// Only context and type are checked here; each public getter has already rejected a null
		// name before calling.
		if(context != null && type != null){
			// The package name comes from the context, so resources are looked up in the app that
			// hosts this code; getIdentifier returns 0 when no entry of that type and name exists.
			return context.getResources().getIdentifier(name, type, context.getPackageName());
		}else{
			// -1 marks null input, unlike the 0 that getIdentifier returns for an unknown name.
			return -1;
		}
	}
	
	/**
	 * get the id proxy
	 * */
	public static int getId(Context context , String strKey){
		if(context != null && strKey != null){
			// e.g. getId(ctx, "title") returns the same value as R.id.title, or 0 if no id named
			// "title" exists.
			int result = getResource(context,"id", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * get the string proxy
	 * */
	public static int getString(Context context , String strKey){
		if(context != null && strKey != null){
			// The result is a string resource id, not the text; pass it to getString on Resources
			// or Context to read the text.
			int result = getResource(context,"string", strKey);
			return result;
		}else{
			return -1;
		}
	}

	/**
	 * get the layout proxy
	 * */
	public static int getLayout(Context context , String strKey){
		if(context != null && strKey != null){
			// The result can be passed to a layout inflater; a 0 or -1 must be checked first,
			// since neither is a valid layout.
			int result = getResource(context,"layout", strKey);
			return result;
		}else{
			return -1;
		}
	}
	/**
	 * get the drawable proxy
	 * */
	public static int getDrawable(Context context , String strKey){
		if(context != null && strKey != null){
			int result = getResource(context,"drawable", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * get the style proxy
	 * */
	public static int getStyle(Context context , String strKey){
		if(context != null && strKey != null){
			// Style ids found this way can be used as theme or dialog style ids in the same way as
			// R.style values.
			int result = getResource(context,"style", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * get the color proxy
	 * */
	public static int getColor(Context context , String strKey){
		if(context != null && strKey != null){
			int result = getResource(context,"color", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * get the dimen proxy
	 * */
	public static int getDimen(Context context , String strKey){
		if(context != null && strKey != null){
			int result = getResource(context,"dimen", strKey);
			return result;
		}else{
			return -1;
		}
	}
	/**
	 * get the array proxy
	 * */
	public static int getArray(Context context , String strKey){
		if(context != null && strKey != null){
			// Covers string, integer and typed arrays alike, since all of them share the "array"
			// resource type.
			int result = getResource(context,"array", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * get the anim proxy
	 * */
	public static int getAnim(Context context , String strKey){
		if(context != null && strKey != null){
			int result = getResource(context,"anim", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * get the raw proxy
	 * */
	public static int getRaw(Context context , String strKey){
		// The raw id is what openRawResource expects.
		if(context != null && strKey != null){
			int result = getResource(context,"raw", strKey);
			return result;
		}else{
			return -1;
		}
	}
	
	/**
	 * only for the util class , do not need the constuctor
	 * */
	private ResourceProxy(){}
}
