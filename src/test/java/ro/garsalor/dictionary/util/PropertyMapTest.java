/*
 * Checks PropertyMap.load on settings-style text: how keys split from values, escape sequences,
 * comments, empty values, defaults, and backslash line continuation.
 */
package ro.garsalor.dictionary.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The settings and menu language files.
 */
public class PropertyMapTest {
  private static PropertyMap load(final String text) throws Exception {
    PropertyMap map = new PropertyMap();
    map.load(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    return map;
  }

  @Test
  public void keysAndValuesAreSplitAndUnescaped() throws Exception {
    PropertyMap map = load("# c\n! c\na = b\r\nc d\ne:f\\tg\\u0041\\n\nk\\=ey=v\\\\\nlast=\n");
    assertEquals("b", map.getProperty("a", null));
    assertEquals("d", map.getProperty("c", null));
    assertEquals("f\tgA\n", map.getProperty("e", null));
    assertEquals("v\\", map.getProperty("k=ey", null));
    assertEquals("", map.getProperty("last", null));
    assertEquals("missing", map.getProperty("missing", "missing"));
    // Five keys: a, c, e, k=ey and last; the comments add none.
    assertEquals(5, map.size());
    // the last line needs no line break
    assertEquals("v", load("k=v").getProperty("k", null));
  }

  @Test
  public void backslashAtLineEndContinuesKeyAndValue() throws Exception {
    // The continuation works inside the key ("ti" + "tle") as well as in the value, and the
    // value's trailing backslash with nothing after it adds nothing.
    PropertyMap map = load("ti\\\n   tle=one \\\r\n   two\\\n");
    assertEquals("one two", map.getProperty("title", null));
  }
}
