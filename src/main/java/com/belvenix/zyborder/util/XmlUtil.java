package com.belvenix.zyborder.util;

import com.thoughtworks.xstream.XStream;

public class XmlUtil {

	/**
	 * Reads xml into a new clazz, with the XStream annotations of clazz (and the classes it holds)
	 * processed. Throws when the text is not XML of that class.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toBean(String xml, Class<T> clazz) {
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] { "com.belvenix.**" });
		xstream.processAnnotations(clazz);
		return (T) xstream.fromXML(xml);
	}
}
