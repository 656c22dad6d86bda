/*
 * Extracts the payload text from the service's XML reply.
 */
package com.tormevex.tools;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class PullXML {

	/** Returns the text of the reply's element. */
	public static String PULLQuZhuangBiParser(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		String text = null;
		// Walks every event to the end and keeps the last non-whitespace text, so
		// <string>abc</string> gives "abc". A reply without text gives null.
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.TEXT && !parser.isWhitespace()) {
				text = parser.getText();
			}
		}
		return text;
	}
}
