/*
 * Parses an array of text lines into items, each of which is either a version heading or an update
 * entry with an optional annotation. A line is a heading when it is longer than 14 characters and
 * starts with the fixed literal checked below. Any other non-empty line not starting with ">" is
 * an update, and a ">" line directly after it becomes that update's annotation without the marker.
 * Empty lines, and ">" lines that do not follow an update, produce no item.
 */
package maksim.kolosov.fishersnotepad;

import java.util.ArrayList;
import java.util.List;

public class UpdateHistoryItem {
    private String mVersion;
    private String mUpdate;
    private String mAnnotation;

    /**
     * For example, the lines [literal + " 2.0", "New map", ">Faster", "Fix"] give a heading, an
     * update "New map" with annotation "Faster", and an update "Fix".
     */
    public static List<UpdateHistoryItem> getUpdateHistoryItemsList(String[] updateHistory){
        List<UpdateHistoryItem> updateHistoryItemsList = new ArrayList<>();

        UpdateHistoryItem updateHistoryItem;
        String line, subLine;
        boolean isVersion;
        for (int i = 0; i < updateHistory.length; i++) {
            line = updateHistory[i];

            if (line.length() > 0) {
                // 14 - "Блокнот Рыбака"
                if (line.length() > 14) {
                    // A line exactly 14 characters long, even the literal itself, is not a heading
                    // and falls through to the update branch.
                    subLine = line.substring(0, 14);
                    isVersion = subLine.equals("Блокнот Рыбака");
                } else {
                    isVersion = false;
                }
                if (isVersion) {
                    updateHistoryItem = new UpdateHistoryItem();
                    updateHistoryItem.setVersion(line);
                    updateHistoryItemsList.add(updateHistoryItem);
                } else {
                    subLine = line.substring(0, 1);
                    if (!subLine.equals(">")) {
                        updateHistoryItem = new UpdateHistoryItem();
                        updateHistoryItem.setUpdate(line);

                        // Looks ahead one line: a next line that is not an annotation is handed
                        // back with i-- so the loop processes it, while an empty next line is
                        // consumed here.
                        if (i < updateHistory.length - 1) {
                            i++;
                            line = updateHistory[i];
                            if (line.length() > 0) {
                                subLine = line.substring(0, 1);
                                if (subLine.equals(">")) {
                                    line = line.substring(1);
                                    updateHistoryItem.setAnnotation(line);
                                } else {
                                    i--;
                                }
                            }
                        }

                        updateHistoryItemsList.add(updateHistoryItem);
                    }
                }
            }
        }

        return updateHistoryItemsList;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getUpdate() {
        return mUpdate;
    }

    public void setUpdate(String update) {
        this.mUpdate = update;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public void setAnnotation(String annotation) {
        this.mAnnotation = annotation;
    }
}
