/*
 * Holds one dashboard tile's menu_icon, menu_name and menu_hname as plain strings, each read and
 * written only through its own accessor; nothing is checked or defaulted, so an unset field reads
 * as null.
 */
package liveon.does.com.cibilscore.Dao;

/**
 * One dashboard tile as the screens read it from the server.
 */
public class DashboardDAO {

    private String menu_icon;
    private String menu_name;
    private String menu_hname;

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_hname() {
        return menu_hname;
    }

    public void setMenu_hname(String menu_hname) {
        this.menu_hname = menu_hname;
    }
}
