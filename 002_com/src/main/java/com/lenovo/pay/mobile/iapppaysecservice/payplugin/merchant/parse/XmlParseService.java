/*
 * Base implementation of the parse contract in which both overloads return null; subclasses
 * override the form they support.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.parse;

import java.io.InputStream;

public class XmlParseService implements IXmlParseService{
	public Object getByParseXml(InputStream inputStream,Class classObject)throws Exception{
		return null;
	}

	@Override
	public Object getByParseXml(InputStream inputStream, Class classObject,
			int classType) throws Exception {
		return null;
	}
	
	

}
