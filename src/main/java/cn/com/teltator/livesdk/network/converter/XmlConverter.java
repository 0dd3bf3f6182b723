/*
 * Handles XML content by rewriting the XML text as JSON with XmlParser's builder, then parsing
 * that JSON with the Gson logic inherited from JsonConverter.
 */
package cn.com.teltator.livesdk.network.converter;

import xml.json.parser.XmlParser;

import java.io.Serializable;
import java.lang.reflect.Type;

public class XmlConverter extends JsonConverter {

    @Override
    public String[] getContentTypes() {
        return new String[]{"xml"};
    }

    @Override
    public Serializable convert(String value, Type type) throws Throwable {
        // XML must be turned into JSON first, because the inherited convert only understands JSON.
        value = convertXmlToJson(value);
        return super.convert(value, type);
    }

    public String convertXmlToJson(String xml) {
        XmlParser.Builder xmlParse = new XmlParser.Builder(xml);
        return xmlParse.build().toString();
    }
}
