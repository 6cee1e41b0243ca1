package com.belbevia.bms;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

// Refuses typed input that would leave more digits before or after the decimal point than given.
// Text that the screen sets whole with setText (dest is then not the field's Editable) shows as written.
public class DecimalDigitsInputFilter implements InputFilter {

    Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!(dest instanceof Editable)) return null;
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!mPattern.matcher(result).matches()) return "";
        return null;
    }
}
