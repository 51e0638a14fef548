package liveon.does.com.cibilscore.Dao;

/**
 * One state picker row as the screens read it from the server.
 */
public class StateDAO {

    private String stateid;
    private String statename;

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }
}
