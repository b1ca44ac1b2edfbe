/*
 * Converts between lists of lines, single newline-joined strings and string arrays, and checks
 * whether a long value is in an array. convertFromListStringToString and
 * convertFromEditableToListString are inverses for non-empty lists: joining inserts one newline
 * between items, and splitting cuts at every newline, keeping empty pieces.
 */
package maksim.kolosov.fishersnotepad.utils;

import android.text.Editable;

import java.util.ArrayList;
import java.util.List;

public class ListsAndMassivesUtil {

    /**
     * Returns null for a null or empty list, and otherwise joins the items, e.g. ["a","b"] gives
     * "a\nb".
     */
    public static String convertFromListStringToString(List<String> list) {
        String str = null;
        if (list != null) {
            int listSize = list.size();
            if (listSize > 0) {
                StringBuilder newValueSb = new StringBuilder("");
                for (int i = 0; i < listSize; i++) {
                    if (i > 0) {
                        //Add a new line symbol
                        newValueSb.append("\n");
                    }
                    newValueSb.append(list.get(i));
                }
                str = newValueSb.toString();
            }
        }
        return str;
    }

    /**
     * A null list gives null, while an empty list gives a zero-length array.
     */
    public static String[] convertFromListStringToStringMassiv(List<String> list) {
        String[] result = null;
        if (list != null) {
            int listSize = list.size();
            result = new String[listSize];
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    result[i] = list.get(i);
                }
            }
        }
        return result;
    }

    /**
     * Splits at each newline and keeps empty pieces, e.g. "a\n\nb\n" gives ["a","","b",""]. Empty
     * text gives one empty string, and the editable must be non-null.
     */
    public static List<String> convertFromEditableToListString(Editable editable) {
        List<String> list = new ArrayList<>();
        String editableStr = editable.toString();
        int editableStrLength = editableStr.length();
        if (editableStrLength > 0) {
            List<Integer> newLineSymbolPositions = new ArrayList<>();
            for (int i = 0; i < editableStrLength; i++) {
                String str = editableStr.substring(i, i + 1);
                if (str.equals("\n")) {
                    newLineSymbolPositions.add(i);
                }
            }
            int newLineSymbolPositionsSize = newLineSymbolPositions.size();
            if (newLineSymbolPositionsSize > 0) {
                for (int i = 0; i < newLineSymbolPositionsSize; i++) {
                    if (i == 0) {
                        list.add(editableStr.substring(0, newLineSymbolPositions.get(i)));
                    } else {
                        list.add(editableStr.substring(newLineSymbolPositions.get(i - 1) + 1, newLineSymbolPositions.get(i)));
                    }
                }
                // Adds the piece after the last newline, which is empty when the text ends in a
                // newline.
                list.add(editableStr.substring(newLineSymbolPositions.get(newLineSymbolPositionsSize - 1) + 1));
            } else {
                list.add(editableStr);
            }
        } else {
            list.add("");
        }
        return list;
    }

    /**
     * Linear scan that stops at the first match, and an empty array gives false.
     */
    public static boolean itemExistsInLongMassiv(long item, long[] massiv) {
        boolean exists = false;
        int massivSize = massiv.length;
        if (massivSize > 0) {
            for (int i = 0; i < massivSize; i++) {
                if (massiv[i] == item) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }
}
