/*
 * Tests the com.cybebex.xml Serializer on small annotated classes covering a header and body
 * message, nested and derived types, lists, enums, dates and primitives. messageSerializer builds
 * a Serializer for a @Message class in Message context. write and read then drive its
 * rootTypeMetadata with an XmlSerializer and XmlPullParser taken from its own factory, and the
 * tests check both the XML text and the objects read back. Plain @Serialize classes go through the
 * static Serializer.serialize and deserialize instead.
 */
package com.cybebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/** Message and type classes shaped and annotated like the search service's. */
public class SerializerTest {

    /**
     * Namespace of every type here; the expected CredentialsHeader XML declares it as the default
     * namespace.
     */
    static final String NS = "http://example.org/SearchService";

    @Serialize(namespace = NS)
    public enum Kind { @Serialize Sale, @Serialize(name = "ToLet") Rental }

    @Serialize(namespace = NS)
    public static class Credentials {
        @Serialize(order = 0) public String EMail;
        /**
         * OMIT writes nothing for null, so an unset Password never appears in the XML.
         */
        @Serialize(order = 1, nullStyle = NullStyle.OMIT) public String Password;
    }

    /**
     * knownTypes lets a Suburb element carrying xsi:type="FullSuburb" be read as a FullSuburb, as
     * listItemWithXsiTypeIsReadAsItsKnownType checks.
     */
    @Serialize(namespace = NS, knownTypes = { FullSuburb.class })
    public static class Suburb {
        @Serialize(order = 0) public int Id;
        @Serialize(order = 1, nullStyle = NullStyle.NIL) public String Name;
    }

    @Serialize(namespace = NS)
    public static class FullSuburb extends Suburb {
        /**
         * The xsi:type test places Listings after the inherited Id and Name and reads it back, so
         * this order 0 does not clash with Suburb's order 0.
         */
        @Serialize(order = 0) public int Listings;
    }

    @Serialize(namespace = NS)
    public static class Criteria {
        /**
         * itemName sets each item's element name. Suburbs gives none, and its items appear as
         * <Suburb>, which the xsi:type test relies on when it edits the XML.
         */
        @Serialize(order = 0, nullStyle = NullStyle.OMIT, itemType = Integer.class, itemName = "int") public ArrayList<Integer> SuburbIds;
        @Serialize(order = 1, nullStyle = NullStyle.OMIT, itemType = Suburb.class) public ArrayList<Suburb> Suburbs;
        /**
         * Starts as Sale, so a new Criteria writes Sale unless it is changed.
         */
        @Serialize(order = 2) public Kind ListingType = Kind.Sale;
        /**
         * A set Date is written in UTC with milliseconds, e.g. 2012-03-04T05:06:07.123Z; a null
         * one is written as xsi:nil.
         */
        @Serialize(order = 3, nullStyle = NullStyle.NIL) public Date Since;
        @Serialize(order = 4, nullStyle = NullStyle.NIL) public Integer MaxPrice;
        @Serialize(order = 5, nullStyle = NullStyle.OMIT) public String Keyword;
        @Serialize(order = 6, nullStyle = NullStyle.OMIT) public Suburb Near;
        /**
         * NIL but left null in the round trip, so it must come back null rather than as an empty
         * Suburb.
         */
        @Serialize(order = 7, nullStyle = NullStyle.NIL) public Suburb Centre;
    }

    @Serialize(namespace = NS)
    public static class Position {
        @Serialize(order = 0) public double Latitude;
        @Serialize(order = 1) public float Accuracy;
        @Serialize(order = 2, nullStyle = NullStyle.OMIT) public Kind ListingType;
        @Serialize(order = 3) public boolean OnShow;
        @Serialize(order = 4) public byte Floor;
    }

    @Message(namespace = NS, name = "FetchListings")
    public static class FetchListingsMessage {
        @Header(order = 0) public Credentials CredentialsHeader;
        @Body(order = 0, nullStyle = NullStyle.OMIT) public Criteria criteria;
        @Body(order = 1) public int listingStart;
    }

    static Serializer messageSerializer(Class<?> type) throws SerializerException {
        Message message = type.getAnnotation(Message.class);
        return new Serializer(type, new SerializerConstructionContext(message.namespace(), message.name(),
                message.action(), null, Serializer.SerializationContext.Message));
    }

    static String write(Serializer serializer, Object message) throws Exception {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = serializer.xmlPullParserFactory.newSerializer();
        xmlSerializer.setOutput(writer);
        // Writes an XML declaration with UTF-8 and standalone true; the tests only look for
        // contained fragments, so the prolog does not affect them.
        xmlSerializer.startDocument("UTF-8", true);
        serializer.rootTypeMetadata.serializeMessage(xmlSerializer, message);
        xmlSerializer.endDocument();
        return writer.toString();
    }

    static Object read(Serializer serializer, String xml) throws Exception {
        XmlPullParser parser = serializer.xmlPullParserFactory.newPullParser();
        parser.setInput(new StringReader(xml));
        return serializer.rootTypeMetadata.deserializeMessage(new XmlDeserializer(parser));
    }

    static Suburb suburb(int id, String name) {
        Suburb suburb = new Suburb();
        suburb.Id = id;
        suburb.Name = name;
        return suburb;
    }

    @Test
    public void messageRoundTrip() throws Exception {
        FetchListingsMessage message = new FetchListingsMessage();
        message.CredentialsHeader = new Credentials();
        message.CredentialsHeader.EMail = "a@b.c";
        message.criteria = new Criteria();
        message.criteria.SuburbIds = new ArrayList<Integer>(Arrays.asList(3, 5));
        // The second suburb's null Name is NIL-styled, so the list still holds two items and Name
        // is read back as null.
        message.criteria.Suburbs = new ArrayList<Suburb>(Arrays.asList(suburb(3, "Sea Point"), suburb(5, null)));
        message.criteria.ListingType = Kind.Rental;
        // 1330837567123 ms after the epoch is 2012-03-04T05:06:07.123Z, the text asserted below.
        message.criteria.Since = new Date(1330837567123L);
        message.criteria.Near = suburb(7, "Gardens");
        message.listingStart = 20;

        Serializer serializer = messageSerializer(FetchListingsMessage.class);
        String xml = write(serializer, message);
        // The header element declares NS itself and holds only EMail, since Password is null and
        // OMIT.
        assertTrue(xml, xml.contains("<soap:Header><CredentialsHeader xmlns=\"" + NS + "\"><EMail>a@b.c</EMail></CredentialsHeader></soap:Header>"));
        assertTrue(xml, xml.contains("<ListingType>ToLet</ListingType><Since>2012-03-04T05:06:07.123Z</Since><MaxPrice xsi:nil=\"true\" />"));
        assertFalse(xml, xml.contains("Password") || xml.contains("Keyword"));

        FetchListingsMessage back = (FetchListingsMessage) read(serializer, xml);
        assertEquals("a@b.c", back.CredentialsHeader.EMail);
        assertNull(back.CredentialsHeader.Password);
        assertEquals(Arrays.asList(3, 5), back.criteria.SuburbIds);
        assertEquals(2, back.criteria.Suburbs.size());
        assertEquals("Sea Point", back.criteria.Suburbs.get(0).Name);
        assertEquals(5, back.criteria.Suburbs.get(1).Id);
        assertNull(back.criteria.Suburbs.get(1).Name);
        assertEquals(Kind.Rental, back.criteria.ListingType);
        assertEquals(message.criteria.Since, back.criteria.Since);
        assertNull(back.criteria.MaxPrice);
        assertNull(back.criteria.Keyword);
        assertEquals("Gardens", back.criteria.Near.Name);
        assertNull(back.criteria.Centre);
        assertEquals(20, back.listingStart);
    }

    @Test
    public void listItemWithXsiTypeIsReadAsItsKnownType() throws Exception {
        FetchListingsMessage message = new FetchListingsMessage();
        message.CredentialsHeader = new Credentials();
        message.CredentialsHeader.EMail = "a@b.c";
        message.criteria = new Criteria();
        message.criteria.Suburbs = new ArrayList<Suburb>(Arrays.asList(suburb(9, "Camps Bay")));
        Serializer serializer = messageSerializer(FetchListingsMessage.class);
        // Turns the written Suburb into a FullSuburb by adding xsi:type and a Listings element
        // before its closing tag. The xsi prefix is already bound in this output, which also
        // carries xsi:nil for the null NIL fields.
        String xml = write(serializer, message).replace("<Suburb>", "<Suburb xsi:type=\"FullSuburb\">")
                .replace("</Suburb>", "<Listings>4</Listings></Suburb>");

        FullSuburb suburb = (FullSuburb) ((FetchListingsMessage) read(serializer, xml)).criteria.Suburbs.get(0);
        assertEquals(9, suburb.Id);
        assertEquals("Camps Bay", suburb.Name);
        assertEquals(4, suburb.Listings);
    }

    @Test
    public void simpleValuesRoundTrip() throws Exception {
        Position position = new Position();
        position.Latitude = -33.92490812;
        position.Accuracy = 0.00012345f;
        // The static pair handles a plain @Serialize class with no message envelope.
        String xml = Serializer.serialize(Position.class, position);
        Position back = Serializer.deserialize(Position.class, xml);
        // A delta of 0 means the double and float must come back bit for bit, so the written text
        // must keep every digit.
        assertEquals(xml, position.Latitude, back.Latitude, 0);
        assertEquals(xml, position.Accuracy, back.Accuracy, 0);
        assertNull(back.ListingType); // OMIT and null: written as nothing, read as null
    }

    @Test
    public void readsTheSchemaFormsOfSimpleValues() throws Exception {
        // Schema lexical forms: INF for infinity, 1 for true, and 200 for Floor, which lies
        // outside Java's byte range; it is stored wrapped, (byte) 200 being -56.
        Position back = Serializer.deserialize(Position.class, "<Position xmlns=\"" + NS + "\"><Latitude>0</Latitude>"
                + "<Accuracy>INF</Accuracy><OnShow>1</OnShow><Floor>200</Floor></Position>");
        assertEquals(Float.POSITIVE_INFINITY, back.Accuracy, 0);
        assertTrue(back.OnShow);
        assertEquals((byte) 200, back.Floor); // unsignedByte
    }
}
