package cn.zenrorio.tuan.meituan;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the deals reply: each deal element becomes a Deal, and each of its child
 * elements named as a Deal field sets that field. Names are read from qName, as the parser is not
 * namespace-aware.
 */
public class MeiTuanHandler extends DefaultHandler {
	private ArrayList<Deal> dealList = new ArrayList<Deal>();
	private Deal deal = null;
	private StringBuilder sb = new StringBuilder();

	public ArrayList<Deal> getDealList() {
		return dealList;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		if (qName.equals("deal")) {
			deal = new Deal();
		}
		sb.setLength(0);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (qName.equals("deal")) {
			dealList.add(deal);
			deal = null;
		} else if (deal != null) {
			try {
				Deal.class.getField(qName).set(deal, sb.toString().trim());
			} catch (Exception e) {
				// 不是Deal的字段
			}
		}
		sb.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		sb.append(ch, start, length);
	}
}
