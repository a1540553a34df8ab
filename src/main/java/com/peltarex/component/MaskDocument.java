/*
 * Keeps a fixed-width masked entry in a Swing text document: the text starts as a display mask of
 * prompt characters and separators, typed digits overwrite prompt slots one at a time, and
 * deletions put the prompt character back. setMaskPattern checks the pattern, builds the list of
 * separator offsets and then the display mask, which replaces the document content. insertString
 * splits pasted text into single characters, skips separator slots, and checks each digit against
 * its pattern letter ('#', 'h', 'H', 'm', 's'), keeping the last first hour digit in hh between
 * calls. getText, getTextWithSeparators and isDataValid read the result back, with or without
 * separators. Caret moves in insertString and remove go through the text component given to the
 * constructor.
 */
package com.peltarex.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class MaskDocument extends PlainDocument {

    /**
     * Trimmed mask pattern; its offsets line up one to one with document offsets, so document
     * offset n is governed by pattern character n.
     */
    private String iMaskPattern = "";

    /**
     * Characters shown as-is and skipped by the caret; pattern characters outside "#hmsH" are
     * appended here by isMaskPatternValid.
     */
    private String iSeparators = "/: -()";

    private char iPromptChar = '_';

    private JTextComponent textComponent = null;

    /**
     * Document offsets of every separator in the pattern, e.g. [2, 5] for "##/##/####"; rebuilt by
     * makeSeparatorPositionList and searched by atSeparator.
     */
    private int[] sepList;
    /**
     * Offset for the next typed character; shared across the recursive one-character calls of
     * insertString so each pasted character lands after the last accepted one.
     */
    private int newOffset;
    /**
     * The empty field as shown, e.g. "__/__/____"; its length is used to clear the old content and
     * to spot a full-text getText request.
     */
    private String displayMask = "";
    /**
     * When false, insertString drops all input.
     */
    private boolean validMaskPattern = false;
    /**
     * First hour digit typed most recently, or -1; the second hour digit is capped by it, so it
     * carries state from one insertString call to the next.
     */
    private int hh = -1;

    public String getMaskPattern() {
        return iMaskPattern;
    }

    /**
     * Set the MaskPattern property. A Mask consists of only the following characters # = Number only h = Number only with
     * 1 character that has a higher priority over the others m = Number only with maximum 5. s = Number only with maximum
     * 5. H = Number only with 1 character that has a higher priority over the others A, M, P = shown as-is for the AM/PM
     * marker
     *
     * Any other character in the pattern is added to the separators. A pattern containing "hhh", "mmm" or "sss" is
     * rejected.
     *
     * @param value
     *            the mask pattern to be set
     */
    public void setMaskPattern(String value) {
        // The trimmed value is checked and stored, so its offsets match the separator list and the
        // display mask, which are built from it trimmed too.
        if (isMaskPatternValid(value.trim())) {
            iMaskPattern = value.trim();
            // The separator offsets must exist before the display mask is built; the old text is
            // cleared with super.remove so this class's own remove does not refill it with prompt
            // characters.
            makeSeparatorPositionList();
            // A BadLocationException here (document shorter than the old mask) is ignored;
            // makeDisplayMask clears whatever is left anyway.
            try {
                super.remove(0, displayMask.length());
            } catch (BadLocationException ble) {
            }
            makeDisplayMask();
            validMaskPattern = true;
        } else {
            // A rejected pattern leaves the previous pattern and text in place but makes
            // insertString refuse all input.
            validMaskPattern = false;
            System.out.println("Invalid Mask Pattern:" + value);
        }
    }

    public String getSeparators() {
        return iSeparators;
    }

    /**
     * New separators rebuild the offset list and the display mask, which replaces any typed text
     * with a fresh empty mask.
     */
    public void setSeparators(String value) {
        iSeparators = value;
        makeSeparatorPositionList();
        try {
            super.remove(0, displayMask.length());
        } catch (BadLocationException ble) {
        }
        makeDisplayMask();
    }

    public char getPromptChar() {
        return iPromptChar;
    }

    /**
     * Sets the prompt character shown for each of the formatting characters. If this is not set it defaults to
     * underscore ('_'). The prompt character cannot be one of the separators and if it is it will default to '_'. For
     * example the mask ##/##/#### comes up in default as __/__/____.
     */
    public void setPromptChar(char value) {
        // A prompt char that is also a separator would make isDataValid count every separator as
        // an unfilled slot.
        if (getSeparators().indexOf(value) == -1) {
            iPromptChar = value;
        } else {
            System.out.println("MaskDocument:setPromptChar: '" + value + "' " + "is used as a separator. An underscore ('_') will be " + "used as prompt char");
            iPromptChar = '_';
        }
        // The mask is redrawn so the new prompt shows at once; typed text is discarded.
        makeSeparatorPositionList();
        try {
            super.remove(0, displayMask.length());
        } catch (BadLocationException ble) {
        }
        makeDisplayMask();
    }

    /**
     * Overwrites the slot at the target offset instead of shifting text, so a single accepted
     * character leaves the document length unchanged.
     */
    public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {

        // A typed space trims to "" and is then rejected by the digit parse below.
        if (text == null)
            text = "";
        else
            text = text.trim();

        if (!validMaskPattern)
            return;

        try {

            // Text equal to the whole display mask replaces the content outright, resetting the
            // field to its empty mask.
            if (text.equals(displayMask)) {
                super.remove(0, getLength());
                super.insertString(0, text, a);
            } else {
                newOffset = offs;
                // Pasted text is fed back one character at a time; a rejected character does not
                // advance newOffset, so the next one tries the same slot, e.g. "0a5" at offset 0
                // of "##/##" gives "05/__".
                if (text.trim().length() > 1) {
                    String tmpText = text.trim();
                    int N = tmpText.length();
                    for (int i = 0; i < N; i++) {
                        char oneChar = tmpText.charAt(i);
                        insertString(newOffset, String.valueOf(oneChar), a);
                    }

                    return;
                }
                newOffset = offs;
                // Typing onto a separator slides forward past the whole run of separators, e.g.
                // offset 2 of "##/##" becomes 3, and the caret follows; with no text component the
                // caret call throws and the outer catch drops the character.
                if (atSeparator(offs)) {
                    do {
                        newOffset++;
                    } while (atSeparator(newOffset));

                    textComponent.setCaretPosition(newOffset);

                }

                // Input at or past the end of the pattern is dropped.
                if (newOffset < getMaskPattern().length()) {
                    // The clock counts as 12-hour whenever "AM" or "PM" appears anywhere in the
                    // pattern.
                    String am_pm = "";
                    if (getMaskPattern().indexOf("AM") >= 0)
                        am_pm = "AM";
                    else if (getMaskPattern().indexOf("PM") >= 0)
                        am_pm = "PM";

                    // The neighbouring pattern letters tell a first digit (next is the same
                    // letter) from a second (previous is the same letter); off either end they
                    // stay 0.
                    char prev = 0;
                    try {
                        prev = getMaskPattern().charAt(newOffset - 1);
                    } catch (Exception ex) {
                    }
                    char curr = getMaskPattern().charAt(newOffset);
                    char next = 0;
                    try {
                        next = getMaskPattern().charAt(newOffset + 1);
                    } catch (Exception ex) {
                    }

                    // In every branch a non-digit is refused by letting Integer.parseInt throw and
                    // returning before the slot is written.
                    if (curr == '#') {
                        try {
                            Integer.parseInt(text);
                        } catch (Exception ex) {
                            return;
                        }
                    } else if (curr == 'h') {
                        // On a 12-hour 'h' pair the first digit is 0 or 1 and, after a 1, the
                        // second is 0 or 1, so "11" is accepted and "12" is refused.
                        if (am_pm.equals("AM") || am_pm.equals("PM")) {
                            if (next == 'h') {
                                try {
                                    hh = Integer.parseInt(text);
                                    if (hh > 1)
                                        return;
                                } catch (Exception ex) {
                                    return;
                                }
                            } else if (prev == 'h') {
                                try {
                                    if (hh == 1) {
                                        int val = Integer.parseInt(text);
                                        if (val > 1)
                                            return;
                                    } else
                                        Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            } else {
                                try {
                                    Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            }
                        } else {
                            // On a 24-hour 'h' pair the first digit is 0 to 2 and, after a 2, the
                            // second is 0 to 3, so "23" passes and "24" is refused.
                            if (next == 'h') {
                                try {
                                    hh = Integer.parseInt(text);
                                    if (hh > 2)
                                        return;
                                } catch (Exception ex) {
                                    return;
                                }
                            } else if (prev == 'h') {
                                try {
                                    if (hh == 2) {
                                        int val = Integer.parseInt(text);
                                        if (val > 3)
                                            return;
                                    } else
                                        Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            } else {
                                try {
                                    Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            }
                        }
                    } else if (curr == 'H') {
                        // On a 12-hour 'H' pair the first digit is 0 or 1 and, after a 1, the
                        // second is 0 to 2, which allows "12".
                        if (am_pm.equals("AM") || am_pm.equals("PM")) {
                            if (next == 'H') {
                                try {
                                    hh = Integer.parseInt(text);
                                    if (hh > 1)
                                        return;
                                } catch (Exception ex) {
                                    return;
                                }
                            } else if (prev == 'H') {
                                try {
                                    int val = Integer.parseInt(text);
                                    if (hh == 1) {
                                        if (val > 2)
                                            return;
                                    }
                                } catch (Exception ex) {
                                    return;
                                }
                            } else {
                                try {
                                    Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            }
                        } else {
                            // On a 24-hour 'H' pair the first digit is 0 to 2 and, after a 2, the
                            // second is 0 to 4, so "24" can be entered.
                            if (next == 'H') {
                                try {
                                    hh = Integer.parseInt(text);
                                    if (hh >= 3 || hh < 0)
                                        return;
                                } catch (Exception ex) {
                                    return;
                                }
                            } else if (prev == 'H') {
                                try {
                                    int val = Integer.parseInt(text);
                                    if (hh == 2) {
                                        if (val > 4)
                                            return;
                                    } else
                                        Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            } else {
                                try {
                                    Integer.parseInt(text);
                                } catch (Exception ex) {
                                    return;
                                }
                            }
                        }
                    } else if (curr == 'm' || curr == 's') {
                        int hour = 0, max = 0;
                        try {
                            // The hour is parsed from the first two raw characters, so this
                            // assumes the hour leads the pattern; while an hour slot still holds
                            // the prompt the parse fails and hour stays 0.
                            hour = Integer.parseInt(super.getText(0, 2).trim());
                        } catch (Exception ex) {
                        }
                        // On a 12-hour clock 12:30 is a time, so no hour limits the minutes.
                        if (am_pm.equals("AM") || am_pm.equals("PM"))
                            max = -1;
                        else
                            max = 24;

                        // First digit of minutes or seconds is limited to 0 to 5; when the hour
                        // equals 24 on a 24-hour clock every minute and second digit must be 0,
                        // e.g. "24:00".
                        if ((curr == 'm' && next == 'm') || (curr == 's' && next == 's')) {
                            try {
                                int val = Integer.parseInt(text);
                                if (val > 5 || (hour == max && val > 0))
                                    return;
                            } catch (Exception ex) {
                                return;
                            }
                        } else {
                            try {
                                int val = Integer.parseInt(text);
                                if (hour == max && val > 0)
                                    return;
                            } catch (Exception ex) {
                                return;
                            }
                        }
                    }

                    // The prompt or earlier digit at newOffset is removed and the new character
                    // put in its place; newOffset then moves on for the next pasted character.
                    super.remove(newOffset, 1);
                    super.insertString(newOffset, text, a);
                    newOffset++;
                }
            }
        } catch (Exception ne) {
        }
    }

    /**
     * Deletion never shortens the text: removing the full pattern length restores the display
     * mask, one character becomes the prompt char, and other lengths only move the caret. Nothing
     * happens for len 0 or without a text component, and any exception is dropped.
     */
    public void remove(int offs, int len) throws BadLocationException {
        try {
            if (!(len == 0 || textComponent == null)) {
                if (len == getMaskPattern().length()) {
                    super.remove(offs, len);
                    super.insertString(0, displayMask, null);
                    textComponent.setCaretPosition(0);
                } else if (len == 1) {
                    newOffset = offs;
                    // Backspacing onto a separator walks back to the nearest slot before it, e.g.
                    // offset 2 of "12/34" clears the '2' at offset 1 and leaves the caret there;
                    // if only separators lie before it, nothing is cleared.
                    if (atSeparator(newOffset)) {
                        do {
                            newOffset--;
                        } while (atSeparator(newOffset));
                        if (newOffset >= 0) {
                            super.remove(newOffset, len);
                            super.insertString(newOffset, String.valueOf(getPromptChar()), null);
                            textComponent.setCaretPosition(newOffset);
                        }
                    } else {
                        super.remove(offs, len);
                        super.insertString(offs, String.valueOf(getPromptChar()), null);
                        textComponent.setCaretPosition(offs);
                    }
                } else {
                    // Other selection lengths keep their text; only the caret moves, to offs - 1
                    // when offs is a separator.
                    if (atSeparator(offs)) {
                        if ((offs - 1) >= 0)
                            textComponent.setCaretPosition(offs - 1);
                    } else
                        textComponent.setCaretPosition(offs);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Linear search of sepList; entries come from indexOf, so negative offsets and offsets past
     * the pattern are never separators, which ends the skip loops in insertString and remove.
     */
    public boolean atSeparator(int offset) {
        boolean atSep = false;

        for (int i = 0; i < sepList.length; i++) {
            if (offset == sepList[i]) {
                atSep = true;
                break;
            }
        }

        return atSep;
    }

    /**
     * Refuses only patterns holding three 'h', 'm' or 's' in a row; a blank pattern passes. As a
     * side effect each character that is neither a separator nor in "#hmsH" is appended to the
     * separators through setSeparators, which also redraws the mask still in place, so "hh.mm"
     * makes '.' a separator.
     */
    public boolean isMaskPatternValid(String maskPattern) {
        if (!maskPattern.trim().equals("")) {
            if (maskPattern.indexOf("hhh") >= 0 || maskPattern.indexOf("mmm") >= 0 || maskPattern.indexOf("sss") >= 0)
                return false;
            String sepAndMask = getSeparators() + getMaskCharacters();
            int N = maskPattern.length();
            for (int i = 0; i < N; i++) {
                char oneChar = maskPattern.charAt(i);

                // unknown characters become separators
                if (sepAndMask.indexOf(oneChar) == -1) {
                    setSeparators(getSeparators() + String.valueOf(oneChar));
                    // Recomputed so a repeated unknown character is added only once.
                    sepAndMask = getSeparators() + getMaskCharacters();

                }
            }
            return true;
        }
        else {
            return true;
        }
    }

    /**
     * Offsets are grouped by separator, not sorted: "(##) ##-##" with the default separators gives
     * [4, 7, 0, 3], which is fine for atSeparator's linear search.
     */
    private void makeSeparatorPositionList() {
        String pattern = getMaskPattern().trim();

        String separators = getSeparators().trim();

        if(pattern.equals(""))
            sepList = new int[0];
        else {
            // Sized by getTotalSeparator, which runs the same search; the two must stay in step or
            // the fill loop below runs past the array.
            sepList = new int[getTotalSeparator(pattern, separators)];

            int dtLen = separators.length();
            int idx = -1, cn = 0;

            for (int i = 0; i < dtLen; i++) {
                do {
                    idx = pattern.indexOf(separators.charAt(i), idx + 1);
                    if (idx != -1)
                        sepList[cn++] = idx;
                }
                while (idx != -1);
            }
        }
    }

    /**
     * Counts every occurrence of each separator character in the trimmed pattern; a character
     * listed twice in separators is counted twice. "##/##/####" gives 2.
     */
    public int getTotalSeparator(String pattern, String separators) {
        int tot = 0;

        int dtLen = separators.length();
        int idx = -1;

        String trimmedPattern = pattern.trim();

        for (int i = 0; i < dtLen; i++) {
            do {
                idx = trimmedPattern.indexOf(separators.charAt(i), idx + 1);
                if (idx != -1) {
                    tot += 1;
                }
            }
            while (idx != -1);
        }

        return tot;
    }

    public boolean isSeparator(char c) {
        return getSeparators().indexOf(c) != -1;
    }

    /**
     * Returns only the typed characters: separators and prompt chars are dropped; when the whole
     * display mask length is requested from offset 0 the result is also trimmed.
     */
    public String getText(int offset, int length) throws BadLocationException {
        String tmp = super.getText(offset, length), output = "";
        int len = tmp.length();
        int pos = 0;
        // The buffer is as long as the raw text; kept characters fill its front, e.g. "12/0_/____"
        // yields "120".
        char tmpNewText[] = new char[len];
        try {
            for (int i = 0; i < len; i++) {
                char curr = tmp.charAt(i);
                if (!isSeparator(curr) && getPromptChar() != curr) {
                    tmpNewText[pos] = curr;
                    pos++;
                }
            }
        } catch (Exception e) {
        }

        // For the full-mask request the unused '\0' tail is removed by trim, which strips
        // characters up to the space; other requests cut the string at pos instead.
        if (offset == 0 && length == displayMask.length())
            output = new String(tmpNewText).trim();
        else
            output = new String(tmpNewText, 0, pos);

        return output;
    }

    /**
     * 'A', 'M' and 'P' stay literal, each of "#hmsH" becomes the prompt char and all else is
     * copied, so "hh:mm AM" gives "__:__ AM"; the result replaces the whole document through super
     * calls. A blank pattern sets an empty mask and leaves the content alone.
     */
    public void makeDisplayMask() {
        if (!getMaskPattern().trim().equals("")) {
            char promptChar = getPromptChar();
            String pattern = getMaskPattern();
            String mask = getMaskCharacters();
            int numChar = pattern.length();
            StringBuffer maskPatt = new StringBuffer();
            for (int i = 0; i < numChar; i++) {
                char oneChar = pattern.charAt(i);
                if (oneChar == 'A' || oneChar == 'M' || oneChar == 'P')
                    maskPatt.append(oneChar);
                else if (mask.indexOf(oneChar) >= 0)
                    maskPatt.append(promptChar);
                else
                    maskPatt.append(oneChar);
            }
            displayMask = maskPatt.toString().trim();
            try {
                if (getLength() > 0)
                    super.remove(0, getLength());
                super.insertString(0, displayMask, null);
            } catch (Exception ne) {
            }
        }
        else
            displayMask = "";
    }

    private String trimSeparators(String s) {
        String tmp = s.trim();
        int len = s.length();
        int pos = 0;
        StringBuffer sb = new StringBuffer();
        try {
            for (int i = 0; i < len; i++) {
                char curr = tmp.charAt(i);
                if (!isSeparator(curr) && getPromptChar() != curr) {
                    sb.append(curr);
                }
            }
        } catch (Exception e) {
            System.out.println("MaskDocument:Exception:" + e);
        }

        return sb.toString().trim();
    }

    private boolean isValidEntryOffset(int off) {
        int cn = off;
        boolean valid = false;
        try {
            do {
                cn--;
            }
            while (atSeparator(cn) && cn >= 0);
            if (cn >= 0) {
                String tm = super.getText(cn, 1);
                char tmm = tm.charAt(0);
                if (tmm == getPromptChar())
                    valid = false;
            }
            else
                valid = true;
        } catch (BadLocationException ble) {
            valid = true;
        }

        return valid;
    }

    /**
     * Returns the raw text with separators; a field still equal to its display mask gives "" when
     * the component is a GeneralTextField whose isNotNull() is false, otherwise the mask itself.
     */
    public String getTextWithSeparators() {
        String output = null;
        try {
            output = super.getText(0, getMaskPattern().length());
            if (output.trim().equals(displayMask.trim())) {
                if (this.textComponent instanceof GeneralTextField && !((GeneralTextField) textComponent).isNotNull())
                    return "";
                else
                    return output.trim();
            }
        } catch (Exception e) {
            System.out.println("MaskDocument:getTextWithSeparators:Exception:" + e);
        }
        return output.trim();
    }

    /**
     * True only when none of the first pattern-length characters is the prompt char, i.e. every
     * slot is filled; an empty pattern gives false because the loop never runs, and a document
     * shorter than the pattern gives false through the exception path.
     */
    public boolean isDataValid() {
        char tmpNewText[] = null;
        boolean valid = false, complete = false;
        try {
            tmpNewText = super.getText(0, getMaskPattern().length()).toCharArray();
            for (int i = 0, len = tmpNewText.length; i < len; i++) {
                if (getPromptChar() == tmpNewText[i]) {
                    complete = false;
                    return complete;
                }
                complete = true;
            }
            return complete;
        } catch (Exception e) {
            System.out.println("MaskDocument:isDataValid:Exception:" + e);
            valid = false;
        }
        return valid;
    }

    /** Creates new MaskDocument
     *
     * @param mask
     */
    public MaskDocument(JTextComponent textComponent, String mask) {
        // Stored before the mask is set; remove and the separator skip in insertString move this
        // component's caret.
        this.textComponent = textComponent;
        setMaskPattern(mask);
    }

    /** Creates new MaskDocument with an empty mask
     *
     * @param textComponent
     */
    public MaskDocument(JTextComponent textComponent) {
        // With an empty mask the separator list and display mask are empty, and insertString
        // accepts nothing since no offset is below the pattern length of 0.
        this(textComponent, "");
    }

    /**
     * Get the mask characters as a string
     *
     * @return :String - mask characters
     */
    private String getMaskCharacters() {
        // The five pattern letters that stand for a digit slot; any other pattern character is
        // shown literally.
        return "#hmsH";
    }

    static final boolean DEBUG = false;
}
