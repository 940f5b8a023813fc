package com.cybebex.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybebex.java.CodeFileWriter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The generator run on the README's example WSDL, examples/quote.wsdl. */
public class ServiceClientGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File generate(boolean cleanFolder) throws Exception {
        File out = folder.newFolder("quotes");
        // a .java file the run did not write is removed, unless cleanFolder is false
        Files.write(new File(out, "Stale.java").toPath(), new byte[0]);
        new ServiceClientGenerator(new File("examples/quote.wsdl").toURI(), out, "example.quotes").generate(cleanFolder);
        return out;
    }

    static String read(File out, String name) throws Exception {
        return new String(Files.readAllBytes(new File(out, name + ".java").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writesClientThatCompiles() throws Exception {
        File out = generate(true);
        assertEquals(new TreeSet<String>(Arrays.asList("Currency.java", "GetQuoteMessage.java", "GetQuoteResponseMessage.java",
                "ListQuotesMessage.java", "ListQuotesResponseMessage.java", "Quote.java", "QuoteServiceClient.java",
                "QuoteServiceClientImpl.java", "SessionHeader.java")), new TreeSet<String>(Arrays.asList(out.list())));
        // the header's element (Session) and type (SessionHeader) keep their places
        assertTrue(read(out, "QuoteServiceClientImpl").contains("public SessionHeader Session;"));
        assertTrue(read(out, "QuoteServiceClient").contains(" ListQuotes("));

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        ArrayList<String> args = new ArrayList<String>(Arrays.asList("-d", folder.newFolder("classes").getPath(), "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
        for (File file : out.listFiles())
            args.add(file.getPath());
        assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));
    }

    @Test
    public void followsTheSchemaRules() throws Exception {
        File out = generate(true);
        // a string restriction with enumerations is an enum; fields of it start at its first value
        assertTrue(read(out, "Currency").contains("public enum Currency {"));
        assertTrue(read(out, "Quote").contains("public Currency Currency = example.quotes.Currency.ZAR;"));
        // a type made of one repeating element (ArrayOfQuote) is a list of that element
        assertTrue(read(out, "ListQuotesResponseMessage").contains(
                "@Body(order = 0, itemType = Quote.class, itemName = \"Quote\", nullStyle = NullStyle.OMIT)\n\tpublic ArrayList<Quote> ListQuotesResult;"));
        // nillable gives NIL, minOccurs="0" gives OMIT, neither gives the default
        assertTrue(read(out, "GetQuoteResponseMessage").contains("@Body(order = 0, nullStyle = NullStyle.NIL)\n\tpublic Quote GetQuoteResult;"));
        assertTrue(read(out, "GetQuoteMessage").contains("@Body(order = 0, nullStyle = NullStyle.OMIT)\n\tpublic String symbol;"));
        assertTrue(read(out, "ListQuotesMessage").contains("@Body(order = 0)\n\tpublic Currency currency;"));
        assertTrue(read(out, "Quote").contains("@Serialize(order = 3, nullStyle = NullStyle.NIL)\n\tpublic Double Change;"));
    }

    @Test
    public void keepsOtherFilesWhenNotCleaning() throws Exception {
        assertTrue(new File(generate(false), "Stale.java").exists());
    }

    @Test
    public void nameStartingWithADigitBecomesAnIdentifier() throws Exception {
        // e.g. an enumeration value such as "3Bedrooms"
        assertEquals("_3Bedrooms", CodeFileWriter.makeValidIdentifier("3Bedrooms"));
    }
}
