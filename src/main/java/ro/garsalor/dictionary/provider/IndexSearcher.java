package ro.garsalor.dictionary.provider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import ro.garsalor.dictionary.util.LineReader;
import ro.garsalor.dictionary.util.StringUtil;

/**
 * Index-based search in the dictionary.
 * 
 * Note about indexes: They're actually a set of files in a directory,
 * one per starting letter, each one containing a portion of the dictionary.
 */
public final class IndexSearcher {
	/**
	 * Index 0 is the file for entries that do not start with a letter a-z.
	 */
	protected String[] letters = { "none", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
	protected String[] queryWords = null;
	protected String basePath;
	protected int firstIndex = 0;
	/**
	 * Both bounds are inclusive positions in letters.
	 */
	protected int lastIndex = letters.length - 1;

	/**
	 * Initializes the searcher with the specified query and index path.
	 * 
	 * Note: This function stores internally the value of the "indexPath"
	 * parameter; a null or empty path becomes "/", and the path is made
	 * to start and end with "/".
	 */
	public final void configure(String[] queryWords, String indexPath) {
		// Defend against bad input
		if (indexPath == null || indexPath.equals("")) {
			indexPath = "/";
		}
		else if (indexPath.charAt(0) != '/') {
			indexPath = "/" + indexPath;
		}
		// Makes the path end with a single "/" so that the letter can be appended directly, e.g.
		// "dict" becomes "/dict/".
		if (indexPath.charAt(indexPath.length() - 1) != '/') {
			indexPath = indexPath + "/";
		}

		// Save the last path
		this.basePath = indexPath;

		// If the search query changed, recompute the range of
		// indexes to search.
		if (!StringUtil.equalsArrays(this.queryWords, queryWords))
		{
			// Save the current query
			this.queryWords = queryWords;
			
			// If the query begins with a letter other than "*", limit
			// the indexes searched to the one for that letter.
			this.firstIndex = 0;
			this.lastIndex = 0;
			// An empty query gives null, so all indexes are searched.
			String firstLetter = queryWords.length > 0 ? this.queryWords[0].substring(0, 1) : null;
			if (firstLetter == null || firstLetter.equals("*")) {
				this.firstIndex = 0;
				this.lastIndex = this.letters.length - 1;
			}
			else {
				// A first character with no matching letter leaves the range at 0..0, which covers
				// only the "none" index.
				for (int i = 0; i < this.letters.length; i++) {
					if (this.letters[i].equals(firstLetter)) {
						this.firstIndex = i;
						this.lastIndex = i;
						break;
					}
				}
			}
		}
	}

	/**
	 * Enumerates the dictionary until count results have been found.
	 */
	public final boolean fillResults(Vector target, int count) throws IOException {
		// Initialize the enumeration - here the current file index and entry offset
		// are determined from the 'target' Vector.
		WordEntry entry = target.isEmpty() ? null : (WordEntry)target.lastElement();
		int currentIndex = entry == null ? this.firstIndex : entry.fileIndex;
		int position = entry == null ? 0 : entry.offset;
		
		// Initialize the line reader.
		// This is used to read the next word from the index.
		LineReader lr = null;
			
		// Construct the buffers to hold the key and value from the
		// most recent word from the index.
		int lineLength = 0, value_start, value_length = 0;
		char c = 0;
		String key = null, value = null;
		boolean slash = false;
		// Stops once count more entries have been added, e.g. 60 existing + 60 requested stops at
		// 120.
		int to_fill = target.size() + count;

		try
		{
			for (;currentIndex <= this.lastIndex;) {
				lr = this.openIndex(currentIndex, position);
				// Only the first file opened resumes mid-file; later files are read from the
				// start.
				position = 0;
				
				// Skip empty indexes
				if (lr == null) {
					currentIndex++;
					System.gc();
					continue;
				}
				
				// The return value is used as the length of the line held in lr.buffer.
				for (;(lineLength = lr.readLine()) >= 0;) {
					// Valid entries are delimited by '=' or ':'.
					value_start = lineLength;
					slash = false;
					int i = 0;
					for (;i < lineLength;i++)
					{
						c = lr.buffer[i];

						// The first '=' or ':' not escaped by '\' ends the word,
						// the rest is the translation.
						if ((c == '=' || c == ':') && !slash)
						{
							value_start = i + 1;
							break;
						}

						if (c == '\\')
						{
							// A backslash escapes the next character, and a double backslash
							// cancels itself, e.g. in "a\=b=c" the key is "a\=b" and the value is
							// "c".
							slash = !slash;
						}
						else
						{
							slash = false;
						}
					}

					// Check whether it matches the word
					key = new String(lr.buffer, 0, i);
					if (StringUtil.matches(key, this.queryWords))
					{
						// Extract its translation if it does match
						value_length = lineLength - value_start;
						value = new String(lr.buffer, value_start, value_length);

						// Add it to the results and check whether
						// the search can be stopped.
						addEntry(key, value, currentIndex, lr.position, target);
						if (target.size() >= to_fill)
						{
							// True means the requested count was reached and more matches may
							// follow.
							return true;
						}
					}
				}
				
				// Increment the index
				currentIndex++;
				
				// Close the old line reader.
				if (lr != null)
				{
					lr.close();
					lr = null;
				}
				
				// Invoke the finalizers on the unreferenced buffers.
				System.gc();
			}
		}
		finally
		{
			// Close the line reader, if possible.
			if (lr != null) {
				lr.close();
			}
			
			// Invoke garbage collection to free unused space.
			System.gc();
		}

		// False means every index in the range was read.
		return false;
	}

	/**
	 * Opens the index identified by the int parameter;
	 * returns null if it is outside the configured range or missing.
	 */
	private LineReader openIndex(int index, int offset) throws IOException {
		// Check bounds
		if (index < this.firstIndex || index > this.lastIndex) {
			return null;
		}		
		
		// Build the index string
		char delim = 147; // Default delimiter.
		String indexName = this.basePath + this.letters[index];
		
		// Use the index's letter as delimiter
		if (index > 0) {
			delim = this.letters[index].charAt(0);
		}
		
		// Open a line reader
		InputStream is = this.getClass().getResourceAsStream(indexName);
		// A missing file is treated like an out-of-range index, so the caller skips it.
		if (null == is) {
			return null;
		}
		LineReader lr = new LineReader(is, delim);
		
		if (offset > 0) {
			lr.advanceTo(offset);
		}

		return lr;
	}

	/**
	 * Adds the given word entry to the target Vector.
	 */
	private static boolean addEntry(String key, String value, int currentIndex, int offset, Vector target)
	{
		// Return false for bad entries
		if (key == null || key.equals("") || value == null || value.equals(""))
		{
			return false;
		}

		// Check if a word having this key was already entered,
		// and if necessary append (1), (2), ... to the key.
		String name = key.toLowerCase(), origname = name;
		int count = 0;
		for (int i = 0; i < target.size(); i++)
		{
			if (name.equalsIgnoreCase(((WordEntry)target.elementAt(i)).word))
			{
				name = origname + "(" + (++count) + ")";
			}
		}

		// Insert the result as a WordEntry
		WordEntry entry = new WordEntry();
		entry.word = name;
		// Translations are also stored in lower case.
		entry.translation = value.toLowerCase();
		entry.fileIndex = currentIndex;
		entry.offset = offset;
		target.addElement(entry);

		// Return true if the entry was added.
		return true;
	}
}
