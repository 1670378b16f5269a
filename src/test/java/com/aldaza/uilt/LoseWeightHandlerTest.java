/*
 * Checks that LoseWeight_Handler, fed through a namespace-aware SAX parser, collects only the
 * resources of the directory it was named for. It must keep them in document order and copy all
 * four attributes into each LoseWeight.
 */
package com.aldaza.uilt;

import static org.junit.Assert.assertEquals;

import com.aldaza.Bean.LoseWeight;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;
import org.xml.sax.InputSource;

public class LoseWeightHandlerTest {
    /**
     * The yoga resource comes first, so a count of 2 for "diet" proves that other directories'
     * entries are skipped.
     */
    static final String xml = "<resources>"
            + "<dir name=\"yoga\"><resource name=\"y1\" file=\"y1.html\" tagname=\"t\" img=\"y1.png\"/></dir>"
            + "<dir name=\"diet\">"
            + "<resource name=\"d1\" file=\"d1.html\" tagname=\"breakfast\" img=\"d1.png\"/>"
            + "<resource name=\"d2\" file=\"d2.html\" tagname=\"lunch\" img=\"d2.png\"/>"
            + "</dir></resources>";

    @Test
    public void readsOnlyTheNamedDirectoryInOrder() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        List<LoseWeight> list = new ArrayList<>();
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new LoseWeight_Handler(list, "diet"));
        assertEquals(2, list.size());
        assertEquals("d1", list.get(0).getName());
        LoseWeight second = list.get(1);
        // Joining the four fields lets one assertion cover every attribute of the second resource.
        assertEquals("d2|d2.html|lunch|d2.png",
                second.getName() + "|" + second.getFile() + "|" + second.getTagname() + "|" + second.getImg());
    }
}
