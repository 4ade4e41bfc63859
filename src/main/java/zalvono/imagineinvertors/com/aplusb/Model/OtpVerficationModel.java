/*
 * Holds a status and an id, readable through getters but never set here.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class OtpVerficationModel {

    private String status;
    private String id;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }
}
