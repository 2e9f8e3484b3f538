/*
 * Converts a MerchantObject to an XML string by reflecting over its declared fields, and turns XML
 * text back into an object through MerchantXmlParseService. toXml writes a root element "pomp"
 * that carries "application" and, when present, "version" as attributes, followed by one child
 * element per other non-null field. fromXml returns null for null input or when parsing throws.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant;

import android.util.Log;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object.MerchantObject;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.parse.MerchantXmlParseService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class XmlTool {

    public static String toXml(final MerchantObject basicObj) {
        Logger.debug("basicObj:" + basicObj.toString());
        StringWriter writer = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();

	    	serializer.setOutput(writer);
	    	serializer.startDocument("UTF-8", false);
	    	
	    	Class dataClass = basicObj.getClass();
	    	Logger.debug("dataClass:" + dataClass.toString());
	    	Field[] fields = dataClass.getDeclaredFields();
	    	Logger.debug("fields:" + fields.toString());
	    	
	    	serializer.startTag("", "pomp");
	    	
	    	// A class without an application field throws NoSuchFieldException here; the outer
	    	// catch handles it, so the caller gets only the partial text written so far.
	    	Field application = dataClass.getDeclaredField("application");
            application.setAccessible(true);
	    	serializer.attribute(null, "application", String.valueOf(application.get(basicObj)));  //添加属性
	    	
	    	try {
                Field version = dataClass.getDeclaredField("version");
                version.setAccessible(true);
                serializer.attribute(null, "version", String.valueOf(version.get(basicObj)));
	    	} catch (NoSuchFieldException e) {
	    	   Log.i("XmlTool", "no such version field");
	    	   Logger.debug("异常1：no such version field");
	    	}
	    	
	    	// getDeclaredFields covers this class's own fields, static ones included, but not
	    	// inherited ones. application and version are skipped because they are already
	    	// attributes, and null values produce no element.
	    	for (Field field : fields) {// 取出bean里的所有字段
                field.setAccessible(true);
		        String fieldName = field.getName();
		        Logger.debug("fieldName:" + fieldName);
		        if (fieldName.equals("application") || fieldName.equals("version"))
		            continue;
		        Object fieldValue = field.get(basicObj);
		        Logger.debug("fieldValue:" + fieldValue);
		        if (fieldValue != null) {
		            String value = String.valueOf(fieldValue);
		            Logger.debug("value:" + value);
		            serializer.startTag("", fieldName);
		            // CDATA keeps characters such as < and & literal, so a field amount holding
		            // 100 becomes <amount><![CDATA[100]]></amount>.
		            serializer.cdsect(value);
		            serializer.endTag("", fieldName);
		        }
		    } 
		    
		    serializer.endTag("", "pomp");
		
		    serializer.endDocument();
		    
        } catch (Exception e) {
           e.printStackTrace();
        }

        // Any exception leaves the writer holding partial output, which is still returned, so
        // callers get no error signal.
        return writer.toString();
    }

    public static Object fromXml(final String xml, final Class classObj) {
        Object object = null;
        if (xml != null) {
            try {
                // getBytes uses the platform default charset, not the UTF-8 that toXml declares.
                byte[] data = xml.getBytes();
                ByteArrayInputStream os = new ByteArrayInputStream(data);

                MerchantXmlParseService service = new MerchantXmlParseService();
                object = service.getByParseXml(os, classObj, 1);
            } catch (final Exception e) {
                e.printStackTrace();
                Logger.debug("异常3：" + e.getMessage());
            }
        }

        return object;
    }

}
