/*
 * Plain mutable pair of an id and a values string; ImageListData extends it unchanged, and
 * ImageListAdapter reads each image's location from getValues().
 */
package zalvono.imagineinvertors.com.aplusb.Adapter;

public class MakerData {

    private String id;
    private String values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
