/*
 * Loads key/value pairs from a text stream into the table, in the style of properties files, and
 * looks them up through a fallback chain. load decodes the stream with the encoding field and
 * reads physical lines with readLine. It skips blank and comment lines and splits each remaining
 * line into an unescaped key and value, joining lines that end with a backslash. getProperty
 * searches this map, then each map in the defaults chain, and finally returns the given default.
 * crPending is kept between readLine calls so that a CR LF pair counts as one break.
 */
package ro.garsalor.dictionary.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class PropertyMap extends Hashtable {

	/**
	 * The next map getProperty consults when a key is missing; null ends the chain.
	 */
	protected PropertyMap defaults;

	protected String encoding = "ISO-8859-1";

	/**
	 * Used to trim lines and to end keys; '\r' is not listed, and readLine never returns it inside
	 * a line.
	 */
	private static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\t' || c == '\f' || c == '\n'
				|| c == '\u001C' || c == '\u001D' || c == '\u001E' || c == '\u001F');
	}
	/**
	 * True right after a '\r' ended a line, so the next '\n' is consumed instead of producing an
	 * empty line; it persists across readLine calls and loads.
	 */
	boolean crPending=false;	

	public final void load(InputStream is) throws IOException {

		InputStreamReader isr = new InputStreamReader(is, encoding);

		String line;

		while ((line = readLine(isr)) != null) {

			char c = 0;
			
			int pos = 0;

			while ((pos < line.length()) && isWhitespace(c = line.charAt(pos))) {
				pos++;
			}
			if ((line.length() - pos) == 0) {
				continue;
			}
			// A comment marker counts only as the first non-blank char of a line.
			if (line.charAt(pos) == '#' || line.charAt(pos) == '!') {
				continue;
			}

			StringBuffer key = new StringBuffer();
			
			// The key ends at the first unescaped whitespace, '=' or ':'; pos then points past
			// that char.
			while ((pos < line.length()) && !isWhitespace(c = line.charAt(pos++))
					&& (c != '=') && (c != ':')) {
				if (c == '\\') {
					// A trailing backslash joins the next line, dropping its leading whitespace,
					// and the key continues there.
					if (pos == line.length()) {
						line = readLine(isr);
						// With no next line the key ends here, with an empty value.
						if (line == null) {
							line = "";
						}
						pos = 0;
						while ((pos < line.length())
								&& isWhitespace(c = line.charAt(pos))) {
							pos++;
						}
						continue;
					}

					c = line.charAt(pos++);

					switch (c) {
						case 'u' :
							// A 'u' escape needs four following chars or it is dropped; for
							// example, hex 0041 appends 'A', and non-hex digits make parseInt
							// throw NumberFormatException out of load.
							if (pos <= line.length() - 4) {
								int value = Integer.parseInt(line.substring(
										pos, pos + 4), 16);

								key.append((char) value);
								pos += 4;
							}
							break;
						case 't' :
							key.append('\t');
							break;
						case 'r' :
							key.append('\r');
							break;
						case 'n' :
							key.append('\n');
							break;
						default :
							key.append(c);
					}
					continue;
				}
				key.append(c);
			}

			// Records whether a delimiter ended the key; if whitespace ended it, one '=' or ':'
			// after the blanks is still taken as the separator, so "k = v" and "k=v" both give
			// value "v".
			boolean isDelim = (c == ':' || c == '=');
			while (pos < line.length()
					&& isWhitespace(c = line.charAt(pos))) {
				pos++;
			}
			if (!isDelim && (c == ':' || c == '=')) {
				pos++;
				while (pos < line.length()
						&& isWhitespace(c = line.charAt(pos))) {
					pos++;
				}
			}

			StringBuffer value = new StringBuffer(line.length() - pos);

			while (pos < line.length()) {
				c = line.charAt(pos++);
				if (c == '\\') {
					// A trailing backslash continues the value on the next line after its leading
					// whitespace; with no next line the value ends.
					if (pos == line.length()) {
						// The value continues on the next line; stop if
						// there is no next line.
						line = readLine(isr);
						if (line == null) {
							break;
						}
						pos = 0;
						while (pos < line.length() && isWhitespace(line.charAt(pos))) {
							pos++;
						}
						value.ensureCapacity(line.length() - pos + value.length());
					}
					else {
						c = line.charAt(pos++);
						switch (c) {
							case 'r':
								value.append('\r');
								break;
							case 'n':
								value.append('\n');
								break;
							case 't':
								value.append('\t');
								break;
							case 'u':
								if (pos <= line.length() - 4) {
									int value2 = Integer.parseInt(line.substring(pos, pos + 4), 16);
									value.append((char)value2);
									pos += 4;
								}
								break;
							default:
								value.append(c);
						}
					}
				}
				else {
					value.append(c);
				}
			}

			// A repeated key replaces the earlier value, because put overwrites.
			put(key.toString(), value.toString());
		}
	}
	
	public final String getProperty(String key, String defaultValue) {
		PropertyMap prop = this;

		while (true) {
			// Hashtable.get throws NullPointerException for a null key.
			String result = (String) prop.get(key);

			if (result == null) {
				if ((prop = prop.defaults) != null) {
					continue;
				}
				// Reached only when no map in the chain has the key; the caller's default,
				// possibly null, is returned.
				result = defaultValue;
			}
			return result;
		}
	}
	
	/**
	 * Ends a line at '\n', '\r' or "\r\n"; returns null once read reports end of stream with
	 * nothing read.
	 */
	private String readLine(final InputStreamReader isr) throws IOException {
		
		boolean finished = false;
		int readedValue;
		StringBuffer result=new StringBuffer();
		
	    // For "a\r\nb" the first call returns "a" and sets crPending; the second consumes the '\n'
	    // without finishing and returns "b".
	    do {
	        readedValue = isr.read();
	        
	        if (readedValue == -1) {
	            finished = true;
	        } else {
	        	char readedChar =  (char) readedValue;
	        	if (readedChar == '\n') {
	        		if (!crPending) {
	        			finished = true;
	        		}
	        		crPending = false;
	        	} else if (readedChar == '\r') {
	                finished = true;
	                crPending = true;
	            } else {
	            	crPending = false;
	            	result.append(readedChar);
	            }
	        }
	    } while (!finished);
	        
	    // A last line without a break is still returned; null comes only at end of stream with
	    // nothing read, so "a\n" gives "a" and then null.
	    return readedValue == -1 && result.length() == 0?null:result.toString();		
	}
	
}
