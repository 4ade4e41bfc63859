/*
 * Declares VarientListAdapter, an empty public class with no fields or methods.
 */
package zalvono.imagineinvertors.com.aplusb.Models;

public class VarientListAdapter {
}
