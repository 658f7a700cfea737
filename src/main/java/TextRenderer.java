/**
 * Draws and measures text with BitmapFont, treating a carriage return, or a slash not followed by
 * c, as a line break and the three characters slash, c, digit as a color tag. drawWrapped scans
 * characters, wraps at layout.maxWidth and hands each line to drawSegments, which splits it at
 * tags and passes back the last active color so color carries across lines. measureWidth and
 * measureHeight repeat the same scan without drawing. drawFitted and drawAligned first map
 * justification codes 1 to 8 to flag bits.
 */
public final class TextRenderer
{
	/**
	 * Supplies the draw color, the wrap width and the lineHeight used only for vertical centering.
	 */
	public TextLayout layout = new TextLayout();
	public GameCanvas canvas;
	public Graphics2 graphics;
	
	/**
	 * Scratch string reused for each substring that is measured or drawn.
	 */
	private String segment;
	
	public TextRenderer() {
		segment = "";
		// Captures the canvas singleton at construction; drawing later uses its screenGraphics.
		canvas = GameCanvas.instance;
	}
	
	/**
	 * Flushes out a run of text, switching color where the run holds color tags.
	 * 
	 * @param text String to draw.
	 * @param start Start of the sub-run.
	 * @param end End of the sub-run.
	 * @param left X coordinate.
	 * @param top Y coordinate.
	 * @param width String width.
	 * @param justify Justification type.
	 * @param defaultColor Default color, for when the original color is changed briefly by tags.
	 * @param color Color to draw in.
	 * @return Last active color.
	 */
    private int drawSegments(String text, int start, int end, int left, int top, int width, int justify, int defaultColor, int color)
    {
        // The 2 subtracted here is added back at each drawString call, so the net vertical shift
        // is only the justification offset.
        top -= 2;
        int activeColor = color;
        // Flag bits are 2 right, 4 bottom, 8 center x and 16 center y; x and y shift by the given
        // width and layout.lineHeight so the point becomes the top-left corner.
        if ((justify & 8) != 0)	//center x
            left -= width / 2;
        else
        if ((justify & 2) != 0)	//right x
            left -= width;
        if ((justify & 0x10) != 0) //center y
            top -= layout.lineHeight / 2;
        else
        if ((justify & 4) != 0)	//bottom y
            top -= layout.lineHeight;
        canvas.screenGraphics.setColor(color);
        // Points the font at the screen graphics so its strings take the color set just above.
        BitmapFont.instance.graphics = canvas.screenGraphics;
        int segmentStart = start;
        for(int i = start; i < end; i++)
        {
            // Callers pass ranges that already exclude line-break slashes, so every slash seen
            // here is taken as the start of a three-character color tag.
            if(text.charAt(i) != '/') {
                continue;
            }
            // Draws the text before the tag, if any, and advances x by its measured width so the
            // next piece follows on.
            if(segmentStart != i)
            {
                segment = text.substring(segmentStart, i);
                BitmapFont.instance.drawString(segment, left, top + 2);
                left += BitmapFont.measureWidth(segment);
            }
            // Skips the slash, the c and the digit, with i landing on the digit; e.g. "ab/c1cd"
            // draws "ab", switches to green on '1', then draws "cd" from index 5.
            segmentStart = i + 3;
            i += 2;
            switch(text.charAt(i))
            {
            case '0':
                activeColor = Graphics2.rgb(255, 0, 0);
                break;

            case '1':
                activeColor = Graphics2.rgb(0, 255, 0);
                break;

            case '2':
                activeColor = Graphics2.rgb(0, 0, 255);
                break;

            case '3':
                activeColor = Graphics2.rgb(182, 219, 85);
                break;

            case '4':
                activeColor = Graphics2.rgb(0, 255, 169);
                break;

            // Any other digit restores defaultColor, ending a temporary color.
            default:
                activeColor = defaultColor;
                break;
            }
            canvas.screenGraphics.setColor(activeColor);
            BitmapFont.instance.graphics.setColor(activeColor);
        }

        // Draws whatever follows the last tag, or the whole range if it had none.
        if(segmentStart != end)
        {
        	BitmapFont.instance.graphics = canvas.screenGraphics;
            segment = text.substring(segmentStart, end);
            BitmapFont.instance.drawString(segment, left, top + 2);
        }
        // Returned so the caller's next line starts in the color this line ended with.
        return activeColor;
    }

    /*
     * Draws text wrapped at the layout's maximum width, stopping after maxChars
     * characters when maxChars is positive. Returns 2 when all the text was drawn, else 0.
     */
    public final int drawWrapped(String text, int left, int top, int justify, int color, int maxChars)
    {
        int textLength = text.length();
        int maxWidth = layout.maxWidth;
        int lineTop = top;
        int curColor = color;
        int curWidth = 0;
        int chunkStart = 0;
        int i;
        for(i = 0; i < textLength; i++)
        {
            char ch;
            // maxChars counts raw characters, tags and breaks included, giving a typewriter
            // reveal; e.g. "ab" with maxChars 1 draws only "a" and returns 0.
            if(maxChars > 0 && maxChars <= i)
                break;
            if((ch = text.charAt(i)) == '\r')	//Hard line break.
            {
                // Lines advance a fixed 13 pixels, independent of layout.lineHeight.
                curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                lineTop += 13;
                chunkStart = i + 1;
                curWidth = 0;
                continue;
            }
            
            if(ch == '/')
            {
                // A slash as the last character acts as a line break.
                if(i >= textLength - 1)
                {
                    curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                    lineTop += 13;
                    chunkStart = i + 1;
                    curWidth = 0;
                    continue;
                }
                
                // "/c" starts a tag whose three characters add no width, and with the loop's i++
                // all three are skipped; any other character after a slash makes the slash a break
                // and begins the next line.
                switch(text.charAt(i + 1))
                {
                case 'c':
                    i += 2;
                    break;

                default:
                    curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                    lineTop += 13;
                    chunkStart = i + 1;
                    curWidth = 0;
                    break;
                }
            }
            else
            {
                // Width is measured one character at a time.
                segment = text.substring(i, i + 1);

                int charWidth = BitmapFont.measureWidth(segment);
                // The character that would overflow maxWidth starts the next line, so its width
                // seeds curWidth.
                if(curWidth + charWidth > maxWidth)
                {
                    curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                    lineTop += 13;
                    chunkStart = i;
                    curWidth = charWidth;
                }
                else
                {
                    curWidth += charWidth;
                }
            }
        }

        // Draws the last partial line; its returned color is not needed.
        if(chunkStart < i)
        {
            drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
        }
        // i only reaches textLength when the maxChars limit did not stop the loop.
        return i < textLength ? 0 : 2;
    }

    /**
     * Returns the widest line in pixels under the same break and tag rules, without wrapping; e.g.
     * "ab\rabcd" yields the width of "abcd".
     */
    public final int measureWidth(String text)
    {
        int textLength = text.length();
        int maxWidth = 0;
        int curWidth = 0;
        for(int i = 0; i < textLength; i++)
        {
            char ch;
            if((ch = text.charAt(i)) == '\r')
            {
                if(curWidth > maxWidth)
                    maxWidth = curWidth;
                curWidth = 0;
            }
            else
            if(ch == '/')
            {
                // A trailing slash ends the line just like a break.
                if(i >= textLength - 1)
                {
                    if(curWidth > maxWidth)
                        maxWidth = curWidth;
                } else
                {
                    switch(text.charAt(i + 1))
                    {
                    case 'c':
                        i += 2;
                        break;

                    default:
                        if(curWidth > maxWidth)
                            maxWidth = curWidth;
                        curWidth = 0;
                        break;
                    }
                }
            }
            else
            {
                segment = text.substring(i, i + 1);
                curWidth += BitmapFont.measureWidth(segment);
            }
        }

        if(curWidth > maxWidth)
            maxWidth = curWidth;
        return maxWidth;
    }
    
    /**
     * Maps codes 1 to 8 to flag bits, e.g. 4 to 24 (centered both ways) and 8 to 6 (bottom right),
     * while other values pass through as raw flags. When shownChars is given its code is the
     * reveal limit, starting at 2 and growing by one per call, and true means the whole text is
     * shown.
     */
    public final boolean drawFitted(String text, int x, int y, KeyEvent shownChars, int justify)
    {
        switch (justify) {
	        case 1: justify = 8; break;
	        case 2: justify = 2; break;
	        case 3: justify = 16; break;
	        case 4: justify = 24; break;
	        case 5: justify = 18; break;
	        case 6: justify = 4; break;
	        case 7: justify = 12; break;
	        case 8: justify = 6; break;
        }
        graphics.reset();
        int status;
        if(shownChars != null)
        {
            // A zero code would mean no limit in drawWrapped, so the reveal starts at 2
            // characters.
            if(shownChars.code == 0)
            {
            	shownChars.code = 2;
            }
            status = drawWrapped(text, x, y, justify, layout.color, shownChars.code);
            // Raised after drawing so the next call reveals one more character.
            shownChars.code++;
        } else
        {
            status = drawWrapped(text, x, y, justify, layout.color, 0);
        }
        
        if(status == 2) return true;
        return false;
    }
    
    public final void drawAligned(int x, int y, String text, int justify, int color)
    {
        // Null or empty text draws nothing.
        if(text == null || text.compareTo("") == 0) {
            return;
        }
        switch (justify) {
	        case 1: justify = 8; break;
	        case 2: justify = 2; break;
	        case 3: justify = 16; break;
	        case 4: justify = 24; break;
	        case 5: justify = 18; break;
	        case 6: justify = 4; break;
	        case 7: justify = 12; break;
	        case 8: justify = 6; break;
	    }
        graphics.reset();
        // No character limit, so the whole text is drawn.
        drawWrapped(text, x, y, justify, layout.color, 0);
        graphics.reset();
    }
    
    public final void setColor(int color)
    {
        layout.color = color;
    }

    public final void setMaxWidth(int max)
    {
        // Used by drawWrapped for wrapping; measureHeight takes its own width instead.
        layout.maxWidth = max;
    }
    
    /**
     * Top-left aligned, full text, current layout color; returns 2 as drawWrapped does.
     */
    public final int drawText(int x, int y, String text) {
        return drawWrapped(text, x, y, 0, layout.color, 0);
    }
    
    /**
     * Measures the height used for the text and given wrap width, 13 per line.
     * 
     * @param text Text to measure.
     * @param wrapWidth Wrap width of the text.
     * @return The height used.
     */
    public final int measureHeight(String text, int wrapWidth)
    {
        // Follows drawWrapped's break, tag and wrap rules but only counts lines.
        int textLength = text.length();
        int height = 0;
        int curWidth = 0;
        for(int i = 0; i < textLength; i++)
        {
            char ch;
            if((ch = text.charAt(i)) == '\r')
            {
                height += 13;
                curWidth = 0;
            }
            else
            if(ch == '/')
            {
                if(i >= textLength - 1)
                {
                    height += 13;
                } else
                {
                    switch(text.charAt(i + 1))
                    {
                    case 'c':
                        i += 2;
                        break;

                    default:
                    	height += 13;
                        curWidth = 0;
                        break;
                    }
                }
            }
            else
            {
                segment = text.substring(i, i + 1);

                int charWidth = BitmapFont.measureWidth(segment);
                if(curWidth + charWidth > wrapWidth)
                {
                	height += 13;
                    curWidth = charWidth;
                }
                else
                {
                    curWidth += charWidth;
                }
            }
        }

        // A final partial line counts only if it holds visible width, so "ab" that fits gives 13,
        // "ab\r" also 13, and empty text 0.
        if(curWidth > 0)
        {
            height += 13;
        }
        return height;
    }
}
