/*
 * Checks that LineReader returns logical lines: comment and blank lines are skipped, and a
 * backslash at a line end joins the next line.
 */
package ro.garsalor.dictionary.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * Logical lines of an index file, read with the key of the file "none", which shifts no byte.
 */
public class LineReaderTest {
  /**
   * Reads every logical line from the text's ISO-8859-1 bytes using the reader's shared buffer and
   * the length each readLine returns.
   */
  private static Vector lines(final String text) throws Exception {
    LineReader reader = new LineReader(new ByteArrayInputStream(text.getBytes("ISO-8859-1")),
        (char) 147);
    Vector lines = new Vector();
    int length;
    while ((length = reader.readLine()) >= 0) {
      lines.addElement(new String(reader.buffer, 0, length));
    }
    // position must end equal to the number of lines returned.
    assertEquals(lines.size(), reader.position);
    return lines;
  }

  @Test
  public void commentsAndBlankLinesAreSkipped() throws Exception {
    assertEquals("[a=1, b=2, c=3]",
        lines("# comment\na=1\n\n   ! other\r\n  b=2\r\nc=3").toString());
  }

  @Test
  public void backslashAtLineEndJoinsTheNextLine() throws Exception {
    assertEquals("[a=one two, b=x\\\\, c=y]",
        lines("a=one \\\n    two\nb=x\\\\\nc=y\n").toString());
    // A backslash before CRLF joins the blank line that follows, so "a=1" ends there and "b=2"
    // stands alone.
    assertEquals("[a=1, b=2]", lines("a=1\\\r\n\nb=2").toString());
  }
}
