/*
 * Answers lookups in resource XML by building XPath strings from tag, attribute and value pairs
 * and evaluating them for the first matching Node. Each Node it finds is cached under its XPath
 * string. A lookup relative to a node is keyed by the parent's cached path plus "/" plus the
 * relative expression, and that parent path is found by a reverse scan of the cache. The string
 * getters take a node's text content, delete every run of two or more whitespace characters and
 * then trim. Cache keys hold only the XPath and not the document, so a path looked up in one
 * document returns that node for any other document until clearCache is called.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParser {
	private static XMLParser instance = null;
	private XPath path;
	/**
	 * This cache is shared by all documents.
	 */
	private ConcurrentHashMap<String, Node> cacheXML;
	
	private XMLParser () throws ParserConfigurationException, IOException, SAXException {
		XPathFactory factory = XPathFactory.newInstance();
		path = factory.newXPath();
		cacheXML = new ConcurrentHashMap<String, Node>();
	}
	
	public static XMLParser getInstance() {
		// If construction throws, the exception is swallowed, null is returned and the next call
		// tries again.
		if (instance == null) {
			try {
				instance = new XMLParser();
			} catch (ParserConfigurationException | SAXException | IOException e) {
			}
		}
		return instance;
	}
	
	private Node getNodeBase(XMLDocument xmlDocument, String uri) {
		Node node = null;
		if (this.cacheXML.containsKey(uri)) {
			node = this.cacheXML.get(uri);
		} else {
			try {
				// On a cache miss the expression is evaluated for the first match. When nothing
				// matches, normalize throws on null, the exception is printed and null is
				// returned. Nothing is cached then, so the same miss is evaluated again on every
				// call.
				XPathExpression query = path.compile(uri);
				node = (Node)query.evaluate(xmlDocument.getDocument(), XPathConstants.NODE);
				node.normalize();
				this.cacheXML.put(uri, node);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return node;
	}
	
	// reverse lookup of the cached XPath under which a node was stored
	private String getPathFromNode(Node node) {
		// A linear identity scan over the cache. For a parent that was never cached it returns "",
		// so the key becomes "/" plus the relative expression.
		for (Map.Entry<String, Node> entry : this.cacheXML.entrySet()) {
			if (entry.getValue() == node){
				return entry.getKey();
			}
		}
		return "";
	}
	
	private Node getNodeBase (Node parentNode, String uri) {
		Node node = null;
		// A parent cached under "/resources/string[@name='a']" with uri "item" gives the key
		// "/resources/string[@name='a']/item".
		if (this.cacheXML.containsKey(this.getPathFromNode(parentNode) + "/" + uri)) {
			node = this.cacheXML.get(this.getPathFromNode(parentNode) + "/" + uri);
		} else {
			try {
				XPathExpression query = path.compile(uri);
				node = (Node)query.evaluate(parentNode, XPathConstants.NODE);
				node.normalize();
				this.cacheXML.put(this.getPathFromNode(parentNode) + "/" + uri, node);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return node;
	}
	
	public Node getNode(XMLDocument xmlDocument, String tag, String attribute, String value) {
		// ("string", "name", "area_1") becomes "/resources/string[@name='area_1']".
		return getNodeBase(xmlDocument, "/resources/" + tag + "[@" + attribute + "='" + value + "']");
	}
	
	public Node getNode(XMLDocument xmlDocument, String tag) {
		return getNodeBase(xmlDocument, "/resources/" + tag);
	}
	
	public Node getNode(Node parentNode, String tag) {
		return getNodeBase(parentNode, tag);
	}
	
	public Node getNode(Node parentNode, String tag, String attribute, String value) {
		return getNodeBase(parentNode, tag  +  "[@" + attribute + "='" + value + "']");
	}
	
	public String getString(XMLDocument xmlDocument, String tag, String attribute, String value) {
		// Appending /text() selects the first text child. "Block\n    One" becomes "BlockOne",
		// because the whole whitespace run is deleted while single spaces are kept.
		return getNodeBase(xmlDocument, "/resources/" + tag + "[@" + attribute + "='" + value + "']/text()").getTextContent().replaceAll("\\s\\s+", "").trim();
	}
	
	public boolean isPunyaAttributeDiTag (Node parentNode, String tag, String attribute) {
		// Throws when the tag has no match, because getNode then returns null. It returns false
		// when the node has no attributes at all.
		NamedNodeMap child = getNode(parentNode, tag).getAttributes();
		
		if (child.getLength() > 0) {
			return (child.getNamedItem(attribute) != null);
		}
		return false;
	}
	
	public String getString(Node parentNode, String tag, String attribute, String value) {
		return getNodeBase(parentNode, tag + "[@" + attribute + "='" + value + "']/text()").getTextContent().replaceAll("\\s\\s+", "").trim();
	}
	
	public String getString(Node parentNode, String tag) {
		return getNodeBase(parentNode, tag + "/text()").getTextContent().replaceAll("\\s\\s+", "").trim();
	}
	
	public Node getNode(Node parentNode, String tag, String[] attribute, String[] value) {
		// tag "item" with attributes {"a","b"} and values {"1","2"} becomes "item[@a='1' and
		// @b='2']". Empty arrays leave tag unchanged, and value must be at least as long as
		// attribute.
		for (int i = 0; i < attribute.length; i++) {
			if (i == 0)
				tag += "[";
			else
				tag += " and ";
			
			tag += "@" + attribute[i] + "=";
			tag += "'" + value[i] + "'";
			
			if (i == attribute.length - 1)
				tag += "]";
		}
		return getNodeBase(parentNode, tag);
	}
	
	public Node getNode(XMLDocument xmlDocument, String tag, String[] attribute, String[] value) {
		String uri = "/resources/" + tag;
		for (int i = 0; i < attribute.length; i++) {
			if (i == 0)
				uri += "[";
			else
				uri += " and ";
			
			uri += "@" + attribute[i] + "=";
			uri += "'" + value[i] + "'";
			
			if (i == attribute.length - 1)
				uri += "]";
		}
		return getNodeBase(xmlDocument, uri);
	}
	
	public String getString(XMLDocument xmlDocument, String tag, String[] attribute, String []value) {
		String uri = "/resources/" + tag;
		for (int i = 0; i < attribute.length; i++) {
			if (i == 0)
				uri += "[";
			else
				uri += " and ";
			
			uri += "@" + attribute[i] + "=";
			uri += "'" + value[i] + "'";
			
			if (i == attribute.length - 1)
				uri += "]";
		}
		// Unlike the other getString overloads, no /text() is added here, so the text content of
		// every descendant is joined together.
		return getNodeBase(xmlDocument, uri).getTextContent().replaceAll("\\s\\s+", "").trim();
		
	}
	
	public String getString(Node parentNode, String tag, String[] attribute, String[] value) {
		for (int i = 0; i < attribute.length; i++) {
			if (i == 0)
				tag += "[";
			else
				tag += " and ";
			
			tag += "@" + attribute[i] + "=";
			tag += "'" + value[i] + "'";
			
			if (i == attribute.length - 1)
				tag += "]";
		}
		return getNodeBase(parentNode, tag + "/text()").getTextContent().replaceAll("\\s\\s+", "").trim();
	}
	
	public String[] getStringArray(XMLDocument xmlDocument, String tag) {
		// Text is collected from each child of the matched node. Whitespace-only children, such as
		// indentation between elements, clean to empty and are skipped, and document order is
		// kept.
		NodeList nodes = getNode(xmlDocument, tag).getChildNodes();
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			String text = nodes.item(i).getTextContent().replaceAll("\\s\\s+", "").trim();
			if (!text.isEmpty())
				list.add(text);
		}
			
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			array[i] = list.get(i);
		
		return array;
	}
	
	public String[] getStringArray(XMLDocument xmlDocument, String tag, String attribute, String value) {
		Log.d("Get String Array", "tag: " + tag + "attribute: " + attribute + "attribute value: " + value);
		NodeList nodes = getNode(xmlDocument, tag, attribute, value).getChildNodes();
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			String text = nodes.item(i).getTextContent().replaceAll("\\s\\s+", "").trim();
			if (!text.isEmpty())
				list.add(text);
		}
			
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			array[i] = list.get(i);
		
		return array;
	}
	
	public String[] getStringArray(XMLDocument xmlDocument, String tag, String[] attribute, String[] value) {
		NodeList nodes = getNode(xmlDocument, tag, attribute, value).getChildNodes();
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			String text = nodes.item(i).getTextContent().replaceAll("\\s\\s+", "").trim();
			if (!text.isEmpty())
				list.add(text);
		}

		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			array[i] = list.get(i);
		
		return array;
	}
	
	public void clearCache() {
		// Later lookups evaluate again. Node-relative keys then start with "/" until their parent
		// is cached again.
		this.cacheXML.clear();
	}
}
