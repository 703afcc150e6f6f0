/*
 * Part of the plain stand-in of the outside servers (see OutsideStub); not a real service.
 * Minimal JSON: objects are LinkedHashMap, arrays ArrayList, numbers Long/Double.
 */
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Parses a JSON text; null when it is not well formed. */
	public static Object parse(String text) {
		if (text == null) return null;
		try {
			Json p = new Json(text.trim());
			Object v = p.value();
			p.ws();
			return p.i == p.s.length() ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> obj(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** A map from key/value pairs. */
	public static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private void expect(char c) {
		ws();
		if (s.charAt(i++) != c) throw new IllegalArgumentException("json");
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			List<Object> l = new ArrayList<Object>();
			char end = c == '{' ? '}' : ']';
			i++;
			ws();
			if (s.charAt(i) != end) {
				do {
					if (c == '{') {
						ws();
						String k = str();
						expect(':');
						m.put(k, value());
					} else {
						l.add(value());
					}
					ws();
				} while (s.charAt(i) == ',' && ++i > 0);
			}
			expect(end);
			return c == '{' ? m : (Object) l;
		}
		if (c == '"') return str();
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return "null".equals(w) ? null : Boolean.valueOf(w);
			}
		}
		int b = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(b, i);
		// Integers become Long and others Double; an integer too long for a long makes
		// Long.valueOf throw, so parse returns null, while the JSON standard sets no such limit.
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String str() {
		expect('"');
		StringBuilder b = new StringBuilder();
		for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
			if (c == '\\') {
				c = s.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
				} else {
					// Any other escaped character stands for itself here, so a backslash before x
					// gives x, whereas the JSON standard allows only the escapes quote, backslash,
					// slash, b, f, n, r, t and u.
					c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	/** Writes maps, iterables, object arrays, strings, numbers, booleans and null. */
	public static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		if (o == null || o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				write(String.valueOf(e.getKey()), b.append(sep));
				write(e.getValue(), b.append(':'));
				sep = ",";
			}
			b.append("{".equals(sep) ? "{}" : "}");
		} else if (o instanceof Iterable || o instanceof Object[]) {
			String sep = "";
			b.append('[');
			for (Object e : o instanceof Object[] ? Arrays.asList((Object[]) o) : (Iterable<?>) o) {
				write(e, b.append(sep));
				sep = ",";
			}
			b.append(']');
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}
}
