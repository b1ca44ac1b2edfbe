/*
 * Static string helpers, mostly implemented by cutting one-character or fixed-length substrings
 * and comparing them with equals. Each helper returns its input unchanged, or false, when nothing
 * matches.
 */
package maksim.kolosov.fishersnotepad;

public class TextFunctions {

    //Проверяет, содержит ли строка слеш
    public static Boolean StringContainsSlash(String s) {
        // Checks every character without stopping early; "/" and "\" both count, so "a\b" gives
        // true and an empty string gives false.
        Boolean b = false;
        int c = s.length();
        if (c > 0) {
            for (int i = 0; i < c; i++) {
                int ii = i + 1;
                String ss = s.substring(i, ii);
                if (ss.equals("/") || ss.equals("\\")) {
                    b = true;
                }
            }
        }
        return b;
    }

    //Проверяет, содержит ли строка заданный символ
    public static Boolean StringContainsSymbol(String s, String symbol) {
        // Compares single-character substrings with symbol, so a symbol longer than one character
        // never matches.
        Boolean b = false;
        int c = s.length();
        if (c > 0) {
            for (int i = 0; i < c; i++) {
                int ii = i + 1;
                String ss = s.substring(i, ii);
                if (ss.equals(symbol)) {
                    b = true;
                }
            }
        }
        return b;
    }

    //Проверяет, содержит ли строка хотя бы однажды данный кусок текста
    public static Boolean StringContainsPieceOfText(String s, String piece) {
        Boolean b = false;
        int c = s.length();
        int p = piece.length();
        // An empty string, an empty piece or a piece longer than s gives false; the loop runs up
        // to c - p inclusive so the last window is checked, as in "abc" with "bc", which matches
        // at i = 1.
        if (c > 0 && p > 0 && c >= p) {
            for (int i = 0; i <= c - p; i++) {
                String ss = s.substring(i, i+p);
                if (ss.equals(piece)) {
                    b = true;
                }
            }
        }
        return b;
    }

    //выделяет целую часть числа в виде строки
    public static String EntirePartOfStringDigit (String s) {
        // Keeps the position of the last dot, not the first: "3.14" gives "3", "12.5.7" gives
        // "12.5", ".5" gives "", and a string without a dot comes back unchanged.
        int leng = s.length();
        int koordinata = 0;
        Boolean hasKoordinata = false;
        if (leng > 0) {
            for (int i = 0; i < leng; i++) {
                int g = i + 1;
                String duo = s.substring(i, g);
                if (duo.equals(".")) {
                    koordinata = i;
                    hasKoordinata = true;
                }
            }
            if (hasKoordinata) {
                s = s.substring(0, koordinata);
            }
        }
        return s;
    }

    //метод пытается преобразовать строку в цифру
    public static Boolean TryParseFromStringToInt (String s) {
        Boolean gut = true;
        try {
            // The parsed value is discarded; values outside the int range, such as "2147483648",
            // fail, and so does null.
            int gg = Integer.parseInt(s);
        }
        catch (Exception f) {
            gut = false;
        }
        return gut;
    }

    //метод пытается преобразовать строку в цифру
    public static Boolean TryParseFromStringToDouble (String s) {
        Boolean gut = true;
        try {
            // "1.5" passes while "1,5" fails, and the parsed value is discarded.
            Double gg = Double.parseDouble(s);
        }
        catch (Exception f) {
            gut = false;
        }
        return gut;
    }

    //метод облегченно укорачивает строку
    //<=0 - пустая строка
    public static String ShortenString (String text, int MaxCharacters) {
        // Example: ("abcdef", 3) gives "abc"; a limit at or above the length returns the text
        // unchanged.
        int len = text.length();
        if (MaxCharacters > 0) {
            if (MaxCharacters < len ) {
                text = text.substring(0, MaxCharacters);
            }
        }
        else {
            text = "";
        }
        return text;
    }

    //Функция оставляет только точки, все запятые заменяет точками
    public static String ReplaceCommasByDots (String s) {
        int c = s.length();
        String ss;
        if (c > 0) {
            int mmm = c - 1;
            // Each comma is rebuilt as prefix + "." + suffix, which keeps the length, so i and c
            // stay valid; "1,5,0" becomes "1.5.0".
            for (int i = mmm; i >= 0; i--) {
                int j = i + 1;

                ss = s.substring(i, j);

                if (ss.equals(",")) {
                    if (i > 0) {
                        ss = s.substring(0, i);
                    }
                    else {
                        ss = "";
                    }
                    ss = ss + ".";

                    if (i < mmm) {
                        ss = ss + s.substring(j, c);
                    }

                    s = ss;
                }
            }
        }
        return s;
    }

    //Функция однократно вырезает заданный кусок строки
    public static String CutPartOfTextOnce(String text, String textForCut) {
        // Removes only the first occurrence: "aXbX" with "X" gives "abX"; empty input, an empty
        // piece or a piece longer than the text leaves the text unchanged.
        if (text.length() > 0 && textForCut.length() > 0 && text.length() >= textForCut.length()) {
            int z = -1;
            String oi;
            for (int u = 0; u <= text.length() - textForCut.length(); u++) {
                oi = text.substring(u, u + textForCut.length());
                if (oi.equals(textForCut)) {
                    z = u;
                    break;
                }
            }
            if (z > -1) {
                String p = text.substring(0, z);
                // Text remains after the match only when z is below length minus piece length; for
                // "abX" with "X", z = 2 equals 3 - 1, so only the prefix "ab" is kept.
                if (z < text.length() - textForCut.length()) {
                    String e = text.substring(z + textForCut.length(), text.length());
                    text = p + e;
                }
                else {
                    text = p;
                }
            }
        }
        return text;
    }
}
