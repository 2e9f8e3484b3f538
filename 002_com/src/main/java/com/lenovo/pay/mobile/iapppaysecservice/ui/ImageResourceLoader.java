/*
 * Loads drawables and text files either from packaged resources through ResourceHelper or from the
 * app's private files directory under iapppay/SDK. For drawables, PublishMode.DEBUG_MODE picks the
 * source: 0 uses ResourceHelper, any other value reads PNG files from disk. Text is always read
 * from disk. One lazily created instance is shared, and it keeps the Context from the first
 * getInstance call.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.lenovo.mpay.ifmgr.PublishMode;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;

public final class ImageResourceLoader {
    /**
     * Created on the first getInstance call; contexts passed on later calls are ignored.
     */
    private static ImageResourceLoader instance;
    private Context context;

    private ImageResourceLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageResourceLoader getInstance(Context context) {
        if (instance == null) instance = new ImageResourceLoader(context);
        return instance;
    }

    /**
     * Returns the files dir plus iapppay/SDK with a trailing separator, or "" when that folder
     * does not exist. Callers then resolve the bare name as a relative path.
     */
    private String getImageDirectory() {
        String tempImagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        tempImagePath = tempImagePath + File.separator + "iapppay_image"
                + File.separator;

        tempImagePath = "";
        tempImagePath = this.context.getFilesDir().getAbsolutePath()
                + File.separator + "iapppay" + File.separator + "SDK";
        if (!(new File(tempImagePath)).exists()) {
            Logger.debug("!!!!图片路径不存在");
            return "";
        }

        return tempImagePath + File.separator;
    }

    /**
     * Returns "" when the file is missing, so callers cannot tell a missing file from an empty
     * one.
     */
    public final String readResourceText(String str) {
        File fd = new File(getImageDirectory() + str);

        if (fd.exists())
        {
            return DeviceUtil.readFileText(fd);
        }

        Log.e("@@@@@@@@@@@@", str+"is not found!!");

        return "";
    }

    /**
     * Returns null when the file for name plus ".png" is missing in the non-zero DEBUG_MODE
     * branch. Callers must handle null.
     */
    public final Drawable loadDrawable(String name) {

        Drawable drawable = null;

        if (PublishMode.DEBUG_MODE == 0) {
            drawable = ResourceHelper.getInstance(this.context).loadPngDrawable(name);
        } else {
            String path = getImageDirectory() + name+".png";
            Log.e("@@@@@@@@@@@@", name);

            if (new File(path).exists()) {
                drawable = Drawable.createFromPath(path);
            } else {
                Log.e("@@@@@@@@@@@@", name+"is not found!!");
            }
        }

        return drawable;
    }
}
