/*
 * Handles xml content by converting the XML body to JSON text with XmlParser, then mapping that
 * text through JsonConverter's Gson parse.
 */
package cn.com.teltator.livesdk.api.converter;

import vendor.xml.json.parser.XmlParser;

import java.io.Serializable;
import java.lang.reflect.Type;

public class XmlConverter extends JsonConverter {
    @Override
    public Serializable convert(String body, final Type type) throws Throwable {
        return parse((String) body, type);
    }

    @Override
    public String[] getContentTypes() {
        return new String[]{"xml"};
    }

    @Override
    public Serializable parse(String body, Type type) throws Throwable {
        // Only parse changes the behaviour, so for XML input every conversion path goes through
        // this method.
        return super.parse(xmlToJson(body), type);
    }

    public String xmlToJson(String xml) {
        XmlParser xmlJSONObj = new XmlParser(xml);
        return xmlJSONObj.toJson().toString();
    }

}
