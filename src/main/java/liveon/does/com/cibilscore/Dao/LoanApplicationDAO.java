/*
 * Holds one loan application as twenty-three mutable string fields covering the applicant, the
 * requested loan, a guarantor and a photo. Each value is stored as set and read back unchanged,
 * with no parsing or checks, and an unset field reads as null.
 */
package liveon.does.com.cibilscore.Dao;

/**
 * One loan application row as the screens read it from the server.
 */
public class LoanApplicationDAO {

    /**
     * loanappid and loanappno are separate values; nothing here ties one to the other or checks
     * either.
     */
    private String loanappid;
    private String loanappno;
    private String name;
    private String fathername;
    private String dob;
    private String cast;
    private String address;
    private String mobileno;
    /**
     * Occupations are held as ids, for both the applicant and the guarantor, not as names.
     */
    private String occupationid;
    /**
     * monthincome and reqloanamt are text, so any ratio or comparison between them must parse them
     * first, and an empty or non-numeric value is not caught here.
     */
    private String monthincome;
    private String reqloanamt;
    private String aadharno;
    private String panno;
    private String loanfor;
    /**
     * The five guarant_ fields describe one guarantor but are set independently; nothing requires
     * them to be present together.
     */
    private String guarant_name;
    private String guarant_occupid;
    private String guarant_address;
    private String guarant_mobno;
    private String guarant_amount;
    /**
     * The period is text, and this class attaches no unit to it.
     */
    private String period;
    /**
     * photoid and photo are kept apart, and neither is derived from the other.
     */
    private String photoid;
    private String photo;
    /**
     * add_date is kept exactly as set, in whatever format the caller gave.
     */
    private String add_date;

    public String getLoanappid() {
        return loanappid;
    }

    public void setLoanappid(String loanappid) {
        this.loanappid = loanappid;
    }

    public void setLoanappno(String loanappno) {
        this.loanappno = loanappno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setOccupationid(String occupationid) {
        this.occupationid = occupationid;
    }

    public String getMonthincome() {
        return monthincome;
    }

    public void setMonthincome(String monthincome) {
        this.monthincome = monthincome;
    }

    public String getReqloanamt() {
        return reqloanamt;
    }

    public void setReqloanamt(String reqloanamt) {
        this.reqloanamt = reqloanamt;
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

    public void setLoanfor(String loanfor) {
        this.loanfor = loanfor;
    }

    public void setGuarant_name(String guarant_name) {
        this.guarant_name = guarant_name;
    }

    public void setGuarant_occupid(String guarant_occupid) {
        this.guarant_occupid = guarant_occupid;
    }

    public void setGuarant_address(String guarant_address) {
        this.guarant_address = guarant_address;
    }

    public void setGuarant_mobno(String guarant_mobno) {
        this.guarant_mobno = guarant_mobno;
    }

    public void setGuarant_amount(String guarant_amount) {
        this.guarant_amount = guarant_amount;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
