/*
 * Declares Post, an empty public class with no fields or methods.
 */
package zalvono.imagineinvertors.com.aplusb.API;

public class Post {
}
