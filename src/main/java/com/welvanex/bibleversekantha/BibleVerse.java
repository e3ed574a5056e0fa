package com.welvanex.bibleversekantha;

/**
 * One verse of the asset files: its reference (e.g. "John 3:16") and its text.
 */
public class BibleVerse {

    /**
     * verse holds the reference and line the verse text; the quiz test pairs them that way.
     */
    private String verse;
    private String line;

    public BibleVerse(String verse, String line) {
        this.verse = verse;
        this.line = line;
    }

    public String getVerse() {
        return verse;
    }

    public String getLine() {
        return line;
    }
}
