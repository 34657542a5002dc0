package com.dallavel.bignotefree;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Unsigned decimal input that allows at most `digits` characters after the '.' (2 unless setDigits
 * is called).
 */
public class DecimalDigitsInputFilter extends DigitsKeyListener {
    private int digits = 2;

    public DecimalDigitsInputFilter() {
        // The arguments are sign = false and decimal = true, so '-' is rejected and one '.' is
        // allowed.
        super(false, true);
    }

    /**
     * Only later edits are checked. Text already in the field is not trimmed to the new limit.
     */
    public void setDigits(int d) {
        digits = d;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null result means the parent accepted the source unchanged. Otherwise the stripped
        // text replaces the source for the checks below.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
// if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
// if deleting, source is empty
// and deleting can't break anything
        if (len == 0) {
            return source;
        }
        int dlen = dest.length();
// Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            // Example: dest "12.3" with the dot at i = 2, so dlen = 4, and one typed digit gives
            // 4-3+1 = 2, which is accepted. One more digit gives 3 > 2 and is rejected. Selected
            // characters (dstart to dend) are replaced, so they do not count.
            if (dest.charAt(i) == '.') {
// being here means, that a number has
// been inserted after the dot
// check if the amount of digits is right
                return (dlen - (dend - dstart) - (i + 1) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }
        for (int i = start; i < end; ++i) {
            // Example: inserting "." into "12345" at index 2 leaves 5-2 = 3 digits after it, and 3
            // > 2, so the insert is rejected.
            if (source.charAt(i) == '.') {
// being here means, dot has been inserted
// check if the amount of digits is right
                if ((dlen - dend) + (end - (i + 1)) > digits)
                    return "";
                else
                    break;
            }
        }
// if the dot is after the inserted part,
// nothing can break
        return new SpannableStringBuilder(source, start, end); }}
