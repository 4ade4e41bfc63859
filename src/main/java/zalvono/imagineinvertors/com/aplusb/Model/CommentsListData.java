/*
 * Mutable record for one comment row, with the same four values as CommentsData.Re but built
 * through setters. id can be written but not read back, and postedDate has no posted_date key
 * mapping.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class CommentsListData {

    private String id;
    private String usertype;
    private String comments;
    private String postedDate;

    public void setId(String id) {
        this.id = id;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }
}
