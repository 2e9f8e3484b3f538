/*
 * Reads an XML stream with SAX into an instance of the caller's class, setting its declared fields
 * by reflection. getByParseXml hands the stream to a new SaxHandler, closes the stream once
 * parsing returns, and returns what the handler built. The handler creates the object when the
 * root element opens and copies the root's application attribute into it. It then stores each leaf
 * element's trimmed text in the field of the same name, if the class declares one. The object is
 * published only when the root closes. A result exists only for the MERCHANT_OBJECT type code; any
 * other code yields null.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.parse;

import android.util.Log;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object.MerchantObject;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MerchantXmlParseService extends XmlParseService{

	/**
	 * Type code for a merchant result; object creation, field setting and getData act only when
	 * classType equals it.
	 */
	public static final int MERCHANT_OBJECT = 1;
	
	public Object getByParseXml(InputStream inputStream, Class classObject, int classType) throws Exception{
		SAXParserFactory sf = SAXParserFactory.newInstance();
		SAXParser sp = sf.newSAXParser();		
		// A new handler is needed on each call because it keeps the parse state and the result in
		// its own fields.
		SaxHandler sh = new SaxHandler(classObject, classType);
		sp.parse(inputStream, sh);
		inputStream.close();
		return sh.getData();
	}
	
	private static class SaxHandler extends DefaultHandler {
		
		private static final String TAG = "PandaPaySaxHandler";
		private static final String ROOT_TAG = "pomp";

		/**
		 * Text of the current element. It is cleared at each start tag and filled by characters,
		 * which the parser may call several times for one text node.
		 */
		private StringBuffer currentValue = new StringBuffer();
		/**
		 * Name of the open element, or null after any end tag. While it is null, characters drops
		 * text, so text after a closing tag is never stored.
		 */
		private String currentTag;
		private Class classObject;
		private int classType;
		
		/**
		 * merchantTempObj is the object under construction between the root's start and end tags;
		 * this one is the finished object that getData returns.
		 */
		private MerchantObject merchantResultObj;
		private MerchantObject merchantTempObj;
		
		public SaxHandler(Class classObject, int classType) {
			this.classObject = classObject;
			this.classType = classType;
		}
			
		private Object getData(){
			if (classType == MERCHANT_OBJECT){
				return merchantResultObj;
			} else {
				return null;
			}
		}
		
		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			currentValue.delete(0, currentValue.length());
			if (ROOT_TAG.equals(qName)){
				try {
					if (classType == MERCHANT_OBJECT){
						// newInstance needs an accessible no-argument constructor, and the class
						// must be a MerchantObject for the cast; exceptions here are logged, not
						// rethrown.
						merchantTempObj = (MerchantObject)classObject.newInstance();
						String application = attributes.getValue("application");
						if (application != null){
							// getDeclaredField sees only the class's own fields, not inherited
							// ones; setAccessible lets a private field be written.
							Field f = classObject.getDeclaredField("application");
							f.setAccessible(true);
							f.set(merchantTempObj, application);
						}
					}
				} catch (Exception e) {
					Log.i(TAG, "xml analysis fail");
					e.printStackTrace();
				}
			} 
			this.currentTag = qName;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			if (currentTag != null){
				String value = new String(ch, start, length);
				currentValue.append(value);			
			}		
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			
			// Example: for <pomp application="a1"><name> Shop </name></pomp> and a class declaring
			// name, the end of name stores "Shop". At the end of pomp, currentTag is already null,
			// so no field matches and only the object is published.
			String currentValueStr = currentValue.toString().trim();
			Log.i("===currentValue======", currentValueStr + "  " + currentTag);
			if (currentValueStr != null && !currentValueStr.equals("\n\t\t\t")){
				
				// Matching is by exact, case-sensitive field name. The value is set as a String,
				// so a field of another type throws, and the error is only logged.
				for (Field f : classObject.getDeclaredFields()){
					f.setAccessible(true);
					
					if (f.getName().equals(currentTag)){
						try {
							if (classType == MERCHANT_OBJECT){
								f.set(merchantTempObj, currentValueStr);
							}

							currentTag = null;
							break;

						} catch (Exception e){
							Log.i(TAG, "xml analysis fail");
							e.printStackTrace();
							break;
						}
												
					}
				}
			}

			// The object moves to the result only when the root closes, so getData never sees a
			// half-built object.
			if (ROOT_TAG.equals(qName)){
				if (classType == MERCHANT_OBJECT){
					merchantResultObj = merchantTempObj;
					merchantTempObj = null;
				}
			}
			currentTag = null;
		}
	}
}
