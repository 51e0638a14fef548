/*
 * Holds one defaulter row as sixteen mutable string fields, filled through setters and read back
 * through getters, with no checks, parsing or defaults. Every value, ids and amounts included,
 * stays text exactly as it was set, and an unset field reads as null.
 */
package liveon.does.com.cibilscore.Dao;

/**
 * One defaulter list row as the screens read it from the server.
 */
public class DefaulterListDAO {

    /**
     * Ids are kept as text, so comparing two rows means comparing strings, and "100" and "0100"
     * count as different.
     */
    private String defaulter_id;
    private String defaulter_name;
    private String father_name;
    private String defaulter_address;
    /**
     * The city and state are held as ids, not names; turning them into names is left to whoever
     * fills or reads this row.
     */
    private String defaulter_cityid;
    private String defaulter_stateid;
    private String defaulter_mob;
    private String aadharno;
    private String panno;
    private String voterid;
    /**
     * Amounts are text, so any sum or comparison must parse them first; remainbalance is stored as
     * given and never derived here, so 80000, 30000 and 50000 sit side by side unchecked.
     */
    private String loanamount;
    private String paidamount;
    private String remainbalance;
    private String defaulter_photo;
    /**
     * The date keeps whatever format it was set with; a screen that shows it as day-month-year
     * must convert it itself.
     */
    private String lasttrdate;
    private String add_date;

    public String getDefaulter_id() {
        return defaulter_id;
    }

    public void setDefaulter_id(String defaulter_id) {
        this.defaulter_id = defaulter_id;
    }

    public String getDefaulter_name() {
        return defaulter_name;
    }

    public void setDefaulter_name(String defaulter_name) {
        this.defaulter_name = defaulter_name;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getDefaulter_address() {
        return defaulter_address;
    }

    public void setDefaulter_address(String defaulter_address) {
        this.defaulter_address = defaulter_address;
    }

    public void setDefaulter_cityid(String defaulter_cityid) {
        this.defaulter_cityid = defaulter_cityid;
    }

    public void setDefaulter_stateid(String defaulter_stateid) {
        this.defaulter_stateid = defaulter_stateid;
    }

    public String getDefaulter_mob() {
        return defaulter_mob;
    }

    public void setDefaulter_mob(String defaulter_mob) {
        this.defaulter_mob = defaulter_mob;
    }

    public String getAadharno() {
        return aadharno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public void setPanno(String panno) {
        this.panno = panno;
    }

    public void setVoterid(String voterid) {
        this.voterid = voterid;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getRemainbalance() {
        return remainbalance;
    }

    public void setRemainbalance(String remainbalance) {
        this.remainbalance = remainbalance;
    }

    public String getDefaulter_photo() {
        return defaulter_photo;
    }

    public void setDefaulter_photo(String defaulter_photo) {
        this.defaulter_photo = defaulter_photo;
    }

    public String getLasttrdate() {
        return lasttrdate;
    }

    public void setLasttrdate(String lasttrdate) {
        this.lasttrdate = lasttrdate;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
