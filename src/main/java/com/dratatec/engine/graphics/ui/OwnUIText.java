/*
 * Draws word-wrapped text as a view. The text is split into lines that fit a pixel width, the
 * view's height grows with the line count, and each line is drawn below the last, optionally
 * centred. All instances share one static TextPaint, so each measurement first sets this
 * instance's typeface and size while holding a lock on it.
 */
package com.dratatec.engine.graphics.ui;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.dratatec.engine.graphics.OwnGraphics;

import java.util.LinkedList;

public class OwnUIText extends OwnView
{
    /**
     * Shared measuring paint; its typeface and size are whatever the last caller set, which is why
     * every use sets them again first.
     */
    private static TextPaint paint = new TextPaint();

    private String texts[];
    private int fontSize;
    private Typeface typeface;
    private int color;
    private boolean makeCenter;
    private int spaceBetweenLine;

    public OwnUIText(int x, int y, String text, int fontSize, Typeface typeface, int width, int color)
    {
        super(x, y, Alignment.TOPLEFT);
        synchronized (paint)
        {
            paint.setTypeface(typeface);
            paint.setTextSize(fontSize);
        }
        // Wrapping has to come after the paint is set to this font, because parseText measures
        // with the shared paint.
        this.texts = parseText(text, width);
        this.width = width;
        this.fontSize = fontSize;
        this.height = this.texts.length * fontSize;
        this.typeface = typeface;
        // The wrap width is kept in capWidth, so changeText wraps new text to the same width.
        this.capWidth = width;
        this.x = x;
        this.y = y;
        this.color = color;
        makeCenter = false;
        spaceBetweenLine = 0;
    }

    public void setCenter(boolean isCenter)
    {
        this.makeCenter = isCenter;
    }

    private int widthString(int index)
    {
        synchronized (paint)
        {
            paint.setTypeface(typeface);
            paint.setTextSize(this.fontSize);
            return (int) paint.measureText(texts[index]);
        }
    }

    /**
     * Get the full of UText
     * @return All in a single string
     */
    public String getText()
    {
        String result = "";
        boolean first = false;
        for (String text : texts)
        {
            // Lines are joined with a space unless the text so far ends in a line break, so
            // wrapped lines rejoin while explicit breaks stay.
            if (first && (result.charAt(result.length() - 1) != '\n'))
                result += " ";
            result += text;
            first = true;
        }
        return result;
    }

    /**
     * Change UText's text
     * @param text
     */
    public void changeText(String text)
    {
        synchronized (paint)
        {
            paint.setTypeface(typeface);
            paint.setTextSize(this.fontSize);
            this.texts = parseText(text, this.capWidth);
            this.height = this.texts.length * this.fontSize;
        }
    }

    //  Parse string untuk kemudian dibagi-bagi supaya dapat dicetak dalam beberapa baris
    private static String[] parseText(String text, int width)
    {
        // Builds each line one character at a time, and lastIdx marks the position just after the
        // last space in it. When the line reaches the width it is cut at that space, or taken
        // whole if no space was seen, and the rest carries over. Example: if only "ab cde" reaches
        // the width, the lines become "ab " and "cde".
        synchronized (paint)
        {
            LinkedList<String> result = new LinkedList<String>();
            String resStr = new String("");
            String substr = new String("");
            int curToken, lastIdx;
            curToken = lastIdx = 0;
            for (int i = 0; i < text.length(); ++i)
            {
                char chr = text.charAt(i);
                resStr += chr;
                ++curToken;
                if (chr == '\n')
                {
                    // A newline ends the line at once and stays at its end, which getText relies
                    // on.
                    result.add(resStr);
                    resStr = "";
                    curToken = 0;
                    lastIdx = 0;
                }
                else
                {
                    if (paint.measureText(resStr) >= width)
                    {

                        if (lastIdx == 0)
                        {
                            substr = resStr.substring(0);
                            resStr = "";
                        }
                        else
                        {
                            substr = resStr.substring(0, lastIdx);
                            resStr = resStr.substring(lastIdx);
                        }

                        // curToken restarts at the length of the carried-over text, so later space
                        // positions index into that text.
                        curToken = resStr.length();

                        result.add(substr);
                        lastIdx = 0;
                    }
                }

                if (chr == ' ')
                {
                    lastIdx = curToken;
                }
            }
            if (resStr.compareTo("") != 0)      // sisa length < width
            {
                result.add(resStr);
            }

            // toArray makes a new, right-sized array when the one passed is too small, and empty
            // text gives no lines.
            return result.toArray(new String[(text.isEmpty()) ? 0 : 1]);
        }
    }

    @Override
    protected void draw(OwnGraphics graphics)
    {
        int pY = 0;
        for (int i = 0; i < texts.length; ++i)
        {
            // Centring shifts each line by half the difference between the view width and that
            // line's measured width.
            if (makeCenter)
                graphics.drawString(texts[i], typeface, getXDraw() + width / 2 - widthString(i) / 2, getYDraw() + pY, color, (int) (fontSize * scaleY), getAlpha(), zSort);
            else
                graphics.drawString(texts[i], typeface, getXDraw(), getYDraw() + pY, color, (int) (fontSize * scaleY), getAlpha(), zSort);
            // Each line moves down by the font size plus 2 pixels plus spaceBetweenLine.
            pY += fontSize + 2 + spaceBetweenLine;
        }
    }

}
