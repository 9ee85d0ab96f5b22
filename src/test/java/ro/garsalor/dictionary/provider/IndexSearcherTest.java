/*
 * Tests the index search on sample files: paging through every entry of dictionary 1, fetching an
 * entry far beyond those loaded, how an index line splits into word and translation, and which
 * letter's index a pattern reads.
 */
package ro.garsalor.dictionary.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.util.PropertyMap;
import ro.garsalor.dictionary.util.StringUtil;

/**
 * The index search that jobs 2 and 3 rest on.
 */
public class IndexSearcherTest {
  /**
   * Configures an IndexSearcher for the parsed pattern on "testdict", expects false from one fill
   * with a limit of 60, and returns the results as "word=translation" strings.
   */
  private static Vector search(final String query) throws Exception {
    IndexSearcher searcher = new IndexSearcher();
    searcher.configure(StringUtil.parsePattern(query), "testdict");
    Vector results = new Vector();
    assertFalse(searcher.fillResults(results, 60));
    Vector words = new Vector();
    for (int i = 0; i < results.size(); i++) {
      WordEntry entry = (WordEntry) results.elementAt(i);
      words.addElement(entry.word + "=" + entry.translation);
    }
    return words;
  }

  @Test
  public void batchesOfSixtyListEveryEntryOnceInFileOrder() throws Exception {
    // Each test installs a fresh context so a provider from an earlier test is not reused.
    Config.setContext(new AppContext(null));
    DictionaryProvider provider = new DictionaryProvider(Config.context);
    provider.search("", 15);

    Vector words = new Vector();
    String[] entry;
    // Asks for entries by index until getEntry returns null, so every entry is fetched once across
    // the batches.
    while ((entry = provider.getEntry(words.size())) != null) {
      words.addElement(entry[0]);
    }
    // the sample files are in alphabetical order, and a repeated word gets (1) after it
    assertEquals(85, words.size());
    for (int i = 1; i < words.size(); i++) {
      assertTrue(words.elementAt(i - 1) + " before " + words.elementAt(i),
          ((String) words.elementAt(i - 1)).compareTo((String) words.elementAt(i)) < 0);
    }
    assertEquals("ocean", words.elementAt(59));
    // Entries 59 and 60 lie on either side of the 60-entry batch border: "ocean" ends the first
    // batch and "orange" starts the second.
    assertEquals("orange", words.elementAt(60));
    assertTrue(words.contains("spring(1)"));
    assertEquals("izvor|arc", provider.getEntry(words.indexOf("spring(1)"))[1]);
    // A negative index gives null, like an index past the end.
    assertNull(provider.getEntry(-1));
  }

  @Test
  public void anEntryFarBeyondTheLoadedOnesIsFetched() throws Exception {
    Config.setContext(new AppContext(null));
    // dictionary 1 read from a test index of 130 entries, w100 to w229
    Field properties = Config.class.getDeclaredField("properties");
    properties.setAccessible(true);
    ((PropertyMap) properties.get(Config.instance)).put("dictionaryPath1", "testlong");
    DictionaryProvider provider = new DictionaryProvider(Config.context);
    provider.search("", 15);
    // Entries w100 to w229 occupy indexes 0 to 129, so 129 is the last one and 130 is past the
    // end.
    assertEquals("w229", provider.getEntry(129)[0]);
    assertNull(provider.getEntry(130));
  }

  @Test
  public void wordEndsAtFirstUnescapedEqualsOrColon() throws Exception {
    // The word keeps its escapes: "a\=b" ends at the unescaped "=", and "x\\" ends at the "="
    // after the escaped backslash.
    assertEquals("[a\\=b=c, k=v, x\\\\=y, 1=one]", search("*").toString());
  }

  @Test
  public void onlyTheFirstLettersIndexIsRead() throws Exception {
    // the test index has the file "none" alone: a letter reads only the missing file of its letter
    assertEquals("[]", search("a").toString());
    assertEquals("[1=one]", search("1").toString());
    assertEquals("[a\\=b=c]", search("*=b").toString());
    // An empty pattern matches all four entries.
    assertEquals(4, search("").size());
  }
}
