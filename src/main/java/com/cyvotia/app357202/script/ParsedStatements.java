/*
 * Runs a SAX parse of an XML stream through a StatementHandler, then wraps the handler's map of
 * Statement objects, keyed by id in document order, in a new ParsedStatements instance.
 */
package com.cyvotia.app357202.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ParsedStatements {
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public static ParsedStatements parse(InputStream is) throws IOException,
			ParserConfigurationException, SAXException {
		StatementHandler handler = new StatementHandler();
		SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		reader.setContentHandler(handler);
		// Malformed XML surfaces as a SAXException to the caller, and the stream is not closed
		// here.
		reader.parse(new InputSource(is));

		ParsedStatements parsed = new ParsedStatements();
		parsed.statements = handler.getStatements();
		return parsed;
	}
}
