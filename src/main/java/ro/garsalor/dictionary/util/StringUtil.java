/*
 * Provides case-insensitive wildcard matching plus small string and array helpers. parsePattern
 * splits a pattern at '*' into lower-cased pieces, collapsing repeated stars into one "*" element.
 * matches lower-cases the input and walks those pieces with matchFrom, which recurses after each
 * wildcard search. equalsArrays compares arrays element by element, treating two nulls as equal.
 */
package ro.garsalor.dictionary.util;

import java.util.Vector;

public final class StringUtil {

	public static String replaceChars(String str,char oldChar,char newChar) {
	
		String result = str;
		// Equal chars return str unchanged; otherwise every oldChar becomes newChar.
		if (oldChar == newChar) return result;
		while (result.indexOf(oldChar)>=0)
			result=result.replace(oldChar,newChar);
		return result;	
	}

	/**
	 * Two null arrays are equal and null against non-null is not; same-length arrays are then
	 * compared element by element with null-aware equality.
	 */
	public static boolean equalsArrays(final String[] arr1, final String[] arr2) {
		
		if (arr1 == null) {
			if (arr2 == null) {
				return true;
			} else {
				return false;
			}
		} else if (arr2 == null) {
			return false;
		}
		
		if (arr1.length != arr2.length) {
			return false;
		}
		
		for (int i=0; i<arr1.length; i++) {
			if (!equalStrings(arr1[i], arr2[i])) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean equalStrings(final String str1, final String str2) {
		
		if (str1 == null) {
			if (str2 == null) {
				return true;
			} else {
				return false;
			}
		} else if (str2 == null) {
			return false;
		}
		
		return str1.equals(str2);
		
	}
	
	
	/**
	 * For example, "ab**c" yields {"ab", "*", "c"}, and an empty pattern yields an empty array,
	 * which matches every string.
	 */
	public static String[] parsePattern(final String pattern) {
		
		Vector  parsed = new Vector();
		StringBuffer text = new StringBuffer();
		
		for (int i=0; i<pattern.length(); i++) {
			if (pattern.charAt(i) == '*')
			{
				
				if (text.length() > 0) {
					parsed.addElement(text.toString());
				}
				// Consecutive stars collapse into a single "*" element.
				if (parsed.size() <= 0 || !parsed.lastElement().equals("*")) {
					parsed.addElement("*");
				}
				text.setLength(0);
			}
			else {
				text.append(pattern.charAt(i));
			}
		}
		if (text.length() > 0) {
			parsed.addElement(text.toString());
		}
		
		String[] partsArray = new String[parsed.size()];
		for (int i=0;i<parsed.size(); i++) {
			partsArray[i] = ((String)parsed.elementAt(i)).toLowerCase();
		}
		
		return partsArray;
	}

	/**
	 * Pieces must already be lower-case, as parsePattern makes them, because the wildcard search
	 * uses case-sensitive indexOf on the lower-cased input.
	 */
	public static boolean matches(final String string, final String[] match) {
		
    	String lower = string.toLowerCase();		

		return matchFrom(lower, match, 0, 0);
	}
	
	private static boolean matchFrom(final String string,
									 final String[] matchAgainst, 
									 int from,
									 int start) {
		
		// Once all pieces are consumed the string matches, even if text remains after the last
		// piece.
		if (start >= matchAgainst.length) {
			return true;
		}
		
		boolean wildcardMark = false;
		for (int i=start; i<matchAgainst.length; i++) {
			
			String matchString = matchAgainst[i];
			if (matchString.equals("*")) {
				wildcardMark = true;
			} else {
				if (wildcardMark) {
					// After a wildcard, the first occurrence of the piece at or after from is
					// taken, and matching resumes right after it with the next piece; later
					// occurrences are not tried.
					int where = string.indexOf(matchString, from);
					if (where >= 0) {
						return matchFrom(string, matchAgainst, where + matchString.length(), i + 1);
					} else {
						return false;
					}
				}
				// Without a preceding wildcard, the piece must appear exactly at offset from,
				// ignoring case.
				if (!string.regionMatches(true, from, matchString, 0, matchString.length())) {
					return false;
				}
				from = matchString.length();
			}
		}
		
		// Reached when the remaining pieces are only wildcards, such as a trailing "*".
		return true;
	}
	
}
