// Stand-in for org.oshkimaadziig.george.androidutils.SpanFormatter (a one-class utility with no Maven artifact): String.format
// for CharSequences that keeps the spans of the format and of Spanned arguments.
package org.oshkimaadziig.george.androidutils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanFormatter {

    private static final Pattern FORMAT_SEQUENCE =
            Pattern.compile("%([0-9]+\\$|<?)([^a-zA-Z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])");

    private SpanFormatter() {
    }

    public static SpannedString format(CharSequence format, Object... args) {
        return format(Locale.getDefault(), format, args);
    }

    /**
     * Each format specifier is replaced in place, so the spans of the format around it stay. A
     * Spanned argument for %s is inserted as it is, with its own spans.
     */
    public static SpannedString format(Locale locale, CharSequence format, Object... args) {
        SpannableStringBuilder out = new SpannableStringBuilder(format);
        int i = 0;
        int argAt = -1;

        while (i < out.length()) {
            Matcher m = FORMAT_SEQUENCE.matcher(out);
            if (!m.find(i)) break;
            i = m.start();
            int exprEnd = m.end();

            String argTerm = m.group(1);
            String modTerm = m.group(2);
            String typeTerm = m.group(3);

            CharSequence cookedArg;
            if (typeTerm.equals("%")) {
                cookedArg = "%";
            } else if (typeTerm.equals("n")) {
                cookedArg = "\n";
            } else {
                int argIdx;
                if (argTerm.equals("")) {
                    argIdx = ++argAt;
                } else if (argTerm.equals("<")) {
                    argIdx = argAt;
                } else {
                    argIdx = Integer.parseInt(argTerm.substring(0, argTerm.length() - 1)) - 1;
                }

                Object argItem = args[argIdx];
                if (typeTerm.equals("s") && argItem instanceof Spanned) {
                    cookedArg = (Spanned) argItem;
                } else {
                    cookedArg = String.format(locale, "%" + modTerm + typeTerm, argItem);
                }
            }

            out.replace(i, exprEnd, cookedArg);
            i += cookedArg.length();
        }

        return new SpannedString(out);
    }
}
