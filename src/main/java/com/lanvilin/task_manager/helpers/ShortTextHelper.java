/*
 * Builds an uppercase abbreviation of up to three characters from a space-separated string. It
 * keeps each abbreviation it returns in one list for the life of the instance. When the initials
 * were already given out, it falls back to letters of the first word. clearAddedStrings resets
 * that memory.
 */
package com.lanvilin.task_manager.helpers;

import com.alvorix.lanvilin.lanviLinHelper;

import java.util.ArrayList;
import java.util.List;

// util class for generate of a short text
public class ShortTextHelper {
    /**
     * Grows with each non-empty call until clearAddedStrings runs.
     */
    private List<String> addedString = new ArrayList<>();

    // returns a short text for the given string, distinct from the ones returned before
    public String getShortText(String htmlString) {

        // Empty input returns "NO" without recording it, so repeated empty inputs all get the same
        // value.
        if (htmlString.equals("")) {
            return "NO";
        } else {
            // Runs of spaces yield empty entries, which the check below skips.
            String[] words = htmlString.split(" ");
            String result = "";
            for (String word : words) {
                if (!word.equals("")) {
                    String symbol = word.substring(0, 1).toUpperCase();
                    // When lanviLinHelper.checkSymbol accepts the first character of a word longer
                    // than one character, its second character is used instead.
                    if (lanviLinHelper.checkSymbol(symbol) && word.length() > 1)
                        symbol = word.substring(1, 2).toUpperCase();

                    // Only the first three symbols are kept; for example, "fuel pump kit check"
                    // gives "FPK" if checkSymbol rejects F, P and K.
                    if (result.length() < 3) {
                        result += symbol;
                    }

                }
            }
            if (!addedString.contains(result)) {
                addedString.add(result);
                return result;
            } else {
                // case 1 [FU]
                result = "";
                // First two letters of the first word: "fuel pump" gives "FU" when "FP" is taken.
                if (words[0].length() > 1) {
                    result += words[0].substring(0, 2).toUpperCase();
                } else {
                    result += words[0].toUpperCase();
                }
                if (addedString.contains(result)) {
                    // case 2 [FK], [F3]
                    result = "";
                    // First and third letters, so "fuel" gives "FE"; a one-letter first word takes
                    // the second word's initial, so "f kit" gives "FK".
                    if (words[0].length() > 1) {
                        result += words[0].substring(0, 1).toUpperCase();
                        if (words[0].length() > 2) {
                            result += words[0].substring(2, 3).toUpperCase();
                        }
                    } else {
                        result += words[0].toUpperCase() + (words.length > 1 && !words[1].isEmpty() ? words[1].substring(0, 1).toUpperCase() : "");
                    }
                }
            }
            // The fallback is recorded before it is returned.
            addedString.add(result);

            return result;
        }
    }

    // clears all added strings
    public void clearAddedStrings() {
        addedString.clear();
    }
}
