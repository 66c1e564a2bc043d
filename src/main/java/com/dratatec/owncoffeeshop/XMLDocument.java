/*
 * Loads a DOM Document once from the given path with OwnUtilities.loadTextFile and hands it to
 * XMLParser queries.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnUtilities;

import org.w3c.dom.Document;

public class XMLDocument {
	private Document document;
	
	public XMLDocument(String pathXML) {
		document = OwnUtilities.getInstance().loadTextFile(pathXML);
	}
	
	public Document getDocument() {
		return document;
	}

}
