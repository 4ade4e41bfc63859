/*
 * Gson target for a comments response: the top-level "res" array becomes a list of Re, each
 * carrying id, usertype, comments and posted date strings.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsData {

    private List<Re> res;

    public List<Re> getRes() {
        return res;
    }

    public static class Re {

        private String id;
        private String usertype;
        private String comments;
        /**
         * Maps the snake_case JSON key; without it Gson would look for postedDate and leave the
         * field null.
         */
        @SerializedName("posted_date")
        private String postedDate;

        public String getId() {
            return id;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getComments() {
            return comments;
        }

        public String getPostedDate() {
            return postedDate;
        }
    }
}
