/*
 * Stand-in for the outside XML-to-JSON parser library (vendor.xml.json.parser), which is not
 * available. Only the members the app calls exist: new XmlParser(String) and toJson(), whose
 * result's toString() is the JSON text. The conversion is real but simple: an element becomes
 * {"name": value}; attributes and child elements become keys of an object, repeated children
 * become an array, a text-only element becomes its trimmed text, and text beside attributes or
 * children goes under "content".
 */
package vendor.xml.json.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlParser {

    private final String xml;

    public XmlParser(String xml) {
        this.xml = xml;
    }

    /**
     * Returns the converted document; an unreadable document gives an empty object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            json.put(root.getTagName(), convert(root));
        } catch (Exception e) {
            // left empty
        }
        return json;
    }

    private static Object convert(Element element) throws JSONException {
        JSONObject object = new JSONObject();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            object.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                String name = child.getNodeName();
                Object value = convert((Element) child);
                Object old = object.opt(name);
                if (old == null) {
                    object.put(name, value);
                } else if (old instanceof JSONArray) {
                    ((JSONArray) old).put(value);
                } else {
                    object.put(name, new JSONArray().put(old).put(value));
                }
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return content;
        }
        if (!content.isEmpty()) {
            object.put("content", content);
        }
        return object;
    }
}
