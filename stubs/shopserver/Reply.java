// Stand-in for the shop server's reply writer: the compact XML <res rc=".." des=".."> documents the
// app's parsers read (no whitespace between elements, as many parsers cast every child to Element).
package shopserver;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a reply: attributes in the order set, child elements, or text. Written without
 * whitespace; characters outside ASCII go out as character references, so the bytes read the same
 * whatever charset the app decodes them with (it uses new String(bytes)).
 */
final class Reply {

	final String name;
	final List<String[]> attributes = new ArrayList<String[]>();
	final List<Reply> children = new ArrayList<Reply>();
	String text;

	Reply(String name) {
		this.name = name;
	}

	/** The root of every answer. */
	static Reply res(int rc, String des) {
		return new Reply("res").attr("rc", String.valueOf(rc)).attr("des", des);
	}

	/** Sets (or replaces) an attribute; null is written as "". */
	Reply attr(String key, String value) {
		for (String[] a : attributes) {
			if (a[0].equals(key)) {
				a[1] = value == null ? "" : value;
				return this;
			}
		}
		attributes.add(new String[] { key, value == null ? "" : value });
		return this;
	}

	String attr(String key) {
		for (String[] a : attributes) {
			if (a[0].equals(key)) {
				return a[1];
			}
		}
		return "";
	}

	/** Adds and returns a new child element. */
	Reply child(String childName) {
		Reply child = new Reply(childName);
		children.add(child);
		return child;
	}

	/** Adds a child element holding only text, and returns this element. */
	Reply textChild(String childName, String value) {
		child(childName).text(value);
		return this;
	}

	Reply text(String value) {
		text = value == null ? "" : value;
		return this;
	}

	String toXml() {
		StringBuilder out = new StringBuilder();
		write(out);
		return out.toString();
	}

	void write(StringBuilder out) {
		out.append('<').append(name);
		for (String[] a : attributes) {
			out.append(' ').append(a[0]).append("=\"");
			escape(a[1], out);
			out.append('"');
		}
		if (children.isEmpty() && (text == null || text.isEmpty())) {
			out.append("/>");
			return;
		}
		out.append('>');
		if (text != null) {
			escape(text, out);
		}
		for (Reply child : children) {
			child.write(out);
		}
		out.append("</").append(name).append('>');
	}

	static void escape(String s, StringBuilder out) {
		for (int i = 0; i < s.length(); i++) {
			int c = s.codePointAt(i);
			if (Character.isSupplementaryCodePoint(c)) {
				i++;
			}
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				if (c < 0x20 && c != '\n' && c != '\r' && c != '\t') {
					break;
				}
				if (c > 0x7e || c == '\n' || c == '\r' || c == '\t') {
					out.append("&#").append(c).append(';');
				} else {
					out.append((char) c);
				}
			}
		}
	}
}
