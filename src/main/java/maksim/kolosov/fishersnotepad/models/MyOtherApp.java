/*
 * Immutable holder for one entry in a list of other apps: an int icon, a statement string, a link
 * string and a free flag, all fixed by the constructor.
 */
package maksim.kolosov.fishersnotepad.models;

public class MyOtherApp {

    private int mIcon;
    private String mStatement;
    private String mLink;
    private boolean isFree;

    public MyOtherApp(int icon, String statement, String link, boolean free) {
        mIcon = icon;
        mStatement = statement;
        mLink = link;
        isFree = free;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getStatement() {
        return mStatement;
    }

    public String getLink() {
        return mLink;
    }

    public boolean isFree() {
        return isFree;
    }
}
