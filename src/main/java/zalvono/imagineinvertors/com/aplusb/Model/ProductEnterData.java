/*
 * Holds a single status string, exposed only through its getter.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class ProductEnterData {

    private String status;

    public String getStatus() {
        return status;
    }
}
