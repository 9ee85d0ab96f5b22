/*
 * Checks how a search pattern splits into lower-cased parts at "*" wildcards and how a word is
 * matched against it: as a prefix, with "*" standing for any run of letters.
 */
package ro.garsalor.dictionary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The search patterns of job 2.
 */
public class StringUtilTest {
  private static boolean matches(final String word, final String pattern) {
    return StringUtil.matches(word, StringUtil.parsePattern(pattern));
  }

  @Test
  public void patternSplitsAtWildcards() {
    // Letters are lower-cased, and "**" becomes one "*" part.
    assertArrayEquals(new String[] {"a", "*", "b", "*"}, StringUtil.parsePattern("A**b*"));
    assertArrayEquals(new String[] {"*", "ou", "*"}, StringUtil.parsePattern("*ou*"));
    assertArrayEquals(new String[0], StringUtil.parsePattern(""));
  }

  @Test
  public void matchIsAPrefixWithWildcards() {
    // Matching ignores case and anchors at the start, so "shoe" fails "ho".
    assertTrue(matches("House", "ho"));
    assertFalse(matches("shoe", "ho"));
    assertTrue(matches("mountain", "*ou*"));
    assertTrue(matches("bread", "b*d"));
    assertFalse(matches("bank", "b*d"));
    assertTrue(matches("mama", "m*m*a"));
    // "mar" fails because an "e" must still follow the "r".
    assertFalse(matches("mar", "m*a*r*e"));
    assertTrue(matches("anything", ""));
  }
}
