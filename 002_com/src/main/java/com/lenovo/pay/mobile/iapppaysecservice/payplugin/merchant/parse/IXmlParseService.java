/*
 * Contract for reading an XML stream into an object of a given class, optionally chosen by an
 * integer type code.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.parse;

import java.io.InputStream;

public interface IXmlParseService {

	public Object getByParseXml(InputStream inputStream, Class classObject) throws Exception;
	public Object getByParseXml(InputStream inputStream,Class classObject, int classType) throws Exception;
}
