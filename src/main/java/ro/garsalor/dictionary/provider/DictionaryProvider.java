package ro.garsalor.dictionary.provider;

import java.io.IOException;
import java.util.Vector;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.util.StringUtil;

/**
 * Provides dictionary search functionality on top of IndexSearcher.
 */
public final class DictionaryProvider {
	protected Vector results = new Vector();
	protected IndexSearcher searcher;
	protected boolean hasMore = false;
	private AppContext app;
	
	/**
	 * Initializes the instance.
	 */
	public DictionaryProvider(AppContext app) {		
		this.app = app;
		this.results = new Vector();
		this.searcher = new IndexSearcher();
	}
	
	/**
	 * Searches the dictionary for the given query.
	 * The first results are fetched now; later calls to getEntry()
	 * fetch more as needed. The count parameter is not used.
	 * 
	 * The word pattern is also parsed by this method.
	 */
	public final void search(String query, int count) throws IOException {
		// Parse the query and run the search.
		this.runSearch(StringUtil.parsePattern(query.toLowerCase()));
	}
	
	/**
	 * Runs the search using the IndexSearcher, filling the
	 * internal Vector with the first matching entries.
	 */
	private void runSearch(String[] query) throws IOException {
		// Must be emptied first, since fillResults resumes after the last element already present.
		this.results.setSize(0);
		
		// Pass the query and the dictionary path for the current language
		// to the searcher.
		this.searcher.configure(query, Config.translate("dictionaryPath" + this.app.getDictionaryIndex()));
		// The first batch is always 60 entries, whatever count is passed.
		this.hasMore = this.searcher.fillResults(this.results, 60);
	}
	
	/**
	 * Gets the entry with the given index from the dictionary.
	 */
	public final String[] getEntry(int index) throws IOException {
		if (index < 0) {
			return null;
		}
		
		// If the searcher has more entries and we're past
		// the available number of items;
		if (index >= this.results.size() && this.hasMore) {
			// Fetch more entries
			this.hasMore = this.searcher.fillResults(this.results, index - this.results.size() + 60);
		}
	
		// If the object is available (has been enumerated);
		if (index < this.results.size()) {
			// Get the word entry instance corresponding to the given index.
			WordEntry entry = (WordEntry)this.results.elementAt(index);
			if (entry != null) {
				return new String[] { entry.word, entry.translation };
			}
		}
		
		// The entry is not available.
		return null;
	}
}
