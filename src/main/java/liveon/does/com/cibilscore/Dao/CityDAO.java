package liveon.does.com.cibilscore.Dao;

/**
 * One city picker row as the screens read it from the server.
 */
public class CityDAO {

    private String cityid;
    private String cityname;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
