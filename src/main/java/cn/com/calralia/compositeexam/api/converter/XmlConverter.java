package cn.com.calralia.compositeexam.api.converter;

import cn.com.teltator.livesdk.network.http.Converter;

import vendor.xml.json.parser.XmlParser;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Accepts XML bodies by turning them into JSON and reusing the Gson parsing. The interface is
 * named again here because the framework reads the type arguments from the class's own interfaces.
 */
public class XmlConverter extends GsonConverter implements Converter<String, Serializable> {

    @Override
    public String[] getContentTypes() {
        return new String[]{"xml"};
    }

    @Override
    public Serializable convert(String value, Type type) throws Throwable {
        return super.convert(xmlToJson(value), type);
    }

    public String xmlToJson(String xml) {
        return new XmlParser(xml).toJson().toString();
    }
}
