/*
 * Contract for parsing XML from a Reader under XmlParseOptions, with callbacks that receive
 * attribute name-value pairs and the start of CDATA sections.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.xml.sax.SAXException;

public interface XmlEventHandler {

    void parse(Reader reader, XmlParseOptions options) throws IOException, SAXException;

    void addAttribute(String name, String value);

    void startCDATA();

}
