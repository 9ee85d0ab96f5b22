/*
 * Reads logical lines from a byte stream into a growable char buffer, subtracting a shift derived
 * from the key character from each byte before treating it as a char. readLine wraps
 * readLogicalLine and counts returned lines in position. advanceTo calls readLine until position
 * reaches a target, so lines can only be skipped forward. The byte buffer inBuffer is refilled
 * from the stream whenever bufPos reaches bufLen, and this state carries over between calls. After
 * a call returns n >= 0, the line is the first n chars of buffer.
 */
package ro.garsalor.dictionary.util;

import java.io.IOException;
import java.io.InputStream;

public final class LineReader
{
  /**
   * Holds the current line in its first n chars; it is replaced by a doubled copy when full, so
   * callers must reread the field after each call instead of keeping the array.
   */
  public  char[] buffer = new char[1024];
  private int    shift;

  /**
   * Counts every byte consumed, including skipped blanks, comments and line breaks.
   */
  public int   rawCount = 0;
  public int   position = 0;

  protected byte[]		inBuffer = new byte[8192];
  protected int			bufLen = 0;
  protected int			bufPos = 0;
  protected InputStream in;    

  public LineReader(final InputStream in, final char key)
  {
    this.in=in;
    // The amount subtracted from each byte; for key 'c' it is ('a'-'c')+50 = 48.
    shift = ('a'-key)+50;
  }

  public final void advanceTo(final int linePos) throws IOException
  {
    // Stops early at end of stream, leaving position below linePos; a target at or below the
    // current position reads nothing.
    while (this.position < linePos)
      if (readLine()<0) 
        return;    
  }


  public final void close() throws IOException
  {
    if(in != null) {
      in.close();
    }
  }

  public final int readLine() throws IOException
  {
  	int length = readLogicalLine();
  	// Only a returned line advances position; -1 at end of stream leaves it unchanged.
  	if (length >= 0) {
  		this.position++;
  	} 
    return length;
  }  
  
  // Reads the next logical line into buffer, skipping comment lines and
  // joining lines continued with a trailing backslash; returns its length or -1.
  private int readLogicalLine() throws IOException
  {
    
    int charCount = 0;
    boolean skipWhiteSpace = true;
    boolean isCommentLine = false;
    boolean isNewLine = true;
    boolean whiteSpace = false;
    boolean isMoreChar;
    boolean skipLf = false;
    boolean backslash = false;
    
    do {
    	
      isMoreChar = true;
    	
      if(bufPos >= bufLen)
      {
        bufLen = in.read(inBuffer);
        bufPos = 0;

        if(bufLen <= 0)
        {    
      
          // Input that ends inside a comment or before any kept char yields -1; otherwise the last
          // line is returned without a terminator.
          if(charCount == 0 || isCommentLine)
          {        
            return -1;
          }
    
          return charCount;
        }
      }

      char c = (char) adjustByte(inBuffer[bufPos++]);
      
      rawCount++;
      // Set after a continuation that ended in '\r', so the '\n' of a CR LF pair is dropped
      // instead of ending the joined line.
      if(skipLf)
      {
        skipLf = false;
        if(c == '\n')
        {
          continue;    
        }
      }        
      // Leading blanks are dropped at a line start and after a continuation; right after a
      // continuation whiteSpace is set, so a line break there is not skipped and ends the logical
      // line.
      if(skipWhiteSpace)
      {
        if(c == ' ' || c == '\t' || c =='\f')
        {          
          continue;
        }
      
        if(!whiteSpace && (c == '\r' || c == '\n'))
        {          
          continue;
        }
        
        skipWhiteSpace = false;
        whiteSpace = false;
      } 
      
      // Only the first non-blank char of a physical line can open a comment; the comment's chars
      // are still stored, but charCount is reset at its break.
      if(isNewLine)
      {
        isNewLine = false;
        if(c == '#' || c == '!')
        {
          isCommentLine = true;
          continue;
        } 
      }                  
      
      if(c == '\n' || c == '\r')
      {  
        // A break ending a comment or an empty line resets the state, so the next physical line
        // starts fresh.
        if(isCommentLine || charCount == 0)
        {
          isCommentLine = false;
          isNewLine = true;
          skipWhiteSpace = true;
          charCount = 0;
          continue;          
        } 
        
        // If the stream ends right after a break, the line is returned as it is, even when it
        // ended with a backslash.
        if(bufPos >= bufLen)
        {
          bufLen = in.read(inBuffer);
          bufPos = 0;
          
          if(bufLen <= 0)
          {                       
            return charCount;
          }
        }
        
        
        // An odd run of backslashes before the break marks a continuation: the last backslash is
        // removed and the next line is joined after its leading blanks.
        if(backslash)
        {
          charCount--;
          skipWhiteSpace = true;
          whiteSpace = true;
          backslash = false;
          if(c == '\r')
          {  
            skipLf = true;            
          }  
          continue;
        }         
        
        // An ordinary break ends the logical line, and the break itself is not stored.
        isMoreChar = false;          
      }
            
      if (isMoreChar)
      {  
        buffer[charCount++] = c;
      
        // Growing as soon as the buffer is full leaves room for the next char; a doubling that
        // overflows to a negative length is clamped to Integer.MAX_VALUE.
        if(charCount == buffer.length)
        {
          int newLength = buffer.length*2;
          if(newLength < 0)
          {
            newLength = Integer.MAX_VALUE;
          }
          char[] tmp = new char[newLength];
          System.arraycopy(buffer, 0, tmp, 0, buffer.length);
          buffer = tmp;
        }
        
        // Toggling makes two backslashes in a row cancel, so a break after them ends the line.
        if(c == '\\')
        {
          backslash = !backslash;          
        }
        else
        {
          backslash = false;
        }
      }  
          
    }
    while(isMoreChar);

    return charCount;
  }  
  
  // Decodes a byte of the input by subtracting the key-derived shift.
  private byte adjustByte(final byte currByte)
  {
    return (byte) (currByte - shift);
  }
  
}
