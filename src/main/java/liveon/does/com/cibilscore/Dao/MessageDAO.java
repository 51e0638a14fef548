package liveon.does.com.cibilscore.Dao;

/**
 * One message row as the screens read it from the server.
 */
public class MessageDAO {

    private String title;
    private String msgdate;
    private String msgdesc;
    private String msgpic;

    public String getTitle() {
        return title;
    }

    public String getMsgdate() {
        return msgdate;
    }

    public String getMsgdesc() {
        return msgdesc;
    }

    public String getMsgpic() {
        return msgpic;
    }
}
