/*
 * Pairs an id with a subject text; only subject has a getter.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class SpinnerModel {

    private String id;
    private String subject;

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
