/*
 * Builds Statement objects from SAX events. Each statement element, matched without regard to
 * case, starts a new Statement filled from its attributes and stored by id. Character data that
 * follows is appended to that statement's text. The map is read through getStatements once the
 * parse ends.
 */
package com.cyvotia.app357202.script;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app357202.util.Strings;

public final class StatementHandler extends DefaultHandler {
	/**
	 * LinkedHashMap keeps document order; a repeated id replaces the earlier value but keeps its
	 * first position.
	 */
	private final Map statements = new LinkedHashMap();
	private Statement current = null;

	@Override
	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) {
		if (qName.equalsIgnoreCase("statement")) {
			current = new Statement();
			current.setStatementId(attributes.getValue("id"));
			current.setDepends(attributes.getValue("depends"));
			current.setResult(attributes.getValue("result"));
			current.setType(attributes.getValue("type"));
			current.setCondition(attributes.getValue("condition"));
			current.setMode(attributes.getValue("mode"));
			current.setRunAt(attributes.getValue("runat"));
			
			// A blank or absent attribute leaves the default in place; for dependent, any value
			// other than true (ignoring case) parses as false.
			if(!Strings.isEmpty(attributes.getValue("column_name")))
				current.setColumnName(attributes.getValue("column_name"));
			
			if(!Strings.isEmpty(attributes.getValue("dependent")))
				current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			statements.put(current.getStatementId(), current);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text before the first statement is dropped while current is null; current is not cleared
		// at an end tag, so later text, including whitespace between elements, joins the latest
		// statement.
		if (current != null) {
			// Chunks are joined as they come, since the parser may split the text at a space.
			String text = new String(ch, start, length);
			if (text.length() > 0) {
				if (current.getText() == null) {
					current.setText(text);
				} else {
					current.setText(current.getText() + text);
				}
			}
		}
	}

	public final Map getStatements() {
		return statements;
	}

}
