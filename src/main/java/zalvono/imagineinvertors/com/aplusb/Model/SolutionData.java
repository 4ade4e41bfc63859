/*
 * Declares SolutionData, an empty public class with no members at all.
 */
package zalvono.imagineinvertors.com.aplusb.Model;

public class SolutionData {
}
