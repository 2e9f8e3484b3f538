/*
 * Resolves skin ids and drawables by name in the shared application context, and names the "skin"
 * folder under the app's private files dir.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lenovo.plat.MyApplication;

import java.io.File;

/** The cashier's skin: view ids and drawables by name, and the folder a downloaded skin unpacks to. */
public class SkinHelper {
	public static String getSkinDir() {
		// Only builds the path "filesDir/skin"; it does not create the folder.
		return new File(MyApplication.getInstance().getContext().getFilesDir(), "skin").getAbsolutePath();
	}

	public static int getId(String name) {
		return ResourceHelper.getId(MyApplication.getInstance().getContext(), name);
	}

	public static Drawable getDrawable(String name) {
		Context ctx = MyApplication.getInstance().getContext();
		// An unknown name resolves to id 0, which getDrawable rejects with
		// Resources.NotFoundException.
		return ctx.getResources().getDrawable(ResourceHelper.getDrawable(ctx, name));
	}
}
