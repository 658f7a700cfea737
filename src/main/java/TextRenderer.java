public final class TextRenderer
{
	public TextLayout layout = new TextLayout();
	public GameCanvas font;
	public Graphics2 painter;
	
	private String segment;
	
	public TextRenderer() {
		segment = "";
		font = GameCanvas.instance;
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
        top -= 2;
        int colorReg = color;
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
        font.screenGraphics.setColor(color);
        BitmapFont.instance.graphics = font.screenGraphics;
        int j = start;
        for(int i = start; i < end; i++)
        {
            char ch;
            if((ch = text.charAt(i)) != '/') {
                continue;
            }
            if(j != i)
            {
                segment = text.substring(j, i);
                BitmapFont.instance.drawString(segment, left, top + 2);
                left += BitmapFont.measureWidth(segment);
            }
            j = i + 3;
            i += 2;
            switch(ch = text.charAt(i))
            {
            case 48: // '0'
                colorReg = Graphics2.rgb(255, 0, 0);
                break;

            case 49: // '1'
                colorReg = Graphics2.rgb(0, 255, 0);
                break;

            case 50: // '2'
                colorReg = Graphics2.rgb(0, 0, 255);
                break;

            case 51: // '3'
                colorReg = Graphics2.rgb(182, 219, 85);
                break;

            case 52: // '4'
                colorReg = Graphics2.rgb(0, 255, 169);
                break;

            default:
                colorReg = defaultColor;
                break;
            }
            font.screenGraphics.setColor(colorReg);
            BitmapFont.instance.graphics.setColor(colorReg);
        }

        if(j != end)
        {
        	BitmapFont.instance.graphics = font.screenGraphics;
            segment = text.substring(j, end);
            BitmapFont.instance.drawString(segment, left, top + 2);
        }
        return colorReg;
    }

    /*
     * Draws text wrapped at the layout's maximum width, stopping after buttonMax
     * characters when buttonMax is positive. Returns 2 when all the text was drawn, else 0.
     */
    public final int drawWrapped(String text, int left, int top, int justify, int color, int buttonMax)
    {
        int texLength = text.length();
        int maxWidth = layout.maxWidth;
        int lineTop = top;
        int curColor = color;
        int curWidth = 0;
        int chunkStart = 0;
        int i;
        for(i = 0; i < texLength; i++)
        {
            char chunkType;
            if(buttonMax > 0 && buttonMax <= i)
                break;
            if((chunkType = text.charAt(i)) == '\r')	//Hard line break.
            {
                curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                lineTop += 13;
                chunkStart = i + 1;
                curWidth = 0;
                continue;
            }
            
            if(chunkType == '/')
            {
                if(i >= texLength - 1)
                {
                    curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                    lineTop += 13;
                    chunkStart = i + 1;
                    curWidth = 0;
                    continue;
                }
                
                switch(chunkType = text.charAt(i + 1))
                {
                case 99: // 'c'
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
                segment = text.substring(i, i + 1);

                int curChunk = BitmapFont.measureWidth(segment);
                if(curWidth + curChunk > maxWidth)
                {
                    curColor = drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
                    lineTop += 13;
                    chunkStart = i;
                    curWidth = curChunk;
                }
                else
                {
                    curWidth += curChunk;
                }
            }
        }

        if(chunkStart < i)
        {
            drawSegments(text, chunkStart, i, left, lineTop, curWidth, justify, color, curColor);
        }
        return i < texLength ? 0 : 2;
    }

    public final int measureWidth(String input)
    {
    	String text = input;
    	TextRenderer renderer = this;
    	
        int texLength = text.length();
        int maxWidth = 0;
        int curWidth = 0;
        for(int i = 0; i < texLength; i++)
        {
            char chunkType;
            if((chunkType = text.charAt(i)) == '\r')
            {
                if(curWidth > maxWidth)
                    maxWidth = curWidth;
                curWidth = 0;
            }
            else
            if(chunkType == '/')
            {
                if(i >= texLength - 1)
                {
                    if(curWidth > maxWidth)
                        maxWidth = curWidth;
                } else
                {
                    switch(chunkType = text.charAt(i + 1))
                    {
                    case 99: // 'c'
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
                renderer.segment = text.substring(i, i + 1);
                curWidth += BitmapFont.measureWidth(renderer.segment);
            }
        }

        if(curWidth > maxWidth)
            maxWidth = curWidth;
        return maxWidth;
    }
    
    public final boolean drawFitted(String text, int x, int y, KeyEvent event, int justify)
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
        painter.reset();
        int status;
        if(event != null)
        {
            if(event.code == 0)
            {
            	event.code = 2;
            }
            status = drawWrapped(text, x, y, justify, layout.color, event.code);
            event.code++;
        } else
        {
            status = drawWrapped(text, x, y, justify, layout.color, 0);
        }
        
        if(status == 2) return true;
        return false;
    }
    
    public final void drawAligned(int x, int y, String text, int justify, int color)
    {
        if(text == null || text.compareTo("") == 0) {
            return;
        }
        int width = BitmapFont.measureWidth(text);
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
        painter.reset();
        drawWrapped(text, x, y, justify, layout.color, 0);
        painter.reset();
    }
    
    public final void setWrapWidth(int wrap)
    {
        layout.color = wrap;
    }

    public final void setMaxWidth(int max)
    {
        layout.maxWidth = max;
    }
    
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
    public final int countLines(String text, int wrapWidth)
    {
        int texLength = text.length();
        int lineCount = 0;
        int curWidth = 0;
        for(int i = 0; i < texLength; i++)
        {
            char chunkType;
            if((chunkType = text.charAt(i)) == '\r')
            {
                lineCount += 13;
                curWidth = 0;
            }
            else
            if(chunkType == '/')
            {
                if(i >= texLength - 1)
                {
                    lineCount += 13;
                } else
                {
                    switch(chunkType = text.charAt(i + 1))
                    {
                    case 99: // 'c'
                        i += 2;
                        break;

                    default:
                    	lineCount += 13;
                        curWidth = 0;
                        break;
                    }
                }
            }
            else
            {
                segment = text.substring(i, i + 1);

                int curChunk = BitmapFont.measureWidth(segment);
                if(curWidth + curChunk > wrapWidth)
                {
                	lineCount += 13;
                    curWidth = curChunk;
                }
                else
                {
                    curWidth += curChunk;
                }
            }
        }

        if(curWidth > 0)
        {
            lineCount += 13;
        }
        return lineCount;
    }
}
