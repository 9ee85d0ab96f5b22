package ro.garsalor.dictionary.provider;

/**
 * A wrapper for a (word, translation) pair.
 */
public final class WordEntry {
	public String word;
	public String translation;
	// The index of the index file and the offset
	// of the entry.
	public int fileIndex;
	public int offset;
}
